/*
 * Runs the device compromise check through LanriLorDevice.isDeviceCompromised and fans its single
 * result out to every caller that is waiting. Callers are queued in the static listenerList; the
 * engine reports through delegate, whose listener posts an ErrorDispatcher or
 * RulesResultDispatcher to the main-thread handler. Those dispatchers notify every queued listener
 * and then empty the list. In the static block, config must be built before delegate, because
 * delegate is constructed from it.
 */
package app.rootdetection.compliance;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.WorkerThread;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.security.cdd.EngineCallbacks;
import com.lanrilor.core.security.cdd.ErrorCode;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class CompromiseDetectionManager {
    public static Config config;
    /**
     * Set to true only around the isDeviceCompromised call in runDynamicCompromiseDetection, so a
     * second caller arriving meanwhile is queued without starting another check.
     */
    public static boolean isCheckInProgress;
    public static final List<DetectionListener> listenerList;
    public static final EngineCallbacks delegate;
    public static final Handler mainHandler;
    public static final CompromiseDetectionManager INSTANCE;

    /**
     * Returns the static list whatever the argument is; the dispatchers call it with INSTANCE.
     */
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

        // The list is locked because callers on several worker threads may add to it at the same
        // time.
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
        // A mask of 7 sets bits 1, 2 and 4, so every argument is replaced: the default URL,
        // cacheDisabled false and trustCachedDisabled false.
        config = new Config(null, false, false, 7, null);
        delegate = new EngineCallbacks(config, new DetectionListener() {
            @Override
            public void onError(ErrorCode errorCode) {
                Intrinsics.checkParameterIsNotNull(errorCode, "errorCode");
                synchronized(listenerList) {
                    // Results are not delivered on the engine's thread; posting moves delivery to
                    // the main looper, where ErrorDispatcher walks the list.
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


    /**
     * Immutable settings passed to the engine through EngineCallbacks; equality and hash use all
     * three fields.
     */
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
            // The three-argument form needs a non-null URL; callers wanting the default pass null
            // together with bit 1 of the mask.
            Intrinsics.checkParameterIsNotNull(payloadUrl, "payloadUrl");
            this.payloadUrl = payloadUrl;
            this.cacheDisabled = cacheDisabled;
            this.trustCachedDisabled = trustCachedDisabled;
        }

        // each bit set in mask replaces the matching argument with its default
        public Config(String payloadUrl, boolean cacheDisabled, boolean trustCachedDisabled, int mask, DefaultConstructorMarker marker) {
            // Example: a mask of 5 sets bits 1 and 4, giving the default URL, the given
            // cacheDisabled and trustCachedDisabled false.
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
                    if (Objects.equals(this.payloadUrl, config.payloadUrl) && this.cacheDisabled == config.cacheDisabled && this.trustCachedDisabled == config.trustCachedDisabled) {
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
            // Example: a null URL, cacheDisabled true and trustCachedDisabled false give (0 * 31 +
            // 1) * 31 + 0 = 31.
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
