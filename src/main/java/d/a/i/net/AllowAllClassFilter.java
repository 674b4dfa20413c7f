package d.a.i.net;

/**
 * The default ClassMatcher: every class matches.
 */
public class AllowAllClassFilter implements ClassMatcher {

    @Override
    public boolean matches(Class<?> clazz) {
        return true;
    }
}
