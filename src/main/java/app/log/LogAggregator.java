/*
 * LogListener that passes each log call through a filter, formats accepted calls with a template
 * into type T, and hands the result to a collector that later produces results of type X. With no
 * collector set, accepted calls are simply dropped; a template is needed only once a collector
 * exists. isEnabled is left to subclasses.
 */
package app.log;

import kotlin.jvm.internal.Intrinsics;

public abstract class LogAggregator<T, X> implements LogListener {
    public LogCollector<? super T, ? extends X> aggregator;
    public LogFilter filter;
    public LogEntryFormatter<? extends T> template;

    /**
     * Unchecked cast that narrows the stored wildcard types to LogCollector<T, X>.
     */
    public final LogCollector<T, X> getAggregator() {
        return (LogCollector<T, X>) aggregator;
    }

    public final LogFilter getFilter() {
        return filter;
    }

    public LogAggregator(LogEntryFormatter<? extends T> logEntryFormatter, LogCollector<? super T, ? extends X> logCollector, LogFilter logFilter) {
        this.template = logEntryFormatter;
        this.aggregator = logCollector;
        this.filter = logFilter;
    }

    /**
     * Filter-only listener: with no collector, onLog does nothing after the filter check.
     */
    public LogAggregator(LogFilter filter) {
        this(null, null, filter);
        Intrinsics.checkParameterIsNotNull(filter, "filter");
    }

    /**
     * Takes its arguments in a different order from the primary constructor, which stores them
     * before they are checked for null here.
     */
    public LogAggregator(LogFilter filter, LogEntryFormatter<? extends T> template, LogCollector<? super T, ? extends X> aggregator) {
        this(template, aggregator, filter);
        Intrinsics.checkParameterIsNotNull(filter, "filter");
        Intrinsics.checkParameterIsNotNull(template, "template");
        Intrinsics.checkParameterIsNotNull(aggregator, "aggregator");
    }

    @Override
    public void onLog(int level, String tag, String msg, Throwable th) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        if (this.filter.isLoggable(level, tag, msg, th)) {
            LogCollector<? super T, ? extends X> aggregator = this.aggregator;
            if (aggregator != null) {
                LogEntryFormatter<? extends T> template = this.template;
                if (template != null) {
                    T format = template.format(level, tag, msg, th);
                    if (format != null) {
                        aggregator.accept(format);
                        return;
                    }
                }
                // Reached when a collector is set but the template is null or formats the call to
                // null.
                throw new IllegalStateException("A [Template] instance is must be set with the current [Aggregator]");
            }
        }
    }
}
