/*
 * Describes one kind of list item by its view type number and layout resource, and binds an item T
 * into a holder.
 */
package app.adapter.item

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class LayoutItemAdapter<T> {

    abstract val itemViewType: Int

    @get:LayoutRes
    abstract val layoutId: Int

    val bindingLazy = lazy(mode = LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    val layoutLazy = lazy(mode = LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    abstract fun convert(viewHolder: BaseViewHolder, data: T)
}
