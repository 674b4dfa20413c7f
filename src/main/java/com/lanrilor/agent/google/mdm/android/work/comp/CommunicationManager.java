package com.lanrilor.agent.google.mdm.android.work.comp;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import app.comm.binding.BindingHelper;
import app.comm.binding.DpcBindingHelper;
import app.comm.binding.DpcServiceConnection;
import app.comm.binding.ServiceStatusCallback;
import app.sample.communication.aidl.AfwComp;
import app.util2.Logger2;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CommunicationManager {
    private static final String COMPONENT_NAME_V2 = "CommunicationManager";
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static CommunicationManager instance;
    public AfwComp afwComp;
    public final List<ServiceStatusCallback> serviceStatusCallbacks = new ArrayList();

    public static final class ServiceException extends Exception {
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

        public ServiceException(String message) {
            super(message);
            Intrinsics.checkParameterIsNotNull(message, "message");
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final synchronized CommunicationManager getInstance() {
            if (CommunicationManager.instance == null) {
                CommunicationManager.instance = new CommunicationManager();
            }
            CommunicationManager manager = CommunicationManager.instance;
            if (manager != null) {
                return manager;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public static final synchronized CommunicationManager getInstance() {
        return Companion.getInstance();
    }

    @VisibleForTesting(otherwise = 3)
    public boolean isBoundToDpc() {
        AfwComp afwComp2 = this.afwComp;
        if (afwComp2 != null) {
            if (afwComp2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            IBinder binder = afwComp2.asBinder();
            Intrinsics.checkExpressionValueIsNotNull(binder, "afwComp!!.asBinder()");
            if (binder.isBinderAlive()) {
                AfwComp afwComp3 = this.afwComp;
                if (afwComp3 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else if (afwComp3.asBinder().pingBinder()) {
                    return true;
                }
            }
        }
        return false;
    }

    @WorkerThread
    public void connect(Context context) throws ServiceException {
        Intrinsics.checkParameterIsNotNull(context, "context");
        connect(context, (BindingHelper) new DpcBindingHelper());
    }

    @WorkerThread
    public void connect(Context context, BindingHelper bindingHelper) throws ServiceException {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(bindingHelper, "communicationHelper");
        Thread currentThread = Thread.currentThread();
        Intrinsics.checkExpressionValueIsNotNull(currentThread, "Thread.currentThread()");
        connect(context, bindingHelper, currentThread);
    }

    @VisibleForTesting(otherwise = 2)
    @WorkerThread
    public void connect(Context context, BindingHelper bindingHelper, Thread thread) throws ServiceException {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(bindingHelper, "communicationHelper");
        Intrinsics.checkParameterIsNotNull(thread, "thread");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger2.warn$default(COMPONENT_NAME_V2, "Communication Manager not supported below Android O", (Throwable) null, 4, (Object) null);
            throw new ServiceException("Communication Manager not supported below Android O");
        }
        CommunicationManager communicationManager = instance;
        if (communicationManager != null) {
            communicationManager.bindToDpc(context, bindingHelper, thread);
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    public final DpcServiceConnection getServiceConnection(CountDownLatch countDownLatch, BindingHelper bindingHelper) {
        return new DpcServiceConnection() {
            @Override
            public void onBinderConnected(IBinder iBinder) {
                if (iBinder != null) {
                    CommunicationManager.this.afwComp = (AfwComp) bindingHelper.asInterface(iBinder);
                }
                CountDownLatch latch = countDownLatch;
                if ((latch != null ? latch.getCount() : 0) > 0) {
                    CountDownLatch latch2 = countDownLatch;
                    if (latch2 != null) {
                        latch2.countDown();
                    }
                }
                CommunicationManager.this.notifyServiceStatus(0);
            }

            @Override
            public IInterface getService() {
                return CommunicationManager.this.afwComp;
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                Intrinsics.checkParameterIsNotNull(componentName, "name");
                CommunicationManager.this.afwComp = null;
                CommunicationManager.this.notifyServiceStatus(1);
            }
        };
    }

    @RequiresApi(26)
    @WorkerThread
    public final void bindToDpc(Context context, BindingHelper bindingHelper, Thread thread) throws ServiceException {
        if (!isBoundToDpc()) {
            Looper mainLooper = Looper.getMainLooper();
            Intrinsics.checkExpressionValueIsNotNull(mainLooper, "Looper.getMainLooper()");
            if (Objects.equals(thread, mainLooper.getThread())) {
                Logger2.error$default(COMPONENT_NAME_V2, "Failed to bind to DPC service", (Throwable) null, 4, (Object) null);
                throw new ServiceException("Binding not supported on the main thread");
            }
            CountDownLatch countDownLatch = new CountDownLatch(1);
            if (!bindingHelper.bindDpc(context, Process.myUserHandle(), "com.lanrilor.agent.DeviceAdministratorReceiver", getServiceConnection(countDownLatch, bindingHelper))) {
                Logger2.error$default(COMPONENT_NAME_V2, "Failed to initiate bind to DPC", (Throwable) null, 4, (Object) null);
                throw new ServiceException("Failed to initiate bind to DPC");
            }
            Logger2.verbose$default(COMPONENT_NAME_V2, "Successfully initiated bind to DPC", (Throwable) null, 4, (Object) null);
            // Wait for the connection callback before checking the binding again
            try {
                countDownLatch.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException unused) {
            }
            if (!isBoundToDpc()) {
                Logger2.error$default(COMPONENT_NAME_V2, "Failed to bind to DPC service", (Throwable) null, 4, (Object) null);
                throw new ServiceException("Failed to bind to DPC service");
            }
        }
    }

    public Bundle get(String type, Bundle queryData) throws ServiceException {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(queryData, "queryData");
        Bundle response = null;
        if (isBoundToDpc()) {
            try {
                AfwComp afwComp2 = this.afwComp;
                if (afwComp2 != null) {
                    response = afwComp2.processGetRequest(type, queryData);
                }
            } catch (Exception e) {
                Logger2.error(COMPONENT_NAME_V2, "Exception (" + e.getClass().getName() + ") occurred getting mode", e);
            }
            return response;
        }
        throw new ServiceException("Not Bound. Please bind to DPC by calling connect API");
    }

    public Bundle post(String type, Bundle postData) throws ServiceException {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(postData, "postData");
        Bundle response = null;
        if (isBoundToDpc()) {
            try {
                AfwComp afwComp2 = this.afwComp;
                if (afwComp2 != null) {
                    response = afwComp2.processPostRequest(type, postData);
                }
            } catch (Exception e) {
                Logger2.error(COMPONENT_NAME_V2, "Exception (" + e.getClass().getName() + ") occurred getting mode", e);
            }
            return response;
        }
        throw new ServiceException("Not Bound. Please bind to DPC by calling connect API");
    }

    public void registerCallback(ServiceStatusCallback callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        List<ServiceStatusCallback> list = this.serviceStatusCallbacks;
        synchronized (list) {
            if (!this.serviceStatusCallbacks.contains(callback)) {
                this.serviceStatusCallbacks.add(callback);
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    public void unregisterCallback(ServiceStatusCallback callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        List<ServiceStatusCallback> list = this.serviceStatusCallbacks;
        synchronized (list) {
            this.serviceStatusCallbacks.remove(callback);
        }
    }

    public void notifyServiceStatus(int status) {
        List<ServiceStatusCallback> list = this.serviceStatusCallbacks;
        synchronized (list) {
            List<ServiceStatusCallback> callbacks = new ArrayList<>(this.serviceStatusCallbacks);
            int size = callbacks.size();
            for (int i = 0; i < size; i++) {
                callbacks.get(i).onServiceStatusChange(status);
            }
            Unit unit = Unit.INSTANCE;
        }
    }
}
