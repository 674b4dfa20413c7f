package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.config.ConfigurationManager;
import com.lanrilor.net.securechannel.SecurityLevel;
import d.a.i.net.ServerAddress;

import standin.console.ConsoleServer;
import standin.portal.PortalServer;

/**
 * The README's start command: does the host's part and no more. Robolectric creates the Application that the manifest
 * names; this starts the stand-in servers, starts the manifest's launcher activity as the launcher would, follows
 * the activities that it starts, and prints which activity is shown and the texts on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.start();
        PortalServer portal = new PortalServer();
        portal.start();
        System.out.println("console stand-in: " + console.url());
        System.out.println("portal stand-in:  " + portal.url());
        try {
            Activity shown = launch();
            System.out.println("shown: " + shown.getClass().getName());
            for (String text : texts(shown.getWindow().getDecorView())) {
                System.out.println("  text: " + text);
            }
        } finally {
            // The servers are stopped even when the launch throws.
            console.stop();
            portal.stop();
        }
    }

    /** An installed package carries its signer's certificate, which Robolectric's package lacks: the host's own. */
    public static void signPackage(Application app) {
        // Sets a single fixed signature, so code that reads the package signer finds one
        // certificate.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("686f7374")};
    }

    /** The host's part of a process start: the package's signer, and the manifest's providers created. */
    public static void startProcess(Application app) throws Exception {
        signPackage(app);
        // Android creates the manifest's content providers on the main thread at process start; Robolectric only
        // when first asked, on the asking thread (whose lack of a looper then fails a provider's Handler)
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            // A provider may list several authorities separated by ";"; the first is enough to
            // create it. Closing releases the client but keeps the provider that was created.
            app.getContentResolver().acquireContentProviderClient(provider.authority.split(";")[0]).close();
        }
    }

    /** The enrolled state that enrollment (J4) stores, seeded through its store: enrolled with this console. */
    public static ConfigurationManager enrolledWith(ConsoleServer console) {
        ConfigurationManager config = ConfigurationManager.getInstance();
        ServerAddress endpoint = ServerAddress.create(console.url(), true);
        // An empty path, so each endpoint path is appended to the root of the console URL.
        endpoint.setPath("");
        config.setDeviceServicesEndpoint(endpoint);
        config.supportsSecurityLevel(SecurityLevel.NONE);
        config.setDeviceEnrolled(true);
        return config;
    }

    /** Starts the launcher activity and follows the activities started from it; returns the one on top. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        startProcess(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = null;
        // At most 10 hops, so activities that keep starting one another cannot loop forever; the
        // loop ends when nothing more is started.
        for (int hop = 0; intent != null && hop < 10; hop++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("started: " + type.getName());
            // setup takes the activity through create, start and resume, and makes it visible.
            top = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            // Takes the next started intent off Robolectric's queue, so the same intent is not
            // followed twice.
            intent = Shadows.shadowOf(app).getNextStartedActivity();
            // An implicit intent has no component; resolving it gives a class name that the next
            // hop can load.
            if (intent != null && intent.getComponent() == null) {
                intent.setComponent(intent.resolveActivity(app.getPackageManager()));
            }
        }
        return top;
    }

    /** Runs the main looper's work, giving the background threads (AsyncTask, executors) time to post theirs. */
    public static void idle() throws InterruptedException {
        // Ten rounds of 100 ms give about one second in all for posted work to arrive.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible view hides its whole subtree, even children that are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        // The hint is marked as one; the EditText inside the layout is still visited for its own
        // text.
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            out.add("(hint) " + ((TextInputLayout) view).getHint());
        }
        // Depth first: a view's own text comes before its children's texts, in child order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
