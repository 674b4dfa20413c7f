/*
 * Stand-in for a SCEP certificate authority (a customer's CA server, which can't be had here): a small HTTPS
 * server on 127.0.0.1 that answers GetCACert and PKIOperation (RFC 8894) with a CA that it makes at start.
 * A PKCSReq whose challenge password matches is issued a certificate for its key and subject (or left
 * pending while manual approval is on, and issued at a CertPoll once approved); a wrong challenge, an
 * unreadable request or an unknown transaction is refused. Not part of the product.
 */
package standin.scep;

import com.lanrilor.sdk.certificate.scep.swiggenerated.ScepPkiMessage;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;

import standin.StandInServer;

public class ScepServer extends StandInServer {

  public static final String PATH = "/certsrv/mscep/mscep.dll";

  /** The challenge password that a request must carry. */
  public volatile String challenge = "scep-challenge";
  /** While set, requests wait (PENDING) until approve() is called for their transaction. */
  public volatile boolean manualApproval;
  /** The certificates issued, oldest first. */
  public final List<X509Certificate> issued = new CopyOnWriteArrayList<>();

  public final X509Certificate caCertificate;
  private final KeyPair caKeys;
  private final Map<String, PKCS10CertificationRequest> waiting = new ConcurrentHashMap<>();
  private final Map<String, Boolean> approved = new ConcurrentHashMap<>();
  private final SecureRandom random = new SecureRandom();

  public ScepServer() throws Exception {
    super(true);
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    caKeys = generator.generateKeyPair();
    caCertificate = ScepPkiMessage.selfSigned(new X500Name("CN=Stand-in SCEP CA"), caKeys, true, 3650);
    route(PATH, this::handle);
  }

  public String enrollmentUrl() {
    return url() + PATH;
  }

  /** Approves the waiting request of a transaction; the next CertPoll for it is issued. */
  public void approve(String transactionId) {
    approved.put(transactionId, true);
  }

  /** The transactions waiting for approval. */
  public List<String> waitingTransactions() {
    return new CopyOnWriteArrayList<>(waiting.keySet());
  }

  private Response handle(Request request) throws Exception {
    String operation = parameter(request.query, "operation");
    if ("GetCACert".equals(operation)) {
      return new Response(200, "application/x-x509-ca-cert", caCertificate.getEncoded());
    }
    if (!"PKIOperation".equals(operation)) {
      return new Response(400, "text/plain", "unknown operation: " + operation);
    }
    byte[] der = "POST".equals(request.method) ? request.body
        : Base64.getMimeDecoder().decode(parameter(request.query, "message"));
    ScepPkiMessage message = ScepPkiMessage.parse(der, null);
    String status;
    String failInfo = null;
    X509Certificate certificate = null;
    try {
      PKCS10CertificationRequest csr;
      if (ScepPkiMessage.PKCS_REQ.equals(message.messageType)) {
        csr = new PKCS10CertificationRequest(ScepPkiMessage.open(message.content, caKeys.getPrivate()));
        if (!csr.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(ScepPkiMessage.BC)
            .build(csr.getSubjectPublicKeyInfo())) || !challenge.equals(challengeOf(csr))) {
          throw new IllegalArgumentException("badRequest");
        }
        waiting.put(message.transactionId, csr);
      } else if (ScepPkiMessage.CERT_POLL.equals(message.messageType)) {
        csr = waiting.get(message.transactionId);
        if (csr == null) {
          throw new IllegalArgumentException("badCertId");
        }
      } else {
        throw new IllegalArgumentException("badRequest");
      }
      if (manualApproval && !approved.containsKey(message.transactionId)) {
        status = ScepPkiMessage.PENDING;
      } else {
        certificate = issue(csr);
        waiting.remove(message.transactionId);
        status = ScepPkiMessage.SUCCESS;
      }
    } catch (IllegalArgumentException e) {
      status = ScepPkiMessage.FAILURE;
      failInfo = String.valueOf(Math.max(0, Arrays.asList(ScepPkiMessage.FAIL_INFO_NAMES).indexOf(e.getMessage())));
    }
    Map<ASN1ObjectIdentifier, ASN1Encodable> fields = new LinkedHashMap<>();
    fields.put(ScepPkiMessage.MESSAGE_TYPE, ScepPkiMessage.printable(ScepPkiMessage.CERT_REP));
    fields.put(ScepPkiMessage.PKI_STATUS, ScepPkiMessage.printable(status));
    fields.put(ScepPkiMessage.TRANSACTION_ID, ScepPkiMessage.printable(message.transactionId));
    fields.put(ScepPkiMessage.SENDER_NONCE, ScepPkiMessage.octets(ScepPkiMessage.nonce()));
    fields.put(ScepPkiMessage.RECIPIENT_NONCE, ScepPkiMessage.octets(message.senderNonce));
    if (failInfo != null) {
      fields.put(ScepPkiMessage.FAIL_INFO, ScepPkiMessage.printable(failInfo));
    }
    byte[] content = certificate == null ? new byte[0] : ScepPkiMessage.envelope(
        ScepPkiMessage.certsOnly(Arrays.asList(certificate, caCertificate)), message.signer);
    return new Response(200, "application/x-pki-message",
        ScepPkiMessage.sign(fields, content, caKeys.getPrivate(), caCertificate));
  }

  private X509Certificate issue(PKCS10CertificationRequest csr) throws Exception {
    long now = System.currentTimeMillis();
    JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(caCertificate,
        new BigInteger(64, random).abs(), new java.util.Date(now - 60_000L), new java.util.Date(now + 365 * 86_400_000L),
        csr.getSubject(), new JcaPKCS10CertificationRequest(csr).setProvider(ScepPkiMessage.BC).getPublicKey());
    for (Attribute attribute : csr.getAttributes(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest)) {
      Extensions extensions = Extensions.getInstance(attribute.getAttrValues().getObjectAt(0));
      for (ASN1ObjectIdentifier oid : extensions.getExtensionOIDs()) {
        builder.addExtension(extensions.getExtension(oid));
      }
    }
    X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(builder.build(
        new JcaContentSignerBuilder("SHA256withRSA").setProvider(ScepPkiMessage.BC).build(caKeys.getPrivate())));
    issued.add(certificate);
    return certificate;
  }

  private static String challengeOf(PKCS10CertificationRequest csr) {
    for (Attribute attribute : csr.getAttributes(PKCSObjectIdentifiers.pkcs_9_at_challengePassword)) {
      return ((ASN1String) attribute.getAttrValues().getObjectAt(0)).getString();
    }
    return null;
  }

  private static String parameter(String query, String name) {
    if (query != null) {
      for (String pair : query.split("&")) {
        int eq = pair.indexOf('=');
        if (eq > 0 && pair.substring(0, eq).equals(name)) {
          return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
      }
    }
    return null;
  }
}
