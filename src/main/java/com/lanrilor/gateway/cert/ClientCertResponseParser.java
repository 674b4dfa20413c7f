package com.lanrilor.gateway.cert;

import android.util.Xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A utility class to parse the XML strings. This class parses the message and separates out the user ID and the authentication certificate and holds
 * all the information in respective variables.
 */
public class ClientCertResponseParser extends DefaultHandler
{
    public final String xmlMessage;

    public String authCert;

    public String status;

    public String description;

    public String userId;

    /**
     * Tracks the last recognised element, so characters() knows which field the text belongs to.
     */
    public TAG tag;

    public ClientCertResponseParser(final String xmlMessage)
    {
        this.xmlMessage = xmlMessage;
    }

    /**
     * Parses the XML message held by this parser.
     */
    public void parseMessage() throws SAXException
    {
        if(xmlMessage != null)
        {
            Xml.parse(xmlMessage, this);
        }
        else
        {
            // A null message fails at once with NullPointerException, before any parsing starts.
            throw new NullPointerException("The class xml message is null.");
        }
    }


    /**
     * This method gets called by the content handler each time when any characters are parsed.
     */
    @Override
    public void characters(char[] characters, int startIndex, int length)
    {
        if(tag == null)
        {
            // Text before any recognised element has been seen
            return;
        }
        switch(tag)
        {
            case CERT:
            {
                // The certificate is appended because the parser may deliver one element's text in
                // several chunks.
                if(authCert == null)
                {
                    authCert = "";
                }
                authCert += new String(characters, startIndex, length);
            }
            break;

            case STATUS:
            {
                // Status, description and user id are overwritten on each chunk, so text split
                // across chunks keeps only its last piece.
                status = new String(characters, startIndex, length);
            }
            break;

            case DESC:
            {
                description = new String(characters, startIndex, length);
            }
            break;

            case USERID:
            {
                userId = new String(characters, startIndex, length);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void endDocument()
    {

    }


    /**
     * This method gets called each time when an end tag is encountered while parsing the xml.
     */
    @Override
    public void endElement(String uri, String localName, String qName)
    {
        // Every end tag resets the tag to PARENT, so text after a closing element is not added to
        // the previous field.
        tag = TAG.PARENT;
    }

    /**
     * This method gets called each time when an namespace has been ended while parsing the xml.
     */
    @Override
    public void endPrefixMapping(String prefix)
    {
    }

    @Override
    public void fatalError(SAXParseException exception) throws SAXException
    {
        // Rethrowing ends parsing, and the caller receives the error as a SAXException.
        throw exception;
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length)
    {
    }

    @Override
    public void startDocument()
    {

    }

    /**
     * This method gets called each time when a start element tag has been encountered.
     */
    @Override
    public void startElement(String nameSpace, String localName, String qName, Attributes attibutes)
    {
        // Element names are matched ignoring case; unrecognised elements leave the previous tag in
        // place.
        if(localName.equalsIgnoreCase("AWAuthenticationCertificate"))
        {
            tag = TAG.CERT;
        }
        else if(localName.equalsIgnoreCase("UserId"))
        {
            tag = TAG.USERID;
        }
        else if(localName.equalsIgnoreCase("Status"))
        {
            tag = TAG.STATUS;
        }
        else if(localName.equalsIgnoreCase("Description"))
        {
            tag = TAG.DESC;
        }
    }

    /**
     * This method gets called each time when a namespace prefix mapping starts.
     */
    @Override
    public void startPrefixMapping(String prefix, String uri)
    {
    }

    /**
     * Parser warnings are ignored.
     */
    @Override
    public void warning(SAXParseException exeption)
    {
    }

    @Override
    public String toString()
    {
        return "ClientCertResponseParser [mAuthCert=" + authCert + ", mStatus=" + status + ", mDescription=" + description + ", mUserId=" + userId
                + ", mTag=" + tag + "]";
    }

    public enum TAG
    {
        STATUS, DESC, CERT, USERID, PARENT
    }
}
