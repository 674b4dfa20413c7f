/*
 * Turns raw ResultReceiver results into success and failure callbacks. Code 1 goes to onSuccess
 * and code 0 goes to onFailure, and any other code is dropped. The handler passed to the
 * superclass is null, so onReceiveResult runs on whatever thread delivers the result rather than
 * being posted to a looper.
 */
package com.lanrilor.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AuthHealthCheckResultReceiver
        extends ResultReceiver
{
    /**
     * Must be set before a result with code 0 or 1 arrives, because onReceiveResult calls it
     * without a null check.
     */
    public AuthHealthResultReceiverCallBack callBack;

    static
    {
        // Builds a Companion and discards it; nothing is kept.
        new Companion(null);
    }

    protected AuthHealthCheckResultReceiver()
    {
        super((Handler) null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData)
    {
        if (resultCode == 1)
        {
            callBack.onSuccess(resultData);
            return;
        }
        if (resultCode == 0) {
            callBack.onFailure(resultData);
        }
    }

    public static abstract interface AuthHealthResultReceiverCallBack
    {
        public abstract void onSuccess(Bundle resultData);

        public abstract void onFailure(Bundle resultData);
    }

    public static final class Companion
    {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
    }
}
