/*
 * Puts the album in a subdirectory named after it, inside the app's external Pictures files
 * directory; nothing is created on disk here.
 */
package garvotia.com.curaclockin.utils.directory;

import android.os.Environment;

import java.io.File;

import garvotia.com.curaclockin.MobiApplication;

public final class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {

		return new File(MobiApplication.getAppContext()
				.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				albumName);
	}

}
