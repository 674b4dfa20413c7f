/*
 * Presenter contract: attach a SupportView to receive updates, and read the stored support
 * setting, which may be null.
 */
package app.settings.support;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.model.StringPair;

public interface SupportPresenter {

    void attachView(@NonNull SupportView view);

    @Nullable
    StringPair getSupportSetting();
}
