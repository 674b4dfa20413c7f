package com.lanrilor.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AuthHealthCheckResultReceiver
        extends ResultReceiver
{
    public AuthHealthResultReceiverCallBack callBack;

    static
    {
        new Companion(null);
    }

    protected AuthHealthCheckResultReceiver()
    {
        super((Handler) null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle paramBundle)
    {
        if (resultCode == 1)
        {
            callBack.onSuccess(paramBundle);
            return;
        }
        if (resultCode == 0) {
            callBack.onFailure(paramBundle);
        }
    }

    public static abstract interface AuthHealthResultReceiverCallBack
    {
        public abstract void onSuccess(Bundle paramBundle);

        public abstract void onFailure(Bundle paramBundle);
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
