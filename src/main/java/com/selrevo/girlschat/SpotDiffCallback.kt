/*
 * Tells DiffUtil how an old and a new list of User differ. Positions range over each list's size,
 * and reference identity decides whether two positions hold the same item. Data-class equality on
 * image decides whether that item's content changed.
 */
package com.selrevo.girlschat

import androidx.recyclerview.widget.DiffUtil

/**
 * Compares two card lists by instance, since equal images repeat across batches.
 */
class SpotDiffCallback(private val old: List<User>, private val new: List<User>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return old.size
    }

    override fun getNewListSize(): Int {
        return new.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return old[oldItemPosition] === new[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return old[oldItemPosition] == new[newItemPosition]
    }
}
