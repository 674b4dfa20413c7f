package d.a.i.net;

/**
 * Singleton to provide the ClassMatcher implementation.
 */
public final class MessageHelperProvider {

    public static ClassMatcher messageHelper;
    public static final MessageHelperProvider INSTANCE = new MessageHelperProvider();

    /**
     * Provide the implementation of the ClassMatcher interface, creating the default
     * AllowAllClassFilter on first use.
     */
    public final ClassMatcher getMessageHelper(){
        // This lazy creation is unsynchronized, and the public field may be set to another matcher
        // before the first call.
        if(messageHelper == null){
            messageHelper = new AllowAllClassFilter();
        }
        return messageHelper;
    }
}
