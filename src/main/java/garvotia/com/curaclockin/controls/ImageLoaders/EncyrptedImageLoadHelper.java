package garvotia.com.curaclockin.controls.ImageLoaders;

import android.content.Context;
import android.widget.ImageView;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.utils.CommonFunctions;

/**
 * Loading the images of encrypted form, at the same time this viewer loader avoids re-trying of failed images.
 * If failed even once to download, then the image URL is kept in a temporary in-memory list, and never tried 
 * to download again until the app gets killed completely or a new loader helper is created, which clears that list.
 */
public class EncyrptedImageLoadHelper {

	private Context _context;

	/**
	 * Every new helper clears the process-wide failed list, so URLs that failed before are tried
	 * again through any helper, not only this one.
	 */
	public EncyrptedImageLoadHelper() {
		_context = MobiApplication.getAppContext();

		// always clear the failed images to-download
		MobiApplication.failedImagesToDownload.clear();
	}

	/**
	 * The placeholder is set before the failed-list check, so a URL that failed before still
	 * replaces whatever the view showed earlier.
	 */
	public synchronized void displayImage(String ImageURL, ImageView ivTarget) {
		try {

			if (_context == null || ivTarget == null
					|| CommonFunctions.isNullOrEmpty(ImageURL))// error check
				return;

			// show the placeholder until the image is loaded
			ivTarget.setImageResource(R.drawable.imageplaceholderperson);

			// check if failed once then try not to re-try
			if (MobiApplication.failedImagesToDownload.contains(ImageURL))
				return;

			LoadEncryptedImage downloader = new LoadEncryptedImage(_context,
					ImageURL, ivTarget);

			// Exceptions are swallowed here, so a failure to start the task leaves the placeholder
			// showing.
			downloader.executeOnExecutor(
					MyThreadingConstant.IMAGEDOWNLOAD_THREAD_POOL_EXECUTOR,
					new String[] {});
		} catch (Exception ex) {
		}
	}
}
