package com.lanrilor.agent.delegate.afw.migration.ui

import android.os.Bundle
import app.res.strings.LayoutIds
import app.res.strings.ViewIds
import app.ui.helpers.addFragmentToActivity
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubActivity

/**
 * The screen that GSuiteAccountPreparationAction opens when the migration creates the user's
 * G Suite account: it hosts the password step ([AeMigrCreateGalreZoPasswordFragment]), whose
 * view model reports the outcome to AeMigrationManager and finishes this activity.
 */
class AeMigrationGSuitePasswordCreationActivity : BaseHubActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.enrollstep_activity)
        // After a configuration change the fragment manager restores the fragment itself; adding
        // it again would put a second copy in the holder.
        if (supportFragmentManager.findFragmentById(ViewIds.enrollStepFragmentHolder) == null) {
            addFragmentToActivity(AeMigrCreateGalreZoPasswordFragment(), ViewIds.enrollStepFragmentHolder)
        }
    }
}
