package app.privacy.networking;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Encapsulates the output for a web resource operation.
 *
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\0*\n\b\0\u0010\u0001 \u0001*\u00020\u00022\u00020\u0002:\u0002\u0004\u0005B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0003\u0082\u0001\u0002\u0006\u0007\u00a8\u0006\b", d2 = {"Lcom/lanrilor/privacy/networking/Output;",
        "T", "", "()V", "Error", "Success", "Lcom/lanrilor/privacy/networking/Output$Success;",
        "Lcom/lanrilor/privacy/networking/Output$Error;", "AWPrivacy_release"}, k = 1, mv = {1, 1, 15})
public abstract class Output<T> {
    public Output() {}

    public Output(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * The operation failed.
     */
    public static final class Error extends Output {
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
                    if (Intrinsics.areEqual(exception, other.exception)) {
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
                if (o instanceof Output.Success) {
                    Output.Success other = (Output.Success) o;
                    if (Intrinsics.areEqual(output, other.output)) {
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
