/*
 * Serializable class with no fields of its own; it declares only a fixed serialVersionUID.
 */
package garvotia.com.curaclockin.webservice.json;

import java.io.Serializable;

public class Response implements Serializable {
	private static final long serialVersionUID = 1L;

}
