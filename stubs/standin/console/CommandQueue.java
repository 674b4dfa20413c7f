/*
 * Stand-in for the console's command processor (part of the management console stand-in, not part of the product):
 * the console's operator queues commands for the device; each command request from the device reports the status of
 * the command it names (cmdId) and gets the next queued command, or an empty body when none is left.
 */
package standin.console;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import standin.StandInServer;

public final class CommandQueue implements StandInServer.Handler {
    public static final String PATH = "/DeviceServices/android/processor.aspx";

    /** One queued command: the device reads its id, type and target; the whole XML is its payload. */
    public static final class Command {
        public final String id;
        public final int type;
        public final int target;
        public final String body;

        Command(String id, int type, int target, String body) {
            this.id = id;
            this.type = type;
            this.target = target;
            this.body = body;
        }

        String toXml() {
            return "<cmd><id>" + id + "</id><type>" + type + "</type><target>" + target + "</target>" + body + "</cmd>";
        }
    }

    private final Deque<Command> pending = new ArrayDeque<>();
    /** The status that the device reported for each command id, in the order reported. */
    public final Map<String, Integer> statuses = new LinkedHashMap<>();
    private int nextId = 1;

    public static CommandQueue install(StandInServer server) {
        CommandQueue queue = new CommandQueue();
        server.route(PATH, queue);
        return queue;
    }

    /** Queues a command of the given type (the console's numeric command type) and returns its id. */
    public synchronized String enqueue(int type, int target, String payload) {
        String id = String.valueOf(nextId++);
        pending.add(new Command(id, type, target, payload == null ? "" : payload));
        return id;
    }

    @Override
    public synchronized StandInServer.Response handle(StandInServer.Request request) throws Exception {
        if (!"POST".equals(request.method)) {
            return new StandInServer.Response(405, "text/plain", "POST only");
        }
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(request.body));
        String uid = text(document, "uid");
        if (uid.isEmpty()) {
            return new StandInServer.Response(401, "text/plain", "no device uid");
        }
        String commandId = text(document, "cmdId");
        if (!commandId.isEmpty()) {
            statuses.put(commandId, Integer.parseInt(text(document, "status")));
            for (Iterator<Command> it = pending.iterator(); it.hasNext(); ) {
                if (it.next().id.equals(commandId)) {
                    it.remove();
                }
            }
        }
        Command next = pending.peekFirst();
        return new StandInServer.Response(200, "text/xml", next == null ? "" : next.toXml());
    }

    private static String text(Document document, String tag) {
        NodeList nodes = document.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }
}
