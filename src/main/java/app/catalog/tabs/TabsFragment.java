/*
 * Hosts a tab bar and a ViewPager of tab pages. onCreateView reads the navigation preferences,
 * then onViewCreated builds the ordered tab list from them, creates a custom tab view per entry
 * with optional brand colours, and binds bar and pager so each follows the other. Notification
 * clicks, at launch or through onNotificationsRequested, select the Apps tab and forward the
 * request to its page, so tabItems and viewPager must be filled first.
 */
package app.catalog.tabs;

import android.app.Fragment;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.lanrilor.greenclient.GreenboxClient;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.resources.ColorRes2;
import app.resources.LayoutRes2;
import app.resources.ViewIds;
import app.branding2.BrandingManager;
import app.sdkinfo.WsLog;
import app.greenbox.storage.GarnetPrefs;
import app.greenbox.storage.NativeNavigationPreferences;

public class TabsFragment extends Fragment implements NotificationsListener {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public static final String TAG = TabsFragment.class.getName();
    public ArrayList<Tab> tabItems;
    public TabPagerAdapter pagerAdapter;
    public NativeNavigationPreferences tabConfig;

    /**
     * Returns the index of the first APPS entry, or -1 when no list exists yet or no APPS tab is
     * present.
     */
    public final int findAppsTabIndex() {
        int index = -1;
        if (tabItems == null) {
            return index;
        }

        for (int i = 0; i < tabItems.size(); i++) {
            if (tabItems.get(i).getType() == TabType.APPS) {
                index = i;
                break;
            }
        }

        return index;
    }

    @Override
    public void onNotificationsRequested() {
        // Before onViewCreated has run there is no tab list or pager to act on, so the request is
        // dropped.
        if (tabItems == null || viewPager == null) {
            return;
        }

        selectAppsTab();
    }

    public final ColorStateList getTabTextColors() {
        // A ColorStateList uses the first state set that matches, so selected comes first; the
        // negated attribute matches views that are not selected. A selected tab gets the blue
        // colour, any other the gray one.
        final int[][] states = new int[][]{
                new int[]{
                        android.R.attr.state_selected
                },
                new int[]{
                        -android.R.attr.state_selected
                }
        };
        final int[] colors = new int[]{
                ContextCompat.getColor(getActivity(), ColorRes2.ws1_tab_blue),
                ContextCompat.getColor(getActivity(), ColorRes2.ws1_tab_gray)
        };

        return new ColorStateList(states, colors);
    }

    public final ArrayList<Tab> buildTabItems() {
        TabFactory tabFactory = new TabFactory(getActivity());
        TabListBuilder builder = new TabListBuilderImpl(tabFactory);
        builder.addTab(TabType.HOME);
        builder.addTab(TabType.APPS);

        // People and Support are optional; Home, Apps and Settings are always added.
        if (!isPeopleTabHidden()) {
            builder.addTab(TabType.PEOPLE);
        }
        if (!isSupportTabHidden()) {
            builder.addTab(TabType.SUPPORT);
        }
        builder.addTab(TabType.SETTINGS);
        ArrayList<Tab> tabs = builder.build();
        // Home is added first, so index 0 is its entry if build() keeps add order. Hiding Home
        // drops it; otherwise a position other than left (compared ignoring case) moves it to the
        // end, e.g. HOME, APPS, SETTINGS becomes APPS, SETTINGS, HOME, while "LEFT" keeps the
        // built order.
        if (isHomeTabFirst()) {
            tabs.remove(0);
        } else if (!isTabBarOnLeft()) {
            tabs.add(tabs.remove(0));
            WsLog.logInfo(TAG, "Home tab positioned at the end");
        }
        return tabs;
    }

    public final boolean isHomeTabFirst() {
        return tabConfig.isHideHomeTab();
    }

    public final boolean isTabBarOnLeft() {
        return tabConfig.getHomeTabPosition().equalsIgnoreCase("left");
    }

    public final boolean isPeopleTabHidden(){
        return tabConfig.isHidePeopleTab();
    }

    public final boolean isSupportTabHidden(){
        return tabConfig.isHideSupportTab();
    }

    public void selectAppsTab() {
        int index = findAppsTabIndex();
        if (index == -1) {
            return;
        }

        if (viewPager.getCurrentItem() != index) {

            viewPager.setCurrentItem(index);
        }

        TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
        Fragment fragment = adapter.getItem(index);
        // The request is handed on only if the page at that index implements
        // NotificationsListener; otherwise it is logged and ignored.
        if (fragment instanceof NotificationsListener) {
            ((NotificationsListener) fragment).onNotificationsRequested();
        } else {
            WsLog.logWarning(TAG, "No Fragment available to handle notification click.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // tabConfig must exist before onViewCreated, since buildTabItems and its helpers read it.
        tabConfig = new NativeNavigationPreferences(getActivity());
        View layout = inflater.inflate(LayoutRes2.tab_fragment_control, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabItems = buildTabItems();
        setupTabs(view);

        // Opens the Apps tab when the launch came from a notification
        GarnetPrefs sharedPrefs = new GarnetPrefs(getActivity());
        // Runs after setupTabs so the pager exists when the Apps tab is selected.
        if (sharedPrefs.isLaunchWasFromGreenboxNotification()) {
            selectAppsTab();
        }
    }

    public final void setupTabs(View view) {
        tabLayout = view.findViewById(ViewIds.tab_layout);

        BrandingManager brandingManager = GreenboxClient.instance(getActivity()).getCustomBranding();
        String tintColor = null;
        String backgroundColor = null;
        ColorStateList brandTintList = null;

        // Colours are read only when branding exists; either may be empty, and then that part
        // keeps the default look.
        if (brandingManager.hasBranding()) {
            tintColor = brandingManager.getPortalBranding().getForegroundColor();
            backgroundColor = brandingManager.getPortalBranding().getBackgroundColor();
            // Color.parseColor throws IllegalArgumentException for unknown colour strings. Both
            // parses share this block, so a bad background string also skips the tint.
            try {
                if (!TextUtils.isEmpty(backgroundColor)) {
                    tabLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                }
                if (!TextUtils.isEmpty(tintColor)) {
                    brandTintList = buildBrandTintList(tintColor);
                }
            } catch (IllegalArgumentException e) {
                // A malformed brand colour string leaves the default colours.
                WsLog.logWarning(TAG, "Invalid brand color", e);
            }

        }

        for (Tab tab : tabItems) {
            TabLayout.Tab newTab = tabLayout.newTab();
            View tabView = LayoutInflater.from(getActivity()).inflate(LayoutRes2.custom_tab, null);
            ImageView tabIcon = tabView.findViewById(ViewIds.tab_image_id);
            tabIcon.setImageResource(tab.getIconId());
            TextView tabText = tabView.findViewById(ViewIds.tab_image_label);
            tabText.setEllipsize(TextUtils.TruncateAt.END);
            tabText.setSingleLine(true);
            tabText.setText(tab.getName());
            // Every icon first gets the blue/gray list; a parsed brand tint replaces it and also
            // colours the label, which otherwise keeps the layout's text colour.
            ImageViewCompat.setImageTintList(tabIcon, getTabTextColors());

            if (brandTintList != null) {
                tabText.setTextColor(brandTintList);
                ImageViewCompat.setImageTintList(tabIcon, brandTintList);
            }
            newTab.setCustomView(tabView);
            tabLayout.addTab(newTab);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = view.findViewById(ViewIds.pager);
        // getChildFragmentManager exists from API 17, so older devices place the pages in the
        // parent manager instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabItems);
        } else {
            pagerAdapter = new TabPagerAdapter(getFragmentManager(), tabItems);
        }
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the tab count keeps every page alive, e.g. with 5 tabs all 4 other
        // pages stay attached, so switching tabs does not destroy their views.
        viewPager.setOffscreenPageLimit(tabItems.size());
        // The two listeners keep bar and pager in step: swiping updates the selected tab, and a
        // tap jumps the pager without animation.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    public final ColorStateList buildBrandTintList(@NonNull String tintColor) {
        // Same state order as getTabTextColors, but the selected colour is the brand tint; a
        // malformed string throws here, which setupTabs catches.
        final int[][] states = new int[][]{
                new int[]{
                        android.R.attr.state_selected
                },
                new int[]{
                        -android.R.attr.state_selected
                }
        };
        final int[] colors = new int[]{
                Color.parseColor(tintColor),
                ContextCompat.getColor(getActivity(), ColorRes2.ws1_tab_gray)
        };

        return new ColorStateList(states, colors);
    }

}
