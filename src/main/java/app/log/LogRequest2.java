package app.log;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\b6\u0018\u00002\u00020\u0001:\u0004\u0003\u0004\u0005\u0006B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002\u0082\u0001\u0004\u0007\b\t\n\u00a8\u0006\u000b"}, d2 = {"Lcom/lanrilor/log/Request;", "", "()V", "ActiveBatchRequest", "NameReferenceRequest", "PathReferenceRequest", "TimeIntervalRequest", "Lcom/lanrilor/log/Request$TimeIntervalRequest;", "Lcom/lanrilor/log/Request$NameReferenceRequest;", "Lcom/lanrilor/log/Request$PathReferenceRequest;", "Lcom/lanrilor/log/Request$ActiveBatchRequest;", "ws1-android-logger_release"}, k = 1, mv = {1, 1, 16})
public abstract class LogRequest2 {
    
    public LogRequest2() {
    }
    
    public LogRequest2(DefaultConstructorMarker $constructor_marker) {
        this();
    }
    
    public static final class TimeIntervalRequest extends LogRequest2 {
        public final long start;
        public final long end;
        
        public TimeIntervalRequest(long start, long end) {
            super(null);
            this.start = start;
            this.end = end;
        }
        
        public final long getStart() {
            return start;
        }
        
        public final long getEnd() {
            return end;
        }
    }
    
    public static final class NameReferenceRequest extends LogRequest2 {
        public String name;
        
        public final String getName() {
            return name;
        }
    }
    
    public static final class PathReferenceRequest extends LogRequest2 {
        public final String path;
        
        public PathReferenceRequest(String path) {
            super(null);
            this.path = path;
        }
        
        public final String getPath() {
            return path;
        }
    }
    
    public static final class ActiveBatchRequest extends LogRequest2 {
        public static final ActiveBatchRequest INSTANCE = new ActiveBatchRequest();
        
        public ActiveBatchRequest() {
            super(null);
        }
    }
}
