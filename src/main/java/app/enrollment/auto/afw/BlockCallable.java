package app.enrollment.auto.afw;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

/**
 * Helper class that adapts a Kotlin code block to a
 * {@link java.util.concurrent.Callable}.
 */
public final class BlockCallable<T> implements Callable<T>
{
    /**
     * Adapts a Kotlin lambda for executors; exceptions from invoke pass through call unchanged.
     */
    public final Function0<T> operation;

    public BlockCallable(Function0<T> operation)
    {
        this.operation = operation;
    }

    @Override
    public final T call()
    {
        return operation.invoke();
    }
}
