package app.core.agent.enrollment.model;

import android.content.Context;

import app.enrollment.model.EnrollmentMarker;
import enrollment.processor.IEnrollmentProcessorProvider;

/**
 * Holds what the enrollment component injects into it (AfwLibraryComponent.inject): the context,
 * the provider of the enrollment in progress and the enrollment marker.
 */
public class EnrollmentWorker {
    /**
     * Filled by EnrollmentWorkerInjector after construction; each field stays null until its
     * inject call runs.
     */
    public Context context;
    public IEnrollmentProcessorProvider processorProvider;
    public EnrollmentMarker enrollmentMarker;
}
