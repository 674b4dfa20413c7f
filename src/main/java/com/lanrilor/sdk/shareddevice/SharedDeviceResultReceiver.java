package com.lanrilor.sdk.shareddevice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 16}, bv = {1, 0, 3}, k = 1, d1 = {"\u0000&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u0000 \r2\u00020\u0001:\u0002\r\u000eB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u001a\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0014R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u000f"}, d2 = {"Lcom/lanrilor/sdk/shareddevice/SharedDeviceResultReceiver;", "Landroid/os/ResultReceiver;", "sharedDeviceResultReceiverCallback", "Lcom/lanrilor/sdk/shareddevice/SharedDeviceResultReceiver$ResultReceiverCallBack;", "(Lcom/lanrilor/sdk/shareddevice/SharedDeviceResultReceiver$ResultReceiverCallBack;)V", "getSharedDeviceResultReceiverCallback", "()Lcom/lanrilor/sdk/shareddevice/SharedDeviceResultReceiver$ResultReceiverCallBack;", "onReceiveResult", "", "resultCode", "", "resultData", "Landroid/os/Bundle;", "Companion", "ResultReceiverCallBack", "LanriLorSDK_release"})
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
    
    public static final class Companion {
        
        public Companion() {
        }
    }
}
