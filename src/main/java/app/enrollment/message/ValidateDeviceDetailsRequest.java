package app.enrollment.message;

import android.content.Context;

import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = { 1, 0, 3 }, d1 = { "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0018\b\u0017\u0018\0 52\u00020\u0001:\u00015B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u00102\u001a\u00020\u000eH\u0016J\b\u00103\u001a\u00020\bH\u0016J\b\u00104\u001a\u00020\u0014H\u0016R\u001e\u0010\u0007\u001a\u00020\b8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR\u001e\u0010\r\u001a\u00020\u000e8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R\u001e\u0010\u0013\u001a\u00020\u00148\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0016\"\u0004\b\u0017\u0010\u0018R\u001e\u0010\u0019\u001a\u00020\u000e8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\u0010\"\u0004\b\u001b\u0010\u0012R:\u0010\u001c\u001a\u001e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u000e0\u001dj\u000e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u000e`\u001e8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001f\u0010 \"\u0004\b!\u0010\"R\u001e\u0010#\u001a\u00020\u000e8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b$\u0010\u0010\"\u0004\b%\u0010\u0012R:\u0010&\u001a\u001e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u000e0\u001dj\u000e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u000e`\u001e8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b'\u0010 \"\u0004\b(\u0010\"R\u001e\u0010)\u001a\u00020\b8\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b*\u0010\n\"\u0004\b+\u0010\fR\u001e\u0010,\u001a\u00020\u00148\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b-\u0010\u0016\"\u0004\b.\u0010\u0018R\u001e\u0010/\u001a\u00020\u00148\u0016@\u0016X\u0097\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b0\u0010\u0016\"\u0004\b1\u0010\u0018\u00a8\u00066" }, d2 = { "Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateDeviceDetails;", "Lcom/lanrilor/agent/enrollmentv2/model/data/EnrollmentBaseRequestMessage;", "applicationContext", "Landroid/content/Context;", "device", "Lcom/lanrilor/agent/enrollmentv2/model/data/Device;", "(Landroid/content/Context;Lcom/lanrilor/agent/enrollmentv2/model/data/Device;)V", "assetTag", "", "getAssetTag", "()Ljava/lang/String;", "setAssetTag", "(Ljava/lang/String;)V", "defaultOwnershipId", "", "getDefaultOwnershipId", "()I", "setDefaultOwnershipId", "(I)V", "deviceDetailsAccepted", "", "getDeviceDetailsAccepted", "()Z", "setDeviceDetailsAccepted", "(Z)V", "ownerId", "getOwnerId", "setOwnerId", "ownerList", "Ljava/util/HashMap;", "Lkotlin/collections/HashMap;", "getOwnerList", "()Ljava/util/HashMap;", "setOwnerList", "(Ljava/util/HashMap;)V", "ownerSelected", "getOwnerSelected", "setOwnerSelected", "ownershipListValue", "getOwnershipListValue", "setOwnershipListValue", "ownershipValueString", "getOwnershipValueString", "setOwnershipValueString", "promptAssetTag", "getPromptAssetTag", "setPromptAssetTag", "promptDeviceOwner", "getPromptDeviceOwner", "setPromptDeviceOwner", "getEnrollmentStage", "getEnrollmentStageCommand", "validateDataImpl", "Companion", "android-for-work_release" }, k = 1, mv = { 1, 1, 16 })
public class ValidateDeviceDetailsRequest extends BaseEnrollmentRequest {
  static  {
    Companion Companion = new Companion(null);
  }
  
  @Expose
  @SerializedName("DefaultDeviceOwnershipId")
  public int defaultOwnershipId;
  
  @Expose
  @SerializedName("PromptDeviceAssetNumber")
  public boolean promptAssetTag;
  
  @Expose
  @SerializedName("PromptDeviceOwnership")
  public boolean promptDeviceOwner;
  
  @Expose
  @SerializedName("OwnerList")
  public HashMap<String, Integer> ownerList = new HashMap<String, Integer>();
  
  @Expose
  @SerializedName("OwnershipValueList")
  public HashMap<String, Integer> ownershipListValue = new HashMap<String, Integer>();
  
  public ValidateDeviceDetailsRequest(Context paramContext, Device paramDevice) {
    super(paramContext, paramDevice);
  }
  
  @Override
  public int getEnrollmentRequestType() {
    return EnrollmentEnums.EnrollmentRequestType.ValidateDeviceDetails.enrollmentRequestType;
  }
  
  // The setters below keep no value in this class.
  public void setDeviceDetailsAccepted(boolean paramBoolean) {}
  
  public int getDefaultOwnershipId() {
    return this.defaultOwnershipId;
  }
  
  public HashMap<String, Integer> getOwnerList() {
    return this.ownerList;
  }
  
  public HashMap<String, Integer> getOwnershipListValue() {
    return this.ownershipListValue;
  }
  
  public void setDefaultOwnershipId(int paramInt) {}
  
  @Override
  public String getRequestName() {
    return "validatedevicedetails";
  }
  
  public void setOwnerId(int paramInt) {}
  
  public void setAssetTag(String paramString) {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
  }
  
  public void setOwnershipValueString(String paramString) {
    Intrinsics.checkParameterIsNotNull(paramString, "<set-?>");
  }
  
  public boolean getPromptAssetTag() {
    return this.promptAssetTag;
  }
  
  public boolean getPromptDeviceOwner() {
    return this.promptDeviceOwner;
  }
  
  public static final class Companion {
    public Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
