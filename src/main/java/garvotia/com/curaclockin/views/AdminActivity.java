/*
 * Sets up a toolbar with a back arrow, places an evacuation register fragment in the content
 * container on first creation, then wires the bottom navigation. Each navigation tap maps its item
 * ID to an eClockinType and passes it to toggleFragment, which builds a new fragment for
 * R.id.content through AppUtils.addFragment; the listener then sets the matching toolbar title. On
 * first creation the staff item is selected in code, so the staff list is added after the
 * evacuation register and the toolbar shows the staff title. On recreation neither the selection
 * nor the title is reset.
 */
package garvotia.com.curaclockin.views;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.utils.AppUtils;
import garvotia.com.curaclockin.utils.ExceptionHelper;
import garvotia.com.curaclockin.utils.ResourceStringHelper;
import garvotia.com.curaclockin.views.resident.ResidentClockedListFragment;
import garvotia.com.curaclockin.views.staff.StaffClockedListFragment;
import garvotia.com.curaclockin.views.visitor.VisitorClockedListFragment;

/**
 * Hosts the admin screens in the content container, switched by the bottom navigation that
 * checkDisplayNavigation wires at the end of onCreate.
 */
public class AdminActivity extends AppCompatActivity {
    /**
     * Shared by onCreate and the navigation listener, which retitles it on every tap; it is
     * assigned in onCreate before the listener is attached.
     */
    Toolbar toolbar;
    BottomNavigationView navigation;

    /**
     * Any item ID not listed falls back to the staff screen and staff title, the same as the staff
     * item.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {

        switch (item.getItemId()) {
            case R.id.navigation_clockin_staff:
                toggleFragment(eClockinType.ClockinTypeStaff);
                toolbar.setTitle(getString(R.string.staff_attendance));
                break;
            case R.id.navigation_clockin_resident:
                toggleFragment(eClockinType.ClockinTypeResident);
                // Only the resident title goes through ResourceStringHelper with the
                // resident_attendance string; the other titles come straight from getString or a
                // literal.
                String residentLabelUpdatedString = ResourceStringHelper.getResidentLabelUpdatedString(AdminActivity.this, R.string.resident_attendance);
                toolbar.setTitle(residentLabelUpdatedString);
                break;
            case R.id.navigation_clockin_visitor:
                toggleFragment(eClockinType.ClockinTypeVisitor);
                toolbar.setTitle(getString(R.string.visitor_attendance));
                break;
            case R.id.navigation_evac_register:
            {
                toggleFragment(eClockinType.EvacuationRegister);
                toolbar.setTitle("Evacuation Register");
                break;
            }
            default:
                toggleFragment(eClockinType.ClockinTypeStaff);
                toolbar.setTitle(getString(R.string.staff_attendance));
                break;
        }

        // Returning true lets the navigation view show the tapped item as selected.
        return true;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        // On first creation checkDisplayNavigation overwrites this title with the staff title.
        getSupportActionBar().setTitle(getString(R.string.evacuation));
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
        navigation = findViewById(R.id.navigation);

        // On recreation the fragment manager restores the screen that was shown.
        if (savedInstanceState == null) {
            EvacuationRegisterFragment evacuationRegisterFragment = EvacuationRegisterFragment.newInstance();
            AppUtils.addFragment(getSupportFragmentManager(), R.id.content, evacuationRegisterFragment);
        }
        // Runs after the initial fragment is added, so on first creation the staff screen chosen
        // there is added after the evacuation register.
        checkDisplayNavigation(savedInstanceState);
    }

    private void checkDisplayNavigation(Bundle savedInstanceState) {
        try {
            navigation.setVisibility(View.VISIBLE);
            // The listener is attached before setSelectedItemId so that selecting the staff item
            // goes through it and adds the staff screen.
            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
            if (savedInstanceState == null) {
                navigation.setSelectedItemId(R.id.navigation_clockin_staff);
                toolbar.setTitle(getString(R.string.staff_attendance));
            }
        } catch (Exception e) {
            // Any exception while wiring the navigation is passed to ExceptionHelper instead of
            // ending onCreate.
            ExceptionHelper.HandleException(e);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private enum eClockinType {
        ClockinTypeStaff , ClockinTypeResident , ClockinTypeVisitor , EvacuationRegister
    }

    /**
     * Each call creates a new fragment instance, so a screen starts fresh every time its item is
     * chosen; every eClockinType value has a branch.
     */
    private void toggleFragment(eClockinType clockinType) {
        if (clockinType == eClockinType.ClockinTypeStaff) {
            StaffClockedListFragment fragment = StaffClockedListFragment.newInstance();
            AppUtils.addFragment(getSupportFragmentManager(), R.id.content, fragment);
        } else if (clockinType == eClockinType.ClockinTypeResident) {
            ResidentClockedListFragment fragment = ResidentClockedListFragment.newInstance();
            AppUtils.addFragment(getSupportFragmentManager(), R.id.content, fragment);
        } else if (clockinType == eClockinType.ClockinTypeVisitor) {
            VisitorClockedListFragment fragment = VisitorClockedListFragment.newInstance();
            AppUtils.addFragment(getSupportFragmentManager(), R.id.content, fragment);
        }
        else if(clockinType == eClockinType.EvacuationRegister)
        {
            EvacuationRegisterFragment evacuationRegisterFragment = EvacuationRegisterFragment.newInstance();
            AppUtils.addFragment(getSupportFragmentManager(), R.id.content, evacuationRegisterFragment);
        }
    }
}
