package enrollment.processor;

import enrollment.step.EnrollmentState;

/**
 * A listener of an enrollment processor: it hears of every state that the processor's state
 * machine moves to (a step waiting for input, a step being sent, a failure, the end).
 */
public interface Callback<T> {

    default void onStateChanged(EnrollmentState state) {
    }
}
