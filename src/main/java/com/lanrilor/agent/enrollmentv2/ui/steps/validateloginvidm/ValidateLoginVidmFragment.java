package com.lanrilor.agent.enrollmentv2.ui.steps.validateloginvidm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment;
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubActivity;
import app.res.strings.LayoutIds;

import enrollment.vidm.login.ValidateLoginVidmViewModel;
import app.util2.Reporter;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

@Metadata(bv = {1, 0, 3}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u000f2\u00020\u0001:\u0001\u000fB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0016J&\u0010\t\u001a\u0004\u0018\u00010\n2\u0006\u0010\u000b\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000e2\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010", d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/validateloginvidm/ValidateLoginVidmFragment;", "Lcom/lanrilor/agent/enrollmentv2/ui/base/BaseHubFragment;", "()V", "viewModel", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/validateloginvidm/ValidateLoginVidmViewModel;", "onActivityCreated", "", "savedInstanceState", "Landroid/os/Bundle;", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public final class ValidateLoginVidmFragment extends BaseHubFragment {
    static {
        new Companion((DefaultConstructorMarker) null);
    }

    public HashMap _$_findViewCache;
    public ValidateLoginVidmViewModel viewModel;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ViewModel model = ViewModelProviders.of(this, getViewModelFactory()).get(ValidateLoginVidmViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull((Object) model, "ViewModelProviders.of(th\u2026ctory).get(T::class.java)");
        this.viewModel = (ValidateLoginVidmViewModel) model;
        viewModel.getFailureLiveData().observe(this, new Observer<String>() {
            @Override
            public final void onChanged(String failure) {
                if (failure != null) {
                    Reporter.error$default("ValidateLoginVidmFragment", "notify failure " + failure, (Throwable) null, 4, (Object) null);
                    BaseHubActivity activity = ValidateLoginVidmFragment.this.getOnboardingActivity();
                    if (activity != null) {
                        activity.notifyFailure(failure);
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(LayoutIds.loading_progress_hub, viewGroup, false);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap _$_findViewCache2 = this._$_findViewCache;
        if (_$_findViewCache2 != null) {
            _$_findViewCache2.clear();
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
