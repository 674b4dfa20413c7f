package enrollment.groupidselector;

import androidx.lifecycle.MutableLiveData;

import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.enrollment.message.GroupSelectionRequest;
import app.util.SchedulerProvider;
import app.util2.Logger2;

import com.lanrilor.afw.lib.AfwApp;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

@Metadata(bv = {1, 0, 3}, d1 = "\0N\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010 \n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0005\b\u0017\u0018\0 \"2\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\"B\u001f\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u0010\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020\u000bH\u0012J\u0012\u0010 \u001a\u00020\u001e2\b\u0010!\u001a\u0004\u0018\u00010\u0010H\u0016R\u0017\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\n\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR \u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R&\u0010\u0015\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00100\u00160\u000fX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0012\"\u0004\b\u0018\u0010\u0014R \u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\u001a0\u000fX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u0012\"\u0004\b\u001c\u0010\u0014\u00a8\u0006#", d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/validategroupidselector/GroupIdSelectorViewModel;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/validategroupidselector/GroupIdSelectorInteractor;", "interactor", "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "afwApp", "Lcom/lanrilor/afw/lib/AfwApp;", "(Lcom/lanrilor/agent/enrollmentv2/ui/steps/validategroupidselector/GroupIdSelectorInteractor;Lcom/lanrilor/agent/utility/DispatcherProvider;Lcom/lanrilor/afw/lib/AfwApp;)V", "callback", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "Lcom/lanrilor/agent/enrollmentv2/model/data/GroupIdSelection;", "getCallback", "()Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "errorData", "Landroidx/lifecycle/MutableLiveData;", "", "getErrorData", "()Landroidx/lifecycle/MutableLiveData;", "setErrorData", "(Landroidx/lifecycle/MutableLiveData;)V", "groupList", "", "getGroupList", "setGroupList", "userInputAllowed", "", "getUserInputAllowed", "setUserInputAllowed", "populateGroupList", "", "data", "process", "groupId", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class GroupIdSelectorViewModel extends BaseEnrollmentViewModel<GroupIdSelectorInteractor> {
    public MutableLiveData<List<String>> groupList = new MutableLiveData();
    public MutableLiveData<String> errorData = new MutableLiveData();
    public MutableLiveData<Boolean> userInputAllowed = new MutableLiveData();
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

    public GroupIdSelectorViewModel(GroupIdSelectorInteractor interactor, SchedulerProvider dispatcherProvider, AfwApp afwApp) {
        super(interactor, dispatcherProvider, afwApp);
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
        Set<String> groupIds = data.getGroupMap().keySet();
        Sequence<String> groupIdSequence = CollectionsKt.asSequence(groupIds);
        Comparator<String> comparator = String.CASE_INSENSITIVE_ORDER;
        groupListData.setValue(SequencesKt.toList(SequencesKt.sortedWith(groupIdSequence, comparator)));
    }

    public void process(String groupId) {
        Logger2.info$default("GroupIdSelectorViewModel", "process with groupId " + groupId, null, 4, null);
        if (groupId == null || groupId.length() == 0) {
            Logger2.info$default("GroupIdSelectorViewModel", "cannot process with empty value", null, 4, null);
            return;
        }
        if (groupId != null) {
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
