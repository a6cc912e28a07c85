/*
 * Gson model for a reply whose "Result" is a single string, carried alongside a ResponseRestful
 * "Status".
 */
package garvotia.com.curaclockin.webservice.responseobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseGeneral implements Serializable {

    @Expose
    @SerializedName("Status")
    public ResponseRestful status;

    @Expose
    @SerializedName("Result")
    public String result;
}
