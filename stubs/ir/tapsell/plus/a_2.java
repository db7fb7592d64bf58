/* Stand-in for an internal of the Tapsell Plus ad SDK (see ir.tapsell.plus.TapsellPlus): its consent dialog, with agree and decline buttons. */
package ir.tapsell.plus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class a_2 extends DialogFragment {
    private n_2 listener;

    public void f(n_2 listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("آیا با نمایش تبلیغات متناسب موافقید؟")
                .setPositiveButton("موافقم", (d, w) -> listener.c())
                .setNegativeButton("مخالفم", (d, w) -> listener.b())
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) listener.a();
    }
}
