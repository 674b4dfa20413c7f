package com.lanrilor.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \f2\u00020\u0001:\u0002\u000b\fB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u001a\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\b\u0010\t\u001a\u0004\u0018\u00010\nH\u0014R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\r", d2 = {"Lcom/lanrilor/sdk/AuthHealthCheckResultReceiver;",
        "Landroid/os/ResultReceiver;", "authHealthResultReceiverCallBack",
        "Lcom/lanrilor/sdk/AuthHealthCheckResultReceiver$AuthHealthResultReceiverCallBack;",
        "(Lcom/lanrilor/sdk/AuthHealthCheckResultReceiver$AuthHealthResultReceiverCallBack;)V", "onReceiveResult", "",
        "resultCode", "", "resultData", "Landroid/os/Bundle;", "AuthHealthResultReceiverCallBack", "Companion",
        "LanriLorSDK_release"}, k = 1, mv = {1, 1, 16})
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
