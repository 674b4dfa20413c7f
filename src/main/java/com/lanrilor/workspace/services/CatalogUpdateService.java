package com.lanrilor.workspace.services;

import android.app.IntentService;
import android.content.Intent;

import com.lanrilor.greenclient.GreenboxClient;

import app.sdkinfo.WsLog;
import app.catalog.CatalogDownloader;
import app.device.registration.DeviceRegistrar;

/**
 * A service that handles updating the app catalog when it's time for a periodic
 * sync.
 */
public class CatalogUpdateService extends IntentService
{
    public static final String TAG = CatalogUpdateService.class.getName();
    
    public CatalogDownloader catalogDownloader;
    
    
    // Constructors
    // ------------------------------------------------------------------------
    
    /**
     * Creates a CatalogUpdateService with the default name.
     */
    public CatalogUpdateService() {
        super(CatalogUpdateService.class.getName());
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // The downloader comes from the shared client for this service's context, so every intent
        // handled by this instance uses the same downloader.
        catalogDownloader = GreenboxClient.instance(this).getCatalogDownloader();
    }
    

    
    // IntentService overrides
    // ------------------------------------------------------------------------
    
    @Override
    public void onHandleIntent(Intent intent) {
    	WsLog.logVerbose(TAG, "Received Intent for catalog updating.");
        // Registration counts only when a registration time above zero is stored; zero or a
        // negative value skips the download.
        if (isRegistered()) {
            catalogDownloader.downloadCatalog();
            // Runs right after downloadCatalog returns, on the same worker thread.
            onCatalogReady();
        } else {
            WsLog.logInfo(TAG, "Skipping a periodic catalog update.  Reason: not registered with server.");
        }
    }
    
    /**
     * Called after the catalog download has run.
     */
    public final void onCatalogReady() {
    }
    
    public final boolean isRegistered() {
    	return (DeviceRegistrar.getRegistrationTime(this) > 0L);
    }
}
