/*
 * Contract exposing a profile's state flags and text fields, with setTitle as its only setter.
 */
package app.command.contract;

public interface ProfileStatus2
    {
    boolean isEnabled();

    boolean isDirty();

    boolean isEncrypted();

    String getName();

    String getLabel();

    String getValue();

    void setTitle(String value);

    String getMessageText();

    boolean isHidden();

    }
