/*
 * Lets the account settings presenter show resource messages, dismiss progress and reach a
 * Context.
 */
package d.a.e0.u.view.settings;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public interface SettingsView {
    void showError(@StringRes int resId);

    void dismissProgress();

    @NonNull
    Context getContext();
}
