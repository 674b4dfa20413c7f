package com.lanrilor.agent.ui.activity.compliance;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lanrilor.afw.lib.AfwApp;

import d.a.c.v0.d.compliance.PolicyComplianceViewModel;

/**
 * Brings the device back into policy compliance (e.g. lifts the personal apps' suspension after
 * the work profile time-out) and closes once the view model reports compliance.
 */
public class PolicyComplianceActivity extends AppCompatActivity {
    public ViewModelProvider.Factory viewModelFactory;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection sets viewModelFactory, which the provider on the next line needs.
        AfwApp.getAppContext().getAfwInjectionComponent().injectPolicyCompliance(this);
        PolicyComplianceViewModel viewModel = new ViewModelProvider(this, viewModelFactory).get(PolicyComplianceViewModel.class);
        // The observer is registered before enforcement starts. False or null keeps the screen
        // open.
        viewModel.getComplianceStatus().observe(this, compliant -> {
            if (Boolean.TRUE.equals(compliant)) {
                finish();
            }
        });
        // The screen closes only through the observer above, once the view model reports true.
        viewModel.enforceWorkProfileTimeout();
    }
}
