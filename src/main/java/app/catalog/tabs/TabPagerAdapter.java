/*
 * Pages tabs by position: the count is the tab list's size, and each page's fragment is the one
 * stored in its Tab.
 */
package app.catalog.tabs;

import android.app.Fragment;
import android.app.FragmentManager;

import androidx.legacy.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Tab> tabs;

    TabPagerAdapter(FragmentManager fm, ArrayList<Tab> tabs) {
        super(fm);
        // Keeps the caller's list rather than a copy, so later changes to that list change the
        // pages.
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getFragment();
    }
}
