package app.permission;

import androidx.fragment.app.FragmentManager;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

public abstract class SupportPermissionHelper extends PermissionHelper {
    public SupportPermissionHelper(Object obj) {
        super(obj);
    }

    public abstract FragmentManager getFragmentManager();

    @Override
    public void showRationale(String str, String str2, String str3, int i, int i2, String... strArr) {
        FragmentManager fragmentManager = getFragmentManager();
        // Only one compat rationale dialog per fragment manager. A dialog already under this tag
        // suppresses the new one.
        if (!(fragmentManager.findFragmentByTag("RationaleDialogFragmentCompat") instanceof RationaleDialogFragmentCompat)) {
            RationaleDialogFragmentCompat.newInstance(str, str2, str3, i, i2, strArr).showAllowingStateLoss(fragmentManager, "RationaleDialogFragmentCompat");
        }
    }
}
