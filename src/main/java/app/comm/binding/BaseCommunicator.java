/*
 * Base for request/reply channels between the profile owner and the device owner, each identified
 * by its type string. On the sending side, get and post connect the shared CommunicationManager
 * with this context, send the data under getType(), and set the reply's class loader before
 * returning it. Subclasses build replies to incoming requests in processGetRequest and
 * processPostRequest.
 */
package app.comm.binding;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseCommunicator {
    public final Context context;
    public final CommunicationManager communicationManager;
    public final String type;

    @VisibleForTesting(otherwise = 4)
    @WorkerThread
    public Bundle get(Bundle data) throws CommunicationManager.ServiceException {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // connect is called before every request, since get and post keep no connection state of
        // their own.
        this.communicationManager.connect(getContext());
        Bundle bundle = this.communicationManager.get(getType(), data);
        applyClassLoader(bundle);
        return bundle;
    }

    @VisibleForTesting(otherwise = 4)
    @WorkerThread
    public Bundle post(Bundle data) throws CommunicationManager.ServiceException {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.communicationManager.connect(getContext());
        Bundle bundle = this.communicationManager.post(getType(), data);
        applyClassLoader(bundle);
        return bundle;
    }

    /**
     * Sets this context's class loader on a non-null reply so that values inside it are
     * unmarshalled with the app's own classes; null passes through unchanged.
     */
    public final Bundle applyClassLoader(Bundle response) {
        if (response != null) {
            response.setClassLoader(getContext().getClassLoader());
        }
        return response;
    }

    public abstract Bundle processGetRequest(Bundle queryData);

    public abstract Bundle processPostRequest(Bundle queryData);

    public BaseCommunicator(Context context, String type) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.context = context;
        this.type = type;
        this.communicationManager = CommunicationManager.Companion.getInstance();
    }

    public Context getContext() {
        return this.context;
    }

    public String getType() {
        return this.type;
    }
}
