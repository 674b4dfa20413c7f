package app.enrollment.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.enrollment.model.annotation.Persisted;

import java.util.Locale;

/**
 * The "Header" block that every enrollment request and response carries. The console assigns the
 * session id in its first response; requests send it back with the protocol and language (each
 * field is Persisted, so a request's Persisted-only serialization writes it).
 */
public class Header {
    /** Protocol revision and type of the MDM enrollment protocol; the mode is native. */
    public static final int PROTOCOL_REVISION = 9;
    public static final int PROTOCOL_TYPE_MDM = 1;
    public static final int MODE_NATIVE = 2;

    /**
     * The protocol fields keep their constant defaults unless a response overwrites them. Requests
     * send back whatever is here.
     */
    @Persisted
    @Expose
    @SerializedName("ProtocolRevision")
    public int protocolRevision = PROTOCOL_REVISION;

    @Persisted
    @Expose
    @SerializedName("ProtocolType")
    public int protocolType = PROTOCOL_TYPE_MDM;

    @Persisted
    @Expose
    @SerializedName("Language")
    public String language = "";

    @Persisted
    @Expose
    @SerializedName("Mode")
    public int mode = MODE_NATIVE;

    /**
     * This is "" until the console's first response assigns an id. Every later request must carry
     * that same id.
     */
    @Persisted
    @Expose
    @SerializedName("SessionId")
    public String sessionId = "";

    public static final Companion Companion = new Companion();

    /**
     * Brings the values that belong to this device, not to the session, up to date before a send.
     */
    public void refresh() {
        // Only the language is refreshed. The session id and protocol fields stay, so a refresh in
        // mid-session keeps the session.
        language = currentLanguage();
    }

    public String getSessionId() {
        return sessionId;
    }

    /** Chinese is sent with its region (zh-TW, zh-CN), every other language without. */
    static String currentLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // For example, zh_TW gives "zh-TW" and de_DE gives "de". Chinese with no country gives
        // "zh-", because getCountry returns "".
        return "zh".equalsIgnoreCase(language) ? language + "-" + locale.getCountry() : language;
    }

    public static final class Companion {
        public Header create() {
            Header header = new Header();
            // A new header is refreshed at once, so it never goes out with the "" language
            // default.
            header.refresh();
            return header;
        }
    }
}
