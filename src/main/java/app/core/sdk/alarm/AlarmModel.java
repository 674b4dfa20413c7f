package app.core.sdk.alarm;

/**
 * One row of the alarm table, as AlarmDbAdapter reads it.
 */
public class AlarmModel {
    /**
     * Public fields and setters with no checks: any value, null strings included, is kept as
     * given. The setters add nothing over the fields.
     */
    public int id;
    public String name;
    public int type;
    public int interval;
    public String signature;
    public String payload;
    public long startDate;
    public int status;
    public int profileGroupId;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProfileGroupId(int profileGroupId) {
        this.profileGroupId = profileGroupId;
    }
}
