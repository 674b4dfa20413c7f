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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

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
  
  public ValidateLocationGroupRequest(Context context, Device device) {
    super(context, device);
    // The results of these calls are not stored.
    EnrollmentEnums.EnrollmentGroupIdSource.User.getInt();
    IClient iClient = AfwApp.getAppContext().getClient();
    Intrinsics.checkExpressionValueIsNotNull(iClient, "AfwApp.getAppContext().client");
    String agentOem = iClient.getAgentOem();
    Intrinsics.checkExpressionValueIsNotNull(agentOem, "AfwApp.getAppContext().client.agentOem");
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
  
  public void setGroupId(String groupId) {
    Intrinsics.checkParameterIsNotNull(groupId, "groupId");
    this.groupId = StringsKt.trim((CharSequence) groupId).toString();
  }
  
  public void setRequireServiceInstallFromPlayStore(boolean requireServiceInstallFromPlayStore) {
    this.requireServiceInstallFromPlayStore = requireServiceInstallFromPlayStore;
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
