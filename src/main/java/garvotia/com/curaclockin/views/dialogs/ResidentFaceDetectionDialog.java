/*
 * Runs the front camera through a face detector inside a full-screen dialog, waits until one face
 * stays large and close to frontal, takes a picture and gives the saved JPEG to a listener as an
 * upload parameter. The camera source is built when the dialog is created or when a permission is
 * granted, starts on resume, stops on pause and is released after the picture or on destroy.
 * Detector callbacks set the shared lock flag and counter, and delayed checks on the main thread
 * read them to decide whether to capture. The picture callback saves and re-compresses the image
 * and then builds the parameter. The uploader callbacks parse a JSON reply and either pass the
 * resident to sListener or show an error toast.
 */
package garvotia.com.curaclockin.views.dialogs;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.MobiDialog;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.controls.FaceDetectorCameraOverlay;
import garvotia.com.curaclockin.controls.FaceDetectorCameraSurfacePreview;
import garvotia.com.curaclockin.controls.FaceGraphic;
import garvotia.com.curaclockin.utils.AppUtils;
import garvotia.com.curaclockin.utils.CameraHelper;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.DataHelperDeviceRegistration;
import garvotia.com.curaclockin.utils.ExceptionHelper;
import garvotia.com.curaclockin.utils.ResidentFacialAuthenticator;
import garvotia.com.curaclockin.utils.RunTimePermissionHelper;
import garvotia.com.curaclockin.utils.ScalingUtilities;
import garvotia.com.curaclockin.utils.iFileUploader;
import garvotia.com.curaclockin.webservice.WebServiceException;
import garvotia.com.curaclockin.webservice.responseobject.ResponseResidentFaceAuth;

/**
 * Passes itself as the permission callback, as both camera callbacks and as the uploader callback,
 * so each of those flows comes back into this dialog.
 */
public class ResidentFaceDetectionDialog extends MobiDialog implements RunTimePermissionHelper.IRunTimePermissionHelper, CameraSource.PictureCallback, CameraSource.ShutterCallback, iFileUploader {
    public static final String TAG = "ResidentFaceDetectionDialog";


    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    static final String EXTRA_SERVERURL = "EXTRA_SERVERURL";
    static final String EXTRA_SERVERNAME = "EXTRA_SERVERNAME";
    /**
     * Request code handed to the Play services error dialog in startCameraSource.
     */
    private static final int RC_HANDLE_GMS = 9001;
    private FaceDetectorCameraSurfacePreview mPreview;
    private FaceDetectorCameraOverlay mGraphicOverlay;
    /**
     * Stays null when a permission or the front camera is missing, and is set back to null after a
     * failed start; startCameraSource and stopCamera check for null before using it.
     */
    private CameraSource mCameraSource = null;
    private String mServerName;
    /**
     * Full-quality JPEG that onPictureTaken writes first; the compressed copy is made from it.
     */
    File localSaveFile;
    /**
     * Compressed copy of the picture; its path is what the listener receives.
     */
    File compressedImage;

    /**
     * Static, so every instance reports to the same listener; when it is null, a successful reply
     * only closes the dialog.
     */
    public static ILoginByFaceDetectionDialog sListener;

    /**
     * Static receiver of the upload parameter; uploadFileAndAuthenticate closes the dialog only
     * when this is set.
     */
    public static PictureTaken _listener;

    /**
     * Shared by all trackers: set when a good face starts its 1.5 s wait, and cleared when the
     * face goes missing or is done, when the delayed recheck fails, or 300 ms after a picture is
     * taken.
     */
    boolean isFacePositionLocked;
    /**
     * Counts the locks taken; a delayed check whose lock was released and taken again since is
     * left to the check of the newer lock.
     */
    int facePositionLockCount;
    /**
     * Set by takePicture from whether the capture request threw.
     */
    boolean isTakingPictureFailed;
    AlertDialog alertDialog;
    /**
     * Read in the finally block of uploadSuccess to decide whether the dialog is dismissed.
     */
    boolean canCloseDialog = true;
    LottieAnimationView lottieLoading;

    /**
     * Values are kept in the arguments Bundle so they come back when the fragment is recreated.
     */
    public static ResidentFaceDetectionDialog newInstance(String serverName, String serverUrl) {
        Bundle args = new Bundle();
        args.putString(EXTRA_SERVERNAME, serverName);

        args.putString(EXTRA_SERVERURL, serverUrl);
        ResidentFaceDetectionDialog fragment = new ResidentFaceDetectionDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public ResidentFaceDetectionDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both arguments pass through CommonFunctions.convertToString; only the server name is
        // kept, for the progress toast in uploadFileAndAuthenticate.
        String argUrl = CommonFunctions.convertToString(getArguments().getString(EXTRA_SERVERURL));
        mServerName = CommonFunctions.convertToString(getArguments().getString(EXTRA_SERVERNAME));

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_resident_facedetection, null);

        progressbarcontrol = view.findViewById(R.id.progressbarcontrol);
        mPreview = view.findViewById(R.id.preview);
        mGraphicOverlay = view.findViewById(R.id.faceOverlay);
        lottieLoading = view.findViewById(R.id.lottieLoading);
        lottieLoading.setVisibility(View.GONE);
        // The camera source is built before the dialog is returned so that onResume has something
        // to start; without permissions it stays null until runTimePermissionGranted.
        createCameraSource();

        builder.setView(view);
        alertDialog = builder.create();
        return alertDialog;
    }

    // builds the face detector and the front camera source once permissions are granted
    private void createCameraSource() {
        // This dialog is passed as the callback, and its runTimePermissionGranted repeats creation
        // and start.
        RunTimePermissionHelper rtHelper = new RunTimePermissionHelper();
        boolean hasCameraPermission = rtHelper.hasPermission(this, getActivity(), Manifest.permission.CAMERA);
        boolean hasWriteStoragePermission = rtHelper.hasPermission(this, getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both permissions are needed; if either is missing, mCameraSource stays null and
        // startCameraSource does nothing.
        if (!(hasCameraPermission && hasWriteStoragePermission)) {
            return;
        }
        if (!CameraHelper.isFrontCameraPresent()) {
            Toast.makeText(getActivity(), "Requires front camera to use this feature.", Toast.LENGTH_LONG).show();
            return;
        }

        Context context = getActivity().getApplicationContext();

        // Accurate mode with landmarks gives the Euler angles the tracker tests, and
        // prominent-face-only mode limits detection to the main face in view.
        FaceDetector detector = new FaceDetector.Builder(context)
                .setMode(FaceDetector.ACCURATE_MODE)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setClassificationType(FaceDetector.NO_CLASSIFICATIONS)
                .setProminentFaceOnly(true)
                .build();
        // The MultiProcessor asks the factory for a tracker for each new face id and sends that
        // face's updates to it.
        detector.setProcessor(
                new MultiProcessor.Builder<>(new GraphicFaceTrackerFactory())
                        .build());

        if (!detector.isOperational()) {
            // the detector detects no faces until its native library is available
            Log.w(TAG, "Face detector dependencies are not yet available.");
        }

        // Face sizes come in frame pixels, so the tracker's 100-pixel minimum is measured against
        // this requested 320x240 preview: about a third of the frame width.
        mCameraSource = new CameraSource.Builder(context, detector)
                .setFacing(CameraSource.CAMERA_FACING_FRONT)
                .setRequestedFps(10.0f)
                .setRequestedPreviewSize(320, 240)
                .build();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the dialog fills the screen and sits at the top.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        startCameraSource();
    }

    //==============================================================================================
    // Camera Source Preview
    //==============================================================================================

    /**
     * Starts or restarts the camera source, if it exists.
     */
    private void startCameraSource() {

        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity().getApplicationContext());
        // The error dialog is shown, but starting the camera is still attempted.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, RC_HANDLE_GMS);
            dlg.show();
        }

        if (mCameraSource != null) {
            try {
                // On an IOException the source is released and nulled, so it comes back only
                // through createCameraSource in runTimePermissionGranted.
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Stops the camera preview.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Stops only the preview; the camera source itself is released in onDestroy or after a
        // picture.
        if (mPreview != null) {
            mPreview.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCamera();
    }

    /**
     * Exceptions from release are ignored, and the field is not cleared.
     */
    private void stopCamera() {
        try {

            if (mCameraSource != null) {
                mCameraSource.release();
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Callback for the outcome parsed in uploadSuccess; success carries the resident details from
     * the reply.
     */
    public interface ILoginByFaceDetectionDialog {
        public void FacialAuthSuccess(ResponseResidentFaceAuth.ResidentDetails response);

        public void FacialAuthFailed(ResponseResidentFaceAuth response);

    }

    /**
     * Receives the parameter built in uploadFileAndAuthenticate once the picture is saved.
     */
    public interface PictureTaken {
        void onPictureTakenSuccess(ResidentFacialAuthenticator.FacialAuthenticatorParam result);

        void onPictureTakenFailed(boolean isTakingPictureFailed);
    }

    //==============================================================================================
    // Graphic Face Tracker
    //==============================================================================================

    /**
     * Tracks a single face, draws it on the overlay and takes a picture once the face
     * has been held in a good position.
     */
    private class GraphicFaceTracker extends Tracker<Face> {
        private FaceDetectorCameraOverlay mOverlay;
        private FaceGraphic mFaceGraphic;
        // The face as last seen; each frame brings a new Face, so an old one never changes.
        private Face mFace;


        /**
         * Clears the shared lock so that a newly created tracker never inherits a lock from an
         * earlier face.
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
            // A new face id starts unlocked, so its own good frame begins a fresh wait.
            isFacePositionLocked = false;
            mFaceGraphic.setId(faceId);
        }

        /**
         * Update the position/characteristics of the face within the overlay.
         */
        @Override
        public void onUpdate(Detector.Detections<Face> detectionResults, Face face) {
            // Kept so the delayed check tests the latest frame rather than the frame that started
            // the lock.
            mFace = face;
            // Adding on every update brings the graphic back after onMissing removed it.
            mOverlay.add(mFaceGraphic);
            mFaceGraphic.updateFace(face);
            Log.d(TAG, "face position current w : " + face.getWidth() + ", h : " + face.getHeight());
            // Example: a face of 120x130 with eulerY -3 and eulerZ -2 passes and locks; eulerY 2
            // or a width of 90 fails, because both angles must lie between -5 and 0 and both sides
            // must be at least 100.
            if (face.getWidth() >= 100f && face.getHeight() >= 100f
                    && face.getEulerY() >= -5 && face.getEulerY() <= 0 && face.getEulerZ() >= -5 && face.getEulerZ() <= 0
                    && !isFacePositionLocked) {

                Log.d(TAG, "face position locking... w : " + face.getWidth() + ", h : " + face.getHeight());
                Log.d(TAG, "face Eluer confirmed Y : " + face.getEulerY() + ", Z : " + face.getEulerZ());
                isFacePositionLocked = true;
                // Example: the counter goes from 1 to 2, and this check keeps 2; if the face is
                // lost and relocks before 1.5 s pass, the counter becomes 3 and this check stands
                // down.
                final int lock = ++facePositionLockCount;

                // Waits 1.5 seconds on the main thread and then checks the face as last seen. The
                // picture is taken only if this lock still holds and the face is still in a good
                // position, so a face that merely passes through the window is not captured.
                Handler handler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // A newer lock has its own pending check, so this one returns without
                        // touching the flag.
                        if (lock != facePositionLockCount) {
                            return;
                        }
                        // Repeats the same size and angle bounds on the last seen face; a cleared
                        // flag means the face went missing during the wait.
                        if (!(isFacePositionLocked && mFace.getWidth() >= 100f && mFace.getHeight() >= 100f
                                && mFace.getEulerY() >= -5 && mFace.getEulerY() <= 0 && mFace.getEulerZ() >= -5 && mFace.getEulerZ() <= 0)) {

                            // Clearing the flag lets the next good frame start a new wait.
                            isFacePositionLocked = false;
                            return;
                        }

                        Log.d(TAG, "face positing locked! taking picture now!  w : " + mFace.getWidth() + ", h : " + mFace.getHeight());

                        takePicture();
                    }
                };
                // Delay in milliseconds; it must pass with the flag still set and the face still
                // in bounds.
                handler.postDelayed(myRunnable, 1500);


            }//face result is good


        }

        /**
         * Hide the graphic when the corresponding face was not detected.  This can happen for
         * intermediate frames temporarily (e.g., if the face was momentarily blocked from
         * view).
         */
        @Override
        public void onMissing(Detector.Detections<Face> detectionResults) {
            // Clearing the lock makes any pending delayed check return without taking a picture.
            isFacePositionLocked = false;
            mOverlay.remove(mFaceGraphic);
        }

        /**
         * Called when the face is assumed to be gone for good. Remove the graphic annotation from
         * the overlay.
         */
        @Override
        public void onDone() {
            // Same reset as onMissing, so a pending check for this face does nothing.
            isFacePositionLocked = false;
            mOverlay.remove(mFaceGraphic);
        }
    }

    /**
     * Factory for creating a face tracker to be associated with a new face.  The multiprocessor
     * uses this factory to create face trackers as needed -- one for each individual.
     */
    private class GraphicFaceTrackerFactory implements MultiProcessor.Factory<Face> {
        @Override
        public Tracker<Face> create(Face face) {

            // Every tracker draws on the same overlay and shares the dialog's lock fields.
            return new GraphicFaceTracker(mGraphicOverlay);
        }
    }


    //==============================================================================================
    // Picture taker...
    //==============================================================================================
    @Override
    public void runTimePermissionGranted(String permissionGranted) {
        // Runs once for each granted permission; createCameraSource keeps returning early until
        // both permissions are held.
        createCameraSource();
        startCameraSource();
    }

    @Override
    public void onPictureTaken(byte[] data) {
        // Stopping the preview first ends the frames, so no new lock starts while the picture is
        // processed.
        if (mPreview != null) {
            mPreview.stop();
        }

        // The camera delivers JPEG bytes, which are decoded so they can be re-encoded into the
        // temp file.
        Bitmap rawBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        try {
            localSaveFile = AppUtils.createImageFile(AppUtils.getTempAlbumDir());
            FileOutputStream out = new FileOutputStream(localSaveFile);

            rawBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // Compressor writes a new file from localSaveFile, and compressedImage points to that
            // new file.
            compressedImage = new Compressor(MobiApplication.getAppContext())
                    .setCompressFormat(Bitmap.CompressFormat.JPEG).setQuality(100)
                    .compressToFile(localSaveFile);

            out.flush();
            out.close();
            // The camera is released after a save, so this dialog takes no further pictures.
            stopCamera();

        } catch (Exception ex) {
            // On failure nothing is handed on and the listener is not called.
            ExceptionHelper.HandleAndShowException(ex);
            Log.d(TAG, ex.getMessage(), ex);
            return;
        }

        uploadFileAndAuthenticate();

    }

    /**
     * Builds the upload parameter for the compressed picture and passes it to _listener; no
     * request is sent from here.
     */
    private void uploadFileAndAuthenticate() {
        if (compressedImage == null) {
            return;
        }
        // The progress toast is shown only when a server name was given.
        if (!CommonFunctions.isNullOrEmptyOrWhiteSpace(mServerName)) {
            String strMessage = this.getString(R.string.facialauthentication_progress, mServerName);
            AppUtils.showToastTransactionStatusMessage(getActivity(), strMessage);
        }

        // One unique name serves as both the given and the physical file name.
        String filename = CommonFunctions.getUniqueID() + ".jpg";


        // Returns before the progress indicator is shown if the compressed file is not a regular
        // file.
        if (compressedImage.isFile() == false) {
            return;
        }


        showProgress();
        //create parameter...
        ResidentFacialAuthenticator.FacialAuthenticatorParam param = new ResidentFacialAuthenticator.FacialAuthenticatorParam();
        param.deviceID = DataHelperDeviceRegistration.checkAndCreateCuraDeviceID();
        param.toUploadFileLocalPath = compressedImage.getAbsolutePath();
        param.givenFileName = filename;
        param.physicalFileName = filename;

        // The dialog is dismissed before the listener receives the parameter.
        if (ResidentFaceDetectionDialog._listener != null) {
            closeDialog();
            ResidentFaceDetectionDialog._listener.onPictureTakenSuccess(param);
        }
    }


    /**
     * Every return inside the try still runs the finally block, so progress is hidden and the
     * dialog closes on each path.
     */
    @Override
    public void uploadSuccess(String response) {


        canCloseDialog = true;
        try {

            if (CommonFunctions.isNullOrEmptyOrWhiteSpace(response)) {
                AppUtils.showToastTransactionStatusMessage(getActivity(), "Failed to complete the process. Please try again");
                return;
            }

            // A malformed reply throws here and is shown by ExceptionHelper in the catch below.
            ResponseResidentFaceAuth fbdObject = new Gson().fromJson(response, ResponseResidentFaceAuth.class);

            if (fbdObject == null || fbdObject.status == null) {
                AppUtils.showToastTransactionStatusMessage(getActivity(), this.getString(R.string.errorinprocess_tryagain));
                return;
            } else if (fbdObject.status.isSuccess() == false &&
                    CommonFunctions.ifStringsSame(fbdObject.status.getMessage(), "FA_NOFACEDETECT") ||
                    CommonFunctions.ifStringsSame(fbdObject.status.getMessage(), "FA_NORGSET") ||
                    CommonFunctions.ifStringsSame(fbdObject.status.getMessage(), "FA_ERRGETPERS") ||
                    CommonFunctions.ifStringsSame(fbdObject.status.getMessage(), "FA_NOUSER")) {
                AppUtils.showToastLongTransactionStatusMessage(getActivity(), this.getString(R.string.faceapierror));
                return;
            } else if (fbdObject.status.isSuccess() == false) {
                if (CommonFunctions.ifStringsSame(fbdObject.status.getMessage(), "E001B")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), "Your account has been locked, Please seek administrator assistance");
                } else if (CommonFunctions.ifStringsSame(fbdObject.status.getMessage(), "E001MD")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), "Mobile login has been disabled for this account, Please seek administrator assistance");
                } else if (CommonFunctions.ifStringsSame(fbdObject.status.getMessage(), "E001IA")) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), "Your account has been deactivated, Please seek administrator assistance");
                } else if (fbdObject.status.getMessage().equals(WebServiceException.ERROR_CODE_LICENSINGVALIDATIONFAILED)) {

                    AppUtils.showToastTransactionStatusMessage(getActivity(), WebServiceException.ERROR_MESSAGE_LICENSEVALIDATIONFAILED);
                } else {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), this.getString(R.string.errorinprocess_tryagain));
                    return;
                }
            }

            // Success needs resident details; without them the reply counts as an error.
            if (fbdObject.status.isSuccess()) {
                if (fbdObject.residentDetails == null) {
                    AppUtils.showToastTransactionStatusMessage(getActivity(), this.getString(R.string.errorinprocess_tryagain));
                    return;
                } else {
                    if (ResidentFaceDetectionDialog.sListener != null) {
                        ResidentFaceDetectionDialog.sListener.FacialAuthSuccess(fbdObject.residentDetails);
                    }
                }
            }

        } catch (Exception ex) {
            ExceptionHelper.HandleAndShowException(ex);
        } finally {
            // Runs after both returns and exceptions.
            hideProgress();
            if (canCloseDialog) {
                closeDialog();
            }
        }
    }

    /**
     * The null check covers calls made before onCreateDialog has built the dialog.
     */
    private void closeDialog() {

        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }


    @Override
    public void uploading(long currentUploadSize, long totalSize) {

    }

    @Override
    public void uploadFailed() {
        // A failed upload closes the dialog without a message.
        closeDialog();
    }

    @Override
    public void onShutter() {

    }

    /**
     * This dialog serves as both shutter and picture callback, so the saved picture continues in
     * onPictureTaken; a null camera source or a failed request throws and only sets the failure
     * flag.
     */
    void takePicture() {
        try {
            mCameraSource.takePicture(this, this);
            isTakingPictureFailed = false;
        } catch (Exception ex) {
            isTakingPictureFailed = true;
            Log.d(TAG, ex.getMessage(), ex);
        }

        Handler handler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                isFacePositionLocked = false;
            }

        };
        // 300 ms later the lock is cleared whatever the outcome, so a face still in position can
        // start another 1.5 s wait.
        handler.postDelayed(myRunnable, 300);

    }

    /**
     * Returns the original path when the image already fits the bounds or when scaling fails;
     * otherwise it returns the path of the scaled copy.
     */
    private String decodeFile(String path, int desiredWidth, int desiredHeight) {
        String scaledImagePath = null;
        Bitmap scaledBitmap = null;

        try {
            // Decode image
            Bitmap unscaledBitmap = ScalingUtilities.decodeFile(path, desiredWidth, desiredHeight, ScalingUtilities.ScalingLogic.FIT);

            // Example: a decoded 800x600 image with 800x600 bounds is not scaled and its path
            // comes back unchanged.
            if (!(unscaledBitmap.getWidth() <= desiredWidth && unscaledBitmap.getHeight() <= desiredHeight)) {
                // Scale image
                scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, desiredWidth, desiredHeight, ScalingUtilities.ScalingLogic.FIT);
            } else {
                unscaledBitmap.recycle();
                return path;
            }

            // Store to tmp file

            String externalStoragePath = Environment.getExternalStorageDirectory().toString();
            // The folder and file name are fixed, so each call overwrites the copy from the last
            // call.
            File tempFolder = new File(externalStoragePath + "/TMMFOLDER");
            if (!tempFolder.exists()) {
                tempFolder.mkdir();
            }

            String tempFileName = "tmp.png";

            File tempFile = new File(tempFolder.getAbsolutePath(), tempFileName);

            scaledImagePath = tempFile.getAbsolutePath();
            try {

                FileOutputStream fos = new FileOutputStream(tempFile);
                // Re-encoded as JPEG at quality 40 to keep the scaled copy small.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);

                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            scaledBitmap.recycle();
        } catch (Throwable e) {
        }

        // Stays null when an error came before the temp path was set, which leads back to the
        // original path.
        if (scaledImagePath == null) {
            return path;
        }
        return scaledImagePath;

    }

}
