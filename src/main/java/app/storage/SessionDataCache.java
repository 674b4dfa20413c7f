/*
 * Loads the bundle stored under one key from SessionDataStorageService and caches it in an
 * AtomicReference. awaitData asks the service for the data, queues a latch and blocks on it; the
 * service replies through storageHandler on the given looper, whose callback stores any non-null
 * bundle and counts down every queued latch. saveData writes through to the service and the cache
 * together.
 */
package app.storage;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.lanrilor.storage.SessionDataStorageService;
import com.lanrilor.storage.SessionDataStorageWorkerReceiver;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Asynchronously reading and caching data from SessionDataStorageService for a given storageKey.
 */
public class SessionDataCache {
    public final String storageKey;
    public final ConcurrentLinkedQueue<CountDownLatch> pendingLatches;
    public final AtomicReference<Bundle> cachedData;
    public final SessionDataStorageService.DataHandler storageHandler;
    public final WeakReference<Context> contextRef;

    public static void onStorageCallback(SessionDataCache sessionDataCache, Bundle bundle){
        sessionDataCache.releaseWaiters(bundle);
    }

    public SessionDataCache(Context context, String key, Looper looper) {
        this.pendingLatches = new ConcurrentLinkedQueue<>();
        this.cachedData = new AtomicReference<>();

        this.storageKey = key;

        // Only the application context is kept, weakly; get() returns null once it has been
        // collected, and that null is what the service calls then receive.
        this.contextRef = new WeakReference<>(context.getApplicationContext());


        this.storageHandler = new SessionDataStorageService.DataHandler(looper) {
            @Override
            public void onDataReceived(String storageKey, Bundle bundle) {

                onStorageCallback(SessionDataCache.this, bundle);
            }
        };
    }

    /**
     * Returns the cached bundle after the reply arrives or the timeout passes, whichever comes
     * first; on timeout or a null reply it is the previous cached value, possibly null.
     * requestLoad returns true in every case, so the latch is queued on every call.
     */
    public Bundle awaitData(int timeout, TimeUnit timeoutUnit) throws InterruptedException {

        CountDownLatch countDownLatch = new CountDownLatch(1);
        if (requestLoad()){
            this.pendingLatches.add(countDownLatch);
            countDownLatch.await(timeout, timeoutUnit);
        }

        return getData();
    }

    public final void releaseWaiters(Bundle bundle){

        // A null reply keeps the existing cache but still releases all waiters.
        if (bundle != null) {
            setData(bundle);
        }

        while (!this.pendingLatches.isEmpty()) {

            CountDownLatch countDownLatch = this.pendingLatches.poll();

            if(countDownLatch != null)
                countDownLatch.countDown();
        }
    }

    public boolean requestLoad(){

        SessionDataStorageService.getData(this.contextRef.get(), this.storageKey, this.storageHandler);

        return true;
    }

    public Bundle getData(){
        return cachedData.get();
    }

    public void setData(Bundle bundle){
        cachedData.set(bundle);
    }

    public boolean hasData(){
        // Also true when the service's alarm is set, even if nothing has been loaded into this
        // cache yet.
        return cachedData.get()!=null || SessionDataStorageWorkerReceiver.isSessionDataAlarmSet(contextRef.get());
    }

    public boolean saveData(@Nullable Bundle data){

        SessionDataStorageService.setData(contextRef.get(), this.storageKey, data);
        setData(data);


        return true;
    }
}
