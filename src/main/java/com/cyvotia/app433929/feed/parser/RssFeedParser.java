/*
 * Streams an RSS document through a namespace-aware SAX parser into a Feed, with RssHandler
 * holding all the state. startElement opens an Entity at each item and reads media attributes, and
 * characters collects text. endElement stores that text in the open item or, outside items, takes
 * the channel link as the base url. endItem then settles the item's url, summary and content, and
 * appends the item unless its url is already listed. A handler serves one parse, since its Feed,
 * entry list and date formats belong to that instance.
 */
package com.cyvotia.app433929.feed.parser;

import android.text.Html;

import com.cyvotia.app433929.feed.FeedParser;
import com.cyvotia.app433929.feed.components.Entity;
import com.cyvotia.app433929.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses an RSS 2.0 document into a Feed whose entries are Entity objects. Items with neither a
 * link nor a guid have no url to be stored under and are skipped.
 */
public final class RssFeedParser extends FeedParser {

    /**
     * These are matched against the uri SAX reports for each element; unprefixed RSS elements come
     * with an empty uri.
     */
    private static final String CONTENT_NS = "http://purl.org/rss/1.0/modules/content/";
    private static final String DC_NS = "http://purl.org/dc/elements/1.1/";
    private static final String MEDIA_NS = "http://search.yahoo.com/mrss/";
    private static final String GEO_NS = "http://www.w3.org/2003/01/geo/wgs84_pos#";
    private static final String GEORSS_NS = "http://www.georss.org/georss";

    public RssFeedParser() {
    }

    @Override
    public final Feed parse(String feedUrl, InputStream downloadedData) throws SAXException, ParserConfigurationException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        RssHandler handler = new RssHandler(feedUrl);
        try {
            factory.newSAXParser().parse(downloadedData, handler);
        } catch (IOException e) {
            // I/O failures are wrapped, so callers handle only the two declared exceptions.
            throw new SAXException(e);
        }
        return handler.feed;
    }

    private static final class RssHandler extends DefaultHandler {
        // RFC 822 after the optional day name, e.g. "6 Mar 2012 14:05:00 GMT": the year has two or
        // four digits, and the seconds may be left out
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yy HH:mm:ss Z", Locale.US);
        private final SimpleDateFormat noSecondsFormat = new SimpleDateFormat("d MMM yy HH:mm Z", Locale.US);
        /**
         * Holds the text since the last tag; it is cleared at every start and end, so a parent's
         * whitespace never runs into a child's value.
         */
        private final StringBuilder text = new StringBuilder();
        private final List entries = new ArrayList();
        final Feed feed = new Feed();
        private Entity item;
        /**
         * guid and description wait here until endItem, because the url and summary depend on
         * which tags the item had.
         */
        private String guid;
        private String description;

        RssHandler(String feedUrl) {
            feed.setUrl(feedUrl);
            feed.setEntries(entries);
        }

        @Override
        public final void startElement(String uri, String localName, String qName, Attributes atts) {
            text.setLength(0);
            if (uri.length() == 0 && localName.equals("item")) {
                item = new Entity();
                guid = null;
                description = null;
            } else if (item != null) {
                if (uri.length() == 0 && localName.equals("enclosure")) {
                    media(atts.getValue("type"), atts.getValue("url"));
                } else if (MEDIA_NS.equals(uri) && localName.equals("content")) {
                    String type = atts.getValue("type");
                    // Without a type, the medium attribute stands in: a medium of video becomes
                    // video/ and passes the video test, and with no medium either the string null/
                    // matches nothing.
                    media(type != null ? type : atts.getValue("medium") + "/", atts.getValue("url"));
                } else if (MEDIA_NS.equals(uri) && localName.equals("thumbnail") && item.getThumbnailUrl() == null) {
                    item.setThumbnailUrl(atts.getValue("url"));
                }
            }
        }

        /**
         * The first audio, video and image of an item are kept.
         */
        private void media(String type, String url) {
            // Example: an audio/mpeg enclosure after an earlier audio one leaves the first url in
            // place, and a type such as text/html is dropped.
            if (type == null || url == null)
                return;
            if (type.startsWith("audio/") && item.getPlayableAudioUrl() == null) {
                item.setPlayableAudioUrl(url);
            } else if (type.startsWith("video/") && item.getPlayableVideoUrl() == null) {
                item.setPlayableVideoUrl(url);
            } else if (type.startsWith("image/") && item.getImageUrl() == null) {
                item.setImageUrl(url);
            }
        }

        @Override
        public final void characters(char[] ch, int start, int length) {
            // SAX may split one text node across several calls, so the pieces are appended rather
            // than assigned.
            text.append(ch, start, length);
        }

        @Override
        public final void endElement(String uri, String localName, String qName) {
            String value = text.toString().trim();
            text.setLength(0);
            // Outside an item only the channel link matters; all other channel text is dropped.
            if (item == null) {
                // The channel's own link; the image block's link comes later and is ignored.
                if (uri.length() == 0 && localName.equals("link") && feed.getBaseUrl() == null)
                    feed.setBaseUrl(value);
                return;
            }
            if (uri.length() == 0) {
                if (localName.equals("item")) {
                    endItem();
                } else if (localName.equals("title")) {
                    item.setTitle(value);
                } else if (localName.equals("link")) {
                    item.setLink(value);
                } else if (localName.equals("guid")) {
                    guid = value;
                } else if (localName.equals("description")) {
                    description = value;
                } else if (localName.equals("author") && item.getAuthorName() == null) {
                    item.setAuthorName(value);
                } else if (localName.equals("pubDate")) {
                    item.setPubdate(parseDate(value));
                }
            } else if (CONTENT_NS.equals(uri) && localName.equals("encoded")) {
                item.setContent(value);
            } else if (DC_NS.equals(uri) && localName.equals("creator")) {
                // dc:creator overwrites unconditionally, while author fills only an empty name, so
                // creator wins whichever of the two comes first.
                item.setAuthorName(value);
            } else if (GEO_NS.equals(uri) && localName.equals("lat")) {
                item.setGeoPointLat(value);
            } else if (GEO_NS.equals(uri) && localName.equals("long")) {
                item.setGeoPointLong(value);
            } else if (GEORSS_NS.equals(uri) && localName.equals("point")) {
                // Example: the point text 12.5 34.5 splits into latitude 12.5 and longitude 34.5;
                // any other number of parts leaves the coordinates as they were.
                String[] point = value.split("\\s+");
                if (point.length == 2) {
                    item.setGeoPointLat(point[0]);
                    item.setGeoPointLong(point[1]);
                }
            }
        }

        private void endItem() {
            String url = item.getLink();
            // A missing or empty link falls back to the guid; with neither, the item is discarded
            // and its url stays unset.
            if (url == null || url.length() == 0)
                url = guid;
            if (url != null && url.length() > 0) {
                item.setUrl(url);
                // The list row shows the summary as plain text; the entry page shows the content
                // as html.
                if (description != null)
                    item.setSummary(Html.fromHtml(description).toString().trim());
                // Content from content:encoded wins; otherwise the raw description html is used,
                // or an empty string, so stored items never have null content.
                if (item.getContent() == null)
                    item.setContent(description != null ? description : "");
                // The url is the table key, so a repeated one is kept once.
                if (!entries.contains(item))
                    entries.add(item);
            }
            // Clearing the item makes later elements count as channel-level until the next item
            // starts.
            item = null;
        }

        private Date parseDate(String value) {
            // Everything up to the first comma, the day name, is cut off; with no comma, indexOf
            // gives -1, so the whole string is kept.
            String date = value.substring(value.indexOf(',') + 1).trim();
            Date parsed = dateFormat.parse(date, new ParsePosition(0));
            // Parsing from a ParsePosition returns null instead of throwing, so a date that fits
            // neither pattern leaves pubdate null.
            return parsed != null ? parsed : noSecondsFormat.parse(date, new ParsePosition(0));
        }
    }
}
