package com.cyvotia.app433929.feed;

import com.cyvotia.app433929.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Parse a feed
 */
public abstract class FeedParser {


    /**
     * Extract feed components and return a feed
     * @return Feed the extracted feed
     */
    public abstract Feed parse(String feedUrl, InputStream downloadedData) throws SAXException, ParserConfigurationException;
}
