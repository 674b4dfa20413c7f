package app.appwrapper2.profile;

/**
 * The anchor app's state that SDK apps read (JSON through the SDK service and in broadcasts): the
 * launcher login (DND) status, the workspace exit mode and a status code.
 */
public class AnchorAppStatus {
    /**
     * All three stay 0 until set; the setters do no range check, so any int is kept.
     */
    public int dndStatus;
    public int exitMode;
    public int statusCode;

    public void setDndStatus(int dndStatus) {
        this.dndStatus = dndStatus;
    }

    public void setExitMode(int exitMode) {
        this.exitMode = exitMode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
