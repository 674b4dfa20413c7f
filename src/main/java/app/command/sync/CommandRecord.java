/*
 * Value object for one command received from the console, serialized by Gson under the command_*
 * names. equals and hashCode use only type and response, so two records that differ only in
 * priority or target count as the same command, which SdkCommandSendThread relies on when it skips
 * storing a duplicate.
 */
package app.command.sync;

import com.lanrilor.bizlib.command.CommandPriority;
import com.lanrilor.bizlib.command.CommandType;
import com.google.gson.annotations.SerializedName;

public class CommandRecord {
    @SerializedName("command_priority")
    public CommandPriority priority = CommandPriority.LOW;

    @SerializedName("command_target")
    public int target = 0;

    @SerializedName("command_type")
    public CommandType type;

    @SerializedName("command_response")
    public String response;


    public CommandRecord(CommandType type, int target, String response) {
        this.type = type;
        this.response = response;
        this.target = target;
        // Runs after all three fields are assigned, so it sees the final values.
        validate();
    }

    public CommandPriority getPriority() {
        return priority;
    }

    public void setPriority(CommandPriority priority) {
        this.priority = priority;
    }


    public void validate() {

    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommandRecord record = (CommandRecord) o;

        if (type != record.type) return false;
        // response must be non-null here and in hashCode, since both call methods on it directly.
        return (response.equals(record.response));
    }

    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + response.hashCode();
        return result;
    }

}
