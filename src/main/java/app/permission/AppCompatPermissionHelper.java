/*
 * Permission helper for an AppCompatActivity host. Requests and rationale checks go through
 * ActivityCompat, as for a plain activity. The compat rationale dialog is inherited from
 * SupportPermissionHelper, which gets the activity's support FragmentManager from here.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

public class AppCompatPermissionHelper extends SupportPermissionHelper {

    public AppCompatPermissionHelper(AppCompatActivity appCompatActivity) {
        super(appCompatActivity);
    }

    @Override
    public void performRequest(int requestCode, String... perms) {
        ActivityCompat.requestPermissions((Activity) getHost(), perms, requestCode);
    }

    @Override
    public Context getContext() {
        return (Context) getHost();
    }

    @Override
    public boolean shouldShowRationale(String perm) {
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) getHost(), perm);
    }

    /**
     * SupportPermissionHelper.showRationale adds its dialog to this manager.
     */
    @Override
    public FragmentManager getFragmentManager() {
        return ((AppCompatActivity) getHost()).getSupportFragmentManager();
    }
}
