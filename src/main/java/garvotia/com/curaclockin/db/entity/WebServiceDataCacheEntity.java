/*
 * Holds one cached service response with its cache time and lifetime.
 */
package garvotia.com.curaclockin.db.entity;

public class WebServiceDataCacheEntity {

    public String WebServiceType;

    public String ResponseData;

    public String CachedLocalDateTime;

    public int AllowedCacheTimeInMinutes;

}
