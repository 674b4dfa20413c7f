/*
 * Holds a splash screen until the app state is ready, then starts login and closes the splash
 * activity. On creation it sets the content view from the state and, when fetchToken is set,
 * requests the certificate. Success, failure and a null future all post to messageHandler, which
 * calls proceedWhenReady. If the state is still not ready, the activity is recreated and the
 * sequence repeats. onStart registers the delegate as the state's expiry marker; the other hooks
 * do nothing.
 */
package d.a.c.v0.d.o.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;

import app.auth.AgentAuthManager;
import app.auth.expiry.ExpiryMarker;
import app.settings2.FutureListener;
import app.settings2.TaskFuture;
import app.util2.Logger2;

public class SplashWaitDelegate implements SplashLifecycleDelegate, ExpiryMarker {
    public final boolean clearTask;
    public final boolean fetchToken;
    public final Activity activity;
    public AgentAuthManager splashState;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the delegate, so
     * proceedWhenReady runs there rather than on the thread completing the token future. The
     * message code is ignored.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            proceedWhenReady();
        }
    };
    public SplashWaitDelegate(Activity activity, boolean clearTask) {
        this(activity, clearTask, false);
    }

    public SplashWaitDelegate(Activity activity, boolean clearTask, boolean fetchToken) {
        this.activity = activity;
        this.clearTask = clearTask;
        this.fetchToken = fetchToken;
        splashState = AfwApp.getAppContext().getState();
    }

    @VisibleForTesting
    public void proceedWhenReady() {
        // If not ready, recreate runs onHostCreate again, which repeats the token request when
        // fetchToken is set.
        if (AfwApp.getAppContext().getState().isReady()) {
            Intent oldIntent = activity.getIntent();
            // addFlags changes and returns the same intent. The forward-result flag makes the
            // launched activity return its result to whoever started this splash.
            Intent newIntent = oldIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            splashState.launchLogin(activity, newIntent, clearTask);
            Logger2.info("SplashWaitActivityImpl", "finishing " + activity + " and launching " + newIntent);
            // Finishing after the launch takes the splash off the back stack.
            activity.finish();
        } else {
            Logger2.info("SplashWaitActivityImpl", "recreating " + activity);
            activity.recreate();
        }
    }

    @Override
    public void onHostCreate(@Nullable Bundle bundle) {
        activity.setContentView(splashState.getVersion());
        if (fetchToken) {
            Logger2.info("SplashWaitActivityImpl", "trying to get token..");
            requestToken();
        }
    }

    public final void requestToken() {
        TaskFuture token = splashState.loadCertificate(AfwApp.getAppContext(), true);
        if (token != null) {
            token.addListener(new FutureListener<byte[]>() {
                @Override
                public void onSuccess(byte[] result) {
                    Logger2.info("SplashWaitActivityImpl", "Token fetch success..");
                    messageHandler.sendEmptyMessage(1);
                }

                @Override
                public void onFailure(Exception e) {
                    Logger2.info("SplashWaitActivityImpl", "getting token failed..");
                    messageHandler.sendEmptyMessage(1);
                }
            });
        } else {
            // With no future to wait on, the handler is still posted so the splash never stalls.
            messageHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onStart() {
        splashState.registerExpiryMarker(SplashWaitDelegate.this);
    }

    @Override
    public void onHostResume() {
        // empty
    }

    @Override
    public void onHostPause() {
        // empty
    }

    @Override
    public void onHostDestroy() {
        // empty
    }
}
