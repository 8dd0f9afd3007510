/*
 * WebChrome client for the activity's WebView that answers page requests for location access and
 * file uploads. Location prompts show a dialog whose choice goes straight back to the page's
 * callback. File choosers store the page's callback on the activity, prepare an optional camera
 * capture into a new picture file, and launch a system image chooser with request code 1. The
 * activity's result handling must therefore deliver the chosen URIs to that stored callback.
 */
package app.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calneren.sharepoint.R;
import com.calneren.sskbl.MainActivity;

import java.io.File;
import java.io.IOException;

public final class FileChooserClient extends WebChromeClient {
    public final MainActivity activity;

    public FileChooserClient(final MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a path of IMG_ plus the current time in milliseconds and .jpg, inside a subfolder of
     * the shared pictures directory. The folder is created if it is missing, but the file itself
     * is not created here.
     */
    public static File createImageFile() throws IOException {
        final File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DirectoryNameHere");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return new File(directory + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // OK grants the origin, while Cancel or dismissing the dialog denies it. The third
        // argument is false in every case, so the answer is not remembered and the page may ask
        // again.
        new AlertDialog.Builder(this.activity)
                .setMessage(origin + " wants to use your location.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public final boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
        // Only one chooser can be pending: an earlier callback is answered with null so that its
        // page request ends before the new callback replaces it.
        if (this.activity.filePathCallback != null) {
            this.activity.filePathCallback.onReceiveValue(null);
        }
        this.activity.filePathCallback = filePathCallback;
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent cameraIntent = null;
        if (captureIntent.resolveActivity(this.activity.getPackageManager()) == null) {
            cameraIntent = captureIntent;
        }
        else {
            File imageFile = null;
            try {
                imageFile = createImageFile();
                captureIntent.putExtra("PhotoPath", this.activity.pendingFileUrl);
            }
            catch (IOException ex) {
                Log.e(this.activity.logTag, "Unable to create Image File", ex);
            }
            if (imageFile != null) {
                // The file: URL is kept on the activity, and EXTRA_OUTPUT tells the camera app to
                // write its photo to that same file.
                this.activity.pendingFileUrl = "file:" + imageFile.getAbsolutePath();
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                cameraIntent = captureIntent;
            }
        }
        final Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("image/*");
        // When a camera intent is present it is offered as an extra entry beside the image picker;
        // otherwise the chooser shows only apps that answer the GET_CONTENT request.
        Intent[] initialIntents;
        if (cameraIntent != null) {
            initialIntents = new Intent[] { cameraIntent };
        }
        else {
            initialIntents = new Intent[0];
        }
        final Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, this.activity.getString(R.string.image_chooser));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
        this.activity.startActivityForResult(chooserIntent, 1);
        // Returning true tells the WebView the app took over the request, so the stored callback
        // must be answered later.
        return true;
    }
}
