/*
 * Declares the native entry points behind the SWIG wrapper classes: getters for key-usage
 * constants, constructors, destructors and field accessors for the scep_* structures, enrollment
 * and polling calls, vector operations and serialization helpers. Accessor and method calls take
 * the raw native pointer and usually the wrapper object as well, so the wrapper stays reachable
 * during the call. In the other direction, native code enters Java through the three static
 * SwigDirector methods, which wrap raw pointers and dispatch to an SCEPEnrollment's callbacks. The
 * static block runs module initialization when the class first loads.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

public class SCEPClientJNI {
  /**
   * Each SCEP_KU_*_get reads a native key-usage constant at run time, so Java never hard-codes the
   * numbers.
   */
  public final static native int SCEP_KU_NONE_get();
  public final static native int SCEP_KU_DIGITAL_SIGNATURE_get();
  public final static native int SCEP_KU_NON_REPUDATION_get();
  public final static native int SCEP_KU_KEY_ENCIPHERMENT_get();
  public final static native int SCEP_KU_DATA_ENCIPHERMENT_get();
  public final static native int SCEP_KU_KEY_AGREEMENT_get();
  public final static native int SCEP_KU_KEY_CERT_SIGN_get();
  public final static native int SCEP_KU_CRL_SIGN_get();
  public final static native int SCEP_KU_ENCIPHER_ONLY_get();
  public final static native int SCEP_KU_DECIPHER_ONLY_get();
  /**
   * Every struct follows the same pattern: new_X returns a pointer to a newly allocated native
   * struct, delete_X takes one pointer to free, and each field has a _set/_get pair taking the
   * struct's pointer and its Java wrapper.
   */
  public final static native void delete_scep_string(long jarg1);
  public final static native long new_scep_string();
  public final static native void scep_string_data_set(long jarg1, scep_string jarg1_, String jarg2);
  public final static native String scep_string_data_get(long jarg1, scep_string jarg1_);
  public final static native void scep_string_data_len_set(long jarg1, scep_string jarg1_, long jarg2);
  public final static native long scep_string_data_len_get(long jarg1, scep_string jarg1_);
  public final static native void delete_scep_data(long jarg1);
  public final static native long new_scep_data();
  /**
   * For scep_data, the data field is exchanged as a raw long address rather than a Java array, so
   * no bytes cross into Java through this accessor.
   */
  public final static native void scep_data_data_set(long jarg1, scep_data jarg1_, long jarg2);
  public final static native long scep_data_data_get(long jarg1, scep_data jarg1_);
  public final static native void scep_data_data_len_set(long jarg1, scep_data jarg1_, long jarg2);
  public final static native long scep_data_data_len_get(long jarg1, scep_data jarg1_);
  public final static native void delete_scep_data_request(long jarg1);
  public final static native long new_scep_data_request();
  /**
   * Fields whose type is another struct take two extra arguments, that struct's pointer and its
   * wrapper, and their getters return only a pointer, around which a wrapper must be built.
   */
  public final static native void scep_data_request_url_set(long jarg1, scep_data_request jarg1_, long jarg2, scep_string jarg2_);
  public final static native long scep_data_request_url_get(long jarg1, scep_data_request jarg1_);
  public final static native void scep_data_request_method_set(long jarg1, scep_data_request jarg1_, long jarg2, scep_string jarg2_);
  public final static native long scep_data_request_method_get(long jarg1, scep_data_request jarg1_);
  public final static native void scep_data_request_content_type_set(long jarg1, scep_data_request jarg1_, long jarg2, scep_string jarg2_);
  public final static native long scep_data_request_content_type_get(long jarg1, scep_data_request jarg1_);
  public final static native void scep_data_request_body_set(long jarg1, scep_data_request jarg1_, long jarg2, scep_data jarg2_);
  public final static native long scep_data_request_body_get(long jarg1, scep_data_request jarg1_);
  /**
   * request_context is exchanged as a bare pointer value, with no wrapper argument.
   */
  public final static native void scep_data_request_request_context_set(long jarg1, scep_data_request jarg1_, long jarg2);
  public final static native long scep_data_request_request_context_get(long jarg1, scep_data_request jarg1_);
  public final static native void delete_scep_data_response(long jarg1);
  public final static native long new_scep_data_response();
  public final static native void scep_data_response_content_set(long jarg1, scep_data_response jarg1_, long jarg2, scep_data jarg2_);
  public final static native long scep_data_response_content_get(long jarg1, scep_data_response jarg1_);
  public final static native void scep_data_response_content_type_set(long jarg1, scep_data_response jarg1_, long jarg2, scep_string jarg2_);
  public final static native long scep_data_response_content_type_get(long jarg1, scep_data_response jarg1_);
  public final static native void delete_scep_enrollment(long jarg1);
  public final static native long new_scep_enrollment();
  public final static native void scep_enrollment_subject_name_set(long jarg1, scep_enrollment jarg1_, long jarg2, scep_string jarg2_);
  public final static native long scep_enrollment_subject_name_get(long jarg1, scep_enrollment jarg1_);

  public final static native void scep_enrollment_subject_alt_name_set(long jarg1, scep_enrollment jarg1_, long jarg2, scep_string jarg2_);
  public final static native long scep_enrollment_subject_alt_name_get(long jarg1, scep_enrollment jarg1_);

  public final static native void scep_enrollment_csr_challenge_password_set(long jarg1, scep_enrollment jarg1_, long jarg2, scep_string jarg2_);
  public final static native long scep_enrollment_csr_challenge_password_get(long jarg1, scep_enrollment jarg1_);
  public final static native void scep_enrollment_pkcs12_password_set(long jarg1, scep_enrollment jarg1_, long jarg2, scep_string jarg2_);
  public final static native long scep_enrollment_pkcs12_password_get(long jarg1, scep_enrollment jarg1_);
  public final static native void scep_enrollment_key_size_set(long jarg1, scep_enrollment jarg1_, int jarg2);
  public final static native int scep_enrollment_key_size_get(long jarg1, scep_enrollment jarg1_);
  /**
   * on_success, on_failure and on_pending are stored and read as plain long addresses with no
   * wrapper, so Java can only pass the values through.
   */
  public final static native void scep_enrollment_on_success_set(long jarg1, scep_enrollment jarg1_, long jarg2);
  public final static native long scep_enrollment_on_success_get(long jarg1, scep_enrollment jarg1_);
  public final static native void scep_enrollment_on_failure_set(long jarg1, scep_enrollment jarg1_, long jarg2);
  public final static native long scep_enrollment_on_failure_get(long jarg1, scep_enrollment jarg1_);
  public final static native void scep_enrollment_on_pending_set(long jarg1, scep_enrollment jarg1_, long jarg2);
  public final static native long scep_enrollment_on_pending_get(long jarg1, scep_enrollment jarg1_);
  /**
   * key_usage_flags is a plain int, the same type the SCEP_KU_* getters return.
   */
  public final static native void scep_enrollment_key_usage_flags_set(long jarg1, scep_enrollment jarg1_, int jarg2);
  public final static native int scep_enrollment_key_usage_flags_get(long jarg1, scep_enrollment jarg1_);
  public final static native void delete_scep_pending_result(long jarg1);
  public final static native long new_scep_pending_result();
  public final static native void scep_pending_result_ca_certificates_set(long jarg1, scep_pending_result jarg1_, long jarg2);
  public final static native long scep_pending_result_ca_certificates_get(long jarg1, scep_pending_result jarg1_);
  public final static native void scep_pending_result_num_ca_certs_set(long jarg1, scep_pending_result jarg1_, int jarg2);
  public final static native int scep_pending_result_num_ca_certs_get(long jarg1, scep_pending_result jarg1_);
  public final static native void scep_pending_result_private_key_set(long jarg1, scep_pending_result jarg1_, long jarg2);
  public final static native long scep_pending_result_private_key_get(long jarg1, scep_pending_result jarg1_);
  /**
   * Creates the native enrollment object from a string and returns its pointer.
   */
  public final static native long new_SCEPEnrollment(String jarg1);
  /**
   * There are two enrollment paths: SCEPEnrollment_enroll works through the native object and its
   * wrapper, while SCEP_enroll and SCEP_poll take a bare first pointer plus the scep_enrollment
   * struct.
   */
  public final static native void SCEPEnrollment_enroll(long jarg1, SCEPEnrollment jarg1_, long jarg2, scep_enrollment jarg2_);
  public final static native void SCEP_enroll(long jarg1, long jarg2, scep_enrollment jarg2_);
  public final static native void SCEP_poll(long jarg1, long jarg2, scep_enrollment jarg2_, long jarg3, scep_pending_result jarg3_);
  /**
   * This method form of poll hands over CA certificates as a SCEPCertificateVector with a String,
   * whereas SCEP_poll uses the scep_pending_result struct.
   */
  public final static native void SCEPEnrollment_poll(long jarg1, SCEPEnrollment jarg1_, long jarg2, scep_enrollment jarg2_, long jarg3, SCEPCertificateVector jarg3_, String jarg4);
  public final static native void delete_SCEPEnrollment(long jarg1);
  /**
   * The __SWIG_0 and __SWIG_1 suffixes tell overloaded native constructors apart: the first takes
   * no argument and the second a long.
   */
  public final static native long new_UCharVector__SWIG_0();
  public final static native long new_UCharVector__SWIG_1(long jarg1);
  public final static native long UCharVector_size(long jarg1, UCharVector jarg1_);
  public final static native long UCharVector_capacity(long jarg1, UCharVector jarg1_);
  public final static native void UCharVector_reserve(long jarg1, UCharVector jarg1_, long jarg2);
  public final static native boolean UCharVector_isEmpty(long jarg1, UCharVector jarg1_);
  public final static native void UCharVector_clear(long jarg1, UCharVector jarg1_);
  /**
   * Unsigned chars travel as Java short because Java has no unsigned byte; for example, 200 stays
   * 200 instead of becoming -56 as a byte would. Indexes are int, while size and capacity are
   * long.
   */
  public final static native void UCharVector_add(long jarg1, UCharVector jarg1_, short jarg2);
  public final static native short UCharVector_get(long jarg1, UCharVector jarg1_, int jarg2);
  public final static native void UCharVector_set(long jarg1, UCharVector jarg1_, int jarg2, short jarg3);
  public final static native void delete_UCharVector(long jarg1);
  public final static native long SCEP_init(long jarg1, long jarg2, scep_string jarg2_, long jarg3);
  public final static native void SCEP_destroy(long jarg1);
  public final static native int SCEP_serialize_certificate(long jarg1, long jarg2);
  public final static native int SCEP_serialize_private_key(long jarg1, long jarg2);
  public final static native void SCEP_deserialize_certificate(long jarg1, int jarg2, long jarg3);
  public final static native void SCEP_deserialize_private_key(long jarg1, int jarg2, long jarg3);
  public final static native long new_SCEPCertificateVector__SWIG_0();
  public final static native long new_SCEPCertificateVector__SWIG_1(long jarg1);
  public final static native long SCEPCertificateVector_size(long jarg1, SCEPCertificateVector jarg1_);
  public final static native long SCEPCertificateVector_capacity(long jarg1, SCEPCertificateVector jarg1_);
  public final static native void SCEPCertificateVector_reserve(long jarg1, SCEPCertificateVector jarg1_, long jarg2);
  public final static native boolean SCEPCertificateVector_isEmpty(long jarg1, SCEPCertificateVector jarg1_);
  public final static native void SCEPCertificateVector_clear(long jarg1, SCEPCertificateVector jarg1_);
  /**
   * Certificate vector elements are Java Strings, converted across the JNI boundary on each add,
   * get and set.
   */
  public final static native void SCEPCertificateVector_add(long jarg1, SCEPCertificateVector jarg1_, String jarg2);
  public final static native String SCEPCertificateVector_get(long jarg1, SCEPCertificateVector jarg1_, int jarg2);
  public final static native void SCEPCertificateVector_set(long jarg1, SCEPCertificateVector jarg1_, int jarg2, String jarg3);
  public final static native void delete_SCEPCertificateVector(long jarg1);
  /**
   * These three dispatch normally, while the SwigExplicit variants below call the base native
   * implementation without going back through the director.
   */
  public final static native void SCEPEnrollment_onSuccess(long jarg1, SCEPEnrollment jarg1_, long jarg2, UCharVector jarg2_);
  public final static native void SCEPEnrollment_onFailure(long jarg1, SCEPEnrollment jarg1_, int jarg2, String jarg3);
  public final static native void SCEPEnrollment_onPending(long jarg1, SCEPEnrollment jarg1_, long jarg2, SCEPCertificateVector jarg2_, String jarg3);
  /**
   * director_connect ties a Java SCEPEnrollment to its native director so that native virtual
   * calls reach Java; weak_global selects a weak or strong global reference to the Java object,
   * and change_ownership later switches between them.
   */
  public final static native void SCEPEnrollment_director_connect(SCEPEnrollment obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void SCEPEnrollment_change_ownership(SCEPEnrollment obj, long cptr, boolean take_or_release);
  public final static native void SCEPEnrollment_onSuccessSwigExplicitSCEPEnrollment(long jarg1, SCEPEnrollment jarg1_, long jarg2, UCharVector jarg2_);
  public final static native void SCEPEnrollment_onFailureSwigExplicitSCEPEnrollment(long jarg1, SCEPEnrollment jarg1_, int jarg2, String jarg3);
  public final static native void SCEPEnrollment_onPendingSwigExplicitSCEPEnrollment(long jarg1, SCEPEnrollment jarg1_, long jarg2, SCEPCertificateVector jarg2_, String jarg3);
  public final static native void swig_module_init();

  public static void SwigDirector_SCEPEnrollment_onSuccess(SCEPEnrollment obj, long jarg1)
  {
    // The native vector pointer is wrapped with the ownership flag false, the same pattern as
    // onPending below.
    obj.onSuccess(new UCharVector(jarg1, false));
  }

  public static void SwigDirector_SCEPEnrollment_onFailure(SCEPEnrollment obj, int jarg1, String jarg2)
  {
    // Failure carries only an int code and a String, so no native memory changes hands.
    obj.onFailure(jarg1, jarg2);
  }

  public static void SwigDirector_SCEPEnrollment_onPending(SCEPEnrollment obj, long jarg1, String jarg2)
  {
    // The certificate vector is wrapped with swigCMemOwn false, so delete() or finalize() on it
    // only zeroes the pointer and never frees the native vector, which stays owned by the native
    // side.
    obj.onPending(new SCEPCertificateVector(jarg1, false), jarg2);
  }

 static {
    // Runs once, on first class initialization; if the native implementation is not yet linked,
    // this call fails with UnsatisfiedLinkError and leaves the class unusable.
    SCEPClientJNI.swig_module_init();
  }
}
