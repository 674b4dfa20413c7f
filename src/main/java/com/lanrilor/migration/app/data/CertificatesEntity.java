package com.lanrilor.migration.app.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Metadata(
        bv = {1, 0, 3},
        d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0007\u0018\0 \u000f2\u00020\u0001:\u0001\u000fB\u0013\u0012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u00a2\u0006\u0002\u0010\u0005J\t\u0010\b\u001a\u00020\tH\u00d6\u0001J\u0019\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\tH\u00d6\u0001R\u0017\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\u0010"},
        d2 = {"Lcom/lanrilor/migration/app/data/CertificatesEntity;", "Landroid/os/Parcelable;", "certificates", "", "Lcom/lanrilor/bizlib/model/CertificateDefinitionAnchorApp;", "(Ljava/util/List;)V", "getCertificates", "()Ljava/util/List;", "describeContents", "", "writeToParcel", "", "parcel", "Landroid/os/Parcel;", "flags", "Companion", "android-for-work_release"},
        k = 1,
        mv = {1, 1, 16}
)
public final class CertificatesEntity implements Parcelable {
   public static final Parcelable.Creator CREATOR;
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
      parcel.writeInt(this.certificates.size());
      Iterator iterator = this.certificates.iterator();

      while(iterator.hasNext()) {
         CertificateDefinitionAnchorApp definition = (CertificateDefinitionAnchorApp)iterator.next();
         parcel.writeParcelable((Parcelable)definition, flags);
      }

   }

   public static final class Creator implements android.os.Parcelable.Creator {
      @Override
      public CertificatesEntity createFromParcel(Parcel parcel) {
         Intrinsics.checkParameterIsNotNull(parcel, "in");
         int count = parcel.readInt();
         List certs = (List)(new ArrayList(count));

         for(int i = 0; i < count; ++i) {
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
