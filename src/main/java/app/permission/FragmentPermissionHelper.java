/*
 * Permission helper for an AndroidX Fragment host. Requests and rationale checks go through the
 * fragment itself, so results return to that fragment. The compat rationale dialog is added as a
 * child of the fragment.
 */
package app.permission;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentPermissionHelper extends SupportPermissionHelper {

    public FragmentPermissionHelper(Fragment fragment) {
        super(fragment);
    }

    /**
     * Returns the fragment's hosting activity, which is null while the fragment is not attached.
     */
    @Override
    public Context getContext() {
        return ((Fragment) getHost()).getActivity();
    }

    @Override
    public void performRequest(int requestCode, String... perms) {
        ((Fragment) getHost()).requestPermissions(perms, requestCode);
    }

    @Override
    public boolean shouldShowRationale(String perm) {
        return ((Fragment) getHost()).shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public FragmentManager getFragmentManager() {
        // The child manager ties the dialog to this fragment rather than to its activity.
        return ((Fragment) getHost()).getChildFragmentManager();
    }
}
