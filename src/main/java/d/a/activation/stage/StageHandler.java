package d.a.activation.stage;

import com.lanrilor.afw.lib.activation.chain.LibraryStageType;

import app.util2.Logger2;
import d.a.activation.ActivationFlow;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Base for one step in a handler chain. Each handler holds the next one and a one-shot latch,
 * which lets a blocking handle wait for an asynchronous callback.
 */
public abstract class StageHandler {
    public final StageHandler next;
    public final CountDownLatch latch;

    public StageHandler(StageHandler next) {
        this.next = next;
        latch = new CountDownLatch(1);
    }

    public abstract StageResult handle(ActivationFlow flow);

    public void await() {
        try {
            // The wait is capped at 10 minutes and its outcome is not checked, so the caller
            // continues either way; an interrupt is only logged. Once released, the latch stays
            // open for later waits.
            latch.await(10, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            Logger2.error("LibraryStageHandler -- await got InterruptedException");
        }

    }

    public StageResult proceed(ActivationFlow flow) {
        // The last handler in a chain reports success, using the Completed stage name as the
        // message.
        if (next == null) {
            return new StageResult(true, LibraryStageType.Completed.toString());
        } else {
            return this.next.handle(flow);
        }
    }
    public void release() {
        latch.countDown();
    }

}
