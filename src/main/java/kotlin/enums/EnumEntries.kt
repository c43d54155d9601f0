/*
 * Gathers unrelated static helpers. They wire FastAdapter event hooks to views, backport unhandled
 * key event dispatch below API 28, reuse a framework database wrapper, build enum entry lists,
 * start a delayed marquee and replace an OkHttp response body. The key event helpers share four
 * reflection caches in the companion. The fetched flags make each reflective lookup run only once
 * per process, even when it fails. dispatchKeyEvent runs the activity or dialog steps in a fixed
 * order, and any step that returns true ends the dispatch.
 */
package kotlin.enums

import android.app.ActionBar
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Handler
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.animation.Interpolator
import androidx.core.view.KeyEventDispatcher
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import com.amaze.filemanager.R
import com.amaze.filemanager.ui.views.ThemedTextView
import com.mikepenz.fastadapter.FastAdapterClickHook
import com.mikepenz.fastadapter.FastAdapterLongClickHook
import com.mikepenz.fastadapter.FastAdapterTouchHook
import com.mikepenz.fastadapter.listeners.EventHook
import com.mikepenz.fastadapter.utils.EventHookUtilClickListener
import com.mikepenz.fastadapter.utils.EventHookUtilLongClickListener
import com.mikepenz.fastadapter.utils.EventHookUtilTouchListener
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.NoSuchProviderException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import okhttp3.Response
import okhttp3.internal.UnreadableResponseBody
import org.bouncycastle.x509.X509StoreParameters

// Shared static helpers; subclasses supply the certificate factory and the field arithmetic.
abstract class EnumEntriesKt : X509StoreParameters {

    @Throws(NoSuchProviderException::class, CertificateException::class)
    abstract fun createCertificateFactory(): CertificateFactory

    abstract fun gf_inv(element: Short): Short

    abstract fun gf_mul(first: Short, second: Short): Short

    companion object {
        @JvmField
        var fastOutSlowIn: Interpolator? = null

        /**
         * Set after the first lookup attempt, so a missing onMenuKeyEvent is not searched for on
         * every menu key press.
         */
        @JvmField
        var sActionBarFieldsFetched = false

        /**
         * Stays null when the lookup failed, and every use checks it before invoking.
         */
        @JvmField
        var sActionBarOnMenuKeyMethod: Method? = null

        /**
         * Plays the same role for the dialog key listener field, making the lookup run only once.
         */
        @JvmField
        var sDialogFieldsFetched = false

        /**
         * Made accessible once when found, so later reads need no further reflection setup.
         */
        @JvmField
        var sDialogKeyListenerField: Field? = null

        /**
         * Picks the listener kind by checking the hook's type in this order: click, long click,
         * touch. A hook that matches none leaves the view unchanged. Each setter replaces any
         * listener of that kind already on the view.
         */
        @JvmStatic
        fun attachToView(
            eventHook: EventHook<*>,
            viewHolder: RecyclerView.ViewHolder,
            view: View
        ) {
            if (eventHook is FastAdapterClickHook) {
                view.setOnClickListener(
                    EventHookUtilClickListener(
                        viewHolder,
                        eventHook
                    )
                )
            } else if (eventHook is FastAdapterLongClickHook) {
                view.setOnLongClickListener(
                    EventHookUtilLongClickListener(
                        viewHolder,
                        eventHook
                    )
                )
            } else if (eventHook is FastAdapterTouchHook) {
                view.setOnTouchListener(
                    EventHookUtilTouchListener(
                        viewHolder,
                        eventHook
                    )
                )
            }
        }

        /**
         * Below API 28, hands a key event to the view that captured its key earlier,
         * before the view hierarchy receives it.
         *
         * @param view The starting view to dispatch from
         * @param event The KeyEvent to dispatch
         * @return Whether the event belongs to a key captured before
         */
        @JvmStatic
        fun dispatchBeforeHierarchy(
            view: View,
            event: KeyEvent
        ): Boolean {
            // From API 28 the platform dispatches unhandled key events itself, so this backport
            // does nothing there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return false
            }
            // The manager is stored as a tag on the view, so the captured-key map and the
            // last-event reference persist across calls.
            var manager = view.getTag(R.id.tag_unhandled_key_event_manager) as ViewCompat.UnhandledKeyEventManager?
            var dispatched: Reference<View>? = null
            if (manager == null) {
                manager = ViewCompat.UnhandledKeyEventManager()
                view.setTag(
                    R.id.tag_unhandled_key_event_manager,
                    manager
                )
            }
            val mLastDispatchedPreViewKeyEvent = manager.mLastDispatchedPreViewKeyEvent
            // The last event is compared by identity. When the same KeyEvent object comes through
            // again, the code skips to return false instead of dispatching it twice.
            if (mLastDispatchedPreViewKeyEvent == null || mLastDispatchedPreViewKeyEvent.get() !== event) {
                manager.mLastDispatchedPreViewKeyEvent =
                    WeakReference(event)
                if (manager.mCapturedKeys == null) {
                    manager.mCapturedKeys = SparseArray()
                }
                val captured = manager.mCapturedKeys
                // A key up ends the capture. The entry is removed, so a later press of the same
                // key code starts fresh instead of going to the old view.
                if (event.action == KeyEvent.ACTION_UP) {
                    val idx = captured!!.indexOfKey(event.keyCode)
                    if (idx >= 0) {
                        dispatched = captured.valueAt(idx)
                        captured.removeAt(idx)
                    }
                }
                // For other actions, such as down, the capture is looked up without being removed.
                if (dispatched == null) {
                    dispatched = captured!![event.keyCode]
                }
                if (dispatched != null) {
                    val target = dispatched.get()
                    if (target != null && target.isAttachedToWindow()) {
                        val listeners =
                            target.getTag(R.id.tag_unhandled_key_listeners) as ArrayList<*>?
                        if (listeners != null) {
                            // Listeners are walked from the end, so the most recently added runs
                            // first. The first one that returns true stops the rest.
                            for (i in listeners.size - 1 downTo 0) {
                                if ((listeners[i] as ViewCompat.OnUnhandledKeyEventListenerCompat).onUnhandledKeyEvent(
                                        target,
                                        event
                                    )
                                ) {
                                    break
                                }
                            }
                        }
                    }
                    return true
                }
            }
            return false
        }

        /**
         * Dispatches a key event through the activity, dialog or component, offering it to
         * unhandled key event listeners below API 28.
         *
         * @param event The key event to be dispatched.
         * @return True if the event was handled, false otherwise.
         */
        @JvmStatic
        fun dispatchKeyEvent(
            keyEventComponent: KeyEventDispatcher.Component?,
            view: View?,
            callback: Window.Callback?,
            event: KeyEvent
        ): Boolean {
            // Without a component there is nothing to dispatch to, so the method reports the event
            // as unhandled.
            if (keyEventComponent == null) {
                return false
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return keyEventComponent.superDispatchKeyEvent(event)
            }

            // We dispatch the event, starting with the Activity, then the window.
            if (callback is Activity) {
                // This follows the order Activity.dispatchKeyEvent uses: user interaction first,
                // then the action bar menu, the window, and finally the activity's key callbacks.
                callback.onUserInteraction()
                val window: Window = callback.window
                if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                    val actionBar: ActionBar? = callback.actionBar
                    // Only the menu key goes to the action bar, and only when the window has the
                    // action bar feature.
                    if (event.keyCode == KeyEvent.KEYCODE_MENU
                        && actionBar != null
                    ) {
                        if (!sActionBarFieldsFetched) {
                            try {
                                sActionBarOnMenuKeyMethod = actionBar.javaClass
                                    .getMethod("onMenuKeyEvent", KeyEvent::class.java)
                            } catch (e: NoSuchMethodException) {
                                // Oh well, nothing to do. This app will not use onMenuKeyEvent().
                            }
                            sActionBarFieldsFetched = true
                        }
                        if (sActionBarOnMenuKeyMethod != null) {
                            var result: Boolean? = null
                            try {
                                result = sActionBarOnMenuKeyMethod!!
                                    .invoke(actionBar, event) as Boolean?
                            } catch (e: IllegalAccessException) {
                            } catch (e: InvocationTargetException) {
                            }
                            // A null result, such as one left by a failed invoke, counts as not
                            // handled, and dispatch moves on to the window.
                            if (result != null && result) {
                                return true
                            }
                        }
                    }
                }
                // The window's view hierarchy gets the event before any unhandled-key listener or
                // the activity's own callbacks.
                if (window.superDispatchKeyEvent(event)) {
                    return true
                }
                val decorView: View? = window.decorView
                // Unhandled-key listeners on the decor view run before KeyEvent.dispatch calls the
                // activity's onKeyDown or onKeyUp. The decor view's dispatcher state tracks long
                // presses, and it is null when there is no decor view.
                return if (ViewCompat.dispatchUnhandledKeyEventBeforeCallback(decorView, event)) {
                    true
                } else event.dispatch(
                    callback,
                    decorView?.keyDispatcherState,
                    callback
                )
            }
            if (callback is Dialog) {
                // mOnKeyListener is a private field of Dialog, so it is read through reflection
                // made accessible once.
                if (!sDialogFieldsFetched) {
                    try {
                        sDialogKeyListenerField = Dialog::class.java
                            .getDeclaredField("mOnKeyListener")
                        sDialogKeyListenerField?.setAccessible(true)
                    } catch (e: NoSuchFieldException) {
                        // Oh well, nothing to do. This app will not use mOnKeyListener.
                    }
                    sDialogFieldsFetched = true
                }
                if (sDialogKeyListenerField != null) {
                    var listener: DialogInterface.OnKeyListener? = null
                    try {
                        listener = sDialogKeyListenerField!![callback] as DialogInterface.OnKeyListener?
                    } catch (e: IllegalAccessException) {
                    }
                    // The dialog's own key listener gets the first chance to handle the event,
                    // ahead of its window.
                    if (listener != null && listener.onKey(callback, event.keyCode, event)) {
                        return true
                    }
                }
                // Requires the dialog to have a window; a null window throws here.
                val window: Window = callback.window!!
                if (window.superDispatchKeyEvent(event)) {
                    return true
                }
                val decorView: View? = window.decorView
                return if (ViewCompat.dispatchUnhandledKeyEventBeforeCallback(decorView, event)) {
                    true
                } else event.dispatch(
                    callback,
                    decorView?.keyDispatcherState,
                    callback
                )
            }
            // For any other callback, the view's unhandled-key listeners run first. The
            // component's super dispatch runs only when they did not handle the event, because ||
            // stops at the first true.
            return ((view != null && ViewCompat.dispatchUnhandledKeyEventBeforeCallback(view, event))
                    || keyEventComponent.superDispatchKeyEvent(event))
        }

        @JvmStatic
        fun <T : Enum<T>> enumEntries(entries: Array<T>): EnumEntries<T> {
            return EnumEntriesList(entries)
        }

        @JvmStatic
        fun getWrappedDb(
            dbRef: FrameworkSQLiteOpenHelper.DBRefHolder,
            sqLiteDatabase: SQLiteDatabase
        ): FrameworkSQLiteDatabase {
            // Keeps the cached wrapper while it still wraps this same database. A missing or
            // different one is replaced, so each holder keeps at most one wrapper.
            if (dbRef.db == null || dbRef.db!!.delegate != sqLiteDatabase) {
                dbRef.db = FrameworkSQLiteDatabase(sqLiteDatabase)
            }
            return dbRef.db!!
        }

        @JvmStatic
        fun isAtLeastO(): Boolean {
            // Build.VERSION_CODES.O is API 26.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        }

        @JvmStatic
        fun marqueeAfterDelay(marqueeView: ThemedTextView) {
            // The no-argument Handler binds to the calling thread's looper, so this must be called
            // on a looper thread. After 2000 ms the view is marked selected, which lets a TextView
            // marquee start scrolling. The handler holds the view until then.
            Handler().postDelayed(
                {marqueeView.isSelected = true},
                2000
            )
        }

        @JvmStatic
        fun Response.stripBody(): Response {
            // newBuilder keeps the status and headers but swaps the body for a placeholder that
            // carries only the original content type and length. The original response must have a
            // body, or body!! throws.
            return newBuilder()
                .body(UnreadableResponseBody(body!!.contentType(), body!!.contentLength()))
                .build()
        }
    }
}
