package com.lanrilor.agent.google.mdm.android.work.comp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.lanrilor.afw.lib.AfwApp;
import app.comm.binding.BaseCommunicator;
import app.sample.communication.aidl.AfwComp;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\0 \f2\u00020\u0001:\u0002\u000b\fB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0016J\b\u0010\t\u001a\u00020\nH\u0016R\u0012\u0010\u0003\u001a\u00060\u0004R\u00020\0X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\r"}, d2 = {"Lcom/lanrilor/agent/google/mdm/android/work/comp/CommunicationService;", "Landroid/app/Service;", "()V", "mBinder", "Lcom/lanrilor/agent/google/mdm/android/work/comp/CommunicationService$AfwCompImpl;", "onBind", "Landroid/os/IBinder;", "intent", "Landroid/content/Intent;", "onCreate", "", "AfwCompImpl", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public final class CommunicationService extends Service {
    public AfwCompImpl binder;

    static {
        new Companion((DefaultConstructorMarker) null);
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        AfwCompImpl afwCompImpl = this.binder;
        if (afwCompImpl != null) {
            return afwCompImpl;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mBinder");
        throw null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.binder = new AfwCompImpl();
    }

    public final class AfwCompImpl extends AfwComp.Stub {
        public AfwCompImpl() {
        }

        @Override
        public Bundle processGetRequest(String str, Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(str, "type");
            Intrinsics.checkParameterIsNotNull(bundle, "queryData");
            AfwApp appContext = AfwApp.getAppContext();
            Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
            return appContext.getClient().getSampler().getCommunicator(appContext, str).processGetRequest(bundle);
        }

        @Override
        public Bundle processPostRequest(String str, Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(str, "type");
            Intrinsics.checkParameterIsNotNull(bundle, "postData");
            AfwApp appContext = AfwApp.getAppContext();
            Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
            BaseCommunicator communicator = appContext.getClient().getSampler().getCommunicator(appContext, str);
            Context applicationContext = CommunicationService.this.getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
            bundle.setClassLoader(applicationContext.getClassLoader());
            return communicator.processPostRequest(bundle);
        }
    }
}
