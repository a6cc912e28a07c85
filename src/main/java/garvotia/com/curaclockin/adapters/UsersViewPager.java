/*
 * Supplies the user tabs of MainActivity's pager: resident, visitor and staff, with titles taken
 * from the activity's strings or ResourceStringHelper.
 */
package garvotia.com.curaclockin.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import garvotia.com.curaclockin.R;
import garvotia.com.curaclockin.utils.ResourceStringHelper;
import garvotia.com.curaclockin.views.MainActivity;
import garvotia.com.curaclockin.views.resident.ResidentFragment;
import garvotia.com.curaclockin.views.staff.StaffFragment2;
import garvotia.com.curaclockin.views.visitor.VisitorFragment;

public class UsersViewPager extends FragmentPagerAdapter {

    int mNoOfTabs;
    MainActivity mainActivity;
    public UsersViewPager(MainActivity mainActivity, FragmentManager fm, int noOfTabs) {
        super(fm);
        this.mainActivity = mainActivity;
        mNoOfTabs = noOfTabs;
    }


    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // Position 1 is residents and 2 is visitors, while 0 and any other index fall to staff. A
        // tab count above 3 therefore repeats the staff page.
        switch (position) {
            case 1:
                fragment = new ResidentFragment();
                break;
            case 2:
                fragment = new VisitorFragment();
                break;
            default:
                fragment = new StaffFragment2();
        }


        return fragment;
    }

    @Override
    public int getCount() {
        return mNoOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same mapping as getItem, so each tab label matches its page, with
        // unmapped positions titled as staff.
        switch (position) {
            case 1: return ResourceStringHelper.getResidentLabelText();
            case 2: return mainActivity.getString(R.string.visitor);
            default: return mainActivity.getString(R.string.staff);
        }
    }
}
