/*
 * Reports, for two hosts (the auto-discovery host and the device-services host), whether each can
 * be reached and how its pinning check came out. checkHostReachability starts a network status
 * check for the given URL, whose callback stores the status in a shared holder. It then queues a
 * task that reads that holder and sends one message to each host only when the status shows a
 * carrier or local network route, mapping each response code to a Reachability value. A captive or
 * absent network skips both sends. Each send runs with NetworkCallGuard switched on and switches
 * it off again afterward, even when the send throws.
 */
package app.solleno;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.sdk.context.SdkContextHolder;
import app.settings2.TaskFuture;
import app.settings2.TaskQueueManager;

import com.lanrilor.solleno.NetworkReachability;
import com.lanrilor.solleno.SSLPinningStatus;
import com.lanrilor.solleno.service.ADPinnedPublicKeyMessage;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.BaseMessage;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.MDMStatusV2Message;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.koin.java.KoinJavaComponent;

public class SSLPinningChecker
{

    /**
     * Taken from the application context and held weakly, so a passed Activity is not retained by
     * this checker; checkMdmStatusReachability reads it for the package name and the device UID.
     */
    public final WeakReference<Context> contextRef;
    public final NetworkReachability reachability;

    public SSLPinningChecker(@NonNull Context context)
    {
        contextRef = new WeakReference<>(context.getApplicationContext());
        reachability = KoinJavaComponent.get(NetworkReachability.class);
    }

    /**
     * Synchronized on this checker, so two callers cannot interleave starting a status check and
     * queuing its task. The holder starts at UNREACHABLE, so if the callback has stored nothing by
     * the time the queued task runs, both hosts are reported UNREACHABLE. The url is only passed
     * to the status check and used as the queue key; the hosts actually tested come from
     * getAutoDiscoveryHost and getDeviceServicesHost.
     */
    @NonNull
    public synchronized TaskFuture<List<SSLPinningStatus>> checkHostReachability(@NonNull String url)
    {
        AtomicReference<NetworkReachability.Status> reference = new AtomicReference<>(NetworkReachability.Status.UNREACHABLE);
        reachability.checkStatus(url, reference::set);

        return TaskQueueManager.getInstance()
                .submit(url, () -> performHostReachability(reference));
    }

    /**
     * The result always has two entries, auto-discovery first and device services second. Example:
     * a status of CONNECTED_UNREACHABLE gives CAPTIVE for both without any network send, while
     * REACHABLE_VIA_LOCAL_AREA_NETWORK runs both message checks.
     */
    private List<SSLPinningStatus> performHostReachability(AtomicReference<NetworkReachability.Status> reference)
    {
        String deviceServicesHost = getDeviceServicesHost();
        String autoDiscoveryHost = getAutoDiscoveryHost();
        SSLPinningStatus.Reachability autoDiscoveryReachability;
        SSLPinningStatus.Reachability deviceServicesReachability;

        switch (reference.get())
        {
            case REACHABLE_VIA_CARRIER_DATA_NETWORK:
            case REACHABLE_VIA_LOCAL_AREA_NETWORK:
                autoDiscoveryReachability = checkPublicKeyReachability();
                deviceServicesReachability = checkMdmStatusReachability(deviceServicesHost);
                break;
            case CONNECTED_UNREACHABLE:
                autoDiscoveryReachability = SSLPinningStatus.Reachability.CAPTIVE;
                deviceServicesReachability = autoDiscoveryReachability;
                break;
            default:
                autoDiscoveryReachability = SSLPinningStatus.Reachability.UNREACHABLE;
                deviceServicesReachability = autoDiscoveryReachability;
                break;
        }

        List<SSLPinningStatus> pinningStatusList = new ArrayList<>(2);
        pinningStatusList.add(new SSLPinningStatus(autoDiscoveryHost,
                                                   SSLPinningStatus.HostType.AUTO_DISCOVERY,
                                                   autoDiscoveryReachability));

        pinningStatusList.add(new SSLPinningStatus(deviceServicesHost,
                SSLPinningStatus.HostType.DEVICE_SERVICES,
                deviceServicesReachability));

        return pinningStatusList;
    }

    /**
     * Checks the Reachability of AdPinnedPublicKey message.
     *
     * @return Reachability of AdPinnedPublicKey
     * UNREACHABLE when the response code is 555 or 557
     * REACHABLE_VALID when the message reports success
     * REACHABLE_INVALID otherwise
     */
    public final SSLPinningStatus.Reachability checkPublicKeyReachability()
    {
        SDKContext context = SdkContextHolder.getContext();
        String param = context.getSslPinningManager().getRequestParameter();
        ADPinnedPublicKeyMessage message = new ADPinnedPublicKeyMessage(param);

        try
        {
            // The guard is set only around the send and cleared in the finally block, so an
            // exception from send or from reading the status still leaves it off.
            NetworkCallGuard.setActive(true);
            message.send();
            int responseCode = message.getResponseStatusCode();
            if (responseCode == 555 || responseCode == 557)
            {
                return SSLPinningStatus.Reachability.UNREACHABLE;
            }

            return message.isReceived() ?
                    SSLPinningStatus.Reachability.REACHABLE_VALID :
                    SSLPinningStatus.Reachability.REACHABLE_INVALID;
        } catch (MalformedURLException e)
        {
            // The checked exception is rethrown unchecked, so callers, including the queued task
            // in performHostReachability, need no throws clause.
            throw new IllegalArgumentException("malformed url", e);
        } finally
        {
            NetworkCallGuard.setActive(false);
        }
    }

    /**
     * Checks the Reachability of MDMStatus message.
     *
     * @return Reachability of MDMStatus
     * UNREACHABLE for any response code other than 200 or 559
     * REACHABLE_VALID when the response code is 200 and the public key is valid
     * REACHABLE_NA when the response code is 200 and the public key is not valid
     * REACHABLE_INVALID when the response code is 559
     */
    public final SSLPinningStatus.Reachability checkMdmStatusReachability(String deviceServicesHost)
    {
        SDKContext context = SdkContextHolder.getContext();
        SDKDataModel sdkDataModel = KoinJavaComponent.get(SDKDataModel.class);
        byte[] body = sdkDataModel.getSecret();

        Context contextLocal = contextRef.get();
        String deviceUid = LanriLorDevice.getAwDeviceUid(contextLocal);
        // The header is built from the stored SDK secret, the app's package name and the device
        // UID, the same UID the status message also carries.
        HMACHeader header = new HMACHeader.HMACHeaderBuilder()
                .withBody(body)
                .withKey(contextLocal.getPackageName())
                .withAlgorithm(deviceUid)
                .build();

        BaseMessage message = new MDMStatusV2Message("", deviceUid, deviceServicesHost, header);

        try
        {
            NetworkCallGuard.setActive(true);
            message.send();
            // The key validity flag is read after the send and only affects the result of a 200
            // response.
            boolean isPublicKeyValid = context.getSslPinningManager().isPublicKeyValid();
            int responseCode = message.getResponseStatusCode();
            switch(responseCode){
                case 200:
                    return isPublicKeyValid? SSLPinningStatus.Reachability.REACHABLE_VALID :
                            SSLPinningStatus.Reachability.REACHABLE_NA;
                case 559:
                    return SSLPinningStatus.Reachability.REACHABLE_INVALID;
                default:
                    return SSLPinningStatus.Reachability.UNREACHABLE;
            }
        } catch (MalformedURLException e)
        {
            throw new IllegalArgumentException("invalid url", e);
        } finally
        {
            NetworkCallGuard.setActive(false);
        }
    }

    public final String getAutoDiscoveryHost()
    {
        // Returns only the host part of the constant auto-discovery URL, dropping scheme, port and
        // path; a URL with no host part yields null.
        Uri uri = Uri.parse(ADPinnedPublicKeyMessage.AUTO_DISCOVERY_URL);
        return uri.getHost();
    }

    public final String getDeviceServicesHost()
    {
        SDKContext sdkContext = SdkContextHolder.getContext();
        // When no "host" value is stored, the empty string is returned and reported as the
        // device-services host.
        return sdkContext.getDefaultStorage().getString("host", "");
    }

}
