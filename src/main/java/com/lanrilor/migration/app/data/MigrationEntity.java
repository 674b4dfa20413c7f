package com.lanrilor.migration.app.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The enrollment that the migrating app takes over: the device's console (server URL, environment,
 * console version), its user and UID, and the profile's password, domain, servers and EAP identity.
 */
public final class MigrationEntity implements Parcelable {
   public static final Parcelable.Creator<MigrationEntity> CREATOR = new Parcelable.Creator<MigrationEntity>() {
      @Override
      public MigrationEntity createFromParcel(Parcel parcel) {
         // Reads the ten strings in the order writeToParcel writes them, and the constructor takes
         // them in that same order. Reordering a field, a write or a parameter swaps values
         // without any error.
         return new MigrationEntity(parcel.readString(), parcel.readString(), parcel.readString(),
                 parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                 parcel.readString(), parcel.readString(), parcel.readString());
      }

      @Override
      public MigrationEntity[] newArray(int size) {
         return new MigrationEntity[size];
      }
   };

   public final String password;
   public final String deviceUid;
   public final String serverUrl;
   public final String environment;
   public final String username;
   public final String consoleVersion;
   public final String domain;
   public final String primaryServer;
   public final String eapIdentity;
   public final String secondaryServer;

   public MigrationEntity(String password, String deviceUid, String serverUrl, String environment, String username,
                          String consoleVersion, String domain, String primaryServer, String eapIdentity,
                          String secondaryServer) {
      this.password = password;
      this.deviceUid = deviceUid;
      this.serverUrl = serverUrl;
      this.environment = environment;
      this.username = username;
      this.consoleVersion = consoleVersion;
      this.domain = domain;
      this.primaryServer = primaryServer;
      this.eapIdentity = eapIdentity;
      this.secondaryServer = secondaryServer;
   }

   @Override
   public int describeContents() {
      // No file descriptors travel in this parcel, so no content flags.
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // This order is the parcel layout: password first, secondaryServer last. A new field must be
      // written here and read in CREATOR at the same position.
      parcel.writeString(password);
      parcel.writeString(deviceUid);
      parcel.writeString(serverUrl);
      parcel.writeString(environment);
      parcel.writeString(username);
      parcel.writeString(consoleVersion);
      parcel.writeString(domain);
      parcel.writeString(primaryServer);
      parcel.writeString(eapIdentity);
      parcel.writeString(secondaryServer);
   }
}
