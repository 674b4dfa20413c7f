package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrilor.agent.onboardingv2.EntryPoint;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.ConfigurationManager;
import app.events.handler.AbstractEventHandler;
import app.events.model.ProvisioningEvent;
import d.a.activation.ActivationInfo;
import d.a.activation.manager.ActivationManager;

/** Onboarding (J5): what the activation gets from the onboarding data, and how often a failed one starts again. */
@RunWith(RobolectricTestRunner.class)
public class DefaultOnboardingManagerTest {

    /** The activations started, and the hooks that hear their results. */
    static final class Activations extends ActivationManager {
        final List<ActivationInfo> infos = new ArrayList<>();
        final List<AbstractEventHandler> hooks = new ArrayList<>();

        Activations() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public synchronized void activate(ActivationInfo info, AbstractEventHandler hook) {
            infos.add(info);
            hooks.add(hook);
        }
    }

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void theServerBecomesTheDeviceServicesServerAndBlankCredentialsAreLeftToThePrompt() {
        Activations activations = new Activations();
        DefaultOnboardingManager manager = new DefaultOnboardingManager(activations);

        manager.startOnboarding(new OnboardingData("alice@example.com", "grp", "", "", 0, EntryPoint.SDKAutoEnrollment));
        assertEquals("an email address is not a server", "", ConfigurationManager.getInstance().getPendingToken().getHost());
        assertNull(activations.infos.get(0).getUrl());
        assertNull(activations.infos.get(0).getToken());

        manager.startOnboarding(new OnboardingData("https://console.example:8443", "grp", "alice", "Secret1", 0,
                EntryPoint.DeviceOwnerReceiver));
        assertEquals("console.example", ConfigurationManager.getInstance().getPendingToken().getHost());
        ActivationInfo info = activations.infos.get(1);
        assertEquals("https://console.example:8443", info.getKey());
        assertEquals("grp", info.getValue());
        assertEquals("alice", info.getUrl());
        assertEquals("Secret1", info.getToken());
    }

    @Test
    public void aFailedActivationStartsAgainAtMostMaxRetryCountTimes() {
        Activations activations = new Activations();
        new DefaultOnboardingManager(activations).startOnboarding(
                new OnboardingData("console.example", "grp", "alice", "Secret1", 1, EntryPoint.DeviceOwnerReceiver));

        activations.hooks.get(0).handle(new ProvisioningEvent("failed", -2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activations.infos.size());
        activations.hooks.get(1).handle(new ProvisioningEvent("failed", -2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activations.infos.size());
    }
}
