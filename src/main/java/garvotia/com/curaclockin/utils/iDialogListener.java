/*
 * Callback interface that receives a message string when a dialog is dismissed.
 */
package garvotia.com.curaclockin.utils;

public interface iDialogListener {
    public void onMyDialogDismissed(String Message);
}
