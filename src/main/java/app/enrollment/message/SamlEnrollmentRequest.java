package app.enrollment.message;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\f\n\u0002\u0010\u000b\n\u0002\b\b\n\u0002\u0010\b\n\u0002\b\u0004\b\u0017\u0018\0  2\u00020\u0001:\u0001 B\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\b\u0010\u001c\u001a\u00020\u001dH\u0016J\b\u0010\u001e\u001a\u00020\u0003H\u0016J\b\u0010\u001f\u001a\u00020\u0014H\u0016R\u001a\u0010\t\u001a\u00020\u0003X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR\u001e\u0010\u0002\u001a\u00020\u00038\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000b\"\u0004\b\u000f\u0010\rR\u001e\u0010\u0010\u001a\u00020\u00038\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u000b\"\u0004\b\u0012\u0010\rR\u001e\u0010\u0013\u001a\u00020\u00148\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0016\"\u0004\b\u0017\u0010\u0018R\u001e\u0010\u0019\u001a\u00020\u00038\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\u000b\"\u0004\b\u001b\u0010\r\u00a8\u0006!", d2 = {"Lcom/lanrilor/agent/enrollmentv2/model/data/SamlEnrollment;",
        "Lcom/lanrilor/agent/enrollmentv2/model/data/EnrollmentBaseRequestMessage;", "groupId", "",
        "applicationContext", "Lcom/lanrilor/afw/lib/AfwApp;", "device",
        "Lcom/lanrilor/agent/enrollmentv2/model/data/Device;",
        "(Ljava/lang/String;Lcom/lanrilor/afw/lib/AfwApp;Lcom/lanrilor/agent/enrollmentv2/model/data/Device;)V",
        "agentOem", "getAgentOem", "()Ljava/lang/String;", "setAgentOem", "(Ljava/lang/String;)V", "getGroupId",
        "setGroupId", "installServiceUrl", "getInstallServiceUrl", "setInstallServiceUrl", "promptAccepted", "",
        "getPromptAccepted", "()Z", "setPromptAccepted", "(Z)V", "samlUrl", "getSamlUrl", "setSamlUrl",
        "getEnrollmentStage", "", "getEnrollmentStageCommand", "validateDataImpl", "Companion",
        "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class SamlEnrollmentRequest extends BaseEnrollmentRequest {
    static {
        new Companion(null);
    }
    
    @Expose
    @SerializedName("InitiateSamlUrl")
    public String initiateSamlUrl = "";

    
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
    
    public SamlEnrollmentRequest(String groupId, AfwApp applicationContext, Device device) {
        super(applicationContext, device);
        Intrinsics.checkParameterIsNotNull(groupId, "groupId");
        Intrinsics.checkParameterIsNotNull(applicationContext, "applicationContext");
        Intrinsics.checkParameterIsNotNull(device, "device");
        // The OEM kit name is only null-checked here, not stored
        Intrinsics.checkExpressionValueIsNotNull((Object) applicationContext.getOemKitName(), "applicationContext.oemKitName");
    }
    

    @Override
    public int getEnrollmentRequestType() {
        return EnrollmentEnums.EnrollmentRequestType.GetPostSamlEnrollmentStep.enrollmentRequestType;
    }



    @Override
    public String getRequestName() {
        return "getpostsamlenrollmentstep";
    }


    public String getInitiateSamlUrl() {
        return this.initiateSamlUrl;
    }


    public void setPromptAccepted(boolean promptAccepted) {
    }
}
