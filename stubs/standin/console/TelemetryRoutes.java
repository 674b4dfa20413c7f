/*
 * Stand-in for the console's telemetry endpoints (part of the console stand-in; the console itself can't be had):
 * the beacon check-in, the Valvazo sample upload (the ready/data exchange of the LanriLor message protocol over
 * HTTP) and the event log upload. Each answer is computed from the request; what the device sent is kept so that a
 * run can show it. Not part of the product.
 */
package standin.console;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInServer;

public final class TelemetryRoutes {

    /** The console version that the beacon answer announces. */
    public static final String CONSOLE_VERSION = "22.1.0.5";

    private static final byte MESSAGE_READY = 16;
    private static final byte MESSAGE_DATA = -128;
    private static final byte READY_FLAG = 80;

    /** One sample record of an upload: its sampler type and its bytes (header included). */
    public static final class SampleRecord {
        public final String deviceUid;
        public final int type;
        public final byte[] bytes;

        SampleRecord(String deviceUid, int type, byte[] bytes) {
            this.deviceUid = deviceUid;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** The sample records received, oldest first. */
    public final List<SampleRecord> samples = new CopyOnWriteArrayList<>();
    /** The events of the uploaded event logs, oldest first. */
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();

    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public TelemetryRoutes(StandInServer server) {
        server.route("/DeviceServices/airwatchbeacon.svc", this::beacon);
        server.route("/deviceservices/valvazo/interrogatorhandler.ashx", this::valvazo);
        server.route("/deviceservices/firedeviceevent", this::eventLog);
    }

    /** Status 1 for a beacon that names its device, -1 (device record invalid) otherwise. */
    private StandInServer.Response beacon(StandInServer.Request request) throws Exception {
        JSONObject payload = new JSONObject(request.bodyText()).optJSONObject("payLoad");
        boolean known = payload != null && !payload.optString("DeviceIdentifier").isEmpty();
        JSONObject answer = new JSONObject().put("d", new JSONObject().put("Status", known ? 1 : -1));
        SimpleDateFormat httpDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        return new StandInServer.Response(200, "application/json", answer.toString())
                .header("x-aw-version", CONSOLE_VERSION)
                .header("Date", httpDate.format(new Date()));
    }

    /**
     * A packet is: version byte, type byte, 16-byte session token, little-endian payload length, payload. A ready
     * packet gets a new token; a data packet must carry a token that was handed out, and its sample records are kept.
     */
    private StandInServer.Response valvazo(StandInServer.Request request) {
        ByteBuffer packet = ByteBuffer.wrap(request.body).order(ByteOrder.LITTLE_ENDIAN);
        if (request.body.length < 22) {
            return new StandInServer.Response(400, "text/plain", "short packet");
        }
        packet.get();
        byte type = packet.get();
        byte[] token = new byte[16];
        packet.get(token);
        byte[] payload = new byte[packet.getInt()];
        packet.get(payload);
        ByteBuffer body = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
        body.getShort();
        int uidLength = body.getInt();
        if (type == MESSAGE_READY) {
            String uid = utf16(body, uidLength);
            byte[] newToken = new byte[16];
            random.nextBytes(newToken);
            tokens.put(hex(newToken), uid);
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            answer.write(0);
            answer.write(READY_FLAG);
            answer.write(newToken, 0, 16);
            answer.write(new byte[4], 0, 4);
            return new StandInServer.Response(200, "application/byteArray", answer.toByteArray());
        }
        String uid = type == MESSAGE_DATA ? tokens.remove(hex(token)) : null;
        if (uid == null) {
            return new StandInServer.Response(401, "text/plain", "no session for this token");
        }
        int samplesLength = body.getInt();
        if (!uid.equals(utf16(body, uidLength))) {
            return new StandInServer.Response(403, "text/plain", "token of another device");
        }
        byte[] data = new byte[samplesLength];
        body.get(data);
        ByteBuffer records = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        while (records.remaining() >= 4) {
            int start = records.position();
            int recordType = records.getShort() & 0xffff;
            int length = records.getShort() & 0xffff;
            if (length < 4 || start + length > data.length) {
                return new StandInServer.Response(400, "text/plain", "bad record at " + start);
            }
            byte[] record = new byte[length];
            System.arraycopy(data, start, record, 0, length);
            samples.add(new SampleRecord(uid, recordType, record));
            records.position(start + length);
        }
        return new StandInServer.Response(200, "application/byteArray", new byte[0]);
    }

    /** The body is a JSON array of events; 201 once they are kept. */
    private StandInServer.Response eventLog(StandInServer.Request request) {
        try {
            JSONArray array = new JSONArray(request.bodyText());
            for (int i = 0; i < array.length(); i++) {
                events.add(array.getJSONObject(i));
            }
            return new StandInServer.Response(201, "application/json", "");
        } catch (Exception e) {
            return new StandInServer.Response(400, "text/plain", "not a JSON array of events: " + e.getMessage());
        }
    }

    /** The sampler types received, in order. */
    public List<Integer> sampleTypes() {
        List<Integer> types = new ArrayList<>();
        for (SampleRecord record : samples) {
            types.add(record.type);
        }
        return Collections.unmodifiableList(types);
    }

    private static String utf16(ByteBuffer buffer, int length) {
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_16LE);
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
