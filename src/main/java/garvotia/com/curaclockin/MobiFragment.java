/*
 * Serves as a base fragment that shows and hides one reusable spinner dialog. The dialog is
 * created on first use and kept, so later calls reuse it. Errors in either method are passed to
 * ExceptionHelper.
 */
package garvotia.com.curaclockin;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import garvotia.com.curaclockin.utils.CommonUIFunctions;
import garvotia.com.curaclockin.utils.ExceptionHelper;

public class MobiFragment extends Fragment {

    Dialog                                  childProgressDialog;

    public MobiFragment() {
    }
    public void showProgressIndicator(){
        try {
            // Skips showing unless the fragment is attached, visible and not being removed, since
            // a dialog tied to a detached fragment's activity could fail.
            if (!isAdded() || !isVisible() || isRemoving()){
                return;
            }
            if (childProgressDialog == null) {
                childProgressDialog = CommonUIFunctions.getSimpleSpinnerDialog(getActivity());
            }
            childProgressDialog.show();
        }catch (Exception ex){
            ExceptionHelper.HandleException(ex);
        }
    }
    /**
     * Safe to call before any show, because the dialog is only dismissed if it was created.
     */
    public void hideProgressIndicator(){
        try {
            if (childProgressDialog != null) {
                childProgressDialog.dismiss();
            }
        }catch (Exception ex){
            ExceptionHelper.HandleException(ex);
        }
    }
}
