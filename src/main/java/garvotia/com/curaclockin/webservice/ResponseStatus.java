package garvotia.com.curaclockin.webservice;

/**
 * Status block carried in every parsed reply. The public field names are capitalised to match the
 * JSON keys, so renaming a field changes what gets bound.
 */
public class ResponseStatus {
    public boolean Success;
    public String Message;
    public String RequestIdentifier;
    /**
     * True when the result came from the local cache rather than the server.
     */
    public boolean IsLocalCache;
    /**
     * True when the request was stored for a later send rather than sent now.
     */
    public boolean IsOfflineSave;
    /**
     * When true, ConflictDetail holds the server's description of the conflict.
     */
    public boolean HasConflict;
    public String ConflictDetail;
    /**
     * Kept as a String rather than a boolean, so callers must compare it against the server's text
     * value.
     */
    public String RemoteWipeActivated;

    /**
     * @return the success
     */
    public boolean isSuccess() {
        return Success;
    }
    /**
     * @param success the success to set
     */
    public void setSuccess(boolean success) {
        Success = success;
    }
    /**
     * @return the message
     */
    public String getMessage() {
        return Message;
    }
    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        Message = message;
    }
    /**
     * @return the requestIdentifier
     */
    public String getRequestIdentifier() {
        return RequestIdentifier;
    }
    /**
     * @param requestIdentifier the requestIdentifier to set
     */
    public void setRequestIdentifier(String requestIdentifier) {
        RequestIdentifier = requestIdentifier;
    }
    /**
     * @return the isLocalCache
     */
    public boolean isLocalCache() {
        return IsLocalCache;
    }
    /**
     * @param isLocalCache the isLocalCache to set
     */
    public void setLocalCache(boolean isLocalCache) {
        IsLocalCache = isLocalCache;
    }
    /**
     * @return the isOfflineSave
     */
    public boolean isOfflineSave() {
        return IsOfflineSave;
    }
    /**
     * @param isOfflineSave the isOfflineSave to set
     */
    public void setOfflineSave(boolean isOfflineSave) {
        IsOfflineSave = isOfflineSave;
    }

    /**
     * @return the hasConflict
     */
    public boolean isHasConflict() {
        return HasConflict;
    }
    /**
     * @param hasConflict the hasConflict to set
     */
    public void setHasConflict(boolean hasConflict) {
        HasConflict = hasConflict;
    }
    /**
     * @return the conflictDetail
     */
    public String getConflictDetail() {
        return ConflictDetail;
    }
    /**
     * @param conflictDetail the conflictDetail to set
     */
    public void setConflictDetail(String conflictDetail) {
        ConflictDetail = conflictDetail;
    }

    public String getRemoteWipeActivated() {
        return RemoteWipeActivated;
    }

    public void setRemoteWipeActivated(String remoteWipeActivated) {
        RemoteWipeActivated = remoteWipeActivated;
    }
}
