/*
 * Receives loading changes, SDK errors and progress codes from the passcode presenter.
 */
package d.a.e0.u.callbacks;

import com.lanrilor.sdk.LanriLorSDKException;

public interface PasscodeCallback {
    void setLoading(boolean loading);

    void onError(LanriLorSDKException sdkException);

    void onProgress(int percentageComplete);

}
