package app.permission;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class PermissionHelper {
    public Object host;

    public PermissionHelper(Object obj) {
        this.host = obj;
    }

    /**
     * An AppCompatActivity gets the support-fragment helper. Any other Activity falls back to
     * platform fragments.
     */
    public static PermissionHelper forActivity(Activity activity) {
        return activity instanceof AppCompatActivity ? new AppCompatPermissionHelper((AppCompatActivity) activity) : new ActivityPermissionHelper(activity);
    }

    public static PermissionHelper forFragment(Fragment fragment) {
        return new FragmentPermissionHelper(fragment);
    }

    /**
     * Stops at the first true. An empty array gives false, so the request goes straight through.
     */
    public final boolean anyShouldShowRationale(String... strArr) {
        for (String str : strArr) {
            if (shouldShowRationale(str)) {
                return true;
            }
        }
        return false;
    }

    public abstract Context getContext();

    public Object getHost() {
        return this.host;
    }

    public abstract void performRequest(int i, String... strArr);

    /**
     * If any permission needs a rationale, the dialog is shown instead of requesting. Only i2
     * reaches performRequest as the request code; i goes only to the dialog.
     */
    public void requestPermissions2(String str, String str2, String str3, int i, int i2, String... strArr) {
        if (anyShouldShowRationale(strArr)) {
            showRationale(str, str2, str3, i, i2, strArr);
        } else {
            performRequest(i2, strArr);
        }
    }

    public abstract boolean shouldShowRationale(String str);

    public abstract void showRationale(String str, String str2, String str3, int i, int i2, String... strArr);
}
