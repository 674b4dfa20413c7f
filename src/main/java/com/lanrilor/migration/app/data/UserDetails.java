package com.lanrilor.migration.app.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user's name and email address, handed to the migrating app in a bundle.
 */
public final class UserDetails implements Parcelable {
   public static final Parcelable.Creator<UserDetails> CREATOR = new Parcelable.Creator<UserDetails>() {
      @Override
      public UserDetails createFromParcel(Parcel parcel) {
         // Arguments are evaluated left to right, so the reads match the constructor's order:
         // first name, last name, email.
         return new UserDetails(parcel.readString(), parcel.readString(), parcel.readString());
      }

      @Override
      public UserDetails[] newArray(int size) {
         return new UserDetails[size];
      }
   };

   public final String firstName;
   public final String lastName;
   public final String emailAddress;

   public UserDetails(String firstName, String lastName, String emailAddress) {
      this.firstName = firstName;
      this.lastName = lastName;
      this.emailAddress = emailAddress;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // Keep the same order as the reads in CREATOR; a null field is written and read back as
      // null.
      parcel.writeString(firstName);
      parcel.writeString(lastName);
      parcel.writeString(emailAddress);
   }
}
