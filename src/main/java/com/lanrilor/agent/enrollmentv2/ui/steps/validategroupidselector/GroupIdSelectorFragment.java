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
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

@Metadata(bv = {1, 0, 3}, d1 = "\0U\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\n\u0002\b\u0003\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005*\u0001\u0007\u0018\0  2\u00020\u0001:\u0001 B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\r\u001a\u00020\u000eH\u0002J\b\u0010\u000f\u001a\u00020\u000eH\u0002J\u0010\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\u0010\u001a\u00020\u0011H\u0016J\b\u0010\u0012\u001a\u00020\u000eH\u0007J\u0012\u0010\u0013\u001a\u00020\u000e2\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0016J\b\u0010\u0016\u001a\u00020\u000eH\u0002J&\u0010\u0017\u001a\u0004\u0018\u00010\u00182\u0006\u0010\u0019\u001a\u00020\u001a2\b\u0010\u001b\u001a\u0004\u0018\u00010\u001c2\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0016J\b\u0010\u001d\u001a\u00020\u000eH\u0016J\u0010\u0010\u001e\u001a\u00020\u000e2\u0006\u0010\u001f\u001a\u00020\u0005H\u0002R\u0014\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\bR\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006!", d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/validategroupidselector/GroupIdSelectorFragment;", "Lcom/lanrilor/agent/enrollmentv2/ui/base/BaseHubFragment;", "()V", "adapter", "Landroid/widget/ArrayAdapter;", "", "itemSelectedListener", "com/lanrilor/agent/enrollmentv2/ui/steps/validategroupidselector/GroupIdSelectorFragment$itemSelectedListener$1", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/validategroupidselector/GroupIdSelectorFragment$itemSelectedListener$1;", "selectedPosition", "", "viewModel", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/validategroupidselector/GroupIdSelectorViewModel;", "disableInput", "", "enableInput", "enable", "", "imitateClick", "onActivityCreated", "savedInstanceState", "Landroid/os/Bundle;", "onClick", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "onPause", "showError", "error", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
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
        Intrinsics.checkExpressionValueIsNotNull((Object) hubLoadingButton, "enrollment_submit_group_selector_button");
        hubLoadingButton.setEnabled(true);
        Spinner spinner = (Spinner) _$_findCachedViewById(ViewIds.group_selection_spinner);
        Intrinsics.checkExpressionValueIsNotNull((Object) spinner, "group_selection_spinner");
        spinner.setEnabled(true);
    }

    public final void disableInput() {
        HubLoadingButton hubLoadingButton = (HubLoadingButton) _$_findCachedViewById(ViewIds.enrollment_submit_group_selector_button);
        Intrinsics.checkExpressionValueIsNotNull((Object) hubLoadingButton, "enrollment_submit_group_selector_button");
        hubLoadingButton.setEnabled(false);
        Spinner spinner = (Spinner) _$_findCachedViewById(ViewIds.group_selection_spinner);
        Intrinsics.checkExpressionValueIsNotNull((Object) spinner, "group_selection_spinner");
        spinner.setEnabled(false);
    }

    // Submits the group at the selected spinner position, or null when no list is loaded.
    public final void onClick() {
        List<String> groups = (List<String>) viewModel.getGroupList().getValue();
        viewModel.onGroupSelected(groups != null ? groups.get(selectedPosition) : null);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        BaseHubActivity activity = getOnboardingActivity();
        if (activity != null) {
            activity.hideActionBar();
        }
        ViewModel model = ViewModelProviders.of(this, getViewModelFactory()).get(GroupIdSelectorViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull((Object) model, "ViewModelProviders.of(th\u2026ctory).get(T::class.java)");
        this.viewModel = (GroupIdSelectorViewModel) model;
        Spinner spinner = (Spinner) _$_findCachedViewById(ViewIds.group_selection_spinner);
        Intrinsics.checkExpressionValueIsNotNull((Object) spinner, "group_selection_spinner");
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
            viewModel.getGroupList().observe(this, new Observer<List<String>>() {
                @Override
                public final void onChanged(List<String> list) {
                    if (list != null) {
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

    public final void showError(String str) {
        Reporter.info$default("GroupIdSelectorFragment", "error " + str, (Throwable) null, 4, (Object) null);
        displayError(str);
    }

    @Override
    public void setInputEnabled(boolean z) {
        if (z) {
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
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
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
