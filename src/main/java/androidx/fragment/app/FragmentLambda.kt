/*
 * Settle runnables chosen by classId. Kind 23 finishes a side sheet's settling for the
 * Archive$Rar5HeaderCrypt tracker that posted it.
 */
package androidx.fragment.app

import com.github.junrar.`Archive$Rar5HeaderCrypt`
import com.google.android.material.sidesheet.SideSheetBehavior

class FragmentLambda(@JvmField val classId: Int, @JvmField val tracker: `Archive$Rar5HeaderCrypt`) : Runnable {
    override fun run() {
        when (classId) {
            23 -> {
                // Cleared first, so a request made from here on posts again.
                tracker.usePswCheck = false
                (tracker.pswCheck as SideSheetBehavior<*>).state = tracker.lg2Count
            }
        }
    }
}
