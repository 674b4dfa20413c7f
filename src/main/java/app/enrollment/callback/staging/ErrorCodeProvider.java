package app.enrollment.callback.staging;

/**
 * Maps a calling package to the error code of its check-in; -1 when there is none.
 */
public interface ErrorCodeProvider {
    int getErrorCode(String packageName);

    /**
     * The check-in result of the calling package, as the SDK service asks for it.
     */
    default int checkIn(String packageName) {
        // Only forwards to getErrorCode, so implementations change behaviour there. A package
        // without a check-in gives -1.
        return getErrorCode(packageName);
    }
}
