/*
 * Feeds a list of User entries to a RecyclerView and shows each user's image drawable resource in
 * a card_row view. The list can be replaced with a redraw (setList) or without one (setSpots).
 */
package com.selrevo.girlschat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

class CardStackAdapter : RecyclerView.Adapter<CardStackAdapter.ViewHolder>() {

    private var userList: List<User> = emptyList()

    /**
     * Swaps in the new list reference and redraws every visible row through notifyDataSetChanged.
     */
    fun setList(list: List<User>) {
        this.userList = list
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var image: ImageView = view.findViewById(R.id.image)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.card_row, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = userList[position]
        holder.image.setImageResource(user.image)
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    /**
     * Returns the drawable resource id, not the User. Any position outside 0 until the list size
     * throws IndexOutOfBoundsException.
     */
    fun getItemByPosition(position: Int): Int {
        return userList[position].image
    }

    fun getSpots(): List<User> {
        return userList
    }

    /**
     * Unlike setList, this does not notify the RecyclerView, so rows already drawn keep the old
     * items until something triggers a refresh.
     */
    fun setSpots(spots: List<User>) {
        this.userList = spots
    }
}
