/*
 * Shows a list of strings, one inflated row per item, and filters it by substring. The filter
 * always matches against unfilterdatas, the list given to the constructor. publishResults replaces
 * only itemList, which getCount, getItem and getView read, so every search starts again from the
 * full list.
 */
package com.dg.withdoctor.loginRegister.adapter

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

class SelectHospitalAdapter(list: ArrayList<String>) : BaseAdapter(), Filterable {
    var itemList:ArrayList<String> = list
    /**
     * Starts as the same list object as itemList. Because publishResults assigns a new list to
     * itemList instead of changing this one, the original entries stay here.
     */
    var unfilterdatas:ArrayList<String> = itemList

    /**
     * Each call inflates a fresh row and never reuses convertView, which is why the lint warning
     * is suppressed.
     */
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflate = LayoutInflater.from(parent!!.context).inflate(R.layout.layout_select_hospital, parent, false)
        val tvItem = inflate.findViewById<TextView>(R.id.tv_item)
        tvItem.text=itemList[position]
        return ScaleScreenHelperFactory.getInstance()
            .loadViewGroup(inflate as ViewGroup)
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
         * Matching uses Kotlin's case-sensitive contains, so "Hosp" keeps "City Hospital" but
         * drops "city hospital". A null or empty constraint yields an empty list, not the full
         * one.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            val data: ArrayList<String> = ArrayList()
            val filterResults = FilterResults()
            // A null result makes publishResults skip its apply block, so itemList stays as it
            // was.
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
