/*
 * Wraps each registration outcome so that a thread can wait on a CountDownLatch. Every callback
 * first runs the parent's handling and counts down once only after the parent method returns. With
 * a latch of count one, any single outcome releases the waiting thread.
 */
package app.enroll.callbacks;

import android.app.Activity;

import java.util.concurrent.CountDownLatch;

public class CountDownRegistrationCallback extends DeviceRegistrationCallback {
    public CountDownLatch latch;

    public CountDownRegistrationCallback(String tag, Activity activity, CountDownLatch latch) {
        super(tag, activity);
        this.latch = latch;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        latch.countDown();
    }

    @Override
    public void onRedirect(String type) {
        super.onRedirect(type);
        latch.countDown();
    }

    @Override
    public void onChildGroupRequired(String reason) {
        super.onChildGroupRequired(reason);
        latch.countDown();
    }

    @Override
    public void onError(String reason) {
        super.onError(reason);
        latch.countDown();
    }

    @Override
    public void onStatus(String reason) {
        super.onStatus(reason);
        latch.countDown();
    }

    @Override
    public void onNetworkRequest(String reason) {
        super.onNetworkRequest(reason);
        latch.countDown();
    }
}
