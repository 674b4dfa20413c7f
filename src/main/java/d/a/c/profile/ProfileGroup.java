package d.a.c.profile;

import java.util.List;

/**
 * Model for profile group which return a list of action performed by agent
 *
 * @param <E> profile action
 */
public interface ProfileGroup<E extends ProfileAction<?>> {
    /**
     * Each group need to return a list of actions which will be executed by agent
     *
     * @return list of actions of this group
     */
    List<E> getActions();
}
