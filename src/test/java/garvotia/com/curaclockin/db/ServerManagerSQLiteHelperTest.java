/*
 * Test of the server list table kept by ServerManagerSQLiteHelper: rows are inserted, found by URL
 * or by id, edited, marked default or logged in, and deleted, all on the database of a fresh
 * Robolectric application.
 */
package garvotia.com.curaclockin.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import garvotia.com.curaclockin.db.entity.ServerConfigEntity;

@RunWith(RobolectricTestRunner.class)
public class ServerManagerSQLiteHelperTest {

    private static ServerConfigEntity server(String name, String url) {
        ServerConfigEntity entity = new ServerConfigEntity();
        entity.setServerName(name);
        entity.setServerURL(url);
        return entity;
    }

    @Test
    public void serversAreAddedUpdatedMadeDefaultLoggedInAndDeleted() {
        ServerManagerSQLiteHelper db = new ServerManagerSQLiteHelper(RuntimeEnvironment.getApplication());
        db.insertServer(server("Home", "http://home/"));
        db.insertServer(server("Test", "http://test/"));
        ArrayList<ServerConfigEntity> list = db.getServerList();
        assertEquals(2, list.size());
        // The database assigns ids on insert, so they are read back by URL before any update.
        int home = db.fetchServerByURL("http://home/").getServerID();
        int test = db.fetchServerByURL("http://test/").getServerID();

        ServerConfigEntity changed = server("Home 2", "http://home2/");
        // updateServer finds the row by this id and replaces both name and URL.
        changed.setServerID(home);
        db.updateServer(changed);
        assertEquals("Home 2", db.fetchServerById(home).getServerName());
        assertEquals("http://home2/", db.fetchServerById(home).getServerURL());

        // Marking a second server default clears the first, so only the last one marked has
        // isDefaultServer 1.
        db.updateDefaultServer(test);
        db.updateDefaultServer(home);
        assertEquals(1, db.fetchServerById(home).getIsDefaultServer());
        assertEquals(0, db.fetchServerById(test).getIsDefaultServer());

        // with none logged in, a placeholder with an empty URL
        assertEquals("", db.fetchLoggedInServer().getServerURL());
        // Likewise only the last server marked logged in is returned.
        db.updateLoggedInServer(test);
        db.updateLoggedInServer(home);
        assertEquals(home, db.fetchLoggedInServer().getServerID());

        // Deleting the logged-in server leaves none logged in, so the empty-URL placeholder comes
        // back.
        db.deleteServerConfig(home);
        assertNull(db.fetchServerById(home));
        assertEquals(1, db.getServerList().size());
        assertEquals("", db.fetchLoggedInServer().getServerURL());
    }
}
