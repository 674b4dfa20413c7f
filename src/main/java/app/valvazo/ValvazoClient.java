package app.valvazo;

import android.content.Context;

import com.lanrilor.bizlib.valvazo.ValvazoMessage;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.BaseMessage;
import com.lanrilor.net.securechannel.SecureMessage;

import app.command.contract.DeviceSettings;
import d.a.i.net.ConsoleConnection;
import app.request.RequestBuilder;
import app.securechannel.ChannelSettings;
import app.util2.ByteConverter;
import app.util2.Reporter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.commons.io.IOUtils;

/**
 * Sends the Valvazo data to the server, either over a socket or over the secure channel.
 */
public final class ValvazoClient {
    /**
     * Both paths send a ready (RDY) packet with an all-zero token first, then a data (DAT) packet
     * carrying the token the server returned, byte-reversed.
     */
    private static final String TAG = "ValvazoClient";

    /**
     * Returns true only when the DAT packet was written and flushed. It does not wait for any
     * server reply to the DAT packet. Most failures are logged and reported as false rather than
     * thrown.
     */
    public boolean runSocketInterrogation(Context context, ConsoleConnection connection, byte[] request)
        throws UnknownHostException, IOException {
      // The read timeout is 120 s and the connect timeout is 15 s, both in milliseconds.
      final int socketTimeout = 120000;
      final int socketOpenTimeout = 15000;
      boolean success = false;
      Socket socket = null;
      DataInputStream dataInputStream = null;
      OutputStream outputStream = null;
      InputStream inputStream = null;
      try {
        // The RDY packet goes out with this all-zero token. The same array is then filled from the
        // server reply and reused for the DAT packet.
        byte[] token = new byte[16];
        byte[] serverRequest = buildMessagePacket(token, buildReadyPayload(context),
                                                  (byte) 16);
        socket = new Socket();
        InetSocketAddress socketAddress = new InetSocketAddress(connection.getHost(), connection.getPort());
        socket.setSoTimeout(socketTimeout);
        socket.connect(socketAddress, socketOpenTimeout);
        outputStream = socket.getOutputStream();
        inputStream = socket.getInputStream();
        Reporter.info(TAG, "Sending Valvazo RDY message to " + connection.getHost() + ":" + connection.getPort());
        outputStream.write(serverRequest);
        outputStream.flush();
        Reporter.info(TAG, "Valvazo RDY message sent to " + connection.getHost() + ":" + connection.getPort());
        dataInputStream = new DataInputStream(inputStream);
        // The first reply byte is read and discarded. Only the second byte decides
        // acknowledgement.
        dataInputStream.readByte();
        boolean rdyResponse = isAckByte(dataInputStream.readByte());
        if (!rdyResponse) {
          Reporter.warn(TAG, "Valvazo unsuccessful.");
        } else {
          // The full 16-byte token is read, even when the reply arrives in fragments.
          dataInputStream.readFully(token, 0, 16);
          int payloadLength = Integer.reverseBytes(dataInputStream.readInt());
          // A negative length would make the array allocation below throw, so it is rejected up
          // front.
          if (payloadLength < 0) {
            throw new IOException("Invalid Valvazo RDY payload length: " + payloadLength);
          }
          // The RDY payload is drained and discarded, capped at 2200 bytes, so a large length
          // cannot force a large allocation.
          dataInputStream.read(new byte[Math.min(payloadLength, 2200)]);
          outputStream.close();
          dataInputStream.close();
          socket.close();
          // The DAT message goes over a second connection to the same address, using the same
          // timeouts.
          socket = new Socket();
          socket.setSoTimeout(socketTimeout);
          socket.connect(socketAddress, socketOpenTimeout);
          inputStream = socket.getInputStream();
          outputStream = socket.getOutputStream();
          serverRequest = buildDataPayload(context, request);
          if (serverRequest == null) {
            Reporter.warn(TAG, "Valvazo unsuccessful.");
            outputStream.close();
          } else {
            // The token is reversed here, and buildMessagePacket reverses it again. The net effect
            // is that the DAT packet carries the token in the byte order it was received.
            token = ByteConverter.reverseBytes(token);
            serverRequest = buildMessagePacket(token, serverRequest,
                                               (byte) -128);
            Reporter.info(TAG, "Sending Valvazo DAT message.");
            outputStream.write(serverRequest);
            outputStream.flush();
            Reporter.info(TAG, "Valvazo DAT message sent.");
            success = true;
          }
        }
      } catch (EOFException e) {
        Reporter.error(TAG, "An empty response was received from the server.", e);
      } catch (SocketTimeoutException e) {
        Reporter.error(TAG, "Socket timed out", e);
      } catch (Exception e) {
        Reporter.error(TAG, "Error in Valvazo communication.", e);
      } finally {
        IOUtils.closeQuietly(dataInputStream);
        IOUtils.closeQuietly(outputStream);
        IOUtils.closeQuietly(inputStream);
        if (socket != null) {
          // Socket.close can throw IOException from the finally block. That escapes the method
          // even when the body succeeded.
          socket.close();
        }
      }
      return success;
    }

    /**
     * Returns the HTTP status of the last message sent, or one of these values: 0 on exception or
     * when the token is missing, 412 when no secure channel exists (nothing is sent in that case),
     * and the RDY status when that status is not 200.
     */
    public int sendValvazo(Context context, DeviceSettings deviceSettings, byte[] request) {
        int httpStatusCode = 0;
        byte[] serverRequest = buildReadyPayload(context);
        // This is the all-zero session token, the same as in the socket path.
        byte[] messagePacket = new byte[16];
        serverRequest = buildMessagePacket(messagePacket, serverRequest, (byte) 16);
        ChannelSettings channelSettings = RequestBuilder.buildRequest(context, deviceSettings);
        if (channelSettings.isConfigured()) {
            try {
                Reporter.info("Aggregator.sendValvazo before send");
                ValvazoMessage intermediateMessage = new ValvazoMessage(channelSettings.getHostName(),
                        deviceSettings.getSession(), serverRequest);
                BaseMessage message = new SecureMessage(channelSettings, intermediateMessage);
                message.send();
                int rdyMessageStatusCode = message.getResponseStatusCode();
                if (rdyMessageStatusCode != 200) {
                    httpStatusCode = rdyMessageStatusCode;
                    if (httpStatusCode == 0) {
                        Reporter.warn(TAG, "Unable to send to the Valvazo server. Check settings.");
                    } else if (httpStatusCode == 412) {
                        Reporter.warn(TAG, "There is an error with the secure channel configuration.");
                    } else {
                        Reporter
                            .warn(TAG, "Valvazo server returned failure. Check server logs. Http Status = " + httpStatusCode);
                    }
                } else {
                    // The token comes from the RDY response held by the message object. It is
                    // reversed for the same round-trip reason as in runSocketInterrogation.
                    byte[] token = intermediateMessage.getResponse();
                    if (token != null) {
                        token = ByteConverter.reverseBytes(token);
                        // buildDataPayload may return null. buildMessagePacket then throws on
                        // payload.length, and the catch below turns that into a status of 0.
                        serverRequest = buildDataPayload(context, request);
                        serverRequest = buildMessagePacket(token, serverRequest,
                                (byte) -128);
                        BaseMessage datamessage = new SecureMessage(channelSettings,
                                new ValvazoMessage(channelSettings.getHostName(), deviceSettings.getSession(),
                                        serverRequest));
                        datamessage.send();
                        httpStatusCode = datamessage.getResponseStatusCode();
                    } else {
                        Reporter.error(TAG, "Valvazo token not received.");
                    }
                }
            } catch (Exception e2) {
                httpStatusCode = 0;
                Reporter.error(TAG, "There was an error in Valvazo communication: " + e2);
            }
        } else {
            Reporter.error(TAG, "Blocking sending of plain message because secure channel is not available.");
            // 412 is reused here so callers see the same status as for a secure channel
            // configuration error.
            httpStatusCode = 412;
        }
        return httpStatusCode;
    }

    /**
     * Builds a request body using LanriLor Message Protocol to send over a socket.
     *
     * @param sessionToken The session token to be used in the request body.
     * @param payload The content body to be added to the LanriLor Message Protocol request body.
     * @param messageType The message type, such as ready or data.
     * @return The request body using the LanriLor Message protocol to send in a socket.
     */
    public byte[] buildMessagePacket(byte[] sessionToken, byte[] payload, byte messageType) {
        // The packet layout is 1 version byte, 1 type byte, the 16-byte token and a 4-byte length,
        // followed by the payload. With a 10-byte payload that gives 22 + 10 = 32 bytes.
        ByteArrayOutputStream os = new ByteArrayOutputStream(2200);
        DataOutputStream dos = new DataOutputStream(os);
        byte[] message = null;

        // DataOutputStream writes big-endian, so the pre-reversed int puts the length on the wire
        // little-endian. For example, a length of 10 is sent as 0A 00 00 00.
        try {
            // NULL i.e. (version - 0)
            dos.write(0);
            // Message Type.
            dos.writeByte(messageType);
            // Session Token generated.
            dos.write(ByteConverter.reverseBytes(sessionToken));
            // Payload Size.
            dos.writeInt(Integer.reverseBytes(payload.length));
            dos.write(payload);
            message = os.toByteArray();
        } catch (IOException e) {
            Reporter.error("Error in forming the LanriLor Message Protocol packet.", e);
        }
        // Returns null if writing fails. A null token or payload throws NullPointerException,
        // which is not caught here.
        return message;
    }

    /**
     * Builds a request body to send to the Valvazo server when sending the ready message.
     *
     * @param context The context used for the application.
     * @return The request body with the device UID as the payload.
     */
    public byte[] buildReadyPayload(Context context) {
        // The ready payload is a 2-byte tag, a 4-byte little-endian length and the UID in
        // UTF-16LE. An 8-character UID gives 2 + 4 + 16 = 22 bytes.
        ByteArrayOutputStream os = new ByteArrayOutputStream(100);
        DataOutputStream dos = new DataOutputStream(os);
        byte[] messagePayload = null;
        try {
            String deviceUID = LanriLorDevice.getAwDeviceUid(context);
            byte[] assetNumberBytes = deviceUID.getBytes("UTF-16LE");
            // Message tag type.
            dos.writeShort(Short.reverseBytes((short) 5));
            // Length of asset UID
            dos.writeInt(Integer.reverseBytes(assetNumberBytes.length));
            dos.write(assetNumberBytes);
            messagePayload = os.toByteArray();
        } catch (IOException e) {
            Reporter.error("Error in creating the LanriLor Message Protocol Ready message payload.", e);
        }
        return messagePayload;
    }

    /**
     * Builds the DATA message payload carrying the given response.
     *
     * @param context  The context used for the application.
     * @param response The response payload to send.
     * @return The created response body with the device UID and response as the payload.
     */
    public byte[] buildDataPayload(Context context, byte[] response) {
        // Both lengths come before both bodies. The layout is the tag, the UID length, the
        // response length, the UID bytes and then the response bytes.
        ByteArrayOutputStream os = new ByteArrayOutputStream(2200);
        DataOutputStream dos = new DataOutputStream(os);
        byte[] messagePayload = null;
        try {
            String deviceUID = LanriLorDevice.getAwDeviceUid(context);
            byte[] assetNumberBytes = deviceUID.getBytes("UTF-16LE");
            // Message tag type.
            dos.writeShort(Short.reverseBytes((short) 5));
            // Length of asset UID.
            dos.writeInt(Integer.reverseBytes(assetNumberBytes.length));
            // Length of response payload.
            dos.writeInt(Integer.reverseBytes(response.length));
            dos.write(assetNumberBytes);
            // A null response throws NullPointerException at response.length before anything is
            // written. It is not caught here.
            dos.write(response);
            messagePayload = os.toByteArray();
        } catch (IOException e) {
            Reporter.error("Error in forming LanriLor Message Protocol Data message.", e);
        }
        return messagePayload;
    }

    /**
     * Returns true if the Valvazo server acknowledges 'P'.
     *
     * @param response The byte that acknowledges.
     * @return Whether or not the Valvazo server acknowledges.
     */
    public final boolean isAckByte(byte response) {
        // Positive (P) response from the server.
        final byte positiveAckByte = 'P';
        return response == positiveAckByte;
    }
}
