package garvotia.com.curaclockin.controls.ImageLoaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.db.ImageStorageSQLiteHelper;
import garvotia.com.curaclockin.utils.CommonFunctions;
import garvotia.com.curaclockin.utils.CryptHelper;
import garvotia.com.curaclockin.utils.CryptLib;
import garvotia.com.curaclockin.utils.NetworkHelper;
import garvotia.com.curaclockin.webservice.ResponseStatus;
import garvotia.com.curaclockin.webservice.requestobject.Request;

/**
 * This class loads the encoded string (encrypted) image data (Base 64) and converts
 * them to an Image(bitmap) and places the image on the Image View passed.
 * 
 */
public class LoadEncryptedImage extends AsyncTask<String, Void, String> {

	private ImageView _ivPhoto;
	private String _imageURL;
	private Context _context;
	private IImageDownloaded _imageDownloadedListener;
	private String _callerIdentificationTag; // Must be unique for this caller,
												// else will conflict with
												// other caller's loading image
	private Object _callersParam;
	
	/**
	 * Set in doInBackground and read in onPostExecute. AsyncTask makes the background write
	 * visible on the UI thread.
	 */
	private boolean _hasImageCache;

	/**
	 * Removes every cached entry, including empty markers, so every image is fetched from the
	 * server on its next load.
	 */
	public static void clearCache(Context context) {
		if (context == null)
			return;
		try {
			ImageStorageSQLiteHelper dbImages = new ImageStorageSQLiteHelper(
					context);
			dbImages.deleteAll();
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Removes only this URL's entry, so its next load goes to the server again when online.
	 */
	public static void clearCacheOfURL(Context context, String ImageURL) {
		if (context == null)
			return;
		try {
			ImageStorageSQLiteHelper dbImages = new ImageStorageSQLiteHelper(
					context);
			dbImages.deleteIfKeyExists(ImageURL);
		} catch (Exception ex) {
		}
	}

	public LoadEncryptedImage(Context context, String ImageURL, ImageView ivPhoto) {
		_context = context;
		_ivPhoto = ivPhoto;
		_imageURL = ImageURL;		
	}
	
	/**
	 * With no ImageView, only the listener gets the bitmap. canProcessRequest rejects a task that
	 * has neither a view nor a listener.
	 */
	public LoadEncryptedImage(Context context, String ImageURL, String callerIdentificationTag, 
			IImageDownloaded imageDownloadedListener, Object callersParam) {
		_context = context;
		_imageURL = ImageURL;
		_callerIdentificationTag = callerIdentificationTag;	
		_imageDownloadedListener = imageDownloadedListener;
		_callersParam = callersParam;
	}

	@Override
	protected String doInBackground(String... params) {

		try {
			if (!canProcessRequest())
				return "";

			// check if there already image caches
			hasImageCache();

			// if yes hasImageCache, the cached image is loaded in onPostExecute
			if (_hasImageCache) {
				// no need for any more processing
				return "";
			}

			// if no hasImageCache, do downloading from web to display for now
			// and cache the image
			if (NetworkHelper.HasAppInOnlineMode) {
				// before making the call to download the image, add an empty
				// entry to the cache, so that further calls for the same image
				// made during the ongoing download find it as cached
				addEmptyDataToCache();

				// start the web call to download the image.
				return executeGet();
			} else {
				// Offline with no cached entry: the empty result makes onPostExecute put the URL
				// on the in-memory failed list and show the default image.
				return "";
			}

		} catch (Exception ex) {
			return "";
		}
	}

	@Override
	protected void onPostExecute(final String result) {

		if (!canProcessRequest())
			return;

		// A cached entry may be the empty marker from addEmptyDataToCache. loadImageFromCache then
		// sets nothing, so the view keeps the placeholder.
		if (_hasImageCache) {
			// just load the image cache if its there
			loadImageFromCache();
			return;
		}

		// An empty result comes from being offline, a timeout, an HTTP error status or a read
		// failure. All of them end in the else branch.
		if (!CommonFunctions.isNullOrEmpty(result)) {
			doDisplayImage(result);
		}
		else{
			// couldnt get the image, display the default person image
			addImageToCache("");
			displayDefaultImage();
		}
	}

	protected void onProgressUpdate(Integer... values) {
	}
	
	/**
	 * do validation and initiations, to make sure that the processing for this
	 * image downloading can be continued with specified context value
	 * 
	 * @return
	 */
	private boolean canProcessRequest() {
		if (_context == null)
			return false;
		if (_ivPhoto == null && _imageDownloadedListener == null)
			return false;
	
		return true;
	}

	/**
	 * Do the GET call to fetch the image from server
	 * @return the whole json string as obtained from the server for this call
	 * 
	 * the image could be fetched from the result by invoking doDisplayImage method
	 */
	public String executeGet() {
		// Priority 4 is one below Thread.NORM_PRIORITY (5). This applies to the pool thread that
		// runs this task.
		Thread.currentThread().setPriority(4);
		try {
			// _imageURL is the query string itself. It is appended after "?" without encoding.
			String url = Request.getJSON_END_URL() + "/ResidentService.svc/GetImage?"	+ _imageURL;
			URL requestUrl = new URL(url);
			HttpURLConnection con = (HttpURLConnection) requestUrl.openConnection();

			// optional default is GET
			con.setRequestMethod("GET");

			// connection timeout
			con.setConnectTimeout(5 * 1000);
			// Connecting and reading each wait at most 5 * 1000 = 5000 ms. A timeout throws and
			// yields "".
			con.setReadTimeout(5 * 1000);

			// make the connection
			con.connect();
			
			// For an error status, HttpURLConnection throws from getInputStream, so the catch
			// returns "".
			InputStream is = con.getInputStream();
			return readStream(is);

		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * this method assumes that the jsonePayload stream is a simple GET url
	 * retrieved and already converted to string. This method converts thais
	 * string to Image display, if it contains any
	 * 
	 * @param jsonString
	 */
	private void doDisplayImage(String jsonString) {
		try {

			// Parse the data to encrypted image
			Gson gson = new Gson();
			// Gson maps the JSON keys Status and Result onto the same-named fields. Only Result is
			// checked; Status is not read.
			ImageResponseItem imgResponse = gson.fromJson(jsonString,
					ImageResponseItem.class);
			if (imgResponse == null
					|| CommonFunctions.isNullOrEmpty(imgResponse.getResult())) {
				// display default image

				// caching the failed data, so to avoid the re-try
				addImageToCache("");
				displayDefaultImage();
				return;
			}

			// decrypt the image result from server, to display as image
			CryptLib cryptLibObj = CryptHelper.getCryptLibObj();
			// The still-encrypted text is what gets cached, so every cache load decrypts it again.
			String resultToDecrypt = CommonFunctions
					.convertToString(imgResponse.getResult());
			String decryptedImage = cryptLibObj.decrypt(resultToDecrypt);

			byte[] imageAsBytes;
			imageAsBytes = Base64.decode(decryptedImage, Base64.DEFAULT);

			Bitmap bmp = BitmapFactory.decodeByteArray(imageAsBytes, 0,
					imageAsBytes.length);
			// This runs from onPostExecute on the UI thread, so the view is set directly.
			if (_ivPhoto != null) {
				_ivPhoto.setImageBitmap(bmp);
			}

			// Now cache the image as encrypted string in the database

			addImageToCache(resultToDecrypt);

			if (_imageDownloadedListener != null)
				_imageDownloadedListener.ImageDownloaded(_callerIdentificationTag, bmp, _callersParam);
		} catch (Exception ex) {
			displayDefaultImage();
		}
	}

	private void addImageToCache(String imageAsEncryptedBase64Str) {
		try {
			// if null or blank is given to be saved, then it is just added to
			// the in-memory failed list of the process instead of the cache,
			// so the default image is displayed instead of a blank one
			if (CommonFunctions
					.isNullOrEmptyOrWhiteSpace(imageAsEncryptedBase64Str)) {
				MobiApplication.failedImagesToDownload.add(_imageURL);
			} else {
				ImageStorageSQLiteHelper dbImages = new ImageStorageSQLiteHelper(
						_context);
				dbImages.insertKeyValue(_imageURL, imageAsEncryptedBase64Str);
			}

		} catch (Exception ex) {
		}
	}

	private void addEmptyDataToCache() {
		try {
			ImageStorageSQLiteHelper dbImages = new ImageStorageSQLiteHelper(
					_context);
			// insertIfNotExists keeps an existing value. If the download then fails, this ""
			// marker stays in the database, because failures go only to the in-memory list. Later
			// requests for the URL therefore take the cache path.
			dbImages.insertIfNotExists(_imageURL, "");
		} catch (Exception ex) {
		}
	}

	private void hasImageCache() {

		try {
			ImageStorageSQLiteHelper dbImages = new ImageStorageSQLiteHelper(
					_context);
			_hasImageCache = dbImages.isImageURLAlreadyExists(_imageURL);
		} catch (Exception ex) {
			_hasImageCache = false;
		}
	}

	/**
	 * Load the stored cache image
	 * */
	private void loadImageFromCache() {

		try {
			ImageStorageSQLiteHelper dbImages = new ImageStorageSQLiteHelper(
					_context);
			String cachedEncryptedImage = dbImages.fetchImageString(_imageURL);
			if (!CommonFunctions.isNullOrEmpty(cachedEncryptedImage)) {

				// decrypt
				CryptLib cryptLibObj = CryptHelper.getCryptLibObj();
				String imageAsBase64Plain = cryptLibObj.decrypt(cachedEncryptedImage);

				byte[] imageAsBytes;
				imageAsBytes = Base64.decode(imageAsBase64Plain, Base64.DEFAULT);

				final Bitmap bmp = BitmapFactory.decodeByteArray(imageAsBytes,
						0, imageAsBytes.length);
				
				// set the result in handler as UI changes are required to be submitted to the UI thread. 
				Handler mainHandler = new Handler();
				Runnable myRunnable = new Runnable() {
					public void run() {
						if (_ivPhoto != null) {
							_ivPhoto.setImageBitmap(bmp);
						}
					}
				};
				mainHandler.post(myRunnable);
				
				
				// The listener is called on the thread running onPostExecute. It gets the caller's
				// tag and param back unchanged.
				if (_imageDownloadedListener != null)
					_imageDownloadedListener.ImageDownloaded(_callerIdentificationTag, bmp, _callersParam);
			}
		} catch (Exception ex) {
		}
	}

	public void displayDefaultImage(){
		try{
			if (_ivPhoto != null){
				_ivPhoto.setImageResource(R.drawable.imageplaceholderperson);
			}
		}
		catch(Exception e){}	
	}
	
	/**
	 * read given input stream as string to do method processing
	 * 
	 * @param in
	 * @return
	 */
	private String readStream(InputStream in) {
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(in));
			StringBuilder response = new StringBuilder();
			String line;
			// readLine strips line breaks, so a multi-line body is joined without them. This is
			// harmless for JSON.
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			if (in != null)
				in.close();
			return response.toString();
		} catch (Exception e) {
			return "";
		}
	}

	// region inner classes
	public class ImageResponseItem {
		ResponseStatus Status;
		String Result;

		public ResponseStatus getStatus() {
			return Status;
		}

		public void setStatus(ResponseStatus value) {
			this.Status = value;
		}

		public String getResult() {
			return Result;
		}

		public void setResult(String value) {
			this.Result = value;
		}
	}

	public interface IImageDownloaded {
		/**
		 * The tag and param are passed back as given, so one listener can tell several callers'
		 * images apart.
		 */
		void ImageDownloaded(String callersTag, Bitmap downloadedImage, Object callerParam);
	}
	// endregion

	// Marks the image URL so that the server returns the not optimized image
	public static String getNotOptimizedImageURL(String oldImageURL) {
		oldImageURL = CommonFunctions.convertToString(oldImageURL);
		
		String searchIdentifier = "RecordID=";
		
		// Every occurrence is replaced. For example, "RecordID=12" becomes
		// "RecordID={REQUIRENOTOPTIMIZEDIMAGE}12". A URL without "RecordID=" is returned
		// unchanged.
		return oldImageURL.replace(searchIdentifier, searchIdentifier + "{REQUIRENOTOPTIMIZEDIMAGE}");
	}
}
