/*
 * Reports whether a business-library client with the given non-null id is enabled, by asking
 * AWApp's client info.
 */
package app.util3;

import com.lanrilor.bizlib.AWApp;

import kotlin.jvm.internal.Intrinsics;

public final class BizLibHelperKt {
	static {
		new BizLibHelperKt();
	}

	public static final boolean isClientEnabled(String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        return AWApp.getBizLibClientInfo().isEnabled(id);
    }
}
