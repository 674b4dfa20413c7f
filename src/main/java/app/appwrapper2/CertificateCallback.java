package app.appwrapper2;

import com.lanrilor.bizlib.model.CertificateDefinition;

import java.util.List;

/**
 * Callback interface to attach to CertificateRequester
 *
 */
public interface CertificateCallback {

    /**
     * Callback method called when certs are received
     * @param certs list of CertificateDefintions received
     */
    void onCertificates(List<CertificateDefinition> certs);

}
