/*
 * Empty Serializable type with a fixed serialVersionUID, so its serialized form stays compatible
 * across builds.
 */
package garvotia.com.curaclockin.webservice.responseobject;

import java.io.Serializable;

public class MobiObject implements Serializable {
    private static final long serialVersionUID = -2800172086614169891L;

}
