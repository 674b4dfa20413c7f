package app.sdk.actions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.sdk.context.SDKAction;

import java.util.Map;

/**
 * A listener for actions received from the SDK module
 */
public interface ActionListener {

    /**
     * Handle an action
     * @param action
     *        Action triggered by the SDK
     * @param params
     *        Additional parameters needed with the action
     */
    void onAction(@NonNull SDKAction action, @Nullable Map<String, Object> params);
}
