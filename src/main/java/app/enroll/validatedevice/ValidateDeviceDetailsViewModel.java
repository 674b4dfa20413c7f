/*
 * Drives the device-details enrollment screen from a ValidateDeviceDetailsRequest and its two
 * maps: ownershipListValue, which maps the codes "1", "2" and "3" to server ids, and ownerList,
 * which maps labels to server ids. initialiseData turns the request into LiveData for visibility,
 * radio-button states, spinner entries and the preselected spinner value; it runs from the
 * constructor and again whenever the callback reports pending user input. The radio and spinner
 * handlers update ownershipTypeToServerLiveData, ownershipTypeToLocal and selection together.
 * process then forwards selection and the caller's values to the interactor.
 */
package app.enroll.validatedevice;

import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.MutableLiveData;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.ValidateDeviceDetailsRequest;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;
import app.credential.logging.Logger;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ValidateDeviceDetailsViewModel extends BaseEnrollmentViewModel<ValidateDeviceDetailsInteractor> {
    public static final Companion Companion = new Companion(null);
    /**
     * These visibility and checked flags are written only by setupViewVisibility and
     * setDefaultRadioButton. Most are only ever set to true, so a value from an earlier
     * initialiseData stays in place after a refresh unless a later branch overwrites it.
     */
    public final MutableLiveData<Boolean> groupDeviceOwnershipVisibility = new MutableLiveData<>();
    public final MutableLiveData<Boolean> employeeOwnedRadioBtnCheckedState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> corporateOwnedRadioBtnVisibility = new MutableLiveData<>();
    public final MutableLiveData<Boolean> corporateOwnedRadioBtnCheckedState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> employeeOwnedRadioBtnVisibility = new MutableLiveData<>();
    public final MutableLiveData<Boolean> txtAssetDescriptionVisibility = new MutableLiveData<>();
    public final MutableLiveData<Boolean> groupAssetNumberVisibility = new MutableLiveData<>();
    /**
     * Server id of the ownership the user last picked. It falls back to the request's default id
     * when the pick cannot be matched in the maps.
     */
    public MutableLiveData<Integer> ownershipTypeToServerLiveData = new MutableLiveData<>();
    /**
     * Display label for that pick: "Corporate - Dedicated", "Corporate - Shared", "Employee Owned"
     * or "Unknown".
     */
    public MutableLiveData<String> ownershipTypeToLocal = new MutableLiveData<>();
    /**
     * Set to true only when the request does not prompt for device owner.
     */
    public MutableLiveData<Boolean> viewPaddingVisibility = new MutableLiveData<>();
    /**
     * Receives the message from onStepFailure; the failed request itself is ignored.
     */
    public final MutableLiveData<String> error = new MutableLiveData<>();
    /**
     * Spinner entries, built by setupSpinner from ownerList's labels, without the label tied to
     * code "2".
     */
    public final MutableLiveData<List<String>> spinnerCorporateOwnershipData = new MutableLiveData<>();
    /**
     * The label the spinner should start on. Only setDefaultRadioButton writes it, and only on its
     * code "3" or "1" path.
     */
    public final MutableLiveData<String> spinnerValueLiveData = new MutableLiveData<>();
    /**
     * Registered with the interactor in the constructor. A failure only publishes the message;
     * pending input swaps in the new request and rebuilds the screen state.
     */
    public final BaseEnrollmentViewModel.Callback<ValidateDeviceDetailsRequest> callback = new BaseEnrollmentViewModel.Callback<ValidateDeviceDetailsRequest>() {
        @Override
        public void onStepFailure(String msg, ValidateDeviceDetailsRequest data) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            Intrinsics.checkParameterIsNotNull(data, "data");
            ValidateDeviceDetailsViewModel.this.getError().setValue(msg);
        }

        @Override
        public void onPendingUserInput(ValidateDeviceDetailsRequest data) {
            Intrinsics.checkParameterIsNotNull(data, "data");
            // The request is replaced first so that initialiseData reads the new data and not the
            // previous request.
            ValidateDeviceDetailsViewModel.this.deviceDetailsData = data;
            ValidateDeviceDetailsViewModel.this.initialiseData();
        }
    };
    /**
     * Null until assigned. Every method that reads it throws UninitializedPropertyAccessException
     * through Intrinsics while it is still null.
     */
    public ValidateDeviceDetailsRequest deviceDetailsData;

    public MutableLiveData<Boolean> getCorporateOwnedRadioBtnCheckedState() {
        return this.corporateOwnedRadioBtnCheckedState;
    }

    public MutableLiveData<Boolean> getCorporateOwnedRadioBtnVisibility() {
        return this.corporateOwnedRadioBtnVisibility;
    }

    public MutableLiveData<String> getError() {
        return this.error;
    }

    public MutableLiveData<Boolean> getGroupAssetNumberVisibility() {
        return this.groupAssetNumberVisibility;
    }

    public MutableLiveData<Boolean> getGroupDeviceOwnershipVisibility() {
        return this.groupDeviceOwnershipVisibility;
    }

    public MutableLiveData<String> getOwnershipTypeToLocal() {
        return this.ownershipTypeToLocal;
    }

    public MutableLiveData<Integer> getOwnershipTypeToServerLiveData() {
        return this.ownershipTypeToServerLiveData;
    }

    public MutableLiveData<List<String>> getSpinnerCorporateOwnershipData() {
        return this.spinnerCorporateOwnershipData;
    }

    public MutableLiveData<String> getSpinnerValueLiveData() {
        return this.spinnerValueLiveData;
    }

    public MutableLiveData<Boolean> getViewPaddingVisibility() {
        return this.viewPaddingVisibility;
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public ValidateDeviceDetailsViewModel(ValidateDeviceDetailsInteractor interactor, DispatcherProvider dispatcherProvider, AfwApp afwApp) {
        super(interactor, dispatcherProvider, afwApp);
        Intrinsics.checkParameterIsNotNull(interactor, "interactor");
        Intrinsics.checkParameterIsNotNull(dispatcherProvider, "dispatcherProvider");
        Intrinsics.checkParameterIsNotNull(afwApp, "afwApp");
        // Set before the initial data assignment so that later step results can reach
        // onStepFailure and onPendingUserInput.
        interactor.setCallback(callback);
        Logger.info$default("ValidateDeviceDetailsViewModel", "init called", null, 4, null);
        // initialiseData on the next line reads deviceDetailsData and throws if it is null, so
        // this assignment must come first.
        this.deviceDetailsData = ValidateDeviceDetailsInteractor.getData$default(interactor, null, 1, null);
        initialiseData();
    }

    public MutableLiveData<Boolean> getEmployeeOwnedRadioBtnCheckedState() {
        return this.employeeOwnedRadioBtnCheckedState;
    }

    public MutableLiveData<Boolean> getEmployeeOwnedRadioBtnVisibility() {
        return this.employeeOwnedRadioBtnVisibility;
    }

    public MutableLiveData<Boolean> getTxtAssetDescriptionVisibility() {
        return this.txtAssetDescriptionVisibility;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    /**
     * Owner index that process sends to the interactor: 1 for code "1", 2 for code "2", 3 for code
     * "3", and 0 when the pick is unknown or the default applies.
     */
    public int selection;

    public int getSelection() {
        return this.selection;
    }

    /**
     * Each of the three steps reads deviceDetailsData and throws if it is null.
     * setupViewVisibility may reset selection to 0 before the others run.
     */
    public final void initialiseData() {
        setupViewVisibility();
        setupSpinner();
        setDefaultRadioButton();
    }

    /**
     * Inverts ownerList into id→label, then removes the id that ownershipListValue gives code "2",
     * so the spinner offers only the remaining labels. Example: with ownerList {A→5, B→7} and
     * ownershipListValue {"2"→7}, the spinner data is [A]. Without code "2", every label is kept.
     */
    public final void setupSpinner() {
        ValidateDeviceDetailsRequest validateDeviceDetailsRequest = this.deviceDetailsData;
        if (validateDeviceDetailsRequest != null) {
            HashMap<String, Integer> ownershipListValue = validateDeviceDetailsRequest.getOwnershipListValue();
            ValidateDeviceDetailsRequest validateDeviceDetailsRequest2 = this.deviceDetailsData;
            if (validateDeviceDetailsRequest2 != null) {
                Map<Integer, String> reverseMap = reverseMap(validateDeviceDetailsRequest2.getOwnerList());
                if (ownershipListValue.containsKey("2")) {
                    reverseMap.remove(MapsKt.getValue(ownershipListValue, "2"));
                }
                MapsKt.toSortedMap(reverseMap);
                getSpinnerCorporateOwnershipData().setValue(new ArrayList(reverseMap.values()));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("deviceDetailsData");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("deviceDetailsData");
        throw null;
    }

    /**
     * If the default ownership id equals code "2"'s id, only the corporate radio button is made
     * visible and the method stops. If it equals code "3"'s or code "1"'s id, the employee radio
     * is made visible and spinnerValueLiveData gets the ownerList label for the default id.
     * Example: with ownershipListValue {"1"→10, "2"→20} and default 10, the employee radio becomes
     * visible and the spinner value is the label mapped to 10. If no code matches, nothing is
     * published.
     */
    public final void setDefaultRadioButton() {
        ValidateDeviceDetailsRequest validateDeviceDetailsRequest = this.deviceDetailsData;
        if (validateDeviceDetailsRequest != null) {
            HashMap<String, Integer> ownershipListValue = validateDeviceDetailsRequest.getOwnershipListValue();
            ValidateDeviceDetailsRequest validateDeviceDetailsRequest2 = this.deviceDetailsData;
            if (validateDeviceDetailsRequest2 != null) {
                HashMap<String, Integer> ownerList = validateDeviceDetailsRequest2.getOwnerList();
                if (ownershipListValue.containsKey("2")) {
                    ValidateDeviceDetailsRequest validateDeviceDetailsRequest3 = this.deviceDetailsData;
                    if (validateDeviceDetailsRequest3 != null) {
                        if (validateDeviceDetailsRequest3.getDefaultOwnershipId() == MapsKt.getValue(ownershipListValue, "2").intValue()) {
                            getCorporateOwnedRadioBtnVisibility().setValue(true);
                            return;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("deviceDetailsData");
                        throw null;
                    }
                }
                // Falls through only when the default ownership is "3" or "1" (corporate)
                corporateDefault:
                {
                    // A match on code "3" jumps past the code "1" test through the labelled break.
                    if (ownershipListValue.containsKey("3")) {
                        ValidateDeviceDetailsRequest validateDeviceDetailsRequest4 = this.deviceDetailsData;
                        if (validateDeviceDetailsRequest4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("deviceDetailsData");
                            throw null;
                        }
                        if (validateDeviceDetailsRequest4.getDefaultOwnershipId() == MapsKt.getValue(ownershipListValue, "3").intValue()) {
                            break corporateDefault;
                        }
                    }
                    // Reached when code "3" is absent or does not match. If code "1" is also
                    // absent or does not match, no LiveData changes.
                    if (!ownershipListValue.containsKey("1")) {
                        return;
                    }
                    ValidateDeviceDetailsRequest validateDeviceDetailsRequest5 = this.deviceDetailsData;
                    if (validateDeviceDetailsRequest5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("deviceDetailsData");
                        throw null;
                    }
                    if (validateDeviceDetailsRequest5.getDefaultOwnershipId() != MapsKt.getValue(ownershipListValue, "1").intValue()) {
                        return;
                    }
                }
                getEmployeeOwnedRadioBtnVisibility().setValue(true);
                Map<Integer, String> reverseMap = reverseMap(ownerList);
                MutableLiveData<String> spinnerValueLiveData = getSpinnerValueLiveData();
                ValidateDeviceDetailsRequest validateDeviceDetailsRequest6 = this.deviceDetailsData;
                if (validateDeviceDetailsRequest6 != null) {
                    // MapsKt.getValue throws NoSuchElementException when no ownerList label
                    // carries the default id.
                    spinnerValueLiveData.setValue(MapsKt.getValue(reverseMap, Integer.valueOf(validateDeviceDetailsRequest6.getDefaultOwnershipId())));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("deviceDetailsData");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("deviceDetailsData");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("deviceDetailsData");
        throw null;
    }

    @VisibleForTesting
    public void setupViewVisibility() {
        ValidateDeviceDetailsRequest validateDeviceDetailsRequest = this.deviceDetailsData;
        if (validateDeviceDetailsRequest != null) {
            HashMap<String, Integer> ownershipListValue = validateDeviceDetailsRequest.getOwnershipListValue();
            ValidateDeviceDetailsRequest validateDeviceDetailsRequest2 = this.deviceDetailsData;
            if (validateDeviceDetailsRequest2 != null) {
                if (validateDeviceDetailsRequest2.getPromptDeviceOwner()) {
                    getGroupDeviceOwnershipVisibility().setValue(true);
                    getGroupAssetNumberVisibility().setValue(false);
                    getEmployeeOwnedRadioBtnCheckedState().setValue(Boolean.valueOf(ownershipListValue.containsKey("2")));
                    // Both checked states can be true at once. For example, ownershipListValue
                    // {"1"→10, "2"→20} sets both to true.
                    getCorporateOwnedRadioBtnCheckedState().setValue(Boolean.valueOf(ownershipListValue.containsKey("1") || ownershipListValue.containsKey("3")));
                } else {
                    getGroupDeviceOwnershipVisibility().setValue(false);
                    getViewPaddingVisibility().setValue(true);
                }
                ValidateDeviceDetailsRequest validateDeviceDetailsRequest3 = this.deviceDetailsData;
                if (validateDeviceDetailsRequest3 != null) {
                    if (validateDeviceDetailsRequest3.getPromptAssetTag()) {
                        getTxtAssetDescriptionVisibility().setValue(true);
                        MutableLiveData<Integer> ownershipTypeToServerLiveData = getOwnershipTypeToServerLiveData();
                        ValidateDeviceDetailsRequest validateDeviceDetailsRequest4 = this.deviceDetailsData;
                        if (validateDeviceDetailsRequest4 != null) {
                            ownershipTypeToServerLiveData.setValue(Integer.valueOf(validateDeviceDetailsRequest4.getDefaultOwnershipId()));
                            setSelection(0);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("deviceDetailsData");
                        throw null;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("deviceDetailsData");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("deviceDetailsData");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("deviceDetailsData");
        throw null;
    }

    /**
     * Only the owner index comes from this view model's state. The ownership id, label and asset
     * tag come from the caller as given.
     */
    public void process(int ownershipType, String ownershipString, String assetTag) {
        Intrinsics.checkParameterIsNotNull(ownershipString, "ownershipString");
        Intrinsics.checkParameterIsNotNull(assetTag, "assetTag");
        getInteractor().process(getSelection(), ownershipType, ownershipString, assetTag);
    }

    /**
     * Finds the chosen label's server id in ownerList and publishes it. It then inverts
     * ownershipListValue to find which code owns that id and sets selection and the local label
     * from that code. Example: with ownerList {Shared→9} and ownershipListValue {"3"→9}, the id is
     * 9, the code is "3", selection becomes 3 and the label becomes "Corporate - Shared". A label
     * missing from ownerList falls back to the default id, selection 0 and "Unknown".
     */
    public void corporateOwnershipSpinnerSelected(String ownershipSelected) {
        String ownershipLabel;
        Intrinsics.checkParameterIsNotNull(ownershipSelected, "ownershipSelected");
        ValidateDeviceDetailsRequest validateDeviceDetailsRequest = this.deviceDetailsData;
        if (validateDeviceDetailsRequest != null) {
            HashMap<String, Integer> ownerList = validateDeviceDetailsRequest.getOwnerList();
            ValidateDeviceDetailsRequest validateDeviceDetailsRequest2 = this.deviceDetailsData;
            if (validateDeviceDetailsRequest2 != null) {
                HashMap<String, Integer> ownershipListValue = validateDeviceDetailsRequest2.getOwnershipListValue();
                if (ownerList.containsKey(ownershipSelected)) {
                    getOwnershipTypeToServerLiveData().setValue(MapsKt.getValue(ownerList, ownershipSelected));
                    // getValue throws NoSuchElementException if the label's id is not a value in
                    // ownershipListValue. If several codes share that id, the inversion keeps only
                    // the last one.
                    String ownershipCode = MapsKt.getValue(reverseMap(ownershipListValue), MapsKt.getValue(ownerList, ownershipSelected));
                    MutableLiveData<String> ownershipTypeToLocal = getOwnershipTypeToLocal();
                    int hashCode = ownershipCode.hashCode();
                    // This acts as a switch on the code string, with equals confirming each case.
                    // Only exactly "1" or "3" pick a corporate label; any other code, including
                    // "2", ends at selection 0 and "Unknown".
                    if (hashCode != 49) {
                        if (hashCode == 51 && ownershipCode.equals("3")) {
                            setSelection(3);
                            ownershipLabel = "Corporate - Shared";
                            ownershipTypeToLocal.setValue(ownershipLabel);
                            return;
                        }
                    } else if (ownershipCode.equals("1")) {
                        setSelection(1);
                        ownershipLabel = "Corporate - Dedicated";
                        ownershipTypeToLocal.setValue(ownershipLabel);
                        return;
                    }
                    setSelection(0);
                    ownershipLabel = "Unknown";
                    ownershipTypeToLocal.setValue(ownershipLabel);
                    return;
                }
                MutableLiveData<Integer> ownershipTypeToServerLiveData = getOwnershipTypeToServerLiveData();
                ValidateDeviceDetailsRequest validateDeviceDetailsRequest3 = this.deviceDetailsData;
                if (validateDeviceDetailsRequest3 != null) {
                    ownershipTypeToServerLiveData.setValue(Integer.valueOf(validateDeviceDetailsRequest3.getDefaultOwnershipId()));
                    setSelection(0);
                    getOwnershipTypeToLocal().setValue("Unknown");
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("deviceDetailsData");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("deviceDetailsData");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("deviceDetailsData");
        throw null;
    }

    /**
     * When code "2" exists, this publishes its server id, sets selection to 2 and sets the label
     * to "Employee Owned". Without code "2" it falls back to the default id, "Unknown" and
     * selection 0.
     */
    public void employeeOwnedRadioBtnChecked() {
        ValidateDeviceDetailsRequest validateDeviceDetailsRequest = this.deviceDetailsData;
        if (validateDeviceDetailsRequest != null) {
            HashMap<String, Integer> ownershipListValue = validateDeviceDetailsRequest.getOwnershipListValue();
            if (ownershipListValue.containsKey("2")) {
                getOwnershipTypeToServerLiveData().setValue(MapsKt.getValue(ownershipListValue, "2"));
                setSelection(2);
                getOwnershipTypeToLocal().setValue("Employee Owned");
                return;
            }
            MutableLiveData<Integer> ownershipTypeToServerLiveData = getOwnershipTypeToServerLiveData();
            ValidateDeviceDetailsRequest validateDeviceDetailsRequest2 = this.deviceDetailsData;
            if (validateDeviceDetailsRequest2 != null) {
                ownershipTypeToServerLiveData.setValue(Integer.valueOf(validateDeviceDetailsRequest2.getDefaultOwnershipId()));
                getOwnershipTypeToLocal().setValue("Unknown");
                setSelection(0);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("deviceDetailsData");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("deviceDetailsData");
        throw null;
    }

    /**
     * Turns a label→id map into id→label, keeping the source's iteration order in a LinkedHashMap.
     * When two keys share an id, the later key replaces the earlier, so one label is lost. An
     * empty input gives an empty map, and a null value throws NullPointerException when unboxed.
     */
    public final Map<Integer, String> reverseMap(Map<String, Integer> map) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            linkedHashMap.put(Integer.valueOf(entry.getValue().intValue()), entry.getKey());
        }
        return linkedHashMap;
    }
}
