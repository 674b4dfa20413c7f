/*
 * Builds the values for an HMAC-signed request header on top of BaseHMACHeader, using the
 * OpenSSL-backed Digester that init obtains. Every constructor ends in init, which fixes the
 * signed content, the group id and the device uid line. Two bodies are kept apart:
 * computeSignature HMACs content with the signing key, while getBodyContent SHA-256-hashes source,
 * which setBody or setBodyWithType supply later. Each digest is returned as Base64 without line
 * breaks.
 */
package com.lanrilor.net;

import android.util.Base64;

import com.lanrilor.crypto.openssl.OpenSSLHashAlgorithms;

import app.util2.Reporter;
import app.init.Preconditions;
import app.crypto.openssl.Digester;
import app.crypto.openssl.OpenSslCrypto;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

public class HMACHeader extends BaseHMACHeader {

  public Digester hasher;
  public byte[] content = null;
  public Object source = null;
  public String cachedValue = null;

  public static class HMACHeaderBuilder {
    public String path;
    public byte[] body;
    public String key;
    public String prefix;
    public String separator;
    public String suffix;
    public String header;
    public String algorithm;
    public String query;
    public String realm;
    public String version;

    public HMACHeaderBuilder withPath(final String path) {
      this.path = path;
      return this;
    }

    public HMACHeaderBuilder withBody(byte[] body) {
      this.body = body;
      return this;
    }

    public HMACHeader build() {
      // Arguments left unset stay null; prefix, separator, query, realm and version have no
      // with-method and must be set through the public fields.
      return new HMACHeader(body, key, algorithm, query, separator, path, header, prefix, suffix, version, realm);

    }

    public HMACHeaderBuilder withAlgorithm(final String algorithm) {
      this.algorithm = algorithm;
      return this;
    }

    public HMACHeaderBuilder withKey(String key) {
      this.key = key;
      return this;
    }

    public HMACHeaderBuilder withHeader(final String header) {
      this.header = header;
      return this;
    }

    public HMACHeaderBuilder withSuffix(final String suffix) {
      this.suffix = suffix;
      return this;
    }
  }

  public HMACHeader(String body, String groupId, String uid) {
    super(groupId, uid);
    // A null body fails here, before init could replace it with an empty array.
    init(body.getBytes(), groupId, uid);
  }

  public HMACHeader(byte[] body, String key, String algorithm, String query, String separator, String path, String header, String prefix, String suffix, String version, String realm) {
    super(key, algorithm, query, separator, path, header, prefix, suffix, version, realm);
    // The algorithm fills init's uid slot, so it must pass the same non-empty check as the key and
    // also feeds the device uid line.
    init(body, key, algorithm);
  }

  public HMACHeader(byte[] body, final String groupId, String uidFormat) {
    super(groupId, uidFormat);
    init(body, groupId, uidFormat);
  }

  public final String hashFile(final File file) throws IOException {
    try {
      byte[] hashed = hasher.digestFile(file, OpenSSLHashAlgorithms.FIPS_SHA_256);
      return new String(Base64.encode(hashed, Base64.NO_WRAP));
    } catch (Exception e) {
      throw e;
    }
  }

  public final String digest(byte[] input) throws  NoSuchAlgorithmException {

    byte[] hashed = hasher.digest(input);
    return new String(Base64.encode(hashed, Base64.NO_WRAP));
  }

  public final String computeHmac(final byte[] key, final byte[] data) throws UnsupportedEncodingException,
          NoSuchAlgorithmException, InvalidKeyException {
    byte[] hashed = hasher.hmac(key, data);
    String calculatedHMAC = new String(Base64.encode(hashed, Base64.NO_WRAP));
    return calculatedHMAC;
  }

  @Override
  public void setBody(final Object body) {
    source = body;
  }

  @Override
  public void setBodyWithType(Object body,final String type) {
    this.source = body;
    this.contentType = type != null ? type : "";
  }

  @Override
  public void setToken(final String token) {
    this.token = token != null ? token : "";
  }

  public void init(byte[] content, String xKey, String uid) {
    Preconditions.requireNonEmpty(uid);
    Preconditions.requireNonEmpty(xKey);
    hasher = OpenSslCrypto.lazyInstance();
    // Null content becomes an empty array, so later reads need no null check and hasBody reports
    // no body.
    this.content = content != null ? content : new byte[0];
    this.groupId = xKey != null ? xKey : "";
    this.deviceUid = uid;
    // Uses the inherited uidFormat pattern, not a constructor parameter of that name.
    this.deviceUidLine = String.format(uidFormat, uid);
  }

  @Override
  public void setHmacKey(final String hmacKey) {
    this.hmacKey = hmacKey != null ? hmacKey : "";
  }

  @Override
  public String getResource() {
    String resource = new String(content).trim();
    return resource;
  }

  @Override
  public String computeSignature() {
    String result;
    Reporter.info("Get request header");
    try
    {
      byte[] raw = getSigningKey().getBytes("UTF-8");
      // Signs content, the bytes given at construction, not the source set by setBody; any failure
      // is logged and yields an empty signature.
      result = computeHmac(raw, content);
    } catch (Exception e) {
      Reporter.error("The SHA256 Broke somehow. You should have a look.", e);
      return "";
    }
    return result;
  }

  @Override
  public String getBodyContent() {
    // cachedValue is not assigned in this class, so unless it is set from outside, each call
    // hashes the source again.
    if (cachedValue != null)
      return cachedValue;
    else
      return computeBodyHash();
  }

  @Override
  public boolean hasBody() {
    // Both must be non-empty: an empty group id makes even a non-empty body count as absent.
    boolean result = content != null && content.length > 0 && groupId.length() > 0;
    return result;
  }

  public String computeBodyHash() {
    try
    {
      if (source instanceof byte[]) {
        byte[] sourceData = (byte[]) source;
        // An empty array gives an empty string rather than the hash of zero bytes.
        return sourceData.length > 0 ? digest(sourceData) : "";
      } else if (source instanceof File)
        return hashFile((File) source);

    } catch (Exception e) {
      Reporter.error("Borked the SHA256 Encoding", e);

    }
    // Null or other source types, and logged failures, also end here, so an empty result can't
    // tell an error from no body.
    return "";
  }
}
