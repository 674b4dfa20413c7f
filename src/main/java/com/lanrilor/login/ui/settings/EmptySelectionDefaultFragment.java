/*
 * Holds no state or listeners and only inflates one fixed layout. It passes attachToRoot as false
 * so the fragment manager, not this code, adds the view to the container.
 */
package com.lanrilor.login.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.res.strings.LayoutIds;

/**
 * Empty fragment shown when no setting is selected.
 */
public class EmptySelectionDefaultFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.awsdk_settings_empty_selection, container, false);
    }
}
