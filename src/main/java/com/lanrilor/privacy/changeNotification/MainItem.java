package com.lanrilor.privacy.changeNotification;

import android.content.Context;
import android.os.Parcelable;

import app.privacy.changes.PrivacyViewModel;
import app.privacy.changes.PrivacyTextProvider;

import kotlin.Metadata;

import java.util.List;

@Metadata(
   bv = {1, 0, 3},
   d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\u0010\u0010\u0004\u001a\n\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u0005H&J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH&J\u0018\u0010\u000b\u001a\u00020\f2\u000e\u0010\r\u001a\n\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u0005H&\u00a8\u0006\u000e"},
   d2 = {"Lcom/lanrilor/privacy/changeNotification/MainItem;", "Landroid/os/Parcelable;", "getIdentifierString", "", "getSubItemsList", "", "Lcom/lanrilor/privacy/changeNotification/SubItem;", "makeViewModel", "Lcom/lanrilor/privacy/changeNotification/PrivacyViewModel;", "context", "Landroid/content/Context;", "setSubItemList", "", "list", "AWPrivacy_release"},
   k = 1,
   mv = {1, 1, 15}
)
public interface MainItem extends Parcelable {
   String getIdentifierString();

   List<PrivacyTextProvider> getSubItemsList();

   PrivacyViewModel makeViewModel(Context context);

   void setSubItemList(List<? extends PrivacyTextProvider> list);
}
