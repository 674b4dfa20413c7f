/*
 * Wraps a byte payload for an HTTP POST to a given server address and parses the binary reply.
 * onResponse reads a version byte, a ready flag, a 16-byte value and a length-prefixed block, and
 * keeps only the 16 bytes as response.
 */
package com.lanrilor.bizlib.valvazo;

import com.lanrilor.net.HttpPostMessage;

import app.util2.Reporter;
import app.init.Preconditions;
import d.a.i.net.ServerAddress;
import app.securechannel.KeyNamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class ValvazoMessage extends HttpPostMessage implements KeyNamed  {
    /**
     * Stays null until a reply carrying the ready flag has been parsed.
     */
    public byte[] response;
    public byte[] postData;
    public final ServerAddress serverAddress;

    public ValvazoMessage(String hostname, ServerAddress serverAddress, byte[] postData) {
        super(hostname);
        this.postData = postData;
        this.serverAddress = serverAddress;
    }

    public byte[] getResponse() {
        return response;
    }

    @Override
    public byte[] getPostData() {
        return postData;
    }

    @Override
    public ServerAddress getServerAddress() {
        return serverAddress;
    }

    @Override
    public void onResponse(byte[] data) {
        DataInputStream dataInputStream = null;
        Preconditions.requireNonNull(data);
        // An empty body returns before any parsing and leaves response unchanged.
        boolean isDataEmpty = new String(data).equals("");
        if(isDataEmpty) {
            return;
        }
        Reporter.info("ValvazoMessage", "Valvazo response received from server");

        dataInputStream = new DataInputStream(new ByteArrayInputStream(data));
        // Fields are read big-endian in this order: version byte, ready flag, 16 response bytes, a
        // four-byte length, then that many bytes.
        final byte[] result = new byte[16];
        try {
            final byte version = dataInputStream.readByte();
            final byte readyFlag = dataInputStream.readByte();
            // 80 signals that the valvazo is ready
            if (readyFlag == 80) {
                dataInputStream.read(result, 0, 16);
                response = result;
                // For example, the length bytes 00 00 00 05 give 5, and up to 5 following bytes
                // are consumed, capped by what remains in the buffer.
                final int dataSize = dataInputStream.readInt();
                if (dataSize < 0) {
                    throw new IOException("Invalid data size: " + dataSize);
                }
                dataInputStream.read(new byte[Math.min(dataSize, dataInputStream.available())]);

            } else {
                Reporter.error("ValvazoMessage", "Valvazo not ready. Ready flag: " + Byte.toString(readyFlag));
            }
        } catch (IOException e) {
           Reporter.info(e.getMessage());
        } finally {
            IOUtils.closeQuietly(dataInputStream);
        }
    }

    /**
     * Returns the fixed key name "valvazo" for the KeyNamed contract.
     */
    @Override
    public String getKeyName() {
        return "valvazo";
    }

    @Override
    public String getContentType() {
        return "application/byteArray";
    }
}
