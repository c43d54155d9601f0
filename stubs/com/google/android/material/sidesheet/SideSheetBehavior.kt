/*
 * Stand-in for Material's SideSheetBehavior, which is served only as an Android archive and keeps
 * these members hidden: the sheet's view and its state.
 */
package com.google.android.material.sidesheet

import android.view.View
import java.lang.ref.WeakReference

class SideSheetBehavior<V : View> {
    /** Set by whoever lays the sheet out. */
    @JvmField
    var viewRef: WeakReference<V>? = null

    @JvmField
    var state = 0
}
