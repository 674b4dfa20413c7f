/*
 * Sends one named event to the server as a background-priority task. If the event says the agent
 * is no longer device administrator and the task runs in the direct boot process, run also reports
 * an analytics metric. It then picks one of three message types, based on the secure flag, the
 * device service version and whether this is the direct boot process. It stores the chosen message
 * in pendingMessage and sends it. A failure to send is logged, not thrown.
 */
package app.event;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.directboot.DirectBootEventMessage;
import com.lanrilor.agent.event.DeviceAdminSecureMessage;
import com.lanrilor.agent.event.EventMessage;
import com.lanrilor.agent.event.SecureEventMessage;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.executor.priority.PriorityRunnableTask;
import com.lanrilor.net.HttpPostMessage;

import app.analytics.AgentAnalyticsManager;
import app.analytics.AnalyticsEvent2;
import app.config.ConfigurationManager;
import app.config.DeviceEncryptedConfigurationManager;
import app.directboot.DirectBootConfigurationManager;
import app.request.RequestBuilder;
import app.securechannel.ChannelSettings;
import app.util.SamplerUtility;
import app.util.Utils;
import app.util2.Logger2;

public class EventSendTask extends PriorityRunnableTask
{
    /**
     * Public and mutable; run reads eventName, secure and tag when it starts, so changes made
     * before the task executes take effect.
     */
    public String eventName;
    /**
     * Holds the message built by the latest run, and stays set after a failed send.
     */
    public HttpPostMessage pendingMessage;
    public boolean secure;
    public String tag;
    
    public EventSendTask(final String evntName)
    {
        // Defaults to the secure path and to the tag "EventSendThread".
        this(evntName, true, "EventSendThread");
    }

    public EventSendTask(final String eventName, final boolean isSecure, final String tag)
    {
        super(EnumPriorityRunnable.BACKGROUND_WORKER);
        this.eventName = eventName;
        this.secure = isSecure;
        this.tag = tag;
    }

    @Override
    public void run()
    {
        AfwApp app = AfwApp.getAppContext();
        if ("DeviceMessages.LanriLorIsNoLongerDeviceAdministrator".equals(eventName)
                && Utils.isDirectBootProcess(app))
        {
            // The tag becomes the suffix of the metric name; with the one-argument constructor the
            // name is "hub.unenroll.EventSendThread".
            AgentAnalyticsManager.getInstance(app).reportEvent2(new AnalyticsEvent2("hub.unenroll." + tag, 0));
        }

        // Both conditions must hold for the secure message. A task built with secure false takes
        // the else branch whatever the service version is.
        if (secure && SamplerUtility.getDeviceServiceVersion() > 7.33)
        {
            Logger2.verbose("EventSendThread", "Sending DeviceAdminSecureMessage");
            final SecureEventMessage eventMessage = new SecureEventMessage(eventName,
                    LanriLorDevice.getAwDeviceUid(app));
            // The channel settings are built from the current ConfigurationManager, so they
            // reflect the configuration at the moment the task runs.
            final ChannelSettings settings = RequestBuilder.buildRequest(app,
                    ConfigurationManager.getInstance());
            pendingMessage = new DeviceAdminSecureMessage(settings, eventMessage);
        }
        else
        {

            // Outside the direct boot process the UID comes from the device-encrypted
            // configuration, not from LanriLorDevice.
            if (!Utils.isDirectBootProcess(app))
            {
                Logger2.verbose("EventSendThread", "Sending DirectBootEventMessage");
                String cert = (new DirectBootConfigurationManager(DeviceEncryptedConfigurationManager
                        .getInstance()).getDeviceUid());
                pendingMessage = new DirectBootEventMessage(eventName, cert);

            }
            else
            {
                Logger2.verbose("EventSendThread", "Sending DirectBootEventMessage");
                // Inside the direct boot process, the plain EventMessage carries the UID read from
                // LanriLorDevice.
                pendingMessage = new EventMessage(eventName, LanriLorDevice.getAwDeviceUid(app));
            }

        }
        try
        {
            // Any exception from the send ends the task after logging; run makes no retry.
            pendingMessage.send();
        }
        catch (Exception e)
        {
            Logger2.error("EventSendThread", "Error in sending the event.", e);
        }
    }
}
