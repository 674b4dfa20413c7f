package app.login.passcode.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.core.util.Pair;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.agent.sdk.ISdkService;
import app.auth.token.TokenData;
import app.context.handlers.CredentialLoginHandler;
import app.context.handlers.HandlerChain;
import app.context.handlers.PbeChannelChangeHandler;
import app.core.auth.pin.UnifiedPinContext;
import app.koin.KoinModule;
import app.auth.token.TokenFactory;
import app.login.passcode.SdkContextManager;
import app.pbe.DefaultTokenChannel;
import app.pbe.UnifiedPinHandler;
import app.sdk.context.SdkContextHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import enrollment.anchor.AnchorServerDetailsHandler;

import standin.StandInServer;

/**
 * The SDK registration's server step (J3): the server URL and group id that the user types are
 * resolved and the group id is validated by the console, before the chain hands the pair on to the
 * credentials step; a group id that the console refuses ends the chain with the group error.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRequesterTest {

    private static final String VALIDATE = "/deviceservices/enrollment/airwatchenroll.aws/validategroupidentifier";

    private StandInServer server;
    private Object result;
    private LanriLorSDKException error;

    private final SdkContextManager.ResultCallback callback = new SdkContextManager.ResultCallback() {
        @Override
        public void onResult(int requestCode, Object response) {
            result = response;
        }

        @Override
        public void onError(LanriLorSDKException ex) {
            error = ex;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(true) {
        };
        server.route("/", request -> new StandInServer.Response(200, "text/plain", ""));
        server.route(VALIDATE, request -> {
            String group = new JSONObject(request.bodyText()).getString("GroupId");
            int code = group.equals("sales") ? 1 : 2;
            return new StandInServer.Response(200, "application/json", "{\"Status\":{\"Code\":" + code + "}}");
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        SdkContextHolder.getContext().initialize(app);
        // the pinning manager that secure console requests take their trust from lives in the app's Koin module,
        // built on the app's own Application
        KoinModule.load(app);
    }

    @After
    public void tearDown() {
        server.stop();
        SDKManager.sService = null;
        SDKManager.sContext = null;
        SdkContextHolder.reset();
        ContextFunctionsKt.stopKoin();
    }

    private void run(String groupId) throws InterruptedException {
        new ServerRequester(callback).saveCredentials(server.url(), groupId);
        for (int i = 0; i < 200 && result == null && error == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void aGroupIdThatTheConsoleKnowsHandsTheServerOn() throws Exception {
        run("sales");

        assertNull(error);
        Pair<?, ?> details = (Pair<?, ?>) result;
        assertEquals(server.url(), details.first);
        assertEquals("sales", details.second);
        assertEquals(1, server.receivedOn(VALIDATE).size());
    }

    @Test
    public void aGroupIdThatTheConsoleRefusesEndsWithTheGroupError() throws Exception {
        run("nobody");

        assertNull(result);
        assertEquals(SDKStatusCode.SDK_CONTEXT_GROUP_VALIDATION_FAILED, error.getLastStatusCode());
    }

    @Test
    public void aFirstPasswordLoginGoesOnWhenTheTokenChannelAnswers() {
        AfwApp app = (AfwApp) RuntimeEnvironment.getApplication();
        // the peer takes the user's password and answers at once
        ((UnifiedPinContext) app.mUnifiedPinContext).tokenChannel = new DefaultTokenChannel(app, Looper.getMainLooper(), app.getTokenStorage()) {
            @Override
            public void sendPasscode(byte[] escrow, byte[] password, AuthMetaData authMetaData) {
                notifyRotationResponse(true, password);
            }
        };
        // a first launch (not initialized) with username/password authentication (type 2)
        SDKDataModel model = (SDKDataModel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SDKDataModel.class},
                (proxy, method, args) -> method.getName().equals("getAuthType") ? (Object) 2 : method.getName().equals("getUsername") ? "jdoe"
                        : method.getName().equals("getKey") ? "jdoe:secret".toCharArray() : method.getReturnType() == boolean.class ? false : null);
        CredentialLoginHandler handler = new CredentialLoginHandler(app, app, callback);
        processToNext(handler, model);

        assertNull(error);
        assertSame(model, result);
    }

    @Test
    public void aLockedLoginGoesOnWhenTheTokenChannelAnswersItsExpiryQuery() {
        AfwApp app = (AfwApp) RuntimeEnvironment.getApplication();
        UnifiedPinContext pinContext = (UnifiedPinContext) app.mUnifiedPinContext;
        // the app passcode's key is wrapped (locked), and the channel's expiry query finds a live token at once
        pinContext.tokenFactory = (TokenFactory) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {TokenFactory.class},
                (proxy, method, args) -> method.getName().equals("isLocked") ? (Object) true : null);
        pinContext.tokenChannel = new DefaultTokenChannel(app, Looper.getMainLooper(), app.getTokenStorage()) {
            @Override
            public app.settings2.TaskFuture<Boolean> isExpired() {
                forwardInitResponse(this, true);
                return null;
            }
        };
        SDKDataModel model = (SDKDataModel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SDKDataModel.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false : method.getReturnType() == int.class ? (Object) 0 : null);
        UnifiedPinHandler handler = new UnifiedPinHandler(null, callback, app);
        processToNext(handler, model);

        assertNull(error);
        assertSame(model, result);
    }

    @Test
    public void anAnchorAppWithSingleSignOnOnGivesAnSsoSession() throws Exception {
        // the anchor app's service is bound and answers that single sign-on is on
        SDKManager.sContext = RuntimeEnvironment.getApplication();
        SDKManager.sService = (ISdkService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ISdkService.class},
                (proxy, method, args) -> method.getName().equals("isSSOEnabled") ? (Object) SDKStatusCode.SDK_RES_SUCCESS.getStatusCode() : null);
        String[] mode = new String[1];
        AnchorServerDetailsHandler handler = new AnchorServerDetailsHandler(null, callback, true);
        handler.sdkDataModel = (SDKDataModel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SDKDataModel.class},
                (proxy, method, args) -> method.getName().equals("setAuthenticationMode") ? mode[0] = (String) args[0] : null);
        handler.resolveSsoMode(SDKManager.getInstance());

        assertEquals("sso", mode[0]);
    }

    @Test
    public void aPeerTokenRequestThatFailsGoesOnWithoutAToken() throws Exception {
        AfwApp app = (AfwApp) RuntimeEnvironment.getApplication();
        ((UnifiedPinContext) app.mUnifiedPinContext).tokenChannel = new DefaultTokenChannel(app, Looper.getMainLooper(), app.getTokenStorage()) {
            @Override
            public TokenData requestTokenFromPeers(int timeout, TimeUnit timeoutUnit, int minResponses) throws InterruptedException {
                throw new InterruptedException();
            }
        };
        // a first launch (not initialized) of an app with SDK settings and single sign-on on
        SDKDataModel model = (SDKDataModel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SDKDataModel.class},
                (proxy, method, args) -> method.getName().equals("hasSdkSettings") || method.getName().equals("isSsoEnabled") ? (Object) true
                        : method.getReturnType() == boolean.class ? (Object) false : method.getReturnType() == int.class ? (Object) 0 : null);
        processToNext(new PbeChannelChangeHandler(null, app), model);
        for (int i = 0; i < 200 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertSame(model, result);
    }

    /** Runs the handler on the model and lets the main looper run; the next handler keeps what it is given in result. */
    private void processToNext(HandlerChain handler, SDKDataModel model) {
        handler.setNext(new HandlerChain() {
            @Override
            public void process(SDKDataModel dataModel) {
                result = dataModel;
            }
        });
        handler.process(model);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
