/*
 * Immutable holder for the four strings the SDK uses to fetch a certificate. equals, hashCode and
 * toString are built from all four fields, so instances with equal values compare equal and hash
 * alike. Any field may be null: equality uses Objects.equals, and a null field hashes as 0.
 */
package app.certificate;

import java.util.Objects;

/**
 * Holder for various properties that can be used by the SDK to fetch specific certificates.
 *
 * @param identifier - required field that identifies the certificate to retrieve.
 * @param certificateSource Optional field.
 * @param certificateIssuer Optional field.
 * @param issuerToken Optional field.
 */
public final class CertificateFetchDetails {

    public CertificateFetchDetails (String identifier, String certificateSource, String certificateIssuer, String issuerToken) {
        this.identifier = identifier;
        this.certificateSource = certificateSource;
        this.certificateIssuer = certificateIssuer;
        this.issuerToken = issuerToken;
    }

    public final String identifier;
    public final String certificateSource;
    public final String certificateIssuer;
    public final String issuerToken;

    public final String getCertificateIssuer() {
        return this.certificateIssuer;
    }

    public final String getCertificateSource() {
        return this.certificateSource;
    }

    public final String getIdentifier() {
        return this.identifier;
    }

    public final String getIssuerToken() {
        return this.issuerToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CertificateFetchDetails)) {
            return false;
        }
        CertificateFetchDetails other = (CertificateFetchDetails) o;
        return Objects.equals(identifier, other.identifier)
                && Objects.equals(certificateSource, other.certificateSource)
                && Objects.equals(certificateIssuer, other.certificateIssuer)
                && Objects.equals(issuerToken, other.issuerToken);
    }

    @Override
    public int hashCode() {
        // The hash is ((h(identifier)*31 + h(source))*31 + h(issuer))*31 + h(token), computed in
        // int arithmetic that wraps on overflow. Example: identifier "a" (hash 97) with the other
        // fields null gives 97*31 = 3007, then 93217, then 2889727, then + 0 = 2889727.
        int result = (identifier != null ? identifier.hashCode() : 0) * 31;
        result = (result + (certificateSource != null ? certificateSource.hashCode() : 0)) * 31;
        result = (result + (certificateIssuer != null ? certificateIssuer.hashCode() : 0)) * 31;
        return result + (issuerToken != null ? issuerToken.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CertificateFetchDetails(identifier=" + identifier + ", certificateSource=" + certificateSource
                + ", certificateIssuer=" + certificateIssuer + ", issuerToken=" + issuerToken + ")";
    }

}
