/*
 * Abstract contract for creating a view holder and binding one item of type T into it.
 */
package app.adapter.base

import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class ViewHolderAdapter<T, VH : BaseViewHolder> {

    /**
     * Both lists are created on first access, without locking.
     */
    val bindingLazy = lazy(mode = LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    val layoutLazy = lazy(mode = LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun convert(viewHolder: VH, data: T)
}
