package app.solleno;

import static org.junit.Assert.assertFalse;

import app.sdk.SdkContextWrapper;
import d.a.r0.solleno.SolleNoHelper;
import host.StartLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;

/** Console pinning (J24) with no console host stored: pinning is required only under the strict flag. Its own class, as each start runs in its own process. */
@RunWith(RobolectricTestRunner.class)
public class PinningWithoutConsoleHostTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void withoutAConsoleHostPinningIsRequiredOnlyUnderTheStrictFlag() throws Exception {
        // no console host is stored, and the agent's manifest sets no strict flag
        assertFalse(SolleNoHelper.isStrictPinning(StartLauncher.launch().getApplication()));
        SdkContextWrapper.getInstance().getDefaultStorage().edit().remove("host").commit();
        assertFalse(SolleNoHelper.isPinningRequired());
    }
}
