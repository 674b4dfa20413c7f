package d.a.i.pinning

import app.solleno.PinningState

/**
 * Gives the pinning state a trust service address before the trust service handler after it
 * runs: without one configured, the trust service of the console itself is used.
 */
class TrustServiceHandler(nextHandler: BaseSolleNoHandler?) : BaseSolleNoHandler(nextHandler) {

    override fun handle(state: PinningState): Boolean {
        if (state.getTrustServiceUrl().isNullOrEmpty()) {
            state.setTrustServiceUrl(state.deviceServiceUri?.getOriginWithPort())
        }
        // With no handler after it, the result is isADSolleNoActive().
        return next?.handle(state) ?: state.isADSolleNoActive()
    }
}
