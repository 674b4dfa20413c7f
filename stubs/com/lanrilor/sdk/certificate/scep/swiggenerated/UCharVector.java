/*
 * Replacement for the SCEP native library's SWIG vector of unsigned chars (the native library can't be had):
 * the bytes that SCEPEnrollment hands to onSuccess (the PKCS#12 store), read element by element as values
 * 0..255. Called members only.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

public class UCharVector {
  private final byte[] bytes;

  /** SCEPClientJNI's director call names a native vector; there is none here, so it is empty. */
  public UCharVector(long cPtr, boolean cMemoryOwn) {
    this(new byte[0]);
  }

  UCharVector(byte[] bytes) {
    this.bytes = bytes.clone();
  }

  public long size() {
    return bytes.length;
  }

  public short get(int i) {
    return (short) (bytes[i] & 0xff);
  }
}
