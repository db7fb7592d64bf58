/*
 * Shared rationale handling for hosts that use AndroidX fragments. Subclasses supply only the
 * FragmentManager, and showRationale adds RationaleDialogFragmentCompat to it. The tag check stops
 * a duplicate dialog while one is showing.
 */
package app.permission;

import androidx.fragment.app.FragmentManager;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

public abstract class SupportPermissionHelper extends PermissionHelper {
    public SupportPermissionHelper(Object host) {
        super(host);
    }

    public abstract FragmentManager getFragmentManager();

    @Override
    public void showRationale(String rationale, String positiveButton, String negativeButton, int theme, int requestCode, String... perms) {
        FragmentManager fragmentManager = getFragmentManager();
        // Only an existing fragment of the compat dialog type under this tag blocks a new one.
        // Allowing state loss lets the dialog be shown after the host has saved its state.
        if (!(fragmentManager.findFragmentByTag("RationaleDialogFragmentCompat") instanceof RationaleDialogFragmentCompat)) {
            RationaleDialogFragmentCompat.newInstance(rationale, positiveButton, negativeButton, theme, requestCode, perms).showAllowingStateLoss(fragmentManager, "RationaleDialogFragmentCompat");
        }
    }
}
