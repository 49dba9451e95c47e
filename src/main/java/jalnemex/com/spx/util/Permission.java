package jalnemex.com.spx.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class Permission extends AppCompatActivity {

    // STORAGE PERMISSION

    /**
     * Request permissions necessary for READ or WRITE to storage
     *
     * @param activity Activity
     */
    public static void storage(Activity activity) {

        List<String> requiredPermissions = new ArrayList<>();
        // Both are requested together under request code 1.
        requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requiredPermissions = addPermissions(requiredPermissions, activity);

        if (!requiredPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(
                    activity,
                    requiredPermissions.toArray(new String[requiredPermissions.size()]),
                    Constant.PERMISSION_REQUEST_STORAGE
            );
        }
    }

    /**
     * Add permissions
     * required to activity
     *
     * @param requiredPermissions
     * @param activity
     * @return List
     */
    public static List<String> addPermissions(List<String> requiredPermissions, Activity activity) {

        int count = requiredPermissions.size();

        // Always looks at index 0; once a missing permission sits at the head, later entries are
        // never checked, so granted ones after it may stay in the list.
        for (int i = 0; i < count; i++) {
            // Removes entries that are already granted.
            if (!permissionNotGranted(getStatusPermission(activity.getBaseContext(), requiredPermissions.get(0))))
                requiredPermissions.remove(requiredPermissions.get(0));
        }

        return requiredPermissions;
    }

    /**
     * Return status of the special permission
     *
     * @param context
     * @param permission
     * @return Integer
     */
    public static int getStatusPermission(Context context, String permission) {

        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Return true if the permission is not granted yet
     * @param check
     * @return boolean
     */
    public static boolean permissionNotGranted(int check) {

        // Returns true when the permission is still missing.
        return check != PackageManager.PERMISSION_GRANTED;
    }
}
