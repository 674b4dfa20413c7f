/*
 * Passes non-null events to the static target logger and mirrors each one to Reporter; nothing
 * happens while target is null.
 */
package app.util2;

import com.lanrilor.log.eventreporting.LogEvent;

public class AuditLogger {

    public static ExtendedLogger target;

    public static void logEvent(LogEvent event) {
        if(event == null) {
            return;
        }
        if(target != null) {
            target.record(event);
            Reporter.info("ExampleVendorAudit", event.toString());
        }
    }
}
