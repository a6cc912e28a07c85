package garvotia.com.curaclockin.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.util.Strings;

import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.utils.ExceptionHelper;

/**
 * Confirmation dialog that shows a plain or formatted message and reports the chosen button,
 * together with the caller's action id, to a listener.
 */
public class UtilityConfirmationDialogFragment extends DialogFragment{
    private static final String TAG = UtilityConfirmationDialogFragment.class.getSimpleName();
    /**
     * The caller that newInstance was given, kept by this instance only. A dialog that the system
     * restores on its own has none, and its buttons then only dismiss it.
     */
    private IUtilityConfirmationDialogListener mListener;

    public static UtilityConfirmationDialogFragment newInstance(String title, String strMessage, String actionId, String strPositiveText, String strNegativeText, IUtilityConfirmationDialogListener listener) {
        UtilityConfirmationDialogFragment fragment = new UtilityConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", strMessage);
        args.putString("actionId", actionId);
        args.putString("strPositiveText", strPositiveText);
        args.putString("strNegativeText", strNegativeText);
        fragment.mListener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    public static UtilityConfirmationDialogFragment newInstance(String title, SpannableStringBuilder strMessage, String actionId, String strPositiveText, String strNegativeText, IUtilityConfirmationDialogListener listener) {
        // An empty plain message is passed so that onCreateDialog falls back to the formatted
        // CharSequence stored under a separate key.
        UtilityConfirmationDialogFragment fragment = newInstance(title, "", actionId, strPositiveText, strNegativeText, listener);
        fragment.getArguments().putCharSequence("formattedmessage", strMessage);
        return fragment;
    }

    public interface IUtilityConfirmationDialogListener {
        void onUtilityConfirmPositiveAction(String actionId);
        void onUtilityConfirmNegativeAction(String actionId);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        String strMessage = getArguments().getString("message");
        String strPositiveText = getArguments().getString("strPositiveText");
        String strNegativeText = getArguments().getString("strNegativeText");
        final String actionId = getArguments().getString("actionId");
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light);
        LayoutInflater localInflater = (LayoutInflater) contextThemeWrapper.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = localInflater.inflate(R.layout.dialog_custom, null);
        TextView txtmessage = dialogLayout.findViewById(R.id.txtMessage);
        Button btnPositive = dialogLayout.findViewById(R.id.btnPositive);
        Button btnNegative = dialogLayout.findViewById(R.id.btnNegative);
        txtmessage.setText(strMessage);
        // The formatted message is used only when the plain text is empty or whitespace. It is read
        // as any CharSequence, since a restored Bundle may give it back as another type.
        if (Strings.isEmptyOrWhitespace(strMessage)){
            try {
                CharSequence strMessageFormatted = getArguments().getCharSequence("formattedmessage");
                txtmessage.setText(strMessageFormatted);
            } catch (Exception ex){
                ExceptionHelper.HandleException(ex);
            }
        }
        // Link movement makes any links in a formatted message clickable.
        txtmessage.setMovementMethod(LinkMovementMethod.getInstance());
        btnPositive.setText(strPositiveText);
        btnNegative.setText(strNegativeText);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(title);
        // Cancel is disabled both by back press and by outside touch, so one of the two buttons
        // must be used to dismiss the dialog. The fragment sets its own cancelable flag on the
        // dialog it shows, so it is cleared too.
        builder.setView(dialogLayout).setCancelable(false);
        setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener can open
                // another dialog without overlap.
                alertDialog.dismiss();
                if (mListener != null) {
                    mListener.onUtilityConfirmPositiveAction(actionId);
                }
            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (mListener != null) {
                    mListener.onUtilityConfirmNegativeAction(actionId);
                }
            }
        });

        return alertDialog;
    }
}
