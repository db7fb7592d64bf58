/*
 * Shows one dialog fragment tagged "dialog" on the activity, first removing any earlier fragment
 * with that tag, and wires its three callbacks. One callback clears the static dialogShown flag,
 * and the other two forward cancel or confirm to the DialogListener along with the activity.
 */
package app.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

import ir.tapsell.plus.a_2;
import ir.tapsell.plus.n_2;

public class DialogController {
	public final DialogListener listener;
	public final Activity activity;
	/**
	 * Static, so every controller shares it; it is set after show and cleared only by the a()
	 * callback.
	 */
	public static boolean dialogShown = false;

	public DialogController(Activity activity, DialogListener listener) {
		this.listener = listener;
		this.activity = activity;
	}

	public final Activity getActivity() {
		return activity;
	}

	public void showDialog() {
		FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
		Fragment prev = getActivity().getFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}


		ft.addToBackStack(null);

		a_2 dialog = new a_2();
		dialog.show(ft, "dialog");
		dialog.f(new n_2() {
			@Override
			public void a() {
				dialogShown = false;

			}

			@Override
			public void b() {

				if (listener != null) {
					listener.onCancel(getActivity());
				}
			}

			@Override
			public void c() {
				if (listener != null) {
					listener.onConfirm(getActivity());
				}
			}
		});
		dialogShown = true;
	}
}
