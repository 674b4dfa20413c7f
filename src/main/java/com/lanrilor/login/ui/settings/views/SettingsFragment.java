package com.lanrilor.login.ui.settings.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanrilor.login.ui.settings.AvailableAppSettingDetails;
import com.lanrilor.login.ui.settings.EmptySelectionDefaultFragment;
import com.lanrilor.login.ui.settings.model.CustomHeader;
import com.lanrilor.util.DeviceUtil;

import d.a.e0.u.view.CustomHeaderListener;
import d.a.e0.u.view.TitleProvider;
import app.init.ViewIds;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;

/**
 * Description: A fragment that represents the SDK settings screen.
 */
public class SettingsFragment extends Fragment implements CustomHeaderListener
{
    /**
     * Recomputed on each onViewCreated, so the layout choice follows the current configuration.
     */
    public boolean isTabletLayout;

    public Fragment currentFragment;

    /**
     * The shared instance is created lazily under the class lock, and the same fragment is reused
     * on every call.
     */
    public static SettingsFragment instance;

    public static synchronized SettingsFragment getInstance()
    {
        if(instance == null)
        {
            instance = new SettingsFragment();
        }
        return instance;
    }

    /**
     * Sets the action bar title and shows the initial fragments or restores the current one.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared for each new view; restoreCurrentFragment sets it again from the back stack
        // after a rotation.
        currentFragment = null; // reset state for new launch
        isTabletLayout = isTablet();
        // Set the title for the Action bar for 'SDK Settings'.
        setActionBarTitle(getString(ResourceIds.awsdk_settings));
        // The flag is written only in onSaveInstanceState, so a plain first launch always shows
        // the initial fragments.
        if (savedInstanceState != null && savedInstanceState.getBoolean("is_orientation_changed")) {
            restoreCurrentFragment();
        } else {
            showInitialFragments();
        }
    }

    /**
     * Opens the workspace app for the available apps header, otherwise shows the fragment named by the header's key.
     * @param header custom header item which was selected.
     * @see SettingsListFragment
     */
    @Override
    public void onHeaderClick(@NonNull CustomHeader header)
    {
        // The header key is a fragment class name. The available-apps key opens the workspace app
        // instead, when that app is installed.
        if(AvailableAppSettingDetails.class.getName().equals(header.key))
        {
            openVmWorkspace();
        }
        else
        {
            showFragment(header.key);
        }
    }

    /**
     * Creates fragment for which {@code fragmentNameTag} is passed as arg, with this fragment's class name
     * as the parent tag argument.
     */
    @NonNull
    public final Fragment createFragment(String fragmentNameTag)
    {
        String parentFragmentNameTag = SettingsFragment.class.getName();
        Bundle bundle = new Bundle(1);
        bundle.putString("parent_frag_tag", parentFragmentNameTag);
        // The parent tag lets the child fragment know which fragment hosts it.
        return Fragment.instantiate(getActivity(), fragmentNameTag, bundle);
    }

    public final void setTitleFromFragment(Fragment fragment)
    {
        if(fragment != null && fragment instanceof TitleProvider)
        {
            TitleProvider provider = (TitleProvider) fragment;
            String title = getString(provider.getTitleResId());
            setActionBarTitle(title);
        }
    }

    public final void setActionBarTitle(CharSequence title) {
        // The cast throws if the host activity is not an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(title);
        }
    }

    public final void showFragment(String fragmentNameTag)
    {
        // Reselecting the fragment that is already shown does nothing. Any other choice clears the
        // back stack so that at most one detail entry stays stacked.
        if (currentFragment == null || TextUtils.isEmpty(currentFragment.getTag()) ||
                !currentFragment.getTag().equals(fragmentNameTag))
        {
            FragmentManager fragmentManager = getChildFragmentManager();
            // Clear the whole back stack before showing the new fragment.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            replaceContent(fragmentNameTag);
        }
    }

    /**
     * method to replace current fragment to a new second level settings fragment.
     * If tablet device is being used, replace current fragment with new second level fragment in
     * {@code awsdk_settings_details_container}.
     * Otherwise, in phone layout, replace current fragment with new second level fragment in
     * {@code awsdk_settings_list_container}.
     */
    public final void replaceContent(@NonNull final String fragmentNameTag)
    {
        // An empty tag is ignored, so nothing is committed and currentFragment is kept.
        if(TextUtils.isEmpty(fragmentNameTag))
        {
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        // An existing instance with this tag is reused before a new one is made.
        currentFragment = manager.findFragmentByTag(fragmentNameTag);

        if(currentFragment == null)
        {
            currentFragment = createFragment(fragmentNameTag);
        }

        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // If we are in tablet layout, load fragment in Details container.
        if(isTabletLayout)
        {
            fragmentTransaction.replace(ViewIds.awsdk_settings_details_container,
                                        currentFragment, fragmentNameTag).addToBackStack(fragmentNameTag).commit();
        }
        // Else, in phone layout where the details fragment would replace the list fragment, set the title for the
        // Action bar.
        else
        {
            // On phones the detail fragment covers the list, so the action bar takes the detail's
            // title. On tablets the list stays visible and the title is left as it is.
            setTitleFromFragment(currentFragment);
            fragmentTransaction.replace(ViewIds.awsdk_settings_list_container,
                                        currentFragment, fragmentNameTag).addToBackStack(fragmentNameTag).commit();
        }
    }

    /**
     * Called during back button press. Pops the child back stack and updates the title on phones.
     * @return whether the child back stack was popped, or {@code false} when there was nothing to pop here.
     */
    public boolean onBackPressed()
    {
        FragmentManager fragmentManager = getChildFragmentManager();
        int entryCount = fragmentManager.getBackStackEntryCount();
        // With two or more entries, the title comes from the entry that will be on top after the
        // pop, which is count minus 2; for example, with 3 entries that is index 1.
        if (entryCount > 1)
        {
            FragmentManager.BackStackEntry secondLatestBackStackEntry = fragmentManager.getBackStackEntryAt(entryCount - 2);
            String secondLatestFragmentTag = secondLatestBackStackEntry.getName();
            if(!isTabletLayout)
            {
                Fragment fragment = fragmentManager.findFragmentByTag(secondLatestFragmentTag);
                setTitleFromFragment(fragment);
            }
            return fragmentManager.popBackStackImmediate();
        }
        else if( entryCount == 1 && !isTabletLayout)
        {
            currentFragment = null;
            String listFragmentTag = SettingsListFragment.class.getName();
            Fragment fragment = fragmentManager.findFragmentByTag(listFragmentTag);
            setTitleFromFragment(fragment);
            return fragmentManager.popBackStackImmediate();
        }
        return false;
    }

    public final boolean isTablet()
    {
        return DeviceUtil.getDeviceType(getContext()).equals(DeviceUtil.DeviceType.TABLET9);
    }

    public final void openVmWorkspace()
    {
        Intent intent = getContext().getPackageManager().
                getLaunchIntentForPackage("com.lanrilor.vmworkspace");
        // The workspace app is launched when installed; otherwise the in-app details fragment is
        // shown instead.
        if(intent != null)
            startActivity(intent);
        else
        {
            showFragment(AvailableAppSettingDetails.class.getName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // The retained instance keeps currentFragment and isTabletLayout across rotation.
        setRetainInstance(true); // Settings fragment should hold the state through orientation change
        return inflater.inflate(LayoutIds.awsdk_settings_fragment, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // bundle will help indicate that a fragment recreation is a result of orientation change.
        outState.putBoolean("is_orientation_changed", true);
    }

    /**
     * Display the menu items 'List' and 'Detail' according to the device layout
     * (Phone or Tablet)
     */
    public final void showInitialFragments()
    {
        FragmentManager fragmentManager = getChildFragmentManager();
        // The list fragment is tagged with its class name; onBackPressed finds it by that tag.
        fragmentManager.beginTransaction()
                .replace(ViewIds.awsdk_settings_list_container, createFragment(SettingsListFragment.class.getName()), SettingsListFragment.class.getName()).commit();
        if(isTabletLayout)
        {
            fragmentManager.beginTransaction()
                    .replace(ViewIds.awsdk_settings_details_container, new EmptySelectionDefaultFragment(), EmptySelectionDefaultFragment.class.getName()).commit();
        }
    }

    /**
     * Restore saved fragment information when rotating
     * the device (Phone - Tablet)
     */
    public final void restoreCurrentFragment()
    {
        FragmentManager fragmentManager = getChildFragmentManager();
        int entryCount = fragmentManager.getBackStackEntryCount();
        // The most recent back stack entry name is the tag it was added with, so it locates the
        // fragment that was on screen.
        if(entryCount > 0)
        {
            FragmentManager.BackStackEntry latestBackStackEntry = fragmentManager.getBackStackEntryAt(entryCount - 1);
            String latestFragmentTag = latestBackStackEntry.getName();
            currentFragment = fragmentManager.findFragmentByTag(latestFragmentTag);
            if(!isTabletLayout)
            {
                setTitleFromFragment(currentFragment);
            }
        }
    }
}
