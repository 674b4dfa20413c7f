package host;

import com.lanrilor.sdk.certificate.scep.swiggenerated.SCEPCertificateVector;
import com.lanrilor.sdk.certificate.scep.swiggenerated.SCEPClientJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Host part: on a device SCEPClientJNI's native methods run the SCEP native library, which cannot be had
 * here; its enrollment is replaced in stubs/ (swiggenerated.SCEPEnrollment), and this shadow keeps the native
 * string vectors that SCEPCertificateVector holds by pointer (the certificate chain of a pending enrollment).
 * The other natives answer nothing.
 */
@Implements(SCEPClientJNI.class)
public class ShadowSCEPClientJNI {

    /**
     * Maps each pointer to its list; the map is concurrent so that calls from several threads can
     * use it.
     */
    private static final Map<Long, List<String>> VECTORS = new ConcurrentHashMap<>();
    /**
     * Pointers start at 1 and only grow, so two vectors never share one, and none is 0.
     */
    private static final AtomicLong NEXT = new AtomicLong(1);

    @Implementation
    protected static long new_SCEPCertificateVector__SWIG_0() {
        long pointer = NEXT.getAndIncrement();
        VECTORS.put(pointer, new ArrayList<>());
        return pointer;
    }

    @Implementation
    protected static long SCEPCertificateVector_size(long pointer, SCEPCertificateVector vector) {
        // A pointer that was deleted, or never made, finds no list, and this call throws a
        // NullPointerException.
        return VECTORS.get(pointer).size();
    }

    @Implementation
    protected static void SCEPCertificateVector_add(long pointer, SCEPCertificateVector vector, String value) {
        VECTORS.get(pointer).add(value);
    }

    @Implementation
    protected static String SCEPCertificateVector_get(long pointer, SCEPCertificateVector vector, int index) {
        return VECTORS.get(pointer).get(index);
    }

    @Implementation
    protected static void delete_SCEPCertificateVector(long pointer) {
        // After a vector is deleted, any later call with its pointer fails as described above.
        VECTORS.remove(pointer);
    }
}
