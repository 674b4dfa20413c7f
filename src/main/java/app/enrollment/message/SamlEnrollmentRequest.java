package app.enrollment.message;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkExpressionValueIsNotNull(applicationContext.getOemKitName(), "applicationContext.oemKitName");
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
