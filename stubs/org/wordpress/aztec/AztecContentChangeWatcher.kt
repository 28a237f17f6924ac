// Stand-in for AztecContentChangeWatcher of Aztec (org.wordpress.aztec, not served by a registry): only the members this project calls.
package org.wordpress.aztec

/** Tells its observers, after each edit of an AztecText has been applied, that the content changed. */
class AztecContentChangeWatcher {

    interface AztecTextChangeObserver {
        fun onContentChanged()
    }

    private val observers = mutableListOf<AztecTextChangeObserver>()

    fun registerObserver(observer: AztecTextChangeObserver) {
        if (observer !in observers) observers.add(observer)
    }

    fun unregisterObserver(observer: AztecTextChangeObserver) {
        observers.remove(observer)
    }

    internal fun notifyContentChanged() {
        observers.toList().forEach { it.onContentChanged() }
    }
}
