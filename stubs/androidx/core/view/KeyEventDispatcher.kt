/*
 * Stand-in for androidx.core's KeyEventDispatcher, which is served only as an Android archive: the
 * component interface this library calls.
 */
package androidx.core.view

import android.view.KeyEvent

object KeyEventDispatcher {
    /** An activity or dialog that can hand a key event to its own default dispatch. */
    fun interface Component {
        fun superDispatchKeyEvent(event: KeyEvent): Boolean
    }
}
