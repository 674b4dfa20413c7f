/*
 * Handles send-message-to-device commands by parsing the XML payload for the value of the message
 * element and passing that text to the application context when it implements SdkEventListener.
 * Other command types go to the next handler, and a SAX parse error gives FAILURE.
 */
package sdk.command.handler;

import android.content.Context;

import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import app.notification2.SdkEventListener;
import app.util2.Logger2;

import org.xml.sax.SAXException;

public class SecureMessageHandler extends CommandHandler {

    public Context context;

    /**
     * Constructor to create SecureMessageHandler
     *
     * @param context
     * @param next
     */
    public SecureMessageHandler(CommandHandler next, Context context) {
        super(next);
        // Keeps the application context, since that is the object processSecureMessage tests for
        // SdkEventListener; an Activity passed in is not retained.
        this.context = context.getApplicationContext();
    }

    /**
     * Public method which handles send message command and process further
     *
     * @param commandType
     * @param payload
     * @return SUCCESS or FAILURE
     */
    @Override
    public CommandStatusType handle(CommandType commandType, String payload) {
        CommandStatusType status;

        if (commandType == CommandType.SEND_MESSAGE_TO_DEVICE) {
            try {
                processSecureMessage(payload);
                // SUCCESS is returned even when no listener receives the message, as long as
                // parsing raises no SAXException. A null payload raises NullPointerException from
                // the parser, and it is not caught here.
                status = CommandStatusType.SUCCESS;
            } catch (SAXException e) {
                Logger2.error("SdkMessageHandler", "sax error", e);
                status = CommandStatusType.FAILURE;
            }
        } else {
            status = handleNext(commandType, payload);
        }

        return status;
    }

    /**
     * Process secure message
     * @param payload  which contains message
     * @throws SAXException
     */
    public final void processSecureMessage(String payload) throws SAXException {
        XmlMessageParser messageParser = new XmlMessageParser(payload);
        messageParser.parse();
        // message is null when no message element carries a value attribute, and null is then
        // delivered.
        String message = messageParser.getMessage();

        if (context instanceof SdkEventListener) {
            ((SdkEventListener)this.context).onSecureMessageReceived(message);
        } else {
            Logger2.error("SdkMessageHandler", "Application class must implement PushNotificationContext to receive push notifications");
        }
    }
}
