package d.a.ui;

import app.command.contract.ConnectionStatus;

public interface ScreenController extends ConnectionStatus {
    void show();

    /**
     * The meaning of tabId depends on the caller.
     */
    boolean isEnabledFor(int tabId);

    void hide();

    void update();

    void finish();

    boolean isActive();

    Class getActivityClass();
}
