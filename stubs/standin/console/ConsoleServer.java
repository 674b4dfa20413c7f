/*
 * Stand-in for the management console (a server that commands devices, which can't be had here): a small HTTP
 * server on 127.0.0.1 that answers the endpoints the project's code calls, each answer computed from the request.
 * The routes of each part are added where that part's endpoints are written. Not part of the product.
 */
package standin.console;

import java.io.IOException;

import standin.StandInServer;

public class ConsoleServer extends StandInServer {

    /** The command processor: commands queued for the device, and the statuses it reported. */
    public final CommandQueue commands = CommandQueue.install(this);

    /** Beacon, sample and event log uploads (P10). */
    public final TelemetryRoutes telemetry = new TelemetryRoutes(this);

    /** Compliance policies and reports, SafetyNet attestation, the privacy web clip. */
    public final ComplianceRoutes compliance = ComplianceRoutes.install(this);

    /** The Android Enterprise migration's account, status and G Suite password endpoints (P11). */
    public final MigrationRoutes migration = new MigrationRoutes(this);
    /** Shared-device check-out (J22). */
    public final SharedDeviceRoutes sharedDevice = new SharedDeviceRoutes(this);
    /** The SDK apps' log uploads that the agent sends for them (J17). */
    public final LogUploadRoutes logUpload = new LogUploadRoutes(this);

    /** The device status (version 2) that MDMStatusV2Message asks for (P01). */
    public final DeviceStatusRoutes deviceStatus = new DeviceStatusRoutes(this);
    /** The enrollment service that the device enrollment wizard walks (P06). */
    public final standin.ConsoleEnrollmentStandIn enrollment = new standin.ConsoleEnrollmentStandIn(this);
    /** The trust service's and the host registry's pins (P03). */
    public final TrustRoutes trust = TrustRoutes.install(this);
    /** The SDK apps' sign-in (which hands out the HMAC token) and their settings (P04). */
    public final SdkRoutes sdk = SdkRoutes.install(this, enrollment, trust);

    /** Served over HTTPS: the code's ServerAddress forces https for every console address. */
    public ConsoleServer() throws IOException {
        super(true);
    }
}
