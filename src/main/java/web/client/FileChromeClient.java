/*
 * Connects a WebView file input to an activity result. onShowFileChooser stores the page's
 * callback and starts either a camera capture into a cache file or the page's own picker intent.
 * The answer reaches the page only when the activity's result handling calls handleActivityResult,
 * which passes one Uri or null and then drops the callback. The two methods share the callback and
 * capture fields, so one request is pending at a time, and a new chooser replaces any earlier one.
 */
package web.client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

import app.device.util.FileUriUtils;
import app.device.util.LogUtils;

public class FileChromeClient extends WebChromeClient {

    /**
     * handleActivityResult ignores every other request code, so this value must not clash with
     * other request codes the activity starts.
     */
    public static final int REQUEST_FILE_CHOOSER = 1001;

    public final Activity activity;
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Set only on the capture path; it becomes the result when the returned intent carries no Uri,
     * as when the camera writes to EXTRA_OUTPUT and returns no data.
     */
    public Uri captureUri;

    public FileChromeClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the page's callback and starts the picker; when the input asks for capture, the camera writes into a
     * file of the app's cache instead.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        filePathCallback = callback;
        // Cleared on each call so that a picker result without data cannot fall back to a file
        // from an earlier capture.
        captureUri = null;
        try {
            Intent intent;
            if (params.isCaptureEnabled()) {
                File file = File.createTempFile("capture", ".jpg", activity.getCacheDir());
                captureUri = FileUriUtils.getUriForFile(activity, file);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                // Lets the camera app write to the provider Uri, which it could not do otherwise.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent = params.createIntent();
            }
            activity.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
        } catch (IOException | ActivityNotFoundException e) {
            LogUtils.logException(e);
            // Returning false tells the WebView that no chooser is open, so the callback is
            // dropped and a late result with this code cannot call it.
            filePathCallback = null;
            return false;
        }
        return true;
    }

    /**
     * Hands the picked or captured Uri to the page, null on cancel; other request codes are not ours.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        Uri uri = null;
        if (resultCode == Activity.RESULT_OK) {
            uri = data != null && data.getData() != null ? data.getData() : captureUri;
        }
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so that a second result with the same code cannot call the page's callback
        // again.
        filePathCallback = null;
    }
}
