package com.lanrilor.afw.lib.contract;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enterprise.container.Container;
import com.lanrilor.agent.intent.AwIntent;
import com.lanrilor.agent.scheduler.task.TaskType;
import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.core.LanriLorEnum;

import app.common.agent.activation.remote.session.ActivationSession;
import app.common.agent.data.flow.DataFlowManager;
import app.common.agent.data.flow.dataflow.DataFlowController;
import app.common.agent.data.flow.dataflow.DataFlowRegistry;
import app.common.agent.models.device.info.DeviceInfo;
import app.common.agent.network.NetworkClient;
import app.common.agent.sampler.SamplerManager;
import app.common.agent.settings.AgentSettings;
import app.common.agent.settings.SettingsEditor;
import app.common.agent.state.ApplicationState;
import app.task.TaskExecutor;
import app.common.agent.threading.tasks.TaskHandle;
import app.common.agent.workprofile.setup.admin.handler.state.AdminState;
import app.common.framework.client.ClientContext;
import app.common.framework.client.ClientListener;
import app.common.framework.gateway.GatewayClient;
import app.common.framework.jobs.info.JobInfo;
import app.common.library.contract.activation.manager.ActivationCallback;
import app.common.library.contract.providers.CertificateProvider;
import app.common.library.contract.providers.ConfigurationProvider;
import app.common.library.contract.providers.EnrollmentProvider;
import app.common.library.contract.providers.NotificationProvider;
import app.common.library.contract.providers.ProfileProvider;
import app.common.library.contract.providers.SecurityProvider;
import app.common.library.contract.providers.ServerProvider;
import app.common.messaging.MessageBus;
import app.common.persistence.PersistenceManager;
import app.common.persistence.data.store.model.PersistedModel;
import app.common.workspace.WorkspaceManager;

/**
 * IClient is the base interface for the Library definition for Library access
 */

public interface IClient {

    /**
     * May return null when there is no intent to start with.
     */
    @Nullable
    Intent getStartupIntent();

    ServerProvider getServerProvider();

    void scheduleTasks();

    SamplerManager getSamplerManager();

    void cancelTasks();

    void updateNotifications();

    CertificateProvider getCertificateProvider();

    DataFlowManager getDataFlowManager();

    LanriLorEnum.OemId getOemId();

    SettingsEditor getSettingsEditor();

    Container getContainer();

    NotificationProvider getNotificationProvider();

    void initialize();

    WorkspaceManager getWorkspaceManager();

    boolean isConfigured();

    /**
     * Callers must handle a null manager.
     */
    @Nullable
    PersistenceManager getPersistenceManager();

    ProfileProvider getProfileProvider();

    SecurityProvider getSecurityProvider();

    AgentSettings getSettings();

    boolean isEnrolled();

    String getDeviceId();

    boolean isManaged();

    void startServices();

    String getGroupId();

    PersistedModel getPersistedModel();

    DataFlowRegistry getDataFlowRegistry();

    /**
     * Null when no user name is known.
     */
    @Nullable
    String getUserName();

    MessageBus getMessageBus();

    DataFlowController getDataFlowController();

    /**
     * Must not run on the main thread; it performs synchronous background work.
     */
    @WorkerThread
    void performBackgroundSync();

    void stopServices();

    TaskExecutor getTaskExecutor();

    AgentSettings getDefaultSettings();

    JobInfo getJobInfo();

    boolean isDeviceOwner();

    void refreshConfiguration();

    DeviceInfo getDeviceInfo();

    EnrollmentProvider getEnrollmentProvider();

    String getAppVersion();

    boolean isProfileOwner();

    void resetState();

    AdminState getAdminState();

    boolean isCompliant();

    void clearData();

    String getServerUrl();

    Intent getHomeIntent(Context context);

    NetworkClient getNetworkClient();

    /**
     * Returns whether the save succeeded; postIfModified only asks for a post when something
     * changed.
     */
    boolean saveSettings(boolean postIfModified);

    boolean isProvisioned();

    void setClientName(String client);

    Intent getLauncherIntent(Context context);

    void processCommand(CommandType commandType, String serial);

    TaskHandle findTask(String uuid);

    ConfigurationProvider getConfigurationProvider();

    GatewayClient getGatewayClient();

    void setDebugEnabled(boolean enabled);

    boolean isAgent();

    void setServerUrl(String url);

    boolean isValidUrl(String url);

    void onEnrollmentComplete();

    Class<? extends BroadcastReceiver> getAdminReceiverClass();

    int getAppVersionCode(String packageName);

    ApplicationState getApplicationState();

    AgentSettings loadSettings(boolean reload);

    /**
     * reason and delayOverride are passed through unchanged; handleCmdAlarmDelay selects whether
     * the alarm delay applies.
     */
    void scheduleCommandProcessing(Context context, boolean handleCmdAlarmDelay, int reason, int delayOverride);

    void attachApplication(AfwApp afwApp);

    void setActivationCallback(ActivationCallback callback);

    void addClientListener(ClientListener listener);

    /**
     * Null when no activation session is active.
     */
    @Nullable
    ActivationSession getActivationSession();

    AwIntent toAwIntent(Intent intent);

    boolean isTaskScheduled(TaskType type);

    boolean isAppInstalled(String packageName);

    ClientContext getClientContext();

    /**
     * Each type carries a fixed integer code that does not follow declaration order (HUB is 4, not
     * 2), so persist or compare getInt(), never ordinal().
     */
    enum ApplicationType {
        AGENT(0),
        WORKSPACE(1),
        HUB(4);

        public final int value;

        ApplicationType(int value) {
            this.value = value;
        }

        public int getInt() {
            return this.value;
        }
    }
}
