/*
 * Stand-in for androidx.recyclerview's RecyclerView, which is served only as an Android archive:
 * the view holder type this library takes.
 */
package androidx.recyclerview.widget

import android.view.View

class RecyclerView {
    abstract class ViewHolder(@JvmField val itemView: View)
}
