/*
 * Account settings screen that lists server, group, management and console values, plus helpdesk
 * and change-password rows, in a RecyclerView. It also offers check-updates and remove-account
 * buttons. Button actions go to AccountSettingsPresenter, which reports back through the
 * SettingsView callbacks showError and dismissProgress. The resumed flag, set in onResume and
 * cleared in onPause, gates the snackbars and dialogs. Row taps reach onClick because the adapter
 * receives this fragment as its click listener, and onClick maps each tapped row back to
 * settingItems by layout position.
 */
package com.lanrilor.login.ui.settings.accountsettings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.login.ui.settings.supportsettings.HelpdeskBottomSheetFragment;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.simplifiedenrollment.views.AWPreferenceProgressButton;
import com.lanrilor.util.DeviceUtil;
import com.google.android.material.snackbar.Snackbar;

import app.activity.DialogUtil;
import app.activity.SessionHolder;
import d.a.e0.u.view.TitleProvider;
import d.a.e0.u.view.settings.AccountSettingsAdapter;
import d.a.e0.u.view.settings.AccountSettingsPresenter;
import d.a.e0.u.view.settings.SettingsView;
import app.init.ComplianceParser;
import app.init.DrawableIds;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import app.init.StyleRes2;
import app.init.ViewIds;
import app.login.passcode.SdkDataModelImpl;

import java.util.ArrayList;
import java.util.List;

public class AccountSettingDetailsFragment extends Fragment implements TitleProvider, View.OnClickListener,
        SettingsView {

    /**
     * Created at field initialisation, before any view exists, and bound to this fragment as its
     * SettingsView.
     */
    public final AccountSettingsPresenter presenter = new AccountSettingsPresenter(this);

    /**
     * True only between onResume and onPause; callbacks check it so UI is shown only while the
     * fragment is in the foreground.
     */
    public boolean resumed;
    public TextView titleView;
    public AWPreferenceProgressButton checkUpdatesButton, removeAccountButton;
    public RecyclerView settingsList;
    public List<Pair<String, String>> settingItems;

    @Override
    @StringRes
    public int getTitleResId() {
        return ResourceIds.awsdk_account_setting;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Keeps this instance, and with it the presenter, across configuration changes, while the
        // views are rebound in onViewCreated each time.
        setRetainInstance(true);
        return inflater.inflate(LayoutIds.awsdk_account_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void showError(@StringRes int stringId) {
        // The snackbar needs both a resumed fragment and an existing view, but both buttons stop
        // their progress indicator in every case.
        if (this.resumed && getView() != null) {
            Snackbar.make(getView(), stringId, Snackbar.LENGTH_LONG).show();
        }
        checkUpdatesButton.setProgressing(false);
        removeAccountButton.setProgressing(false);
    }

    @Override
    public void dismissProgress() {
        if (this.resumed) {
            ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(ResourceIds.awsdk_remove_account_progress_message));
            if (getActivity().getTheme().resolveAttribute(ComplianceParser.awsdkApplicationColorPrimary,
                    new TypedValue(), true)) {
                progressDialog.setProgressStyle(StyleRes2.SimplifiedEnrollmentDialogTheme);
            }
            // Turns off cancelling by back press and by touches outside the dialog.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Must run after inflation. onClick relies on settingItems being the same list the adapter
     * displays, so both are assigned here together.
     */
    public final void bindViews(View view) {
        checkUpdatesButton = view.findViewById(ViewIds.check_updates_btn);
        removeAccountButton = view.findViewById(ViewIds.remove_account_btn);
        settingsList = view.findViewById(ViewIds.account_settings_list);
        settingsList.setLayoutManager(new LinearLayoutManager(getContext()));

        settingItems = buildSettingItems();
        settingsList.setAdapter(new AccountSettingsAdapter(settingItems, this));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), DrawableIds.settings_header_divider));
        settingsList.addItemDecoration(itemDecoration);

        // The spinner starts before the presenter call and is turned off in showError.
        checkUpdatesButton.setOnClickListener(v -> {
            checkUpdatesButton.setProgressing(true);
            presenter.updateSettings();
        });

        removeAccountButton.setOnClickListener(v -> showRemoveAccountDialog());

        // Uses the same tablet-only title handling as AvailableAppSettingDetails.
        if (DeviceUtil.getDeviceType(getContext()).equals(DeviceUtil.DeviceType.TABLET9)) {
            view.<FrameLayout>findViewById(ViewIds.fragment_title).setVisibility(View.VISIBLE);
            titleView = view.findViewById(android.R.id.title);
            titleView.setText(getTitleResId());
        }
    }

    /**
     * Builds six label and value pairs in a fixed order; the list index equals the adapter
     * position onClick uses. The helpdesk and change-password rows carry empty values because they
     * act as tap targets.
     */
    public final List<Pair<String, String>> buildSettingItems() {
        final List<Pair<String, String>> items = new ArrayList<>(4);
        final SDKDataModel sdkDataModel = new SdkDataModelImpl();
        items.add(new Pair<>(getString(ResourceIds.awsdk_server), sdkDataModel.getHostname()));
        items.add(new Pair<>(getString(ResourceIds.awsdk_group), sdkDataModel.getGroupId()));
        items.add(new Pair<>(getString(ResourceIds.awsdk_management),
                getString(sdkDataModel.getManagedBy().getPrintName())));
        items.add(new Pair<>(getString(ResourceIds.awsdk_common_id), sdkDataModel.getConsoleVersion()));
        items.add(new Pair<String, String>(getString(ResourceIds.awsdk_helpdesk), ""));
        items.add(new Pair<String, String>(getString(ResourceIds.awsdk_change_sso_password), ""));
        return items;
    }

    /**
     * The confirmation appears only while resumed. Its positive button dismisses the dialog before
     * calling presenter.deleteAccount, and the cancel button only dismisses it.
     */
    public final void showRemoveAccountDialog() {
        if (this.resumed) {
            DialogUtil.showErrorDialogWithListeners(getString(ResourceIds.awsdk_remove_account_tittle),
                    getString(ResourceIds.awsdk_remove_account_message),
                    getActivity(),
                    (dialog, which) -> {
                        dialog.dismiss();
                        presenter.deleteAccount();
                    }, getString(ResourceIds.awsdk_remove),
                    (dialog, which) -> dialog.dismiss(), getString(ResourceIds.awsdk_cancel), false);
        }
    }

    @Override
    public void onClick(View view) {
        // getChildLayoutPosition turns the tapped row view into its adapter position, which
        // indexes settingItems. For example, a tap on position 4 reads the helpdesk pair, whose
        // label matches here, so the bottom sheet opens. The match is on the localized label, so
        // it holds only while both sides use the same string resource.
        if (getString(ResourceIds.awsdk_helpdesk).equals(
                settingItems.get(settingsList.getChildLayoutPosition(view)).first)) {
            HelpdeskBottomSheetFragment bottomSheetDialogFragment = new HelpdeskBottomSheetFragment();
            bottomSheetDialogFragment.show(getChildFragmentManager(), HelpdeskBottomSheetFragment.class.getName());
        }
        // This is a separate if rather than an else, and its label match triggers attachContext on
        // a new SessionHolder for the change-password row.
        if (getString(ResourceIds.awsdk_change_sso_password).equals(settingItems
                .get(settingsList.getChildLayoutPosition(view)).first)) {
            new SessionHolder(getContext()).attachContext(getContext());
        }
    }
}
