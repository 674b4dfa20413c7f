package app.context.handlers;

import com.lanrilor.sdk.certificate.CertificateManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import k.b.b.c_2;

/**
 * fetch certificate using [CertificateManager]
 */
public final class CertificateManagerInitHandler extends HandlerChain implements c_2 {

    /**
     * Always completes synchronously, whatever the certificate manager call does.
     */
    @Override
    public void process(SDKDataModel dataModel) {
        // Fails fast if dataModel is null.
        g.x.c.i_2.d(dataModel, "dataModel");
        begin(dataModel);
        CertificateManager certificateManager = c().e().e().b(g.x.c.l.a(CertificateManager.class), null, null);
        CertificateManager.a(certificateManager, false, 1, null);
        complete(dataModel);
    }

    @Override
    public k.b.b.a c() {
        return c_2.a.a(this);
    }
}
