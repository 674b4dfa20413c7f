package app.revocation;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function1;

/**
 * Defines the high level API to use to identify the allow flag of a certificate.
 * This flag dictates if the certificate can be used while communicating with the server.
 *
 * @param allowUsage Identifies if either the revocation check allowed the certificate usage or certain policy checks.
 * @param error If the allowUsage flag is false, error will be non zero to denote the special error case.
 */
public final class CertificateUsagePolicy {
    public final boolean allowUsage;
    public final int error;

    public CertificateUsagePolicy(boolean allowUsage, int error) {
        this.allowUsage = allowUsage;
        this.error = error;
    }

    public boolean getAllowUsage() {
        return allowUsage;
    }

    public boolean isValid() {
        return allowUsage;
    }

    public int getError() {
        return error;
    }

    @NonNull
    @Override
    public String toString() {
        return "CertificateUsagePolicy(allowUsage: " + allowUsage + ", error: " + error + ")";
    }

    public static final class Builder {

        public int flags;

        public final Builder addFlags(int newFlags) {
            // Flags accumulate by bitwise OR, so adding the same flag twice has no effect and no
            // flag is ever cleared.
            this.flags = newFlags | this.flags;
            return this;
        }

        public final boolean hasFlag(int flag) {
            // For example, with flags 0b101, hasFlag(4) is true and hasFlag(2) is false.
            return (flag & this.flags) > 0;
        }

        /**
         * The callback receives the accumulated flags. The built policy's error is always those
         * flags, even when usage ends up allowed.
         */
        public final CertificateUsagePolicy build(Function1<? super Integer, Boolean> allowUsage) {
            // Without a decision from the callback, usage is allowed only when no flag is set
            Boolean allowed = allowUsage != null ? allowUsage.invoke(flags) : null;
            return new CertificateUsagePolicy(allowed != null ? allowed : flags == 0, flags);
        }

        /**
         * Bit 0 of mask means the caller omitted allowUsage, so the flag-based default decides.
         * The marker argument is ignored.
         */
        public static CertificateUsagePolicy build$default(Builder builder, Function1 allowUsage, int mask, Object marker) {
            if ((mask & 1) != 0) {
                allowUsage = null;
            }

            return builder.build(allowUsage);
        }
    }

    public static final class Companion {
    }
}
