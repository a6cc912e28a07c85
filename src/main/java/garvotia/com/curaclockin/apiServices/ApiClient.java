package garvotia.com.curaclockin.apiServices;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import garvotia.com.curaclockin.webservice.requestobject.Request;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for ApiInterface, on the JSON base URL of the logged-in server. The client is made again
 * when that URL changes.
 */
public class ApiClient {

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    /**
     * Synchronized so that two callers racing on the first call or on a URL change cannot build
     * two clients or pair one client with the other's URL.
     */
    public static synchronized Retrofit getClient(Context context) {
        String baseUrl = Request.getJSON_END_URL();
        // A cached client is reused only while the server's JSON URL is unchanged, so switching
        // server takes effect on the next call.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            // Same 12 second limits as the SOAP and JSON tasks.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(12, TimeUnit.SECONDS)
                    .readTimeout(12, TimeUnit.SECONDS)
                    .writeTimeout(12, TimeUnit.SECONDS)
                    .build();
            // Retrofit rejects a base URL that does not end in "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            // Recorded only after the build succeeds, so a URL that Retrofit rejects is tried
            // again on the next call.
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
