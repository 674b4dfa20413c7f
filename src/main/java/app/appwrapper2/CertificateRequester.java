/*
 * Requests a certificate for an alias and subject from the SDK service and relays the reply.
 * requestCertificate hands the binder stub receiver to grantAccess, and when the service calls
 * onCertificates on it, the list goes to the constructor's callback.
 */
package app.appwrapper2;

import android.os.RemoteException;
import android.util.Log;

import com.lanrilor.bizlib.model.CertificateDefinition;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;

import app.agent.sdk.ISdkService;

import java.util.List;

public class CertificateRequester {
	public String alias;
	public String subject;
	public CertificateCallback callback;

	public final ICertificateReceiver.Stub receiver = new ICertificateReceiver.Stub(){

		@Override
		public void onCertificates(List<CertificateDefinition> certs) throws RemoteException {
			callback.onCertificates(certs);
		}
	};


    public CertificateRequester(String alias, String subject, CertificateCallback callback){
    	this.alias = alias;
    	this.subject = subject;
    	this.callback = callback;
    }

	public int requestCertificate() throws LanriLorSDKException, RemoteException {
		ISdkService sdkService = SDKManager.getLanriLorSDKServiceInstance();
		Log.i("LanriLorSDK", "CertAuth: Request Cert from Service");

		// The int from grantAccess is returned as is; certificates come only through receiver.
		return sdkService.grantAccess(alias, subject, receiver);
	}

}
