/*
 * GET request base for calls that need a signed-in user: it attaches a bearer token when built,
 * and its parser watches for response code 6. On that code it sends a logout request; only when
 * the server answers with code 0 does it force any open webinar meeting out, blank the stored user
 * id and show a blocking dialog that leads to the login screen. The parser returns null in every
 * case, so a subclass that needs a parsed result has to override it.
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
import com.yh.superhelperx.http.AsyGet
import com.yh.superhelperx.http.note.HttpServer
import com.yh.superhelperx.scale.ScaleScreenHelperFactory
import org.json.JSONObject

@HttpServer(Conn.SERVICE_PATH)
open class BaseAsyGetAuth<T>(asyCallBack: AsyCallBack<T>?) : AsyGet<T>(asyCallBack) {
    init {
        // The token is read once, here, so changing the stored token later does not affect an
        // instance that already exists.
        header("Authorization", "Bearer " + BaseApplication.basePreferences.token)
    }

    /**
     * optInt returns 0 when "code" is absent or not a number, so only an explicit 6 starts the
     * logout path.
     */
    override fun parser(json: JSONObject?): T? {

        // code 6: the login has expired, log out and ask the user to sign in again
        if (json!!.optInt("code") == 6) {
            // Only onSuccess is overridden, so a failed logout request leaves the session state
            // and the screen as they were.
            val logoutCallBack = object : AsyCallBack<LoginLogoutBean>() {
                @Throws(Exception::class)
                override fun onSuccess(toast: String?, type: Int, t: LoginLogoutBean?) {
                    // A null code, or any code other than 0, returns at once without touching
                    // userId or the UI.
                    if (t!!.code != null) {
                        if (t.code != 0){
                            return
                        }
                        // The cast runs only after hasActivity reports the meeting activity open;
                        // its registered callback is expected to implement ForceOutLogin.
                        if (BaseApplication.INSTANCE.hasActivity(WebinarsMeetingActivity::class.java)) {
                            (BaseApplication.INSTANCE.getAppCallBack(WebinarsMeetingActivity::class.java) as WebinarsMeetingActivity.ForceOutLogin).outLogin()
                        }

                        // Cleared only after the server accepted the logout. The id was already
                        // read for postLoginOut.id before the request went out.
                        BaseApplication.basePreferences.userId = ""
                        // Posted to the main looper so the dialog is inflated and shown on the UI
                        // thread whatever thread onSuccess runs on.
                        Handler(Looper.getMainLooper()).post(object : Runnable {
                            override fun run() {
                                val dialog = FullScreenDialog(context)
                                val view =
                                    View.inflate(context, R.layout.layout_force_outlogin, null)
                                dialog.setContentView(
                                    ScaleScreenHelperFactory.getInstance()
                                        .loadViewGroup(view as ViewGroup)
                                )
                                // Together with the hidden cancel button and divider, this leaves
                                // confirm as the only way to close the dialog; the back key cannot
                                // cancel it.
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
                                // finishAllActivity runs before LoginActivity is started, so the
                                // login screen opens after the existing activities are told to
                                // finish.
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

            // Each response carrying code 6 builds and sends its own logout request.
            val postLoginOut = PostLoginLogout(logoutCallBack)
            postLoginOut.id = BaseApplication.basePreferences.userId
            postLoginOut.execute()
        }
        // null comes back both for normal responses and after a logout has been started.
        return null
    }

}
