package app.tls.keys;

import android.text.format.DateUtils;

/**
 * Defines the policy of when to renew a certificate and how long it has to be valid. Check the
 * Builder class to see the defaults.
 */
public class CertificateRenewalPolicy {

    /**
     * Millisecond values are stored as long because 90 days is 7,776,000,000 ms, which is beyond
     * the int range.
     */
    public long rotateBeforeExpiryMillis;
    public long minValidityPeriodMillis;
    public int rotatePercentage;

    /**
     * Copies all three values from the builder, so later changes to the builder do not affect this
     * policy.
     */
    public CertificateRenewalPolicy(Builder builder) {
        this.rotateBeforeExpiryMillis = Builder.getRotateBeforeExpiryMillis(builder);
        this.rotatePercentage = Builder.getRotatePercentage(builder);
        this.minValidityPeriodMillis = Builder.getMinValidityPeriodMillis(builder);
    }

    public long getMinValidityPeriodMillis() {
        return minValidityPeriodMillis;
    }

    public long getRotateBeforeExpiryMillis() {
        return rotateBeforeExpiryMillis;
    }

    /**
     * Widens the stored int, so 67 becomes 67.0f.
     */
    public float getRotatePercentage() {
        return rotatePercentage;
    }

    /**
     * Only the rotation lead time and the percentage are compared; two policies that differ only
     * in minimum validity are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CertificateRenewalPolicy.class != o.getClass()) return false;
        CertificateRenewalPolicy that = (CertificateRenewalPolicy) o;
        return rotateBeforeExpiryMillis == that.rotateBeforeExpiryMillis &&
                rotatePercentage == that.rotatePercentage;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of the long; it uses the same two fields as equals so
        // that equal policies hash alike.
        int result = (int) (rotateBeforeExpiryMillis ^ (rotateBeforeExpiryMillis >>> 32));
        result = 31 * result + rotatePercentage;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("CertificateRenewalPolicy{");
        builder.append("rotateCertBeforeExpMillis=");
        builder.append(rotateBeforeExpiryMillis);
        builder.append(", minCertValidityPeriodMillis=");
        builder.append(minValidityPeriodMillis);
        builder.append(", rotatePercentage=");
        builder.append(rotatePercentage);
        builder.append("}");
        return builder.toString();
    }

    /**
     * By default the key is rotated 90 days in advance of the expiry, at 67% (about 2/3rds) of
     * the lifetime of the Certificate, with a minimum validity period of 180 days.
     */
    public static class Builder {

        /**
         * 90 days is 7,776,000,000 ms.
         */
        public long rotateBeforeExpiryMillis = DateUtils.DAY_IN_MILLIS * 90;
        public int rotatePercentage = 67;
        /**
         * 180 days is 15,552,000,000 ms.
         */
        public long minValidityPeriodMillis = DateUtils.DAY_IN_MILLIS * 180;

        public static long getRotateBeforeExpiryMillis(Builder builder) {
            return builder.rotateBeforeExpiryMillis;
        }

        public static int getRotatePercentage(Builder builder) {
            return builder.rotatePercentage;
        }

        public static long getMinValidityPeriodMillis(Builder builder) {
            return builder.minValidityPeriodMillis;
        }

        /**
         * Time in milliseconds before the certificate expiry time at which the key is rotated.
         * The default is 90 days.
         */
        public Builder setRotateBeforeExpiryMillis(long rotateBeforeExpiryMillis) {
            // No range check is done, so zero or negative values are kept as given.
            this.rotateBeforeExpiryMillis = rotateBeforeExpiryMillis;
            return this;
        }

        /**
         * Minimum validity period of the certificate. The default value is 180 days.
         */
        public Builder setMinValidityPeriodMillis(long minValidityPeriodMillis) {
            this.minValidityPeriodMillis = minValidityPeriodMillis;
            return this;
        }

        /**
         * Percentage of the validity period after which the key is rotated. The default is 67.
         */
        public Builder setRotatePercentage(int rotatePercentage) {
            // The value is taken as a whole percent (67 means 67%), and out-of-range values are
            // not rejected.
            this.rotatePercentage = rotatePercentage;
            return this;
        }

        public CertificateRenewalPolicy build() {
            return new CertificateRenewalPolicy(this);
        }
    }
}
