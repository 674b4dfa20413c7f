package app.privacy

/**
 * Callback factory for building lists in Moshi Parser
 */
object PrivacySettingsListFactory : Function0<ArrayList<Any>> {
    /**
     * Each call returns a new empty list, so parsed lists never share storage.
     */
    override fun invoke(): ArrayList<Any> {
        return ArrayList()
    }
}
