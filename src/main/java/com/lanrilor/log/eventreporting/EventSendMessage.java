/*
 * HTTP POST message that sends a JSON array of events to /deviceservices/firedeviceevent, on the
 * host parsed from the given URL, signed with the HMAC header the caller supplies.
 */
package com.lanrilor.log.eventreporting;

import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpPostMessage;

import d.a.i.net.ServerAddress;

import org.json.JSONArray;

public class EventSendMessage extends HttpPostMessage {
  public String url;
  public JSONArray data;
  public static final String PATH = "/deviceservices/firedeviceevent";

  public EventSendMessage(String url, HMACHeader header, JSONArray data) {
    // The base class gets an empty host; the target address is built from url in getServerAddress.
    super("");
    this.url = url;
    this.data = data;
    setHMACHeader(header);
  }

  /**
    * Specifies the content type
   */
  @Override
  public String getContentType() {
    return "application/json";
  }

  @Override
  public byte[] getPostData() {
    // Encoded with the default charset, which is UTF-8 on Android; a null data array throws
    // NullPointerException here.
    return data.toString().getBytes();
  }

  /**
   * Get the url to which the message needs to be sent.
   */
  @Override
  public ServerAddress getServerAddress() {
    ServerAddress serverAddress = ServerAddress.fromUrl(url, false);
    serverAddress.setPath(PATH);
    return serverAddress;
  }
}
