package garvotia.com.curaclockin.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import garvotia.com.curaclockin.JobTest;
import garvotia.com.curaclockin.MobiApplication;
import garvotia.com.curaclockin.R;

public class AutoLoginTest extends JobTest {

    @Test
    public void aStartWithStoredLoginShowsTheTabs() {
        MainActivity activity = startSignedIn();

        assertTrue(MobiApplication.isLoggedIn);
        assertEquals(View.GONE, activity.findViewById(R.id.llFullContainer).getVisibility());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Resident", tabs.getTabAt(1).getText().toString());
    }
}
