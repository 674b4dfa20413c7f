/*
 * Makes the workspace activity the screen target and keeps the base class's compliance checks,
 * which the two boolean overrides simply call.
 */
package app.ws1.client;

import com.lanrilor.workspace.ui.WorkspaceActivity;

import app.client.impl.DefaultComplianceState;

public class WorkspaceLauncher extends DefaultComplianceState {
    @Override
    public boolean isEnabledFor(int targetState) {
        return super.isEnabledFor(targetState);
    }

    @Override
    public boolean isSupported() {
        return super.isSupported();
    }

    @Override
    public Class getActivityClass() {
        return WorkspaceActivity.class;
    }
}
