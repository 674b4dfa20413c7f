/*
 * Field injector for PolicyComplianceActivity; injectViewModelFactory writes the given factory
 * straight into the activity's public viewModelFactory field.
 */
package d.a.c.v0.d.compliance;

import androidx.lifecycle.ViewModelProvider;

import com.lanrilor.agent.ui.activity.compliance.PolicyComplianceActivity;

import injection.FieldInjector;

public final class PolicyComplianceActivityInjector implements FieldInjector<PolicyComplianceActivity> {

    public static void injectViewModelFactory(PolicyComplianceActivity policyComplianceActivity, ViewModelProvider.Factory factory) {
        policyComplianceActivity.viewModelFactory = factory;
    }
}
