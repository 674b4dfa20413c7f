/*
 * A single contract that an application object can implement to satisfy many SDK callback
 * interfaces at once, plus session clearing and validity checks. AppAuthenticator casts the
 * application to ApplicationConfigProvider and the application context to FlowListener, and this
 * interface extends both.
 */
package app.koin;

import com.lanrilor.solleno.SSLPinningContext;
import com.lanrilor.storage.PreferenceErrorListener;
import com.vmware.chameleon.ChameleonContext;

import app.branding.BrandingHost;
import app.auth.channel.UnifiedPinProvider;
import lib.core.clipboard.ClipboardProvider;
import app.notification2.SdkEventListener;
import app.login.passcode.flow.FlowListener;
import app.p2p.ChannelRegistry2;
import app.sdk.settings.ApplicationConfigProvider;
import app.sdk.settings.KeysChangeListener;
import app.beacon3.BeaconProvider;
import app.command.sync.CommandSyncContext;
import app.tls.keys.RenewalCallback;

public interface SessionContract
        extends ApplicationConfigProvider,
        FlowListener,
        ChannelRegistry2,
        CommandSyncContext,
        UnifiedPinProvider,
        SdkEventListener,
        PreferenceErrorListener,
        BrandingHost,
        KeysChangeListener,
        SSLPinningContext,
        BeaconProvider,
        ClipboardProvider,
        RenewalCallback,
        ChameleonContext
{
    void clearSession();
    boolean isSessionValid();
}
