/*
 * Bound service exposing IMigrationService to clients. onCreate builds the one binder and onBind
 * returns it. Each sendRequest picks a handler from HubRequestHandlerFactory by request type, runs
 * it on the caller's Bundle, and returns the result after setting the app's class loader on it.
 */
package com.lanrilor.migration.app.service;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;

import app.util2.Logger2;
import app.migration.handler.HubRequestHandlerFactory;
import app.migration.ipc.IMigrationService;

import kotlin.jvm.internal.Intrinsics;

public class WS1MigrationService extends Service {
   /**
    * Set in onCreate; onBind throws if it runs before this is assigned.
    */
   public WS1MigrationService.WS1MigrationImpl mBinder;

   @Override
   public IBinder onBind(Intent intent) {
      Logger2.debug("WS1MigrationService", "onBind: " + intent, (Throwable)null, 4, (Object)null);
      WS1MigrationService.WS1MigrationImpl binder = this.mBinder;
      if (binder == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinder");
      }

      return (IBinder)binder;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      this.mBinder = new WS1MigrationService.WS1MigrationImpl();
   }

   @VisibleForTesting
   public final class WS1MigrationImpl extends IMigrationService.Stub {
      @Override
      public Bundle sendRequest(int requestType, Bundle bundle) {
         // The handler's result must not be null, because injectClassLoader calls setClassLoader
         // on it directly.
         Bundle result = HubRequestHandlerFactory.INSTANCE.getHandler(requestType).handle(bundle);
         return this.injectClassLoader(result);
      }

      public final Bundle injectClassLoader(Bundle bundle) {
         Application appContext = AfwApp.getAppContext();
         Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
         // The app context's loader is used when this Bundle's contents are unparcelled; the same
         // instance is returned, not a copy.
         bundle.setClassLoader(appContext.getClassLoader());
         return bundle;
      }
   }
}
