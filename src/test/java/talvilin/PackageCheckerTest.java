package talvilin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Direct enrollment needs the agent installed at major version 8 or later. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PackageCheckerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void installAgent(String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.lanrilor.androidagent";
        info.versionName = versionName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void withoutTheAgentDirectEnrollmentIsNotOffered() {
        assertFalse(new PackageChecker(app).isAgentInstalled());
        assertFalse(new PackageChecker(app).isAgentVersionSupported());
    }

    @Test
    public void theAgentsMajorVersionDecides() {
        installAgent("7.9.3");
        PackageChecker checker = new PackageChecker(app);
        assertTrue(checker.isAgentInstalled());
        assertFalse(checker.isAgentVersionSupported());

        installAgent("21.4");
        assertTrue(checker.isAgentVersionSupported());
    }
}
