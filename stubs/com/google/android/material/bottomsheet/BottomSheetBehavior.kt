/*
 * Stand-in for Material's BottomSheetBehavior, which is served only as an Android archive and keeps
 * these members hidden: the sheet's view and its state.
 */
package com.google.android.material.bottomsheet

import android.view.View
import java.lang.ref.WeakReference

class BottomSheetBehavior<V : View> {
    /** Set by whoever lays the sheet out. */
    @JvmField
    var viewRef: WeakReference<V>? = null

    @JvmField
    var state = 0
}
