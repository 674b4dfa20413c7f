/*
 * Static setters that store a UsernameValidator and a ConfigurationManager into a
 * ValidateUsernameActivity's fields. The two calls are independent, and each one overwrites its
 * own field without a null check.
 */
package app.elritor.login;

import app.config.ConfigurationManager;
import app.enrollment.auto.UsernameValidator;

import com.lanrilor.agent.ui.activity.ValidateUsernameActivity;


public final class ValidateUsernameActivityInjector {

    public static void injectUsernameValidator(ValidateUsernameActivity validateUsernameActivity, UsernameValidator usernameValidator) {
        validateUsernameActivity.usernameValidator = usernameValidator;
    }

    public static void injectConfigurationManager(ValidateUsernameActivity validateUsernameActivity, ConfigurationManager configurationManager) {
        validateUsernameActivity.configurationManager = configurationManager;
    }
}
