/*
 * Listener for profile actions that yield a certificate fetch result.
 */
package app.profile.afw;

import com.lanrilor.sdk.certificate.CertificateFetchResult;

import d.a.c.profile.ProfileAction;

public interface CertificateFetchListener extends ProfileAction<CertificateFetchResult> {
}
