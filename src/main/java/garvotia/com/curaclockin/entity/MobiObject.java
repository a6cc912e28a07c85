/*
 * Empty Serializable base class that entity types such as PatientProfile extend.
 */
package garvotia.com.curaclockin.entity;

import java.io.Serializable;

public class MobiObject implements Serializable
{
	private static final long serialVersionUID = -2800172086614169891L;


}
