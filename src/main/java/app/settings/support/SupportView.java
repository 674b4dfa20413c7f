/*
 * Receives a support contact setting whenever the presenter has an update.
 */
package app.settings.support;

import androidx.annotation.NonNull;

import app.sdk.model.StringPair;

public interface SupportView {

    void onSupportSettingUpdated(@NonNull StringPair setting);
}
