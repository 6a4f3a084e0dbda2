/*
 * Shows the user's messages as a paged list that can be refreshed and extended by loading more.
 * Pull-to-refresh sets page to 1 and calls initData(0), while load-more raises page and calls
 * initData(1). That type value comes back in the GetUserNote callbacks, which use it to replace or
 * append the list. Tapping an unread item posts a read request and passes the item's position as
 * the type, so the reply can mark that row read. The "一键阅读" button posts a read-all request, and
 * on success the list reloads from page 1.
 */
package com.dg.withdoctor.personInformation.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetUserNote
import com.dg.withdoctor.base.conn.api.PostReadAllNote
import com.dg.withdoctor.base.conn.api.PostReadNote
import com.dg.withdoctor.base.conn.bean.ReadAllNoteBean
import com.dg.withdoctor.base.conn.bean.ReadNoteBean
import com.dg.withdoctor.base.conn.bean.UserNoteBean
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.personInformation.adapter.MessageAdapter
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.http.AsyCallBack
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : AppV4Activity() {
    // Type 0 replaces the adapter's list and type 1 appends to it, then the result decides whether
    // more pages can load.
    val getUserNote: GetUserNote = GetUserNote(object : AsyCallBack<UserNoteBean>() {

        override fun onSuccess(toast: String?, type: Int, t: UserNoteBean?) {
            if (t!!.code == 0) {
                if (type == 0) {
                    messageAdapter!!.setNewData(t.data!!.data)
                } else {
                    messageAdapter!!.addData(t.data!!.data.orEmpty())
                }
                // A non-empty page is the last one when page equals last_page: on page 3 with
                // last_page 3 the empty-view text shows and load-more turns off, while on page 2
                // it hides and load-more stays on. An empty or null page is also treated as the
                // end.
                if (t.data.data != null && t.data.data.isNotEmpty()) {
                    if (page == t.data.last_page) {
                        tv_empty_view.visibility = View.VISIBLE
                        refresh.setEnableLoadMore(false)
                    } else {
                        tv_empty_view.visibility = View.GONE
                        refresh.setEnableLoadMore(true)
                    }
                } else {
                    tv_empty_view.visibility = View.VISIBLE
                    refresh.setEnableLoadMore(false)
                }

            } else if (type == 1) {
                // A page refused by the server is given back, as a failed one is.
                page--
            }
        }

        // A load-more (type 1) that fails gives its page back, so the next one asks for it again.
        override fun onFail(toast: String?, type: Int) {
            if (type == 1) page--
        }

        override fun onEnd(toast: String?, type: Int) {
            // Every request ends here, so both the refresh and the load-more indicators are
            // stopped after 500.
            refresh.finishRefresh(500)
            refresh.finishLoadMore(500)
        }

    })

    val postReadNote: PostReadNote = PostReadNote(object : AsyCallBack<ReadNoteBean>() {

        // type carries the position of the clicked item
        override fun onSuccess(toast: String?, type: Int, t: ReadNoteBean?) {
            if (t!!.code == 0) {
                // The clicked row is flagged read in place and redrawn, with no new fetch.
                messageAdapter!!.data[type].is_read = 1
                messageAdapter!!.notifyDataSetChanged()
            }
        }

    })

    val postReadAllNote: PostReadAllNote = PostReadAllNote(object : AsyCallBack<ReadAllNoteBean>() {

        override fun onSuccess(toast: String?, type: Int, t: ReadAllNoteBean?) {
            if (t!!.code == 0) {
                // The list reloads from page 1 so each item's read flag comes fresh from the
                // server.
                page = 1
                initData(0)
            }
        }

    })

    // Stays null until initView, and the callbacks dereference it with !!, so requests may only
    // start after initView.
    var messageAdapter: MessageAdapter? = null

    // The 1-based page number that the refresh and load-more listeners share with the callbacks.
    var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)

        initView()
        // Runs after initView, so the adapter exists when the first reply arrives.
        initData(0)
    }

    private fun initView() {

        findViewById<RelativeLayout>(R.id.re_back).clickWithTrigger {
            onBackPressed()
        }
        tv_title.text = "站内消息"
        tv_right.text = "一键阅读"
        tv_right.clickWithTrigger {
            postReadAllNote.id = BaseApplication.basePreferences.userId
            postReadAllNote.execute()
        }

        refresh.setOnRefreshListener {
            page = 1
            initData(0)
        }
        refresh.setOnLoadMoreListener {
            // Raised before the request goes out, and lowered again by the callbacks if that page
            // fails or is refused.
            page = page + 1
            initData(1)
        }
        rv_message.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        messageAdapter = MessageAdapter()
        rv_message.adapter = messageAdapter
        // Only rows with is_read 0 send a request, and the position goes in as the type so the
        // reply can find the row.
        messageAdapter!!.setOnItemClickListener { _, _, position ->
            if (messageAdapter!!.data[position].is_read == 0) {
                postReadNote.id = BaseApplication.basePreferences.userId
                postReadNote.note_id = messageAdapter!!.data[position].id.toString()
                postReadNote.execute(position)
            }
        }

    }

    // Requests the current page for this user, and type tells the callbacks whether to replace the
    // list (0) or append to it (1).
    private fun initData(type: Int) {
        getUserNote.id = BaseApplication.basePreferences.userId
        getUserNote.page = page.toString()
        getUserNote.execute(type)
    }
}
