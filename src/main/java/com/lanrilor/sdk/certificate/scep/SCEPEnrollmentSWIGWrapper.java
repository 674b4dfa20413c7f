/*
 * Bridges an SCEPEnrollmentDataModel and a status listener to the native SCEP enrollment
 * superclass. enroll and poll convert the model and the PKCS12 password into a native parameter
 * struct, then call the superclass. The onSuccess, onPending and onFailure overrides turn native
 * types into Java ones and forward them to the listener. The password array is kept by reference
 * and also opens the returned PKCS12 store, so it must stay unchanged until a callback arrives.
 */
package com.lanrilor.sdk.certificate.scep;

import com.lanrilor.sdk.certificate.scep.logging.SCEPLog;
import com.lanrilor.sdk.certificate.scep.network.UCharVectorInputStream;
import com.lanrilor.sdk.certificate.scep.swiggenerated.SCEPCertificateVector;
import com.lanrilor.sdk.certificate.scep.swiggenerated.SCEPEnrollment;
import com.lanrilor.sdk.certificate.scep.swiggenerated.UCharVector;
import com.lanrilor.sdk.certificate.scep.swiggenerated.scep_enrollment;
import com.lanrilor.sdk.certificate.scep.swiggenerated.scep_string;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that extends the SCEPEnrollment from jni directory, this class can be used to populate
 * the information from builder and perform enrollment, poll with given pending information.
 * this is a kind of bridge between the builder and the jni enrollment class.
 */
public class SCEPEnrollmentSWIGWrapper extends SCEPEnrollment {

    public static final String TAG = "SCEPEnrollmentWrapper";

    static {
        // Loads the native scep library once, when the class is initialised and before any
        // instance's superclass constructor runs.
        System.loadLibrary("scep");
    }

    public SCEPEnrollmentDataModel enrollmentInfo;
    public SCEPEnrollmentStatusListener statusListener;
    public char[] pkcs12Password;

    public SCEPEnrollmentSWIGWrapper(SCEPEnrollmentDataModel enrollmentInfo,
                              SCEPEnrollmentStatusListener statusListener,
                              char[] pkcs12Password) {
        // The enrollment URL goes to the native constructor. A null model throws
        // NullPointerException here.
        super(enrollmentInfo.getEnrollmentUrl());
        this.enrollmentInfo = enrollmentInfo;
        this.statusListener = statusListener;
        this.pkcs12Password = pkcs12Password;
    }

    private List<String> getCertificateList(SCEPCertificateVector certChain) {
        List<String> certList = new ArrayList<>();
        // Copies the native vector into a Java list in index order. An empty chain gives an empty
        // list.
        for (int x = 0; x < certChain.size(); x++) {
            certList.add(certChain.get(x));
        }
        return certList;
    }

    private scep_enrollment getScepEnrollmentParams() {
        scep_enrollment scepEnrollment = new scep_enrollment();
        scepEnrollment.setSubject_name(toSCEPString(enrollmentInfo.getSubjectName()));
        scepEnrollment.setSubject_alt_name(toSCEPString(enrollmentInfo.getSubjectAlternativeName()));
        scepEnrollment.setCsr_challenge_password(toSCEPString(enrollmentInfo.getChallenge()));
        // The password array becomes a String for the native side. A null array throws here.
        scepEnrollment.setPkcs12_password(toSCEPString(new String(pkcs12Password)));
        scepEnrollment.setKey_usage_flags(enrollmentInfo.getKeyUsageFlags());
        scepEnrollment.setKey_size(enrollmentInfo.getKeySize());
        return scepEnrollment;
    }

    /**
     * A null value becomes an empty string, and the length passed on is the UTF-8 byte count,
     * not the Java character count.
     */
    private scep_string toSCEPString(String in) {
        String data = (in == null) ? "" : in;
        scep_string string = new scep_string();
        string.setData(data);
        string.setData_len(data.getBytes(StandardCharsets.UTF_8).length);
        return string;
    }

    public void enroll() {
        scep_enrollment scepEnrollment = getScepEnrollmentParams();
        SCEPLog.d(TAG, "Starting SCEP enrollment for: " + enrollmentInfo.getSubjectName());
        enroll(scepEnrollment);
    }

    @Override
    public void onFailure(int errorCode, String errorDescription) {
        SCEPLog.e(TAG, "SCEP Enrollment failed");
        // Native error code 1 is reported as a network error.
        if (errorCode == 1) {
            // For example, code 1 with description "timeout" gives NETWORK_ERROR's code, with
            // "timeout" appended directly to its description and no separator between them.
            statusListener.onFailure(SCEPError.NETWORK_ERROR.getErrorCode(),
                    SCEPError.NETWORK_ERROR.getErrorDescription() + errorDescription);
        } else {
            statusListener.onFailure(errorCode, errorDescription);
        }
    }

    @Override
    public void onPending(SCEPCertificateVector chain, String privateKey) {
        SCEPLog.d(TAG, "SCEP Enrollment pending.");
        List<String> certificateChain = getCertificateList(chain);
        statusListener.onPending(certificateChain, privateKey);
    }

    @Override
    public void onSuccess(UCharVector pkcs12) {
        UCharVectorInputStream stream = new UCharVectorInputStream(pkcs12);
        KeyStore keyStore = null;
        try {
            // The returned bytes are opened as a PKCS12 store with the same password that was sent
            // to the native side, so the two must match.
            keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(stream, pkcs12Password);
            SCEPLog.d(TAG, "SCEP Enrollment succeeded");
            statusListener.onSuccess(new SCEPKeyStore(keyStore, pkcs12Password));
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {
            SCEPLog.e(TAG, "Error reading PKCS12 Keystore after successful SCEP enrollment", e);
            // If the store cannot be opened, a native success is reported to the listener as a
            // KEYSTORE_ERROR failure.
            statusListener.onFailure(SCEPError.KEYSTORE_ERROR.getErrorCode(), SCEPError.KEYSTORE_ERROR.getErrorDescription());
        }
    }

    /**
     * Sends the same parameters as enroll, plus the certificate chain and private key saved from
     * an earlier onPending.
     */
    public void poll(SCEPPendingInfo pendingInfo) {
        scep_enrollment scepEnrollment = getScepEnrollmentParams();

        SCEPCertificateVector certificateChain = new SCEPCertificateVector();
        // A null pendingInfo or a null chain list throws here, before any native call.
        for (String cert : pendingInfo.getCertificateChain()) {
            certificateChain.add(cert);
        }

        poll(scepEnrollment, certificateChain, pendingInfo.getPrivateKey());
    }
}
