/*
 * Permission helper for a plain framework Activity host. Requests and rationale checks go through
 * ActivityCompat with the activity as target. The rationale dialog is the framework
 * RationaleDialogFragment, added through the activity's own FragmentManager.
 */
package app.permission;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import pub.devrel.easypermissions.RationaleDialogFragment;

public class ActivityPermissionHelper extends PermissionHelper {
	public ActivityPermissionHelper(Activity activity) {
		super(activity);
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

	@Override
	public void showRationale(String rationale, String positiveButton, String negativeButton, int theme, int requestCode, String... perms) {
		FragmentManager fragmentManager = ((Activity) getHost()).getFragmentManager();
		// The tag lookup stops a second rationale dialog from being stacked while one with this
		// tag is already present.
		if (!(fragmentManager.findFragmentByTag("RationaleDialogFragment") instanceof RationaleDialogFragment)) {
			// The argument order here, with the button labels before the rationale text, differs
			// from the compat call in SupportPermissionHelper; keep each call matched to its own
			// factory. Allowing state loss lets the dialog show even after the activity has saved
			// its state.
			RationaleDialogFragment.newInstance(positiveButton, negativeButton, rationale, theme, requestCode, perms).showAllowingStateLoss(fragmentManager, "RationaleDialogFragment");
		}
	}
}
