/*
 * Shows Profile entries as card_row rows, reusing CardStackAdapter's ViewHolder type. Each bind
 * sets the row image from the profile's drawable id and a click listener that hands that profile
 * to onClick. Assigning list swaps it whole and redraws every row.
 */
package com.selrevo.girlschat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class UserAdapter(private val onClick: (Profile) -> Unit) :
    RecyclerView.Adapter<CardStackAdapter.ViewHolder>() {

    var list: List<Profile> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardStackAdapter.ViewHolder {
        return CardStackAdapter.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.card_row, parent, false)
        )
    }

    override fun onBindViewHolder(holder: CardStackAdapter.ViewHolder, position: Int) {
        val profile = list[position]
        holder.image.setImageResource(profile.image)
        // The listener is set on every bind, so a recycled holder reports its newest profile.
        holder.itemView.setOnClickListener { onClick(profile) }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
