/*
 * Form POST base for authenticated calls, matching the GET variant step for step. A bearer token
 * header is set in init; parser checks the response for code 6 and, if found, fires a logout
 * request. A confirmed logout (code 0) makes any open webinar meeting leave, empties the saved
 * user id and, on the main thread, shows a dialog that cannot be dismissed except by confirming,
 * which finishes the activities and starts the login screen. Any other outcome changes nothing,
 * and parser yields null for every response.
 */
package com.dg.withdoctor.base.conn.api

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.bean.LoginLogoutBean
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.WebinarsMeetingActivity
import com.dg.withdoctor.loginRegister.activity.LoginActivity
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.AsyPostForm
import com.yh.superhelperx.http.note.HttpSecret
import com.yh.superhelperx.http.note.HttpServer
import com.yh.superhelperx.scale.ScaleScreenHelperFactory
import org.json.JSONObject

@HttpServer(Conn.SERVICE_PATH)
@HttpSecret(key = "param")
open class BaseAsyPostAuth<T>(asyCallBack: AsyCallBack<T>?) : AsyPostForm<T>(asyCallBack) {
    init {
        // Read at construction only; a token saved after this object is created is not sent by it.
        header("Authorization", "Bearer " + BaseApplication.basePreferences.token)
    }

    /**
     * A missing or non-numeric "code" reads as 0 through optInt, so it never triggers the logout
     * branch.
     */
    override fun parser(json: JSONObject?): T? {

        // code 6: the login has expired, log out and ask the user to sign in again
        if (json!!.optInt("code") == 6) {

            // Runs when PostLoginLogout finishes; without an error override here, a failed logout
            // has no visible effect.
            val logoutCallBack = object : AsyCallBack<LoginLogoutBean>() {
                @Throws(Exception::class)
                override fun onSuccess(toast: String?, type: Int, t: LoginLogoutBean?) {
                    // Any result other than a non-null code of 0 exits here, keeping userId and
                    // the open screens unchanged.
                    if (t!!.code != null) {
                        if (t.code != 0){
                            return
                        }
                        // Guarded by hasActivity so the ForceOutLogin cast is attempted only while
                        // the meeting activity is open.
                        if (BaseApplication.INSTANCE.hasActivity(WebinarsMeetingActivity::class.java)) {
                            (BaseApplication.INSTANCE.getAppCallBack(WebinarsMeetingActivity::class.java) as WebinarsMeetingActivity.ForceOutLogin).outLogin()
                        }
                        // Cleared after a confirmed logout. postLoginOut.id below already captured the value
                        // before the request was sent.
                        BaseApplication.basePreferences.userId = ""
                        // The dialog is built inside a main-looper post, keeping view work on the
                        // UI thread even if the callback arrives elsewhere.
                        Handler(Looper.getMainLooper()).post(object : Runnable {
                            override fun run() {
                                val dialog = FullScreenDialog(context)
                                val view =
                                    View.inflate(context, R.layout.layout_force_outlogin, null)
                                dialog.setContentView(
                                    ScaleScreenHelperFactory.getInstance()
                                        .loadViewGroup(view as ViewGroup)
                                )
                                // Non-cancellable, with the cancel button and its divider hidden,
                                // so confirm is the user's only exit.
                                dialog.setCancelable(false)
                                val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
                                tv_cancel.visibility = View.GONE
                                val tv_line = view.findViewById<TextView>(R.id.tv_line)
                                tv_line.visibility = View.GONE
                                val tv_title =
                                    view.findViewById<TextView>(R.id.tv_title)
                                tv_title.text = "登录身份已过期，请重新登录"
                                val tv_confirm = view.findViewById<TextView>(R.id.tv_confirm)
                                tv_confirm.text = "确定"
                                // The activities are finished first, then LoginActivity is started
                                // from the same context.
                                tv_confirm.setOnClickListener { v ->
                                    BaseApplication.INSTANCE.finishAllActivity()
                                    context.startActivity(
                                        Intent(
                                            context,
                                            LoginActivity::class.java
                                        )
                                    )
                                }
                                dialog.show()
                            }
                        }
                        )
                    }
                }
            }

            // A fresh logout request is created for every code-6 response this parser sees.
            val postLoginOut = PostLoginLogout(logoutCallBack)
            postLoginOut.id = BaseApplication.basePreferences.userId
            postLoginOut.execute()
        }
        // Callers get null whatever the code was, so subclasses wanting data override parser.
        return null
    }

}
