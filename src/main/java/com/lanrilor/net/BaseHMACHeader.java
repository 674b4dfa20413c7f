package com.lanrilor.net;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The HMAC authentication of a console request. The subclass holds the HMAC token and computes
 * the signature; this class holds who signs (app id and device uid), what the signature covers
 * (content type, date, body hash, resource) and turns them into the request headers:
 * <ul>
 * <li>{@code Date}: the date that was signed,</li>
 * <li>{@code x-aw-content-sha256}: Base64 SHA-256 of the body, when there is one,</li>
 * <li>{@code Authorization}: {@code HMAC <app id>;uid=<device uid>;<signature>}.</li>
 * </ul>
 * The signature is the Base64 HMAC-SHA256 of the token, keyed by {@link #getSigningKey()}.
 */
public abstract class BaseHMACHeader {

    public static final String AUTHORIZATION_SCHEME = "HMAC";

    /** Format of the device uid part of the Authorization header. */
    public String uidFormat = "uid=%s";

    public String groupId = "";
    public String deviceUid = "";
    public String deviceUidLine = "";
    public String contentType = "";
    public String token = "";
    public String hmacKey = "";

    /** The date header to sign; the time of signing when none is given. */
    public String date;
    /** The resource (host and path) that the signature covers; none when empty. */
    public String resource;
    public String query;
    public String separator;
    public String prefix;
    public String version;
    public String realm;

    public BaseHMACHeader(String groupId, String deviceUid) {
        // Null ids become empty, so neither the signing string nor the Authorization header ever
        // contains "null".
        this.groupId = groupId != null ? groupId : "";
        this.deviceUid = deviceUid != null ? deviceUid : "";
    }

    /**
     * @param key the app id that signs
     * @param algorithm the device uid
     * @param path the content type of the body
     * @param header the Date header value to sign
     * @param suffix the resource that the signature covers
     */
    public BaseHMACHeader(String key, String algorithm, String query, String separator, String path, String header,
                          String prefix, String suffix, String version, String realm) {
        this(key, algorithm);
        this.query = query;
        this.separator = separator;
        this.contentType = path != null ? path : "";
        this.date = header;
        this.prefix = prefix;
        this.resource = suffix;
        this.version = version;
        this.realm = realm;
    }

    public abstract void setBody(Object body);

    public abstract void setBodyWithType(Object body, String type);

    public abstract void setToken(String token);

    public abstract void setHmacKey(String hmacKey);

    /** The HMAC token, as text. */
    public abstract String getResource();

    /** The Base64 HMAC of the token keyed by {@link #getSigningKey()}; empty when it fails. */
    public abstract String computeSignature();

    /** Base64 SHA-256 of the body; empty without one. */
    public abstract String getBodyContent();

    public abstract boolean hasBody();

    public String getToken() {
        // An empty token falls back to getResource(); the key below falls back in the same way.
        return token != null && token.length() > 0 ? token : getResource();
    }

    public String getHmacKey() {
        return hmacKey != null && hmacKey.length() > 0 ? hmacKey : getResource();
    }

    public String getDate() {
        if (date == null || date.length() == 0) {
            // SimpleDateFormat is not thread-safe, hence one per call. Locale.US keeps day and
            // month names in English whatever the device language.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Stored, so later calls return the same text and the Date header matches the date
            // that was signed.
            date = format.format(new Date());
        }
        return date;
    }

    /**
     * What the signature covers, one item a line: app id, device uid, content type, date, body hash
     * and resource.
     */
    public String getSigningKey() {
        // Each item takes a line even when empty: a message without a body gives an empty line in
        // its place. Any change to the order or the separators changes the signature.
        return groupId + "\n" + deviceUid + "\n" + (contentType != null ? contentType : "") + "\n" + getDate()
                + "\n" + getBodyContent() + "\n" + (resource != null ? resource : "");
    }

    /** The request headers that carry the signature. */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Date", getDate());
        String bodyHash = getBodyContent();
        // Without a body there is no hash header; the signing string has an empty line in its
        // place.
        if (bodyHash.length() > 0) {
            headers.put("x-aw-content-sha256", bodyHash);
        }
        // A preset deviceUidLine is used as it is; otherwise uid "ABC" gives "uid=ABC".
        String uidLine = deviceUidLine != null && deviceUidLine.length() > 0 ? deviceUidLine : String.format(uidFormat, deviceUid);
        // The signature is computed after getDate() has fixed the date above, so it covers the
        // Date header that is sent.
        headers.put("Authorization", AUTHORIZATION_SCHEME + " " + groupId + ";" + uidLine + ";" + computeSignature());
        return headers;
    }
}
