/*
 * Base fetcher for feeds. ResponseFetcher gets a FeedPayload from createResponse, then
 * parseResponse runs the downloaded stream through the FeedParser given at construction. getParser
 * exposes the same parser, so CacheFeedRef parses files from disk the same way.
 */
package com.cyvotia.app433929.feed.store;

import com.cyvotia.app433929.net.Downloader;
import com.cyvotia.app433929.feed.FeedParser;
import com.cyvotia.app433929.fetch.Response;
import com.cyvotia.app433929.fetch.ResponseFetcher;
import com.cyvotia.app433929.fetch.UrlSource;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedCache extends ResponseFetcher
{
  private FeedParser parser;
  
  @Override
  public final Response createResponse()
  { return new FeedPayload(); }
  
  @Override
  public final void parseResponse(final Response response, final UrlSource urlSrc, final InputStream data) throws SAXException, ParserConfigurationException
  {
    FeedPayload payload = (FeedPayload)response;
    // The status is set only after parse returns. A SAXException or ParserConfigurationException
    // propagates and leaves the status unset here.
    payload.setFeed(parser.parse(urlSrc.getUrl(), data));
    payload.setStatus(16777217);
  }
  
  public FeedCache(final FeedParser parser, final Downloader downloader)
  {
    super(downloader);
    this.parser = parser;
  }
  
  public final FeedParser getParser()
  { return this.parser; }
}
