/*
 * SAX handler that pulls a token, HMAC key, status, description and user id out of an XML reply.
 * parse hands the stored message to Android's Xml.parse with this object as the handler.
 * startElement picks the target field by element name, characters writes the element text into it,
 * and endElement switches to PARENT so that text between elements is dropped. Results are read
 * from the public fields or the getters after parse returns.
 */
package com.lanrilor.agent.appwrapper;

import android.util.Xml;

import app.util2.Reporter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class AuthenticationTokenParser extends DefaultHandler {
	public String token;
	public String hmacKey;
	public String status;
	public String description;
	public String userId;
	
	public static enum TAG {
		STATUS, DESC, TOKEN, USERID, PARENT, HMAC
	}
	
	/**
	 * Starts null; characters() before the first known start element ignores the text.
	 */
	public TAG tag = null;
	public final String xmlMessage;

	
	public AuthenticationTokenParser(final String xmlMessage) {
		this.xmlMessage = xmlMessage;
	}
	
	public String getHmacKey() {
	    return hmacKey;
	}
	
	public String getStatus() {
        return status;
    }
	
	public void parse() throws SAXException{
        
        // A null message raises NullPointerException instead of a parse error.
        if(xmlMessage != null){
            Xml.parse(xmlMessage, this);
        }else{
            throw new NullPointerException("The class xml message is null.");
        }
    }
	
	@Override
	public void characters(char[] buf, int offset, int len) {
		String theString = null;
		if (tag == null) {
			return;
		}
		switch (tag) {
		case TOKEN:
			theString = new String(buf, offset, len);
			token = theString;
			break;
		case DESC:
			theString = new String(buf, offset, len);
			description = theString;
			break;
		case STATUS:
			theString = new String(buf, offset, len);
			status = theString;
			break;
		case USERID:
			theString = new String(buf, offset, len);
			userId = theString;
			break;
		case HMAC:
			theString = new String(buf, offset, len);
			hmacKey = theString;
			break;
		// PARENT lands here, so text after a closing tag is ignored.
		default:
			// some garbage
			break;
		}
	}

	@Override
	public void endDocument() {
		Reporter.info("End document: ");
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// The reset happens on every close, including for unknown elements.
		tag = TAG.PARENT;
	}

	@Override
	public void endPrefixMapping(String prefix) {
	}

	@Override
	public void ignorableWhitespace(char[] buf, int offset, int len) {
	}

	@Override
	public void startDocument() {
		Reporter.info("Start document: ");
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Names match ignoring case; an unrecognised element keeps the current tag, so text inside
		// it still goes to the enclosing known field.
		if (localName.equalsIgnoreCase("AWAuthenticationToken")) {
			tag = TAG.TOKEN;
		} else if (localName.equalsIgnoreCase("UserId")) {
			tag = TAG.USERID;
		} else if (localName.equalsIgnoreCase("Status")) {
			tag = TAG.STATUS;
		} else if (localName.equalsIgnoreCase("Description")) {
			tag = TAG.DESC;
		} else if (localName.equalsIgnoreCase("AWHMACKey")) {
			tag = TAG.HMAC;
		}
	}

	@Override
	public void startPrefixMapping(String prefix, String uri) {
	}

	@Override
	public void warning(SAXParseException exception) {
	}

	@Override
	public void fatalError(SAXParseException exception) throws SAXException {
		// Rethrowing makes parse fail with this SAXException, while warnings are swallowed.
		throw exception;
	}

	@Override
	public String toString() {
		return "AuthenticationTokenParser [mAuthToken=" + token + "mHmacKey="
				+ hmacKey+", mStatus=" + status + ", mDescription="
				+ description + ", mUserId=" + userId + ", mTag=" + tag + "]";
	}

	
}
