package enrollment.ipc;

import com.lanrilor.agent.enrollment.afw.data.ManifestItem;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001:\u0001\u0006J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0007"}, d2 = {
        "Lcom/lanrilor/agent/enrollment/afw/ipc/EnrollmentDelegationCallback;",
        "",
        "resumeEnrollment",
        "Lcom/lanrilor/agent/enrollment/afw/ipc/EnrollmentDelegationCallback$Response;",
        "item",
        "Lcom/lanrilor/agent/enrollment/afw/data/ManifestItem;",
        "Response",
        "android-for-work_release"

}, k = 1, mv = {1, 1, 16})
    public interface EnrollmentDelegationCallback {

    Response resumeEnrollment(ManifestItem item);


    @Metadata(bv = {1, 0, 3}, d1 = {
            "\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\0 \n2\u00020\u0001:\u0005\t\n\u000b\f\rB\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0007\u001a\u00020\bH\u0016R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u0082\u0001\u0004\u000e\u000f\u0010\u0011\u00a8\u0006\u0012"}, d2 = {
            "Lcom/lanrilor/agent/enrollment/afw/ipc/EnrollmentDelegationCallback$Response;",
            "",
            "value",
            "",
            "(I)V",
            "getValue",
            "()I",
            "toString",
            "",
            "COMPLETED",
            "Companion",
            "ERROR",
            "OK",
            "UNKNOWN",
            "Lcom/lanrilor/agent/enrollment/afw/ipc/EnrollmentDelegationCallback$Response$UNKNOWN;",
            "Lcom/lanrilor/agent/enrollment/afw/ipc/EnrollmentDelegationCallback$Response$OK;",
            "Lcom/lanrilor/agent/enrollment/afw/ipc/EnrollmentDelegationCallback$Response$COMPLETED;",
            "Lcom/lanrilor/agent/enrollment/afw/ipc/EnrollmentDelegationCallback$Response$ERROR;",
            "android-for-work_release"

}, k = 1, mv = {1, 1, 16})
        public static abstract class Response {

        public static final Companion Companion = new Companion(null);
        public final int value;

        public Response(int value) {
            this.value = value;
        }

        /**
         * Gets the value.
         */
        public final int getValue() {
            return value;
        }

        public Response(int value, DefaultConstructorMarker marker) {
            this(value);
        }

        public static final class COMPLETED extends Response {
            public static final COMPLETED INSTANCE = new COMPLETED();

            public COMPLETED() {
                super(2, null);
            }
        }

        public static final class ERROR extends Response {
            public static final ERROR INSTANCE = new ERROR();

            public ERROR() {
                super(3, null);
            }
        }

        public static final class Companion {
            public Companion() {
            }

            /**
             * Maps a raw value to its response; null or unknown values give UNKNOWN.
             *
             * @param value the raw value
             * @return the matching response
             */
            public final Response fromValue(Integer value) {
                if (((value == null) || value != 1)) {
                    if (((value == null) || value != 2)) {
                        return ((value != null) && value == 3) ? Response.ERROR.INSTANCE : Response.UNKNOWN.INSTANCE;
                    } else {
                        return Response.COMPLETED.INSTANCE;
                    }
                } else {
                    return Response.OK.INSTANCE;
                }
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        public static final class UNKNOWN extends Response {
            public static final UNKNOWN INSTANCE = new UNKNOWN();

            public UNKNOWN() {
                super(0, null);
            }
        }

        public static final class OK extends Response {
            public static final OK INSTANCE = new OK();

            public OK() {
                super(1, null);
            }
        }

        @Override
        public String toString() {
            return "Response(" + this.value + ')';
        }
    }
}
