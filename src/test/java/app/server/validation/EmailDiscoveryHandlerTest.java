package app.server.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanrilor.login.net.GetServerUrlGroupIdByEmailMessage;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import app.login.passcode.SdkContextManager;
import app.login.passcode.SdkDataModelImpl;
import app.sdk.context.SdkContextHolder;

import app.koin.KoinModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The SDK registration's e-mail step (J3): the domain of the typed e-mail is looked up at the
 * auto-discovery service, and the server and group id that it names go on to the next step of the
 * chain together with the e-mail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmailDiscoveryHandlerTest {

    private static final String LOOKUP = "/autodiscovery/DeviceRegistry.aws/v2/domainlookup/domain/";

    private StandInServer server;
    private String lookupUrl;
    private SDKDataModel handedOn;
    private LanriLorSDKException error;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(true) {
        };
        server.route(LOOKUP, request -> {
            String domain = request.path.substring(LOOKUP.length());
            return new StandInServer.Response(200, "application/json",
                    "{\"EnrollmentUrl\":\"https://console." + domain + "/enroll\",\"GroupId\":\"g-" + domain + "\"}");
        });
        server.start();
        // The lookup URL is a static field, so its value is kept here and put back in tearDown for
        // later tests.
        lookupUrl = GetServerUrlGroupIdByEmailMessage.domainLookupUrl;
        GetServerUrlGroupIdByEmailMessage.domainLookupUrl = server.url() + LOOKUP;
        // Koin must be loaded before the SDK context is initialized below.
        KoinModule.load(RuntimeEnvironment.getApplication()); // the graph the SDK's key is derived through, as AfwApp.onCreate loads it
        SdkContextHolder.getContext().initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        GetServerUrlGroupIdByEmailMessage.domainLookupUrl = lookupUrl;
        // Holder and Koin are reset so that the next test initializes both afresh.
        SdkContextHolder.reset();
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void theDiscoveredServerAndGroupGoOnWithTheEmail() throws Exception {
        EmailDiscoveryHandler handler = new EmailDiscoveryHandler(new SdkContextManager.ResultCallback() {
            @Override
            public void onResult(int requestCode, Object response) {
            }

            @Override
            public void onError(LanriLorSDKException ex) {
                error = ex;
            }
        }, "jo@corp.example");
        handler.setNext(new HandlerChain() {
            @Override
            public void process(SDKDataModel dataModel) {
                handedOn = dataModel;
            }
        });

        handler.process(new SdkDataModelImpl());
        // The lookup completes asynchronously: each round runs the main looper's posted work and
        // sleeps 25 ms, for at most 200 rounds (5 s).
        for (int i = 0; i < 200 && handedOn == null && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        // The error is checked first, because handedOn stays null when the lookup failed.
        assertNull(error);
        // Only the host of EnrollmentUrl is handed on, without its scheme or path, paired with the
        // group id.
        assertEquals("console.corp.example", handedOn.getSessionInfo().first);
        assertEquals("g-corp.example", handedOn.getSessionInfo().second);
        assertEquals("jo@corp.example", handedOn.getEmail());
    }
}
