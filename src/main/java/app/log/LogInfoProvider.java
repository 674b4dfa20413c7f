package app.log;

import android.content.Context;

import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.profile.LoggingProfile;

import java.util.List;

import app.log.api.LogHandler;
import kotlin.Metadata;
import kotlin.coroutines.Continuation;

@Metadata(bv = {1, 0, 3}, d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J(\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0016\b\u0002\u0010\n\u001a\u0010\u0012\n\u0012\b\u0012\u0004\u0012\u00020\r0\f\u0018\u00010\u000bH&J\u001c\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\b\u001a\u00020\t2\n\b\u0002\u0010\u0010\u001a\u0004\u0018\u00010\u0011H&R\u0012\u0010\u0002\u001a\u00020\u0003X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0004\u0010\u0005\u00a8\u0006\u0012"}, d2 = {"Lcom/lanrilor/log/LogInfoProvider;", "", "priority", "", "getPriority", "()I", "getLogRequestListenerImpl", "Lcom/lanrilor/log/interfaces/LogRequestListener;", "context", "Landroid/content/Context;", "continuation", "Lkotlin/coroutines/Continuation;", "", "", "getLoggingProfile", "Lcom/lanrilor/sdk/profile/LoggingProfile;", "sdkManager", "Lcom/lanrilor/sdk/SDKManager;", "LanriLorSDK_release"}, k = 1, mv = {1, 1, 16})
public interface LogInfoProvider
{
    
    int getPriority();
    
    LoggingProfile getLoggingProfile(Context context, SDKManager sdkManager);
    
    LogHandler getLogRequestListenerImpl(Context context, Continuation<? super List<String>> continuation);
    
    final class DefaultImpls {
        
        // Default-argument bridge: bit 1 of the mask drops the SDK manager argument.
        public static LoggingProfile getLoggingProfile(LogInfoProvider $this, Context context, SDKManager sdkManager, int $mask, Object $handler) {
            if ($handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLoggingProfile");
            }
            return $this.getLoggingProfile(context, ($mask & 2) != 0 ? null : sdkManager);
        }
    }
}
