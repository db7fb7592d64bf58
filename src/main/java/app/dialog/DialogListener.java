/*
 * Callbacks that receive the activity when the dialog is cancelled or confirmed.
 */
package app.dialog;

import android.app.Activity;

public interface DialogListener {
	void onCancel(Activity activity);

	void onConfirm(Activity activity);
}
