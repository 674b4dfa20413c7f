/*
 * Handles the app VPN mapping command. The command XML is parsed into a VPN identifier and a set
 * of package names, which are then registered together through ApplicationUtility.addVpnApp. Other
 * command types go to handleNext.
 */
package app.command.handler;

import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import app.appwrapper2.ApplicationUtility;
import sdk.imagedownloader.VpnMappingParser;
import app.util2.Logger2;
import sdk.command.handler.CommandHandler;

import org.xml.sax.SAXException;

public class VpnMappingHandler extends CommandHandler
{

    public VpnMappingHandler(final CommandHandler handler)
    {
        super(handler);
    }

    @Override
    public CommandStatusType handle(final CommandType commandType, final String commandXml)
    {
        CommandStatusType status;

        if (commandType == CommandType.APP_VPN_MAPPING)
        {
            final VpnMappingParser parser = new VpnMappingParser(commandXml);

            // Only SAXException is caught and turned into FAILURE; any unchecked exception from
            // parsing or from addVpnApp propagates out of handle.
            try
            {
                parser.parse();
                ApplicationUtility.addVpnApp(parser.vpnUuid, parser.packageNames);
                status = CommandStatusType.SUCCESS;
            }
            catch (SAXException e)
            {
                Logger2.e("ApplicationVpnMappingHandler", "There was an error parsing the vpn application mapping command xml", e);
                status = CommandStatusType.FAILURE;
            }

        }
        else
            status = handleNext(commandType, commandXml);

        return status;
    }
}
