/*
 * Pairs a load status with a message; shared constants cover loaded and loading.
 */
package bradavo.repository

class NetworkState(val status: Status, val msg: String) {
    companion object {
        val LOADED = NetworkState(Status.SUCCESS, "Success")
        val LOADING = NetworkState(Status.RUNNING, "Running")
    }
}
