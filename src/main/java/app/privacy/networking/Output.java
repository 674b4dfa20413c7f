/*
 * Represents the result of a web resource operation as one of two subclasses: Error carrying a
 * NetworkError, or Success carrying a typed value. Each defines equals, hashCode and toString from
 * its single field, so two results are equal when they are the same kind and hold equal contents.
 */
package app.privacy.networking;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Objects;

/**
 * Encapsulates the output for a web resource operation.
 *
 */
public abstract class Output<T> {
    public Output() {}

    public Output(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * The operation failed.
     */
    public static final class Error extends Output {
        /**
         * Error extends raw Output, so one instance can be passed where any Output<T> is expected.
         * This field holds the failure detail and may be null.
         */
        public final NetworkError exception;

        public Error(NetworkError exception) {
            super(null);
            this.exception = exception;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Output.Error) {
                    Output.Error other = (Output.Error) o;
                    // RequestFailure and BadStatus do not override equals, so two separately built
                    // errors compare equal only if they wrap the same instance.
                    if (Objects.equals(exception, other.exception)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            NetworkError exception = this.exception;
            // A null exception hashes to 0, which is consistent with equals treating two null
            // exceptions as equal.
            return exception != null ? exception.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Error(exception=" + exception + ")";
        }
    }

    public static final class Success<T> extends Output<T> {
        public final T output;

        public Success(T output) {
            super(null);
            this.output = output;
        }

        public final T getOutput() {
            return output;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                // The instanceof check ignores T, so Success values holding equal outputs are
                // equal whatever type they were declared with.
                if (o instanceof Output.Success) {
                    Output.Success other = (Output.Success) o;
                    if (Objects.equals(output, other.output)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            T output = this.output;
            return output != null ? output.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Success(output=" + output + ")";
        }
    }
}
