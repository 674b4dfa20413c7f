/*
 * Wraps one command string in a public field with a getter and a setter.
 */
package app.model;

public class VncCommand {

    public String vncServerCommandString;

    public VncCommand(String vncServerCommandString){
        this.vncServerCommandString = vncServerCommandString;
    }

    public String getVncServerCommandString() {
        return vncServerCommandString;
    }

    public void setVncServerCommandString(String vncServerCommandString) {
        this.vncServerCommandString = vncServerCommandString;
    }
}
