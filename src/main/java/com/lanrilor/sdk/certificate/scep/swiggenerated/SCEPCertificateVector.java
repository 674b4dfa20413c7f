/*
 * Java handle to a native vector of strings: each method passes the stored native pointer, plus
 * the wrapper itself, to the matching SCEPClientJNI function. The no-argument and sized
 * constructors allocate a new native vector and own it. The (pointer, own) constructor wraps an
 * existing vector, and only an owning wrapper frees native memory in delete.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

public class SCEPCertificateVector {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public SCEPCertificateVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SCEPCertificateVector obj) {
    // A null wrapper maps to native pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void add(String x) {
    SCEPClientJNI.SCEPCertificateVector_add(swigCPtr, this, x);
  }

  public long capacity() {
    return SCEPClientJNI.SCEPCertificateVector_capacity(swigCPtr, this);
  }

  public void clear() {
    SCEPClientJNI.SCEPCertificateVector_clear(swigCPtr, this);
  }

  /**
   * Synchronized and repeatable: the owner flag is cleared before the native free and the pointer
   * is zeroed afterwards, so a second call, or finalize after an explicit delete, never frees
   * twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SCEPClientJNI.delete_SCEPCertificateVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public void finalize() {
    delete();
  }

  public String get(int n) {
    return SCEPClientJNI.SCEPCertificateVector_get(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return SCEPClientJNI.SCEPCertificateVector_isEmpty(swigCPtr, this);
  }

  public void reserve(long n) {
    SCEPClientJNI.SCEPCertificateVector_reserve(swigCPtr, this, n);
  }

  public void set(int index, String val) {
    SCEPClientJNI.SCEPCertificateVector_set(swigCPtr, this, index, val);
  }

  public long size() {
    return SCEPClientJNI.SCEPCertificateVector_size(swigCPtr, this);
  }

  public SCEPCertificateVector() {
    this(SCEPClientJNI.new_SCEPCertificateVector__SWIG_0(), true);
  }

  public SCEPCertificateVector(long n) {
    this(SCEPClientJNI.new_SCEPCertificateVector__SWIG_1(n), true);
  }

}
