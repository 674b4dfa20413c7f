/*
 * Collects peer responses for one P2P request and wakes the waiting thread once enough have
 * arrived. Each response may replace the kept best bundle via the comparator. It is then counted
 * as a version 1 reply, measured against pull-data receivers, or as another reply, measured
 * against provider receivers. Completion clears the shared config's fallback flag and releases the
 * latch. An incomplete check sets the flag, which makes DefaultChannelConfig use 4000 instead of
 * 8000 while token storage is not ready.
 */
package app.p2p;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import app.util2.Logger2;

import java.util.Comparator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Used to block a thread and wait for P2P responses from other applications
 */
public class ResponseCollector implements ResponseListener {
    public final AtomicReference<Bundle> bestResult = new AtomicReference<>();
    public final Comparator<Bundle> comparator;
    public final CountDownLatch doneLatch = new CountDownLatch(1);
    public int expectedFirst;
    public int expectedSecond;
    public int firstResponses;
    public int secondResponses;
    public Context context;

    public ResponseCollector(Context context, int expected, Comparator<Bundle> comparator) {
        this.comparator = comparator;
        expectedFirst = Math.min(P2PUtils.getPullDataActions(context).size(), expected);
        // Example: 3 pull-data receivers, 4 provider receivers and expected 5 give targets of 3
        // and 3.
        expectedSecond = Math.min(P2PUtils.getP2PProviderActions(context).size() - 1, expected);
        this.context = context;
    }

    public Bundle waitForResult(int timeout, TimeUnit units) throws InterruptedException {
        // Returns the best bundle so far once the latch is released or the timeout passes; it is
        // null if no response arrived.
        doneLatch.await(timeout, units);
        return bestResult.get();
    }

    public final void checkComplete() {

        if ((firstResponses >= expectedFirst && secondResponses >= expectedSecond)) {
            ChannelConfigProvider.getInstance(context).setFallback(false);
            doneLatch.countDown();
        } else {
            ChannelConfigProvider.getInstance(context).setFallback(true);
        }
    }

    public final void countResponse(int version) {
        if ((version == 1)) {
            firstResponses++;
        } else {
            secondResponses++;
        }

    }

    @Override
    public synchronized void onDataResponse(ComponentName from, P2PChannel channel, Bundle data, int version) {
        Logger2.info("P2PDataHelper", "onDataResponse - from=" + from);
        // The first response is always kept, and a later one replaces it only when the comparator
        // ranks the kept bundle lower.
        if (bestResult.get() == null || comparator.compare(bestResult.get(), data) < 0) {
            bestResult.set(data);
        }

        countResponse(version);
        checkComplete();
    }
}
