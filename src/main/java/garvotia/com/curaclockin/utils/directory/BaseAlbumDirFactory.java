/*
 * Uses the album name itself as the directory path, whether relative or absolute.
 */
package garvotia.com.curaclockin.utils.directory;

import java.io.File;

public final class BaseAlbumDirFactory extends AlbumStorageDirFactory {

	@Override
	public File getAlbumStorageDir(String albumName) {

		return new File(albumName);
	}
}
