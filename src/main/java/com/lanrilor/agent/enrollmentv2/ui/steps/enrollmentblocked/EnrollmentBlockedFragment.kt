package com.lanrilor.agent.enrollmentv2.ui.steps.enrollmentblocked

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.enrollment.blocked.EnrollmentBlockedViewModel
import app.res.R
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment

/**
 * Shown when the console blocks the enrollment: its message, a retry, and (on a device owner) the
 * wipe that leaves the device clean.
 */
class EnrollmentBlockedFragment : BaseHubFragment() {

    private lateinit var viewModel: EnrollmentBlockedViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.enrollment_blocked, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onboardingActivity?.hideActionBar()
        viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(EnrollmentBlockedViewModel::class.java)

        // Retry and wipe go straight to the view model, with no input held meanwhile.
        findView<Button>(R.id.enrollment_blocked_retry_btn).setOnClickListener { viewModel.performRetry() }
        findView<Button>(R.id.enrollment_blocked_enterprise_wipe_btn).setOnClickListener { viewModel.wipe() }
        // A null message clears the body text.
        viewModel.messageLiveData.observe(this, Observer { message ->
            findView<TextView>(R.id.enrollment_blocked_message_body).text = message ?: ""
        })
        viewModel.wipeVisibility.observe(this, Observer { visible ->
            findView<Button>(R.id.enrollment_blocked_enterprise_wipe_btn).visibility =
                if (visible == true) View.VISIBLE else View.GONE
        })
    }
}
