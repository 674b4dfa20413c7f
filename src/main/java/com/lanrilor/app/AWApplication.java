package com.lanrilor.app;

import androidx.multidex.MultiDexApplication;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u00b8\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\0\n\u0002\b\u0003\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0012\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010%\n\u0002\u0010$\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0010#\n\u0002\u0010\"\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\t\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0003\b&\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0011\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0096\u0001J\u0012\u0010\b\u001a\u00020\t2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0014J\u0015\u0010\u000e\u001a\u00020\t2\n\u0010\u000f\u001a\u00060\rj\u0002`\u0010H\u0096\u0001J'\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00130\u00122\u0006\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u00152\u0006\u0010\u0017\u001a\u00020\u0013H\u0096\u0001J\u0017\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u00130\u00122\u0006\u0010\u0019\u001a\u00020\u0015H\u0096\u0001J\u001d\u0010\u001a\u001a\u0004\u0018\u00010\u001b2\u0006\u0010\u001c\u001a\u00020\u00152\b\u0010\u001d\u001a\u0004\u0018\u00010\u001bH\u0096\u0001J;\u0010\u001e\u001a$\u0012\f\u0012\n !*\u0004\u0018\u00010 0  !*\u0010\u0012\f\u0012\n !*\u0004\u0018\u00010 0 0\"0\u001f2\u000e\u0010#\u001a\n !*\u0004\u0018\u00010$0$H\u0097\u0001J\t\u0010%\u001a\u00020&H\u0097\u0001J\t\u0010'\u001a\u00020\u0015H\u0097\u0001J\u000b\u0010(\u001a\u0004\u0018\u00010\u0015H\u0097\u0001J\u000b\u0010)\u001a\u0004\u0018\u00010\u0015H\u0097\u0001J\t\u0010*\u001a\u00020\rH\u0097\u0001J\t\u0010+\u001a\u00020,H\u0097\u0001JU\u0010-\u001a\u00020.2J\b\u0001\u0010/\u001aD\u0012\f\u0012\n !*\u0004\u0018\u00010\u00150\u0015\u0012\f\u0012\n !*\u0004\u0018\u00010\u00150\u0015\u0018\u0001 !* \u0012\f\u0012\n !*\u0004\u0018\u00010\u00150\u0015\u0012\f\u0012\n !*\u0004\u0018\u00010\u00150\u0015\u0018\u00010100H\u0097\u0001J\t\u00102\u001a\u000203H\u0097\u0001J\u0015\u00104\u001a\u0004\u0018\u0001052\b\b\u0001\u00106\u001a\u00020\u0015H\u0097\u0001J\t\u00107\u001a\u000208H\u0097\u0001J\t\u00109\u001a\u00020:H\u0097\u0001J\t\u0010;\u001a\u00020<H\u0097\u0001J\t\u0010=\u001a\u00020\u0002H\u0096\u0001J\u000b\u0010>\u001a\u0004\u0018\u00010?H\u0097\u0001J\t\u0010@\u001a\u00020AH\u0097\u0001J\u000b\u0010B\u001a\u0004\u0018\u00010CH\u0097\u0001J\t\u0010D\u001a\u00020\u0013H\u0096\u0001J\u000b\u0010E\u001a\u0004\u0018\u00010FH\u0097\u0001J\t\u0010G\u001a\u00020\u0013H\u0096\u0001J\b\u0010H\u001a\u00020IH&J\u000b\u0010J\u001a\u0004\u0018\u00010IH\u0097\u0001J\t\u0010K\u001a\u00020LH\u0096\u0001J\t\u0010M\u001a\u00020IH\u0097\u0001J\t\u0010N\u001a\u00020LH\u0097\u0001J\t\u0010O\u001a\u00020&H\u0097\u0001J\t\u0010P\u001a\u00020QH\u0097\u0001J\t\u0010R\u001a\u00020\u0015H\u0097\u0001J\t\u0010S\u001a\u00020\u0015H\u0097\u0001J\t\u0010T\u001a\u00020LH\u0096\u0001J\t\u0010U\u001a\u00020VH\u0097\u0001J\t\u0010W\u001a\u00020LH\u0096\u0001J\u0012\u0010X\u001a\u0004\u0018\u00010\u001b2\u0006\u0010\u001c\u001a\u00020\u0015H\u0016J\t\u0010Y\u001a\u00020ZH\u0097\u0001J\t\u0010[\u001a\u00020\\H\u0097\u0001J\t\u0010]\u001a\u00020^H\u0097\u0001J\t\u0010_\u001a\u00020`H\u0097\u0001J\t\u0010a\u001a\u00020bH\u0097\u0001J\u0017\u0010c\u001a\b\u0012\u0004\u0012\u00020\u00130\u00122\u0006\u0010\u0014\u001a\u00020\u0015H\u0096\u0001J\u0019\u0010d\u001a\u00020\t2\u000e\u0010e\u001a\n !*\u0004\u0018\u00010\u00150\u0015H\u0096\u0001J\t\u0010f\u001a\u00020\tH\u0096\u0001J\t\u0010g\u001a\u00020\u0013H\u0096\u0001J\t\u0010h\u001a\u00020\u0013H\u0096\u0001J\t\u0010i\u001a\u00020\u0013H\u0096\u0001J9\u0010j\u001a\u00020\t2.\b\u0001\u0010k\u001a(\u0012\f\u0012\n !*\u0004\u0018\u00010\u00150\u0015\u0018\u0001 !*\u0012\u0012\f\u0012\n !*\u0004\u0018\u00010\u00150\u0015\u0018\u00010m0lH\u0096\u0001J\u0006\u0010n\u001a\u00020\tJ\u0011\u0010n\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0096\u0001J\t\u0010o\u001a\u00020\tH\u0096\u0001JR\u0010p\u001a\u00020\t2\b\b\u0001\u0010q\u001a\u00020r28\u0010s\u001a(\u0012\f\u0012\n !*\u0004\u0018\u00010\u00150\u0015 !*\u0014\u0012\u000e\b\u0001\u0012\n !*\u0004\u0018\u00010\u00150\u0015\u0018\u00010t0t\"\n !*\u0004\u0018\u00010\u00150\u0015H\u0096\u0001\u00a2\u0006\u0002\u0010uJR\u0010v\u001a\u00020\t2\b\b\u0001\u0010q\u001a\u00020r28\u0010s\u001a(\u0012\f\u0012\n !*\u0004\u0018\u00010\u00150\u0015 !*\u0014\u0012\u000e\b\u0001\u0012\n !*\u0004\u0018\u00010\u00150\u0015\u0018\u00010t0t\"\n !*\u0004\u0018\u00010\u00150\u0015H\u0096\u0001\u00a2\u0006\u0002\u0010uJ\u001a\u0010w\u001a\u00020\t2\u0006\u0010x\u001a\u00020\u00152\b\u0010y\u001a\u0004\u0018\u00010zH&J\u001a\u0010{\u001a\u00020\t2\u0006\u0010x\u001a\u00020\u00152\b\u0010y\u001a\u0004\u0018\u00010zH&J\u0011\u0010|\u001a\u00020\t2\u0006\u0010}\u001a\u00020\u0015H\u0096\u0001J%\u0010~\u001a\u00020\t2\b\b\u0001\u0010x\u001a\u00020\u00152\u0006\u0010\u007f\u001a\u00020L2\b\u0010\u0080\u0001\u001a\u00030\u0081\u0001H\u0096\u0001J%\u0010\u0082\u0001\u001a\u00020\t2\b\b\u0001\u0010e\u001a\u00020\u00152\u000f\u0010\u0083\u0001\u001a\n !*\u0004\u0018\u00010505H\u0096\u0001J\u001c\u0010\u0084\u0001\u001a\u00020\t2\u0006\u0010\u001c\u001a\u00020\u00152\b\u0010\u0085\u0001\u001a\u00030\u0086\u0001H\u0096\u0001J\n\u0010\u0087\u0001\u001a\u00020\u0013H\u0096\u0001J\"\u0010\u0088\u0001\u001a\b\u0012\u0004\u0012\u00020\u00130\u00122\u0007\u0010\u0089\u0001\u001a\u00020\u00152\u0007\u0010\u008a\u0001\u001a\u00020\u0015H\u0096\u0001J\"\u0010\u008b\u0001\u001a\b\u0012\u0004\u0012\u00020\u00130\u00122\u0007\u0010\u0089\u0001\u001a\u00020\u00152\u0007\u0010\u008a\u0001\u001a\u00020\u0015H\u0096\u0001J\n\u0010\u008c\u0001\u001a\u00020\u0013H\u0096\u0001J\u001a\u0010\u008d\u0001\u001a\b\u0012\u0004\u0012\u00020\u00130\u00122\b\u0010\u008e\u0001\u001a\u00030\u008f\u0001H\u0096\u0001J\n\u0010\u0090\u0001\u001a\u00020\tH\u0096\u0001J\u0014\u0010\u0091\u0001\u001a\u00020\t2\b\b\u0001\u0010e\u001a\u00020\u0015H\u0096\u0001R\u0012\u0010\u0004\u001a\u00020\u0005X\u0096\u0005\u00a2\u0006\u0006\u001a\u0004\b\u0006\u0010\u0007\u00a8\u0006\u0092\u0001"}, d2 = {"Lcom/lanrilor/app/AWApplication;",
        "Landroidx/multidex/MultiDexApplication;", "Lcom/lanrilor/app/AWSDKApplication;", "()V", "copyPasteManager",
        "Lcom/lanrilor/clipboard/CopyPasteManager;", "getCopyPasteManager",
        "()Lcom/lanrilor/clipboard/CopyPasteManager;", "attachBaseContext", "", "application",
        "Landroid/app/Application;", "base", "Landroid/content/Context;", "chameleonContextCreate", "app",
        "Lcom/vmware/chameleon/AndroidContext;", "emitEvent", "Ljava/util/concurrent/Future;", "", "eventId", "",
        "eventData", "isJSON", "evaluateScript", "script", "getAWSystemService", "", "name", "systemService",
        "getAppExtraSteps", "", "Lcom/lanrilor/sdk/context/awsdkcontext/handlers/SDKBaseHandler;",
        "kotlin.jvm.PlatformType", "", "chainCallBack",
        "Lcom/lanrilor/sdk/context/awsdkcontext/SDKContextHelper$AWContextCallBack;", "getAppHmac", "",
        "getAppTextEula", "getApplicationConfigType", "getApplicationConfigVersion", "getAwAppContext",
        "getBeaconCallback", "Lcom/lanrilor/bizlib/callback/BeaconCallback;", "getBeaconEntity",
        "Lcom/lanrilor/bizlib/beacon/BeaconEntity;", "tokens", "", "", "getBrandingManager",
        "Lcom/lanrilor/login/branding/BrandingManager;", "getChannel", "Lcom/lanrilor/sdk/p2p/P2PChannel;",
        "channelIdentifer", "getCommandDefinitionFactory", "Lcom/lanrilor/bizlib/command/ICommandDefinitionFactory;",
        "getCommandProcessor", "Lcom/lanrilor/bizlib/command/chain/CommandProcessor;", "getCommandSendThread",
        "Lcom/lanrilor/bizlib/command/CommandSendThread;", "getDelegate", "getDeviceServiceUri",
        "Lcom/lanrilor/net/HttpServerConnection;", "getEscrowKeyManager",
        "Lcom/lanrilor/keymanagement/unifiedpin/escrow/EscrowKeyManger;", "getFlags",
        "Lcom/lanrilor/sdk/configuration/AppSettingFlags;", "getIsStandAloneAllowed", "getKeyManager",
        "Lcom/lanrilor/crypto/MasterKeyManager;", "getMagCertificateEnable", "getMainActivityIntent",
        "Landroid/content/Intent;", "getMainLauncherIntent", "getNightMode", "", "getNotificationActivityIntent",
        "getNotificationIcon", "getPassword", "getRepository",
        "Lcom/lanrilor/solleno/repository/CertPinRepository;", "getRequestorId", "getSDKConfigType",
        "getScheduleSdkFetchTime", "getSettingsExtension", "Lcom/lanrilor/sdk/configuration/SettingsExtension;",
        "getSettingsFetchThresholdTimeInMillis", "getSystemService", "getTokenChannel",
        "Lcom/lanrilor/keymanagement/unifiedpin/interfaces/TokenChannel;", "getTokenFactory",
        "Lcom/lanrilor/keymanagement/unifiedpin/token/TokenFactory;", "getTokenStorage",
        "Lcom/lanrilor/keymanagement/unifiedpin/token/TokenStorage;", "getUnifiedPinChangePinManager",
        "Lcom/lanrilor/keymanagement/unifiedpin/interfaces/TokenChangeChannel;", "getUnifiedPinInputManager",
        "Lcom/lanrilor/keymanagement/unifiedpin/interfaces/UnifiedPinInputManager;", "hasEvent", "initService",
        "channelIdentifier", "initializeLogger", "isAppProcess", "isGeofencingSupported", "isInputLogoBrandable",
        "onConfigurationChanged", "keySet", "", "", "onCreate", "onPostCreate", "onPreferenceError", "code",
        "Lcom/lanrilor/storage/PreferenceErrorListener$PreferenceErrorCode;", "errorMessage", "",
        "(Lcom/lanrilor/storage/PreferenceErrorListener$PreferenceErrorCode;[Ljava/lang/String;)V", "onSDKException",
        "onSSLPinningRequestFailure", "host", "serverCACert", "Ljava/security/cert/X509Certificate;",
        "onSSLPinningValidationFailure", "onSecureMessageReceived", "message", "onTLSCertificateRotationRequired",
        "certificateState", "certExpTime", "", "registerChannel", "channel", "registerFunction", "factory",
        "Lcom/vmware/chameleon/function/FunctionFactory;", "requiresSDKSettings", "setResourcePathMapping", "prefix",
        "path", "setStoragePathMapping", "shouldRegisterForSSO", "startChameleonContext", "config",
        "Lcom/vmware/chameleon/Configuration;", "stopChameleonContext", "unRegisterChannel", "AWFramework_release"}, k = 1, mv = {1,
        1, 16})
public abstract class AWApplication extends MultiDexApplication implements SessionContract {
    // Every SDK call of this application is forwarded to this delegate
    public final FrameworkMarker delegate = new FrameworkMarker();
    
    public Object set(java.lang.String name, java.lang.Object systemService) {
        return delegate.set(name, systemService);
    }
    
    public void attachApplication(android.app.Application application) {
        delegate.attachApplication(application);
    }
    
    @java.lang.Override()
    public void onEntry(@androidx.annotation.NonNull()
    java.lang.String host, int port, long serverCACert) {
        delegate.onEntry(host, port, serverCACert);
    }
    
    @java.lang.Override()
    public void onKeysChanged(@androidx.annotation.Nullable()
    java.util.Set<java.lang.String> keySet) {
        delegate.onKeysChanged(keySet);
    }
    
    @java.lang.Override()
    public boolean isSessionValid() {
        return delegate.isSessionValid();
    }
    
    @java.lang.Override()
    public void attachBaseContext(android.content.Context base) {
        super.attachBaseContext(base);
        attachApplication(this);
    }
    
    @java.lang.Override()
    public void clearSession() {
        delegate.clearSession();
    }
    
    public void initApplication(android.app.Application application) {
        delegate.initApplication(application);
    }
    
    @java.lang.Override()
    public void chameleonContextCreate(android.content.Context app) {
        delegate.chameleonContextCreate(app);
    }
    
    @java.lang.Override()
    public com.lanrilor.clipboard.CopyPasteManager getCopyPasteManager() {
        return delegate.getCopyPasteManager();
    }
    
    @java.lang.Override()
    public java.util.concurrent.Future<java.lang.Boolean> emitEvent(java.lang.String eventId, java.lang.String eventData, boolean isJSON) {
        return delegate.emitEvent(eventId, eventData, isJSON);
    }
    
    @java.lang.Override()
    public java.util.concurrent.Future<java.lang.Boolean> evaluateScript(java.lang.String script) {
        return delegate.evaluateScript(script);
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public java.util.List<com.lanrilor.sdk.context.awsdkcontext.handlers.SDKBaseHandler> getAppExtraSteps(com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper.AWContextCallBack chainCallBack) {
        return delegate.getAppExtraSteps(chainCallBack);
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public byte[] getAppHmac() {
        return delegate.getAppHmac();
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public java.lang.String getAppTextEula() {
        return delegate.getAppTextEula();
    }
    
    @androidx.annotation.Nullable()
    @java.lang.Override()
    public java.lang.String getApplicationConfigType() {
        return delegate.getApplicationConfigType();
    }
    
    @androidx.annotation.Nullable()
    @java.lang.Override()
    public java.lang.String getApplicationConfigVersion() {
        return delegate.getApplicationConfigVersion();
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public android.content.Context getAwAppContext() {
        return delegate.getAwAppContext();
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public app.command.contract.BeaconCallback getBeaconCallback() {
        return delegate.getBeaconCallback();
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public app.beacon3.BeaconEntity getBeaconEntity(@androidx.annotation.Nullable()
    java.util.Map<java.lang.String, java.lang.String> tokens) {
        return delegate.getBeaconEntity(tokens);
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public app.branding.BrandingManager getBrandingManager() {
        return delegate.getBrandingManager();
    }
    
    @androidx.annotation.Nullable()
    @java.lang.Override()
    public app.p2p.P2PChannel getChannel(@androidx.annotation.NonNull()
    java.lang.String channelIdentifer) {
        return delegate.getChannel(channelIdentifer);
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public com.lanrilor.bizlib.command.ICommandDefinitionFactory getCommandDefinitionFactory() {
        return delegate.getCommandDefinitionFactory();
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public com.lanrilor.bizlib.command.chain.CommandProcessor getCommandProcessor() {
        return delegate.getCommandProcessor();
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public app.command.sync.CommandSendThread getCommandSendThread() {
        return delegate.getCommandSendThread();
    }
    
    @androidx.annotation.Nullable()
    @java.lang.Override()
    public com.lanrilor.net.HttpServerConnection getDeviceServiceUri() {
        return delegate.getDeviceServiceUri();
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyManger getEscrowKeyManager() {
        return delegate.getEscrowKeyManager();
    }
    
    @androidx.annotation.Nullable()
    @java.lang.Override()
    public com.lanrilor.sdk.configuration.AppSettingFlags getFlags() {
        return delegate.getFlags();
    }
    
    @java.lang.Override()
    public boolean getIsStandAloneAllowed() {
        return delegate.getIsStandAloneAllowed();
    }
    
    @androidx.annotation.Nullable()
    @java.lang.Override()
    public com.lanrilor.crypto.MasterKeyManager getKeyManager() {
        return delegate.getKeyManager();
    }
    
    @androidx.annotation.Nullable()
    @java.lang.Override()
    public android.content.Intent getMainLauncherIntent() {
        return delegate.getMainLauncherIntent();
    }
    
    @java.lang.Override()
    public int getNightMode() {
        return delegate.getNightMode();
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public android.content.Intent getNotificationActivityIntent() {
        return delegate.getNotificationActivityIntent();
    }
    
    @androidx.annotation.DrawableRes()
    @java.lang.Override()
    public int getNotificationIcon() {
        return delegate.getNotificationIcon();
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public byte[] getPassword() {
        return delegate.getPassword();
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public d.a.i.store.CertPinRepository getRepository() {
        return delegate.getRepository();
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public java.lang.String getRequestorId() {
        return delegate.getRequestorId();
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public java.lang.String getSDKConfigType() {
        return delegate.getSDKConfigType();
    }
    
    @java.lang.Override()
    public int getScheduleSdkFetchTime() {
        return delegate.getScheduleSdkFetchTime();
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public com.lanrilor.sdk.configuration.SettingsExtension getSettingsExtension() {
        return delegate.getSettingsExtension();
    }
    
    @java.lang.Override()
    public int getSettingsFetchThresholdTimeInMillis() {
        return delegate.getSettingsFetchThresholdTimeInMillis();
    }
    
    @java.lang.Override()
    public java.lang.Object getSystemService(java.lang.String name) {
        return set(name, super.getSystemService(name));
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public app.auth.channel.TokenChannel getTokenChannel() {
        return delegate.getTokenChannel();
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public app.auth.token.TokenFactory getTokenFactory() {
        return delegate.getTokenFactory();
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public com.lanrilor.keymanagement.unifiedpin.token.TokenStorage getTokenStorage() {
        return delegate.getTokenStorage();
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public com.lanrilor.keymanagement.unifiedpin.interfaces.TokenChangeChannel getUnifiedPinChangePinManager() {
        return delegate.getUnifiedPinChangePinManager();
    }
    
    @androidx.annotation.NonNull()
    @java.lang.Override()
    public app.auth.channel.UnifiedPinInputManager getUnifiedPinInputManager() {
        return delegate.getUnifiedPinInputManager();
    }
    
    @java.lang.Override()
    public java.util.concurrent.Future<java.lang.Boolean> hasEvent(java.lang.String eventId) {
        return delegate.hasEvent(eventId);
    }
    
    @java.lang.Override()
    public void initService(java.lang.String channelIdentifier) {
        delegate.initService(channelIdentifier);
    }
    
    @java.lang.Override()
    public boolean isInputLogoBrandable() {
        return delegate.isInputLogoBrandable();
    }
    
    @java.lang.Override()
    public final void onCreate() {
        super.onCreate();
        initApplication(this);
    }
    
    @java.lang.Override()
    public void onPreferenceError(@androidx.annotation.NonNull()
    com.lanrilor.storage.PreferenceErrorListener.PreferenceErrorCode code, java.lang.String... errorMessage) {
        delegate.onPreferenceError(code, errorMessage);
    }
    
    @java.lang.Override()
    public void onSDKException(@androidx.annotation.NonNull()
    com.lanrilor.storage.PreferenceErrorListener.PreferenceErrorCode code, java.lang.String... errorMessage) {
        delegate.onSDKException(code, errorMessage);
    }
    
    @java.lang.Override()
    public void onSecureMessageReceived(java.lang.String message) {
        delegate.onSecureMessageReceived(message);
    }
    
    @java.lang.Override()
    public void registerChannel(@androidx.annotation.NonNull()
    java.lang.String channelIdentifier, app.p2p.P2PChannel channel) {
        delegate.registerChannel(channelIdentifier, channel);
    }
    
    @java.lang.Override()
    public void registerFunction(java.lang.String name, com.vmware.chameleon.function.FunctionFactory factory) {
        delegate.registerFunction(name, factory);
    }
    
    @java.lang.Override()
    public boolean requiresSDKSettings() {
        return delegate.requiresSDKSettings();
    }
    
    @java.lang.Override()
    public java.util.concurrent.Future<java.lang.Boolean> setResourcePathMapping(java.lang.String prefix, java.lang.String path) {
        return delegate.setResourcePathMapping(prefix, path);
    }
    
    @java.lang.Override()
    public java.util.concurrent.Future<java.lang.Boolean> setStoragePathMapping(java.lang.String prefix, java.lang.String path) {
        return delegate.setStoragePathMapping(prefix, path);
    }
    
    @java.lang.Override()
    public boolean shouldRegisterForSSO() {
        return delegate.shouldRegisterForSSO();
    }
    
    @java.lang.Override()
    public java.util.concurrent.Future<java.lang.Boolean> startChameleonContext(com.vmware.chameleon.Configuration config) {
        return delegate.startChameleonContext(config);
    }
    
    @java.lang.Override()
    public void stopChameleonContext() throws java.lang.InterruptedException, java.util.concurrent.ExecutionException {
        delegate.stopChameleonContext();
    }
    
    @java.lang.Override()
    public void unRegisterChannel(@androidx.annotation.NonNull()
    java.lang.String channelIdentifier) {
        delegate.unRegisterChannel(channelIdentifier);
    }
}
