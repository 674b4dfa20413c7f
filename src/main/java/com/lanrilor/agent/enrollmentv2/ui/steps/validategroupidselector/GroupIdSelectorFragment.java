package com.lanrilor.agent.enrollmentv2.ui.steps.validategroupidselector;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment;
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubActivity;
import com.lanrilor.ui.widget.HubLoadingButton;

import app.res.strings.LayoutIds;
import app.res.strings.ViewIds;

import enrollment.groupidselector.GroupIdSelectorViewModel;

import app.util2.Reporter;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class GroupIdSelectorFragment extends BaseHubFragment {
    static {
        new Companion((DefaultConstructorMarker) null);
    }

    public ArrayAdapter<String> adapter;
    public final AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Reporter.info$default("GroupIdSelectorFragment", "item selected " + position, (Throwable) null, 4, (Object) null);
            setSelectedPosition(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            Reporter.info$default("GroupIdSelectorFragment", "item selected none", (Throwable) null, 4, (Object) null);
            setSelectedPosition(0);
        }
    };
    public int selectedPosition;
    public HashMap viewCache;
    public GroupIdSelectorViewModel viewModel;

    private final void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    public final void enableInput() {
        ((HubLoadingButton) _$_findCachedViewById(ViewIds.enrollment_submit_group_selector_button)).hideLoading();
        HubLoadingButton hubLoadingButton = (HubLoadingButton) _$_findCachedViewById(ViewIds.enrollment_submit_group_selector_button);
        Intrinsics.checkExpressionValueIsNotNull(hubLoadingButton, "enrollment_submit_group_selector_button");
        hubLoadingButton.setEnabled(true);
        Spinner spinner = (Spinner) _$_findCachedViewById(ViewIds.group_selection_spinner);
        Intrinsics.checkExpressionValueIsNotNull(spinner, "group_selection_spinner");
        spinner.setEnabled(true);
    }

    public final void disableInput() {
        HubLoadingButton hubLoadingButton = (HubLoadingButton) _$_findCachedViewById(ViewIds.enrollment_submit_group_selector_button);
        Intrinsics.checkExpressionValueIsNotNull(hubLoadingButton, "enrollment_submit_group_selector_button");
        hubLoadingButton.setEnabled(false);
        Spinner spinner = (Spinner) _$_findCachedViewById(ViewIds.group_selection_spinner);
        Intrinsics.checkExpressionValueIsNotNull(spinner, "group_selection_spinner");
        spinner.setEnabled(false);
    }

    // Submits the group at the selected spinner position, or null when no list is loaded.
    public final void onClick() {
        List<String> groups = (List<String>) viewModel.getGroupList().getValue();
        viewModel.process(groups != null ? groups.get(selectedPosition) : null);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        BaseHubActivity activity = getOnboardingActivity();
        if (activity != null) {
            activity.hideActionBar();
        }
        ViewModel model = ViewModelProviders.of(this, getViewModelFactory()).get(GroupIdSelectorViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th\u2026ctory).get(T::class.java)");
        this.viewModel = (GroupIdSelectorViewModel) model;
        Spinner spinner = (Spinner) _$_findCachedViewById(ViewIds.group_selection_spinner);
        Intrinsics.checkExpressionValueIsNotNull(spinner, "group_selection_spinner");
        spinner.setOnItemSelectedListener(itemSelectedListener);
        Context context = getContext();
        if (context != null) {
            adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            ((HubLoadingButton) _$_findCachedViewById(ViewIds.enrollment_submit_group_selector_button))
                    .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    GroupIdSelectorFragment.this.onClick();
                }
            });
            viewModel.getGroupList().observe(getViewLifecycleOwner(), new Observer<List<String>>() {
                @Override
                public final void onChanged(List<String> list) {
                    if (list != null) {
                        adapter.clear();
                        adapter.addAll(list);
                        ((Spinner) _$_findCachedViewById(ViewIds.group_selection_spinner)).setSelection(0);
                    }
                }
            });
            viewModel.getErrorData().observe(this, new Observer<String>() {
                @Override
                public final void onChanged(String error) {
                    if (error != null) {
                        showError(error);
                    }
                }
            });
            viewModel.getUserInputAllowed().observe(this, new Observer<Boolean>() {
                @Override
                public final void onChanged(Boolean allowed) {
                    if (allowed != null) {
                        GroupIdSelectorFragment.this.setInputEnabled(allowed);
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        enableInput();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(LayoutIds.awenroll_validate_group_selector, viewGroup, false);
    }

    public final void showError(String error) {
        Reporter.info$default("GroupIdSelectorFragment", "error " + error, (Throwable) null, 4, (Object) null);
        displayError(error);
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        if (enabled) {
            enableInput();
        } else {
            disableInput();
        }
    }

    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
