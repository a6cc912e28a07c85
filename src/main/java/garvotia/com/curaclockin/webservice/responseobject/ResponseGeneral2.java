/*
 * Gson model for a reply whose "Result" is a list of strings, alongside a ResponseRestful
 * "Status". The list is null when the key is absent.
 */
package garvotia.com.curaclockin.webservice.responseobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseGeneral2 implements Serializable {

    @Expose
    @SerializedName("Status")
    public ResponseRestful status;

    @Expose
    @SerializedName("Result")
    public ArrayList<String> result;
}
