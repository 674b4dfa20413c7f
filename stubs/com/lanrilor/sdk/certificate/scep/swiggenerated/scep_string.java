/*
 * Replacement for the SCEP native library's SWIG string struct (the native library can't be had): a string
 * and its length, as the SCEP replacement (SCEPEnrollment) reads them. Called members only.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

public class scep_string {
  private String data = "";
  private long data_len;

  public void setData(String value) {
    data = value;
  }

  public String getData() {
    return data;
  }

  public void setData_len(long value) {
    data_len = value;
  }

  public long getData_len() {
    return data_len;
  }
}
