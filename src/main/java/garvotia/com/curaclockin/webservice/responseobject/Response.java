/*
 * Empty Serializable type with a fixed serialVersionUID; the annotation silences the weaker-access
 * inspection.
 */
package garvotia.com.curaclockin.webservice.responseobject;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class Response implements Serializable {

    private static final long serialVersionUID = 1L;

}
