package app.koin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import app.util2.DeviceInfo;
import kotlin.jvm.JvmClassMappingKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.KoinContextHandler;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start's dependency graph: AfwApp.onCreate calls KoinModule.load, SDKClearActionImpl restartKoin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KoinModuleTest {

    private Application app;

    @Before
    public void setUp() {
        // Any Koin context left running by an earlier test in this JVM is stopped first, so load
        // always starts from no context.
        KoinContextHandler.INSTANCE.stop();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stopped again so the next test class doesn't inherit this graph or its singles.
        KoinContextHandler.INSTANCE.stop();
    }

    /**
     * Looks the Kotlin class of type up in the running context, with no qualifier and no
     * parameters; it needs a started context.
     */
    private static <T> T resolve(Class<T> type) {
        return KoinContextHandler.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    @Test
    public void loadServesAppModuleWithTheApplicationAsContext() {
        KoinModule.load(app);

        // AppModule's own Context definition resolves through itself; the overriding module's wins.
        assertSame(app, resolve(Context.class));
        assertNotNull(resolve(DeviceInfo.class));

        // A second load on the live context (the application started again in-process) keeps the graph.
        KoinModule.load(app);
        assertSame(app, resolve(Context.class));
    }

    @Test
    public void restartKoinRebuildsTheSingles() {
        KoinModule.load(app);
        DeviceInfo before = resolve(DeviceInfo.class);
        assertSame(before, resolve(DeviceInfo.class));

        // restartKoin must drop the singles, so the DeviceInfo after it is a new instance, not the
        // one held before.
        KoinModule.restartKoin();

        DeviceInfo after = resolve(DeviceInfo.class);
        assertNotNull(after);
        assertNotSame(before, after);
    }
}
