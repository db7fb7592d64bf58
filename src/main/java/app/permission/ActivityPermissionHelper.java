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
	public void performRequest(int i, String... strArr) {
		ActivityCompat.requestPermissions((Activity) getHost(), strArr, i);
	}

	@Override
	public Context getContext() {
		return (Context) getHost();
	}

	@Override
	public boolean shouldShowRationale(String str) {
		return ActivityCompat.shouldShowRequestPermissionRationale((Activity) getHost(), str);
	}

	@Override
	public void showRationale(String str, String str2, String str3, int i, int i2, String... strArr) {
		FragmentManager fragmentManager = ((Activity) getHost()).getFragmentManager();
		// Uses the platform fragment manager. The tag lookup stops a second dialog from being
		// added while one with this tag is already attached, for example when a request is
		// repeated.
		if (!(fragmentManager.findFragmentByTag("RationaleDialogFragment") instanceof RationaleDialogFragment)) {
			RationaleDialogFragment.newInstance(str2, str3, str, i, i2, strArr).showAllowingStateLoss(fragmentManager, "RationaleDialogFragment");
		}
	}
}
