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

import app.sample.communication.aidl.AfwComp;
import app.util2.Logger2;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Metadata(bv = {1, 0, 3}, d1 = {"\0`\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\b\b\u0017\u0018\0 %2\u00020\u0001:\u0002%&B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0017J\u0018\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH\u0017J \u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fH\u0017J\b\u0010\u0010\u001a\u00020\tH\u0017J \u0010\u0011\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fH\u0013J\u001a\u0010\u0012\u001a\u0004\u0018\u00010\u00132\u0006\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u0013H\u0016J\u001a\u0010\u0017\u001a\u00020\u00182\b\u0010\u0019\u001a\u0004\u0018\u00010\u001a2\u0006\u0010\f\u001a\u00020\rH\u0012J\b\u0010\u001b\u001a\u00020\u001cH\u0017J\u0010\u0010\u001d\u001a\u00020\t2\u0006\u0010\u001e\u001a\u00020\u001fH\u0016J\u001a\u0010 \u001a\u0004\u0018\u00010\u00132\u0006\u0010\u0014\u001a\u00020\u00152\u0006\u0010!\u001a\u00020\u0013H\u0016J\u0010\u0010\"\u001a\u00020\t2\u0006\u0010#\u001a\u00020\u0007H\u0016J\u0010\u0010$\u001a\u00020\t2\u0006\u0010#\u001a\u00020\u0007H\u0016R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0092\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006X\u0092\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006'"}, d2 = {"Lcom/lanrilor/agent/google/mdm/android/work/comp/CommunicationManager;", "", "()V", "afwComp", "Lcom/lanrilor/agent/google/mdm/android/work/comp/aidl/AfwComp;", "serviceStatusCallbackList", "", "Lcom/lanrilor/agent/google/mdm/android/work/comp/IServiceStatusCallback;", "connect", "", "context", "Landroid/content/Context;", "communicationHelper", "Lcom/lanrilor/agent/google/mdm/android/work/comp/ICommunicationHelper;", "thread", "Ljava/lang/Thread;", "destroy", "establishCommunicationIfNecessary", "get", "Landroid/os/Bundle;", "type", "", "queryData", "getServiceConnection", "Lcom/lanrilor/agent/google/mdm/android/work/comp/CommunicationServiceConnection;", "serviceConnectionCountDownLatch", "Ljava/util/concurrent/CountDownLatch;", "isBoundToDpc", "", "notifyServiceStatus", "status", "", "post", "postData", "registerCallback", "callback", "unregisterCallback", "Companion", "ServiceException", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class CommunicationManager {
    private static final String COMPONENT_NAME_V2 = "CommunicationManager";
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static CommunicationManager instance;
    public AfwComp afwComp;
    public final List<IServiceStatusCallback> serviceStatusCallbacks = new ArrayList();

    @Metadata(bv = {1, 0, 3}, d1 = {"\0\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\u0018\0 \u00062\u00060\u0001j\u0002`\u0002:\u0001\u0006B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005\u00a8\u0006\u0007"}, d2 = {"Lcom/lanrilor/agent/google/mdm/android/work/comp/CommunicationManager$ServiceException;", "Ljava/lang/Exception;", "Lkotlin/Exception;", "message", "", "(Ljava/lang/String;)V", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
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

        public ServiceException(String str) {
            super(str);
            Intrinsics.checkParameterIsNotNull(str, "message");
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
        if (Build.VERSION.SDK_INT < 26) {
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

    public final CommunicationServiceConnection getServiceConnection(CountDownLatch countDownLatch, BindingHelper bindingHelper) {
        return new CommunicationServiceConnection() {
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
            if (Intrinsics.areEqual((Object) thread, (Object) mainLooper.getThread())) {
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

    public Bundle get(String str, Bundle bundle) throws ServiceException {
        Intrinsics.checkParameterIsNotNull(str, "type");
        Intrinsics.checkParameterIsNotNull(bundle, "queryData");
        Bundle bundle2 = null;
        if (isBoundToDpc()) {
            try {
                AfwComp afwComp2 = this.afwComp;
                if (afwComp2 != null) {
                    bundle2 = afwComp2.processGetRequest(str, bundle);
                }
            } catch (Exception e) {
                Logger2.error(COMPONENT_NAME_V2, "Exception (" + e.getClass().getName() + ") occurred getting mode", e);
            }
            return bundle2;
        }
        throw new ServiceException("Not Bound. Please bind to DPC by calling connect API");
    }

    public Bundle post(String str, Bundle bundle) throws ServiceException {
        Intrinsics.checkParameterIsNotNull(str, "type");
        Intrinsics.checkParameterIsNotNull(bundle, "postData");
        Bundle bundle2 = null;
        if (isBoundToDpc()) {
            try {
                AfwComp afwComp2 = this.afwComp;
                if (afwComp2 != null) {
                    bundle2 = afwComp2.processPostRequest(str, bundle);
                }
            } catch (Exception e) {
                Logger2.error(COMPONENT_NAME_V2, "Exception (" + e.getClass().getName() + ") occurred getting mode", e);
            }
            return bundle2;
        }
        throw new ServiceException("Not Bound. Please bind to DPC by calling connect API");
    }

    public void registerCallback(IServiceStatusCallback iServiceStatusCallback) {
        Intrinsics.checkParameterIsNotNull(iServiceStatusCallback, "callback");
        List<IServiceStatusCallback> list = this.serviceStatusCallbacks;
        synchronized (list) {
            if (!this.serviceStatusCallbacks.contains(iServiceStatusCallback)) {
                this.serviceStatusCallbacks.add(iServiceStatusCallback);
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    public void unregisterCallback(IServiceStatusCallback iServiceStatusCallback) {
        Intrinsics.checkParameterIsNotNull(iServiceStatusCallback, "callback");
        List<IServiceStatusCallback> list = this.serviceStatusCallbacks;
        synchronized (list) {
            this.serviceStatusCallbacks.remove(iServiceStatusCallback);
        }
    }

    public void notifyServiceStatus(int i) {
        List<IServiceStatusCallback> list = this.serviceStatusCallbacks;
        synchronized (list) {
            int size = this.serviceStatusCallbacks.size();
            for (int i2 = 0; i2 < size; i2++) {
                ((IServiceStatusCallback) this.serviceStatusCallbacks.get(i2)).onServiceStatusChange2(i);
            }
            Unit unit = Unit.INSTANCE;
        }
    }
}
