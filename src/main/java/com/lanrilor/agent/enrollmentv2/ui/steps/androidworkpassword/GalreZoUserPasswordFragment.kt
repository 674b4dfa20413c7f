package com.lanrilor.agent.enrollmentv2.ui.steps.androidworkpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.res.R
import com.lanrilor.agent.enrollmentv2.ui.EnrollStepActivity
import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment
import com.lanrilor.ui.widget.HubLoadingButton
import enrollment.ui.step.galrezo.GalreZoEmailViewModel

/**
 * Tells the user that a managed work account is created for their email address; continuing
 * leads to the screen where the account's password is chosen.
 */
open class GalreZoUserPasswordFragment : BaseHubFragment() {

    private lateinit var viewModel: GalreZoEmailViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.android_work_user_password_hub, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        onboardingActivity?.hideActionBar()
        // Scoped to this step, so it is kept across configuration changes of the step.
        viewModel = ViewModelProviders.of(this, getViewModelFactory()).get(GalreZoEmailViewModel::class.java)

        viewModel.emailDescription.observe(this, Observer { description ->
            findView<TextView>(R.id.account_creation_description).text = description ?: ""
        })
        // Continuing goes straight to the next screen without asking the view model.
        findView<HubLoadingButton>(R.id.enrollment_create_account_button).setOnClickListener {
            // Nothing happens when the host is not an EnrollStepActivity.
            showPasswordStep()
        }
    }

    /** The next screen, where the account's password is typed; the migration's screen has its own. */
    protected open fun showPasswordStep() {
        (activity as? EnrollStepActivity)?.changeFragment(CreateGalreZoPasswordFragment())
    }
}
