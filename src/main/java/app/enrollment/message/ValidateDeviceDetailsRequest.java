package app.enrollment.message;

import android.content.Context;

import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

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
  
  public ValidateDeviceDetailsRequest(Context context, Device device) {
    super(context, device);
  }
  
  @Override
  public int getEnrollmentRequestType() {
    return EnrollmentEnums.EnrollmentRequestType.ValidateDeviceDetails.enrollmentRequestType;
  }
  
  // The setters below keep no value in this class.
  public void setDeviceDetailsAccepted(boolean deviceDetailsAccepted) {}
  
  public int getDefaultOwnershipId() {
    return this.defaultOwnershipId;
  }
  
  public HashMap<String, Integer> getOwnerList() {
    return this.ownerList;
  }
  
  public HashMap<String, Integer> getOwnershipListValue() {
    return this.ownershipListValue;
  }
  
  public void setDefaultOwnershipId(int defaultOwnershipId) {}
  
  @Override
  public String getRequestName() {
    return "validatedevicedetails";
  }
  
  public void setOwnerId(int ownerId) {}
  
  public void setAssetTag(String assetTag) {
    Intrinsics.checkParameterIsNotNull(assetTag, "<set-?>");
  }
  
  public void setOwnershipValueString(String ownershipValueString) {
    Intrinsics.checkParameterIsNotNull(ownershipValueString, "<set-?>");
  }
  
  public boolean getPromptAssetTag() {
    return this.promptAssetTag;
  }
  
  public boolean getPromptDeviceOwner() {
    return this.promptDeviceOwner;
  }

  public void setPromptDeviceOwner(boolean promptDeviceOwner) {
    this.promptDeviceOwner = promptDeviceOwner;
  }
  
  public static final class Companion {
    public Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
