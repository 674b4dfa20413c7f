package com.google.android.apps.work.dpcsupport;

import static com.google.android.apps.work.dpcsupport.Constants.TAG;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;

import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A helper class to query the installed authenticator types.
 *
 * <p>Authenticator types represent the account types of third party accounts installed on a device.
 *
 */
public class AuthenticatorTypesGetter {
  /** Reads the given string attribute, resolving it from the resources if it is a reference. */
  public static String getResourceStringValue(
      Resources res, AttributeSet set, int resourceAttribute) {
    // Only the single requested attribute is fetched, so index 0 of the TypedArray is always that
    // attribute.
    TypedArray a = res.obtainAttributes(set, new int[] {resourceAttribute});
    try {
      CharSequence label = null;
      final TypedValue tv = a.peekValue(0);
      // Non-string values such as integers or booleans yield null rather than a coerced string.
      if (tv != null && tv.type == TypedValue.TYPE_STRING) {
        // A nonzero resource id means the attribute is a reference like @string/x, so it is
        // resolved against the package's own resources rather than taken literally.
        if (tv.resourceId != 0) {
          label = res.getString(tv.resourceId);
        } else {
          label = tv.string;
        }
      }
      return label != null ? label.toString() : null;
    } finally {
      // The TypedArray is recycled even when resolution throws; it must not be used after this.
      a.recycle();
    }
  }

  /**
   * Parse and return the first account type passed in the given XML definition.
   *
   * <p>Use XmlResourceParser and advance it until the first account type element is found
   */
  public static String parseAccountType(
      PackageManager pm, XmlResourceParser parser, String packageName)
      throws IOException, XmlPullParserException, PackageManager.NameNotFoundException {
    AttributeSet attributes;
    int type;
    // Only the first account-authenticator element counts; later ones in the same file are
    // ignored.
    while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
      if (type == XmlPullParser.START_TAG && parser.getName().equals("account-authenticator")) {
        attributes = Xml.asAttributeSet(parser);
        // Resources come from the authenticator's package, not this app, so references in its
        // metadata resolve against that package.
        Resources res = pm.getResourcesForApplication(packageName);
        String authenticatorType =
            getResourceStringValue(res, attributes, android.R.attr.accountType);
        return authenticatorType;
      }
    }
    // Reaching the end of the document without the element yields null, which the caller stores as
    // a map key.
    return null;
  }

  /**
   * Returns a map from the installed account authenticator types to the packages providing them.
   */
  @WorkerThread
  public Map<String, String> getAuthenticatorTypeToPackageNameMap(Context context) {
    PackageManager packageManager = context.getPackageManager();
    List<ResolveInfo> services =
        packageManager.queryIntentServices(
            new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT),
            PackageManager.GET_META_DATA);
    // A null result is treated as a query failure and gives an empty map, not null.
    if (services == null) {
      Log.e(TAG, "Unable to query authenticator types");
      return Collections.emptyMap();
    }

    Map<String, String> authenticatorTypeToPackage = new HashMap<String, String>();
    // When two packages declare the same account type, the later service in query order overwrites
    // the earlier entry.
    for (ResolveInfo resolveInfo : services) {
      XmlResourceParser parser =
          resolveInfo.serviceInfo.loadXmlMetaData(
              packageManager, AccountManager.AUTHENTICATOR_META_DATA_NAME);
      // Services without authenticator metadata are skipped silently.
      if (parser != null) {
        try {
          String packageName = resolveInfo.serviceInfo.packageName;
          String authenticatorType = parseAccountType(packageManager, parser, packageName);
          authenticatorTypeToPackage.put(authenticatorType, packageName);
        } catch (IOException | XmlPullParserException e) {
          Log.e(TAG, "Unable to parse authenticator type", e);
        } catch (PackageManager.NameNotFoundException e) {
          Log.e(TAG, "Application does not exist", e);
        }
      }
    }
    return authenticatorTypeToPackage;
  }
}
