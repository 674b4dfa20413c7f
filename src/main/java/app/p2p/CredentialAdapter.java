/*
 * Adapts the SDK data model to the credential store used by the validate-credential channel,
 * passing each username and password read or write straight through to an SdkDataModelImpl built
 * from the given context.
 */
package app.p2p;

import android.content.Context;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkDataModelImpl;

public class CredentialAdapter implements ValidateCredentialChannel.CredentialStore {

    public SDKDataModel dataModel;
    
    public CredentialAdapter(Context context) {
        this.dataModel = new SdkDataModelImpl(context);
    }

    @Override
    public void setUsername(String username) {
        dataModel.setUsername(username);
    }

    @Override
    public void setPassword(char[] password) {
        dataModel.setPassword(password);
    }

    @Override
    public String getUsername() {
        return dataModel.getUsername();
    }

    @Override
    public char[] getPassword() {
        return dataModel.getPassword();
    }
}
