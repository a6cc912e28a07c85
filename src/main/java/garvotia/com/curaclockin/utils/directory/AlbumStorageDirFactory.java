/*
 * Abstract strategy that maps an album name to its storage directory.
 */
package garvotia.com.curaclockin.utils.directory;

import java.io.File;

public abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
