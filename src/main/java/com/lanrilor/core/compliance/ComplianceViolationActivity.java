package com.lanrilor.core.compliance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.afw.lib.AfwApp;

import app.compliance.ComplianceResultAdapter;
import app.compliance.ComplianceStore;

/**
 * Blocks the app while a compliance check that blocks access fails, and lists every check's result.
 */
public class ComplianceViolationActivity extends AppCompatActivity {

    /**
     * The intent that shows this screen, or null when no blocking check fails.
     */
    @Nullable
    public static Intent getViolationIntent() {
        // Only failing checks with the BLOCK action count. A failing WIPE check alone does not
        // bring this screen.
        if (ComplianceStore.instance.getNonCompliantResults(ComplianceAction.BLOCK).isEmpty()) {
            return null;
        }
        Context context = AfwApp.getAppContext();
        Intent intent = new Intent(context, ComplianceViolationActivity.class);
        // NEW_TASK is needed because the application context is not an activity. CLEAR_TOP reuses
        // an instance already in the task instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is the whole content view, so the screen has nothing but the results.
        RecyclerView results = new RecyclerView(this);
        results.setLayoutManager(new LinearLayoutManager(this));
        results.setAdapter(new ComplianceResultAdapter());
        setContentView(results);
    }

    @Override
    protected void onResume() {
        // This is checked on every resume, so results that changed while the screen was hidden
        // close it on return.
        super.onResume();
        // The screen goes away once no blocking check fails any more.
        if (getViolationIntent() == null) {
            finish();
        }
    }
}
