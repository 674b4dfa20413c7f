/*
 * Requests a certificate for one alias from the configured host and either receives it directly as
 * JSON or is sent on to SCEP enrollment. The constructor gathers the host, secret, device uid and
 * package name from the service locator and the fetch details, then prepareRequest builds the
 * request once. fetch, which call also reaches so the task can run on an executor, sends that
 * request and maps every outcome to a CertificateFetchResult. Failures use -1 for no network or an
 * unsuccessful or non-200 reply, and -5 for a missing JSON body or any exception.
 */
package app.login.task;

import android.content.Context;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.sdk.certificate.CertificateFetchResult;
import com.lanrilor.sdk.certificate.CertificateResponseType;
import com.lanrilor.sdk.certificate.SDKCertRequestMessage;
import com.lanrilor.sdk.certificate.scep.SCEPEnrollmentDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import d.a.i.net.ServerAddress;
import app.certificate.CertificateFetchDetails;
import app.certificate.CertificateFetcher;
import app.certificate.DefaultSCEPCertificateFetcher;
import app.storage.CertificateStoreUtils;
import app.storage.SCEPInfoStore;
import app.util2.NetworkUtility;
import app.util2.Reporter;

import java.util.concurrent.Callable;

import app.di.ServiceLocator;

public class CertificateFetchTask implements Callable<CertificateFetchResult> {

    /**
     * Initialized before the constructor body runs, so the constructor can already use it to get
     * the device uid and package name.
     */
    public Context context = ServiceLocator.get(Context.class);
    public String serverUrl;
    public String authToken;
    public String deviceId;
    public byte[] hmacKey;
    public SDKCertRequestMessage request;
    public String deviceUid;
    public String packageName;
    public String certAlias;
    public CertificateFetcher scepFetcher;
    public boolean forceRefresh;

    /**
     * prepareRequest runs last because it needs every field set above; the request it builds is
     * reused by each fetch.
     */
    public CertificateFetchTask(CertificateFetchDetails certificateFetchDetails, boolean forceRefresh) {
        this.authToken = certificateFetchDetails.getCertificateIssuer();
        this.deviceId = certificateFetchDetails.getIssuerToken();
        final SDKDataModel sdkDataModel = ServiceLocator.get(SDKDataModel.class);
        this.serverUrl = sdkDataModel.getHostname();
        this.hmacKey = sdkDataModel.getSecret();
        this.deviceUid = LanriLorDevice.getAwDeviceUid(context);
        this.packageName = context.getPackageName();
        this.certAlias = certificateFetchDetails.getIdentifier();
        this.forceRefresh = forceRefresh;
        prepareRequest();
    }

    @WorkerThread
    public CertificateFetchResult fetch() {
        CertificateFetchResult resultObj;

        if (!NetworkUtility.isNetworkConnected(context)) {
            Reporter.info("FetchCertificateTask", "No internet connectivity");
            resultObj = new CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -1, null, null);
        } else {
            try {
                request.send();
                // The message's own success flag and an HTTP 200 status are both required;
                // anything else returns FAILURE with -1.
                if (request.isSuccess() && 200 == request.getResponseStatusCode()) {
                    if(request.getResponseType() == CertificateResponseType.SCEP) {
                        SCEPEnrollmentDataModel scepEnrollmentDataModel =
                                new SCEPEnrollmentDataModel.Builder(request.getUrl(), request.getChallenge(), request.getSubjectName())
                                        .setSubjectAlternativeName(request.getSubjectAlternateName())
                                        .setKeySize(request.getKeySize())
                                        .setKeyType(request.getKeyType())
                                        .setKeyUsageFlags(request.getKeyUsage())
                                        .build();
                        // The enrollment data is stored under certAlias before the fetcher runs,
                        // because the fetcher receives only the alias; forceRefresh is passed on
                        // to the store.
                        ServiceLocator.get(SCEPInfoStore.class).insertSCEPEnrollmentInfo(certAlias, scepEnrollmentDataModel, forceRefresh);
                        if(scepFetcher == null) scepFetcher = ServiceLocator.get(DefaultSCEPCertificateFetcher.class);
                        // The SCEP fetcher's result is returned as it is and skips the final
                        // return.
                        return scepFetcher.fetchCertificateById(certAlias);
                    } else if (request.getResponseJson() != null) {
                        Reporter.info("FetchCertificateTask", "Certificate fetch successful.");
                        // Success carries code 0, the raw JSON, and the certificates parsed from
                        // it for this alias.
                        resultObj = new CertificateFetchResult(CertificateFetchResult.Status.SUCCESS,
                                request.getResponseJson(), 0, null,
                                ServiceLocator.get(CertificateStoreUtils.class).parseCertificateResponse(certAlias, request.getResponseJson()));
                    }
                    else {
                        Reporter.info("FetchCertificateTask", "Certificate fetch json response not available.");
                        resultObj = new CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null,
                                -5, null, null);
                    }
                } else {
                    resultObj = new CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -1, null, null);
                }
            } catch (Exception e) {
                Log.e("FetchCertificateTask", "Exception when fetching certificate : " + e.getMessage(), e);
                resultObj = new CertificateFetchResult(CertificateFetchResult.Status.FAILURE, null, -5, null, null);
            }
        }
        return resultObj;
    }

    public final void prepareRequest() {
        if (!serverUrl.startsWith("http") && !serverUrl.startsWith("https")) {
            serverUrl = "https://" + serverUrl;
        }

        request = new SDKCertRequestMessage("", authToken, deviceId, ServerAddress.parse(serverUrl, false));
        HMACHeader.HMACHeaderBuilder builder = new HMACHeader.HMACHeaderBuilder();
        builder.withBody(hmacKey);
        builder.withKey(packageName);
        builder.withAlgorithm(deviceUid);
        builder.withHeader("Thu, 01 Jan 1970 00:00:01 GMT");
        HMACHeader hmac = builder.build();
        // If the builder returns no header, the request is sent without one; otherwise the header
        // is bound to the request's post data and content type.
        if (hmac != null) {
            hmac.setBodyWithType(request.getPostData(), request.getContentType());
            request.setHMACHeader(hmac);
        }
    }

    @Override
    public CertificateFetchResult call() throws Exception {
        return fetch();
    }
}
