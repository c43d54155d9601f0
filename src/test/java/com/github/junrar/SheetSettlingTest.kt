/*
 * Drives the Archive$Rar5HeaderCrypt tracker against both sheet behaviors under Robolectric. A
 * request while the sheet has no attached view changes nothing. A request with a view sets
 * usePswCheck and posts work. When the main looper idles, that work sets the sheet's state to the
 * newest requested value and clears the flag.
 */
package com.github.junrar

import android.app.Activity
import android.os.Looper
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SheetSettlingTest {
    /**
     * Gives the behavior a view that is attached to a set-up activity's window, so a post has
     * somewhere to run.
     */
    private fun attachedView(): View {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return View(activity).also { activity.setContentView(it) }
    }

    @Test
    fun bottomSheetSettlesToNewestState() {
        val behavior = BottomSheetBehavior<View>()
        val settling = `Archive$Rar5HeaderCrypt`(behavior)
        // viewRef is still null here, so the request is dropped and lg2Count stays 0.
        settling.continueSettlingToState(3)
        assertEquals(0, settling.lg2Count)

        behavior.viewRef = WeakReference(attachedView())
        settling.continueSettlingToState(3)
        assertTrue(settling.usePswCheck)
        // While a post is pending, a further request only changes the target: the state reads 0
        // until the looper runs, then 4 rather than 3.
        settling.continueSettlingToState(4)
        assertEquals(0, behavior.state)

        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, behavior.state)
        assertFalse(settling.usePswCheck)
        // The post has cleared usePswCheck, so this request sets it again.
        settling.continueSettlingToState(5)
        assertTrue(settling.usePswCheck)

        // A reference whose view is gone counts as no view: a fresh tracker records neither state
        // 6 nor a pending post.
        behavior.viewRef = WeakReference(null)
        `Archive$Rar5HeaderCrypt`(behavior).apply { continueSettlingToState(6) }.let {
            assertEquals(0, it.lg2Count)
            assertFalse(it.usePswCheck)
        }
    }

    @Test
    fun sideSheetSettles() {
        val behavior = SideSheetBehavior<View>()
        behavior.viewRef = WeakReference(attachedView())
        val settling = `Archive$Rar5HeaderCrypt`(behavior)
        // The side sheet takes the same path: the request is pending at once, and the sheet reads
        // state 3 after the looper idles.
        settling.continueSettlingToState(3)
        assertTrue(settling.usePswCheck)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, behavior.state)
        assertFalse(settling.usePswCheck)
    }
}
