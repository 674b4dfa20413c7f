/*
 * Presents the group-selection step as LiveData: the sorted group ids, the latest error message
 * and whether input is enabled. The constructor registers a callback with the interactor and then
 * fills the list from the interactor's current data. process turns input off and passes a
 * non-empty id to the interactor. The callback refills the list when the step waits for user
 * input, and turns input back on with the message when the step fails.
 */
package enrollment.groupidselector;

import androidx.lifecycle.MutableLiveData;

import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.enrollment.message.GroupSelectionRequest;
import app.core.agent.utility.DispatcherProvider;
import app.util2.Logger2;

import com.lanrilor.afw.lib.AfwApp;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class GroupIdSelectorViewModel extends BaseEnrollmentViewModel<GroupIdSelectorInteractor> {
    public MutableLiveData<List<String>> groupList = new MutableLiveData();
    public MutableLiveData<String> errorData = new MutableLiveData();
    /**
     * Set false when a group is submitted and true on step failure. Nothing here gives it a first
     * value, so it starts unset.
     */
    public MutableLiveData<Boolean> userInputAllowed = new MutableLiveData();
    /**
     * Receives step results from the interactor once the constructor registers it.
     */
    public final BaseEnrollmentViewModel.Callback<GroupSelectionRequest> callback = new BaseEnrollmentViewModel.Callback<GroupSelectionRequest>() {
        @Override
        public void onPendingUserInput(GroupSelectionRequest data) {
            GroupIdSelectorViewModel.this.populateGroupList(data);
        }

        @Override
        public void onStepFailure(String msg, GroupSelectionRequest data) {
            GroupIdSelectorViewModel.this.getUserInputAllowed().setValue(true);
            GroupIdSelectorViewModel.this.getErrorData().setValue(msg);
        }
    };

    static {
        new GroupIdSelectorViewModel.Companion((DefaultConstructorMarker)null);
    }

    public GroupIdSelectorViewModel(GroupIdSelectorInteractor interactor, DispatcherProvider dispatcherProvider, AfwApp afwApp) {
        super(interactor, dispatcherProvider, afwApp);
        // Registered before the first populate so that later step results reach this view model.
        interactor.setCallback(this.callback);
        this.populateGroupList(GroupIdSelectorInteractor.getData$default(interactor, null, 1, null));
    }

    public MutableLiveData<String> getErrorData() {
        return this.errorData;
    }

    public MutableLiveData<List<String>> getGroupList() {
        return this.groupList;
    }

    public MutableLiveData<Boolean> getUserInputAllowed() {
        return this.userInputAllowed;
    }

    public final void populateGroupList(GroupSelectionRequest data) {
        MutableLiveData<List<String>> groupListData = this.getGroupList();
        // Only the keys are listed. The mapped location ids stay in the request.
        Set<String> groupIds = data.getGroupMap().keySet();
        Sequence<String> groupIdSequence = CollectionsKt.asSequence(groupIds);
        Comparator<String> comparator = String.CASE_INSENSITIVE_ORDER;
        // Case-insensitive order, so {"beta", "Alpha", "gamma"} becomes ["Alpha", "beta",
        // "gamma"].
        groupListData.setValue(SequencesKt.toList(SequencesKt.sortedWith(groupIdSequence, comparator)));
    }

    public void process(String groupId) {
        Logger2.info$default("GroupIdSelectorViewModel", "process with groupId " + groupId, null, 4, null);
        // Null or empty ids are logged and dropped without touching the input flag or the
        // interactor.
        if (groupId == null || groupId.length() == 0) {
            Logger2.info$default("GroupIdSelectorViewModel", "cannot process with empty value", null, 4, null);
            return;
        }
        if (groupId != null) {
            // Input stays disabled until onStepFailure sets the flag back to true.
            this.getUserInputAllowed().setValue(false);
            this.getInteractor().process(groupId);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
