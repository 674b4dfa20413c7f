package app.sdk.migration.net

/**
 * Decides whether a console message may be sent while the app's data is being migrated. No step of
 * the program restricts messages during a migration, so every message class is allowed.
 */
class MigrationHelper private constructor() {

    /**
     * The class is never looked at, so every message may be sent.
     */
    fun isAllowed(messageClass: Class<*>): Boolean = true

    companion object {
        private val instance = MigrationHelper()

        fun getInstance(): MigrationHelper = instance
    }
}
