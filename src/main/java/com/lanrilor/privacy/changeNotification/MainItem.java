/*
 * Contract for a parcelable item with an identifier string and a replaceable list of sub-items,
 * which builds a view model from a context.
 */
package com.lanrilor.privacy.changeNotification;

import android.content.Context;
import android.os.Parcelable;

import app.privacy.changes.PrivacyViewModel;
import app.privacy.changes.PrivacyTextProvider;


import java.util.List;

public interface MainItem extends Parcelable {
   String getIdentifierString();

   List<PrivacyTextProvider> getSubItemsList();

   PrivacyViewModel makeViewModel(Context context);

   void setSubItemList(List<? extends PrivacyTextProvider> list);
}
