/*
 * Handles a tap in the attachment chooser by starting either a gallery pick or a camera capture
 * for the owning activity. The request code tells onActivityResult which one it was: 1 for the
 * gallery, 0 for the camera.
 */
package com.cyvotia.app433929.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentChoiceListener implements DialogInterface.OnClickListener {
    
    private MessagePostageActivity activity;
    private CharSequence[] options;
    private String galleryLabel;

    AttachmentChoiceListener(MessagePostageActivity activity, CharSequence[] options, String galleryLabel) {
        this.activity = activity;
        this.options = options;
        this.galleryLabel = galleryLabel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //set state
        final CharSequence selection = options[which];
        // The match is by text, so any item other than the gallery label, here the camera item,
        // takes the capture branch.
        if (selection.equals(galleryLabel)) {
            final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, 1);
        } else {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the picture straight to cameraPictureFile instead of returning it,
            // so the result handler for code 0 just reuses that file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraPictureFile));
            activity.startActivityForResult(intent, 0);
        }
    }

}
