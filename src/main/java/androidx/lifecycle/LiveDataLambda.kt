/*
 * Settle runnables chosen by classId. Kind 29 finishes a bottom sheet's settling for the
 * Archive$Rar5HeaderCrypt tracker that posted it.
 */
package androidx.lifecycle

import com.github.junrar.`Archive$Rar5HeaderCrypt`
import com.google.android.material.bottomsheet.BottomSheetBehavior

class LiveDataLambda(@JvmField val classId: Int, @JvmField val tracker: `Archive$Rar5HeaderCrypt`) : Runnable {
    override fun run() {
        when (classId) {
            29 -> {
                // Cleared first, so a request made from here on posts again.
                tracker.usePswCheck = false
                (tracker.pswCheck as BottomSheetBehavior<*>).state = tracker.lg2Count
            }
        }
    }
}
