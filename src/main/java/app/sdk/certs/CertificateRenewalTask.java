/*
 * Background task that fetches a client certificate from the server and records it against each
 * allowed site. run continues only during initial setup, then sends an HMAC-signed certificate
 * request. A successful JSON reply is checked by loading it as a PKCS12 keystore. The certificate
 * is stored paired with every host:port that getServerAddresses derives from the configured
 * comma-separated site list.
 */
package app.sdk.certs;

import android.util.Base64;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;
import com.lanrilor.executor.priority.PriorityRunnableTask;
import com.lanrilor.net.BaseMessage;
import com.lanrilor.sdk.net.SDKCertAuthMessage;

import app.config.ConfigurationManager;
import app.db2.CertificateDbAdapter;
import app.util.HmacManager;
import app.util2.Logger2;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificateRenewalTask extends PriorityRunnableTask {

    /**
     * HashMap containing default SDK ports. They are added to the URL if no ports are specified
     */
    public static final HashMap<String, String> DEFAULT_PORTS = new HashMap<String, String>() {
        {
            put("http", ":80");
            put("https", ":443");
        }
    };

    /**
     * Read once when the task is built, so later configuration changes are not picked up by this
     * instance.
     */
    public String serverList;

    public CertificateRenewalTask() {
        super(PriorityRunnableTask.EnumPriorityRunnable.LOWEST);
        serverList = ConfigurationManager.getInstance().getCertAllowedSites();
    }

    /**
     * Does nothing when there are no parsed sites; otherwise each host:port gets the same
     * certificate definition in the certificate database.
     */
    public final void pushAnchorToServers(String key, String password) {

        List<String> allowedSitesList = getServerAddresses();
        if (allowedSitesList != null && !allowedSitesList.isEmpty()) {
            CertificateDefinitionAnchorApp certDef = new CertificateDefinitionAnchorApp(key, password);
            final CertificateDbAdapter cda = new CertificateDbAdapter(AfwApp.getAppContext());
            cda.addHostCertPairs(allowedSitesList, certDef);
        }
    }

    public void fetchCertificate() {
        BaseMessage message = new SDKCertAuthMessage();
        final HmacManager hmac = HmacManager.getInstance();
        message.setHMACHeader(hmac.createHmacHeader());
        try {
            message.send();
            int responseStatusCode = message.getResponseStatusCode();
            if (responseStatusCode == HttpURLConnection.HTTP_OK) {
                String response = new String(message.getServerResponse());

                // All four fields are read before the success flag is checked, so a reply missing
                // any of them raises a JSONException, which is logged below.
                JSONObject jsonResponse = new JSONObject(response);
                int success = jsonResponse.getInt("Success");
                String returnMessage = jsonResponse.getString("Message");

                String key = jsonResponse.getString("Pkcs12");
                String password = jsonResponse.getString("Password");

                if (success == 0) {
                    Logger2.error("The Certificate Endpoint returned no certificate data. : " + returnMessage);
                    return;
                }
                // Rejects data that cannot be decoded and opened with the given password, so
                // nothing unusable reaches the database.
                if (!isValidPkcs12(key, password)) {
                    Logger2.error("The Certificate Endpoint returned invalid certificate data.");
                    // badly formed cert and key, do not store
                    return;
                }

                pushAnchorToServers(key, password);


            } else {
                Logger2.info("There was an error communicating with the server. Status code: " + message.getResponseStatusCode());
            }
        } catch (final MalformedURLException urlException) {
            Logger2.error("There was an error sending the CertAuthMessage", urlException);
        } catch (final JSONException jsonException) {
            Logger2.error("There was an error parsing the JSON response", jsonException);
        }
    }

    @Override
    public void run() {

        // Runs only while initial setup is in progress.
        if (!ConfigurationManager.getInstance().isInitialSetup()) {
            return;
        }

        fetchCertificate();
    }

    /**
     * This method builds a list of server addresses based on the get value for
     * ALLOWED_SITES. It iterates over this comma-separated list looking for
     * servers that include a scheme or a port. If it finds a scheme, it
     * replaces the scheme with the default port for that scheme. If it finds no
     * port, it adds :443 as the default.
     *
     * @return The list of {@link String} representing each server that is
     * allowed by the sdk.
     */
    public final List<String> getServerAddresses() {
        // Returns null rather than an empty list; pushAnchorToServers checks for both.
        if (serverList == null || serverList.length() < 1) {
            return null;
        }

        final String[] sites = serverList.split(",");
        List<String> siteList = new ArrayList<String>();

        for (String unparsedSite : sites) {
            final String[] splitUnparsedSite = unparsedSite.split(":");

            switch (splitUnparsedSite.length) {
                case 2:
                    final String scheme = DEFAULT_PORTS.get((splitUnparsedSite[0].toLowerCase()));
                    if (scheme != null) {
                        unparsedSite = splitUnparsedSite[1] + scheme;
                    }
                    break;
                case 3:
                    unparsedSite = splitUnparsedSite[1] + ":" + splitUnparsedSite[2];
                    break;
                default:
                    unparsedSite += DEFAULT_PORTS.get("https");
                    break;
            }

            // Removes the "//" left over from the scheme, so the examples become "a.com:443" and
            // "a.com:8443".
            final String parsedSite = unparsedSite.replace("/", "");
            siteList.add(parsedSite);
        }

        return siteList;
    }

    public final boolean isValidPkcs12(String encodedCert, String password) {

        boolean success = false;

        // A null certificate or password, a bad Base64 string, a wrong password or a malformed
        // keystore all give false.
        if(encodedCert != null && password != null) {
            try {
                byte[] decodedData = Base64.decode(encodedCert, Base64.DEFAULT);

                KeyStore ks = KeyStore.getInstance("PKCS12");
                ks.load(new ByteArrayInputStream(decodedData), password.toCharArray());
                success = true;
            } catch (Exception exception) {
                success = false;
            }
        }

        return success;
    }


}
