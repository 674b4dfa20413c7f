/*
 * Pulls the status, description, user id and authentication certificate out of an XML response,
 * acting as its own SAX handler. The constructor stores the XML, and parse() feeds it through
 * android.util.Xml, which calls back into this object. startElement records in mTag which field
 * the next text belongs to, characters writes the text there, and endElement clears the selection.
 * Read the public fields or getAuthCert() only after parse() returns.
 */
package com.lanrilor.agent.appwrapper;

import android.util.Xml;

import app.util2.Reporter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class ClientCertResponseParser extends DefaultHandler {
    public String mAuthCert;
    public String mStatus;
    public String mDescription;
    public String mUserId;
    /**
     * Null until the first recognised element starts. It is set to PARENT after every end tag, so
     * text between elements is dropped.
     */
    public TAG mTag;
    public final String xml;

    public ClientCertResponseParser(String xml)
    {
    	this.xml = xml;
    }

    public enum TAG {
        STATUS,
        DESC,
        CERT,
        USERID,
        PARENT
    }
    
    public String getAuthCert()
    {
    	return this.mAuthCert;
    }
    
    public void parse() throws SAXException
    {
    	if(xml == null)
    		throw new NullPointerException("The class xml message is null.");
    	// The callbacks run synchronously inside this call, so every field is filled once it
    	// returns.
    	Xml.parse(xml, this);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text seen before any recognised start tag is skipped here. Switching on a null enum
        // would throw NullPointerException.
        if (mTag == null) {
            return;
        }
        switch (mTag) {
            case STATUS:
                mStatus =  new String(ch, start, length);
                break;
            case DESC:
                mDescription =  new String(ch, start, length);
                break;
            case CERT:
                // SAX may split one element's text into several chunks, so only the certificate
                // appends them: chunks "AB" then "CD" give "ABCD". The other fields keep only
                // their last chunk. The field is never cleared, so a later certificate element or
                // a second parse() adds to it.
                mAuthCert = ((mAuthCert != null) ? mAuthCert : "") + new String(ch, start, length);
                break;
            case USERID:
                mUserId = new String(ch, start, length);
                break;
            default:
                break;
        }
    }

    @Override
    public void endDocument() {
        Reporter.info("End document: ");
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Any closing tag resets the selection, including the closing tag of a nested child inside
        // a recognised element.
        mTag = TAG.PARENT;
    }

    @Override
    public void endPrefixMapping(String arg0) {
        // Ignore
    }

    @Override
    public void fatalError(SAXParseException exception) throws SAXException {
        // Rethrowing makes malformed XML end parse() with this exception instead of letting
        // parsing continue.
        throw exception;
    }

    @Override
    public void ignorableWhitespace(char[] arg0, int arg1, int arg2) {
        // Ignore
    }

    @Override
    public void startPrefixMapping(String arg0, String arg1) {
        // Ignore
    }

    @Override
    public void warning(SAXParseException arg0) {
        // Ignore
    }

    @Override
    public void startDocument() {
        Reporter.info("Start document: ");
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
       // Names are matched on localName, ignoring case. An unlisted start tag leaves mTag
       // unchanged, so its text goes to whichever field was last selected, unless an end tag came
       // between.
       if (localName.equalsIgnoreCase("AWAuthenticationCertificate")) {
            mTag = TAG.CERT;
        } else if (localName.equalsIgnoreCase("UserId")) {
            mTag = TAG.USERID;
        } else if (localName.equalsIgnoreCase("Status")) {
            mTag = TAG.STATUS;
        } else if (localName.equalsIgnoreCase("Description")) {
            mTag = TAG.DESC;
        }
    }

    @Override
	public String toString() {
		return "ClientCertResponseParser [mAuthCert=" + mAuthCert + ", mStatus=" + mStatus + ", mDescription="
				+ mDescription + ", mUserId=" + mUserId + ", mTag=" + mTag + "]";
	}

}
