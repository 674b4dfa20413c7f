/*
 * Builds and runs the chain that wipes the app, with this object as the final link that reports
 * success. wipeApp always starts with a report purge handler. A local wipe then only clears app
 * data. A full wipe unenrolls from the console, asks the anchor to clear its session and then
 * clears app data. When the chain reaches process, the callback, if any, receives code 0 and true.
 */
package app.login.passcode.flow;

import android.content.Context;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.context.handlers.AppDataClearHandler;
import app.context.handlers.ClearSessionTask;
import app.context.handlers.ConsoleUnEnrollHandler;
import app.context.handlers.HandlerChain;
import app.context.handlers.ReportPurgeHandler;
import app.login.passcode.SdkContextManager;
import app.util2.Logger2;

public class CredentialCache extends  HandlerChain {
    public final Context context;
    /**
     * True for a local wipe; the four-argument constructor sets it to false.
     */
    public final boolean isLocal;
    public final SDKDataModel dataModel;
    public final ClearReasonCode clearReason;
    public final SdkContextManager.ResultCallback callback;

    public CredentialCache(Context context,
                           SDKDataModel dataModel,
                           final SdkContextManager.ResultCallback listener,
                           ClearReasonCode clearReason) {
        this(context, dataModel, listener, clearReason, false);
    }

    public CredentialCache(Context context,
                           SDKDataModel dataModel,
                           final SdkContextManager.ResultCallback listener,
                           ClearReasonCode clearReason,
                           boolean isLocal) {
        this.context = context;
        this.dataModel = dataModel;
        this.callback = listener;
        this.clearReason = clearReason;
        this.isLocal = isLocal;
    }

    @Override
    public void process(SDKDataModel dataModel) {
        // A null callback is allowed; the wipe then finishes without a report.
        if (callback != null) {
            callback.onResult(0,  true);
        }
    }

    public void wipeApp(){
        Logger2.verbose("UnEnrollChain", "Wiping app. Is local: "+ isLocal, null);

        ReportPurgeHandler purgeRootHandler = new ReportPurgeHandler();
        HandlerChain rootTempVariable = null;

        if (isLocal) {
            rootTempVariable = new AppDataClearHandler(context, clearReason, isLocal);
            rootTempVariable.setNext(this);
        } else {
            rootTempVariable = new ConsoleUnEnrollHandler(context);
            HandlerChain downHandler1 = new ClearSessionTask(context, clearReason);
            HandlerChain downHandler2 = new AppDataClearHandler(context, clearReason, false);
            // Links are set from the tail backwards, so the chain runs unenroll, session clear,
            // data clear and then this object.
            downHandler2.setNext(this);
            downHandler1.setNext(downHandler2);
            rootTempVariable.setNext(downHandler1);
        }
        purgeRootHandler.setNext(rootTempVariable);
        // The chain starts with the model given at construction.
        purgeRootHandler.process(dataModel);
    }
}
