/*
 * Provider methods that hand the injector its application-wide objects. Some return singletons
 * from static accessors, some build fresh instances from injected arguments, and some return
 * callback stubs whose methods do nothing. Several providers take a ConfigurationManager, a
 * Context or a UrlSource as parameters. When resolved from this module, those come from
 * provideClient, provideContext and provideStore, so the injector must build them first. A few
 * methods return null or cast their input; each is noted where it occurs.
 */
package app.di;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.delegate.afw.migration.WifiProfileMigrator;
import com.lanrilor.agent.hub.constants.EnrollmentError;
import com.lanrilor.workspace.WorkspaceApplication;

import app.client.impl.NullStagingListener;
import app.agent.command.CommandHandler;
import agent.nativecico.NativeCICOProcessor;
import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import app.storage.ProfileDbProvider;
import app.enrollment.callback.EnrollmentCallback;
import app.enrollment.callback.EnrollmentController;
import app.enrollment.callback.ErrorCallback;
import app.enrollment.callback.FlagProvider;
import app.enrollment.callback.MessageCallback;
import app.enrollment.callback.ProgressCallback;
import app.enrollment.callback.StatusCallback;
import app.enrollment.callback.TokenSupplier;
import app.enrollment.callback.UrlSource;
import app.enrollment.callback.staging.StagingStateCallback;
import app.enrollment.callback.staging.StateCheck;
import app.health.auth.DataStore;
import app.health.auth.GlobalCallbacks;
import app.health.auth.StatusTokenSupplier;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.comm.binding.ProfileTablesCommunicationProcessor;
import app.remoteconfig.FirebaseRemoteConfigHub;
import app.remoteconfig.RemoteConfigFactory;
import app.serverinfo.model.ServerInfo;
import app.shared.SharedManager;
import app.util.SchedulerProvider;
import app.enrollment.auto.UsernameValidator;
import app.elritor.login.VidmUrlBuilder;
import d.a.c.v0.d.callback.ComplianceCallback;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

public class AppModule2 {
    /**
     * This method and provideContext make the same AfwApp.getAppContext() call, so the AfwApp and
     * the Context that consumers receive come from one source.
     */
    public AfwApp provideAfwApp() {
        return AfwApp.getAppContext();
    }

    /**
     * Builds a new DeviceUidProvider on every call, bound to the given context.
     */
    public UrlSource provideStore(Context context) {
        return new DeviceUidProvider(context);
    }

    /**
     * Returns the process-wide ConfigurationManager. The providers below that take a
     * ConfigurationManager receive this instance when the injector resolves it from here.
     */
    public ConfigurationManager provideClient() {
        return ConfigurationManager.getInstance();
    }

    /**
     * The agent's profile database.
     */
    public ProfileDbAdapter provideTokenStore() {
        return ProfileDbProvider.getProfileDbAdapter();
    }

    public DevicePolicy provideFileStore(Context context) {
        return PolicyFactory.getPolicy(context);
    }

    public Context provideContext() {
        return AfwApp.getAppContext();
    }

    /**
     * Creates a new DefaultSchedulerProvider on every call unless the injector scopes this
     * binding.
     */
    public SchedulerProvider provideSettings() {
        return new app.util.DefaultSchedulerProvider();
    }

    /**
     * The anonymous class overrides nothing, so all of its behaviour is inherited from
     * StatusCallback.
     */
    public StatusCallback provideEventSink() {
        return new StatusCallback() {
        };
    }

    /**
     * This provider and the callback providers after it return stubs with empty overrides, so any
     * event delivered to them is dropped.
     */
    public app.enrollment.callback.CompletionCallback provideStateListener() {
        return new app.enrollment.callback.CompletionCallback() {
            @Override
            public void onComplete() {
            }
        };
    }

    public app.enrollment.callback.EnrollmentCallback provideLoginCallback() {
        return new app.enrollment.callback.EnrollmentCallback() {
            @Override
            public void onEnrollmentResult(ProgressCallback callback, Bundle bundle) {
            }
        };
    }

    public ErrorCallback provideErrorListener() {
        return new ErrorCallback() {
            @Override
            public void onError(EnrollmentError error) {
            }
        };
    }

    public app.profile.ProfileCallback provideResultListener() {
        return new app.profile.ProfileCallback() {
            @Override
            public void onResult(app.profile2.Profile profile, String message) {
            }
        };
    }

    public RemoteConfigFactory provideReporter() {
        return new RemoteConfigFactory();
    }

    /**
     * Each getSession call returns a new default-constructed ServerInfo, not a stored session.
     */
    public app.enrollment.callback.SessionSupplier provideIdentityFactory() {
        return new app.enrollment.callback.SessionSupplier() {
            @Override
            public ServerInfo getSession() {
                return new ServerInfo();
            }
        };
    }

    public app.enrollment.callback.SessionCallback provideSessionListener() {
        return new app.enrollment.callback.SessionCallback() {
            @Override
            public void onSession(ServerInfo info) {
            }
        };
    }

    /**
     * This method and provideProfileSource each build their own NullStagingListener, so the
     * StateCheck and the StagingStateCallback are distinct objects.
     */
    public StateCheck provideProfile() {
        return new NullStagingListener();
    }

    public StagingStateCallback provideProfileSource() {
        return new NullStagingListener();
    }

    /**
     * Returns a new GlobalCallbacks on every call, typed as the DataStore.
     */
    public DataStore provideRepository() {
        return new GlobalCallbacks();
    }

    public ComplianceCallback provideTaskListener() {
        return new ComplianceCallback() {
            @Override
            public void onComplete() {
            }
        };
    }

    public CommandHandler provideStatusMonitor() {
        return new CommandHandler() {
            @Override // app.agent.command.CommandHandler
            public void start() {
            }

            @Override // app.agent.command.CommandHandler
            public void stop() {
            }

            // Always reports not ready, and start and stop do nothing, so code that waits for
            // readiness never sees true from this handler.
            @Override // app.agent.command.CommandHandler
            public boolean isReady() {
                return false;
            }
        };
    }

    /**
     * Returns an empty, mutable map with no ViewModel classes registered, so a lookup by class
     * returns null.
     */
    public Map<Class<? extends ViewModel>, Provider<ViewModel>> provideViewModels() {
        return new HashMap<>(0);
    }

    /**
     * Throws ClassCastException unless the callback also implements EnrollmentController; the same
     * object is returned.
     */
    public EnrollmentController provideNode(EnrollmentCallback callback) {
        return (EnrollmentController) callback;
    }

    /**
     * Wraps the injected StatusCallback. When resolved from this module, that callback is the
     * empty stub from provideEventSink.
     */
    public TokenSupplier provideProcessorFor(StatusCallback validator) {
        return new StatusTokenSupplier(validator);
    }

    public UsernameValidator provideModelFor(ConfigurationManager sessions) {
        return new UsernameValidator(sessions);
    }

    /**
     * Combines the device UID source and the configuration into a URL builder. When resolved here,
     * both come from provideStore and provideClient.
     */
    public VidmUrlBuilder provideDeviceViewModel(UrlSource uids, ConfigurationManager version) {
        return new VidmUrlBuilder(uids, version);
    }

    public SharedManager provideSharedManager() {
        return SharedManager.getInstance();
    }

    public FirebaseRemoteConfigHub provideAnalyticsSession(ConfigurationManager client) {
        return new FirebaseRemoteConfigHub(client);
    }

    /**
     * Backs the FlagProvider with a new ConsentStatusProvider built around the given configuration
     * manager.
     */
    public FlagProvider provideSyncManager(ConfigurationManager client) {
        return new ConsentStatusProvider(client);
    }

    /**
     * Returns null below Android 9 (Build.VERSION_CODES.P, API 28). On older devices no processor
     * exists, and consumers get null.
     */
    public NativeCICOProcessor provideSecureStorage(Context context, ConfigurationManager client) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new NativeCICOProcessor(context, client);
        }
        return null;
    }

    /**
     * Returns the callback it is given, unchanged.
     */
    public EnrollmentCallback passThrough(EnrollmentCallback node) {
        return node;
    }

    /**
     * This provider and the next two always return null.
     */
    public MessageCallback provideNullGateway() {
        return null;
    }

    public ProfileTablesCommunicationProcessor provideNullLocator() {
        return null;
    }

    public WifiProfileMigrator provideWifiMigrator() {
        return null;
    }

    /**
     * Casts the context to WorkspaceApplication, so any other kind of context, such as an
     * Activity, throws ClassCastException.
     */
    public IClient provideWorkspaceClient(Context context) {
        return ((WorkspaceApplication) context).getClient();
    }
}
