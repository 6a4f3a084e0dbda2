/*
 * Collects a feedback entry with a category, text and optional images, and sends it with
 * PostUserHelper. initView builds a four-column grid of four category labels, a live character
 * counter for the text box, and a three-column grid of selected images. Tapping the add slot opens
 * ImagePickerTinyUtil's picker. Its result comes back through onActivityResult, passes through
 * tinyImage and is appended to selectedImageAdapter. Tapping a thumbnail opens BaseApplication's
 * transferee viewer at that index. Submit turns the stored paths into Files and sends user id,
 * type, trimmed text and images. On response code 0 the screen closes one second later.
 */
package com.dg.withdoctor.personInformation.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.PostUserHelper
import com.dg.withdoctor.base.conn.bean.UserHelperBean
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.utils.selectImage.ImagePickerTinyUtil
import com.dg.withdoctor.base.utils.selectImage.SelectedImageAdapter
import com.dg.withdoctor.personInformation.adapter.FeedBackTypeAdapter
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.util.UtilToast
import java.io.File

class FeedBackActivity : AppV4Activity() {
    /**
     * Both adapters stay null until initView runs, and the later !! uses depend on that order.
     */
    var feedBackTypeAdapter: FeedBackTypeAdapter? = null
    var selectedImageAdapter: SelectedImageAdapter? = null
    /**
     * The response message is shown for every result. Only code 0 also schedules finish() 1000 ms
     * later, posted on the submit button's view.
     */
    val postUserHelper =
        PostUserHelper(object : AsyCallBack<UserHelperBean>() {
            override fun onSuccess(toast: String?, type: Int, t: UserHelperBean?) {
                if (t!!.code == 0) {
                    findViewById<RelativeLayout>(R.id.re_submit)
                        .postDelayed({ finish() }, 1000)
                }
                UtilToast.show(t.message)
            }
        })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.re_back).clickWithTrigger { onBackPressed() }
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<RecyclerView>(R.id.rv_feedback_type).layoutManager =
                GridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        feedBackTypeAdapter = FeedBackTypeAdapter()
        findViewById<RecyclerView>(R.id.rv_feedback_type).adapter = feedBackTypeAdapter
        // The label's position in this list is what selectType refers to when the form is
        // submitted.
        feedBackTypeAdapter!!.setNewData(arrayListOf("优化建议", "投诉", "线上bug", "其他"))
        findViewById<EditText>(R.id.et_feedback_content).addTextChangedListener(object :
            TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // The counter shows the current length over a fixed 200; for example, 37
                // characters reads "37/200".
                findViewById<TextView>(R.id.tv_feedback_content_num).text = "${s!!.length}/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<RecyclerView>(R.id.rv_feed_back_pic).layoutManager =
                GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        // Starts with an empty list; picList grows only through addData in onActivityResult.
        selectedImageAdapter = SelectedImageAdapter(context, ArrayList())
        findViewById<RecyclerView>(R.id.rv_feed_back_pic).adapter = selectedImageAdapter
        selectedImageAdapter!!.setOnClickListener(object : SelectedImageAdapter.OnImageClickListener {
            override fun onItemClickListener(position: Int) {
                // The viewer is bound to the current picList and this RecyclerView first, then
                // given the tapped position, then shown.
                BaseApplication.bindTransfer(selectedImageAdapter!!.picList,
                    findViewById(R.id.rv_feed_back_pic),
                    R.id.img_selected)
                BaseApplication.transfer_config.setNowThumbnailIndex(position)
                BaseApplication.transferee.apply(BaseApplication.transfer_config).show()
            }

            override fun addImageClickListener(listSize: Int) {
                // Passes 5 and the number of images already held, so the picker is told how many
                // are picked so far.
                ImagePickerTinyUtil.openPicker(this@FeedBackActivity,
                    5,
                    selectedImageAdapter!!.picList.size)
            }

        })
        findViewById<RelativeLayout>(R.id.re_submit).clickWithTrigger {
            val content = findViewById<EditText>(R.id.et_feedback_content).text.toString()
            // Empty or whitespace-only text shows a prompt and sends nothing.
            if (content.trim().isEmpty()) {
                UtilToast.show("请输入反馈内容")
            } else {
                val imgList = ArrayList<File>()
                // Each stored path becomes a File in the same order as the grid.
                selectedImageAdapter!!.picList.forEach { imgList.add(File(it)) }
                postUserHelper.id = BaseApplication.basePreferences.userId
                // The zero-based selection is shifted by one; for example, index 0 "优化建议" is sent
                // as "1" and index 3 "其他" as "4".
                postUserHelper.type = (feedBackTypeAdapter!!.selectType + 1).toString()
                // The text is read again and trimmed, so "  slow  " is sent as "slow".
                postUserHelper.content = findViewById<EditText>(R.id.et_feedback_content).text.toString().trim()
                postUserHelper.images = imgList
                postUserHelper.execute()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only REQUEST_SELECT_IMAGES_CODE with RESULT_OK adds images; a cancelled pick leaves the list
        // unchanged. Returned paths under "selectItems" go through tinyImage before being added.
        if (requestCode == ImagePickerTinyUtil.REQUEST_SELECT_IMAGES_CODE && resultCode == Activity.RESULT_OK) {
            // addData appends the compressed paths after any images already shown.
            selectedImageAdapter!!.addData(ImagePickerTinyUtil.tinyImage(data!!.getStringArrayListExtra(
                "selectItems")))
        }
    }

    private fun initData() {}
}
