/*
 * Cache entry for one feed: it holds the parsed Feed and the manager that stored it. The base
 * RemoteCachePersistable drives loading. queryCache tries the local file copy and loadFromProvider
 * fetches through the manager's FeedCache; each returns an int status code and sets feed when it
 * gets one. setManager must be called before either load method, since both dereference manager;
 * CacheFeedManager.put does this.
 */
package com.cyvotia.app433929.feed.cache;

import android.content.Context;

import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.cache.remote.RemoteCachePersistable;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.feed.components.Feed;
import com.cyvotia.app433929.feed.store.FeedPayload;
import com.cyvotia.app433929.listener.LoadListener;
import com.cyvotia.app433929.net.Downloader;
import com.cyvotia.app433929.system.StatsModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable
{
  private Feed feed;
  private CacheFeedManager manager;
  
  public final Feed getFeed()
  { return this.feed; }
  
  @Override
  public final boolean isLoaded()
  { return feed != null; }
  
  @Override
  public final boolean onRemove(final Context context, final boolean force)
  {
    // The in-memory feed is dropped first, so isLoaded is false after onRemove.
    feed = null;
    return super.onRemove(context, force);
  }
  
  @Override
  public final boolean save(final Context context)
  { return true; }
  
  @Override
  protected final int queryCache(final Context context)
  {
    int status;
    
    File file = getFile(context);
    StatsModule.getLogger().debug("Loading feed from [" + file.getAbsolutePath() + "]");
    
    // A missing file returns ERROR_FILE_NOT_FOUND without any attempt to parse.
    if (!file.exists())
    {      
      StatsModule.getLogger().debug("File [" + file.getAbsolutePath() + "] does not exist");
      return Downloader.ERROR_FILE_NOT_FOUND;
    } else {
      InputStream in = null;

      try
      {
          in = new FileInputStream(file);
          feed = this.manager.getFeedCache().getParser().parse(this.url, in);
        
          // A parsed feed with no entries gets the same status as a missing file, although the
          // feed field stays set to it.
          if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0)
          {
            status = 16777233;
            
            // the cached copy counts as stale once it is older than feed.max.life
            long maxAge = SystemManager.getInstance().getConfigModule().getConfigManager().getLong("feed.max.life", -1L);
            if (maxAge > 0L)
            {
              long lastModified = file.lastModified();
              
              // Example: with feed.max.life at 3600000 and a file modified two hours ago, the age
              // of 7200000 exceeds it and status becomes 256. A maxAge of zero or below skips this
              // check.
              if (System.currentTimeMillis() - lastModified > maxAge)
              { status = 256; }
            } 
          } else {
            
            status = Downloader.ERROR_FILE_NOT_FOUND;
          }
      } catch (FileNotFoundException e) {
          ErrorReporter.report(e);
          status = Downloader.ERROR_FILE_NOT_FOUND;
      } catch (SAXException e) {
          ErrorReporter.report(e);
          status = 268435729;
      } catch (DOMException e) {
          ErrorReporter.report(e);
          status = 268435729;
      } catch (ParserConfigurationException e) {
          ErrorReporter.report(e);
          status = 268439569;
      } catch (IOException e) {
          ErrorReporter.report(e);
          status = 268435473;
      } catch (Exception e) {
          ErrorReporter.report(e);
          status = Downloader.ERROR;
      } finally {
          // The stream is closed on every path. A failure while closing is only reported, so it
          // does not change the status already chosen.
          if (in != null)
          {
            try {
                in.close();
            } catch (IOException e) {
                ErrorReporter.report(e);
            }
          }
      }
    }
    
    return status;
  }
  
  @Override
  protected final int loadFromProvider(final Context context, final LoadListener callback)
  {
    int status;
    
    // Without a FeedCache, no fetch happens and status 268435713 is returned.
    if (this.manager.getFeedCache() != null)
    {
      FeedPayload payload = (FeedPayload)this.manager.getFeedCache().fetch(this, callback);
      // The payload's own status is kept when it carries no feed. When it does carry one, the
      // status becomes 16777217 if the feed has entries and 268435729 otherwise.
      status = payload.getStatus();
      
      if (payload.getFeed() != null)
      {
        feed = payload.getFeed();
        
        status = feed != null && feed.getEntries() != null && feed.getEntries().size() > 0 ? 
            16777217 : 268435729;
      }
    } else { status = 268435713; }
    
    return status;
  }
  
  protected final void setManager(final CacheFeedManager manager)
  { this.manager = manager; }
}
