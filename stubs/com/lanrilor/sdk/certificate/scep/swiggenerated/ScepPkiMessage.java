/*
 * Part of the replacement for the SCEP native library (the native library can't be had): the SCEP message
 * format (RFC 8894) on Bouncy Castle's CMS. A pkiMessage is a CMS SignedData whose signed attributes carry
 * the SCEP fields and whose content is a CMS EnvelopedData for the other side. The stand-in SCEP server
 * (stubs/standin/scep) reads and writes the same messages.
 */
package com.lanrilor.sdk.certificate.scep.swiggenerated;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

public final class ScepPkiMessage {

  public static final ASN1ObjectIdentifier MESSAGE_TYPE = new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.2");
  public static final ASN1ObjectIdentifier PKI_STATUS = new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.3");
  public static final ASN1ObjectIdentifier FAIL_INFO = new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.4");
  public static final ASN1ObjectIdentifier SENDER_NONCE = new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.5");
  public static final ASN1ObjectIdentifier RECIPIENT_NONCE = new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.6");
  public static final ASN1ObjectIdentifier TRANSACTION_ID = new ASN1ObjectIdentifier("2.16.840.1.113733.1.9.7");

  /** messageType values. */
  public static final String CERT_REP = "3", PKCS_REQ = "19", CERT_POLL = "20";
  /** pkiStatus values. */
  public static final String SUCCESS = "0", FAILURE = "2", PENDING = "3";
  /** failInfo values, by their number. */
  public static final String[] FAIL_INFO_NAMES = {"badAlg", "badMessageCheck", "badRequest", "badTime", "badCertId"};

  public static final Provider BC = new BouncyCastleProvider();
  private static final SecureRandom RANDOM = new SecureRandom();

  public String messageType;
  public String transactionId;
  public String pkiStatus;
  public String failInfo;
  public byte[] senderNonce;
  public byte[] recipientNonce;
  /** The signed content (the DER of an EnvelopedData), or null when the message carries none. */
  public byte[] content;
  public X509Certificate signer;

  /** Signs content (may be empty) with the SCEP fields as signed attributes; the signer's certificate goes along. */
  public static byte[] sign(Map<ASN1ObjectIdentifier, ASN1Encodable> fields, byte[] content, PrivateKey key,
      X509Certificate cert) throws Exception {
    Hashtable<ASN1ObjectIdentifier, Attribute> table = new Hashtable<>();
    for (Map.Entry<ASN1ObjectIdentifier, ASN1Encodable> f : fields.entrySet()) {
      table.put(f.getKey(), new Attribute(f.getKey(), new DERSet(f.getValue())));
    }
    CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
    generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
        new JcaDigestCalculatorProviderBuilder().setProvider(BC).build())
        .setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(table)))
        .build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(BC).build(key), cert));
    generator.addCertificate(new X509CertificateHolder(cert.getEncoded()));
    return generator.generate(new CMSProcessableByteArray(content), true).getEncoded();
  }

  /**
   * Reads a pkiMessage and checks its signature. With trusted certificates, the signer must be one of them
   * (a client trusts only its CA's certificates); without, the signer's own certificate is taken (a request).
   */
  public static ScepPkiMessage parse(byte[] der, Collection<X509Certificate> trusted) throws Exception {
    CMSSignedData signed = new CMSSignedData(der);
    Iterator<SignerInformation> signers = signed.getSignerInfos().getSigners().iterator();
    if (!signers.hasNext()) {
      throw new IllegalArgumentException("unsigned SCEP message");
    }
    SignerInformation signerInfo = signers.next();
    X509Certificate signer = null;
    @SuppressWarnings("unchecked")
    Collection<X509CertificateHolder> matches = signed.getCertificates().getMatches(signerInfo.getSID());
    for (X509CertificateHolder holder : matches) {
      signer = new JcaX509CertificateConverter().getCertificate(holder);
    }
    if (trusted != null) {
      X509Certificate found = null;
      for (X509Certificate t : trusted) {
        if (signerInfo.getSID().match(new X509CertificateHolder(t.getEncoded()))) {
          found = t;
        }
      }
      signer = found;
    }
    if (signer == null || !signerInfo.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(BC).build(signer))) {
      throw new SecurityException("SCEP message signature not verified");
    }
    ScepPkiMessage message = new ScepPkiMessage();
    message.signer = signer;
    AttributeTable attributes = signerInfo.getSignedAttributes();
    message.messageType = text(attributes, MESSAGE_TYPE);
    message.transactionId = text(attributes, TRANSACTION_ID);
    message.pkiStatus = text(attributes, PKI_STATUS);
    message.failInfo = text(attributes, FAIL_INFO);
    message.senderNonce = octets(attributes, SENDER_NONCE);
    message.recipientNonce = octets(attributes, RECIPIENT_NONCE);
    byte[] content = signed.getSignedContent() == null ? null : (byte[]) signed.getSignedContent().getContent();
    message.content = content == null || content.length == 0 ? null : content;
    return message;
  }

  public static byte[] envelope(byte[] data, X509Certificate recipient) throws Exception {
    CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
    generator.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(recipient).setProvider(BC));
    return generator.generate(new CMSProcessableByteArray(data),
        new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).setProvider(BC).build()).getEncoded();
  }

  public static byte[] open(byte[] enveloped, PrivateKey key) throws Exception {
    Iterator<RecipientInformation> recipients = new CMSEnvelopedData(enveloped).getRecipientInfos().getRecipients().iterator();
    if (!recipients.hasNext()) {
      throw new IllegalArgumentException("no recipient in the enveloped data");
    }
    return recipients.next().getContent(new JceKeyTransEnvelopedRecipient(key).setProvider(BC));
  }

  /** A degenerate SignedData that only carries certificates. */
  public static byte[] certsOnly(List<X509Certificate> certs) throws Exception {
    CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
    generator.addCertificates(new JcaCertStore(certs));
    return generator.generate(new CMSProcessableByteArray(new byte[0]), false).getEncoded();
  }

  /** The certificates of a degenerate SignedData, or the one certificate of a DER certificate. */
  public static List<X509Certificate> readCerts(byte[] der, boolean certsOnly) throws Exception {
    List<X509Certificate> out = new ArrayList<>();
    if (!certsOnly) {
      out.add(certificate(der));
      return out;
    }
    @SuppressWarnings("unchecked")
    Collection<X509CertificateHolder> holders = new CMSSignedData(der).getCertificates().getMatches(null);
    for (X509CertificateHolder holder : holders) {
      out.add(new JcaX509CertificateConverter().getCertificate(holder));
    }
    return out;
  }

  public static X509Certificate certificate(byte[] der) throws Exception {
    return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
  }

  /** A self-signed certificate for the key pair (a CA's when ca is set), valid for the given days. */
  public static X509Certificate selfSigned(X500Name subject, KeyPair keys, boolean ca, int days) throws Exception {
    long now = new Date().getTime(); // the wall clock, which the other side checks validity against
    JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(subject, new BigInteger(64, RANDOM).abs(),
        new Date(now - 3600_000L), new Date(now + days * 86_400_000L), subject, keys.getPublic());
    if (ca) {
      builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
    }
    return new JcaX509CertificateConverter().getCertificate(
        builder.build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(BC).build(keys.getPrivate())));
  }

  public static byte[] nonce() {
    byte[] nonce = new byte[16];
    RANDOM.nextBytes(nonce);
    return nonce;
  }

  public static ASN1Encodable printable(String value) {
    return new DERPrintableString(value);
  }

  public static ASN1Encodable octets(byte[] value) {
    return new DEROctetString(value);
  }

  private static String text(AttributeTable attributes, ASN1ObjectIdentifier type) {
    Attribute attribute = attributes == null ? null : attributes.get(type);
    return attribute == null ? null : ((ASN1String) attribute.getAttrValues().getObjectAt(0)).getString();
  }

  private static byte[] octets(AttributeTable attributes, ASN1ObjectIdentifier type) {
    Attribute attribute = attributes == null ? null : attributes.get(type);
    return attribute == null ? null : ASN1OctetString.getInstance(attribute.getAttrValues().getObjectAt(0)).getOctets();
  }
}
