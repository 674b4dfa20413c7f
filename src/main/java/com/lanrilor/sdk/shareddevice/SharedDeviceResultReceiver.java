/*
 * Adapts an android.os.ResultReceiver to a two-method callback interface. Results arrive on the
 * main thread because the superclass is given a main-looper Handler, and onReceiveResult picks the
 * callback method by result code.
 */
package com.lanrilor.sdk.shareddevice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;


public final class SharedDeviceResultReceiver extends ResultReceiver {
    public final ResultReceiverCallBack sharedDeviceResultReceiverCallback;
    public static final Companion Companion;
    
    // 200 reports success, 400 reports failure; other codes are ignored
    @Override
    public void onReceiveResult(final int resultCode, final Bundle resultData) {
        if (resultCode == 200) {
            sharedDeviceResultReceiverCallback.onSuccess(resultData);
        } else if (resultCode == 400) {
            sharedDeviceResultReceiverCallback.onFailure(resultData);
        }
    }
    
    public SharedDeviceResultReceiver(final ResultReceiverCallBack sharedDeviceResultReceiverCallback) {
        // The main-looper handler makes callbacks run on the UI thread even when the sender
        // reports from another thread.
        super(new Handler(Looper.getMainLooper()));
        this.sharedDeviceResultReceiverCallback = sharedDeviceResultReceiverCallback;
    }
    
    static {
        Companion = new Companion();
    }
    
    public static abstract interface ResultReceiverCallBack {
        
        public abstract void onSuccess(final Bundle bundle);
        
        public abstract void onFailure(final Bundle bundle);
    }
    
    /**
     * Has no state or members beyond its constructor; the single static instance is created once
     * when the class loads.
     */
    public static final class Companion {
        
        public Companion() {
        }
    }
}
