/*
 * Adds selection-library hooks and bulk list edits to BaseQuickAdapter. When the adapter is
 * attached to a RecyclerView, it builds a key provider and a details lookup in which an item's key
 * is its position as a Long, so key 3 maps back to position 3. append and removeAll change the
 * underlying data list directly and call no notify method themselves.
 */
package com.js.uangcash.ui.rfast

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class BaseAdapter<T, VH : BaseViewHolder?> : BaseQuickAdapter<T, VH> {
    /**
     * Both are set only in onAttachedToRecyclerView; reading them before attachment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var detailsLookup: ItemDetailsLookup<Long?>
    lateinit var keyProvider: ItemKeyProvider<Long?>

    constructor(layoutResId: Int, data: List<T>?) : super(layoutResId, data) {}
    constructor(data: List<T>?) : super(data) {}
    constructor(layoutResId: Int) : super(layoutResId) {}

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Keys are positions, so a key names a slot rather than a particular item and follows
        // whatever item sits there.
        keyProvider = object : ItemKeyProvider<Long?>(ItemKeyProvider.SCOPE_MAPPED) {
            override fun getKey(position: Int): Long? {
                return position.toLong()
            }

            override fun getPosition(key: Long) : Int {
                return key.toInt()
            }
        }
        detailsLookup = object : ItemDetailsLookup<Long?>() {
            public override fun getItemDetails(e: MotionEvent): ItemDetailsLookup.ItemDetails<Long?>? {
                // A touch that lands on no child view yields null, which the lookup returns as no
                // item.
                val view: View? = recyclerView.findChildViewUnder(e.x, e.y)
                if (view != null) {
                    val holder: RecyclerView.ViewHolder =
                        recyclerView.getChildViewHolder(view)
                    // adapter position, header rows included, as the key provider maps it
                    val adapterPosition = holder.adapterPosition
                    return object : ItemDetailsLookup.ItemDetails<Long?>() {
                        public override fun getPosition(): Int {
                            return adapterPosition
                        }

                        public override fun getSelectionKey(): Long? {
                            return adapterPosition.toLong()
                        }
                    }
                }
                return null
            }
        }
    }

    fun append(items: Collection<T>) {
        // The list grows in place, and the adapter is not notified here.
        data.addAll(items)
    }

    fun removeAll() {
        data.clear()
    }
}
