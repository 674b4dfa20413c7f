/*
 * After each handled response, reads back every certificate stored under the anchor token and
 * sends the list to a remote ICertificateReceiver. A call on the receiver can throw
 * RemoteException, which is caught and logged.
 */
package app.certificate;

import android.content.Context;
import android.os.RemoteException;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.model.CertificateDefinition;

import app.appwrapper2.ICertificateReceiver;
import app.db2.CertificateDbAdapter;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

public class ProfileCertificateResponseHandler extends CertificateResponseHandler {

    public final ICertificateReceiver callback;

    public ProfileCertificateResponseHandler(Context context, String anchorName, String anchorToken, ICertificateReceiver callback) {
        super(context, anchorName, anchorToken);

        this.callback = callback;
    }

    /**
     * Called after a certificate response has been handled.
     */
    @Override
    public void onCertificateHandled(String anchorToken) {
        super.onCertificateHandled(anchorToken);

        // Uses the application context rather than the parent's weak reference, so the lookup
        // still works if the original context has been collected.
        CertificateDbAdapter adapter = new CertificateDbAdapter(AfwApp.getAppContext());
        List<CertificateDefinition> certificates = new ArrayList<>();

        for(CertificateDefinition certificate : adapter.getCertsByPackage(anchorToken)) {
            certificates.add(certificate);
        }

        // Nothing is sent when no certificates are stored. A RemoteException is logged and not
        // rethrown, so the boolean that handleResponseType returns is unaffected.
        if (certificates.size() > 0) {
            try {
                callback.onCertificates(certificates);
            } catch (RemoteException e) {
                Logger2.error("Exception when notifying the application through CertificateCallback.", e);
            }
        }
    }
}
