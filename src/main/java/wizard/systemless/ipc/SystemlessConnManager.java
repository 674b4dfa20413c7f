/*
 * Binds to SystemlessCompService and keeps its detector binder in static state shared by all
 * callers. init starts one binding at a time and blocks the caller on a latch for up to two
 * seconds; the connection callback releases the latch once it has stored the binder. deInit
 * unbinds and clears the state so that a later init binds again. Callers read the result through
 * getBinder, which stays null until the service has connected.
 */
package wizard.systemless.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanrilor.core.security.wizard.SystemlessCompService;

import app.util2.Logger2;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/*Connection manager used to handle connection to SystemlessCompService via AIDL/IPC*/
public final class SystemlessConnManager {
    /**
     * Replaced by each binding attempt in init and counted down once when the service connects.
     */
    public static CountDownLatch latch;
    public static final ServiceConnection mServiceConn;
    public static SystemlessCompDetector mDetectBinder;
    /**
     * Set while a binding is pending or live so that init issues no second bindService; only a
     * disconnect or deInit resets it.
     */
    public static boolean isConnectionAttempted;
    public static final SystemlessConnManager INSTANCE;

    public final SystemlessCompDetector getBinder() {
        return mDetectBinder;
    }

    static {
        SystemlessConnManager manager = new SystemlessConnManager();
        INSTANCE = manager;

        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Intrinsics.checkParameterIsNotNull(name, "name");
                Intrinsics.checkParameterIsNotNull(service, "service");
                SystemlessConnManager instance = SystemlessConnManager.INSTANCE;
                SystemlessCompDetector detector = SystemlessCompDetector.Stub.asInterface(service);
                mDetectBinder = detector;
                Logger2.info("SyslessCompDetector", "Service Bounded");
                // Releases the wait in init. The binder is stored before this, so the waiting
                // thread sees it when await returns.
                SystemlessConnManager.getLatch(instance).countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Intrinsics.checkParameterIsNotNull(name, "name");
                mDetectBinder = null;
                Logger2.info("SyslessCompDetector", "Service UnBounded");
                // Allows the next init call to bind again.
                isConnectionAttempted = false;
            }
        };
        isConnectionAttempted = false;
    }

    public final void init(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (mDetectBinder == null) {
            //Only one connection attempt at a time; it waits up to two seconds for the service to bind
            synchronized (SystemlessConnManager.class) {
                // If an earlier attempt timed out without connecting, the flag is still set, so
                // this call returns at once without binding or waiting.
                if (!isConnectionAttempted) {
                    isConnectionAttempted = true;
                    latch = new CountDownLatch(1);
                    Intent intent = new Intent(context, SystemlessCompService.class);
                    context.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);

                    //latch is lateinit; fail if it has not been initialized
                    CountDownLatch cntLtch = latch;
                    if (cntLtch == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("latch");
                    }
                    try {
                        // The timeout result is ignored: after two seconds init returns
                        // regardless, and getBinder may still return null.
                        cntLtch.await(2000L, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        // rethrown unchecked, the method declares no checked exceptions
                        throw sneakyThrow(e);
                    }
                }
                Unit unit = Unit.INSTANCE;
            }
        } else {
            Logger2.info("SyslessCompDetector", "Service already bounded");
        }
    }

    public final void deInit(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // If the service never connected, nothing is unbound and isConnectionAttempted stays set.
        if (mDetectBinder != null) {
            synchronized (SystemlessConnManager.class) {
                mDetectBinder = null;
                isConnectionAttempted = false;
                context.unbindService(mServiceConn);
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    public static final CountDownLatch getLatch(SystemlessConnManager $this) {
        CountDownLatch current = latch;
        if (latch == null) {
            Intrinsics.throwUninitializedPropertyAccessException("latch");
        }

        return current;
    }

    /**
     * Because T is erased, the cast checks nothing and the InterruptedException escapes unchanged;
     * the RuntimeException return type only lets callers write throw at the call site.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
