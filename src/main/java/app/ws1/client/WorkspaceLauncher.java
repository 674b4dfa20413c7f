package app.ws1.client;

import com.lanrilor.workspace.ui.WorkspaceActivity;

import app.client.impl.DefaultComplianceState;

public class WorkspaceLauncher extends DefaultComplianceState {
    @Override
    public boolean isPermittedForState(int targetState) {
        return super.isPermittedForState(targetState);
    }

    @Override
    public boolean isComplianceEnabled() {
        return super.isComplianceEnabled();
    }

    @Override
    public Class getActivityClass() {
        return WorkspaceActivity.class;
    }
}
