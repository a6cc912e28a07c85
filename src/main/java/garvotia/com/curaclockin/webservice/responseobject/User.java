/*
 * Wraps a string-to-string map of user authentication values. The constructor creates the map
 * empty, so getMapUser returns null only after setMapUser(null).
 */
package garvotia.com.curaclockin.webservice.responseobject;

import java.io.Serializable;
import java.util.HashMap;

/**
 * user authentication data object
 *
 */
public class User extends MobiObject implements Serializable
{
    /**
     * Changing this value stops earlier serialized instances from being read back.
     */
    private static final long serialVersionUID = 1L;

    private HashMap<String, String> mapUser;

    public User()
    {
        mapUser = new HashMap<String, String>();
    }

    public HashMap<String, String> getMapUser()
    {
        return mapUser;
    }

    public void setMapUser(HashMap<String, String> mapUser)
    {
        this.mapUser = mapUser;
    }


}
