package com.lanrilor.signaturevalidation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import app.util2.SignatureUtils;
import app.util2.ByteArrayUtils;
import app.appwrapper2.KnownAppPackages;
import app.feedback.provider.ContentFlagReader;
import app.sdk.trust.TrustedKeys;
import app.sdk.trust.AppLifecycleDelegate;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

import app.codec2.StringDecoder2;

import java.security.PublicKey;
import java.util.Arrays;
import java.util.List;

public final class PackageSignatureCheckUtility {

    public static final PackageSignatureCheckUtility INSTANCE;

    public static String ALLOW_LIST_APP_TABLE_NAME;

    public static String MANAGED_APP_TABLE_NAME;

    static {
        MANAGED_APP_TABLE_NAME = "";
        ALLOW_LIST_APP_TABLE_NAME = "";
        MANAGED_APP_TABLE_NAME = StringDecoder2.decodeTableInterned("", '\u0087', '\u00ef', '\u0000');
        ALLOW_LIST_APP_TABLE_NAME = StringDecoder2.decodeTableInterned("", '\u00a3', '\u0083', '\u0001');
        INSTANCE = new PackageSignatureCheckUtility();
        // The table names are decoded a second time with other keys; these final values are the ones used.
        MANAGED_APP_TABLE_NAME = StringDecoder2.decodeTableInterned("", '\r', '\u00cb', '\u0003');
        ALLOW_LIST_APP_TABLE_NAME = StringDecoder2.decodeTableInterned("", 'm', 'z', '\u0003');
    }

    public static final boolean isLanriLorApp(String packageName, PackageManager packageManager) {
        Intrinsics.checkParameterIsNotNull((Object) packageName, StringDecoder2.decodeInterned("", 'c', '\u0005'));
        Intrinsics.checkParameterIsNotNull((Object) packageManager, StringDecoder2.decodeInterned("", '\b', '\u0001'));
        byte[] packageSignature = SignatureUtils.getPackageSignature(packageName, packageManager);
        if (packageSignature != null) {
            String encodeToString = Base64.encodeToString(packageSignature, Base64.NO_WRAP);
            List<String> list = AppLifecycleDelegate.REGISTRY.getLanriLorSignatures().get(encodeToString);
            if (list != null) {
                return list.contains(packageName);
            }
        }
        return false;
    }

    public final boolean isThirdPartyInternalManagedApp(String packageName, Context context) {
        Intrinsics.checkParameterIsNotNull((Object) packageName, StringDecoder2.decodeTableInterned("", '\u000f', 'Ã', '\u0002'));
        Intrinsics.checkParameterIsNotNull((Object) context, StringDecoder2.decodeInterned("", 'Ê', '\u0003'));
        return ContentFlagReader.INSTANCE.queryFlag(packageName, context, MANAGED_APP_TABLE_NAME);
    }

    public final boolean isThirdPartyAllowListedApp(String packageName, Context context) {
        Intrinsics.checkParameterIsNotNull((Object) packageName, StringDecoder2.decodeInterned("", 'A', '\u0001'));
        Intrinsics.checkParameterIsNotNull((Object) context, StringDecoder2.decodeInterned("", '\u00d9', '\u0001'));
        return ContentFlagReader.INSTANCE.queryFlag(packageName, context, ALLOW_LIST_APP_TABLE_NAME);
    }

    public final boolean isLanriLorImplicitTrustedApp(String packageName, PackageManager packageManager) {
        Intrinsics.checkParameterIsNotNull((Object) packageName, StringDecoder2.decodeInterned("", '\u0090', '\u0003'));
        Intrinsics.checkParameterIsNotNull((Object) packageManager, StringDecoder2.decodeInterned("", '\u00c6', '\u0004'));
        return isLanriLorApp(packageName, packageManager) || isNonVMwareSDKImplicitTrustedApp(packageName, packageManager);
    }

    public final boolean isNonVMwareSDKImplicitTrustedApp(String packageName, PackageManager packageManager) {
        Intrinsics.checkParameterIsNotNull((Object) packageName, StringDecoder2.decodeInterned("", 'é', '\u0001'));
        Intrinsics.checkParameterIsNotNull((Object) packageManager, StringDecoder2.decodeInterned("", '0', '\u0002'));
        byte[] packageSignature = SignatureUtils.getPackageSignature(packageName, packageManager);
        return packageSignature != null && AppLifecycleDelegate.REGISTRY.getImplicitTrustedSignatures().contains(Base64.encodeToString(packageSignature, Base64.NO_WRAP));
    }

    public final boolean isThirdPartySDKListedApp(String packageName, PackageManager packageManager) {
        Intrinsics.checkParameterIsNotNull((Object) packageName, StringDecoder2.decodeInterned("", '\u00ad', '\u0002'));
        Intrinsics.checkParameterIsNotNull((Object) packageManager, StringDecoder2.decodeInterned("", '=', '\u0001'));
        byte[] packageSignature = SignatureUtils.getPackageSignature(packageName, packageManager);
        return packageSignature != null && AppLifecycleDelegate.REGISTRY.getThirdPartySignatures().contains(Base64.encodeToString(packageSignature, Base64.NO_WRAP));
    }

    public final boolean isLanriLorImplicitTrustedSignature(byte[] signature) {
        if (ByteArrayUtils.isAllZero(signature)) {
            return false;
        }
        String encodeToString = Base64.encodeToString(signature, Base64.NO_WRAP);
        return AppLifecycleDelegate.REGISTRY.getLanriLorSignatures().containsKey(encodeToString) || AppLifecycleDelegate.REGISTRY.getImplicitTrustedSignatures().contains(encodeToString);
    }

    public final boolean isThirdPartySDKListedSignature(byte[] signature) {
        return !ByteArrayUtils.isAllZero(signature) && AppLifecycleDelegate.REGISTRY.getThirdPartySignatures().contains(Base64.encodeToString(signature, Base64.NO_WRAP));
    }

    public final boolean keysMatch(byte[] packageSignatureCert, String publicKey) {
        PublicKey parsePublicKey = SignatureUtils.parsePublicKey(packageSignatureCert);
        if (parsePublicKey == null) {
            return false;
        }
        PublicKey expectedKey = SignatureUtils.parsePublicKey(Base64.decode(publicKey, Base64.DEFAULT));
        if (expectedKey == null) {
            return false;
        }
        return Arrays.equals(expectedKey.getEncoded(), parsePublicKey.getEncoded());
    }

    public final boolean comparePackageSignature(String packageName, PackageManager packageManager, String publicKey) {
        Intrinsics.checkParameterIsNotNull((Object) packageName, StringDecoder2.decodeTableInterned("", '\u0006', '\u001b', '\u0003'));
        Intrinsics.checkParameterIsNotNull((Object) packageManager, StringDecoder2.decodeInterned("", 'Q', '\u0002'));
        Intrinsics.checkParameterIsNotNull((Object) publicKey, StringDecoder2.decodeTableInterned("", 'M', '\u007f', '\u0001'));
        try {
            return keysMatch(SignatureUtils.getPackageSignature(packageName, packageManager), publicKey);
        } catch (Exception e2) {
            throw e2;
        }
    }

    public final boolean isAnchorAppValid$AWFramework_release(String packageName, Context context) {
        Intrinsics.checkParameterIsNotNull((Object) packageName, StringDecoder2.decodeTableInterned("", '\u00df', '\u00c0', '\u0001'));
        Intrinsics.checkParameterIsNotNull((Object) context, StringDecoder2.decodeInterned("", '\u00d3', '\u0000'));
        try {
            Signature[] signatureArr = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            Intrinsics.checkExpressionValueIsNotNull((Object) signatureArr, StringDecoder2.decodeTableInterned("", '\u00ad', '\u00e0', '\u0003'));
            String[] appPackageNames = KnownAppPackages.APP_PACKAGE_NAMES;
            Intrinsics.checkExpressionValueIsNotNull((Object) appPackageNames, StringDecoder2.decodeInterned("", '\u00bf', '\u0003'));
            if (!ArraysKt.contains(appPackageNames, packageName)) {
                return false;
            }
            Signature signature = signatureArr != null ? signatureArr[0] : null;
            if (signature == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return SignatureUtils.hasMatchingKey(signature.toByteArray(), TrustedKeys.TRUSTED_KEY);
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }
}
