/*
 * Shows a full-screen front-camera preview with face detection and takes a picture once one
 * prominent face has stayed large and nearly frontal for 1.5 seconds. Face trackers set and clear
 * the shared isFacePositionLocked flag and facePositionLockCount counter, and delayed main-thread
 * runnables recheck the last-seen face before calling takePicture. The picture arrives in
 * onPictureTaken, is saved as a JPEG, compressed, and turned into upload parameters for the static
 * PictureTaken listener, and then the dialog closes. uploadSuccess parses a server JSON reply,
 * maps its status codes to toast messages and passes the first result to the static login
 * listener. The camera source is created in onCreateDialog or after a permission grant, started in
 * onResume, stopped in onPause and released in onDestroy.
 */
package garvotia.com.curaclockin.views.dialogs;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.gson.Gson;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.MobiDialog;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.controls.FaceDetectorCameraOverlay;
import garvotia.com.curaclockin.controls.FaceDetectorCameraSurfacePreview;
import garvotia.com.curaclockin.controls.FaceGraphic;
import garvotia.com.curaclockin.utils.AppUtils;
import garvotia.com.curaclockin.utils.CameraHelper;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CryptHelper;
import garvotia.com.curaclockin.utils.CryptLib;
import garvotia.com.curaclockin.utils.DataHelperDeviceRegistration;
import garvotia.com.curaclockin.utils.ExceptionHelper;
import garvotia.com.curaclockin.utils.RunTimePermissionHelper;
import garvotia.com.curaclockin.utils.StaffFacialAuthenticator;
import garvotia.com.curaclockin.utils.iFileUploader;
import garvotia.com.curaclockin.webservice.ResponseLoginUser;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.WebServiceException;

/**
 * Acts as the permission helper's callback, as both picture and shutter callback for the camera
 * source, and as a file upload callback.
 */
public class StaffFaceDetectionDialog extends MobiDialog implements
        RunTimePermissionHelper.IRunTimePermissionHelper, CameraSource.PictureCallback, CameraSource.ShutterCallback,
        iFileUploader {
    public static final String TAG = StaffFaceDetectionDialog.class
            .getSimpleName();
    // Argument keys
    static final String EXTRA_SERVERURL = "EXTRA_SERVERURL";
    static final String EXTRA_SERVERNAME = "EXTRA_SERVERNAME";
    private static final String DIGITALKEYBOARDIDENTIFIER_PINNUMBER_EDIT_TEXT = "DIGITALKEYBOARDIDENTIFIER_PINNUMBER_EDIT_TEXT";
    /**
     * Request code passed to the Play services error dialog in startCameraSource.
     */
    private static final int RC_HANDLE_GMS = 9001;
    private String mServerURL, mServerName;
    ImageView camera_image_view;
    /**
     * Static, so it is shared by every instance; if it is null when a picture is processed,
     * nothing is handed over and the dialog is not closed by uploadFileAndAuthenticate.
     */
    public static PictureTaken _listener;

    /**
     * Static receiver of a successful login result from uploadSuccess; without it a success reply
     * only closes the dialog.
     */
    public static ILoginByFaceDetectionDialog sListener;

    /**
     * The values go into the arguments Bundle so that onCreate can read them back, including after
     * the fragment is recreated.
     */
    public static StaffFaceDetectionDialog newInstance(String server_name,
                                                       String server_url) {
        Bundle args = new Bundle();
        args.putString(EXTRA_SERVERNAME, server_name);
        args.putString(EXTRA_SERVERURL, server_url);
        StaffFaceDetectionDialog fragment = new StaffFaceDetectionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mServerURL = CommonFunctions.convertToString(getArguments().getString(
                EXTRA_SERVERURL));
        mServerName = CommonFunctions.convertToString(getArguments().getString(
                EXTRA_SERVERNAME));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(
                R.layout.dialog_staff_facedetection, null);
        // The views are looked up before the camera source is built because startCameraSource
        // later needs mPreview and mGraphicOverlay to be set.
        progressbarcontrol = dialogLayout
                .findViewById(R.id.progressbarcontrol);
        mPreview = dialogLayout
                .findViewById(R.id.preview);
        mGraphicOverlay = dialogLayout
                .findViewById(R.id.faceOverlay);
        camera_image_view = dialogLayout
                .findViewById(R.id.camera_image_view);
        // Hidden from the start; no code here makes it visible again.
        camera_image_view.setVisibility(View.GONE);
        createCameraSource();
        builder.setView(dialogLayout);
        // The dialog is kept so closeDialog can dismiss it from the upload and picture paths.
        alertDialog = builder.create();
        return alertDialog;
    }

    /**
     * Stays null until both permissions are granted and a front camera exists, so
     * startCameraSource, stopCamera and takePicture must all cope with null.
     */
    private CameraSource mCameraSource = null;

    /**
     * Creates the front camera source with a face detector attached, once the camera and
     * storage permissions are granted.
     */
    private void createCameraSource() {
        RunTimePermissionHelper runTimePermissionHelper = new RunTimePermissionHelper();
        boolean isCameraPermissionGranted = runTimePermissionHelper
                .hasPermission(StaffFaceDetectionDialog.this,
                        getActivity(), Manifest.permission.CAMERA);
        boolean isExternalWriteRightGranted = runTimePermissionHelper
                .hasPermission(StaffFaceDetectionDialog.this,
                        getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // When either permission is missing, creation stops here; runTimePermissionGranted repeats
        // creation and start once the helper reports a grant.
        if (!isCameraPermissionGranted || !isExternalWriteRightGranted) {
            return;
        }
        if (!CameraHelper.isFrontCameraPresent()) {
            Toast.makeText(getActivity(), "Requires front camera to use this feature.", Toast.LENGTH_LONG).show();
            return;
        }
        Context context = getActivity().getApplicationContext();

        // A face detector is created to detect faces.  The detector will be used to detect faces in video frames.
        FaceDetector detector = new FaceDetector.Builder(context)
                .setMode(FaceDetector.ACCURATE_MODE)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setClassificationType(FaceDetector.NO_CLASSIFICATIONS)
                .setProminentFaceOnly(true)
                .build();

        // The factory gives each newly tracked face its own GraphicFaceTracker; with
        // prominent-face-only set, this is normally a single face.
        detector.setProcessor(
                new MultiProcessor.Builder<>(new GraphicFaceTrackerFactory())
                        .build());

        // A detector that is not operational is only logged, and the camera source is still built
        // around it.
        if (!detector.isOperational()) {
            // isOperational() tells whether the native library needed for detection is
            // currently available on the device.
            Log.w(TAG, "Face detector dependencies are not yet available.");
        }
        // Face widths and heights in onUpdate are measured against frames of about this requested
        // 320x240 size, so the 100-pixel minimum is roughly a third of the frame width.
        mCameraSource = new CameraSource.Builder(context, detector)
                .setFacing(CameraSource.CAMERA_FACING_FRONT)
                .setRequestedPreviewSize(320, 240)
                .setRequestedFps(10.0f)
                .build();
    }

    private FaceDetectorCameraSurfacePreview mPreview;
    private FaceDetectorCameraOverlay mGraphicOverlay;

    @Override
    public void onResume() {
        super.onResume();
        // The dialog window is resized on every resume, because the builder alone does not fill
        // the screen.
        getDialog().getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER);

        startCameraSource();
    }

    /**
     * Starts or restarts the camera source, if it exists.  If the camera source doesn't exist yet
     * (e.g., because onResume was called before the camera source was created), this will be called
     * again when the camera source is created.
     */
    private void startCameraSource() {

        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getActivity().getApplicationContext());
        // An unavailable Play services result only shows the error dialog; the code still goes on
        // to start the camera.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, RC_HANDLE_GMS);
            dlg.show();
        }

        // On a failed start the source is released and set to null, so later resumes skip starting
        // it until createCameraSource runs again.
        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Stops the camera.
     */
    @Override
    public void onPause() {
        // Only the preview is stopped here and the source is kept, so onResume can restart the
        // same source.
        super.onPause();
        if (mPreview != null) {
            mPreview.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing here pairs with the creation in onCreateDialog, and it happens after onPause
        // has already stopped the preview.
        stopCamera();
    }

    /**
     * Any exception from release is swallowed, and the field is left set afterwards.
     */
    private void stopCamera() {
        try {
            if (mCameraSource != null) {
                mCameraSource.release();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void runTimePermissionGranted(String permissionGranted) {
        // Creation has to run before start, because startCameraSource does nothing while
        // mCameraSource is null.
        createCameraSource();
        startCameraSource();
    }

    @Override
    public void onPictureTaken(byte[] data) {
        // The bytes are the picture data the camera source delivers; BitmapFactory decodes them.
        mCameraData = data;

        // The preview stops first, so no further frames can start new face locks while the file is
        // processed.
        if (mPreview != null) {
            mPreview.stop();
        }

        // If decoding fails, the null bitmap throws inside the try below, and the method then
        // returns without uploading.
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        try {
            localSaveFile = AppUtils
                    .createImageFile(AppUtils.getTempAlbumDir());
            FileOutputStream fos = new FileOutputStream(localSaveFile);
            // A full-quality JPEG is written first; Compressor then writes a second copy at
            // quality 40, and that copy is the file sent for upload.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            compressedImage = new Compressor(MobiApplication.getAppContext())
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setQuality(40)
                    .compressToFile(localSaveFile);
            fos.flush();
            fos.close();
            // The camera is released once the files exist, because the picture path no longer
            // needs it.
            stopCamera();
        } catch (Exception ex) {
            ExceptionHelper.HandleAndShowException(ex);
            Log.d(TAG, ex.getMessage(), ex);
            return;
        }
        uploadFileAndAuthenticate();
    }

    //region Facial Authentication
    private byte[] mCameraData;
    AlertDialog alertDialog;
    /**
     * Set to true at the start of uploadSuccess, so that method's finally block closes the dialog
     * on every path, early returns and caught exceptions included.
     */
    boolean canCloseDialog;
    private boolean PinAttempted = false;
    private String cachedResponseDataForPinAttempt = "";

    /**
     * Prepares the compressed picture for upload and hands it over to the picture listener.
     */
    private void uploadFileAndAuthenticate() {
        // compressedImage stays null when onPictureTaken failed before compressing, so nothing is
        // shown or sent.
        if (compressedImage == null) {
            return;
        }
        if (!CommonFunctions.isNullOrEmptyOrWhiteSpace(mServerName))
            AppUtils.showToastTransactionStatusMessage(getActivity(), getString(R.string.facialauthentication_progress, mServerName));
        // One generated name serves as both the given and the physical file name, for example an
        // ID followed by ".jpg".
        String faceImageFileName = CommonFunctions.getUniqueID() + ".jpg";
        // A missing compressed file ends the method before the progress indicator is shown.
        if (!compressedImage.isFile()) return;
        showProgress();
        StaffFacialAuthenticator.FacialAuthenticatorParam facialAuthenticatorParam = new StaffFacialAuthenticator.FacialAuthenticatorParam();
        facialAuthenticatorParam.deviceID = DataHelperDeviceRegistration.checkAndCreateCuraDeviceID();
        facialAuthenticatorParam.toUploadFileLocalPath = compressedImage.getAbsolutePath();
        facialAuthenticatorParam.givenFileName = faceImageFileName;
        facialAuthenticatorParam.physicalFileName = faceImageFileName;
        if (_listener != null) {
            // The dialog closes before the listener runs, so the listener's own UI is not covered
            // by it.
            closeDialog();
            _listener.onPictureTakenSuccess(facialAuthenticatorParam);
        }
    }

    /**
     * Static mapping that uses no dialog state; a null result gives an empty user object.
     * UserName, EmailAddress and DisplayName are decrypted with the shared crypt helper, numeric
     * IDs become strings, and the mobile number is always blank.
     */
    public static ResponseLoginUser getLoginUserObject(LoginFacialAuthenticatorResponseData result) {
        ResponseLoginUser loginUser = new ResponseLoginUser();
        if (result == null) return loginUser;
        CryptLib cryptLib = CryptHelper.getCryptLibObj();
        loginUser.setUserId(CommonFunctions.convertToString(result.UserID));
        loginUser.setUserName(cryptLib.decrypt(result.UserName));
        loginUser.setUserBranchID(CommonFunctions.convertToString(result.UserBranchID));
        loginUser.setUserOrganizationID(CommonFunctions.convertToString(result.UserOrganizationID));
        loginUser.setEmailAddress(cryptLib.decrypt(result.EmailAddress));
        loginUser.setMobileNumber("");
        loginUser.TokenID = result.AuthenticatedTokenID;
        loginUser.OrganizationName = result.OrganizationName;
        loginUser.UserDisplayName = cryptLib.decrypt(result.DisplayName);
        loginUser.UserLockPin = result.UserLockPin;
        return loginUser;
    }

    /**
     * Gson fills this reply by matching field names to JSON keys, so renaming a field breaks
     * parsing; only the first Result entry is read.
     */
    public static class LoginFacialAuthenticatorResponse {
        public ArrayList<LoginFacialAuthenticatorResponseData> Result;
        public ResponseStatus Status;

        public LoginFacialAuthenticatorResponse() {
        }

    }

    /**
     * Gson uses the no-argument constructor, so string fields that the JSON omits keep their ""
     * initial values, and missing ints stay 0.
     */
    public static class LoginFacialAuthenticatorResponseData {
        public String AuthenticatedTokenID;
        public int UserID;
        public String UserName;
        public int UserBranchID;
        public int UserOrganizationID;
        public int MobileUserLinkID;
        public String EmailAddress;
        public String MobileNumber;
        public String OrganizationName = "";
        public String DisplayName = "";
        public String UserType = "";
        public String ParentUserType = "";
        public String UserPermissions = "";
        public String UserLockPin = "";

        public LoginFacialAuthenticatorResponseData() {
        }
    }

    @Override
    public void uploadSuccess(String response) {
        canCloseDialog = true;
        try {
            // An empty or whitespace reply shows a retry toast, and the finally block still hides
            // progress and closes the dialog.
            if (CommonFunctions.isNullOrEmptyOrWhiteSpace(response)) {
                AppUtils.showToastTransactionStatusMessage(getActivity(), "Failed to complete the process. Please try again");
                return;
            }
            // Malformed JSON throws here and is handled by the catch block below.
            LoginFacialAuthenticatorResponse fileServerResponse = (new Gson()).fromJson(response, LoginFacialAuthenticatorResponse.class);
            if (fileServerResponse == null || fileServerResponse.Status == null) {
                AppUtils.showToastTransactionStatusMessage(getActivity(), getString(R.string.errorinprocess_tryagain));
                return;
            }
            // Because && binds tighter than ||, the failure flag is tested only together with
            // FA_NOFACEDETECT; FA_NORGSET, FA_ERRGETPERS and FA_NOUSER reach this branch whatever
            // the flag says.
            if ((!fileServerResponse.Status.isSuccess() && CommonFunctions.ifStringsSame(fileServerResponse.Status.getMessage(), "FA_NOFACEDETECT") || CommonFunctions.ifStringsSame(fileServerResponse.Status.getMessage(), "FA_NORGSET") || CommonFunctions.ifStringsSame(fileServerResponse.Status.getMessage(), "FA_ERRGETPERS") || CommonFunctions.ifStringsSame(fileServerResponse.Status.getMessage(), "FA_NOUSER"))) {
                AppUtils.showToastLongTransactionStatusMessage(getActivity(), getString(R.string.faceapierror));
                return;
            } else if (!fileServerResponse.Status.isSuccess()) {
                // The three account codes and the licensing code show their message and then fall
                // through to the success check, which is false, so the method ends in the finally
                // block.
                if (CommonFunctions.ifStringsSame(fileServerResponse.Status.getMessage(), "E001B")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), "Your account has been locked, Please seek administrator assistance");
                } else if (CommonFunctions.ifStringsSame(fileServerResponse.Status.getMessage(), "E001MD")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), "Mobile login has been disabled for this account, Please seek administrator assistance");
                } else if (CommonFunctions.ifStringsSame(fileServerResponse.Status.getMessage(), "E001IA")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), "Your account has been deactivated, Please seek administrator assistance");
                } else if (fileServerResponse.Status.getMessage().equals(WebServiceException.ERROR_CODE_LICENSINGVALIDATIONFAILED)) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), WebServiceException.ERROR_MESSAGE_LICENSEVALIDATIONFAILED);
                } else {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), getString(R.string.errorinprocess_tryagain));
                    return;
                }
            }
            if (fileServerResponse.Status.isSuccess()) {
                // A success with no results is treated as an error, because the code below needs
                // at least one entry.
                if (fileServerResponse.Result == null || fileServerResponse.Result.size() == 0) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), getString(R.string.errorinprocess_tryagain));
                    return;
                }
                LoginFacialAuthenticatorResponseData loginFacialAuthenticatorResponse = fileServerResponse.Result.get(0);
                if (sListener != null) {
                    // On success the status message carries the token, so it overwrites the
                    // result's own token before the listener receives it.
                    loginFacialAuthenticatorResponse.AuthenticatedTokenID = fileServerResponse.Status.getMessage();
                    sListener.FacialAuthSuccess(loginFacialAuthenticatorResponse);
                    return;
                }
            }
        } catch (Exception ex) {
            ExceptionHelper.HandleAndShowException(ex);
        } finally {
            // Runs on every exit from the try, so progress is always hidden and the dialog closed.
            hideProgress();
            if (canCloseDialog) {
                closeDialog();
            }
        }

    }

    /**
     * Does nothing before onCreateDialog has built the dialog.
     */
    private void closeDialog() {
        if (alertDialog != null)
            alertDialog.dismiss();
    }

    @Override
    public void uploadFailed() {
        closeDialog();
    }

    /**
     * Required by the shutter callback that takePicture passes; no shutter handling is done.
     */
    @Override
    public void onShutter() {
    }

    @Override
    public void uploading(long bytesSent, long filesize) {
    }

    //endregion
    //region Take Picture
    File localSaveFile;
    /**
     * Written by onPictureTaken and read by uploadFileAndAuthenticate.
     */
    File compressedImage;
    boolean isTakingPictureFailed;
    /**
     * Set when a qualifying face starts a lock, and cleared by a new face, a missing or finished
     * face, a failed delayed recheck, or 300 ms after takePicture.
     */
    boolean isFacePositionLocked;
    /**
     * Counts the locks taken; a delayed check whose lock was released and taken again since is
     * left to the check of the newer lock.
     */
    int facePositionLockCount;

    /**
     * mCameraSource must be set; otherwise the call throws, the exception is caught and
     * isTakingPictureFailed is set instead.
     */
    void takePicture() {
        try {
            mCameraSource.takePicture(this, this);
            isTakingPictureFailed = false;
        } catch (Exception ex) {
            isTakingPictureFailed = true;
            Log.d(TAG, ex.getMessage(), ex);
        }
        // The lock is cleared 300 ms later whether or not the picture was taken, so later
        // qualifying frames can start a new lock.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isFacePositionLocked = false;
            }
        }, 300);
    }
    //endregion

    //region Faceback Click
    public interface PictureTaken {
        void onPictureTakenSuccess(StaffFacialAuthenticator.FacialAuthenticatorParam facialAuthenticatorParam);

        void onPictureTakenFailed(boolean isTakingPictureFailed);
    }

    //endregion
    public interface ILoginByFaceDetectionDialog {
        void FacialAuthSuccess(LoginFacialAuthenticatorResponseData loginFacialAuthenticatorResponse);

        void FacialAuthFailed(LoginFacialAuthenticatorResponse loginFacialAuthenticatorResponse);
    }

    /**
     * Each tracker it creates draws on the same overlay and shares the dialog's lock fields.
     */
    private class GraphicFaceTrackerFactory implements MultiProcessor.Factory<Face> {
        @Override
        public Tracker<Face> create(Face face) {
            return new GraphicFaceTracker(mGraphicOverlay);
        }
    }

    private class GraphicFaceTracker extends Tracker<Face> {
        private FaceDetectorCameraOverlay mOverlay;
        private FaceGraphic mFaceGraphic;
        // The face as last seen; each frame brings a new Face, so an old one never changes.
        private Face mFace;

        /**
         * A fresh tracker starts unlocked, so a lock left from a previous face cannot block the
         * new one.
         */
        GraphicFaceTracker(FaceDetectorCameraOverlay overlay) {
            mOverlay = overlay;
            mFaceGraphic = new FaceGraphic(overlay);
            isFacePositionLocked = false;
        }

        /**
         * Start tracking the detected face instance within the face overlay.
         */
        @Override
        public void onNewItem(int faceId, Face item) {
            // A new face id releases any lock, and the delayed check from an earlier lock then
            // sees the flag cleared.
            isFacePositionLocked = false;
            mFaceGraphic.setId(faceId);
        }

        /**
         * Update the position/characteristics of the face within the overlay.
         */
        @Override
        public void onUpdate(Detector.Detections<Face> detectionResults, final Face face) {
            // Kept so the delayed runnable can recheck the face from the latest frame rather than
            // the one that started the lock.
            mFace = face;
            // Re-added on every update because onMissing and onDone remove it.
            mOverlay.add(mFaceGraphic);
            mFaceGraphic.updateFace(face);
            Log.d(TAG, "face position current w : " + face.getWidth() + ", h : " + face.getHeight());
            // Example: width 120, height 130, EulerY -3, EulerZ -1 qualifies; EulerY 2 does not,
            // because both angles must be between -5 and 0 inclusive, and a face under 100 on
            // either side fails too.
            if (face.getWidth() >= 100 && face.getHeight() >= 100 && face.getEulerY() >= -5 && face.getEulerY() <= 0 && face.getEulerZ() >= -5 && face.getEulerZ() <= 0 && !isFacePositionLocked) {
                Log.d(TAG, "face position locking... w : " + face.getWidth() + ", h : " + face.getHeight());
                Log.d(TAG, "face Eluer confirmed Y : " + face.getEulerY() + ", Z : " + face.getEulerZ());
                // Setting the flag stops later frames from scheduling more checks while this one
                // is pending.
                isFacePositionLocked = true;
                // Example: the first lock gets 1; if it is released and retaken, the count becomes
                // 2, and the pending runnable holding 1 returns at the check below.
                final int lock = ++facePositionLockCount;
                // After 1500 ms the face as last seen is checked again, so the lock must still hold
                // and the pose must still qualify at that point; otherwise the lock is released
                // and a later frame can try again.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lock != facePositionLockCount) {
                            return;
                        }
                        // The lock must still hold and the latest face must still pass the same
                        // size and angle tests as in onUpdate.
                        if (isFacePositionLocked && mFace.getWidth() >= 100 && mFace.getHeight() >= 100 && mFace.getEulerY() >= -5 && mFace.getEulerY() <= 0 && mFace.getEulerZ() >= -5 && mFace.getEulerZ() <= 0) {
                            Log.d(TAG, "face positing locked! taking picture now!  w : " + mFace.getWidth() + ", h : " + mFace.getHeight());

                            takePicture();
                        } else {
                            // Clearing the lock lets the next qualifying frame start a new 1500 ms
                            // wait.
                            isFacePositionLocked = false;
                        }
                    }
                }, 1500);
            }
        }

        /**
         * Hide the graphic when the corresponding face was not detected.  This can happen for
         * intermediate frames temporarily (e.g., if the face was momentarily blocked from
         * view).
         */
        @Override
        public void onMissing(Detector.Detections<Face> detectionResults) {
            // A face lost even briefly releases the lock, so the pending check will not take a
            // picture.
            isFacePositionLocked = false;
            mOverlay.remove(mFaceGraphic);
        }

        /**
         * Called when the face is assumed to be gone for good. Remove the graphic annotation from
         * the overlay.
         */
        @Override
        public void onDone() {
            // Same release as onMissing, for a face that is gone for good.
            isFacePositionLocked = false;
            mOverlay.remove(mFaceGraphic);
        }
    }
}
