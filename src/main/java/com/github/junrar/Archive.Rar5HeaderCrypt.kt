/*
 * Each constructor picks one role, and only continueSettlingToState does any work. Each call
 * stores the requested state in lg2Count. It posts the settle runnable to the sheet's view at most
 * once while usePswCheck is true. Calls that arrive while a post is pending only replace the
 * stored state.
 */
package com.github.junrar

import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentLambda
import androidx.lifecycle.LiveDataLambda
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior

// Kind 0 holds RAR5 header encryption data; kinds 1 and 2 track the settling of a bottom or side sheet,
// with salt16 holding the settle runnable and usePswCheck telling whether it is posted.
class `Archive$Rar5HeaderCrypt` {
    @JvmField
    val classId: Int
    @JvmField
    val salt16: Any
    @JvmField
    val pswCheck: Any
    @JvmField
    var lg2Count = 0
    @JvmField
    var usePswCheck: Boolean

    constructor(salt16: ByteArray, pswCheck: ByteArray, lg2Count: Int, usePswCheck: Boolean) {
        classId = 0
        this.salt16 = salt16
        this.lg2Count = lg2Count
        this.usePswCheck = usePswCheck
        this.pswCheck = pswCheck
    }

    constructor(pswCheck: BottomSheetBehavior<*>) {
        classId = 1
        usePswCheck = false
        this.pswCheck = pswCheck
        // The runnable built here receives this object.
        salt16 = LiveDataLambda(29, this)
    }

    constructor(pswCheck: SideSheetBehavior<*>) {
        classId = 2
        usePswCheck = false
        this.pswCheck = pswCheck
        salt16 = FragmentLambda(23, this)
    }

    fun continueSettlingToState(state: Int) {
        when (classId) {
            1 -> {
                val behavior = pswCheck as BottomSheetBehavior<*>
                val viewRef = behavior.viewRef
                // With no live view there is nothing to post to, so the requested state is not
                // even recorded.
                if (viewRef == null || viewRef.get() == null) {
                    return
                }
                // The state is stored before the pending check, so the newest request is kept even
                // when no new post is made.
                this.lg2Count = state
                if (usePswCheck) {
                    return
                }
                val view = viewRef.get()
                if (view != null) {
                    // Posting only while the flag is false stops repeated calls from queuing
                    // duplicate runnables on the view.
                    ViewCompat.postOnAnimation(view, salt16 as Runnable)
                    usePswCheck = true
                }
            }

            else -> {
                // Every kind other than 1 is treated as a side sheet and follows the same steps as
                // the bottom sheet branch.
                val behavior = pswCheck as SideSheetBehavior<*>
                val viewRef = behavior.viewRef
                if (viewRef == null || viewRef.get() == null) {
                    return
                } else {
                    this.lg2Count = state
                    if (usePswCheck) {
                        return
                    }
                    val view = viewRef.get()
                    if (view != null) {
                        ViewCompat.postOnAnimation(view, salt16 as Runnable)
                        usePswCheck = true
                    }
                }
            }
        }
    }
}
