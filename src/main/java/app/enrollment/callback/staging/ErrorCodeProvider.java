package app.enrollment.callback.staging;

/**
 * Maps a calling package to the error code of its check-in; -1 when there is none.
 */
public interface ErrorCodeProvider {
    int getErrorCode(String packageName);
}
