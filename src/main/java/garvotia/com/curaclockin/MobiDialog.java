package garvotia.com.curaclockin;

import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

/**
 * Base dialog that gives subclasses a shared progress bar and a flag for pending changes.
 */
public class MobiDialog extends DialogFragment {

    /**
     * Callback that lets a host learn what the user did in the dialog, with or without a parameter
     * string.
     */
    public interface IDialogFragment {
        /*hooking point for being notified by dialog that something happened! usually at this moment user has clicked some button!*/
        void DialogHasUpdates(int TransactionType);
        void DialogHasUpdates(String parameters, int TransactionType);
    }
    protected ProgressBar progressbarcontrol;
    protected boolean DialogHasUpdates                                              = false;

    /**
     * Any exception is swallowed here, including when progressbarcontrol was never assigned.
     */
    public void showProgress() {
        try{
            progressbarcontrol.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
        }
    }
    protected void hideProgress() {
        if (progressbarcontrol!=null){
            progressbarcontrol.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
