package com.cyvotia.app433929.cache.load;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import com.cyvotia.app433929.error.ErrorReporter;

/**
 * Runs queued loads one at a time. Each task is awaited with get() before the next request is
 * polled.
 */
final class LoadQueueThread extends Thread
{

    public LoadQueueThread(LoadQueue queue)
    {
        super("CacheableLoadDataTaskQueue");
        this.queue = queue;
    }

    @Override
    public final void run()
    {
        while (queue.running) 
        {
            while (!queue.requests.isEmpty())
            {
                LoadRequest request = (LoadRequest)queue.requests.poll();
                queue.currentTask = new LoadTask();
                queue.currentTask.execute(new LoadRequest[] {request });
                //Wait for task to complete before doing the next one
                try
                {
                    // Every failure is either ignored or reported, and the loop goes on, so one
                    // bad load never stops the queue.
                    queue.currentTask.get();
                }
                catch (InterruptedException e)
                {
                    /** 
                    *    We were interrupted.  Move on to the next request.
                    */
                }
                catch (CancellationException e)
                {
                    /** 
                     *Task was cancelled.  Move on to the next request.
                    */
                }
                catch (ExecutionException e)
                {
                    //Something happened during the actual task execution.
                    ErrorReporter.report(e);
                }
                catch (Exception e)
                {
                    //Something happened while waiting for the task.
                    ErrorReporter.report(e);
                }
            }

            if (queue.running)
            {
                //No more LoadRequest left in queue, so pause as we wait for more to arrive
                synchronized (this)
                {
                    // running and the queue are re-read under the lock that start() and enqueue()
                    // hold, so a stop or a request issued before this point skips the wait.
                    if (queue.running && queue.requests.isEmpty())
                    {
                        try 
                        {
                            wait();
                        }
                        catch (InterruptedException e)
                        {
           //Not fatal
                        }
                    }
                }
            }
        }
        // ObjectCache.load reads this flag and restarts the queue when it is set.
        queue.finished = true;
    }

    private LoadQueue queue;
}
