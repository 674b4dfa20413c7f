/*
 * Carries a method description (a name, a type, and parallel arrays of parameter names and types)
 * across a Parcel. writeToParcel writes the four fields in a fixed order, and CREATOR reads them
 * back in that same order, so the two must change together.
 */
package com.lanrilor.sdk.aidl.oem;

import android.os.Parcel;
import android.os.Parcelable;

public class OEMMethod implements Parcelable {

  public static final String[] EMPTY_STRINGS = new String[0];
  public String name;
  public String type;
  public String[] paramNames = EMPTY_STRINGS;
  public String[] paramTypes = EMPTY_STRINGS;

  public static final Parcelable.Creator<OEMMethod> CREATOR =
      new Parcelable.Creator<OEMMethod>() {
        @Override
        public OEMMethod createFromParcel(Parcel in) {
          OEMMethod result = new OEMMethod();
          result.name = in.readString();
          result.type = in.readString();
          result.paramNames = in.createStringArray();
          result.paramTypes = in.createStringArray();
          return result;
        }

        @Override
        public OEMMethod[] newArray(int size) {
          return new OEMMethod[size];
        }
      };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    // A null type or parameter array is written as empty, so after a round trip these fields come
    // back non-null, while a null name stays null.
    dest.writeString(type != null ? type : "");
    dest.writeStringArray(paramNames != null ? paramNames : EMPTY_STRINGS);
    dest.writeStringArray(paramTypes != null ? paramTypes : EMPTY_STRINGS);
  }
}
