package com.lanrilor.workspace.ui.passcode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.auth.channel.UnifiedPinProvider;
import app.auth.token.TokenManager;
import app.auth.token.WrappedKeyMaterial;
import app.rotation.PinRotationTask;
import app.sdk.context.SdkContextHolder;
import host.StartLauncher;

/** App passcode (J10): a passcode rotation that fails rolls the cached token back. Its own class, as each start runs in its own process. */
@RunWith(RobolectricTestRunner.class)
public class PinRotationRollbackTest {

    @Test
    public void aPinRotationWhoseSdkStartFailsLeavesNoNewTokenInTheCache() throws Exception {
        Application app = StartLauncher.launch().getApplication();
        TokenManager cache = ((UnifiedPinProvider) app).getTokenStorage();
        SdkContextHolder.reset(); // an SDK context that was never started: starting it with the old key throws
        WrappedKeyMaterial newToken = new WrappedKeyMaterial(new byte[]{1, 2, 3}, 7, "ep1", "k1", new byte[]{4, 5, 6},
                null, null, "", "", 2);

        assertFalse(new PinRotationTask(app, "0123456789abcdef0123456789abcdef".getBytes(), newToken).call());
        assertNull(cache.getToken());
    }
}
