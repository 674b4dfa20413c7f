package app.di;

import android.content.Context;

import app.enrollment.callback.UrlSource;

import com.lanrilor.core.LanriLorDevice;

/**
 * UrlSource whose device UID comes from LanriLorDevice for the stored context.
 */
public class DeviceUidProvider implements UrlSource {
	public Context context;

	public DeviceUidProvider(Context context) {
		this.context = context;
	}

	@Override
	public String getDeviceUid() {
		return LanriLorDevice.getAwDeviceUid(context);
	}
}
