package app.rootdetection.compliance;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.WorkerThread;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.security.cdd.EngineCallbacks;
import com.lanrilor.core.security.cdd.ErrorCode;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Metadata(
        bv = {1, 0, 3},
        k = 1,
        mv = {1, 1, 16},
        d1 = "\0F\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0001\u001cB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0015\u001a\u00020\rH\u0002J\u0018\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\u0010H\u0007J\u0010\u0010\u001b\u001a\u00020\u00002\b\u0010\u0007\u001a\u0004\u0018\u00010\u0006R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u001e\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0005\u001a\u00020\u0006@BX\u0086\u000e\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\tR\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0012X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u001d",
        d2 = {"Lcom/lanrilor/core/security/cdd/Manager;", "", "()V", "TAG", "", "<set-?>", "Lcom/lanrilor/core/security/cdd/Manager$Config;", "config", "getConfig", "()Lcom/lanrilor/core/security/cdd/Manager$Config;", "delegate", "Lcom/lanrilor/core/security/cdd/EngineCallbacks;", "isCheckInProgress", "", "listenerList", "", "Lcom/lanrilor/core/security/cdd/Listener;", "mainHandler", "Landroid/os/Handler;", "releaseUrl", "stagingUrl", "isSampleAppFlavor", "runDynamicCompromiseDetection", "", "context", "Landroid/content/Context;", "callback", "withDebugConfig", "Config", "AWFramework_release"}
)
public final class CompromiseDetectionManager {
    public static Config config;
    public static boolean isCheckInProgress;
    public static final List<DetectionListener> listenerList;
    public static final EngineCallbacks delegate;
    public static final Handler mainHandler;
    public static final CompromiseDetectionManager INSTANCE;

    public static final List getListenerList(CompromiseDetectionManager manager) {
        return listenerList;
    }

    public static final Handler getMainHandler(CompromiseDetectionManager manager) {
        return mainHandler;
    }

    public final Config getConfig() {
        return config;
    }


    @WorkerThread
    public final void runDynamicCompromiseDetection(Context context, final DetectionListener callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(callback, "callback");

        synchronized (listenerList) {
            listenerList.add(callback);
        }
        // only one check is started at a time; later callers just wait for its result
        if (!isCheckInProgress) {
            isCheckInProgress = true;
            LanriLorDevice.isDeviceCompromised
                    (context, delegate);
            isCheckInProgress = false;
        }
    }

    static {
        INSTANCE = new CompromiseDetectionManager();
        listenerList = new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
        config = new Config(null, false, false, 7, null);
        delegate = new EngineCallbacks(config, new DetectionListener() {
            @Override
            public void onError(ErrorCode errorCode) {
                Intrinsics.checkParameterIsNotNull(errorCode, "errorCode");
                synchronized(listenerList) {
                    mainHandler.post(new ErrorDispatcher(errorCode));
                }
            }

            @Override
            public void onRulesChecked(String rulesId, Map<String, Boolean> checksResult, ErrorCode errorCode) {
                Intrinsics.checkParameterIsNotNull(rulesId, "rulesId");
                Intrinsics.checkParameterIsNotNull(checksResult, "checksResult");
                Intrinsics.checkParameterIsNotNull(errorCode, "errorCode");
                synchronized(listenerList) {
                    mainHandler.post(new RulesResultDispatcher(rulesId, checksResult, errorCode));
                }
            }
        });
    }


    public static final class Config {
        public final String payloadUrl;
        public final boolean cacheDisabled;
        public final boolean trustCachedDisabled;

        public final boolean isCacheDisabled() {
            return this.cacheDisabled;
        }

        public final String getPayloadUrl() {
            return this.payloadUrl;
        }

        public final boolean isTrustCachedDisabled() {
            return this.trustCachedDisabled;
        }

        public Config() {
            this(null, false, false, 7, null);
        }

        public Config(String payloadUrl, boolean cacheDisabled, boolean trustCachedDisabled) {
            Intrinsics.checkParameterIsNotNull(payloadUrl, "payloadUrl");
            this.payloadUrl = payloadUrl;
            this.cacheDisabled = cacheDisabled;
            this.trustCachedDisabled = trustCachedDisabled;
        }

        // each bit set in mask replaces the matching argument with its default
        public Config(String payloadUrl, boolean cacheDisabled, boolean trustCachedDisabled, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0
                    ? "https://api.compliance.example/api/v1/sdk/compliance/rules/PAYLOAD_ID"
                    : payloadUrl,
                    (mask & 2) != 0 ? false : cacheDisabled,
                    (mask & 4) != 0 ? false : trustCachedDisabled);
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Config) {
                    Config config = (Config)other;
                    if (Intrinsics.areEqual((Object)this.payloadUrl, (Object)config.payloadUrl) && this.cacheDisabled == config.cacheDisabled && this.trustCachedDisabled == config.trustCachedDisabled) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            String url = this.payloadUrl;
            int result = (url != null ? url.hashCode() : 0) * 31;
            int cacheBit = this.cacheDisabled ? 1 : 0;
            result = (result + cacheBit) * 31;
            int trustBit = this.trustCachedDisabled ? 1 : 0;
            return result + trustBit;
        }

        @Override
        public String toString() {
            return "Config(payloadUrl=" + this.payloadUrl + ", cacheDisabled=" + this.cacheDisabled + ", trustCachedDisabled=" + this.trustCachedDisabled + ")";
        }
    }
}
