/*
 * Collector of String entries, configured with a LogSchema and a callback that receives String
 * values, and started with start.
 */
package app.log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface LogRequestHandler extends LogCollector<String, String> {
    
    void setSchema(LogSchema schema);
    
    void setCallback(Function1<? super String, Unit> callback);

    /** Starts taking entries. */
    void start();
}
