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

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\b\u0017\u0018\u00002\u00020\u0001:\u0001\u000bB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0016J\b\u0010\t\u001a\u00020\nH\u0016R\u0012\u0010\u0003\u001a\u00060\u0004R\u00020\0X\u0092.\u00a2\u0006\u0002\n\0\u00a8\u0006\f"},
        d2 = {"Lcom/lanrilor/migration/app/service/WS1MigrationService;", "Landroid/app/Service;", "()V", "mBinder", "Lcom/lanrilor/migration/app/service/WS1MigrationService$WS1MigrationImpl;", "onBind", "Landroid/os/IBinder;", "intent", "Landroid/content/Intent;", "onCreate", "", "WS1MigrationImpl", "android-for-work_release"},
        k = 1,
        mv = {1, 1, 16}
)
public class WS1MigrationService extends Service {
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
         Bundle result = HubRequestHandlerFactory.INSTANCE.getHandler(requestType).handle(bundle);
         return this.injectClassLoader(result);
      }

      public final Bundle injectClassLoader(Bundle bundle) {
         Application appContext = AfwApp.getAppContext();
         Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
         bundle.setClassLoader(appContext.getClassLoader());
         return bundle;
      }
   }
}
