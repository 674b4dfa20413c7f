/*
 * Fetches the SDK certificates as one step of the handler chain. Between begin and complete it
 * looks up the CertificateManager in the Koin container and calls fetchSDKCertificates(false), so
 * the data model passes straight through unchanged.
 */
package app.context.handlers;

import com.lanrilor.sdk.certificate.CertificateManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.KoinComponent;

/**
 * fetch certificate using [CertificateManager]
 */
public final class CertificateManagerInitHandler extends HandlerChain implements KoinComponent {

    @Override
    public void process(SDKDataModel dataModel) {
        Intrinsics.checkParameterIsNotNull(dataModel, "dataModel");
        begin(dataModel);
        CertificateManager certificateManager = getKoin().get(Reflection.getOrCreateKotlinClass(CertificateManager.class), null, null);
        certificateManager.fetchSDKCertificates(false);
        // Completion does not wait for any result from the fetch; the chain moves on as soon as
        // the call returns.
        complete(dataModel);
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
