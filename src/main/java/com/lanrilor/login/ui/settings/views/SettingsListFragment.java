/*
 * Shows a settings page as a list of header category views placed in a container from its inflated
 * layout. When the fragment attaches, the hosting activity becomes the listener for category
 * updates. Once the view exists, categories are built only while the list is empty and are
 * reported to that listener. A fragment named by the "parent_frag_tag" argument is then looked up
 * as a header click handler. Each refresh gives that handler to headers that have none and moves
 * every category view into the container. Detaching drops both listeners and empties the list, so
 * the next view creation builds the categories again.
 */
package com.lanrilor.login.ui.settings.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.lanrilor.login.ui.settings.model.CustomHeader;

import d.a.e0.u.view.HeaderCategoryListener;
import d.a.e0.u.view.TitleProvider;
import app.settings.header.SettingsHeaderFactory;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import app.init.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The main view for the settings list page.
 * Renders a list of header categories.
 */
public class SettingsListFragment extends Fragment implements TitleProvider
{
    /**
     * Category views survive view re-creation because the instance is retained; an empty list is
     * the signal to build them.
     */
    public final List<SdkHeaderCategoryView> headerCategories = new ArrayList<>(2);

    public LinearLayout headerContainer;
    public CustomHeader.HeaderClickListener headerProvider;
    public HeaderCategoryListener settingsProvider;

    public final void loadHeaderCategories(Context context)
    {
        if (headerCategories.size() == 0)
        {
            headerCategories.addAll(SettingsHeaderFactory.createHeaders(context));
            // The listener is told only when a fresh set is built, not on later calls that find
            // the list already filled.
            settingsProvider.onCategoriesChanged(headerCategories);

            // Runs after loading so that refreshHeaders, called next from onViewCreated, already
            // has the parent handler to hand out.
            findParentHeaderProvider();
        }
    }

    @StringRes
    @Override
    public int getTitleResId()
    {
        return ResourceIds.awsdk_settings;
    }

    /**
     * Sets the parent's click handler on headers that have none
     */

    public final void attachParentHeader()
    {
        if (headerProvider == null)
        {
            return;
        }

        for (SdkHeaderCategoryView category : headerCategories)
        {
            for (CustomHeader customHeader : category.getCustomHeaderList())
            {
                if (customHeader.getClickListener() == null)
                {
                    customHeader.setClickListener(headerProvider);
                }
            }
        }
    }

    public final void findParentHeaderProvider()
    {
        if (getArguments() == null)
        {
            return;
        }

        final Fragment parentFlag = getActivity().getSupportFragmentManager()
                .findFragmentByTag(getArguments().getString("parent_frag_tag"));

        // If the tagged fragment is missing or does not implement the click interface,
        // headerProvider keeps its current value.
        if (parentFlag == null || !(parentFlag instanceof CustomHeader.HeaderClickListener))
        {
            return;
        }

        headerProvider = (CustomHeader.HeaderClickListener) parentFlag;
    }

    /**
     * Adds the category views to the container, detaching them from any previous parent
     */
    public final void moveCategoryViews()
    {
        for (SdkHeaderCategoryView view : headerCategories)
        {
            // A view can have only one parent, so views kept from an earlier layout are removed
            // from it first; otherwise addView throws.
            if (view.getParent() != null)
            {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            headerContainer.addView(view);
        }
    }

    public void refreshHeaders()
    {
        attachParentHeader();
        moveCategoryViews();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Fails fast when the host activity cannot receive category updates.
        if (!(activity instanceof HeaderCategoryListener))
        {
            throw new RuntimeException("SettingsListFragment: Activity needs to implement ISettingsListProvider");
        }
        settingsProvider = (HeaderCategoryListener) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        View settingsView = inflater.inflate(LayoutIds.awsdk_fragment_settings_list,
                container,
                false);

        headerContainer = settingsView.findViewById(ViewIds.header_category_list);
        // Keeps this fragment and its header list alive across configuration changes, which is why
        // moveCategoryViews must detach views from the old layout.
        setRetainInstance(true);

        return settingsView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        headerProvider = null;
        settingsProvider = null;
        headerCategories.clear();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        loadHeaderCategories(getContext());
        refreshHeaders();
    }
}
