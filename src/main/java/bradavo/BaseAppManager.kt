package bradavo

import androidx.fragment.app.Fragment

/**
 * Holds what every request of the app needs. Building a manager runs settings() once, so the API a
 * subclass assigns there exists from the manager's first use on.
 */
abstract class BaseAppManager {

    init {
        settings()
    }

    abstract fun settings()

    abstract fun route(fragment: Fragment, uri: String)

    companion object {
        var BASE_URL = ""
        var AUTH_TOKEN = ""
        var APP_SCHEME = ""
        const val AUTH_HEADER = "Authorization"
        const val AUTH_PREFIX = "Token"
    }
}
