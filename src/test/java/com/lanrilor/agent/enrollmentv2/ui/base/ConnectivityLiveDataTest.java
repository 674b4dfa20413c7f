package com.lanrilor.agent.enrollmentv2.ui.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.lifecycle.Observer;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The hub hears of connectivity changes (it shows the "no internet" message and re-runs the step
 * when the network is back); an unchanged state is not reported twice (J4).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@SuppressWarnings("deprecation")
public class ConnectivityLiveDataTest {

    private void setConnected(Context context, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsEachChangeOnce() {
        Context context = RuntimeEnvironment.getApplication();
        setConnected(context, true);
        ConnectivityLiveData connectivity = new ConnectivityLiveData(context);
        List<Boolean> seen = new ArrayList<>();
        Observer<Boolean> observer = seen::add;
        connectivity.observeForever(observer);
        shadowOf(Looper.getMainLooper()).idle();

        setConnected(context, false);
        setConnected(context, false);
        setConnected(context, true);

        assertEquals(List.of(true, false, true), seen);
        connectivity.removeObserver(observer);
    }
}
