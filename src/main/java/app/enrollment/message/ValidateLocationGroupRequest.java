package app.enrollment.message;

import android.content.Context;

import app.enrollment.model.annotation.Persisted;
import app.util.AfwUtils;
import app.util.EnrollmentUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Metadata(bv = { 1, 0, 3 }, d1 = { "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0006\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\u0002\b\r\b\u0017\u0018\0 \u001d2\u00020\u0001:\u0001\u001dB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u001a\u001a\u00020\u000fH\u0016J\b\u0010\u001b\u001a\u00020\bH\u0016J\b\u0010\u001c\u001a\u00020\u0011H\u0016R\u0012\u0010\u0007\u001a\u00020\b8\u0012@\u0012X\u0093\u000e\u00a2\u0006\u0002\n\0R&\u0010\t\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\b8\u0016@VX\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR\u0012\u0010\u000e\u001a\u00020\u000f8\u0012@\u0012X\u0093\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\u0010\u001a\u00020\u00118\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u001e\u0010\u0015\u001a\u00020\u00118\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0012\"\u0004\b\u0016\u0010\u0014R\u001e\u0010\u0017\u001a\u00020\u00118\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u0012\"\u0004\b\u0019\u0010\u0014\u00a8\u0006\u001e" }, d2 = { "Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateLocationGroup;", "Lcom/lanrilor/agent/enrollmentv2/model/data/EnrollmentBaseRequestMessage;", "applicationContext", "Landroid/content/Context;", "device", "Lcom/lanrilor/agent/enrollmentv2/model/data/Device;", "(Landroid/content/Context;Lcom/lanrilor/agent/enrollmentv2/model/data/Device;)V", "agentOem", "", "groupId", "getGroupId", "()Ljava/lang/String;", "setGroupId", "(Ljava/lang/String;)V", "groupIdSource", "", "isDeviceOwnerState", "", "()Z", "setDeviceOwnerState", "(Z)V", "isPlayServicesAvailable", "setPlayServicesAvailable", "requireServiceInstallFromPlayStore", "getRequireServiceInstallFromPlayStore", "setRequireServiceInstallFromPlayStore", "getEnrollmentStage", "getEnrollmentStageCommand", "validateDataImpl", "Companion", "android-for-work_release" }, k = 1, mv = { 1, 1, 16 })
public class ValidateLocationGroupRequest extends BaseEnrollmentRequest {
  static  {
    Companion Companion = new Companion(null);
  }
  
  @Persisted
  @Expose
  @SerializedName("GroupId")
  public String groupId = "";
  
  @Expose
  @SerializedName("RequireServicesFromStore")
  public boolean requireServiceInstallFromPlayStore;
  
  public ValidateLocationGroupRequest(Context paramContext, Device paramDevice) {
    super(paramContext, paramDevice);
    // The results of these calls are not stored.
    EnrollmentEnums.EnrollmentGroupIdSource.User.getInt();
    IClient iClient = AfwApp.getAppContext().getClient();
    Intrinsics.checkExpressionValueIsNotNull(iClient, "AfwApp.getAppContext().client");
    String str = iClient.getAgentOem();
    Intrinsics.checkExpressionValueIsNotNull(str, "AfwApp.getAppContext().client.agentOem");
    EnrollmentUtils.isPlayServicesAvailable();
    AfwUtils.isDeviceOwnerMode();
  }
  
  @Override
  public int getEnrollmentRequestType() {
    return EnrollmentEnums.EnrollmentRequestType.ValidateGroupIdentifier.enrollmentRequestType;
  }
  
  public String getGroupId() {
    return this.groupId;
  }
  
  public boolean getRequireServiceInstallFromPlayStore() {
    return this.requireServiceInstallFromPlayStore;
  }
  
  public void setGroupId(String paramString) {
    Intrinsics.checkParameterIsNotNull(paramString, "groupId");
    this.groupId = StringsKt.trim((CharSequence) paramString).toString();
  }
  
  public void setRequireServiceInstallFromPlayStore(boolean paramBoolean) {
    this.requireServiceInstallFromPlayStore = paramBoolean;
  }
  
  @Override
  public String getRequestName() {
    return "validategroupidentifier";
  }
  
  public static final class Companion {
    public Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
