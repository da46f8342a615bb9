/*
 * Groups the static helpers the screens call: alerts and toasts, one progress dialog at a time,
 * and string and int values in the default shared preferences. It also switches fragments in
 * MainActivity's container, checks and requests runtime permissions, and handles attachments by
 * turning a photo upright, saving it to the gallery or reading a file as Base64. Only the progress
 * dialog is kept between calls, in a static field, so showProgress and dismissProgress work as a
 * pair across screens.
 */
package com.calribex.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.calribex.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Class : Utility.java
 * Use : Static helpers shared by the screens: dialogs, stored values, fragment switching,
 * permissions and attachment files.
 **/
public class Utility {

    /**
     * The progress dialog on screen, if any; dismissProgress closes it.
     */
    private static ProgressDialog progressDialog;

    public static void showMessageAlert(Context context, String message) {
        // The OK button has no listener, so pressing it only closes the alert.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static ProgressDialog showProgress(Context context, String message) {
        // Any earlier dialog is closed first. Otherwise the field would lose its reference to that
        // dialog and it could never be dismissed.
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // The dialog can't be cancelled, so the back button can't close it; only dismissProgress
        // does.
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public static void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was already gone, so the old context is not
        // kept.
        progressDialog = null;
    }

    public static void saveDataTosharedPrefences(Context context, String key, String value) {
        // apply writes to disk in the background. A read right after still sees the new value
        // because the in-memory preferences change at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void saveIntDataTosharedPrefences(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static String getDataFromsharedPrefences(Context context, String key) {
        // A missing key reads as an empty string, the same as a stored empty string.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static int getIntDataFromsharedPrefences(Context context, String key) {
        // A missing key reads as 0, the same as a stored 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    /**
     * Shows the fragment in MainActivity's container and puts it on the back stack, which the
     * screens' back buttons pop.
     */
    public static void startFragment(Fragment fragment, FragmentManager manager, String tag) {
        // The tag names both the fragment and its back stack entry. replace removes whatever
        // screen was in the container.
        manager.beginTransaction().replace(R.id.container, fragment, tag).addToBackStack(tag).commit();
    }

    /**
     * Hands the URL to the system's viewer.
     */
    public static void openFile(Context context, String url) {
        try {
            // If no installed app can view the URL, the user sees the generic error alert and the
            // app does not crash.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showMessageAlert(context, context.getString(R.string.went_wrong));
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so the method
        // does nothing.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Returns the permissions that are not granted yet.
     */
    public static List<String> checkPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Example: asked for camera and storage with only camera granted, the list holds just
            // storage. An empty list means every permission is already granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public static void handleRunTimePermission(Activity activity, List<String> permissions, int requestCode) {
        // The answer comes later, in the activity's onRequestPermissionsResult, marked with
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
    }

    /**
     * Returns the whole file Base64-encoded.
     */
    public static String getImageByteArray(String path) {
        File file = new File(path);
        // The array is sized from the file length, cast to int. The loop keeps reading because a
        // single read may return fewer bytes than asked.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Turns the bitmap upright by the EXIF orientation of the file it was taken from.
     */
    public static Bitmap rotateImage(Bitmap bitmap, String path) throws IOException {
        // A missing orientation tag counts as normal, which leaves the matrix unrotated.
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Matrix matrix = new Matrix();
        // Only the three plain rotations turn the image; mirrored values and any other value leave
        // the matrix as it is.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
        }
        // The last argument turns on filtering. For a 4000x3000 photo tagged ROTATE_90, the result
        // is 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Saves the bitmap to the gallery and returns its content URI as text.
     */
    public static String getImageUri(Context context, Bitmap bitmap) {
        // The image is saved with the title Grievance. MediaStore returns null if the insert
        // fails.
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Grievance", null);
    }
}
