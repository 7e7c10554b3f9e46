/*
 * Exposes a React Native module named "ContactTools" that lets JavaScript show or hide the system
 * bars, find out which activity is in front, read a stored navigation bar height, and copy a local
 * photo or video file into the device's shared media collection. setNavBar hands the flag work to
 * UiUtils on the UI thread, and getNavBarHeight returns UiUtils' static field as it stands at call
 * time. addMediaFile resolves its promise with the new content URI string or rejects it with an
 * error code.
 */
package tbm2.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.facebook.common.internal.ByteStreams;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;

import io.invertase.firebase.app.ReactNativeFirebaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ContactToolsModule extends ReactContextBaseJavaModule
{
    public ContactToolsModule(ReactApplicationContext reactContext)
    {
        super(reactContext);
    }

    @Override
    public String getName()
    {
        // JavaScript looks the module up by this string, so renaming it breaks every caller.
        return "ContactTools";
    }

    @ReactMethod
    public void setNavBar(boolean val) {
        // System UI flags have to be changed on the UI thread; the activity is fetched inside the
        // runnable so that it is the one current when the runnable runs, and the call does nothing
        // if none is attached.
        UiThreadUtil.runOnUiThread(() -> {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                UiUtils.setUiVisibility(activity.getWindow(), val);
            }
        });
    }

    @ReactMethod
    public void getCurrentActivity(Callback cb) {
        Activity cur = getCurrentActivity();
        if (cur == null) {
            cb.invoke("null");
        } else if (cur instanceof MainActivity) {
            cb.invoke("main");
        } else if (cur instanceof ShareActivity) {
            cb.invoke("share");
        } else {
            cb.invoke("unknown");
        }
    }

    @ReactMethod
    public void getNavBarHeight(Callback cb) {
        // The field starts at 0, so 0 comes back until something assigns it.
        cb.invoke(UiUtils.navigationBarHeight);
    }

    @ReactMethod
    public void addMediaFile(String srcPath, String type, Promise promise) {
        ContentResolver resolver = ReactNativeFirebaseApp.getApplicationContext().getContentResolver();
        Uri collection;
        // From Android 10 the primary external volume is named explicitly; older versions use the
        // legacy external URIs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if ("photo".equals(type)) {
                collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            } else if ("video".equals(type)) {
                collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            } else {
                promise.reject("INVALID_TYPE", "Type must be photo/video");
                return;
            }
        } else {
            if ("photo".equals(type)) {
                collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                promise.reject("INVALID_TYPE", "Type must be photo/video");
                return;
            }
        }
        ContentValues values = new ContentValues();
        // RELATIVE_PATH exists only from Android 10; for example, a photo there lands in
        // "Pictures/Contact Profit". Older versions insert with empty values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String relPath;
            if ("photo".equals(type)) {
                relPath = Environment.DIRECTORY_PICTURES;
            } else {
                relPath = Environment.DIRECTORY_MOVIES;
            }
            relPath += File.separator + "Contact Profit";
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relPath);
        }
        // The row exists before any bytes are written, which is why every later failure must
        // delete it.
        Uri target = resolver.insert(collection, values);
        if (target == null) {
            promise.reject("CREATE_FAILED", "Failed to create uri");
            return;
        }
        try (OutputStream out = resolver.openOutputStream(target)) {
            if (out == null) {
                promise.reject("CREATE_FAILED", "Failed to open created uri");
                return;
            }
            // A missing or unreadable srcPath throws into the catch below, which removes the row
            // and rejects with SAVE_FAILED.
            try (InputStream in = new FileInputStream(srcPath)) {
                ByteStreams.copy(in, out);
            }
            out.flush();
        } catch (Throwable t) {
            // Remove the partially written media entry
            resolver.delete(target, null, null);
            promise.reject("SAVE_FAILED", t.getMessage());
            return;
        }
        // Reads the file path from the DATA column for the scanner; a null or empty cursor just
        // skips the scan, and the promise still resolves.
        try (Cursor c = resolver.query(target, new String[] { MediaStore.MediaColumns.DATA }, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                MediaScannerConnection.scanFile(ReactNativeFirebaseApp.getApplicationContext(), new String[] { c.getString(0) }, null, null);
            }
        }
        promise.resolve(target.toString());
    }
}
