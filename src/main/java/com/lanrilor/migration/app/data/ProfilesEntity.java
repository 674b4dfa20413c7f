package com.lanrilor.migration.app.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent's profiles, each as its JSON text, handed to the migrating app in a bundle.
 */
public final class ProfilesEntity implements Parcelable {
   public static final Parcelable.Creator<ProfilesEntity> CREATOR = new Parcelable.Creator<ProfilesEntity>() {
      @Override
      public ProfilesEntity createFromParcel(Parcel parcel) {
         List<String> profiles = new ArrayList<>();
         // readStringList fills the list passed in, so it must start empty and mutable; the order
         // of the items is kept.
         parcel.readStringList(profiles);
         return new ProfilesEntity(profiles);
      }

      @Override
      public ProfilesEntity[] newArray(int size) {
         return new ProfilesEntity[size];
      }
   };

   public final List<String> profiles;

   public ProfilesEntity(List<String> profiles) {
      // Keeps the list it is given, not a copy, so later changes by the caller show here.
      this.profiles = profiles;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeStringList(profiles);
   }
}
