/*
 * Callback for upload progress in bytes, for failure, and for the uploaded file path.
 */
package garvotia.com.curaclockin.utils;

public interface iFileUploader
{
	public void uploading(long bytesRead, long totalSize);
	public void uploadFailed();
	public void uploadSuccess(String uploadedFilePath);
}
