/*
 * Works as a filterable string list of playback types. Each getView call inflates a new row
 * showing itemList[position], and MyFilter narrows the list by substring. Filtering always reads
 * unfilterdatas, the constructor's list, while publishResults replaces only itemList, which the
 * count, item and view methods use.
 */
package com.dg.withdoctor.main.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.dg.withdoctor.R
import com.yh.superhelperx.scale.ScaleScreenHelperFactory

class SelectPlayBackTypeAdapter(list:ArrayList<String>) : BaseAdapter(), Filterable{
    var itemList:ArrayList<String> = list
    /**
     * Shares the constructor's list object at first and keeps it after itemList is reassigned, so
     * a new search never runs on an earlier result.
     */
    var unfilterdatas:ArrayList<String> = itemList
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val layout = LayoutInflater.from(parent!!.context).inflate(R.layout.layout_select_playback_type, parent, false)
        layout.findViewById<TextView>(R.id.tv_item).text=itemList[position]
        return ScaleScreenHelperFactory.getInstance().loadViewGroup(layout as ViewGroup)
    }

    override fun getItem(position: Int): Any {
        return itemList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return itemList.size
    }

    override fun getFilter(): Filter {
        return MyFilter()
    }

    inner class MyFilter  : Filter() {
        /**
         * Matching is case-sensitive: for entries "Surgery" and "Internal medicine", the
         * constraint "ery" keeps only "Surgery". A null or empty constraint returns an empty list.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            val data: ArrayList<String> = ArrayList()
            val filterResults = FilterResults()
            // Returning null here leaves itemList untouched, because publishResults ignores a null
            // result.
            if (unfilterdatas.isEmpty()) {
                return null
            }
            if (constraint.isNullOrEmpty()) {
                filterResults.values = data
                filterResults.count = data.size
                return filterResults
            }
            val prefixString = constraint.toString()
            unfilterdatas.forEach {
                if(it.contains(prefixString)){
                    data.add(it)
                }
                filterResults.values = data
                filterResults.count = data.size
            }
            return filterResults
        }

        /**
         * The cast assumes values holds the ArrayList built in performFiltering.
         */
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            results?.apply {
                itemList= results.values as ArrayList<String>
                if(results.count>0){
                    notifyDataSetChanged()
                }else{
                    notifyDataSetInvalidated()
                }
            }
        }

    }
}
