/*
 * Receives formatted log entries and returns results of type X for log requests.
 */
package app.log;

import java.util.List;

public interface LogCollector<T, X> {

    void accept(T t);

    boolean add(LogRequest2 logRequest2);

    List<X> collect(LogRequest2 logRequest2);

    void close();

    void flush();

    boolean isReady();
}
