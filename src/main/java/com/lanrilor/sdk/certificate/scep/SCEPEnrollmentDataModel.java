package com.lanrilor.sdk.certificate.scep;

import androidx.annotation.NonNull;

/**
 * Data model to hold values to be used in SCEP Enrollment.
 */

public class SCEPEnrollmentDataModel {
    public String enrollmentUrl;
    public String challenge;
    public String subjectName;
    public String subjectAlternativeName;
    public int keyUsageFlags;
    public int keySize;
    public String keyType;

    /**
     * Values are stored as given without checks; the Builder supplies the defaults.
     */
    public SCEPEnrollmentDataModel(String enrollmentUrl, String challenge, String subjectName,
                                String subjectAlternativeName,
                       int keyUsageFlags, int keySize, String keyType) {
        this.enrollmentUrl=enrollmentUrl;
        this.challenge=challenge;
        this.subjectName=subjectName;
        this.subjectAlternativeName=subjectAlternativeName;
        this.keyUsageFlags=keyUsageFlags;
        this.keySize=keySize;
        this.keyType=keyType;
    }

    /**
     * Defaults when no setter is called: an empty alternative name, key usage 0, key size 2048 and
     * key type "RSA". The URL, challenge and subject name have no default and must be given to the
     * constructor.
     */
    public static class Builder {
        public String enrollmentUrl;
        public String challenge;
        public String subjectName;
        public String subjectAlternativeName = "";
        public int keyUsageFlags = 0;
        public int keySize = 2048;
        public String keyType = "RSA";

        /**
         * Constructor to initialize the Builder
         *
         * @param scepServerUrl SCEP Server Url
         * @param challenge     usually provided to the client by SCEP server earlier
         * @param subjectName   which is to be used in the request for the SCEP server to embed into the issued certificate
         */
        public Builder(String scepServerUrl, String challenge, String subjectName) {
            this.enrollmentUrl = scepServerUrl;
            this.challenge = challenge;
            this.subjectName = subjectName;
        }

        /**
         * Setting subject alternative name into the enrollment request.
         *
         * @param subjectAlternativeName subject alternative name
         * @return Builder instance
         */
        public Builder setSubjectAlternativeName(String subjectAlternativeName) {
            this.subjectAlternativeName = subjectAlternativeName;
            return this;
        }

        /**
         * set key usage
         *
         * @param keyUsageFlags key usage bit flags
         * @return builder instance.
         */
        public Builder setKeyUsageFlags(int keyUsageFlags) {
            this.keyUsageFlags = keyUsageFlags;
            return this;
        }

        /**
         * Default values will be used if this method is not called.
         *
         * @param keySize the key size of the certificate
         * @return builder instance.
         */
        public Builder setKeySize(int keySize) {
            this.keySize = keySize;
            return this;
        }

        /**
         * Default value will be used if this method is not called.
         *
         * @param keyType the type of key to be used (RSA)
         * @return builder instance.
         */
        public Builder setKeyType(String keyType) {
            this.keyType = keyType;
            return this;
        }

        /**
         * Build an scepEnrollment instance from the Builder
         *
         * @return the build scepEnrollment instance.
         */
        public SCEPEnrollmentDataModel build() {
            // Each build makes a new model from the current builder values, so later setter calls
            // do not change models already built.
            return new SCEPEnrollmentDataModel(enrollmentUrl, challenge, subjectName,
                    subjectAlternativeName, keyUsageFlags, keySize, keyType);
        }
    }

    @NonNull
    public String getEnrollmentUrl() {
        return enrollmentUrl;
    }

    @NonNull
    public String getChallenge() {
        return challenge;
    }

    @NonNull
    public String getSubjectName() {
        return subjectName;
    }

    @NonNull
    public String getSubjectAlternativeName() {
        return subjectAlternativeName;
    }

    @NonNull
    public int getKeyUsageFlags() {
        return keyUsageFlags;
    }

    public int getKeySize() {
        return keySize;
    }

    public String getKeyType() {
        return keyType;
    }
}
