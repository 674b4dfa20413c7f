package app.core.agent.enrollment.model;

import android.content.Context;

import app.enrollment.model.EnrollmentMarker;
import enrollment.processor.IEnrollmentProcessorProvider;

/**
 * Field injection of EnrollmentWorker, as the enrollment component calls it.
 */
public final class EnrollmentWorkerInjector {
    /**
     * Holds only static inject methods and is never instantiated.
     */
    private EnrollmentWorkerInjector() {
    }

    /**
     * Each inject method is a plain field write: a second call replaces the earlier value, and
     * null is stored as given.
     */
    public static void injectContext(EnrollmentWorker worker, Context context) {
        worker.context = context;
    }

    public static void injectProcessorProvider(EnrollmentWorker worker, IEnrollmentProcessorProvider processorProvider) {
        worker.processorProvider = processorProvider;
    }

    public static void injectEnrollmentMarker(EnrollmentWorker worker, EnrollmentMarker enrollmentMarker) {
        worker.enrollmentMarker = enrollmentMarker;
    }
}
