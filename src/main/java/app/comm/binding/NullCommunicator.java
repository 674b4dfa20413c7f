/*
 * Channel with an empty type string whose GET and POST handlers both ignore the request and answer
 * with a new empty Bundle.
 */
package app.comm.binding;

import android.content.Context;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public class NullCommunicator extends BaseCommunicator {
    public NullCommunicator(Context context) {
        super(context, "");
    }

    @Override
    public Bundle processGetRequest(Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(bundle, "queryData");
        return new Bundle();
    }

    @Override
    public Bundle processPostRequest(Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(bundle, "queryData");
        return new Bundle();
    }
}
