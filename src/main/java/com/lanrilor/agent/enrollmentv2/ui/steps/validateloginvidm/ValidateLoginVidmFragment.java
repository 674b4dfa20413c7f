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
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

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
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th\u2026ctory).get(T::class.java)");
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
