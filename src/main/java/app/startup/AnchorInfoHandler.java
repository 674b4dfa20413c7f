/*
 * Fills the SDK data model's hostname and group id from the stored server configuration. process
 * fetches the Greenbox client for the SDK context and loads the config through a store that is
 * created on first use over the client's database. It then copies the device-services URL and the
 * group id into the model between begin and complete. loadAppInfo must run before either getter,
 * because both read appInfo.
 */
package app.startup;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.context.handlers.HandlerChain;
import app.sdk.SdkContextWrapper;
import app.server.config2.ServerConfig;
import app.server.config2.ServerConfigStore;
import app.server.config2.SqlServerConfigStore;

public class AnchorInfoHandler extends HandlerChain {
    public GreenboxClient greenbox;
    public SqlServerConfigStore store;
    public ServerConfig appInfo;

    @Override
    public void process(SDKDataModel sdkDataModel) {
        begin(sdkDataModel);

        greenbox = GreenboxClient.instance(SdkContextWrapper.getInstance().getContext());

        loadAppInfo();

        // The hostname is null when the config has no device-services URL, for example when
        // loadAppInfo fell back to a default ServerConfig.
        sdkDataModel.setHostname(getUrlString());
        sdkDataModel.setGroupId(getAppId());

        complete(sdkDataModel);
    }

    public final String getUrlString() {
        if (appInfo.getDeviceServicesUrl() != null) {
            return appInfo.getDeviceServicesUrl().toExternalForm();
        } else {
            return null;
        }
    }

    public final String getAppId() {
        String groupId = appInfo.getGroupId();
        return groupId;
    }

    /**
     * The store is built once from greenbox's database, so greenbox must already be set; process
     * assigns it before calling loadAppInfo.
     */
    public final ServerConfigStore getStore() {
        if (store == null) {
            store = new SqlServerConfigStore(greenbox.getDatabase());
        }
        return store;
    }

    public final void loadAppInfo() {
        appInfo = getStore().load();

        // A missing stored config is replaced by a default ServerConfig, so the getters do not
        // read a null appInfo after this method runs.
        if (appInfo == null) {
            appInfo = new ServerConfig();
        }
    }
}
