package app.privacy.networking;

import androidx.annotation.VisibleForTesting;

import java.util.List;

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
