/*
 * Shows picked images in a RecyclerView with a trailing add tile until maxNum images are held.
 * Each row inflates one layout that holds a picture container and an add container, and binding
 * shows one of them. Clicks go to the OnImageClickListener given to setOnClickListener, while
 * deleting and addData change picList in place and refresh every row.
 */
package com.dg.withdoctor.base.utils.selectImage

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.dg.withdoctor.R
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.RoundAngleImageView
import com.yh.superhelperx.glide.GlideLoader

class SelectedImageAdapter(var context:Context,var picList:ArrayList<String>):RecyclerView.Adapter<SelectedImageAdapter.ViewHolder>() {

    var onImageClickListener: OnImageClickListener?=null
    var maxNum=5
    fun addData(selectedList:ArrayList<String>){
        picList.addAll(selectedList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):ViewHolder{
        return ViewHolder(View.inflate(context,R.layout.layout_selected_image,null))
    }

    override fun getItemCount(): Int {
        // One extra row is the add tile while below maxNum: 3 pictures with maxNum 5 give 4 rows,
        // the last being the add tile, and 5 pictures give 5 rows.
        return if (picList.size==maxNum) picList.size else picList.size+1
    }

    override fun onBindViewHolder(holder: ViewHolder, position:Int){
        // Both click handlers assert a listener, so one must be set before the user taps; the add
        // tile reports the current list size so the caller can work out how many more may be
        // picked.
        holder.itemView.findViewById<RoundAngleImageView>(R.id.img_selected).setOnClickListener {
            onImageClickListener!!.onItemClickListener(position)
        }

        holder.itemView.findViewById<RoundAngleImageView>(R.id.img_selecting).setOnClickListener {
            onImageClickListener!!.addImageClickListener(picList.size)
        }
        if (picList.size==maxNum){
            holder.itemView.findViewById<RelativeLayout>(R.id.re_selected).visibility = View.VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.re_selecting).visibility = View.GONE
            GlideLoader.getInstance()
                .get(picList[position], holder.itemView.findViewById<RoundAngleImageView>(R.id.img_selected))
        }else{
            // The position equal to picList.size is the extra row counted by getItemCount.
            if (position==picList.size){
                holder.itemView.findViewById<RelativeLayout>(R.id.re_selected).visibility = View.GONE
                holder.itemView.findViewById<RelativeLayout>(R.id.re_selecting).visibility = View.VISIBLE
            }else{
                holder.itemView.findViewById<RelativeLayout>(R.id.re_selected).visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(R.id.re_selecting).visibility = View.GONE
                GlideLoader.getInstance()
                    .get(picList[position], holder.itemView.findViewById<RoundAngleImageView>(R.id.img_selected))
            }
        }
        // Removes the image at the position bound here and redraws every row, which brings back
        // the add tile once the list drops below maxNum.
        holder.itemView.findViewById<ImageView>(R.id.img_delete).clickWithTrigger {
            picList.removeAt(position)
                notifyDataSetChanged()
        }
    }

    class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)

    interface OnImageClickListener{
        fun onItemClickListener(position: Int)
        fun addImageClickListener(listSize: Int)
    }

    fun setOnClickListener(onImageClickListener: OnImageClickListener){
        this.onImageClickListener = onImageClickListener
    }

}
