package com.lanrilor.greenclient.features.cloudmessaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.RemoteMessage;
import com.lanrilor.workspace.ui.PortalSignInTest;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import host.StartLauncher;
import standin.StandInServer;
import standin.console.ConsoleServer;
import standin.portal.PortalServer;

/**
 * Notifications (J14): the push token that Firebase hands the app's cloud message listener is registered with the
 * portal, and the portal's unread-count message becomes a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalNotificationsTest {

    @Test
    public void theTokenIsRegisteredWithThePortalAndItsCountMessageIsShown() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.start();
        PortalServer portal = new PortalServer();
        // a tenant whose devices register in a console group (J2): the registration registers the device
        portal.mdmDeviceServicesUrl = console.url();
        // One parent group with a single child, so signing in can choose "east".
        portal.groups.parents.add("east");
        portal.groups.children.put("east", Collections.singletonMap("e-ops", "Operations"));
        portal.start();
        try {
            Activity login = StartLauncher.launch();
            PortalSignInTest.installAgent(login.getApplication());
            PortalSignInTest.signIn(login, portal, "east");
            Application app = RuntimeEnvironment.getApplication();
            List<ResolveInfo> listeners = app.getPackageManager().queryIntentServices(
                    new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
            // The first service resolving Firebase's messaging action must be this listener. That
            // proves the manifest routes pushes to it.
            assertEquals(CloudMessageListener.class.getName(), listeners.get(0).serviceInfo.name);
            // The service is built directly. Firebase itself is not run.
            CloudMessageListener listener = Robolectric.buildService(CloudMessageListener.class).create().get();

            // what Firebase does once Google's servers issue a token, and when the portal's message arrives
            listener.onNewToken("push-token-1");
            List<StandInServer.Request> registrations = portal.receivedOn("/ws1notifications/api/v1/client_devices");
            // Registration posts in the background, so this polls up to 50 × 100 ms.
            for (int i = 0; i < 50 && registrations.isEmpty(); i++) {
                Thread.sleep(100);
                registrations = portal.receivedOn("/ws1notifications/api/v1/client_devices");
            }
            assertTrue(registrations.get(0).bodyText().contains("\"push_token\": \"push-token-1\""));
            // Lets main-thread work from the registration run before the message arrives.
            StartLauncher.idle();
            listener.onMessageReceived(new RemoteMessage.Builder("portal").addData("notification_type", "ws1notifications")
                    .addData("unread_count", "3").build());
            StartLauncher.idle();

            List<Notification> shown = Shadows.shadowOf((NotificationManager) app.getSystemService(
                    Context.NOTIFICATION_SERVICE)).getAllNotifications();
            // The last notification is the newest. Its number carries the unread count from the
            // message.
            assertEquals(3, shown.get(shown.size() - 1).number);
        } finally {
            // Stopped in finally so a failed assertion still frees both servers.
            portal.stop();
            console.stop();
        }
    }
}
