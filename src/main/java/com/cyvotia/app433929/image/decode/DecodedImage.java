package com.cyvotia.app433929.image.decode;

import android.graphics.Bitmap;

import com.cyvotia.app433929.fetch.BaseResponse;

/** Holds the results of an {@link ImageDecoder} operation.
 * The image, if it exists, and error status are found here.
 * 
 */
public final class DecodedImage extends BaseResponse {

    /**
     * Stays null unless decoding succeeded, so check the status before using it.
     */
    private Bitmap bitmap;
    
    public final Bitmap getBitmap() {
        return bitmap;
    }
    
    public final void setBitmap(Bitmap b) {
        bitmap = b;
    }
}
