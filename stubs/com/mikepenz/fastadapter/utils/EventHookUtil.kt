/*
 * Stand-in for FastAdapter's event hook listeners, which are served only as an Android archive: the
 * view listeners that hand each event to a hook with the holder and return its answer.
 */
package com.mikepenz.fastadapter.utils

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.FastAdapterClickHook
import com.mikepenz.fastadapter.FastAdapterLongClickHook
import com.mikepenz.fastadapter.FastAdapterTouchHook

class EventHookUtilClickListener(
    private val viewHolder: RecyclerView.ViewHolder,
    private val hook: FastAdapterClickHook
) : View.OnClickListener {
    override fun onClick(view: View) = hook.onClick(view, viewHolder)
}

class EventHookUtilLongClickListener(
    private val viewHolder: RecyclerView.ViewHolder,
    private val hook: FastAdapterLongClickHook
) : View.OnLongClickListener {
    override fun onLongClick(view: View) = hook.onLongClick(view, viewHolder)
}

class EventHookUtilTouchListener(
    private val viewHolder: RecyclerView.ViewHolder,
    private val hook: FastAdapterTouchHook
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent) = hook.onTouch(view, event, viewHolder)
}
