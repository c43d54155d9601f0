/*
 * Stand-in for androidx.core's ViewCompat, which is served only as an Android archive and keeps its
 * unhandled key event manager hidden: the members this library calls. Below API 28 it offers an
 * unhandled key event to the listeners stored on the views and records which view took a key down,
 * in the manager that EnumEntriesKt.dispatchBeforeHierarchy reads.
 */
package androidx.core.view

import android.os.Build
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.amaze.filemanager.R
import java.lang.ref.WeakReference

object ViewCompat {

    class UnhandledKeyEventManager {
        /** The view that handled each key code's key down. */
        @JvmField
        var mCapturedKeys: SparseArray<WeakReference<View>>? = null

        @JvmField
        var mLastDispatchedPreViewKeyEvent: WeakReference<KeyEvent>? = null
    }

    fun interface OnUnhandledKeyEventListenerCompat {
        fun onUnhandledKeyEvent(view: View, event: KeyEvent): Boolean
    }

    @JvmStatic
    fun postOnAnimation(view: View, action: Runnable) {
        view.postOnAnimation(action)
    }

    /**
     * Offers the event to the unhandled key listeners of root and its descendants, children
     * first and the newest listener of a view first, until one handles it.
     *
     * @return whether a listener handled the event; always false from API 28
     */
    @JvmStatic
    fun dispatchUnhandledKeyEventBeforeCallback(root: View?, event: KeyEvent): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || root == null) {
            return false
        }
        val handler = findHandler(root, event) ?: return false
        if (event.action == KeyEvent.ACTION_DOWN) {
            var manager = root.getTag(R.id.tag_unhandled_key_event_manager) as UnhandledKeyEventManager?
            if (manager == null) {
                manager = UnhandledKeyEventManager()
                root.setTag(R.id.tag_unhandled_key_event_manager, manager)
            }
            val captured = manager.mCapturedKeys ?: SparseArray<WeakReference<View>>()
            captured.put(event.keyCode, WeakReference(handler))
            manager.mCapturedKeys = captured
        }
        return true
    }

    private fun findHandler(view: View, event: KeyEvent): View? {
        if (view is ViewGroup) {
            for (i in view.childCount - 1 downTo 0) {
                findHandler(view.getChildAt(i), event)?.let { return it }
            }
        }
        val listeners = view.getTag(R.id.tag_unhandled_key_listeners) as ArrayList<*>? ?: return null
        for (i in listeners.size - 1 downTo 0) {
            if ((listeners[i] as OnUnhandledKeyEventListenerCompat).onUnhandledKeyEvent(view, event)) {
                return view
            }
        }
        return null
    }
}
