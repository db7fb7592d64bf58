/*
 * Base for requesting runtime permissions from an activity or fragment held as an untyped host.
 * The factories choose the subclass: AppCompatActivity gets the support-fragment variant, any
 * other Activity gets the framework variant, and a Fragment gets the fragment variant.
 * requestPermissions is the entry point: it asks the subclass whether any permission needs a
 * rationale, then either shows the subclass's dialog or calls performRequest.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class PermissionHelper {
    /**
     * Each subclass casts this to its own host type, so it must match the factory that built the
     * helper.
     */
    public Object host;

    public PermissionHelper(Object host) {
        this.host = host;
    }

    public static PermissionHelper forActivity(Activity activity) {
        return activity instanceof AppCompatActivity ? new AppCompatPermissionHelper((AppCompatActivity) activity) : new ActivityPermissionHelper(activity);
    }

    public static PermissionHelper forFragment(Fragment fragment) {
        return new FragmentPermissionHelper(fragment);
    }

    /**
     * Stops at the first permission that needs a rationale. An empty array returns false, so
     * requestPermissions goes straight to performRequest.
     */
    public final boolean anyShouldShowRationale(String... perms) {
        for (String perm : perms) {
            if (shouldShowRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    public abstract Context getContext();

    public Object getHost() {
        return this.host;
    }

    public abstract void performRequest(int requestCode, String... perms);

    /**
     * If any permission needs a rationale, the dialog is shown instead of requesting. Only
     * requestCode reaches performRequest; theme goes only to the dialog.
     */
    public void requestPermissions(String rationale, String positiveButton, String negativeButton, int theme, int requestCode, String... perms) {
        if (anyShouldShowRationale(perms)) {
            showRationale(rationale, positiveButton, negativeButton, theme, requestCode, perms);
        } else {
            performRequest(requestCode, perms);
        }
    }

    public abstract boolean shouldShowRationale(String perm);

    public abstract void showRationale(String rationale, String positiveButton, String negativeButton, int theme, int requestCode, String... perms);
}
