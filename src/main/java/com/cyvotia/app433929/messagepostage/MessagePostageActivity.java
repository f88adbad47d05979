/*
 * Lets the user type a message, optionally attach a picture from the gallery or the camera, and
 * post it. The other classes in this package are its listeners and work through its
 * package-private fields. The submit button's SubmitClickListener is carried across configuration
 * changes, so a running MessageSubmitTask reports through DialogSubmissionListener to whichever
 * screen is current. Dialogs are built on demand in onCreateDialog by id, and the error dialog
 * reads errorCode, so that field must be set before showDialog(DIALOG_ERROR).
 */
package com.cyvotia.app433929.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app433929.R;
import com.cyvotia.app433929.SystemManager;
import com.cyvotia.app433929.activity.BaseActivity;
import com.cyvotia.app433929.cachedir.ExternalFilesSupport;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * Screen for writing a message with an optional picture and posting it to the URL from the
 * launching intent. The URL, the attachment path and the error code are kept in the saved state.
 * The camera output file is set up again on each create and deleted when the screen finishes.
 */
public class MessagePostageActivity extends BaseActivity {

    /**
     * Dialog ids passed to showDialog and removeDialog by the listeners; onCreateDialog switches
     * on them and returns null for any other id.
     */
    static final int DIALOG_CHOOSE_ATTACHMENT = 2;
    static final int DIALOG_PROGRESS = 3;
    static final int DIALOG_SUCCESS = 4;
    static final int DIALOG_ERROR = 5;

    /**
     * Target of the POST. onCreate throws if it is null or blank, so it holds text once the screen
     * is running.
     */
    String postUrl;
    boolean allowUntrustedSsl;

    /**
     * Picture to send with the next message, or null for none. It is set by onActivityResult and
     * cleared after a successful post.
     */
    File attachmentFile;
    /**
     * Where the camera app is told to write its picture. The same path is used for every capture,
     * so a new capture replaces the last one.
     */
    File cameraPictureFile;
    EditText messageEditor;
    private Button attachmentButton;
    ImageView attachmentIndicator;
    Button submitButton;
    /** Kept for the recreated screen, so a submission still running reports to it. */
    SubmitClickListener submitClickListener;
    /**
     * Last failure code reported by the task. The error dialog is built from it, and it is saved
     * so a dialog rebuilt after recreation gets the same value.
     */
    int errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //handle restored state
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // A fresh launch without the URL extra is rejected here; an extra that is present but
            // blank is caught by the check below.
            if (!intent.hasExtra("com.cyvotia.app433929.UiExtra.URL")) {
                throw new InvalidParameterException();
            }
            postUrl = intent.getStringExtra("com.cyvotia.app433929.UiExtra.URL");
        } else {
            postUrl = savedInstanceState.getString("com.cyvotia.app433929.UiExtra.URL");
            // The key is absent when no picture was attached, and attachmentFile then stays null.
            String attPicturePath = savedInstanceState.getString("attachment_picture_file_path");
            if (attPicturePath != null) {
                attachmentFile = new File(attPicturePath);
            }
            errorCode = savedInstanceState.getInt("error_code");
        }
        //validate url
        if (postUrl == null || postUrl.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        //tell if the custom http client should be used
        // When this is true, SubmitClickListener gives the task
        // ConnectivityUtils.createHttpClient(). Otherwise the task keeps its DefaultHttpClient.
        this.allowUntrustedSsl = SystemManager.getInstance().getConfigModule().getConfig().getAllowUntrustedSsl();
        //init the camera picture file
        if (ExternalFilesSupport.isSupported()) {
            this.cameraPictureFile = new File(
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");
        } else {
            this.cameraPictureFile = new File(Environment.getExternalStorageDirectory(),
                    String.format("/Android/data/%s/files/camera_picture.jpg", getPackageName()));
        }
        //set a content view and init its components
        super.setContentView(R.layout.message_postage_activity);
        this.messageEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
        this.attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
        this.attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
        this.submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);
        // Shown here only for an attachment restored from saved state; after that,
        // onActivityResult and a successful post change it.
        if (attachmentFile != null) {
            attachmentIndicator.setVisibility(View.VISIBLE);
        }
        //add event listeners to UI components
        messageEditor.addTextChangedListener(new MessageTextWatcher(this));
        attachmentButton.setOnClickListener(new AttachmentClickListener(this));
        // Reuses the listener returned by onRetainNonConfigurationInstance, so a submission
        // started before a configuration change keeps reporting here; a new listener is made on a
        // fresh start.
        submitClickListener = (SubmitClickListener) getLastNonConfigurationInstance();
        if (submitClickListener == null) {
            submitClickListener = new SubmitClickListener(this);
        }
        // Set again even when the listener is reused, because a retained listener still refers to
        // the destroyed screen.
        submitClickListener.activity = this;
        submitButton.setOnClickListener(submitClickListener);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // The next instance gets this back through getLastNonConfigurationInstance in onCreate.
        return submitClickListener;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("com.cyvotia.app433929.UiExtra.URL", postUrl);
        // Only a non-null path is saved; onCreate treats a missing key as no attachment.
        if (attachmentFile != null) {
            outState.putString("attachment_picture_file_path", attachmentFile.getPath());
        }
        outState.putInt("error_code", errorCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();  
        // Passing zero for both animations turns off the closing transition.
        overridePendingTransition(0, 0);        
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        String title = null;
        String message = null;
        switch (id) {
            case DIALOG_CHOOSE_ATTACHMENT:
                //init gallery menu item text
                final String galleryItem = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
                //init dialog states
                final String[] items = {
                        galleryItem,
                        getString(R.string.message_postage_activity_attachment_dialog_camera_item_name)
                        };
                title = getString(R.string.message_postage_activity_attachment_dialog_title);                
                //init the dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The listener gets the same items array and gallery label, so it can turn the
                // tapped index back into the choice by its text.
                builder
                    .setCancelable(true)
                    .setTitle(title)
                    .setItems(items, new AttachmentChoiceListener(this, items, galleryItem));
                dialog = builder.create();
                break;           
            case DIALOG_PROGRESS:
                //init dialog
                dialog = new ProgressDialog(this);
                final ProgressDialog progressDialog = (ProgressDialog) dialog;
                progressDialog.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
                // Cannot be cancelled, so it stays until DialogSubmissionListener removes it on
                // either outcome.
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                break;
            case DIALOG_SUCCESS:
                message = getString(R.string.message_postage_activity_success_notification);
                dialog = createMessageDialog(message);
                break;
            case DIALOG_ERROR:
                // Maps the task's failure code to a message. A value of 0, as on a fresh start, or
                // any unknown code gets the general message.
                switch (errorCode) {
                    case MessageSubmitTask.Error.SERVER_SIDE:
                        message = getString(R.string.message_postage_activity_server_error_notification);
                        break;
                    case MessageSubmitTask.Error.SSL:
                        message = getString(R.string.message_postage_activity_secure_connection_error_notification);
                        break;
                    case MessageSubmitTask.Error.CLIENT_SIDE:
                        message = getString(R.string.message_postage_activity_network_error_notification);
                        break;
                    case MessageSubmitTask.Error.FILE_ACCESS:
                        message = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
                        break;
                    default:
                        message = getString(R.string.message_postage_activity_general_error_notification);
                        break;
                }
                dialog = createMessageDialog(message);
                break;
            default:
                break;
        }
        return dialog;
    }

    private AlertDialog createMessageDialog(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cannot be cancelled, so the single button is the only way to close it.
        builder
            .setCancelable(false)
            .setMessage(message)
            .setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissDialogListener(this));
        return builder.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick changes nothing and keeps any earlier attachment.
        if (resultCode == RESULT_OK) {
            String picturePath = null;
            switch (requestCode) {
                // These request codes match the ones AttachmentChoiceListener passes to
                // startActivityForResult.
                case 0: // picture from camera
                    // The camera wrote straight to cameraPictureFile through EXTRA_OUTPUT, so
                    // nothing is read from the result intent.
                    attachmentFile = cameraPictureFile;
                    break;
                case 1: // picture from gallery
                    //get the gallery picture path
                    final Uri pictureUri = data.getData();
                    final String[] projection = { MediaStore.Images.Media.DATA };
                    // Resolves the picked content URI to a file path through the media store's
                    // DATA column.
                    final Cursor cursor = managedQuery(pictureUri, projection, null, null, null);
                    // No row or no file path is a failed pick, as above.
                    if (!cursor.moveToFirst()) {
                        return;
                    }
                    final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    picturePath = cursor.getString(columnIndex);  
                    if (picturePath == null) {
                        return;
                    }
                    //init the preview
                    attachmentFile = new File(picturePath);
                    break;
                default:
                    break;
            }
            //display the preview
            attachmentIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Only when the screen finishes: a recreated screen still attaches the camera picture.
        if (isFinishing()) {
            cameraPictureFile.delete();
        }
        super.onDestroy();
    }

}
