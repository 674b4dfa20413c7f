/*
 * Replacement for the SCEP native library's SWIG enrollment struct (the native library can't be had): the
 * settings of one enrollment request, which SCEPEnrollment reads. Called members only.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

public class scep_enrollment {
  private scep_string subject_name = new scep_string();
  private scep_string subject_alt_name = new scep_string();
  private scep_string csr_challenge_password = new scep_string();
  private scep_string pkcs12_password = new scep_string();
  private int key_usage_flags;
  private int key_size;

  public void setSubject_name(scep_string value) {
    subject_name = value;
  }

  public scep_string getSubject_name() {
    return subject_name;
  }

  public void setSubject_alt_name(scep_string value) {
    subject_alt_name = value;
  }

  public scep_string getSubject_alt_name() {
    return subject_alt_name;
  }

  public void setCsr_challenge_password(scep_string value) {
    csr_challenge_password = value;
  }

  public scep_string getCsr_challenge_password() {
    return csr_challenge_password;
  }

  public void setPkcs12_password(scep_string value) {
    pkcs12_password = value;
  }

  public scep_string getPkcs12_password() {
    return pkcs12_password;
  }

  /** X.509 key usage bits (digitalSignature 0x80, keyEncipherment 0x20, ...); 0 asks for none. */
  public void setKey_usage_flags(int value) {
    key_usage_flags = value;
  }

  public int getKey_usage_flags() {
    return key_usage_flags;
  }

  public void setKey_size(int value) {
    key_size = value;
  }

  public int getKey_size() {
    return key_size;
  }
}
