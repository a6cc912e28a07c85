/*
 * Static helpers that convert media and timestamps between the forms the app reads, sends and
 * shows. The media helpers read content URIs into byte arrays or Base64 text, downsample and
 * JPEG-compress bitmaps, write Base64 audio back to a file, and rotate bitmaps by EXIF
 * orientation. The date helpers pick a SimpleDateFormat from an integer DATE_* code, an explicit
 * pattern, or the server and client formats supplied by AppUtils and CommonFunctions, then parse
 * or format Calendar values in the device's default time zone. Many methods catch exceptions and
 * return "", null, 0 or a Calendar set to the current time instead, so callers must check for
 * those values. The class holds no mutable state, only constants.
 */
package garvotia.com.curaclockin.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.google.android.gms.common.util.Strings;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CommonUtils {

    /**
     * Log tag used by convertInteger when a parse fails.
     */
    public static final String TAG = "CommonUtils";

    /**
     * Pixel edge used by getBytesFromBitmap as its fixed square output size, and by
     * calculateInSampleSize as the threshold above which decoding is downsampled.
     */
    public static final int PHOTO_RESOLUTION_SIZE = 300;

    /**
     * Selector codes for getCurrentDate, getCalendarForDateString and getFormattedDate. Not every
     * method handles every code, and any code a method lacks falls through to its
     * "yyyyMMdd_HHmmss" default. For example, DATE_DD_MMM_YYYY (10) is formatted by
     * getFormattedDate but parsed with the default pattern by getCalendarForDateString.
     */
    public static final int DATE_YYYY_MM_DD = 1;
    public static final int DATE_YYYY_MM_DD_hh_mm_a = 2;
    public static final int DATE_DD_MM_YYYY_hh_mm_a = 3;
    public static final int DATE_hh_mm_a = 4;
    public static final int DATE_DD_MM_YYYY = 5;
    public static final int DATE_DD_MM_YYYY_hh_mm_ss_a = 6;
    public static final int DATE_DD_MMM_YYYY_hh_mm_a = 7;
    public static final int DATE_DD_MMM_YYYY_hh_mm_a_without_dash = 8;
    public static final int DATE_DD_MMM_YYYY_without_dash = 9;
    public static final int DATE_DD_MMM_YYYY = 10;
    public static final int DATE_hh_mm = 11;  //24 hours format
    public static final int DATE_DD_MMM = 12;
    public static final int DATE_hh_mm_a_dd_mmm_yy = 13;
    public static final int DATE_DD_MMM_YY_hh_mm_a_short = 14;
    public static final int DATE_DOB = 15;
    public static final int DATE_DD_MMM_YYYY_hh_mm = 16;




    /**
     * File name prefixes and suffixes. Both image prefixes are the same, and the default video and
     * audio suffixes are both ".3gp".
     */
    public static final String JPEG_FILE_PREFIX = "IMG_";
    public static final String JPEG_FILE_SUFFIX = ".jpg";
    public static final String PNG_FILE_PREFIX = "IMG_";
    public static final String PNG_FILE_SUFFIX = ".png";
    public static final String VIDEO_FILE_PREFIX = "VID";
    public static final String VIDEO_FILE_SUFFIX = ".3gp";
    public static final String VIDEO_FILE_SUFFIX_MP4 = ".mp4";
    public static final String PDF_FILE_PREFIX = "PDF_";
    public static final String PDF_FILE_SUFFIX = ".pdf";
    public static final String AUDIO_FILE_PREFIX = "AUD";
    public static final String AUDIO_FILE_SUFFIX = ".3gp";
    public static final String AUDIO_FILE_SUFFIX_M4A = ".m4a";
    /**
     * Decodes Base64 audio and writes it to a new .mp4 file in a folder on external storage,
     * returning the file's path. It returns "" for an empty string or when any file step fails.
     * audioStr must not be null, because compareTo is called on it.
     */
    public static String convertBase64toPath(String audioStr)
    {
        String path = "";
        if(audioStr.compareTo("")!=0){
            // Decoding runs before the try block, so malformed Base64 throws
            // IllegalArgumentException to the caller instead of returning "".
            byte[] encoded = Base64.decode(audioStr.getBytes(), Base64.DEFAULT);
            try {
                // The spaces and colons in Date.toString() become underscores, giving a usable
                // file name of "/rec", then the timestamp text, then ".mp4". Two calls within the
                // same second get the same name, and FileOutputStream overwrites the earlier file.
                String fileName = "/rec"+(new Date()).toString().replace(" ", "_").replace(":", "_")+".mp4";
                String extStorage = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(extStorage + "/CuraTablet");
                // mkdir creates only the last directory level, and its result is not checked. If
                // it fails, the FileOutputStream below throws, and the error is logged and returns
                // "".
                if(!myDir.exists()) {
                    myDir.mkdir();
                }
                File f=new File(myDir, fileName);
                FileOutputStream fos = new FileOutputStream(f);
                fos.write(encoded);
                fos.close();
                path = f.getPath();
            } catch (Exception e) {
                Log.e("Error", e.toString());
            }
        }
        return path;
    }

    /**
     * Reads the whole content stream behind the URI into memory in 1 KB chunks and returns it
     * Base64-encoded. It returns "" when the URI cannot be opened or read. The data is held twice,
     * as bytes and as Base64 text about four thirds that size, so large videos cost a lot of
     * memory.
     */
    public static String encodeVideoTobase64(Uri imageUri, Context c) {

        InputStream stream = null;
        try {

            stream = c.getContentResolver().openInputStream(
                    imageUri);

            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int len = 0;
            while ((len = stream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }

            // Base64.DEFAULT breaks the output into lines every 76 characters, so the receiver
            // must accept embedded newlines.
            return Base64.encodeToString(byteBuffer.toByteArray(), Base64.DEFAULT);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();

        } finally {
            // The finally block runs on the success return too, so the stream is closed on every
            // path. Errors from close are ignored.
            try {
                if (stream != null) stream.close();
            } catch (Exception ignored) {
            }
        }

        return "";
    }

    /**
     * Same read loop as encodeVideoTobase64, but it takes the URI as a string. Besides the two IO
     * exceptions, a catch-all branch maps runtime failures such as a bad URI to null.
     */
    public static byte[] getUriBytes(String imageUri, Context c){
        InputStream stream = null;
        try {

            Uri uri = Uri.parse(imageUri);
            stream = c.getContentResolver().openInputStream(
                    uri);

            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int len = 0;
            // Returns the raw bytes, not Base64. Any failure returns
            // null.
            while ((len = stream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }

            return byteBuffer.toByteArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }catch (Exception e){

        } finally {
            try {
                if (stream != null) stream.close();
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    /**
     * Reads an InputStream to its end and returns the bytes, or null on any exception. It closes
     * the given stream after a successful read.
     */
    public static byte[] encodeDocument(InputStream is) {
        byte[] bytes = null;
        try {
            // available() is only an estimate of what can be read without blocking, so it sizes
            // the buffer and the stream is read to its end.
            long length = is.available();

            // Create a buffer that can hold the file contents.
            if (length > Integer.MAX_VALUE) {
                // We need to hold the contens of a long number in an integer,
                // If the number is larger than the maximum allowed integer,
                // we won't be able to save the bytes of the file!
                return null;
            }
            // The estimate only sets the starting capacity. ByteArrayOutputStream grows as needed,
            // so an estimate of 0 or one that is too low costs only reallocations.
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream((int) length);
            byte[] buffer = new byte[1024];

            int numRead = 0;
            // Read until the end of the stream, however little available() reported.
            while ((numRead = is.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, numRead);
            }
            bytes = byteBuffer.toByteArray();

            // Clean up resources.
            is.close();
        }catch (Exception e){
            // An IOException during the read also lands here, so a partial read is never returned.
            return null;
        }
        return bytes;
    }


    /**
     * Loads a downsampled bitmap through getUriBitMap, re-encodes it as JPEG at quality 60 and
     * returns the Base64 text. If getUriBitMap returns null, the compress call throws and the
     * catch turns that into "".
     */
    public static String getBase64Str(String imageUri, Context c) {
        try {
            Bitmap bitmap = CommonUtils.getUriBitMap(imageUri, c.getContentResolver());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            return Base64.encodeToString(byteArray, Base64.DEFAULT);
        }catch (Exception ex){return "";}
    }

    /**
     * Same pipeline as getBase64Str, but it returns raw JPEG bytes with no try block. An
     * unreadable URI makes getUriBitMap return null, and compress then throws NullPointerException
     * to the caller.
     */
    public static byte[] getUriJpegBytes(String imageUri, Context c) {

        Bitmap bitmap = CommonUtils.getUriBitMap(imageUri, c.getContentResolver());
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Base64 of the 300x300 JPEG from getBytesFromBitmap. Any exception, including from a null
     * byte array, yields "".
     */
    public static String getBase64StringFromBitmap(Bitmap bitmap, Context c) {
        try {
            byte[] bytes = getBytesFromBitmap(bitmap, c);
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        }catch (Exception ex){
            return "";
        }
    }


    /**
     * Same as the two-argument overload, but the output size is chosen by the caller.
     */
    public static String getBase64StringFromBitmap(Bitmap bitmap, Context c, int width, int height) {
        try {
            byte[] bytes = getBytesFromBitmap(bitmap, c, width, height);
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        }catch (Exception ex){
            return "";
        }
    }

    /**
     * Scales to exactly 300x300 whatever the aspect ratio, then compresses as JPEG at quality 40.
     * A 600x400 source is halved horizontally but only shrunk to three quarters vertically, so it
     * comes out stretched.
     */
    public static byte[] getBytesFromBitmap(Bitmap bitmap, Context c) {
        final int width = PHOTO_RESOLUTION_SIZE;
        final int height = PHOTO_RESOLUTION_SIZE;
        try {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same as the fixed-size overload but with the caller's dimensions. createScaledBitmap throws
     * IllegalArgumentException when width or height is 0 or below, and that turns into null here.
     */
    public static byte[] getBytesFromBitmap(Bitmap bitmap, Context c, int width, int height) {

        try {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Malformed Base64 or null input is caught and returns null. Bytes that are not an image make
     * decodeByteArray itself return null.
     */
    public static Bitmap getBitmapFromBase64(String imageData) {
        try {
            byte[] img = Base64.decode(imageData.getBytes(), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(img, 0,
                    img.length);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Works only when the view's drawable is a BitmapDrawable. Any other drawable type causes a
     * ClassCastException, and no drawable causes a NullPointerException; both return null.
     */
    public static Bitmap getBitmapFromImageView(ImageView mImage) {
        try {
            return ((BitmapDrawable) mImage.getDrawable()).getBitmap();
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Concatenates lines without separators, so line breaks are dropped: the text "a" newline "b"
     * becomes "ab". It decodes with the platform default charset. IOException propagates to the
     * caller.
     */
    public static String convertInputStreamToString(InputStream inputStream)
            throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                inputStream));
        String line = "";
        StringBuilder result = new StringBuilder();
        while ((line = bufferedReader.readLine()) != null)
            result.append(line);

        // Closes the caller's stream once it has been read to the end.
        if (inputStream != null)
            inputStream.close();

        return result.toString();

    }

    /**
     * Formats with the seconds-precision server format from AppUtils. A null Calendar or any
     * formatting error gives "".
     */
    public static String converClienttoServerTimeSeconds(Calendar cal) {
        String strTime = "";
        if (cal == null)
            return "";
        try {
            SimpleDateFormat  servertime = AppUtils.getJSONServerDateTimeSecondsFormat();
            strTime = servertime.format(cal.getTime());
        } catch (Exception ex) {

        }
        return strTime;
    }


    /**
     * Formats with the server date-time format from AppUtils. Only null is guarded; other
     * exceptions propagate.
     */
    public static String converClienttoServer(Calendar cal) {
        SimpleDateFormat serverdatetime;
        String strTime = "";
        if (cal == null)
            return "";
        serverdatetime = AppUtils.getJSONServerDateTimeFormat();
        strTime = serverdatetime.format(cal.getTime());
        return strTime;
    }

    /**
     * Produces eight digits, year then month then day with no separators, so the strings sort in
     * date order as plain text.
     */
    public static String getDateStringForDataIdentfier(Calendar cal) {
        String strTime = "";
        if (cal == null)
            return "";
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        strTime = dayFormat.format(cal.getTime());
        return strTime;
    }

    /**
     * Formats only the time part, using the server time format from AppUtils. A null Calendar
     * gives "".
     */
    public static String converClienttoServerTime(Calendar cal) {
        SimpleDateFormat servertime;
        String strTime = "";
        if (cal == null)
            return "";
        servertime = AppUtils.getJSONServerTimeFormat();
        strTime = servertime.format(cal.getTime());
        return strTime;
    }

    /**
     * Gives the same output as converClienttoServer(Calendar) but without the null check, so cal
     * must not be null.
     */
    public static String convertClienttoServer(Calendar cal) {
        SimpleDateFormat serverdatetime;
        String serverStr = "";

            serverdatetime = AppUtils.getJSONServerDateTimeFormat();

            serverStr = serverdatetime.format(cal.getTime());
            return serverStr;

    }

    /**
     * Parses with the client date format, then reformats with the server date-time format. Fields
     * the client pattern lacks take SimpleDateFormat's defaults, such as midnight when it holds
     * only a date. Null or empty input gives ""; unparsable input is logged and gives "".
     */
    public static String convertClienttoServer(String dtStart) {
        SimpleDateFormat format = AppUtils.getClientDateFormat();
        Calendar cal = Calendar.getInstance();
        String serverStr = "";
        if (dtStart == null || dtStart.isEmpty())
            return "";

        try {
            Date dt = format.parse(dtStart);
            cal.setTime(dt);
            SimpleDateFormat serverdatetime = AppUtils.getJSONServerDateTimeFormat();
            serverStr = serverdatetime.format(cal.getTime());
            return serverStr;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Null or empty input returns null. A string that fails to parse returns a Calendar still set
     * to the current time, not null, so callers cannot tell that case from a real "now".
     */
    public static Calendar convertServertoClient(String dtStart) {

        Calendar cal = null;
        if (dtStart == null || dtStart.isEmpty())
            return null;

        cal = Calendar.getInstance();
        try {
            SimpleDateFormat serverFormat = AppUtils.getJSONServerDateTimeFormat();
            Date dt = serverFormat.parse(dtStart);
            cal.setTime(dt);
            return cal;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return cal;
    }


    /**
     * Parses and then formats with the same server format, which rewrites the input into that
     * pattern's canonical layout. Null or unparsable input gives "" through the catch-all.
     */
    public static String convertServertoClientDateStr(String dtStart) {

        String strDate = "";
        try {
            SimpleDateFormat serverFormat = AppUtils.getJSONServerDateTimeFormat();
            Date dt = serverFormat.parse(dtStart);
            strDate = serverFormat.format(dt);

        } catch (Exception ex) {

        }
        return strDate;
    }

    /**
     * Despite the name, the output uses the seconds-precision server format. A null Calendar gives
     * "".
     */
    public static String convertServertoClientDateStr(Calendar cal) {
        String outStr = "";

        if (cal == null)
            return "";
        SimpleDateFormat format = AppUtils.getJSONServerDateTimeSecondsFormat();
        outStr = format.format(cal.getTime());

        return outStr;
    }


    /**
     * Takes the time of day from a server date-time string and lays it out in the client time
     * format. Any failure returns "".
     */
    public static String convertServertoClientTimeStr(String dtStart) {

        SimpleDateFormat serverFormat = AppUtils.getJSONServerDateTimeFormat();
        String strTime = "";
        try {
            Calendar cal = Calendar.getInstance();
            Date dt = serverFormat.parse(dtStart);
            cal.setTime(dt);
            SimpleDateFormat clientFormat = AppUtils.getClientTimeFormat();
            strTime = clientFormat.format(cal.getTime());

            return strTime;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception ex) {

        }
        return strTime;
    }

    /**
     * No null check, so cal must not be null.
     */
    public static String convertServertoClientTimeStr(Calendar cal) {

        SimpleDateFormat format = AppUtils.getClientTimeFormat();
        return format.format(cal.getTime());
    }


    /**
     * Server date-time string to client date-time string. Null, empty or unparsable input gives
     * "".
     */
    public static String convertServertoClientStr(String dtStart) {

        Calendar cal = Calendar.getInstance();
        if (dtStart == null || dtStart.isEmpty())
            return "";

        try {
            SimpleDateFormat serverFormat = AppUtils.getJSONServerDateTimeFormat();
            Date dt = serverFormat.parse(dtStart);
            cal.setTime(dt);
            SimpleDateFormat clientFormat = AppUtils.getClientDateTimeFormat();
            return clientFormat.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Both formatters are set to the device's default zone, so no zone conversion happens between
     * parse and format; only the layout changes. A parse failure or null input gives "".
     */
    public static String convertServerDateTimeStringToClientString(String serverDateTimeString)
    {
        String str = "";
        try{
            SimpleDateFormat serverFormat = new SimpleDateFormat(AppUtils.SERVERDATETIMEFORMAT);
            serverFormat.setTimeZone(TimeZone.getDefault());
            Date dTime = serverFormat.parse(serverDateTimeString);
            if(dTime != null)
            {
                SimpleDateFormat clientFormat = AppUtils.getClientDateTimeFormat();
                clientFormat.setTimeZone(TimeZone.getDefault());
                str = clientFormat.format(dTime);
            }
        }
        catch (Exception ex)
        {

        }
        return str;
    }
    /**
     * Shows only the time when the instant falls on the device's current day, and the full
     * date-time otherwise. Both patterns come from CommonFunctions, and any failure yields "".
     */
    public static String serverDateTimeStringToClientStringTodayAware(String serverDateTimeString)
    {
        String str = "";
        try{
            SimpleDateFormat serverFormat = new SimpleDateFormat(AppUtils.SERVERDATETIMEFORMAT);
            serverFormat.setTimeZone(TimeZone.getDefault());
            Date dTime = serverFormat.parse(serverDateTimeString);
            if(dTime != null)
            {
                SimpleDateFormat clientFormat;
                // DateUtils.isToday compares against the current date in the device's local zone.
                boolean isToday = DateUtils.isToday(dTime.getTime());
                if(isToday)
                {
                    clientFormat = new SimpleDateFormat(CommonFunctions.getApplicationTimeFormat());
                }else
                {
                    clientFormat = new SimpleDateFormat(CommonFunctions.getApplicationDateTimeFormat());
                }


                clientFormat.setTimeZone(TimeZone.getDefault());
                str = clientFormat.format(dTime);
            }
        }
        catch (Exception ex)
        {

        }
        return str;
    }

    /**
     * Formats an epoch-millisecond value with the caller's pattern in the default zone. An invalid
     * pattern makes the SimpleDateFormat constructor throw IllegalArgumentException, which returns
     * "".
     */
    public static String convertMilliToUserFormat(long milli, String format)
    {
        try {
            Calendar cal=Calendar.getInstance();
            cal.setTimeInMillis(milli);
            SimpleDateFormat df= new SimpleDateFormat(format);
            return df.format(cal.getTime());
        }catch (Exception ex)
        {

        }
        return "";
    }

    /**
     * Same parse as convertServerDateTimeStringToClientString, but the output uses the client
     * date-only format.
     */
    public static String convertServerDateTimeStringToClientDateString(String serverDateTimeString)
    {
        String str = "";
        try{
            SimpleDateFormat serverFormat = new SimpleDateFormat(AppUtils.SERVERDATETIMEFORMAT);
            serverFormat.setTimeZone(TimeZone.getDefault());
            Date dTime = serverFormat.parse(serverDateTimeString);
            if(dTime != null)
            {
                SimpleDateFormat clientFormat = AppUtils.getClientDateFormat();
                clientFormat.setTimeZone(TimeZone.getDefault());
                str = clientFormat.format(dTime);
            }
        }
        catch (Exception ex)
        {

        }
        return str;
    }
    /**
     * Same parse, but the output uses the client time-only format.
     */
    public static String convertServerDateTimeStringToClientTimeString(String serverDateTimeString)
    {
        String str = "";
        try{
            SimpleDateFormat serverFormat = new SimpleDateFormat(AppUtils.SERVERDATETIMEFORMAT);
            serverFormat.setTimeZone(TimeZone.getDefault());
            Date dTime = serverFormat.parse(serverDateTimeString);
            if(dTime != null)
            {
                SimpleDateFormat clientFormat = AppUtils.getClientTimeFormat();
                clientFormat.setTimeZone(TimeZone.getDefault());
                str = clientFormat.format(dTime);
            }
        }
        catch (Exception ex)
        {

        }
        return str;
    }

    /**
     * On any failure, including null input, it returns a Calendar set to the current time, so a
     * bad string is indistinguishable from "now".
     */
    public static Calendar convertServerDateTimeStringToCalendar(String serverDateTimeString)
    {
        Calendar cal = Calendar.getInstance();
        try{
            SimpleDateFormat serverFormat = new SimpleDateFormat(AppUtils.SERVERDATETIMEFORMAT);
            serverFormat.setTimeZone(TimeZone.getDefault());
            Date dTime = serverFormat.parse(serverDateTimeString);
            if(dTime != null)
            {
                cal.setTime(dTime);
            }
        }
        catch (Exception ex)
        {

        }
        return cal;
    }


    /**
     * Formats the current instant with the SERVERDATETIMEFORMAT pattern in the default zone.
     */
    public static String getCurrentDateTimeStringForServer()
    {
        SimpleDateFormat serverFormat = new SimpleDateFormat(AppUtils.SERVERDATETIMEFORMAT);
        return serverFormat.format(new Date());
    }

    /**
     * Uses the JSON server formatter from AppUtils rather than the raw SERVERDATETIMEFORMAT
     * pattern used by getCurrentDateTimeStringForServer.
     */
    public static String getCurrentServer() {
        SimpleDateFormat server = null;
        Calendar cal = Calendar.getInstance();
        String serverStr = "";
        server = AppUtils.getJSONServerDateTimeFormat();
        serverStr = server.format(cal.getTime());
        return serverStr;

    }

    public static String getCurrentClient() {
        SimpleDateFormat clientFormat;
        Calendar cal = Calendar.getInstance();
        String clientStr = "";
        clientFormat = AppUtils.getClientDateTimeFormat();
        clientStr = clientFormat.format(cal.getTime());
        return clientStr;
    }
    /**
     * A null Calendar or null format is caught and gives "".
     */
    public static String getFormattedDate(Calendar cal,SimpleDateFormat format)
    {
        String formatterStr = "";
        try{
            formatterStr = format.format(cal.getTime());
        }
        catch(Exception ex)
        {

        }
        return formatterStr;
    }
    /**
     * Handles only three codes. Every other code, including valid ones such as DATE_DD_MM_YYYY,
     * produces the default: year, month and day, an underscore, then 24-hour time to the second.
     */
    public static String getCurrentDate(int format) {
        SimpleDateFormat dateFormat = null;
        switch (format) {
            case DATE_YYYY_MM_DD_hh_mm_a:
                // "hh:mma" is 12-hour time with the AM/PM marker attached directly, with no space.
                dateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd hh:mma");
                break;

            case DATE_YYYY_MM_DD:
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                break;
            case DATE_hh_mm_a_dd_mmm_yy:
                dateFormat = new SimpleDateFormat("hh:mma,EEE MMM dd yy");
                break;
            default:
                dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                break;
        }

        return dateFormat.format(new Date());
    }

    /**
     * Decodes the bytes and scales them to exactly 150x150, ignoring the aspect ratio. Bytes that
     * are not an image decode to null, which createScaledBitmap cannot scale, so the call throws.
     */
    public static Bitmap getUriBitMap(byte[] imageBytes) {

        // Here REQUIRED_SIZE is the exact output edge, whereas in the URI overload it is a lower
        // bound for the halving loop.
        final int REQUIRED_SIZE = 150;
        Bitmap captured_img_bmp = null;
        // Decode image size
        captured_img_bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        return Bitmap.createScaledBitmap(captured_img_bmp, REQUIRED_SIZE, REQUIRED_SIZE, true);

    }

    /**
     * Decodes in two passes: first only the bounds, to choose a power-of-two sample size, then the
     * pixels at that reduced size. It returns null when the URI cannot be opened.
     */
    public static Bitmap getUriBitMap(String imageUri, ContentResolver resolver) {
        Bitmap captured_img_bmp = null;
        Uri uri = Uri.parse(imageUri);
        InputStream boundsStream = null;
        InputStream stream = null;
        try {
            final int REQUIRED_SIZE = 140;

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // The bounds pass consumes its stream, so the pixel pass opens a second stream on the
            // same URI.
            boundsStream = resolver.openInputStream(uri);
            BitmapFactory.decodeStream(boundsStream, null, o);

            // Find the correct scale value. It should be the power of 2.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE
                        || height_tmp / 2 < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // Each decoded dimension is divided by the sample size, so memory falls with its
            // square.
            o2.inSampleSize = scale;
            stream = resolver.openInputStream(uri);
            captured_img_bmp = BitmapFactory.decodeStream(stream, null,
                    o2);

            return captured_img_bmp;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (boundsStream != null) boundsStream.close();
                if (stream != null) stream.close();
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Parses a string using the pattern picked by the code. Codes without a case here
     * (DATE_DD_MMM_YYYY, DATE_DOB, DATE_DD_MMM_YYYY_hh_mm) use the default pattern. Fields missing
     * from a pattern come from the epoch, not from today, so a time-only string yields a Calendar
     * on the epoch day.
     */
    public static Calendar getCalendarForDateString(String dateStr, int format) {
        SimpleDateFormat formatter = null;
        switch (format) {
            case DATE_YYYY_MM_DD_hh_mm_a:
                formatter = new SimpleDateFormat("yyyy-MM-dd hh:mma");
                break;
            case DATE_DD_MM_YYYY_hh_mm_a:
                formatter = new SimpleDateFormat("dd-MM-yyyy hh:mma");
                break;
            case DATE_hh_mm_a:
                formatter = new SimpleDateFormat("h:mm a");
                break;
            case DATE_DD_MM_YYYY:
                formatter = new SimpleDateFormat("dd-MM-yyyy");
                break;
            case DATE_DD_MM_YYYY_hh_mm_ss_a:
                formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
                break;
            case DATE_YYYY_MM_DD:
                formatter = new SimpleDateFormat("yyyy-MM-dd");
                break;
            case DATE_DD_MMM_YYYY_hh_mm_a:
                formatter = new SimpleDateFormat("dd-MMM-yyyy hh:mma");
                break;
            case DATE_DD_MMM_YYYY_hh_mm_a_without_dash:
                formatter = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                break;
            case DATE_DD_MMM_YYYY_without_dash:
                formatter = new SimpleDateFormat("dd MMM yyyy");
                break;
            case DATE_hh_mm:
                formatter = new SimpleDateFormat("HH:mm");
                break;
            case DATE_DD_MMM:
                formatter = new SimpleDateFormat("dd MMM");
                break;
            case DATE_hh_mm_a_dd_mmm_yy:
                formatter = new SimpleDateFormat("hh:mma,EEE MMM dd yy");
                break;
            case DATE_DD_MMM_YY_hh_mm_a_short:
                formatter = new SimpleDateFormat("ddMMMyy hh:mma");
                break;
            default:
                formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
                break;
        }


        // The Calendar is created before parsing, so a ParseException leaves it holding the
        // current time.
        Calendar cal = Calendar.getInstance();
        try {
            // Only ParseException is caught, so dateStr must not be null; a null argument throws
            // NullPointerException to the caller.
            Date dt = formatter.parse(dateStr);
            cal.setTime(dt);
        } catch (ParseException e) {
        }
        return cal;
    }

    /**
     * Parse failures are logged and return the current time. An invalid pattern throws
     * IllegalArgumentException from the constructor to the caller.
     */
    public static Calendar getCalendarForDateStringUsingFormat(String dateStr, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);


        Calendar cal = Calendar.getInstance();
        try {
            Date dt = formatter.parse(dateStr);
            cal.setTime(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }

    /**
     * Positive when cal2 is later. Both divisions truncate toward zero, so 119 seconds gives 1 and
     * -90 seconds gives -1; milliseconds below a second are dropped first.
     */
    public static long getDifferenceInMinutes(Calendar cal1, Calendar cal2) {

        long millis2 = cal2.getTime().getTime();
        long millis1 = cal1.getTime().getTime();
        long difference = (millis2 - millis1) / 1000;
        difference = difference / 60;
        return difference;
    }

    /**
     * Runs under the class lock with a new formatter on each call. A null Calendar or a bad
     * pattern gives "".
     */
    public static synchronized String getFormattedDateStringFromCalendar(Calendar cal, String dformat){
        String strDate = "";
        try{
            SimpleDateFormat formatter = new SimpleDateFormat(dformat);
            strDate = formatter.format(cal.getTime());
        }catch (Exception ex)
        {

        }
        return strDate;
    }

    /**
     * Returns null for null, empty or whitespace-only input and for parse failures. By contrast,
     * getCalendarForDateString returns the current time on failure.
     */
    public static synchronized Calendar getCalendarFromString(String date,String dFormat)
    {
        Calendar cal=null;
        try {

            if (!CommonFunctions.isNullOrEmptyOrWhiteSpace(date)) {
                SimpleDateFormat df = new SimpleDateFormat(dFormat);
                Date dt = df.parse(date);
                cal = Calendar.getInstance();
                cal.setTime(dt);
                return cal;


            }
        }catch (Exception ex)
        {

        }
        return cal;
    }


    /**
     * Has the widest code table of the three selector methods. DATE_DD_MM_YYYY_hh_mm_ss_a (6) has
     * no case here and produces the "yyyyMMdd_HHmmss" default. A null Calendar gives "".
     */
    public static String getFormattedDate(Calendar cal, int format) {
        SimpleDateFormat formatter = null;
        String formatterStr = "";
        switch (format) {
            case DATE_YYYY_MM_DD_hh_mm_a:
                formatter = new SimpleDateFormat("yyyy-MM-dd hh:mma");
                break;
            case DATE_DD_MM_YYYY_hh_mm_a:
                formatter = new SimpleDateFormat(
                        "dd-MM-yyyy hh:mma");
                break;

            case DATE_hh_mm_a:
                formatter = new SimpleDateFormat("h:mm a");
                break;
            case DATE_DD_MM_YYYY:
                formatter = new SimpleDateFormat("dd-MM-yyyy");
                break;
            case DATE_YYYY_MM_DD:
                formatter = new SimpleDateFormat("yyyy-MM-dd");
                break;
            case DATE_DD_MMM_YYYY_hh_mm_a:
                formatter = new SimpleDateFormat(
                        "dd-MMM-yyyy hh:mma");
                break;
            case DATE_DD_MMM_YYYY_hh_mm_a_without_dash:
                formatter = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                break;
            case DATE_DD_MMM_YYYY_without_dash:
                formatter = new SimpleDateFormat("dd MMM yyyy");
                break;
            case DATE_DD_MMM_YYYY:
                formatter = new SimpleDateFormat("dd-MMM-yyyy");
                break;
            case DATE_hh_mm:
                formatter = new SimpleDateFormat("HH:mm");
                break;
            case DATE_DD_MMM:
                formatter = new SimpleDateFormat("dd MMM");
                break;
            case DATE_hh_mm_a_dd_mmm_yy:
                formatter = new SimpleDateFormat("hh:mma,EEE MMM dd yy");
                break;
            case DATE_DD_MMM_YY_hh_mm_a_short:
                formatter = new SimpleDateFormat("ddMMMyy hh:mma");
                break;
            case DATE_DOB:
                formatter = new SimpleDateFormat("MMM dd");
                break;
            case DATE_DD_MMM_YYYY_hh_mm:
                formatter = new SimpleDateFormat("dd MMM yyyy HH:mm");
                break;
            default:
                formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
                break;
        }
        try {
            formatterStr = formatter.format(cal.getTime());
        } catch (Exception ex) {

        }
        return formatterStr;
    }

    /**
     * Hides the soft keyboard for the window that v is attached to; the token comes from the view,
     * not the context.
     */
    public static void hideKeyboard(Context ctx, View v) {
        InputMethodManager inputManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Only the three rotate values of the EXIF orientation change the matrix. Normal, the flip and
     * transpose values, and unknown values all leave the image unrotated.
     */
    public static Bitmap rotateOrientation(Bitmap bitmap, int orientation) {

        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:

                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);

                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);

                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);

                break;
            default:
                matrix.postRotate(0);

                break;
        }

        // Bitmap.createBitmap sizes the output to the rotated bounds, so 90 and 270 degrees swap
        // width and height. Passing true enables filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

    }

    /**
     * The argument is passed to decodeFile, so it must be a filesystem path, not a URI. An
     * unreadable file decodes to null.
     */
    public static Bitmap decodeScaledBitmapFromSdCard(String uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Read only the bounds first to pick a sample size
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, options);
        options.inSampleSize = calculateInSampleSize(options);
        // This must be reset, or the second decode would again return only bounds and a null
        // bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(uri, options);
    }

    /**
     * Computes the ratio of each side to 300, rounded, and uses the smaller one. For 1200x900, the
     * height gives 3 and the width gives 4, so the result is 3. BitmapFactory rounds a
     * non-power-of-two sample size down to 2, so the image decodes at about 600x450.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images no larger than 300 on both sides keep a sample size of 1. For 400x200 both ratios
        // round to 1, so the image is decoded at full size too.
        if (height > PHOTO_RESOLUTION_SIZE || width > PHOTO_RESOLUTION_SIZE) {

            final int heightRatio = Math.round((float) height / (float) PHOTO_RESOLUTION_SIZE);
            final int widthRatio = Math.round((float) width / (float) PHOTO_RESOLUTION_SIZE);

            // Use the smaller of the two rounded ratios.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * For content URIs it reads the "_data" column of the first row. For file URIs it returns the
     * path directly. Any other scheme, an empty result, a missing column or a null cursor returns
     * null, because the failures are caught.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException    {
        if ("content".equalsIgnoreCase(uri.getScheme()))    {
            String[] projection = {"_data"};
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e){}
            finally {
                if (cursor != null) cursor.close();
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }
    /**
     * "EEEE" gives the full weekday name in the default locale. A null Calendar gives "".
     */
    public static String getDayName(Calendar date) {
        if(date == null)
            return "";
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        return sdf.format(date.getTime());
    }

    /**
     * Maps null, empty and whitespace-only strings to "" and returns any other value unchanged,
     * without trimming.
     */
    public static String convertString(String data){
        if (Strings.isEmptyOrWhitespace(data))
            return "";
        else
            return data;
    }
    /**
     * Decimal text of the int, for example -5 becomes "-5".
     */
    public static String convertString(int data){
        return "" + data;
    }
    /**
     * Uses the seconds-precision server pattern. Like convertServerDateTimeStringToCalendar, any
     * failure returns a Calendar set to the current time.
     */
    public static Calendar convertServerDateTimeWithSecondsStringToCalendar(String serverDateTimeString)
    {
        Calendar cal = Calendar.getInstance();
        try{
            SimpleDateFormat serverFormat = new SimpleDateFormat(AppUtils.SERVERDATETIMEWITHSECONDSFORMAT);
            serverFormat.setTimeZone(TimeZone.getDefault());
            Date dTime = serverFormat.parse(serverDateTimeString);
            if(dTime != null)
            {
                cal.setTime(dTime);
            }
        }
        catch (Exception ex)
        {

        }
        return cal;
    }
    /**
     * Case-insensitive equality in which null, empty and whitespace-only strings all count as
     * equal to each other. ("ABC","abc") and (null,"  ") return true; (" a","a") returns false
     * because nothing is trimmed.
     */
    public static boolean isStringSame(String str1, String str2){
        if (!Strings.isEmptyOrWhitespace(str1) && str1.equalsIgnoreCase(str2))
            return true;
        else if (!Strings.isEmptyOrWhitespace(str2) && str2.equalsIgnoreCase(str1))
            return true;
        else if (Strings.isEmptyOrWhitespace(str1) && Strings.isEmptyOrWhitespace(str2)){
            return true;
        }

        return false;
    }
    /**
     * Returns 0.0 for null or unparsable text, so a literal "0" and bad input give the same
     * result.
     */
    public static double convertDouble(String data){
        double value = 0.0;
        try{
            value = Double.parseDouble(data);
        }catch (Exception ex){
            value = 0.0;
        }
        return value;
    }
    /**
     * Returns true only for "Y" or "true" in any letter case. Null, "yes", "1" and every other
     * value return false.
     */
    public static boolean isTrue(String val){
        boolean bVal = false;
        if(val == null)
            return bVal;
        try{
            if (val.equalsIgnoreCase("Y") || val.toLowerCase().equalsIgnoreCase("True".toLowerCase()))
                bVal = true;
        }catch (Exception ex){
            bVal = false;
        }

        return bVal;
    }
    /**
     * Blank input returns 0 silently. Non-numeric text, surrounding spaces such as " 5", and
     * values beyond the int range such as "3000000000" are logged and also return 0.
     */
    public static int convertInteger(String val){
        int n = 0;
        try {
            if (Strings.isEmptyOrWhitespace(val)){
                n = 0;
            } else {
                n = Integer.parseInt(val);
            }
        }catch (Exception ex) {
            n = 0;
            Log.e(TAG, ex.getMessage(), ex);
        }
        return n;
    }

}
