package d.a.i.pinning

import app.solleno.PinningState

/**
 * One link of a chain that fetches and stores pins: a handler that cannot supply the pins hands
 * the state on to [next].
 */
abstract class BaseSolleNoHandler(val next: BaseSolleNoHandler?) {

    /** @return true when pins for the host are stored after this handler and those after it ran. */
    abstract fun handle(state: PinningState): Boolean
}
