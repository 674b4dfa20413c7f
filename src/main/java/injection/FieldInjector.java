package injection;

/**
 * Marks a class of static setters that put a group's dependencies into its fields (the generated
 * component calls them one by one).
 */
public interface FieldInjector<T> {
}
