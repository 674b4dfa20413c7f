package app.util2;

/**
 * Logger interface extending {@link Reporter.AuditLogger}.
 */
@SuppressWarnings("squid:S1214")
public interface ExtendedLogger extends Reporter.AuditLogger {
}
