/*
 * A Fragment that shows a page about other apps with an install button. onCreateView inflates the
 * layout and, only on TABLET9 devices, reveals an in-layout title frame showing getTitleResId.
 * onViewCreated wires the install button to open a market details link for a fixed package, and it
 * starts the activity only when some installed app can handle that link.
 */
package com.lanrilor.login.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.lanrilor.util.DeviceUtil;

import d.a.e0.u.view.TitleProvider;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import app.init.ViewIds;

/**
 * AvailableAppSettingDetails is a Fragment that displays the information about other availabe apps
 */
public class AvailableAppSettingDetails extends Fragment implements TitleProvider {
    /**
     * Assigned only on TABLET9 devices and stays null on every other device type.
     */
    public TextView titleView;

    @Override
    @StringRes
    public int getTitleResId() {
        return ResourceIds.awsdk_avaliable_apps;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.awsdk_available_apps_setting, container,false);
        // On other device types the title frame keeps the visibility the layout declares.
        if (DeviceUtil.getDeviceType(getContext()).equals(DeviceUtil.DeviceType.TABLET9)) {
            rootView.<FrameLayout>findViewById(ViewIds.fragment_title).setVisibility(View.VISIBLE);
            titleView = rootView.findViewById(android.R.id.title);
            titleView.setText(getTitleResId());
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.<Button>findViewById(ViewIds.awsdk_install).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.lanrilor.vmworkspace"));
            // resolveActivity returns null when no app handles the market URI, and skipping
            // startActivity then avoids an ActivityNotFoundException.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        });
    }
}
