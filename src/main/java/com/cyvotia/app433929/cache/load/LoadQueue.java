package com.cyvotia.app433929.cache.load;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class LoadQueue
{

    public LoadQueue()
    {
        requests = new ConcurrentLinkedQueue();
    }

    /**
     * Locks and wakes the worker thread, so start() must have run first; worker is null until
     * then.
     */
    public final boolean enqueue(LoadRequest request)
    {
        synchronized (worker)
        {
            boolean flag = requests.add(request);
            worker.notifyAll();
            return flag;
        }
    }

    /**
     * A running worker is stopped first: pending requests are dropped and the current task is
     * cancelled, and the old thread has ended before a fresh thread starts.
     */
    public final void start()
    {
        if (running)
        {
            synchronized (worker)
            {
                running = false;
                requests.clear();
                cancelCurrent();
                worker.notifyAll();
            }
            try
            {
                worker.join();
            }
            catch (InterruptedException e)
            {
                //Not fatal
            }
        }
        // Set here rather than by the new thread, so the old one cannot see them set again before
        // it ends, and a second start() meanwhile finds this worker running.
        running = true;
        finished = false;
        worker = new LoadQueueThread(this);
        // Daemon, so a worker blocked in wait() does not keep the process alive.
        worker.setDaemon(true);
        worker.start();
    }

    public final boolean isFinished()
    {
        return finished;
    }

    boolean running;
    boolean finished;
    ConcurrentLinkedQueue requests;
    LoadTask currentTask;
    private LoadQueueThread worker;




    public final void cancelCurrent()
    {
        if (currentTask != null)
        {
            currentTask.cancel(true);
        }
    }

    {
        running = false;
        finished = false;
    }
}
