/*
 * Closed set of request kinds, each a nested subclass: a time range, a name, a path, and a single
 * data-free marker for the active batch. Callers tell them apart by type and read their data
 * through the getters.
 */
package app.log;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class LogRequest2 {
    
    public LogRequest2() {
    }
    
    /**
     * Subclasses pass null here; the marker only selects this overload, which then runs the plain
     * constructor.
     */
    public LogRequest2(DefaultConstructorMarker $constructor_marker) {
        this();
    }
    
    public static final class TimeIntervalRequest extends LogRequest2 {
        /**
         * Both bounds are stored exactly as given; this class does not check that start is at most
         * end.
         */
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
    
    /**
     * Holds one path string, read back through getPath.
     */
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
        /**
         * Shared instance; since the kind carries no data, callers can use this rather than
         * creating new ones.
         */
        public static final ActiveBatchRequest INSTANCE = new ActiveBatchRequest();
        
        public ActiveBatchRequest() {
            super(null);
        }
    }
}
