/*
 * Carries a list of certificate definitions across an Android Parcel. writeToParcel writes the
 * list size and then each element as a Parcelable. The nested Creator rebuilds the list by reading
 * that count and then exactly that many elements, in the same order, so the two methods must stay
 * in step. The Companion made in the static block holds no state.
 */
package com.lanrilor.migration.app.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CertificatesEntity implements Parcelable {
   public static final Parcelable.Creator CREATOR;
   /**
    * Holds the list passed to the constructor by reference, with no copy; the constructor only
    * rejects null.
    */
   public final List<CertificateDefinitionAnchorApp> certificates;

   static {
      new CertificatesEntity.Companion((DefaultConstructorMarker)null);
      CREATOR = new Creator();
   }

   public CertificatesEntity(List<? extends CertificateDefinitionAnchorApp> certificates) {
      Intrinsics.checkParameterIsNotNull(certificates, "certificates");
      this.certificates = (List<CertificateDefinitionAnchorApp>) certificates;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      // The count goes first so createFromParcel knows how many elements to read; an empty list
      // writes just 0.
      parcel.writeInt(this.certificates.size());
      Iterator iterator = this.certificates.iterator();

      while(iterator.hasNext()) {
         CertificateDefinitionAnchorApp definition = (CertificateDefinitionAnchorApp)iterator.next();
         // Each element is cast to Parcelable, so every definition must implement it or this
         // throws ClassCastException.
         parcel.writeParcelable((Parcelable)definition, flags);
      }

   }

   public static final class Creator implements android.os.Parcelable.Creator {
      @Override
      public CertificatesEntity createFromParcel(Parcel parcel) {
         Intrinsics.checkParameterIsNotNull(parcel, "in");
         // Mirrors the size written by writeToParcel: 3 means three readParcelable calls follow,
         // and 0 yields an empty list.
         int count = parcel.readInt();
         List certs = (List)(new ArrayList(count));

         for(int i = 0; i < count; ++i) {
            // This class's loader is passed so the element class can be resolved while
            // unparcelling.
            certs.add((CertificateDefinitionAnchorApp) parcel.readParcelable(CertificatesEntity.class.getClassLoader()));
         }

         return new CertificatesEntity(certs);
      }

      @Override
      public CertificatesEntity[] newArray(int size) {
         return new CertificatesEntity[size];
      }
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
