/*
 * Turns an OkHttp call outcome into an Output passed to the completion function. A transport
 * IOException becomes Error wrapping RequestFailure. A 200 response with a body becomes Success
 * holding the body text. Any other status, or a 200 without a body, becomes Error wrapping
 * BadStatus with the code.
 */
package app.privacy.networking;

import java.io.IOException;
import java.net.HttpURLConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Internal remote client callback implementation.
 *
 * @property completion Callback to invoke with a network access operation is complete.
 */
public final class ClientCallback implements Callback {
    public final Function1 completion;

    public ClientCallback(Function1 completion) {
        this.completion = completion;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        completion.invoke(new Output.Error(new NetworkError.RequestFailure(e)));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Unit delivered = null;
        Response okResponse;
        // Only exactly 200 counts as success; other 2xx codes such as 204 go to BadStatus.
        if (response.code() == HttpURLConnection.HTTP_OK) {
            okResponse = response;
        } else {
            okResponse = null;
        }
        if (okResponse != null) {
            ResponseBody body = okResponse.body();
            if (body != null) {
                // string() reads the whole body and closes it. delivered records that Success was
                // sent, so the error path below is skipped.
                completion.invoke(new Output.Success<>(body.string()));
                delivered = Unit.INSTANCE;
            }
            if (delivered != null) {
                return;
            }
        }
        // Reached for non-200 codes or a 200 without a body; that body is closed before BadStatus
        // is reported.
        ResponseBody errorBody = response.body();
        if (errorBody != null) {
            errorBody.close();
        }
        completion.invoke(new Output.Error(new NetworkError.BadStatus(response.code())));
    }
}
