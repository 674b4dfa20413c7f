/*
 * Sends data-clearing broadcasts to managed apps and then a wipe broadcast, and forwards single
 * values into the configuration manager. clearAllAppData merges the prepopulated package list with
 * the packages reported by the client's application hub. It sends one targeted clear broadcast for
 * each package in that set, then one to each registered app outside it, and ends with a wipe
 * broadcast. resetAndClear runs this after clearing the passcode of the non-branded app package
 * and before locking the session.
 */
package app.sso;

import android.annotation.TargetApi;
import android.content.Intent;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.appmanagement.ApplicationInformation;

import agent.client.secure.ClientCrypto;
import app.appwrapper2.TokenExpiry;
import app.command.handler.SsoLockHandler;
import app.config.ConfigurationManager;
import app.db.RegisteredApp;
import app.db.RegisteredApplicationDb;
import app.imagedownloader.ApplicationHub;
import app.util2.Logger2;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ClearAppDataHandler
    {
        /**
         * Fetched once when the handler is constructed; each forward method writes through it.
         */
        public ConfigurationManager sdk = ConfigurationManager.getInstance();

        /**
         * Passes the bytes unchanged to setEncryptedPassword; forwardName and forwardValue
         * likewise pass their argument to setActivationCode and setCurrentUserName.
         */
        public void forwardBytes(byte[] bytes)
        {
            sdk.setEncryptedPassword(bytes);
        }

        public void forwardName(String name)
        {
            sdk.setActivationCode(name);
        }

        public void forwardValue(String value)
        {
            sdk.setCurrentUserName(value);
        }

        @TargetApi(12)
        public void clearAllAppData() {
            // A HashSet, so a package that is both prepopulated and in the hub gets only one
            // broadcast.
            Set<String> packageList = new HashSet<String>(Arrays.asList(ApplicationHub.getPrePopulatedApps()));
            List<ApplicationInformation> applicationInformationList = AfwApp.getAppContext().getClient().getApplicationHub().getAllApplications();
            for (ApplicationInformation info : applicationInformationList) {
                packageList.add(info.getPackageName());
            }
            // The count logged is the size of the merged set, not of the prepopulated list alone.
            Logger2.info("handleClearAppData(). Fetched the PrePopulated Apps List. Count is " + packageList.size());
            List<RegisteredApp> registeredApps = RegisteredApplicationDb.getRegisteredApps();
            Logger2.info("handleClearAppData(). Fetched the Registered Apps List. Count is " + registeredApps.size());
            for (String packageName : packageList)
                this.sendClearBroadcast(packageName);
            if ((registeredApps != null) && (registeredApps.size() > 0)) {
                for (RegisteredApp app : registeredApps) {
                    // Skips registered apps already covered by the set, so each of those packages
                    // is broadcast to once.
                    if (!packageList.contains(app.getPackageId())) {
                        this.sendClearBroadcast(app.getPackageId());
                    }
                }
            }
            // The wipe broadcast goes out only after all per-app broadcasts, with reason 0.
            sendWipeBroadcast(0);
        }

        public void resetAndClear() {
            SSOUtility.ensureInstance().clearPasscode(AfwApp.getAppContext().getNonBrandedAppPackageName());
            clearAllAppData();
            SsoLockHandler.lockSession();
        }


        @TargetApi(12)
        public final void sendWipeBroadcast(int reason) {
            // Unlike the clear broadcast, no package is set, so every receiver registered for this
            // action can get it.
            Intent wipeIntent = new Intent("com.lanrilor.agent.appwrapper.ENTERPRISEWIPE");
            wipeIntent.putExtra("AW_BROADCAST_TYPE", reason);
            // Stopped packages are included as broadcast receivers.
            wipeIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            AfwApp.getAppContext().sendBroadcast(wipeIntent);
        }

        @TargetApi(12)
        public final void sendClearBroadcast(String destination) {
            // The action is the destination package name with a fixed suffix appended, so it
            // differs per package.
            String action = destination + ".airwatchsdk.BROADCAST";
            Intent clearAppDataBroadcast = new Intent(action);
            TokenExpiry expiry = new TokenExpiry();

            ClientCrypto clientCrypto = ClientCrypto.getClientInstance();
            // Each broadcast carries a fresh token: the ClientCrypto encryption of a new
            // TokenExpiry's string form.
            clearAppDataBroadcast.putExtra("message_token", clientCrypto.encrypt(expiry.toString()));

            clearAppDataBroadcast.putExtra("message_type", "clear_app_data");
            clearAppDataBroadcast.putExtra("need_clear_appdata", true);
            // setPackage limits delivery to receivers inside the destination package.
            clearAppDataBroadcast.setPackage(destination);
            // setFlags replaces any flags already on the intent instead of adding to them.
            clearAppDataBroadcast.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            AfwApp.getAppContext().sendBroadcast(clearAppDataBroadcast);
            Logger2.verbose("handleClearAppData(). Sent ClearAppData broadcast to package " + destination);
        }
    }
