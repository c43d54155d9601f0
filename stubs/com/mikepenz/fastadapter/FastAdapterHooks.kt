/*
 * Stand-in for FastAdapter's click, long-click and touch event hooks, which are served only as an
 * Android archive: each kind with the one call it receives.
 */
package com.mikepenz.fastadapter

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.listeners.EventHook

fun interface FastAdapterClickHook : EventHook<Any> {
    fun onClick(view: View, viewHolder: RecyclerView.ViewHolder)
}

fun interface FastAdapterLongClickHook : EventHook<Any> {
    fun onLongClick(view: View, viewHolder: RecyclerView.ViewHolder): Boolean
}

fun interface FastAdapterTouchHook : EventHook<Any> {
    fun onTouch(view: View, event: MotionEvent, viewHolder: RecyclerView.ViewHolder): Boolean
}
