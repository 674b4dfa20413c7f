package com.lanrilor.agent.delegate.afw.migration.ui

import app.res.strings.ViewIds
import app.ui.helpers.replaceFragmentInActivity
import androidx.appcompat.app.AppCompatActivity
import com.lanrilor.agent.enrollmentv2.ui.steps.androidworkpassword.GalreZoUserPasswordFragment

/**
 * The work-account screen when the migration (AeMigrationGSuitePasswordCreationActivity) hosts
 * it: continuing leads to the migration's password screen, whose view model reports to the
 * migration manager.
 */
class AeMigrGalreZoUserPasswordFragment : GalreZoUserPasswordFragment() {

    /**
     * Overridden so that continuing opens the migration's password fragment in the same holder;
     * outside an AppCompatActivity it does nothing.
     */
    override fun showPasswordStep() {
        (activity as? AppCompatActivity)?.replaceFragmentInActivity(AeMigrCreateGalreZoPasswordFragment(),
                ViewIds.enrollStepFragmentHolder)
    }
}
