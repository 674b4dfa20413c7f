package com.lanrilor.agent.enrollmentv2.ui.steps.inprogress

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.res.R
import app.res.strings.StringResources
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment
import enrollment.steps.inprogress.LoadingProgressViewModel

/**
 * Shown while a step's request is sent: what the enrollment is doing, and on a failure the
 * choice to try the step again.
 */
class LoadingProgressFragment : BaseHubFragment() {

    private lateinit var viewModel: LoadingProgressViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.loading_progress_hub, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onboardingActivity?.hideActionBar()
        viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(LoadingProgressViewModel::class.java)

        viewModel.progressMessage.observe(this, Observer { message ->
            message?.let { findView<TextView>(R.id.afw_loading_progress_title).text = it }
        })
        viewModel.errorListener.observe(this, Observer { error ->
            error?.let { showRetry(it) }
        })
    }

    override fun onResume() {
        super.onResume()
        // Asked again each time the screen comes back to the front, not only when it is first
        // created.
        viewModel.getProgressValue()
    }

    private fun showRetry(message: String) {
        // Without a context (fragment detached) no dialog is shown and the error is dropped.
        val context = context ?: return
        // Not cancelable, so back or a tap outside cannot close it. The user must pick retry or
        // cancel.
        AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(getString(StringResources.retry)) { dialog, _ ->
                dialog.dismiss()
                // Retry runs the step again through the view model.
                viewModel.process()
            }
            .setNegativeButton(getString(StringResources.cancel)) { dialog, _ ->
                dialog.dismiss()
                // Cancel leaves the enrollment and hands the error message on as the reason.
                onboardingActivity?.exitEnrollment(message)
            }
            .show()
    }
}
