package garvotia.com.curaclockin.webservice.responseobject;

import java.util.ArrayList;

/**
 * The users of a branch, as parsed from the user list reply.
 */
public class ResponseGetUserListRecord extends Response {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty and is never replaced, so getListUsers never returns null.
     */
    private ArrayList<User> listUsers = new ArrayList<User>();

    public ArrayList<User> getListUsers() {
        return listUsers;
    }

    /**
     * Adds one user to the list.
     */
    public void setListUsers(User user) {
        // Nothing is replaced or checked: repeated calls keep duplicates, and a null user is
        // stored as well.
        listUsers.add(user);
    }
}
