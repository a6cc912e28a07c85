/*
 * Gson model for a reply whose JSON "Result" is read as an int and whose "Status" fills a
 * ResponseRestful.
 */
package garvotia.com.curaclockin.webservice.responseobject;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllClockInOutResponse {

    @Expose
    @SerializedName("Result")
    public int result;

    @Expose
    @SerializedName("Status")
    public ResponseRestful status;
}
