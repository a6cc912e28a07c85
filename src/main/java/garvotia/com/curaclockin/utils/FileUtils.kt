package garvotia.com.curaclockin.utils

import android.content.Context

import java.io.File
import java.io.FileOutputStream

object FileUtils {

    /** This function copies a file from assets directory to cache directory.
     *  If target file already exists in cache directory, then it is not copied from assets directory.
     */
    @JvmStatic
    @Throws(java.io.IOException::class)
    fun getFileFromAssets(context: Context, fileName: String): File {
        // The cache file is named after the asset, so a fileName with subdirectories needs those
        // folders to exist under the cache dir first.
        val file = File(context.getCacheDir(), fileName)
        // An existing cached copy is returned as is, so a changed asset is not picked up until the
        // cache is cleared.
        if (file.exists()) {
            return file
        }

        try {
            FileOutputStream(file).use { outputStream ->
                context.assets.open(fileName).use { inputStream -> inputStream.copyTo(outputStream) }
            }
        } catch (e: Exception) {
            // A part-written copy would be taken as complete by the next call.
            file.delete()
            throw e
        }
        return file
    }
}
