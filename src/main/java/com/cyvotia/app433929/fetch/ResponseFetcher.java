/*
 * Downloads a URL into an in-memory buffer and, if the download status allows it, hands the bytes
 * to a subclass parser. fetch gets a Response from createResponse and stores the Downloader's
 * status on it. It then calls parseResponse with the buffered content. Parse failures are reported
 * and turned into error status codes rather than thrown, so a Response is returned unless the
 * download itself throws.
 */
package com.cyvotia.app433929.fetch;

import com.cyvotia.app433929.system.StatsModule;
import com.cyvotia.app433929.listener.LoadListener;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.net.Downloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class ResponseFetcher {
	private Downloader connector;

	public ResponseFetcher(Downloader connector) {
		this.connector = connector;
	}

	public final Response fetch(UrlSource urlSource, LoadListener listener) {
		Response response = createResponse();
		String url = urlSource.getUrl();
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] content;
		try {
			StatsModule.getLogger().info("Writing data to memory buffer");
			// If download throws, the finally block still closes the buffer, and the exception
			// leaves fetch before any parsing.
			response.setStatus(connector.download(url, outputStream, listener));
			content = outputStream.toByteArray();
			StatsModule.getLogger().info("Data written to memory buffer");
		} finally {
			try {
				outputStream.close();
			} catch (IOException e) {
				ErrorReporter.report(e);
			}
		}
		// Parse only when the 0x01000000 flag is set and the 0x10000000 flag is cleared
		if ((response.getStatus() & 0x11000000) == 0x01000000) {
			ByteArrayInputStream inputStream = new ByteArrayInputStream(content);
			try {
				parseResponse(response, urlSource, inputStream);
			} catch (SAXException se) {
				// Both parser error codes set the 0x10000000 bit, so the resulting status would
				// not pass the parse check above.
				response.setStatus(0x10000111);
				ErrorReporter.report(se);
			} catch (DOMException de) {
				response.setStatus(0x10000111);
				ErrorReporter.report(de);
			} catch (ParserConfigurationException pce) {
				response.setStatus(0x10001011);
				ErrorReporter.report(pce);
			} catch (Exception ex) {
				ErrorReporter.logError("Connection failure " + urlSource.getUrl(),
					ex);
				response.setStatus(Downloader.ERROR_CONNECTION_FAILURE);
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					ErrorReporter.report(e);
				}
			}
		}
		return response;
	}

	public abstract Response createResponse();
	
	public abstract void parseResponse(Response response, UrlSource urlSource, InputStream content)
			throws SAXException, ParserConfigurationException;
	
}
