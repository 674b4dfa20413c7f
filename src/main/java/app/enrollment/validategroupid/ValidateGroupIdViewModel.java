package app.enrollment.validategroupid;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.MutableLiveData;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.core.LanriLorEnum;

import app.res.strings.StringResources;
import app.enrollment.message.ValidateLocationGroupRequest;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.config.ConfigurationManager;
import app.store.StoreHelperFactory;
import app.util.SchedulerProvider;
import app.util.Utils;
import app.credential.logging.Logger;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;

@Metadata(bv = {1, 0, 3}, d1 = "\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0007\n\u0002\u0010\u000b\n\u0002\b\n\n\u0002\u0010\u0002\n\u0002\b\t\b\u0017\u0018\0 12\b\u0012\u0004\u0012\u00020\u00020\u0001:\u00011B'\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\u0010\u0010(\u001a\u00020)2\u0006\u0010*\u001a\u00020\u000fH\u0012J\b\u0010+\u001a\u00020\u001eH\u0016J\u0010\u0010,\u001a\u00020)2\u0006\u0010-\u001a\u00020\u0016H\u0017J\u0018\u0010.\u001a\u00020)2\u0006\u0010/\u001a\u00020\u00162\u0006\u0010\u001b\u001a\u00020\u0016H\u0016J\b\u00100\u001a\u00020)H\u0016R\u0014\u0010\u0006\u001a\u00020\u0007X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u0017\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u000f0\u000e\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0011R\u0014\u0010\b\u001a\u00020\tX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0013R\u001a\u0010\u0014\u001a\b\u0012\u0004\u0012\u00020\u00160\u0015X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0017\u0010\u0018R\u001a\u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\u00160\u0015X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001a\u0010\u0018R\u001a\u0010\u001b\u001a\b\u0012\u0004\u0012\u00020\u00160\u0015X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001c\u0010\u0018R\u001a\u0010\u001d\u001a\b\u0012\u0004\u0012\u00020\u001e0\u0015X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001f\u0010\u0018R\u001a\u0010 \u001a\b\u0012\u0004\u0012\u00020\u001e0\u0015X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b!\u0010\u0018R\u001a\u0010\"\u001a\b\u0012\u0004\u0012\u00020\u001e0\u0015X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b#\u0010\u0018R\u001a\u0010$\u001a\b\u0012\u0004\u0012\u00020\u001e0\u0015X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b%\u0010\u0018R\u001a\u0010&\u001a\b\u0012\u0004\u0012\u00020\u001e0\u0015X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b'\u0010\u0018\u00a8\u00062", d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/validategroupid/ValidateGroupIdViewModel;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/validategroupid/ValidateGroupIdInteractor;", "interactor", "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "afwApp", "Lcom/lanrilor/afw/lib/AfwApp;", "configurationManager", "Lcom/lanrilor/agent/ConfigurationManager;", "(Lcom/lanrilor/agent/enrollmentv2/ui/steps/validategroupid/ValidateGroupIdInteractor;Lcom/lanrilor/agent/utility/DispatcherProvider;Lcom/lanrilor/afw/lib/AfwApp;Lcom/lanrilor/agent/ConfigurationManager;)V", "getAfwApp", "()Lcom/lanrilor/afw/lib/AfwApp;", "callback", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateLocationGroup;", "getCallback", "()Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "getConfigurationManager", "()Lcom/lanrilor/agent/ConfigurationManager;", "enrollmentUrl", "Landroidx/lifecycle/MutableLiveData;", "", "getEnrollmentUrl", "()Landroidx/lifecycle/MutableLiveData;", "errorListener", "getErrorListener", "groupId", "getGroupId", "groupIdEnabled", "", "getGroupIdEnabled", "groupIdFocus", "getGroupIdFocus", "groupIdVisibility", "getGroupIdVisibility", "shouldInstallServiceFromPlayStore", "getShouldInstallServiceFromPlayStore", "userInputAllowed", "getUserInputAllowed", "initialiseData", "", "locationGroupData", "isEnrollmentSuspendedForServiceInstall", "showError", "errorMessage", "validateGroupId", "url", "visitPlayStore", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class ValidateGroupIdViewModel extends BaseEnrollmentViewModel<ValidateGroupIdInteractor> {
    public final AfwApp afwApp;
    
    public final ConfigurationManager configurationManager;
    
    public final MutableLiveData<String> enrollmentUrl;
    
    public final MutableLiveData<String> groupId;
    
    public final MutableLiveData<Boolean> userInputAllowed;
    
    public final MutableLiveData<Boolean> groupIdVisibility;
    
    public final MutableLiveData<Boolean> groupIdEnabled;
    
    public final MutableLiveData<Boolean> groupIdFocus;
    
    public final MutableLiveData<Boolean> shouldInstallServiceFromPlayStore;
    
    public final MutableLiveData<String> errorListener;
    
    public final BaseEnrollmentViewModel.Callback<ValidateLocationGroupRequest> callback;

    static {
        new Companion(null);
    }
    
    public ValidateGroupIdViewModel(ValidateGroupIdInteractor interactor, SchedulerProvider dispatcherProvider, AfwApp afwApp, ConfigurationManager configurationManager) {
        super(interactor, dispatcherProvider, afwApp);
        Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        Intrinsics.checkParameterIsNotNull(dispatcherProvider, "dispatcherProvider");
        Intrinsics.checkParameterIsNotNull(afwApp, "afwApp");
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        this.afwApp = afwApp;
        this.configurationManager = configurationManager;
        this.enrollmentUrl = new MutableLiveData();
        this.groupId = new MutableLiveData();
        this.userInputAllowed = new MutableLiveData();
        this.groupIdVisibility = new MutableLiveData();
        this.groupIdEnabled = new MutableLiveData();
        this.groupIdFocus = new MutableLiveData();
        this.shouldInstallServiceFromPlayStore = new MutableLiveData();
        this.errorListener = new MutableLiveData();
        this.callback = new BaseEnrollmentViewModel.Callback<ValidateLocationGroupRequest>() {
            @Override
            public void onStepFailure(String msg, ValidateLocationGroupRequest data) {
                Intrinsics.checkParameterIsNotNull(msg, "msg");
                Intrinsics.checkParameterIsNotNull(data, "data");
                ValidateGroupIdViewModel.this.showError(msg);
            }

            @Override
            public void onPendingUserInput(ValidateLocationGroupRequest data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                ValidateGroupIdViewModel.access$initialiseData(ValidateGroupIdViewModel.this, data);
            }
        };
        interactor.setCallback(this.callback);
        initialiseData(ValidateGroupIdInteractor.getLocationGroup$default(interactor, (String) null, (AfwApp) null, 3, (Object) null));
    }

    // Accessor used by the callback to reach initialiseData
    public static final void access$initialiseData(ValidateGroupIdViewModel viewModel, ValidateLocationGroupRequest locationGroupData) {
        viewModel.initialiseData(locationGroupData);
    }

    public AfwApp getAfwApp() {
        return this.afwApp;
    }

    public ConfigurationManager getConfigurationManager() {
        return this.configurationManager;
    }

    public MutableLiveData<String> getEnrollmentUrl() {
        return this.enrollmentUrl;
    }

    public MutableLiveData<String> getErrorListener() {
        return this.errorListener;
    }

    public MutableLiveData<String> getGroupId() {
        return this.groupId;
    }

    public MutableLiveData<Boolean> getGroupIdEnabled() {
        return this.groupIdEnabled;
    }

    public MutableLiveData<Boolean> getGroupIdFocus() {
        return this.groupIdFocus;
    }

    public MutableLiveData<Boolean> getGroupIdVisibility() {
        return this.groupIdVisibility;
    }

    public MutableLiveData<Boolean> getShouldInstallServiceFromPlayStore() {
        return this.shouldInstallServiceFromPlayStore;
    }

    public MutableLiveData<Boolean> getUserInputAllowed() {
        return this.userInputAllowed;
    }

    public boolean isEnrollmentSuspendedForServiceInstall() {
        return getConfigurationManager().isEnrollSuspended();
    }

    public void visitPlayStore() {
        String brandName = getAppContext().getString(StringResources.system_app_brand);
        Intrinsics.checkExpressionValueIsNotNull((Object) brandName, "appContext.getString(R.string.system_app_brand)");
        IClient client = getAppContext().getClient();
        Intrinsics.checkExpressionValueIsNotNull((Object) client, "appContext.client");
        String normalizeOemId = Utils.normalizeOemId(client.getDeviceId());
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String packageName = String.format("com.%s.admin.", Arrays.copyOf(new Object[]{brandName}, 1));
        Intrinsics.checkNotNullExpressionValue(packageName, "java.lang.String.format(format, *args)");
        StringBuilder append = new StringBuilder().append(packageName);
        String str = "";
        if (normalizeOemId == null) {
            normalizeOemId = str;
        }
        StringBuilder append2 = append.append(normalizeOemId);
        IClient afwClient = getAfwApp().getClient();
        Intrinsics.checkExpressionValueIsNotNull((Object) afwClient, "afwApp.client");
        if (LanriLorEnum.OemId.Amazon == afwClient.getOemId()) {
            str = "service";
        }
        String service = append2.append(str).toString();
        try {
            Intent intent = StoreHelperFactory.createStoreHelper().getStoreIntent(service);
            getConfigurationManager().setEnrollSuspended(true);
            getAppContext().startActivity(intent);
            Logger.verbose("ValidateGroupIdViewModel", "Downloading service from PlayStore", null, 4, (Object) null);
        } catch (ActivityNotFoundException e) {
            String storeLabel = getAfwApp().getString(StringResources.google_play_disabled_unavailable);
            Intrinsics.checkExpressionValueIsNotNull((Object) storeLabel, "afwApp.getString(R.strin…lay_disabled_unavailable)");
            showError(storeLabel);
            Logger.error("ValidateGroupIdViewModel", "Redirecting to Google Play failed,either disabled or unavailable.", e);
        }
    }

    public void validateGroupId(String url, String groupId) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(groupId, "groupId");
        Logger.info("ValidateGroupIdViewModel", "validate group id with url - " + url + " and group - " + groupId, null, 4, (Object) null);
        if ((url.length() == 0 ? 1 : 0) != 0 || (groupId.length() == 0 ? 1 : 0) != 0) {
            getUserInputAllowed().setValue(true);
            return;
        }
        getUserInputAllowed().setValue(false);
        getInteractor().validateGroupId(url, groupId);
    }

    public final void initialiseData(ValidateLocationGroupRequest locationGroupData) {
        Logger.info("ValidateGroupIdViewModel", "initialiseData() called", null, 4, (Object) null);
        getShouldInstallServiceFromPlayStore().setValue(locationGroupData.getRequireServiceInstallFromPlayStore());
        CharSequence enrollmentUrl = locationGroupData.getEnrollmentUrl();
        if (!(enrollmentUrl.length() == 0)) {
            ((MutableLiveData) getEnrollmentUrl()).setValue(enrollmentUrl);
            getGroupIdVisibility().setValue(true);
            getGroupIdEnabled().setValue(true);
            getGroupIdFocus().setValue(true);
        }
        CharSequence groupId = locationGroupData.getGroupId();
        if (!(groupId.length() == 0)) {
            ((MutableLiveData) getGroupId()).setValue(groupId);
        }
    }

    @VisibleForTesting
    public void showError(String errorMessage) {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        getErrorListener().setValue(errorMessage);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
