package enrollment.ipc;

import com.lanrilor.agent.enrollment.afw.data.ManifestItem;

import kotlin.jvm.internal.DefaultConstructorMarker;

    public interface EnrollmentDelegationCallback {

    Response resumeEnrollment(ManifestItem item);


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
