/*
 * Static helpers that turn a WifiConfig profile into platform Wi-Fi settings: proxy, enterprise
 * EAP credentials and certificates, and quoting of SSIDs and WEP keys. Proxy setup picks one of
 * three paths by API level and owner mode, the older two through platform members reached by
 * reflection. Enterprise setup runs configureEnterpriseSecurity, which fills cipher and protocol
 * sets and then calls buildEnterpriseConfig; that picks alias-only, single-CA or CA-chain
 * certificate handling. canConfigureWifi gates a profile on the configurer's policy and then on
 * submitWifiProfile, which applies any required proxy as JSON.
 */
package app.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.ProxyInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.utility.WEPKeyType;

import app.agent.settings.ProxyConfig;
import app.storage.ProfileDbProvider;
import app.db2.ProfileDbAdapter;
import app.migration.CertificateProfileGroup;
import app.profile.WifiConfig;
import app.profile2.ProfileGroup;
import app.util2.Logger2;
import app.util2.StringUtils2;
import app.wifi.WifiConnector;
import app.wifi.policy.WifiConfigurer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("deprecation")
public class WifiUtility {

    private static final String TAG = "WifiUtility";

    /**
     * Returns the id of the first configured network whose SSID equals the trimmed argument
     * ignoring case, or -1 when none matches or the platform returns no list; the stored SSID is
     * compared as stored, so the argument must use the same form, including any surrounding
     * quotes. wifiSSID must not be null.
     */
    public static int findNetworkIdBySsid(WifiManager wifiManager, String wifiSSID) {
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        if (list != null) {
            for (WifiConfiguration i : list) {
                if (i.SSID.equalsIgnoreCase(wifiSSID.trim())) {
                    return i.networkId;
                }
            }
        }
        return -1;
    }

    /**
     * Picks the proxy path: the public ProxyInfo API on Oreo or later in an owner mode, reflection
     * on IpConfiguration from Lollipop up to before P, LinkProperties reflection below Lollipop,
     * and nothing on P or later without an owner mode. Every exception, the reflective ones
     * included, is logged and swallowed, so a failed proxy never stops the caller's Wi-Fi setup.
     */
    public static void configureWifiProxy(WifiConfiguration wifiConfiguration, WifiConfig wifiConfig) {
        try {
            Logger2.info(TAG, "configureWifiProxy() ");

            if(isProxySupported()){
                Logger2.info(TAG, "configureWifiProxy() configureWifiProxyGalreZoV26");
                configureWifiProxyGalreZoV26(wifiConfiguration, wifiConfig);
            }
            else if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Logger2.info(TAG, "configureWifiProxy() configureWifiProxyV21AndAbove");
                    configureProxyReflective(wifiConfiguration, wifiConfig);
                } else {
                    Logger2.info(TAG, "configureWifiProxy() configureProxyBelowV21 ");
                    configureLegacyLinkProxy(wifiConfiguration, wifiConfig);
                }
            }
            else{
                Logger2.verbose(TAG, "proxy configuration is not supported.");
            }

        } catch (Exception e) {
            Logger2.error(TAG, "Exception in configuring Wifi proxy", e);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void configureWifiProxyGalreZoV26(WifiConfiguration wifiConfiguration, WifiConfig wifiConfig) {
        // A non-blank address wins over a PAC URL; when neither is set the null ProxyInfo is
        // passed to setHttpProxy, so no proxy is set.
        ProxyInfo wifiProxyInfo = null;
        if (!StringUtils2.isBlank(wifiConfig.proxyAddress)) {
            Logger2.info(TAG, "configureWifiProxyGalreZoV26() direct proxy");
            if (StringUtils2.isBlank(wifiConfig.proxyBypass)) {
                Logger2.info(TAG, "configureWifiProxyGalreZoV26() address: "
                        + wifiConfig.proxyAddress + " port " + wifiConfig.proxyPort + " exclusionList IS EMPTY.");
                wifiProxyInfo = ProxyInfo.buildDirectProxy(wifiConfig.proxyAddress, wifiConfig.proxyPort);
            }
            else {
                Logger2.info(TAG, "configureWifiProxyGalreZoV26() address: "
                        + wifiConfig.proxyAddress + " port " + wifiConfig.proxyPort + " exclusionList "
                        + wifiConfig.proxyBypass);
                // Bypass entries are split on commas and stripped of surrounding whitespace, e.g.
                // a.com, b.org becomes the list a.com and b.org.
                wifiProxyInfo = ProxyInfo.buildDirectProxy(wifiConfig.proxyAddress,
                        wifiConfig.proxyPort,
                        Arrays.asList(StringUtils.stripAll(wifiConfig.proxyBypass.split(","))));
            }
        }
        else if (!StringUtils2.isBlank(wifiConfig.proxyPacUrl)) {
            Logger2.info(TAG, "configureWifiProxyGalreZoV26() setting proxyPacUrl: "+ wifiConfig.proxyPacUrl);
            wifiProxyInfo = ProxyInfo.buildPacProxy(Uri.parse(wifiConfig.proxyPacUrl));
        }
        Logger2.info(TAG, "configureWifiProxyGalreZoV26() setHttpProxy ");
        wifiConfiguration.setHttpProxy(wifiProxyInfo);
    }



    /**
     * Sets the proxy through WifiConfiguration's non-public setHttpProxy and setProxySettings,
     * found by reflection; the ProxySettings enum type is read from the type of IpConfiguration's
     * public proxySettings field, and its constants are looked up by name. Reflection failures
     * propagate to configureWifiProxy, which logs them.
     */
    @SuppressWarnings("rawtypes")
    public static void configureProxyReflective( WifiConfiguration wifiConfiguration,
                                         WifiConfig wifiConfig)
            throws ClassNotFoundException, NoSuchMethodException,
            NoSuchFieldException, InstantiationException, IllegalAccessException,
            InvocationTargetException {

        Class proxyPropertiesClass = Class.forName("android.net.ProxyInfo");
        Class[] setHttpProxyParams = new Class[1];
        setHttpProxyParams[0] = proxyPropertiesClass;
        Class wifiConfigurationClass = Class.forName("android.net.wifi.WifiConfiguration");
        Method setHttpProxy = wifiConfigurationClass.getDeclaredMethod("setHttpProxy",setHttpProxyParams);
        setHttpProxy.setAccessible(true);

        Class ipConfigurationClass = Class.forName("android.net.IpConfiguration");
        Field f = ipConfigurationClass.getField("proxySettings");
        Class proxySettingsType = f.getType();
        Method setProxySettingsM=wifiConfigurationClass.getDeclaredMethod("setProxySettings",proxySettingsType);
        setProxySettingsM.setAccessible(true);

        Object x[]=new Object[1];
        Object y[]=new Object[1];
        // An address gives ProxyInfo(host, port, exclusion string) with STATIC, a PAC URL gives
        // ProxyInfo(url) with PAC, neither gives null with NONE; the bypass list is passed as one
        // string, blank becoming empty.
        if ((wifiConfig.proxyAddress != null) && (!wifiConfig.proxyAddress.isEmpty())){
            Constructor newProxyInfo = proxyPropertiesClass.getConstructor(String.class,int.class,String.class);

            Object proxyBypass = (wifiConfig.proxyBypass != null && !wifiConfig.proxyBypass.isEmpty()) ?
                    (wifiConfig.proxyBypass) : ("");

            x[0]=newProxyInfo.newInstance(wifiConfig.proxyAddress, wifiConfig.proxyPort, proxyBypass);
            y[0]=Enum.valueOf(proxySettingsType, "STATIC");
        }
        else if(!TextUtils.isEmpty(wifiConfig.proxyPacUrl)){
            Constructor newProxyInfo = proxyPropertiesClass.getConstructor(String.class);
            x[0]=newProxyInfo.newInstance(wifiConfig.proxyPacUrl);
            y[0]=Enum.valueOf(proxySettingsType, "PAC");
        }
        else{
            x[0]=null;
            y[0]=Enum.valueOf(proxySettingsType, "NONE");
        }

        // Each Object array holds the single argument for its reflective invoke; the proxy object
        // is applied before the mode.
        setHttpProxy.invoke(wifiConfiguration,x);
        setProxySettingsM.invoke(wifiConfiguration,y);

    }

    /**
     * Drops the first and last characters (the quotes of a quoted key) and classifies the rest: 5,
     * 13 or 29 ASCII characters give ASCII, 10, 26 or 58 hex digits give HEX, anything else falls
     * back to ASCII. Example: the quoted key 0123456789 leaves ten characters, which fail the
     * ASCII lengths and match ten hex digits, so HEX. A non-null key shorter than two characters
     * makes substring throw.
     */
    public static WEPKeyType parseWepKeyType(String pwd) {
        if (pwd == null) {
            Logger2.error(TAG, "Null WEP Key");
            return WEPKeyType.WEPKEY_INVALID;
        }
        String len = pwd.substring(1, pwd.length() - 1);
        String asciiRegExp = "^[\\x00-\\x7F]{5}$|^[\\x00-\\x7F]{13}$|^[\\x00-\\x7F]{29}$";
        String hexRegExp = "^[A-Fa-f0-9]{10}$|^[A-Fa-f0-9]{26}$|^[A-Fa-f0-9]{58}$";
        if (len.matches(asciiRegExp)) {
            return WEPKeyType.WEPKEY_ASCII;
        } else if (len.matches(hexRegExp)) {
            return WEPKeyType.WEPKEY_HEX;
        } else {
            return WEPKeyType.WEPKEY_ASCII;
        }
    }

    /**
     * Returns the highest priority among configured networks, never below 0. Wi-Fi is switched on
     * if needed and the thread then sleeps five seconds on every call before reading the list; if
     * that sleep is interrupted the loop never runs and 0 is returned. A null list also yields 0.
     */
    public static int getMaxPriority(WifiManager wifiManager) {
        int priority = 0;

        try {
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            Thread.sleep(5000); //need this wait...
            List<WifiConfiguration> configuredNetworksList = wifiManager.getConfiguredNetworks();
            if(configuredNetworksList != null){
                for (WifiConfiguration wifinet: configuredNetworksList) {
                    if (wifinet.priority > priority) {
                        priority = wifinet.priority;
                    }
                }
            }
        } catch (InterruptedException e) {
            Logger2.error(TAG, "Exception in getting maximum priority", e);
        }
        return priority;
    }

    /**
     * Reads a public field, inherited ones included, by name; a non-public or absent field raises
     * NoSuchFieldException.
     */
    public static Object getFieldValue(Object localObject, String paramString)
            throws SecurityException, NoSuchFieldException,
            IllegalArgumentException, IllegalAccessException {
        Class<?> localClass = localObject.getClass();
        Field localField = localClass.getField(paramString);
        return localField.get(localObject);
    }

    /**
     * Used from Android N on: gathers every CA certificate from the client certificate's chain
     * plus the separate CA profile and sets them together with setCaCertificates. Both lookups go
     * by the stored profile uuid; the alias strings only need to be non-blank to enable their
     * branch.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static void configureCertificates(WifiEnterpriseConfig eap,WifiConfig wifiConfig) {
        ProfileDbAdapter db = ProfileDbProvider.getProfileDbAdapter();
        ArrayList<X509Certificate> caCerts = new ArrayList<X509Certificate>();

        //Loop through all certificate configs, and set up client certs and ca certs chain
        if( wifiConfig.enterpriseClientCert !=null && wifiConfig.enterpriseClientCert.trim().length() > 0) {
            if( wifiConfig.certificateUuid !=null && wifiConfig.certificateUuid.length()> 0){
                ProfileGroup profile = db.getProfile(wifiConfig.certificateUuid);
                if(profile instanceof CertificateProfileGroup){
                    // Only a CertificateProfileGroup is used; any other profile type or a missing
                    // key entry skips both the client certificate and its chain.
                    KeyStore.PrivateKeyEntry pke = CertificateProfileGroup.getPrivateKeyEntry((CertificateProfileGroup) profile);
                    if(pke != null){
                        X509Certificate x509 = CertificateProfileGroup.toX509Certificate(pke.getCertificate());
                        PrivateKey privateKey = pke.getPrivateKey();
                        if (privateKey == null || x509 == null) {
                            Logger2.error(TAG, "could not set client certificate privateKey=" + (privateKey != null ? "<set>" : "null") + ", x509=" + x509);
                        } else {
                            eap.setClientKeyEntry(privateKey, x509);
                        }

                        // getBasicConstraints returns -1 for a non-CA certificate, so the leaf is
                        // filtered out and only CA certificates are kept; entries whose type is
                        // not X.509 are ignored.
                        for(Certificate cert : pke.getCertificateChain()){
                            if (cert.getType().equals("X.509")){
                                X509Certificate x509Cert = CertificateProfileGroup.toX509Certificate(cert);
                                if( x509Cert.getBasicConstraints() >-1){ //will be true if it's a CA cert
                                    caCerts.add( x509Cert);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (wifiConfig.enterpriseCaCert !=null && wifiConfig.enterpriseCaCert.trim().length() > 0){
            if (wifiConfig.caCertificateUuid !=null && wifiConfig.caCertificateUuid.length()> 0){
                ProfileGroup profile = db.getProfile(wifiConfig.caCertificateUuid);
                if(profile instanceof CertificateProfileGroup ){
                    X509Certificate x509Cert = CertificateProfileGroup.getX509Certificate((CertificateProfileGroup)profile);
                    // The CA profile's certificate is added only when it is itself a CA, the same
                    // test as for the chain.
                    if(x509Cert !=null && x509Cert.getBasicConstraints() > -1){
                        caCerts.add(x509Cert);
                    }
                }
            }
        }


        try {
        // Nothing is set when no CA certificate was found; an IllegalArgumentException from
        // setCaCertificates is logged, not rethrown.
        if( caCerts.size()>0) {
            eap.setCaCertificates( caCerts.toArray( new X509Certificate[caCerts.size()]));
        }
        }catch (IllegalArgumentException e){
            Logger2.error(TAG, "Part of the certificate chain was not a CA certificate", e);
        }
    }

    /**
     * Used when keys cannot be installed silently: finds setCaCertificateAlias and
     * setClientCertificateAlias among the public methods by name and passes the raw alias strings,
     * so on a platform lacking either method that alias is simply not set. Class, invocation and
     * access failures are logged.
     */
    public static void setCertificateAliases(WifiEnterpriseConfig eap,WifiConfig wifiConfig) {
        try {
            Class enterpriseClass = Class.forName("android.net.wifi.WifiEnterpriseConfig");
            Method[] methods = enterpriseClass.getMethods();
            for( Method method : methods){
                if( method.getName().equals("setCaCertificateAlias")){
                    method.invoke(eap, wifiConfig.enterpriseCaCert);
                }
                if( method.getName().equals("setClientCertificateAlias")){
                    method.invoke(eap, wifiConfig.enterpriseClientCert);
                }
            }

        } catch (ClassNotFoundException e) {
            Logger2.error(TAG, "Unable to find class to set cert name", e);
        } catch (InvocationTargetException e) {
            Logger2.error(TAG, "Failed to invoke method to set cert alias", e);
        } catch (IllegalAccessException e) {
            Logger2.error(TAG, "Not allowed to set certificate alias", e);
        }
    }

    /**
     * Sets a public enum-typed field to the constant named by paramString1, with the field named
     * by paramString2, e.g. setEnumField(config, "STATIC", "proxySettings"); an unknown constant
     * name makes Enum.valueOf throw IllegalArgumentException.
     */
    public static void setEnumField(Object localObject, String paramString1,
                                    String paramString2) throws SecurityException,
            NoSuchFieldException, IllegalArgumentException,
            IllegalAccessException {
        Class<?> localClass = localObject.getClass();
        Field localField = localClass.getField(paramString2);
        Class localClass1 = localField.getType();
        Enum localEnum = Enum.valueOf(localClass1, paramString1);
        localField.set(localObject, localEnum);
    }

    public static void setProxySettings(String setting, WifiConfiguration target)
            throws SecurityException, IllegalArgumentException,
            NoSuchFieldException, IllegalAccessException {
        setEnumField(target, setting, "proxySettings");
    }


    /**
     * True only on Oreo or later when AfwUtils.isAnyOwnerMode also reports true; it selects the
     * public ProxyInfo path in configureWifiProxy.
     */
    public static boolean isProxySupported(){
        return UiUtils.isAndroidOreoOrLater() && AfwUtils.isAnyOwnerMode();
    }
    /***
     * this method will be called for legacy android prior to V21
     * @param wifiConfig
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     * @throws InstantiationException
     * @throws InvocationTargetException
     */
    public static boolean configureLegacyLinkProxy(WifiConfiguration wifiConfig, WifiConfig config)
            throws NoSuchFieldException, IllegalAccessException,
            ClassNotFoundException, NoSuchMethodException,
            InstantiationException, InvocationTargetException {

        // Returns true without changing anything when the configuration has no linkProperties
        // value, and false after setting a proxy; configureWifiProxy ignores the result. PAC URLs
        // are not handled on this path: with no address, a null ProxyProperties is installed and
        // proxySettings is set to NONE.
        Object linkProperties = getFieldValue(wifiConfig, "linkProperties");
        if (linkProperties == null) {
            return true;
        }
        Class laClass = Class.forName("android.net.ProxyProperties");
        Class[] wArgs = new Class[1];
        wArgs[0] = laClass;
        Class lpClass = Class.forName("android.net.LinkProperties");
        Method setHttpProxy = lpClass.getDeclaredMethod("setHttpProxy", wArgs);
        setHttpProxy.setAccessible(true);

        if ((config.proxyAddress != null) && (!config.proxyAddress.isEmpty())) {
            Constructor newProxyInfo = laClass.getConstructor(String.class,
                    int.class, String.class);

            Object proxyBypass = (config.proxyBypass != null && !config.proxyBypass
                    .isEmpty()) ? (config.proxyBypass) : ("");
            // The bypass list is passed as a single string, blank becoming empty, and
            // proxySettings is then set to STATIC through setEnumField.
            setHttpProxy.invoke(linkProperties, newProxyInfo.newInstance(
                    config.proxyAddress, config.proxyPort, proxyBypass));

            setProxySettings("STATIC", wifiConfig);
        } else {
            setHttpProxy.invoke(linkProperties, new Object[]{null});
            setProxySettings("NONE", wifiConfig);
        }

        return false;
    }

    /***
     * read the wlan mac address file to get the mac address
     * If file can not be read or any error reading okay to return sent in
     *                   empty value
     *
     * @param wifiMacAddress
     * @return
     */
    public static String getWlanMacAddress(String wifiMacAddress) {
        // Falls back to the passed-in value below Android M, when the file is unreadable, when
        // reading throws, or when the file is empty and readLine returns null; otherwise the
        // file's first line is returned.
        String wlanMacAddress = null;
        // from Android 6.0 on, read the file for the kernel wlan device
        // /sys/class/net/wlan0/address
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return wifiMacAddress;
        }
        File wlanmacadd = new File("/sys/class/net/wlan0/address");
        if (wlanmacadd.canRead() == false) {
            Logger2.info(TAG, "wlan mac address file can't be read returning ");
            return wifiMacAddress;
        }
        try {
            FileReader fstream = new FileReader(wlanmacadd);
            BufferedReader in = new BufferedReader(fstream);
            wlanMacAddress = in.readLine();
            in.close();
            fstream.close();
        } catch (FileNotFoundException e) {
            Logger2.error(TAG, "File not found exception for wifi mac address", e);
        } catch (IOException e) {
            Logger2.error(TAG, "IO exception for wifi mac address", e);
        }
        if (wlanMacAddress != null) {
            wifiMacAddress = wlanMacAddress;
        }
        return wifiMacAddress;

    }

    /***
     * Get phase 2 method enum value
     *
     * @param setting
     * @return
     */
    @SuppressLint("InlinedApi")
    public static int phase2MethodId(String setting) {
        // Matching ignores case but not surrounding spaces, so " pap" maps to NONE, as does any
        // unknown name; setting must not be null.
        if (setting.equalsIgnoreCase("gtc")) {
            return WifiEnterpriseConfig.Phase2.GTC;
        }
        else if (setting.equalsIgnoreCase("mschap")) {
            return WifiEnterpriseConfig.Phase2.MSCHAP;
        }
        else if (setting.equalsIgnoreCase("mschapv2")) {
            return WifiEnterpriseConfig.Phase2.MSCHAPV2;
        }
        else if (setting.equalsIgnoreCase("pap")) {
            return WifiEnterpriseConfig.Phase2.PAP;
        }
        return WifiEnterpriseConfig.Phase2.NONE;
    }

    /**
     * Returns false at once when auto-connect is off; otherwise && makes submitWifiProfile, which
     * may apply a proxy, run only after isConfigurationAllowed accepts the profile.
     */
    public static boolean canConfigureWifi(final WifiConfig wifiConfig) {
        final WifiConfigurer configurer = AfwApp.getAppContext().getClient().getWifiConfigurer();
        if (!configurer.isAutoConnectEnabled()) {
            return false;
        }
        return configurer.isConfigurationAllowed(wifiConfig) && submitWifiProfile(wifiConfig);
    }

    /**
     * Removes one pair of quotes and re-adds them, so Home with or without quotes becomes quoted
     * Home; exactly 64 hex characters, the raw key form, are returned bare. The removal drops the
     * first quote found and the last character. Null yields null.
     */
    public static String quoteWifiString(String string) {
        if (string == null) return null;

        if (string.contains("\"")) {
            string = string.replaceFirst("\"", "");
            string = string.substring(0, string.length() - 1);
        }

        // Do not quote hex only strings (64 characters, 0-9A-F)
        if (!string.matches("[0-9A-Fa-f]{64}")) {
            return "\"" + string + "\"";
        }

        return string;
    }

    /**
     * For HEX the quotes are stripped, e.g. quoted 0123456789 gives 0123456789; for ASCII the
     * original quoted string is returned. pwd must have at least two characters, even for ASCII,
     * because the strip runs first and substring would throw.
     */
    public static String unquoteWepKey(String pwd, WEPKeyType keyType) {
        String newKey = null;
        newKey = pwd.substring(1, pwd.length() - 1); // strip the surrounding quotes
        if (keyType.equals(WEPKeyType.WEPKEY_ASCII)) {
            newKey = pwd;
        }

        return newKey;
    }


    // proxyState: 0 = none, -1 or 1 = manual proxy, 2 = PAC url
    public static boolean requiresProxy(WifiConfig wifiConfig) {
        return wifiConfig.proxyState != 0 && (wifiConfig.proxyState == -1 || wifiConfig.proxyState == 1) && !StringUtils2.isBlank(wifiConfig.proxyAddress) && wifiConfig.proxyPort > 0 ||
                wifiConfig.proxyState == 2 && !StringUtils2.isBlank(wifiConfig.proxyPacUrl);
    }



    /**
     * Sets the CA certificate and the client key entry from the stored certificate profiles.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void configureKeysAndCerts(WifiEnterpriseConfig eap, WifiConfig wifiConfig) {
        // Used below Android N when keys can be installed: sets the single CA profile certificate
        // with no basic-constraints test, and builds the client key entry from the profile's own
        // private key and certificate, so no chain is added.
        ProfileDbAdapter db = ProfileDbProvider.getProfileDbAdapter();

        if (wifiConfig.enterpriseCaCert != null && wifiConfig.enterpriseCaCert.trim().length() > 0) {
            if (wifiConfig.caCertificateUuid != null && wifiConfig.caCertificateUuid.length() > 0) {
                ProfileGroup profile = db.getProfile(wifiConfig.caCertificateUuid);
                if (profile instanceof CertificateProfileGroup) {
                    X509Certificate x509Cert = CertificateProfileGroup.getX509Certificate((CertificateProfileGroup) profile);
                    if (x509Cert != null) {
                        eap.setCaCertificate(x509Cert);
                    }
                }
            }
        }

        if (wifiConfig.enterpriseClientCert != null && wifiConfig.enterpriseClientCert.trim().length() > 0) {
            if (wifiConfig.certificateUuid != null && wifiConfig.certificateUuid.length() > 0) {
                ProfileGroup profile = db.getProfile(wifiConfig.certificateUuid);
                if (profile instanceof CertificateProfileGroup) {
                    CertificateProfileGroup certProfile = (CertificateProfileGroup) profile;
                    PrivateKey privateKey = CertificateProfileGroup.getPrivateKey(certProfile);
                    X509Certificate x509 = CertificateProfileGroup.getX509Certificate(certProfile);
                    if (privateKey == null || x509 == null) {
                        Logger2.error(TAG, "could not set client certificate privateKey=" + (privateKey != null ? "<set>" : "null") + ", x509=" + x509);
                    } else {
                        eap.setClientKeyEntry(privateKey, x509);
                    }
                }
            }
        }
    }

    /**
     * Builds the enterprise (EAP) configuration of a WPA2-Enterprise network.
     */
    @TargetApi(18)
    public static WifiEnterpriseConfig buildEnterpriseConfig(WifiConnector server, WifiConfig wifiConfig) {
        WifiEnterpriseConfig eap = new WifiEnterpriseConfig();

        // Each string is applied only when non-blank, but as given, untrimmed; the EAP and phase-2
        // names go through eapMethodId and phase2MethodId, where unknown names become NONE.
        if (wifiConfig.enterpriseEap != null && wifiConfig.enterpriseEap.trim().length() > 0) {
            eap.setEapMethod(eapMethodId(wifiConfig.enterpriseEap));
        }

        if (wifiConfig.enterprisePhase2 != null && wifiConfig.enterprisePhase2.trim().length() > 0) {
            eap.setPhase2Method(phase2MethodId(wifiConfig.enterprisePhase2));
        }

        if (wifiConfig.enterpriseAnonIdent != null && wifiConfig.enterpriseAnonIdent.trim().length() > 0) {
            eap.setAnonymousIdentity(wifiConfig.enterpriseAnonIdent);
        }

        if (wifiConfig.enterpriseIdentity != null && wifiConfig.enterpriseIdentity.trim().length() > 0) {
            eap.setIdentity(wifiConfig.enterpriseIdentity);
        }

        if (wifiConfig.enterprisePassword != null && wifiConfig.enterprisePassword.trim().length() > 0) {
            eap.setPassword(wifiConfig.enterprisePassword);
        }

        // Certificate handling is exclusive: alias names only when silent install is limited, else
        // configureKeysAndCerts below N, else configureCertificates from N on.
        if (server.isSilentInstallLimited()) { //Auto install of keys is not supported, so set certificate alias names
            setCertificateAliases(eap, wifiConfig); //set only the alias names for the ca and client certs
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            configureKeysAndCerts(eap,wifiConfig);
        } else {
            configureCertificates(eap,wifiConfig);
        }
        return eap;
    }

    @SuppressLint("InlinedApi")
    public static int eapMethodId(String setting) {
        // Case-insensitive mapping of peap, pwd, tls and ttls; any other name returns NONE, and a
        // null setting throws.
        if (setting.equalsIgnoreCase("peap")) {
            return WifiEnterpriseConfig.Eap.PEAP;
        } else if (setting.equalsIgnoreCase("pwd")) {
            return WifiEnterpriseConfig.Eap.PWD;
        } else if (setting.equalsIgnoreCase("tls")) {
            return WifiEnterpriseConfig.Eap.TLS;
        } else if (setting.equalsIgnoreCase((("ttls")))) {
            return WifiEnterpriseConfig.Eap.TTLS;
        }

        return WifiEnterpriseConfig.Eap.NONE;
    }

    /**
     * Add configurations for an enterprise network
     *
     * @param server
     * @param config
     * @param wifiConfig
     */
    @SuppressWarnings("deprecation")
    public static void configureEnterpriseSecurity(WifiConnector server, WifiConfiguration config, WifiConfig wifiConfig) {
        // Each set is cleared before being filled, so bits from an earlier configuration do not
        // remain; the result allows WPA-EAP and 802.1X key management, CCMP, TKIP, WEP40 and
        // WEP104 group ciphers, CCMP and TKIP pairwise ciphers, and the RSN and WPA protocols.
        config.allowedKeyManagement.clear();
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
        config.allowedGroupCiphers.clear();
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        config.allowedPairwiseCiphers.clear();
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        config.allowedProtocols.clear();
        config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

        // A failure while building the enterprise part is only logged, leaving the cipher sets
        // applied and enterpriseConfig as it was.
        try {
            config.enterpriseConfig = (buildEnterpriseConfig(server, wifiConfig));
        } catch (Exception e) {
            Logger2.error(TAG, "There was an error in adding the enterprise parameters through reflection.", e);
        }
    }

    /**
     * Persist wifi configuration on the device
     * @param wifiConfig
     * @return
     */
    public static boolean submitWifiProfile(WifiConfig wifiConfig) {
        // Returns true without doing anything when requiresProxy is false; otherwise the proxy is
        // built with its flag argument true, and the result of the configurer's applyProxyConfig
        // on its JSON form is returned.
        boolean result = true;
        if(requiresProxy(wifiConfig)) {
            ProxyConfig proxyConfig = new ProxyConfig(wifiConfig.ssid, wifiConfig.proxyAddress, wifiConfig.proxyPort, true, wifiConfig.proxyBypass,
                    wifiConfig.proxyState, wifiConfig.proxyUsername, wifiConfig.proxyPassword, wifiConfig.proxyPacUrl);
            final WifiConfigurer configurer = AfwApp.getAppContext().getClient().getWifiConfigurer();
            result = configurer.applyProxyConfig(proxyConfig.getJsonString());
        }
        return result;
    }



}
