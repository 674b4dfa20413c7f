/*
 * Adapts two Runnables to the CertificateFetchListener interface, and process chooses between
 * them.
 */
package app.certificate.fetch;

import com.lanrilor.sdk.certificate.CertificateFetchResult;

import app.profile.afw.CertificateFetchListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs the success or failure runnable depending on the status of a certificate fetch.
 */
public final class CertificateFetchCallback implements CertificateFetchListener {

    public final Runnable onSuccess;
    public final Runnable onFailure;

    public CertificateFetchCallback(Runnable successRunnable, Runnable failureRunnable) {
        Intrinsics.checkParameterIsNotNull(successRunnable, "successRunnable");
        Intrinsics.checkParameterIsNotNull(failureRunnable, "failureRunnable");
        onSuccess = successRunnable;
        onFailure = failureRunnable;
    }

    @Override
    public void process(CertificateFetchResult data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Only SUCCESS and FAILURE run anything. Any other status falls to the default branch, and
        // neither runnable is called. Each runnable runs on whatever thread calls process, and a
        // null status makes the switch throw NullPointerException.
        switch (data.getStatus()) {
            case SUCCESS:
                onSuccess.run();
                return;
            case FAILURE:
                onFailure.run();
                return;
            default:
        }
    }
}
