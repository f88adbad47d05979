/*
 * Turns a downloaded image stream into a DecodedImage for the ResponseFetcher base class, which
 * gets the response object from createResponse and passes the stream to parseResponse. The outcome
 * is recorded as a status: HTTP_OK with a bitmap, ERROR_FILE_NOT_FOUND when decoding yields
 * nothing, and ERROR_OUT_OF_MEMORY when decoding runs out of memory.
 */
package com.cyvotia.app433929.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app433929.image.cache.ImageCacheRef;
import com.cyvotia.app433929.io.FullySkippingInputStream;
import com.cyvotia.app433929.error.ErrorReporter;
import com.cyvotia.app433929.net.Downloader;
import com.cyvotia.app433929.fetch.Response;
import com.cyvotia.app433929.fetch.ResponseFetcher;
import com.cyvotia.app433929.fetch.UrlSource;

import java.io.InputStream;

/** Decodes a downloaded image stream into a bitmap.
 * Users are responsible for assigning the image
 * where it needs to be.
 * 
 */
public final class ImageDecoder extends ResponseFetcher {
    
    public ImageDecoder(Downloader d) {
        super(d);
    }
    
    @Override public final Response createResponse() {
        return new DecodedImage();
    }

    @Override public final void parseResponse(Response r, UrlSource us, InputStream in) {
        final DecodedImage image = (DecodedImage) r;
        
        // The source must be an ImageCacheRef. Lowercasing the URL lets the extension test match
        // "JPG" as well as "jpg".
        final String url = ((ImageCacheRef) us).getUrl().toLowerCase();
        
        try {
            final Bitmap bitmap;
            if(url.endsWith("jpg")) { // jpg streams are wrapped so skip() fully advances
                bitmap = BitmapFactory.decodeStream(new FullySkippingInputStream(in));
            } else {
                bitmap = BitmapFactory.decodeStream(in);
            }
            
            if(bitmap != null) {
                image.setBitmap(bitmap);
                image.setStatus(Downloader.HTTP_OK);
            } else {
                image.setStatus(Downloader.ERROR_FILE_NOT_FOUND);
            }
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            image.setStatus(Downloader.ERROR_OUT_OF_MEMORY);
        }
    }
    
    
}
