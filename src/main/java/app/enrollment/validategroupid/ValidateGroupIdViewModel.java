/*
 * Backs the group-id enrollment screen: it holds the LiveData the UI observes and forwards
 * submissions to ValidateGroupIdInteractor. The constructor registers a callback on the interactor
 * and then loads the first request. Through that callback, a failure re-enables input and shows
 * the message, and a pending-input result refills the fields via initialiseData. validateGroupId
 * refuses empty fields and locks input while a request runs. visitPlayStore builds a package name
 * from the brand string and device id, marks enrollment suspended, and opens the store listing.
 */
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
import app.core.agent.utility.DispatcherProvider;
import app.util.Utils;
import app.credential.logging.Logger;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.Arrays;

public class ValidateGroupIdViewModel extends BaseEnrollmentViewModel<ValidateGroupIdInteractor> {
    public final AfwApp afwApp;
    
    public final ConfigurationManager configurationManager;
    
    /**
     * Set only when the loaded request has a non-empty URL; otherwise it keeps its previous value.
     */
    public final MutableLiveData<String> enrollmentUrl;
    
    public final MutableLiveData<String> groupId;
    
    /**
     * False while a validation is in flight; true again after empty input or a step failure.
     */
    public final MutableLiveData<Boolean> userInputAllowed;
    
    /**
     * This flag, groupIdEnabled and groupIdFocus are all set true together, and only when a URL is
     * present. Nothing here sets them false.
     */
    public final MutableLiveData<Boolean> groupIdVisibility;
    
    public final MutableLiveData<Boolean> groupIdEnabled;
    
    public final MutableLiveData<Boolean> groupIdFocus;
    
    public final MutableLiveData<Boolean> shouldInstallServiceFromPlayStore;
    
    /**
     * Holds the latest message passed to showError.
     */
    public final MutableLiveData<String> errorListener;
    
    /**
     * Receives step results from the interactor.
     */
    public final BaseEnrollmentViewModel.Callback<ValidateLocationGroupRequest> callback;

    static {
        new Companion(null);
    }
    
    public ValidateGroupIdViewModel(ValidateGroupIdInteractor interactor, DispatcherProvider dispatcherProvider, AfwApp afwApp, ConfigurationManager configurationManager) {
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
                // Input is re-enabled before the error shows, so the user can correct and resubmit
                // right away.
                ValidateGroupIdViewModel.this.getUserInputAllowed().setValue(true);
                ValidateGroupIdViewModel.this.showError(msg);
            }

            @Override
            public void onPendingUserInput(ValidateLocationGroupRequest data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                // Pending input refills the screen from the returned request.
                ValidateGroupIdViewModel.access$initialiseData(ValidateGroupIdViewModel.this, data);
            }
        };
        // Registered before the first data load, so every later step result from the interactor
        // reaches this view model.
        interactor.setCallback(this.callback);
        // Mask 3 fills both defaults, so the fields start from the interactor's current input
        // data.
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

    /**
     * Reads the flag that visitPlayStore sets just before it launches the store.
     */
    public boolean isEnrollmentSuspendedForServiceInstall() {
        return getConfigurationManager().isEnrollSuspended();
    }

    public void visitPlayStore() {
        String brandName = getAppContext().getString(StringResources.system_app_brand);
        Intrinsics.checkExpressionValueIsNotNull(brandName, "appContext.getString(R.string.system_app_brand)");
        IClient client = getAppContext().getClient();
        Intrinsics.checkExpressionValueIsNotNull(client, "appContext.client");
        // May yield null; that case is replaced by an empty string below.
        String normalizeOemId = Utils.normalizeOemId(client.getDeviceId());
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // Example: with brand "acme", normalized id "xyz" and a non-matching OEM, the result is
        // "com.acme.admin.xyz". With the matching OEM it becomes "com.acme.admin.xyzservice".
        String packageName = String.format("com.%s.admin.", Arrays.copyOf(new Object[]{brandName}, 1));
        Intrinsics.checkNotNullExpressionValue(packageName, "java.lang.String.format(format, *args)");
        StringBuilder append = new StringBuilder().append(packageName);
        // Serves twice: as the empty fallback for a null OEM id, then as the suffix.
        String str = "";
        if (normalizeOemId == null) {
            normalizeOemId = str;
        }
        StringBuilder append2 = append.append(normalizeOemId);
        IClient afwClient = getAfwApp().getClient();
        Intrinsics.checkExpressionValueIsNotNull(afwClient, "afwApp.client");
        // Only this one OemId value adds the "service" suffix; every other value appends nothing.
        if (LanriLorEnum.OemId.Amazon == afwClient.getOemId()) {
            str = "service";
        }
        String service = append2.append(str).toString();
        try {
            Intent intent = StoreHelperFactory.createStoreHelper().buildMarketIntent(service);
            // Set before startActivity, so the flag is already true whether or not the launch
            // succeeds.
            getConfigurationManager().setEnrollSuspended(true);
            getAppContext().startActivity(intent);
            Logger.verbose("ValidateGroupIdViewModel", "Downloading service from PlayStore", null, 4, (Object) null);
        } catch (ActivityNotFoundException e) {
            String storeLabel = getAfwApp().getString(StringResources.google_play_disabled_unavailable);
            Intrinsics.checkExpressionValueIsNotNull(storeLabel, "afwApp.getString(R.strin…lay_disabled_unavailable)");
            showError(storeLabel);
            Logger.error("ValidateGroupIdViewModel", "Redirecting to Google Play failed,either disabled or unavailable.", e);
        }
    }

    public void validateGroupId(String url, String groupId) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(groupId, "groupId");
        Logger.info("ValidateGroupIdViewModel", "validate group id with url - " + url + " and group - " + groupId, null, 4, (Object) null);
        // If either field is empty, input is re-enabled and the method returns without reaching
        // the interactor. Example: a non-empty URL with groupId "" only sets userInputAllowed to
        // true.
        if ((url.length() == 0 ? 1 : 0) != 0 || (groupId.length() == 0 ? 1 : 0) != 0) {
            getUserInputAllowed().setValue(true);
            return;
        }
        // Input is locked before submission; the failure callback unlocks it.
        getUserInputAllowed().setValue(false);
        getInteractor().validateGroupId(url, groupId);
    }

    /**
     * The store flag is always pushed. URL and group id are pushed only when non-empty, so empty
     * values leave the earlier LiveData contents in place. The raw casts let a CharSequence go
     * into String LiveData.
     */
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

    /**
     * Every error path in this class ends here, setting errorListener.
     */
    @VisibleForTesting
    public void showError(String errorMessage) {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        getErrorListener().setValue(errorMessage);
    }

    /**
     * Has no members; it is created only in the static block.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
