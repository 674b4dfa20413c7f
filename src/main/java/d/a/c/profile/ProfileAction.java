package d.a.c.profile;

/**
 * Interface for profile action
 *
 * @param <T> type of the input passed to the action
 */
public interface ProfileAction<T> {
    /**
     * Performs the action on the given input.
     *
     * @param input the input to process
     */
    void process(T input);
}
