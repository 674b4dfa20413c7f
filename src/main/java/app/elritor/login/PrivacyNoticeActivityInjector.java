/*
 * Assigns the given StagingStateCallback directly to a PrivacyNoticeActivity's stagingHandler
 * field, replacing any earlier value, with no null check.
 */
package app.elritor.login;

import app.enrollment.callback.staging.StagingStateCallback;

import com.lanrilor.agent.ui.activity.PrivacyNoticeActivity;


public final class PrivacyNoticeActivityInjector {

    public static void injectPrivacyNotice(PrivacyNoticeActivity privacyNoticeActivity, StagingStateCallback stagingStateCallback) {
        privacyNoticeActivity.stagingHandler = stagingStateCallback;
    }
}
