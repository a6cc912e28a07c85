/*
 * Plain data holder for one configured server: its ID, display name, URL and default flag, with a
 * getter and setter for each field.
 */
package garvotia.com.curaclockin.db.entity;

/**
 * A row of the ServerConnectionManager table: a configured server and whether it is the default.
 */
public class ServerConfigEntity {

    private int serverID;
    private String serverName;
    private String serverURL;
    /**
     * 1 for the default server, 0 otherwise.
     */
    private int isDefaultServer;

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerURL() {
        return serverURL;
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public int getIsDefaultServer() {
        return isDefaultServer;
    }

    public void setIsDefaultServer(int isDefaultServer) {
        this.isDefaultServer = isDefaultServer;
    }

    /**
     * Lists all four fields in declaration order, with the URL exactly as stored, which is useful
     * for logging a row.
     */
    @Override
    public String toString() {
        return "ServerConfigEntity [serverID=" + serverID + ", serverName=" + serverName
                + ", serverURL=" + serverURL + ", isDefaultServer=" + isDefaultServer + "]";
    }
}
