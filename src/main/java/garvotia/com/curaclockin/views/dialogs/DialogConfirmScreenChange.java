/*
 * Shows a two-button dialog asking whether to change screens and forwards the answer to the static
 * _listener, dismissing itself first; it makes no network calls.
 */
package garvotia.com.curaclockin.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import garvotia.com.curaclockin.MobiDialog;
import garvotia.com.curaclockin.R;

public class DialogConfirmScreenChange extends MobiDialog {
    public static String TAG = DialogConfirmScreenChange.class.getSimpleName();
    AlertDialog.Builder builder;
    TextView tv_confirm, tv_reject;
    AlertDialog alertDialog;
    boolean isScreenChangeConfirmed = false;

    /**
     * Static and shared by all instances; while it is null, neither button does anything, not even
     * close the dialog.
     */
    public static AssistanceConfirmation _listener;

    public static DialogConfirmScreenChange newInstance() {
        DialogConfirmScreenChange fragmentdialog = new DialogConfirmScreenChange();
        Bundle args = new Bundle();
        fragmentdialog.setArguments(args);
        return fragmentdialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_confirm_screen_change, null);

        tv_reject = view.findViewById(R.id.tv_reject);
        tv_confirm = view.findViewById(R.id.tv_confirm);

        // The flag is set just before it is used, so onChangeScreenConfirmed gets true and
        // onChangeScreenRejected gets false.
        tv_confirm.setOnClickListener(v -> {
            isScreenChangeConfirmed = true;
            if (_listener != null) {
                alertDialog.dismiss();
                _listener.onChangeScreenConfirmed(isScreenChangeConfirmed);
            }
        });

        tv_reject.setOnClickListener(v -> {
            isScreenChangeConfirmed = false;
            if (_listener != null) {
                alertDialog.dismiss();
                _listener.onChangeScreenRejected(isScreenChangeConfirmed);
            }
        });

        builder = new AlertDialog.Builder(getActivity());
        builder.setView(view).setCancelable(false);

        alertDialog = builder.create();
        // These settings on the built dialog override the builder's setCancelable(false), so the
        // back key or an outside tap closes it without any listener call.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);

        return alertDialog;
    }

    /**
     * Has the same name as the interface in DialogAlertToVisitor but declares different methods,
     * so an implementer must import the right one.
     */
    public interface AssistanceConfirmation {

        void onChangeScreenConfirmed(boolean isScreenChangeConfirmed);

        void onChangeScreenRejected(boolean isScreenChangeRejected);

    }
}
