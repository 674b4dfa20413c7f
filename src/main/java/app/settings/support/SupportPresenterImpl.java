/*
 * Presenter that shows the stored support contact at once and then requests a fresh one through
 * SdkContextManager, using the stored hostname and the device id. attachView pushes the persisted
 * value before starting the request, with this object as the callback. onResult persists the new
 * value before notifying the view, while onError only logs and leaves the stored value in place.
 */
package app.settings.support;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager;
import app.login.passcode.SdkDataModelImpl;
import app.sdk.model.StringPair;
import app.util2.Logger2;

public class SupportPresenterImpl implements SupportPresenter, SdkContextManager.ResultCallback {

	public final SdkContextManager helper = new SdkContextManager();
	public final SDKDataModel sdkDataModel = new SdkDataModelImpl();

	@NonNull
	public final Context context;
	public SupportView view;

	public SupportPresenterImpl(@NonNull Context context) {
		this.context = context;
	}

	@Override
	public void onResult(int type, Object result) {
		StringPair supportSetting = (StringPair) result;
		// Persist before notifying, because SupportSettingsAdapter ignores the argument and
		// rereads getSupportSetting.
		sdkDataModel.setSupportInfo(supportSetting);
		view.onSupportSettingUpdated(supportSetting);
	}

	@Override
	public void onError(LanriLorSDKException e) {
		Logger2.error("failed to update the support setting", e);
	}

	@Override
	public void attachView(@NonNull SupportView view) {
		this.view = view;
		view.onSupportSettingUpdated(getSupportSetting());
		// Request type 0. The view is already set at this point, so a later onResult can notify
		// it.
		helper.fetchSupportSettings(0, context, sdkDataModel.getHostname(),
				LanriLorDevice.getAwDeviceUid(context), this);
	}

	@Override
	@Nullable
	public StringPair getSupportSetting() {
		final StringPair storedSetting = sdkDataModel.getSupportInfo();
		return storedSetting;
	}
}
