/*
 * Adapts a caller's LoadListener to the cache layer. The cache reports results as CacheFeedRef
 * objects, so this class unwraps each one into its Feed before passing it on, and passes messages
 * and errors through unchanged.
 */
package com.cyvotia.app433929.feed.cache;

import com.cyvotia.app433929.listener.LoadListener;

final class CacheFeedCallback implements LoadListener
{
  private CacheFeedManager cache;
  private LoadListener callback;
  
  CacheFeedCallback(final CacheFeedManager cache, 
      final LoadListener callback)
  {
    this.cache = cache;
    this.callback = callback;
  }
  
  @Override
  public final void onResult(final Object result, final Integer flags)
  {
    // The cast expects the cache to deliver a CacheFeedRef; any other result type throws
    // ClassCastException here.
    CacheFeedRef ref = (CacheFeedRef)result;
    callback.onResult(ref.getFeed(), flags);
  }
  
  @Override
  public final void onUpdate(final Object result, final Integer flags)
  {
    CacheFeedRef ref = (CacheFeedRef)result;
    callback.onUpdate(ref.getFeed(), flags);
  }
  
  @Override
  public final void onMessage(final String message)
  { callback.onMessage(message); }
  
  @Override
  public final void onError(final Exception e, final Integer flags)
  { callback.onError(e, flags); }
}
