/*
 * Each transition arrives as its own argument-free call, so an implementer must keep any state it
 * needs between the two calls itself.
 */
package ads.lifecycle

/** Told by BackgroundTracker when the app goes to the background and comes back. */
interface BackgroundListener {
    fun onForeground()
    fun onBackground()
}
