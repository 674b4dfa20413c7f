/*
 * Replacement for the SCEP native library's enrollment class (SWIG director; the native library can't be
 * had): a SCEP client (RFC 8894) in Java on the JDK's crypto and Bouncy Castle's CMS, with the members that
 * SCEPEnrollmentSWIGWrapper calls and overrides. Its network requests go through SCEPDataRequest, as the
 * native library's did.
 *
 * enroll: GetCACert, a new RSA key pair, a PKCS#10 request (subject, challenge password, key usage,
 * subject alternative names) enveloped for the CA and signed (PKCSReq); poll: CertPoll for the same
 * transaction. The answer calls back onSuccess (a PKCS#12 store of the key and the issued chain, under the
 * request's PKCS#12 password), onPending (the CA certificates and the private key, Base64 DER, that poll
 * takes back) or onFailure (1 network, 3 refused by the server, 4 an answer that can't be read or trusted,
 * 5 a request that can't be made).
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

import com.lanrilor.sdk.certificate.scep.network.SCEPDataRequest;
import com.lanrilor.sdk.certificate.scep.network.SCEPDataResponse;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

public class SCEPEnrollment {

  static final int NETWORK_ERROR = 1, SERVER_REFUSED = 3, BAD_ANSWER = 4, REQUEST_ERROR = 5;
  private static final ASN1ObjectIdentifier UPN = new ASN1ObjectIdentifier("1.3.6.1.4.1.311.20.2.3");
  private static final String ALIAS = "scep";

  private final String url;

  public SCEPEnrollment(String url) {
    this.url = url;
  }

  /** Director callbacks: SCEPEnrollmentSWIGWrapper overrides them. */
  public void onSuccess(UCharVector pkcs12) {
  }

  public void onFailure(int errorCode, String errorDescription) {
  }

  public void onPending(SCEPCertificateVector chain, String privateKey) {
  }

  public void enroll(scep_enrollment request) {
    try {
      List<X509Certificate> caCerts = getCaCertificates();
      KeyPair keys;
      byte[] csr;
      try {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(request.getKey_size() > 0 ? request.getKey_size() : 2048);
        keys = generator.generateKeyPair();
        csr = certificationRequest(request, keys);
      } catch (Exception e) {
        throw new Failure(REQUEST_ERROR, "SCEP request could not be made: " + e.getMessage());
      }
      exchange(request, caCerts, keys, ScepPkiMessage.PKCS_REQ, csr);
    } catch (Failure f) {
      onFailure(f.code, f.getMessage());
    }
  }

  public void poll(scep_enrollment request, SCEPCertificateVector chain, String privateKey) {
    try {
      List<X509Certificate> caCerts = new ArrayList<>();
      KeyPair keys;
      byte[] issuerAndSubject;
      try {
        for (int i = 0; i < chain.size(); i++) {
          caCerts.add(ScepPkiMessage.certificate(Base64.getDecoder().decode(chain.get(i))));
        }
        KeyFactory factory = KeyFactory.getInstance("RSA");
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) factory.generatePrivate(
            new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey)));
        keys = new KeyPair(factory.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())), key);
        issuerAndSubject = new DERSequence(new ASN1Encodable[] {
            X500Name.getInstance(issuer(caCerts).getSubjectX500Principal().getEncoded()),
            subject(request)}).getEncoded();
      } catch (Exception e) {
        throw new Failure(REQUEST_ERROR, "SCEP poll could not be made from the pending information: " + e.getMessage());
      }
      exchange(request, caCerts, keys, ScepPkiMessage.CERT_POLL, issuerAndSubject);
    } catch (Failure f) {
      onFailure(f.code, f.getMessage());
    }
  }

  private List<X509Certificate> getCaCertificates() throws Failure {
    SCEPDataResponse response = send("GetCACert", "CA");
    try {
      List<X509Certificate> certs = ScepPkiMessage.readCerts(response.content,
          response.contentType != null && response.contentType.startsWith("application/x-x509-ca-ra-cert"));
      if (certs.isEmpty()) {
        throw new IllegalArgumentException("no certificate");
      }
      return certs;
    } catch (Exception e) {
      throw new Failure(BAD_ANSWER, "SCEP server sent no readable CA certificate: " + e.getMessage());
    }
  }

  private void exchange(scep_enrollment request, List<X509Certificate> caCerts, KeyPair keys, String messageType,
      byte[] content) throws Failure {
    byte[] senderNonce = ScepPkiMessage.nonce();
    String transactionId;
    byte[] message;
    try {
      transactionId = hex(MessageDigest.getInstance("SHA-256").digest(keys.getPublic().getEncoded()));
      X509Certificate signer = ScepPkiMessage.selfSigned(subject(request), keys, false, 1);
      Map<ASN1ObjectIdentifier, ASN1Encodable> fields = new LinkedHashMap<>();
      fields.put(ScepPkiMessage.MESSAGE_TYPE, ScepPkiMessage.printable(messageType));
      fields.put(ScepPkiMessage.TRANSACTION_ID, ScepPkiMessage.printable(transactionId));
      fields.put(ScepPkiMessage.SENDER_NONCE, ScepPkiMessage.octets(senderNonce));
      message = ScepPkiMessage.sign(fields, ScepPkiMessage.envelope(content, recipient(caCerts)), keys.getPrivate(), signer);
    } catch (Exception e) {
      throw new Failure(REQUEST_ERROR, "SCEP message could not be made: " + e.getMessage());
    }
    SCEPDataResponse response = send("PKIOperation", Base64.getEncoder().encodeToString(message));
    ScepPkiMessage reply;
    try {
      reply = ScepPkiMessage.parse(response.content, caCerts);
    } catch (Exception e) {
      throw new Failure(BAD_ANSWER, "SCEP server answer not readable or not signed by its CA: " + e.getMessage());
    }
    if (!ScepPkiMessage.CERT_REP.equals(reply.messageType) || !transactionId.equals(reply.transactionId)
        || !Arrays.equals(senderNonce, reply.recipientNonce)) {
      throw new Failure(BAD_ANSWER, "SCEP server answer is not the reply to this request");
    }
    if (ScepPkiMessage.PENDING.equals(reply.pkiStatus)) {
      SCEPCertificateVector chain = new SCEPCertificateVector();
      try {
        for (X509Certificate cert : caCerts) {
          chain.add(Base64.getEncoder().encodeToString(cert.getEncoded()));
        }
      } catch (Exception e) {
        throw new Failure(REQUEST_ERROR, e.getMessage());
      }
      onPending(chain, Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
    } else if (ScepPkiMessage.SUCCESS.equals(reply.pkiStatus)) {
      onSuccess(new UCharVector(pkcs12(request, caCerts, keys, reply)));
    } else if (ScepPkiMessage.FAILURE.equals(reply.pkiStatus)) {
      String reason = reply.failInfo;
      try {
        reason = ScepPkiMessage.FAIL_INFO_NAMES[Integer.parseInt(reply.failInfo)];
      } catch (RuntimeException ignored) {
        // an unknown failInfo is reported as the server gave it
      }
      throw new Failure(SERVER_REFUSED, "SCEP server refused the request: " + reason);
    } else {
      throw new Failure(BAD_ANSWER, "SCEP server answer has no known status: " + reply.pkiStatus);
    }
  }

  private byte[] pkcs12(scep_enrollment request, List<X509Certificate> caCerts, KeyPair keys, ScepPkiMessage reply)
      throws Failure {
    try {
      if (reply.content == null) {
        throw new IllegalArgumentException("no certificate in the answer");
      }
      X509Certificate issued = null;
      for (X509Certificate cert : ScepPkiMessage.readCerts(ScepPkiMessage.open(reply.content, keys.getPrivate()), true)) {
        if (cert.getPublicKey().equals(keys.getPublic())) {
          issued = cert;
        }
      }
      if (issued == null) {
        throw new IllegalArgumentException("the answer holds no certificate for this key");
      }
      List<Certificate> chain = new ArrayList<>();
      chain.add(issued);
      X509Certificate ca = issuer(caCerts);
      if (!ca.equals(issued)) {
        chain.add(ca);
      }
      char[] password = request.getPkcs12_password().getData().toCharArray();
      KeyStore store = KeyStore.getInstance("PKCS12");
      store.load(null, null);
      store.setKeyEntry(ALIAS, keys.getPrivate(), password, chain.toArray(new Certificate[0]));
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      store.store(out, password);
      return out.toByteArray();
    } catch (Exception e) {
      throw new Failure(BAD_ANSWER, "SCEP server answer holds no usable certificate: " + e.getMessage());
    }
  }

  private byte[] certificationRequest(scep_enrollment request, KeyPair keys) throws Exception {
    JcaPKCS10CertificationRequestBuilder builder = new JcaPKCS10CertificationRequestBuilder(subject(request), keys.getPublic());
    String challenge = request.getCsr_challenge_password().getData();
    if (challenge != null && !challenge.isEmpty()) {
      builder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_challengePassword, new DERUTF8String(challenge));
    }
    ExtensionsGenerator extensions = new ExtensionsGenerator();
    if (request.getKey_usage_flags() != 0) {
      extensions.addExtension(Extension.keyUsage, true, new KeyUsage(request.getKey_usage_flags()));
    }
    GeneralNames altNames = altNames(request.getSubject_alt_name().getData());
    if (altNames != null) {
      extensions.addExtension(Extension.subjectAlternativeName, false, altNames);
    }
    if (!extensions.isEmpty()) {
      builder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, extensions.generate());
    }
    return builder.build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(ScepPkiMessage.BC)
        .build(keys.getPrivate())).getEncoded();
  }

  /** A subject without attribute names ("device-1") is taken as a common name. */
  private static X500Name subject(scep_enrollment request) {
    String name = request.getSubject_name().getData() == null ? "" : request.getSubject_name().getData().trim();
    return new X500Name(name.isEmpty() || name.contains("=") ? name : "CN=" + name);
  }

  /**
   * Comma-separated names, each "email:", "dns:", "uri:", "ip:" or "upn:" and its value; a name without a
   * type is an email address when it holds '@', else a DNS name.
   */
  private static GeneralNames altNames(String value) {
    if (value == null || value.trim().isEmpty()) {
      return null;
    }
    List<GeneralName> names = new ArrayList<>();
    for (String entry : value.split(",")) {
      String e = entry.trim();
      if (e.isEmpty()) {
        continue;
      }
      int colon = e.indexOf(':');
      String type = colon > 0 ? e.substring(0, colon).trim().toLowerCase() : (e.contains("@") ? "email" : "dns");
      String v = colon > 0 && type.matches("email|rfc822|dns|uri|ip|upn") ? e.substring(colon + 1).trim() : e;
      switch (type) {
        case "email": case "rfc822": names.add(new GeneralName(GeneralName.rfc822Name, v)); break;
        case "uri": names.add(new GeneralName(GeneralName.uniformResourceIdentifier, v)); break;
        case "ip": names.add(new GeneralName(GeneralName.iPAddress, v)); break;
        case "upn": names.add(new GeneralName(GeneralName.otherName,
            new DERSequence(new ASN1Encodable[] {UPN, new DERTaggedObject(true, 0, new DERUTF8String(v))}))); break;
        default: names.add(new GeneralName(GeneralName.dNSName, v)); break;
      }
    }
    return names.isEmpty() ? null : new GeneralNames(names.toArray(new GeneralName[0]));
  }

  /** The CA: the certificate that is a CA (basic constraints), else the first. */
  private static X509Certificate issuer(List<X509Certificate> caCerts) {
    for (X509Certificate cert : caCerts) {
      if (cert.getBasicConstraints() >= 0) {
        return cert;
      }
    }
    return caCerts.get(0);
  }

  /** The certificate to encrypt for: a registration authority's (not a CA, may encipher keys), else the CA's. */
  private static X509Certificate recipient(List<X509Certificate> caCerts) {
    for (X509Certificate cert : caCerts) {
      boolean[] usage = cert.getKeyUsage();
      if (cert.getBasicConstraints() < 0 && (usage == null || usage[2])) {
        return cert;
      }
    }
    return issuer(caCerts);
  }

  private SCEPDataResponse send(String operation, String message) throws Failure {
    String request;
    try {
      request = url + (url.contains("?") ? "&" : "?") + "operation=" + operation + "&message="
          + URLEncoder.encode(message, "UTF-8");
    } catch (java.io.UnsupportedEncodingException e) {
      throw new Failure(REQUEST_ERROR, e.getMessage());
    }
    SCEPDataResponse response = SCEPDataRequest.sendRequest(request, null);
    if (response.errorCode != 0 || response.content == null) {
      throw new Failure(NETWORK_ERROR, String.valueOf(response.errorDescription));
    }
    return response;
  }

  private static String hex(byte[] bytes) {
    StringBuilder out = new StringBuilder();
    for (byte b : bytes) {
      out.append(String.format("%02X", b));
    }
    return out.toString();
  }

  private static final class Failure extends Exception {
    final int code;

    Failure(int code, String message) {
      super(message);
      this.code = code;
    }
  }
}
