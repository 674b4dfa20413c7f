package d.a.i.net;

/**
 * Interface to match a class.
 */
public interface ClassMatcher {

    /**
     * Return true if the given class matches the class being matched.
     *
     * @param clazz Class to be matched.
     * @return {@code true} if the given class matches that defined in the implementation, {@code false} otherwise.
     */
    boolean matches(Class<?> clazz);
}
