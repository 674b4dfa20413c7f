package app.profile.datetime;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * {@link SntpClient} allows an offset to be calculated from an NTP server.
 */
public class SntpClient {
    /**
     * Number of seconds between Jan 1, 1900 and Jan 1, 1970
     * 70 years plus 17 leap days
     */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    /**
     * Server wall-clock time in ms at the moment the response arrived, not a difference between
     * clocks.
     */
    public long offsetMillis;
    /**
     * SystemClock.elapsedRealtime() at receipt; pair with offsetMillis to project the current
     * server time.
     */
    public long elapsedRealtimeAtReceive;

    public long getOffsetMillis() {
        return offsetMillis;
    }

    public final long readUInt32(byte[] buffer, int offset) {
        // first byte: sign bit + 7 bits
        int b0;
        // Rebuilds each signed byte as 0..255; byte 0xFF (-1) becomes 255, so the result is an
        // unsigned 32-bit value.
        if ((buffer[offset] & 0x80) == 0x80) {
            b0 = (buffer[offset] & 0x7f) + 0x80;
        } else {
            b0 = buffer[offset];
        }
        int b1;
        if ((buffer[offset + 1] & 0x80) == 0x80) {
            b1 = (buffer[offset + 1] & 0x7f) + 0x80;
        } else {
            b1 = buffer[offset + 1];
        }
        int b2;
        if ((buffer[offset + 2] & 0x80) == 0x80) {
            b2 = (buffer[offset + 2] & 0x7f) + 0x80;
        } else {
            b2 = buffer[offset + 2];
        }
        int b3;
        if ((buffer[offset + 3] & 0x80) == 0x80) {
            b3 = (buffer[offset + 3] & 0x7f) + 0x80;
        } else {
            b3 = buffer[offset + 3];
        }
        return (((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + ((long) b3));
    }

    public final long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUInt32(buffer, offset);
        long fraction = readUInt32(buffer, offset + 4);
        // NTP seconds count from 1900; subtracting 2208988800 gives Unix seconds. The fraction is
        // in units of 2^-32 s, so 0x80000000 maps to 500 ms.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    public final void writeTimestamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000;
        // Milliseconds within the second, 0..999 for non-negative times.
        long milliseconds = time - seconds * 1000;
        seconds += OFFSET_1900_TO_1970;
        // write seconds in big endian format
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);

        // 500 ms becomes 0x80000000, half of 2^32.
        long fraction = milliseconds * 0x100000000L / 1000;
        // write fraction in big endian format
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        // low order bits should be random data
        buffer[offset++] = (byte) (Math.random() * 255.0);
    }

    /**
     * Sends an SNTP request to the given host and processes the response.
     * @param host host name of the server.
     * @param timeout network timeout in milliseconds.
     * @return true if the transaction was successful.
     */
    public boolean queryServer(String host, int timeout) {
        // try-with-resources closes the socket on success, timeout or any other exception.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);

            // set mode = 3 (client) and version = 3
            // mode is in low 3 bits of first byte
            // version is in bits 3-5 of first byte
            buffer[0] = 0x1B;

            // get current time
            long requestTicks = System.currentTimeMillis();
            // Monotonic clock used to measure the round trip, unaffected by wall-clock changes
            // during the query.
            long requestTime = SystemClock.elapsedRealtime();
            // Written at the transmit slot (offset 40); the server echoes it back as the originate
            // timestamp at offset 24.
            writeTimestamp(buffer, 40, requestTicks);

            // send the request
            socket.send(request);

            // read response
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            // The response is read into the same 48-byte buffer, overwriting the request.
            socket.receive(response);
            long responseTime = SystemClock.elapsedRealtime();
            // Local wall-clock time at receipt, derived from the monotonic delta rather than read
            // again.
            long responseTicks = requestTicks + (responseTime - requestTime);

            // extract the results
            long originateTime = readTimestamp(buffer, 24);
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);
            // Standard NTP offset ((T2-T1)+(T3-T4))/2; for example T1=1000, T2=1600, T3=1610,
            // T4=1200 gives (600+410)/2 = 505 ms.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTicks)) / 2;

            // save our results
            offsetMillis = responseTicks + clockOffset;
            elapsedRealtimeAtReceive = responseTime;
            return true;
        } catch (Exception e) {
            // Any failure, including a timeout or an unknown host, leaves the previous results
            // unchanged.
            return false;
        }
    }

    public long getElapsedRealtimeAtReceive() {
        return elapsedRealtimeAtReceive;
    }
}
