package app.security;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.webkit.CookieManager;

import com.lanrilor.greenclient.AuthState.State;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.Endpoint;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.credentials.SecurityCredentials;
import app.credentials.SqlCredentialsStore;
import app.greenbox.storage.EndpointCache;
import app.greenbox.storage.EndpointStorage;
import app.greenbox.storage.GarnetPrefs;
import app.greenbox.storage.GroupPreferences;
import app.greenbox.storage.SecureDatabase;
import app.device.registration.RegistrationTimeStore;
import app.server.config2.ServerConfig;
import app.server.config2.SqlServerConfigStore;
import host.StartLauncher;

/** The portal sign-in's steps (J2): which screen the stored server, tokens, session, privacy and groups lead to. */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceAuthStateTest {

    @Test
    public void theStoredSignInDecidesTheNextStep() throws Exception {
        Context context = StartLauncher.launch().getApplication();
        SecureDatabase database = GreenboxClient.instance(context).getDatabase();
        // The one instance is asked again after each stored change, so the test relies on
        // getNextState reading storage on every call.
        WorkspaceAuthState state = new WorkspaceAuthState(context, database);
        // With nothing stored, not even a server address, the first step is connecting.
        assertEquals(State.PENDING_CONNECT, state.getNextState());

        ServerConfig server = new ServerConfig();
        server.setGreenboxServer(new URL("https://portal.example"));
        server.setAppServer(new URL("https://portal.example"));
        new SqlServerConfigStore(database).save(server);
        assertEquals(State.AUTH_REQUIRED, state.getNextState());

        SecurityCredentials tokens = new SecurityCredentials();
        tokens.accessToken = "access";
        tokens.refreshToken = "refresh";
        new SqlCredentialsStore(database).save(tokens);
        assertEquals(State.AUTH_REQUIRED, state.getNextState()); // tokens without a portal session
        EndpointCache endpoints = new EndpointCache();
        endpoints.putUrl(Endpoint.API_AUTHENTICATION, new URL("https://portal.example/api/authenticate"));
        new EndpointStorage(database).saveEndpoints(endpoints);
        // The cookie is set on the same URL that was saved as API_AUTHENTICATION; tokens, endpoint
        // and cookie together make a portal session.
        CookieManager.getInstance().setCookie("https://portal.example/api/authenticate", "HZN=session");
        new GarnetPrefs(context).setDisplayPrivacyDialog(true);
        // A pending privacy dialog comes before every later step.
        assertEquals(State.PENDING_PRIVACY_ACCEPTANCE, state.getNextState());

        new GarnetPrefs(context).setDisplayPrivacyDialog(false);
        // A session with neither parent groups nor a registration time waits for the server.
        assertEquals(State.WAITING_FOR_SERVER, state.getNextState());
        new GroupPreferences(context).setParentGroupList("[{\"id\":\"1\",\"name\":\"Sales\"}]");
        // A stored parent-group list asks the user to choose a group.
        assertEquals(State.PARENT_GROUP_REQUIRED, state.getNextState());
        new RegistrationTimeStore(context).updateRegistrationTime();
        // Once a registration time is recorded, the state is AUTH_OK even though the parent-group
        // list is still stored.
        assertEquals(State.AUTH_OK, state.getNextState());
    }
}
