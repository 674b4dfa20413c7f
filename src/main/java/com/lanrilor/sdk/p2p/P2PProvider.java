package com.lanrilor.sdk.p2p;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.auth.channel.UnifiedPinProvider;
import app.pbe.DefaultTokenChangeChannel;
import app.pbe.DefaultTokenChannel;
import app.util2.Reporter;
import app.p2p.ChannelRegistry2;
import app.p2p.CommonIdChannel;
import app.p2p.CopyPasteChannel;
import app.p2p.CredentialChannel;
import app.p2p.EnterpriseWipeChannel;
import app.p2p.HmacP2PChannel;
import app.p2p.IaCertificateIdentifierChannel;
import app.p2p.P2PChannel;
import app.p2p.P2PUtils;
import app.p2p.ServerDetailsChannel;
import app.p2p.ServiceSecurity;
import app.p2p.ValidateCredentialChannel;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * p2p feature is to move data around channels between applications
 * On the local P2P communication it uses this {@link P2PProvider} for communication through content
 * uri
 *
 */

public class P2PProvider extends ContentProvider {

   /**
    * Static and shared by every instance, and filled only in onCreate. Until then every match
    * returns NO_MATCH (-1), which checkPermission reports as an unknown uri.
    */
   public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
   /**
    * Pool size for each push or pull batch, never below 6. For example, 2 processors give 6
    * threads and 8 processors give 8.
    */
   public static final int threadPoolSize = Runtime.getRuntime().availableProcessors() < 4 ? 6 : Runtime.getRuntime().availableProcessors();
   /**
    * Set in onCreate to the host package name plus ".p2p", so it stays null until the provider has
    * been created.
    */
   public static String authority = null;
   /**
    * Builds p2p content provider uri based on target packageName and source channel
    *
    * @param packageName to send data
    * @param channel     that holds data to be sent
    * @return content provider uri for the channel
    */
   public static Uri buildUri(String packageName, @NonNull P2PChannel channel) {
      // A null channel returns a null uri instead of building one.
      if (channel == null) {
         return null;
      }
      Uri uri = Uri.parse("content://" + packageName + ".p2p/" + channel.getName());
      return uri;
   }

   // queries the member's provider and hands non-empty results to the channel
   public static Callable<Void> createPullTask(final Context context, final String currentPakageName,
                                                final P2PChannel p2PChannel, final String[] keys) {
      // The callable does the whole query on the executor thread that runs it and returns null
      // only to satisfy Void.
      return new Callable<Void>() {
         @Override
         public Void call() {
            Reporter.info("Channel", "pull data from : " + currentPakageName);
            Uri uri = buildUri(currentPakageName, p2PChannel);
            // The channel id travels as the selection. The receiving provider's checkPermission
            // refuses the query unless it equals the id of its own channel for that path.
            String selection = p2PChannel.getId();
            String sortOrder = null;
            // The keys become selectionArgs. In this provider's query, non-null keys lead to
            // waitForResponseWithKeys and null keys lead to waitForToken.
            Cursor cursor = context.getContentResolver().query(uri, null, selection, keys, sortOrder);
            try {
               // The data is read from the cursor's extras, not from its rows. A null cursor,
               // which is what a refused query returns here, or missing extras skips delivery.
               if (cursor != null && cursor.getExtras() != null) {
                  // moveToFirst must also succeed, so a cursor with no rows is ignored even when
                  // it carries extras.
                  if (cursor.moveToFirst()) {
                     Bundle bundle = cursor.getExtras();
                     if (!P2PUtils.isBundleEmpty(bundle)) {
                        // The source component carries only the remote package with an empty class
                        // name, and the third argument matches the one update passes when it
                        // delivers incoming data.
                        p2PChannel.sendData(
                              new ComponentName(currentPakageName, ""), bundle, 2);
                     }
                  }
               }
            } finally {
               // Runs even if sendData throws, so the remote cursor is always released.
               if (cursor != null) {
                  cursor.close();
               }
            }
            return null;
         }
      };
   }

   // sends the data to every other supported member through its provider's update
   public static void pushData(final Context context, Bundle data, final P2PChannel channel, final List<String> members) {
      // A null bundle returns before any conversion or thread pool is created.
      if (data == null) {
         return;
      }
      // Converted once, and the same ContentValues object is captured by every submitted task.
      final ContentValues contentValues = P2PUtils.bundleToContentValues(data);
      // Each call builds its own pool, which is never reused across calls.
      ExecutorService threadPool = Executors.newFixedThreadPool(threadPoolSize);
      for (String packageName : members) {
         // Skips this app's own package and any package the channel does not support, so each
         // remaining member gets exactly one update.
         if (!packageName.equals(context.getPackageName()) && channel.isPackageSupported(context, packageName)) {
            final String currentPackageName = packageName;
            threadPool.submit(new Runnable() {
               @Override
               public void run() {
                  Reporter.info("Channel", " push data to: " + currentPackageName);
                  Uri uri = buildUri(currentPackageName, channel);
                  // The channel id goes as the selection so that the target's checkPermission
                  // accepts the call.
                  context.getContentResolver().update(uri, contentValues, channel.getId(), new String[]{"2"});
               }
            });
         }
      }
      // shutdown lets queued tasks finish but does not wait for them, so pushData returns before
      // the updates complete.
      threadPool.shutdown();
   }

   // pulls data from every other supported member
   public static void pullData(final Context context, final P2PChannel channel, final List<String> members, final String[] keys) {
      // Like pushData, each call creates a separate pool.
      ExecutorService threadPool = Executors.newFixedThreadPool(threadPoolSize);
      for (int i = 0; i < members.size(); i++) {
         String currentPakageName = members.get(i);
         // Uses the same filter as pushData: not this app's package, and supported by the channel.
         if (!currentPakageName.equals(context.getPackageName()) && channel.isPackageSupported(context, members.get(i))) {
            threadPool.submit(createPullTask(context, currentPakageName, channel, keys));
         }
      }
      // The pulls run in the background after this returns, and each result reaches the channel
      // through sendData inside the task.
      threadPool.shutdown();
   }

   /**
    * channels are registered using unique int for each registered channels per process
    * eg.,
    * uriMatcher.addURI("com.customapplication.p2p", "AnalyticsCommonIDChannel", 10000);
    * uriMatcher.addURI("com.customapplication.p2p", "CopyPasteChannel", 10001);
    * for callbacks we use registered unique int corresponding to  the channel
    *
    * @param uriMatch is the unique int per channel
    * @return the channel registered for this match within the process, or null
    */
   public P2PChannel getChannel(int uriMatch) {
      // The codes must agree with the ones registered in onCreate. For example, a uri ending in
      // /HmacP2PChannel matches 10005 and resolves through HmacP2PChannel.getHost. Any other code,
      // including NO_MATCH, returns null.
      switch (uriMatch) {
         case 10000:
            return P2PUtils.getChannel(this.getContext(), CommonIdChannel.getChannelId());
         case 10001:
            return P2PUtils.getChannel(this.getContext(), CopyPasteChannel.buildChannelId(this.getContext().getApplicationContext()));
         case 10002:
            return P2PUtils.getChannel(this.getContext(), ServerDetailsChannel.getChannelId());
         case 10003:
            return P2PUtils.getChannel(this.getContext(), DefaultTokenChangeChannel.buildChannelId(this.getContext().getApplicationContext()));
         case 10004:
            return P2PUtils.getChannel(this.getContext(), DefaultTokenChannel.buildChannelId(this.getContext().getApplicationContext()));
         case 10005:
            return P2PUtils.getChannel(this.getContext(), HmacP2PChannel.getHost(this.getContext().getApplicationContext()));
         case 10006:
            return P2PUtils.getChannel(this.getContext(), ValidateCredentialChannel.getValidateChannelId(this.getContext().getApplicationContext()));
         case 10007:
            return P2PUtils.getChannel(this.getContext(), EnterpriseWipeChannel.buildChannelId(this.getContext().getApplicationContext()));
         case 10008:
            return P2PUtils.getChannel(this.getContext(), IaCertificateIdentifierChannel.buildId(this.getContext().getApplicationContext()));
         case 10009:
            return P2PUtils.getChannel(this.getContext(), CredentialChannel.buildChannelId(this.getContext().getApplicationContext()));
         default:
            return null;
      }
   }

   /**
    * @param context context used to resolve the caller
    * @return return source package from the context
    */
   public String getSourcePackage(Context context) {
      // The package resolved here is checked by checkPermission and also becomes the source
      // component when update forwards data.
      return ServiceSecurity.getCallingPackageName(context);
   }

   @VisibleForTesting
   public boolean checkPermission(@NonNull Uri uri, String selection, String callingPakage) {
      // Holds the reason for a refusal so it can be logged once at the end.
      String errMessage = null;
      final int uriMatch = uriMatcher.match(uri);
      // NO_MATCH is -1, so any uri not registered in onCreate falls to the unknown-uri branch.
      if (uriMatch >= 0) {
         P2PChannel channel = getChannel(uriMatch);
         if (channel == null) {
            errMessage = "Channel " + selection + " is not found: " + uriMatch;
         } else if (selection != null && selection.equals(channel.getId())) {
            if (ServiceSecurity.checkPermission(callingPakage, getContext())) {
               return true;
            } else {
               errMessage = "Query is not permitted :" + callingPakage;
            }
         } else {
            errMessage = "Channel is not match: " + selection + " : " + channel.getId();
         }
      } else {
         errMessage = "P2P provider unknown uri";
      }
      if (errMessage != null) {
         Reporter.info("Channel", errMessage);
      }
      // Every refusal ends here with false; only the permitted branch returns true early.
      return false;
   }

   /**
    * A locked channel does not cause a refusal. The application, cast to ChannelRegistry2, is
    * asked to initService for that channel id and processing continues. The five token and
    * credential channel types are then allowed only when shouldRegisterForSSO returns true, and
    * every other channel type is allowed.
    */
   public final boolean isChannelReady(P2PChannel p2pChannel) {
      boolean allow;
      if (p2pChannel.isLocked()) {
         Reporter.info("Channel", "initialize sdk for channel " + p2pChannel.getName());
         ((ChannelRegistry2) this.getContext().getApplicationContext()).initService(p2pChannel.getId());
      }

      allow = true;
      if (p2pChannel instanceof DefaultTokenChannel ||
            p2pChannel instanceof DefaultTokenChangeChannel || p2pChannel instanceof ValidateCredentialChannel
            || p2pChannel instanceof IaCertificateIdentifierChannel || p2pChannel instanceof CredentialChannel) {
         allow = ((ChannelRegistry2) this.getContext()).shouldRegisterForSSO();
      }
      return allow;
   }


   /**
    * Inserts are not supported: nothing is stored and null is returned.
    */
   @Override
   @Nullable
   public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
      return null;
   }

   /**
    * Deletes are not supported and always report zero rows.
    */
   @Override
   public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
      return 0;
   }


   /**
    * No MIME type is reported for any uri.
    */
   @Override
   @Nullable
   public String getType(@NonNull Uri uri) {
      return null;
   }

   /**
    * Must run before query or update can match anything, because it fills the static uriMatcher
    * and sets the authority from this app's package.
    */
   @Override
   public boolean onCreate() {
      authority = getContext().getPackageName() + ".p2p";
      uriMatcher.addURI(authority, "AnalyticsCommonIDChannel", 10000);
      uriMatcher.addURI(authority, "CopyPasteChannel", 10001);
      uriMatcher.addURI(authority, "ServerDetailsP2PChannel", 10002);
      uriMatcher.addURI(authority, "DefaultTokenChangeChannel", 10003);
      uriMatcher.addURI(authority, "DefaultTokenChannel", 10004);
      uriMatcher.addURI(authority, "HmacP2PChannel", 10005);
      uriMatcher.addURI(authority, "ValidateCredentialP2PChannel", 10006);
      uriMatcher.addURI(authority, "EnterpriseWipeChannel", 10007);
      uriMatcher.addURI(authority, "IACertificateIdentifierChannel", 10008);
      uriMatcher.addURI(authority, "CredentialChannel", 10009);
      return true;
   }

   @Nullable
   @Override
   public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs,
                       @Nullable String sortOrder) {
      Cursor cursor;
      // A refused caller gets a null cursor, which is the case createPullTask skips.
      if (!checkPermission(uri, selection, getSourcePackage(getContext()))) {
         return null;
      }
      Reporter.info("Channel", "query start");
      cursor = null;
      int uriMatch = uriMatcher.match(uri);
      P2PChannel p2pChannel = getChannel(uriMatch);
      // The cursor stays null when the code maps to no channel or the channel is not ready.
      if (p2pChannel != null && isChannelReady(p2pChannel)) {
         try {
            Bundle connectionInfo;
            // Either way the wait is bounded at two seconds; the keys come from the caller's
            // selectionArgs.
            if (selectionArgs != null) {
               connectionInfo = getChannel(uriMatch).waitForResponseWithKeys(2, TimeUnit.SECONDS, selectionArgs);
            } else {
               connectionInfo = getChannel(uriMatch).waitForToken(2, TimeUnit.SECONDS);
            }
            cursor = P2PUtils.bundleToCursor(connectionInfo);
            // Applies only to a DefaultTokenChannel queried without a projection. It marks the
            // local token storage as shared, then blanks rs1 when ep1_mk is empty or absent, the
            // same rule P2PService.mergeData applies before sending to another package.
            if (projection == null && p2pChannel instanceof DefaultTokenChannel) {
               UnifiedPinProvider unifiedPinProvider = (UnifiedPinProvider) getContext().getApplicationContext();
               unifiedPinProvider.getTokenFactory().getStorage().setDataShared(true);
               if (connectionInfo.containsKey("rs1") && TextUtils.isEmpty(connectionInfo.getString("ep1_mk"))) {
                  connectionInfo.putString("rs1", "");
               }
            }
         } catch (InterruptedException e) {
            // On interruption the cursor stays null, so the caller receives nothing.
            Reporter.error("Channel", "local data fetch interrupted: ", e);
         }
      }

      return cursor;
   }

   @Override
   public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
      P2PChannel channel;
      Bundle data;
      // Resolved once so the same package is both permission-checked and named as the data source.
      String callingPackageName = getSourcePackage(getContext());
      if (!checkPermission(uri, selection, callingPackageName)) {
         return 0;
      }
      channel = getChannel(uriMatcher.match(uri));
      Reporter.info("Channel", "update " + callingPackageName);
      // Data is delivered only when the channel exists and passes isChannelReady; otherwise the
      // call is a silent no-op.
      if (channel != null && isChannelReady(channel)) {
         data = P2PUtils.contentValuesToBundle(contentValues);
         channel.sendData(new ComponentName(callingPackageName, ""), data, 2);
      }
      // Always returns 0, whether or not data was delivered, so the caller cannot tell if it was
      // accepted.
      return 0;
   }
}
