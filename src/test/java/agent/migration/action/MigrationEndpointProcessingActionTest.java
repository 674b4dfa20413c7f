package agent.migration.action;

import static org.junit.Assert.assertEquals;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.net.securechannel.SecurityLevel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ae.valnotra.AeMigrationManager;
import agent.di.EnrollmentComponent;
import app.config.ConfigurationManager;
import app.migration.state.AeMigrCreateGalreZoPasswordInteractor;
import app.migration.state.AeMigrCreateGalreZoPasswordViewModel;
import enrollment.ui.step.galrezo.CreateGalreZoPasswordInteractorFactory;
import d.a.i.net.ServerAddress;
import standin.console.ConsoleServer;

/** J19: the migration endpoint's answer decides whether the migration goes on, waits or fails. */
@RunWith(RobolectricTestRunner.class)
public class MigrationEndpointProcessingActionTest {

    private final List<String> results = new ArrayList<>();
    private final MigrationActionListener listener = new MigrationActionListener() {
        @Override
        public void onComplete(int action, String actionDescription, int result, String description) {
            results.add("complete " + result);
        }

        @Override
        public void onPostpone(int action, String actionDescription, long postponeDuration, String description) {
            results.add("postpone " + postponeDuration);
        }
    };
    private ConsoleServer console;
    private ConfigurationManager config;

    @Before
    public void setUp() throws Exception {
        console = new ConsoleServer();
        console.start();
        // the console and its key, as enrollment stores them
        config = ConfigurationManager.getInstance();
        ServerAddress endpoint = ServerAddress.create(console.url(), true);
        endpoint.setPath("");
        config.setDeviceServicesEndpoint(endpoint);
        config.supportsSecurityLevel(SecurityLevel.NONE);
        config.setAuthToken("console-hmac-key");
    }

    @After
    public void tearDown() {
        console.stop();
    }

    private void process() {
        new MigrationEndpointProcessingAction(config, listener, AfwApp.getAppContext()).process();
    }

    @Test
    public void aBusyConsolePostponesByItsRetryAfterAndAGalreZoAccountIsStoredWithItsEmail() {
        console.migration.retryAfterSeconds = 30;
        process();
        // managed Google Play account: stored, the migration goes on
        process();
        assertEquals(2, config.getRegistrationTypePo());
        // a G Suite account with its email is stored
        console.migration.accountType = 1;
        console.migration.accountEmail = "alice@example.com";
        process();
        assertEquals(List.of("postpone 30000", "complete 0", "complete 0"), results);
        assertEquals(1, config.getRegistrationTypePo());
    }

    @Test
    public void theGalreZoPasswordScreenShowsTheStoredAccountEmail() {
        console.migration.accountType = 1;
        console.migration.accountEmail = "alice@example.com";
        process();
        // the migration's password screen for that account, as the graph builds its interactor
        EnrollmentComponent graph = (EnrollmentComponent) AfwApp.getAppContext().buildComponent();
        AeMigrCreateGalreZoPasswordInteractor interactor = graph.migrationPasswordInteractorProvider.get();
        AeMigrCreateGalreZoPasswordViewModel screen = new AeMigrCreateGalreZoPasswordViewModel(new CreateGalreZoPasswordInteractorFactory(
                AeMigrationManager.getInstance(), interactor, interactor), graph.schedulerProvider.get(), AfwApp.getAppContext());

        assertEquals("alice@example.com", screen.getEmailAddress().getValue());
    }
}
