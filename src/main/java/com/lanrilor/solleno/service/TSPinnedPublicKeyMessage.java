package com.lanrilor.solleno.service;

import com.lanrilor.solleno.TrustType;
import com.lanrilor.net.HttpGetMessage;

import app.util2.Reporter;
import d.a.i.pinning.PinResponse;
import com.lanrilor.net.HttpServerConnection;
import app.init.Preconditions;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides interface to get pinned public key from the trust service.
 */
@Metadata(bv = {1, 0, 3},
        d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0012\n\u0002\b\u0002\b\0\u0018\0 \u00142\u00020\u0001:\u0001\u0014B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0005J\b\u0010\f\u001a\u00020\rH\u0016J\b\u0010\u000e\u001a\u00020\u000fH\u0016J\u0010\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u0013H\u0016R\u000e\u0010\u0004\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001c\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015",
        d2 = {"Lcom/lanrilor/solleno/service/TSPinnedPublicKeyMessage;",
                "Lcom/lanrilor/net/HttpGetMessage;",
                "trustServiceUrl",
                "",
                "deviceServiceHost",
                "(Ljava/lang/String;Ljava/lang/String;)V",
                "response",
                "Lcom/lanrilor/solleno/service/TrustServiceResponse;",
                "getResponse",
                "()Lcom/lanrilor/solleno/service/TrustServiceResponse;",
                "setResponse",
                "(Lcom/lanrilor/solleno/service/TrustServiceResponse;)V",
                "getServerAddress",
                "Lcom/lanrilor/net/HttpServerConnection;",
                "getTrustType",
                "Lcom/lanrilor/solleno/TrustType;",
                "onResponse",
                "",
                "bytes",
                "",
                "Companion",
                "AWFramework_release"
        },
        k = 1,
        mv = {1, 1, 16})
public final class TSPinnedPublicKeyMessage extends HttpGetMessage {

    public final String deviceServiceHost;
    public PinResponse response;

    public String trustServiceUrl;

    static {
        new TSPinnedPublicKeyMessage.Companion(null);
    }

    public final PinResponse getResponse() {
        return this.response;
    }

    public TSPinnedPublicKeyMessage(String trustServiceUrl, String deviceServiceHost) {
        super("");
        Preconditions.requireNonEmpty(trustServiceUrl);
        Preconditions.requireNonEmpty(deviceServiceHost);
        this.deviceServiceHost = deviceServiceHost;
        this.trustServiceUrl = trustServiceUrl;
    }

    public HttpServerConnection getServerAddress() {
        if (!StringsKt.startsWith(this.trustServiceUrl, "http", false)
                && !StringsKt.startsWith(this.trustServiceUrl, "https", false))
            this.trustServiceUrl = "https://" + this.trustServiceUrl;
        Object[] formatArgs = {this.trustServiceUrl, this.deviceServiceHost};
        String url = String
                .format("%s/SSLPinning/Settings?URL=%s", Arrays.copyOf(formatArgs, formatArgs.length));
        HttpServerConnection connection = HttpServerConnection.create(url, true);
        return connection;
    }

    public TrustType getTrustType() {
        return TrustType.TRUST_WITH_AW_ROOT;
    }

    public void onResponse(byte[] bytes) {
        try {
            String responseString = new String(bytes, Charsets.UTF_8);
            JSONObject responseJson = new JSONObject(responseString);
            this.response = new PinResponse(responseJson);
        } catch (JSONException e) {
            Reporter.error("TSPinnedPublicKeyMessage", "could not parse trust service response", e);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
