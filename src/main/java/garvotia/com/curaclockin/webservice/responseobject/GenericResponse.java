/*
 * Reply holder with a ResponseStatus and no Result field.
 */
package garvotia.com.curaclockin.webservice.responseobject;

import garvotia.com.curaclockin.webservice.ResponseStatus;

public class GenericResponse {

    public ResponseStatus Status;


}
