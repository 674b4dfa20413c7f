package app.privacy.networking;

import androidx.annotation.VisibleForTesting;

import java.util.List;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Network client used to invoked web API's.
 *
 */
@Metadata(bv = {1, 0, 3}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\0\b\u00c7\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0017J*\u0010\t\u001a\u00020\n2\u0006\u0010\u0007\u001a\u00020\b2\u0018\u0010\u000b\u001a\u0014\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u000e0\r\u0012\u0004\u0012\u00020\n0\fH\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0092\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2 = {"Lcom/lanrilor/privacy/networking/NetworkClient;",
        "", "()V", "client", "Lokhttp3/OkHttpClient;", "createRequest", "Lokhttp3/Request;", "api",
        "Lcom/lanrilor/privacy/networking/APIRequest;", "fetchData", "", "completion", "Lkotlin/Function1;",
        "Lcom/lanrilor/privacy/networking/Output;", "", "AWPrivacy_release"}, k = 1, mv = {1, 1, 15})
public final class NetworkClient {
    public static final NetworkClient INSTANCE = new NetworkClient();
    public static final OkHttpClient client = new OkHttpClient();

    /**
     * Initiates loading of the specified API resource.
     *
     * @param api Description of the remote resource to load.
     * @param completion Callback to invoke with the result of the resource load.
     */
    public void fetchData(ApiRequest api, Function1<? super Output<String>, Unit> completion) {
        Request request = createRequest(api);
        if (request != null) {
            client.newCall(request).enqueue(new ClientCallback(completion));
        }
    }

    /**
     * Constructs and returns an OkHTTP Client request for the specified resource.
     *
     * @param api The description of the resource to request.
     * @return OkHTTP request representing API request if it is formed properly, null otherwise.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public Request createRequest(ApiRequest api) {
        Headers.Builder headersBuilder = new Headers.Builder();
        List<Pair<String, String>> headers = api.getHeaders();
        if (headers != null) {
            for (Pair<String, String> header : headers) {
                headersBuilder.add(header.getFirst(), header.getSecond());
            }
        }

        HttpUrl parsedUrl = HttpUrl.parse(api.getUrl());
        String httpUrl;
        if (parsedUrl != null) {
            httpUrl = parsedUrl.toString();
        } else {
            httpUrl = null;
        }
        if (httpUrl == null) {
            // Without a scheme, retry the URL as https
            if (!StringsKt.startsWith(api.getUrl(), "http", false)) {
                HttpUrl secureUrl = HttpUrl.parse("https://" + api.getUrl());
                if (secureUrl != null) {
                    httpUrl = secureUrl.toString();
                } else {
                    httpUrl = null;
                }
            }
            Unit unit = Unit.INSTANCE;
        }
        if (httpUrl == null) {
            return null;
        }

        Request.Builder builder = new Request.Builder();
        builder.method(api.getMethod(), (RequestBody) null);
        builder.url(httpUrl);
        builder.headers(headersBuilder.build());

        return builder.build();
    }
}
