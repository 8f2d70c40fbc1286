/*
 * Wraps the single runtime permission the app needs, external storage write, for checking,
 * requesting and reporting denial.
 */
package br.com.rensavik.falloutshelterbackup.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class PermissionUtils {

    private static final String[] PERMISSIONS_NEEDED = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final int PERMISSION_REQUEST_CALLBACK = 1;

    public static boolean check(Activity activity) {
        // Only the first entry is checked, so a permission added to the array would be requested
        // but never checked.
        int granted = ContextCompat.checkSelfPermission(activity , PERMISSIONS_NEEDED[0]);
        return granted == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks only when not yet granted; the answer comes back to the activity with request code 1.
     */
    public static void request(Activity activity) {
        if(!check(activity)){
            ActivityCompat.requestPermissions(activity,
                    PERMISSIONS_NEEDED,
                    PERMISSION_REQUEST_CALLBACK);
        }
    }

    public static void messagePermissionDenied(Activity activity) {
        // Fixed English text, not a string resource.
        Toast.makeText(activity, "WRITE_EXTERNAL_STORAGE permission denied", Toast.LENGTH_SHORT).show();
    }



}
