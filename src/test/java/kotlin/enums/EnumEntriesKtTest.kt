/*
 * Exercises the EnumEntriesKt helpers inside a Robolectric sandbox. These cover attaching
 * FastAdapter hooks to a view, routing key events through captured keys, unhandled key listeners,
 * the window and an activity or dialog, and enum entries. They also cover the per-database
 * wrapper, the API-level check, a delayed marquee and stripping a response body. The tests share
 * the companion log and the SDK_INT field that they overwrite, and reset restores both after each
 * test.
 */
package kotlin.enums

import android.app.Activity
import android.app.Dialog
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.KeyEventDispatcher
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import com.amaze.filemanager.R
import com.amaze.filemanager.ui.views.ThemedTextView
import com.mikepenz.fastadapter.FastAdapterClickHook
import com.mikepenz.fastadapter.FastAdapterLongClickHook
import com.mikepenz.fastadapter.FastAdapterTouchHook
import com.mikepenz.fastadapter.listeners.EventHook
import java.time.Duration
import kotlin.enums.EnumEntriesKt.Companion.stripBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(KotlinInSandboxRunner::class)
class EnumEntriesKtTest {
    private enum class Size { SMALL, LARGE }

    /**
     * Read when the test instance is built, before any test changes it, so reset can put the real
     * level back.
     */
    private val sdk = Build.VERSION.SDK_INT
    private val down = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)
    private val up = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)

    /**
     * ReflectionHelpers writes the static SDK_INT field, so the code under test sees whatever API
     * level a test picks.
     */
    private fun setSdk(level: Int) = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", level)

    @After
    fun reset() {
        setSdk(sdk)
        log.clear()
    }

    /** Puts an unhandled key listener on view that logs name and answers handled. */
    private fun listen(view: View, name: String, handled: Boolean = false) = view.setTag(
        R.id.tag_unhandled_key_listeners,
        arrayListOf(ViewCompat.OnUnhandledKeyEventListenerCompat { _, e -> log += "$name ${e.action}"; handled })
    )

    @Test
    fun attachToViewHandsEventsToHooks() {
        val view = View(RuntimeEnvironment.getApplication())
        val holder = object : RecyclerView.ViewHolder(view) {}
        // A plain EventHook of none of the three hook kinds attaches nothing, so the view still
        // has no click listener.
        EnumEntriesKt.attachToView(object : EventHook<Any> {}, holder, view)
        assertFalse(view.hasOnClickListeners())
        // The click hook also checks that it receives the same holder and view that were attached.
        EnumEntriesKt.attachToView(FastAdapterClickHook { v, h -> log += "click"; assertSame(holder, h); assertSame(view, v) }, holder, view)
        EnumEntriesKt.attachToView(FastAdapterLongClickHook { _, _ -> log += "long"; true }, holder, view)
        EnumEntriesKt.attachToView(FastAdapterTouchHook { _, _, _ -> log += "touch"; true }, holder, view)
        view.performClick()
        // performLongClick and dispatchTouchEvent return the hooks' answers, which are true here.
        assertTrue(view.performLongClick())
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)))
        // The log holds one entry per event, so each event reached exactly one hook.
        assertEquals(listOf("click", "long", "touch"), log)
    }

    @Test
    fun capturedKeyGoesToItsViewBeforeHierarchy() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val target = View(activity).also { activity.setContentView(it) }
        // The target's listener handles the event, so the dispatch below API 28 records the target
        // as the view that took key A down.
        listen(target, "target", handled = true)
        val root = activity.window.decorView
        setSdk(27)
        // At API 27, ViewCompat finds the target and stores it under KEYCODE_A in the root's
        // manager.
        assertTrue(ViewCompat.dispatchUnhandledKeyEventBeforeCallback(root, down))
        setSdk(28)
        // At API 28 the call answers false without calling the listener, even though the capture
        // is in place; the log gains nothing here.
        assertFalse(EnumEntriesKt.dispatchBeforeHierarchy(root, up))

        setSdk(27)
        // Back at 27, the key up goes to the captured target, which logs action 1. The second call
        // answers false and logs nothing, so a capture is used only once.
        assertTrue(EnumEntriesKt.dispatchBeforeHierarchy(root, up))
        assertFalse(EnumEntriesKt.dispatchBeforeHierarchy(root, up))
        assertEquals(listOf("target 0", "target 1"), log)
    }

    @Test
    fun dispatchKeyEventOrders() {
        // The component answers false, so its default dispatch does not end the routing.
        val component = KeyEventDispatcher.Component { log += "component"; false }
        val activity = Robolectric.buildActivity(KeyActivity::class.java).setup().get()
        assertFalse(EnumEntriesKt.dispatchKeyEvent(null, null, activity, down))
        assertFalse(EnumEntriesKt.dispatchKeyEvent(component, null, activity, down))
        setSdk(27)

        // The view is made focusable and focused after the looper idles, so that key events have a
        // target in the window.
        val focused = View(activity).apply { isFocusableInTouchMode = true }
        activity.setContentView(FrameLayout(activity).apply { addView(focused) })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(focused.requestFocus())
        focused.setOnKeyListener { _, _, _ -> log += "window"; false }
        listen(focused, "listener")
        // The expected order is the component, then the focused view's key listener, then its
        // unhandled listener with action 0, then the activity's onKeyDown. That onKeyDown returns
        // true, which makes the whole call true.
        assertTrue(EnumEntriesKt.dispatchKeyEvent(component, null, activity, down))
        assertEquals(listOf("component", "window", "listener 0", "activity"), log)

        log.clear()
        // For a dialog, only the dialog's key listener and then its onKeyDown appear in the log;
        // the component is not asked.
        val dialog = KeyDialog(activity).apply { setOnKeyListener { _, _, _ -> log += "dialog"; false }; show() }
        assertTrue(EnumEntriesKt.dispatchKeyEvent(component, null, dialog, down))
        assertEquals(listOf("dialog", "dialog key"), log)

        log.clear()
        val view = View(activity)
        listen(view, "view")
        // With a view and no window, a declining unhandled listener lets the component run, and
        // the component's false becomes the result. The second listen replaces the listener with
        // one that handles the event, which ends dispatch before the component is reached.
        assertFalse(EnumEntriesKt.dispatchKeyEvent(component, view, null, down))
        listen(view, "view", handled = true)
        assertTrue(EnumEntriesKt.dispatchKeyEvent(component, view, null, down))
        assertEquals(listOf("view 0", "component", "view 0"), log)
    }

    /**
     * The log lives in the companion so that KeyActivity and KeyDialog, which have no test
     * instance, can write to it.
     */
    companion object {
        /** What got each key event, in order. */
        val log = mutableListOf<String>()
    }

    class KeyActivity : Activity() {
        /**
         * log.add returns true, so onKeyDown reports the key as handled.
         */
        override fun onKeyDown(keyCode: Int, event: KeyEvent) = log.add("activity")
    }

    class KeyDialog(activity: Activity) : Dialog(activity) {
        override fun onKeyDown(keyCode: Int, event: KeyEvent) = log.add("dialog key")
    }

    @Test
    fun entriesListTheValuesInOrder() {
        // The list built from values() must equal Size.entries, in the same order.
        assertEquals(listOf(Size.SMALL, Size.LARGE), EnumEntriesKt.enumEntries(Size.values()))
        assertEquals(listOf(Size.SMALL, Size.LARGE), Size.entries)
    }

    @Test
    fun wrapperIsKeptPerDatabase() {
        // create(null) opens an in-memory database, so these are two distinct databases.
        val first = SQLiteDatabase.create(null)
        val second = SQLiteDatabase.create(null)
        val holder = FrameworkSQLiteOpenHelper.DBRefHolder(null)
        // Asking again for the same database returns the same wrapper. A different database gets a
        // new wrapper around that database.
        val wrapper = EnumEntriesKt.getWrappedDb(holder, first)
        assertSame(wrapper, EnumEntriesKt.getWrappedDb(holder, first))
        val other = EnumEntriesKt.getWrappedDb(holder, second)
        assertNotSame(wrapper, other)
        assertSame(second, other.delegate)
    }

    @Test
    fun versionAndMarquee() {
        // The API-level check turns true at level 26 and is false at level 25.
        setSdk(26)
        assertTrue(EnumEntriesKt.isAtLeastO())
        setSdk(25)
        assertFalse(EnumEntriesKt.isAtLeastO())

        val text = ThemedTextView(RuntimeEnvironment.getApplication(), null)
        // The text is selected only after the full 2000 ms: not at 1999 ms, but one millisecond
        // later.
        EnumEntriesKt.marqueeAfterDelay(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999))
        assertFalse(text.isSelected)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(text.isSelected)
    }

    @Test
    fun strippedResponseKeepsAllButTheBody() {
        // The body "hello" is 5 bytes long, which is the length the stripped body must still
        // report.
        val response = Response.Builder()
            .request(Request.Builder().url("http://localhost/").build())
            .protocol(Protocol.HTTP_1_1).code(201).message("Created").header("X-Kind", "test")
            .body("hello".toResponseBody("text/plain".toMediaType()))
            .build()
        // The stripped response keeps the code, the headers, the content type and the length 5,
        // but reading its body throws IllegalStateException.
        val stripped = response.stripBody()
        assertEquals(201, stripped.code)
        assertEquals("test", stripped.header("X-Kind"))
        assertEquals(response.body.contentType(), stripped.body.contentType())
        assertEquals(5L, stripped.body.contentLength())
        assertThrows(IllegalStateException::class.java) { stripped.body.string() }
    }
}
