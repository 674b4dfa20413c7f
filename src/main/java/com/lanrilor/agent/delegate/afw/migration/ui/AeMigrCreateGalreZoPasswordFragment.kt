/*
 * Migration variant of the password-creation step: it closes the onboarding activity once the view
 * model reports it has finished, and on an error it offers Retry or Cancel. supplyViewModel
 * returns an AeMigrCreateGalreZoPasswordViewModel. The casts in onActivityCreated and showError
 * assume galreZoPasswordViewModel has that type.
 */
package com.lanrilor.agent.delegate.afw.migration.ui

import android.app.AlertDialog
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.lanrilor.afw.lib.AfwApp
import com.lanrilor.agent.enrollmentv2.ui.steps.androidworkpassword.CreateGalreZoPasswordFragment
import app.migration.state.AeMigrCreateGalreZoPasswordViewModel
import app.res.strings.StringResources
import app.ui.helpers.negativeButton
import app.util2.Reporter

class AeMigrCreateGalreZoPasswordFragment: CreateGalreZoPasswordFragment() {


    override fun onDestroyView() {
        super.onDestroyView();
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (galreZoPasswordViewModel as AeMigrCreateGalreZoPasswordViewModel).getFinished().observe(this, Observer {
            if (it!!) {
                onboardingActivity?.finish()
            }
        })
    }

    override fun showError(error: String) {
        Reporter.info(TAG, "Error received while sending gsuite password: $error")
        // context!! throws if the fragment is no longer attached when the error arrives.
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage(getString(StringResources.ae_migr_pwd_creation_error_msg))
        builder.setPositiveButton(
                AfwApp.getAppContext().getString(StringResources.retry)
        ) { dialog, _ ->
            Reporter.verbose(TAG, "Retry button clicked")
            dialog?.dismiss()
            // The dialog is dismissed first, then the base class runs the creation again.
            retryPasswordCreation()
        }
        builder.negativeButton(handleClick = { dialog, _ ->
            Reporter.verbose(TAG, "Cancel button clicked")
            dialog?.dismiss()
            (galreZoPasswordViewModel as AeMigrCreateGalreZoPasswordViewModel).cancelWithError(error)
        })
        // Back also dismisses the dialog, and then neither button handler runs.
        builder.setCancelable(true)
        val dialog = builder.create()
        dialog.show()
    }

    override fun supplyViewModel(): AeMigrCreateGalreZoPasswordViewModel {
        // The provider is scoped to this fragment, so the same instance survives configuration
        // changes while the fragment lives.
        return ViewModelProviders.of(this, viewModelFactory).get(
                AeMigrCreateGalreZoPasswordViewModel::class.java)
    }

    companion object {
        private const val TAG = "AeMigrCreateGalreZoPasswordFragment"
    }
}
