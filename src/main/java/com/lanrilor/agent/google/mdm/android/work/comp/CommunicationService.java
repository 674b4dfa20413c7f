package com.lanrilor.agent.google.mdm.android.work.comp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.lanrilor.afw.lib.AfwApp;
import app.comm.binding.BaseCommunicator;
import app.sample.communication.aidl.AfwComp;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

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
        public Bundle processGetRequest(String type, Bundle queryData) {
            Intrinsics.checkParameterIsNotNull(type, "type");
            Intrinsics.checkParameterIsNotNull(queryData, "queryData");
            AfwApp appContext = AfwApp.getAppContext();
            Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
            return appContext.getClient().getSampler().getCommunicator(appContext, type).processGetRequest(queryData);
        }

        @Override
        public Bundle processPostRequest(String type, Bundle postData) {
            Intrinsics.checkParameterIsNotNull(type, "type");
            Intrinsics.checkParameterIsNotNull(postData, "postData");
            AfwApp appContext = AfwApp.getAppContext();
            Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
            BaseCommunicator communicator = appContext.getClient().getSampler().getCommunicator(appContext, type);
            Context applicationContext = CommunicationService.this.getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
            postData.setClassLoader(applicationContext.getClassLoader());
            return communicator.processPostRequest(postData);
        }
    }
}
