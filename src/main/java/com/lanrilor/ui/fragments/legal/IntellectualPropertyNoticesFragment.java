/*
 * Shows a fixed intellectual property notice layout inside a PreferenceActivity. On each resume in
 * single-pane mode it sets the support action bar title; in multi-pane mode the title is left as
 * it is. The host must be both a PreferenceActivity and an SDKBasePreferenceActivity, or the casts
 * throw ClassCastException.
 */
package com.lanrilor.ui.fragments.legal;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import com.lanrilor.login.SDKBasePreferenceActivity;

import app.res.strings.LayoutIds;
import app.init.ResourceIds;

public class IntellectualPropertyNoticesFragment extends PreferenceFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.awsdk_fragment_intellectual_property_notice, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!((PreferenceActivity) getActivity()).onIsMultiPane()) {
            ActionBar actionBar = ((SDKBasePreferenceActivity) getActivity()).getSupportActionBar();
            if (actionBar != null)
                actionBar.setTitle(ResourceIds.awsdk_title_fragment_intellectual_property_notices);
        }
    }
}
