/*
 * Builds a multipart/form-data request by hand on a background thread: the text fields, then one
 * JPEG file part, then the closing boundary, streamed with a length worked out in advance.
 * Subclasses fill the protected fields map in their constructors, before execute, because
 * doInBackground reads it once. After each chunk of the file is written, progress is published and
 * delivered to iFileUploader.uploading on the main thread. onPostExecute calls uploadSuccess with
 * the reply text, or uploadFailed when the result is null, which covers non-200 replies and any
 * exception.
 */
package garvotia.com.curaclockin.utils;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import garvotia.com.curaclockin.webservice.requestobject.Request;

/**
 * Posts a picture with its text fields as multipart/form-data to a ResidentService method, and
 * reports progress and the reply body through iFileUploader on the main thread.
 */
abstract class FacialAuthenticatorUploadTask extends AsyncTask<Void, Long, String> {

    private static final String LINE_END = "\r\n";

    private iFileUploader uploader;
    private String methodName;
    private String filePath;
    private String fileName;
    /**
     * Text parts in sending order; null values are left out.
     */
    protected LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();

    FacialAuthenticatorUploadTask(String methodName, String filePath, String fileName, iFileUploader uploader) {
        this.methodName = methodName;
        this.filePath = filePath;
        this.fileName = fileName;
        this.uploader = uploader;
    }

    @Override
    protected String doInBackground(Void... params) {
        InputStream fileStream = null;
        try {
            File file = new File(filePath);
            // A random boundary keeps the separator from clashing with field values or file bytes.
            String boundary = "----" + UUID.randomUUID().toString();
            StringBuilder head = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (field.getValue() == null) {
                    continue;
                }
                head.append("--").append(boundary).append(LINE_END)
                        .append("Content-Disposition: form-data; name=\"").append(field.getKey()).append("\"").append(LINE_END)
                        .append(LINE_END).append(field.getValue()).append(LINE_END);
            }
            // The file part comes after all text fields; its filename falls back to the file's own
            // name when none was given, and its type is always image/jpeg.
            head.append("--").append(boundary).append(LINE_END)
                    .append("Content-Disposition: form-data; name=\"file\"; filename=\"")
                    .append(CommonFunctions.isNullOrEmpty(fileName) ? file.getName() : fileName).append("\"").append(LINE_END)
                    .append("Content-Type: image/jpeg").append(LINE_END).append(LINE_END);
            byte[] headBytes = head.toString().getBytes("UTF-8");
            byte[] tailBytes = (LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8");
            long fileSize = file.length();

            HttpURLConnection conn = (HttpURLConnection) new URL(Request.getJSON_END_URL() + "ResidentService.svc/" + methodName).openConnection();
            conn.setConnectTimeout(12000);
            conn.setReadTimeout(12000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Fixed-length mode needs exactly head plus file plus tail bytes to be written, e.g.
            // 300 + 50000 + 48 = 50348; if the file changes size after file.length() is read, the
            // connection throws and the upload fails.
            conn.setFixedLengthStreamingMode(headBytes.length + fileSize + tailBytes.length);

            OutputStream os = conn.getOutputStream();
            os.write(headBytes);
            fileStream = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            long sent = 0;
            int read;
            while ((read = fileStream.read(buffer)) != -1) {
                os.write(buffer, 0, read);
                sent += read;
                // Reports cumulative bytes sent and the total, e.g. 8192 of 50000 after the first
                // full buffer.
                publishProgress(sent, fileSize);
            }
            os.write(tailBytes);
            os.close();

            // Any status other than 200 becomes null, which onPostExecute reports as a failure;
            // the error body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            // The whole reply body is returned as text and passed to uploadSuccess.
            return body.toString("UTF-8");
        } catch (Exception ex) {
            ExceptionHelper.HandleException(ex);
            return null;
        } finally {
            try {
                // Only the file stream is closed here; close errors are ignored so they cannot
                // replace the result already chosen.
                if (fileStream != null) fileStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        uploader.uploading(values[0], values[1]);
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            uploader.uploadFailed();
        } else {
            uploader.uploadSuccess(result);
        }
    }
}
