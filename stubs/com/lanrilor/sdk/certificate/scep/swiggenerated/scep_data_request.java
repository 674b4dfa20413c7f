/*
 * Replacement for the SCEP native library's SWIG struct scep_data_request (the native library can't be had). The SCEP
 * replacement (SCEPEnrollment) does its network and pending work in Java, so only SCEPClientJNI's declarations
 * name this type.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

public class scep_data_request {
}
