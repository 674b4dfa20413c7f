package app.login.passcode.flow;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager.ResultCallback;
import app.login.passcode.SdkDataModelImpl;
import app.context.handlers.HandlerChain;
import app.server.validation.EmailDiscoveryHandler;
import app.server.validation.QrCodeServerDetailsHandler;
import app.server.validation.ServerDetailsValidator;

import java.lang.ref.WeakReference;

/**
 * Internal class used to acquire server details from the server for a given email.
 * <p/>
 */
public class ServerRequester {

    //the calling client's callback.
    public WeakReference<ResultCallback> listener;
    public SDKDataModel dataModel;

    /**
     * Public c'tor.
     *
     * @param callback is the client code to be invoked in case of error.
     */
    public ServerRequester(ResultCallback callback) {
        this.listener = new WeakReference<>(callback);
        // A fresh data model per instance, so repeated requests on one instance share stored
        // values.
        this.dataModel = new SdkDataModelImpl();
    }

    /**
     * Initiates retrieval of a server for a given email.
     *
     * @param email is the email to search for on the server.
     */
    public void fetchServerInfo(String email) {
        // Email discovery runs first, then the same validator used by the other entry points, then
        // completion.
        HandlerChain emailDiscoveryHandler = new EmailDiscoveryHandler(errorCallback, email);
        HandlerChain serverDetailsHandler = new ServerDetailsValidator(errorCallback);
        serverDetailsHandler.setNext(completionCallback);
        emailDiscoveryHandler.setNext(serverDetailsHandler);
        emailDiscoveryHandler.process(dataModel);
    }

    /**
     * Stores the two given values in the data model and validates the server details.
     *
     * @param requestToken the first value stored in the data model.
     * @param credentials  the second value stored in the data model.
     */
    public void saveCredentials(String requestToken, String credentials) {
        // Stores the values and skips discovery, validating only what was supplied.
        dataModel.setSessionInfo(requestToken, credentials);
        HandlerChain serverDetailsHandler = new ServerDetailsValidator(errorCallback);
        serverDetailsHandler.setNext(completionCallback);
        serverDetailsHandler.process(dataModel);
    }


    /**
     * Initiate request for server when the QR code returns a URL.
     *
     * @param url is the URL resolved from the QR code.
     */
    public void resolveServer(String url) {
        // The QR handler resolves the URL, after which validation and completion follow as for
        // email.
        HandlerChain chain = new QrCodeServerDetailsHandler(errorCallback, url);
        HandlerChain serverDetailsHandler = new ServerDetailsValidator(errorCallback);
        serverDetailsHandler.setNext(completionCallback);
        chain.setNext(serverDetailsHandler);
        chain.process(dataModel);
    }

    //the handler used at the end of the chain to send the result back to the application.
    public HandlerChain completionCallback = new HandlerChain() {
        @Override
        public void process(SDKDataModel dataModel) {
            ResultCallback callback = listener.get();
            if (callback != null) {
                // Unlike the other flows, success carries the result of P() from the model as its
                // payload.
                callback.onResult(1, dataModel.getSessionInfo());
            }
        }
    };

    public ResultCallback errorCallback = new ResultCallback() {
        @Override
        public void onResult(int requestToken, Object intermediates) {

        }

        @Override
        public void onError(LanriLorSDKException sdkException) {
            // Errors reach the client only while it is still strongly reachable elsewhere.
            ResultCallback callback = listener.get();
            if (callback != null) {
                callback.onError(sdkException);
            }
        }
    };
}
