/*
 * Runs a wallet screen with two tabs: a grid of recharge amounts and a paged list of coin bills.
 * Each request object is a field whose callback writes into the views or adapters. initView
 * creates both adapters and wires the clicks before initData sends the first requests, which
 * matters because the callbacks dereference the adapters with !!. A payment goes from the confirm
 * click to postUserPay, then to requestPay and WeChat Pay, and a successful payment reruns
 * initData. The shared page counter is moved by the refresh listeners and given back when a
 * load-more fails.
 */
package com.dg.withdoctor.personInformation.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.ieclipse.pay.wxpay.Wxpay

import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetGetConfig
import com.dg.withdoctor.base.conn.api.GetGetText
import com.dg.withdoctor.base.conn.api.GetUserAccount
import com.dg.withdoctor.base.conn.api.GetUserYcoin
import com.dg.withdoctor.base.conn.api.PostUserPay
import com.dg.withdoctor.base.conn.bean.GetConfigBean
import com.dg.withdoctor.base.conn.bean.GetTextBean
import com.dg.withdoctor.base.conn.bean.UserAccountBean
import com.dg.withdoctor.base.conn.bean.UserPayBean
import com.dg.withdoctor.base.conn.bean.UserYcoinBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.WebinarsMeetingActivity
import com.dg.withdoctor.loginRegister.activity.WebFormatActivity
import com.dg.withdoctor.personInformation.adapter.WalletBillAdapter
import com.dg.withdoctor.personInformation.adapter.WalletRechargeAdapter
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.scale.ScaleScreenHelperFactory
import com.yh.superhelperx.util.UtilToast
import kotlinx.android.synthetic.main.activity_mine_wallet.*

class MineWalletActivity : AppV4Activity() {

    // Shows the coin balance only when the response code is 0; any other code leaves the text as
    // it was, and a null body or data throws through !!.
    val getUserYcoin =
        GetUserYcoin(object : AsyCallBack<UserYcoinBean>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(toast: String?, type: Int, t: UserYcoinBean?) {
                if (t!!.code == 0) {
                    tv_coin_num.text = "${t.data!!.ycoin}枚与医币"
                }
            }
        })

    // Turns the config data string into the recharge adapter's rechargeProportion with toInt,
    // which throws on non-numeric text, then redraws the grid so every amount picks up the new
    // value.
    val getGetConfig =
        GetGetConfig(object : AsyCallBack<GetConfigBean>() {
            override fun onSuccess(toast: String?, type: Int, t: GetConfigBean?) {
                if (t!!.code == 0) {
                    walletRechargeAdapter!!.rechargeProportion = t.data!!.toInt()
                    walletRechargeAdapter!!.notifyDataSetChanged()
                }
            }
        })

    // Stays null until initView runs; the config callback relies on it being set by then.
    var walletRechargeAdapter: WalletRechargeAdapter? = null
    // The 1-based bill page sent with each account request; the refresh listeners, initData and
    // the failure paths below all change it.
    var page = 1
    // The type passed to execute comes back here: 0 replaces the bill list, and 1 appends to it.
    val getUserAccount =
        GetUserAccount(object : AsyCallBack<UserAccountBean>() {
            override fun onSuccess(toast: String?, type: Int, t: UserAccountBean?) {
                if (t!!.code == 0) {
                    if (type == 0) {
                        walletBillAdapter!!.setNewData(t.data!!.data)
                    } else {
                        walletBillAdapter!!.addData(t.data!!.data!!)
                    }
                    // Load-more turns off when a page comes back empty or page equals last_page.
                    // For example, page 3 with last_page 3 shows tv_empty_view and disables
                    // load-more, and so does page 1 with last_page 1.
                    if (t.data.data.isNullOrEmpty() || page == t.data.last_page) {
                        tv_empty_view.visibility = View.VISIBLE
                        refresh.setEnableLoadMore(false)
                    } else {
                        tv_empty_view.visibility = View.GONE
                        refresh.setEnableLoadMore(true)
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

            // Runs after success and failure alike, and closes both the refresh and the load-more
            // spinners after 500 ms, whichever one started the request.
            override fun onEnd(toast: String?, type: Int) {
                refresh.finishRefresh(500)
                refresh.finishLoadMore(500)
            }
        })

    // A non-zero code only shows the server message; code 0 hands the whole bean to requestPay to
    // open WeChat Pay.
    val postUserPay =
        PostUserPay(object : AsyCallBack<UserPayBean>() {
            override fun onSuccess(toast: String?, type: Int, t: UserPayBean?) {
                if (t!!.code != 0) {
                    UtilToast.show(t.message)
                } else {
                    requestPay(t)
                }
            }
        })

    // The execute type picks the page to open: 2 opens the recharge agreement and 7 opens the
    // usage help, both with the server text as webData. Any other type, or a non-zero code, opens
    // nothing.
    val getGetText =
        GetGetText(object : AsyCallBack<GetTextBean>() {
            override fun onSuccess(toast: String?, type: Int, t: GetTextBean?) {
                if (t!!.code == 0) {
                    if (type == 2) {
                        startVerifyActivity(
                            WebFormatActivity::class.java,
                            Intent().putExtra("type", "与医币充值协议")
                                .putExtra("webData", t.data)
                        )

                    } else if (type == 7) {
                        startVerifyActivity(
                            WebFormatActivity::class.java,
                            Intent().putExtra("type", "与医币使用帮助")
                                .putExtra("webData", t.data)
                        )
                    }
                }
            }
        })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_wallet)
        initView()
        initData()
    }

    private fun initView() {
        re_back.clickWithTrigger {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_title).text = "我的钱包"
        findViewById<ImageView>(R.id.img_right).setImageResource(R.mipmap.icon_bill_help)
        ScaleScreenHelperFactory.getInstance()
            .loadViewWidthHeight(img_right, 41, 41)
        // Starts as the help button, matching the recharge tab that is visible first.
        ll_right.clickWithTrigger {
            getGetText.text_id = "7"
            getGetText.execute(false, 7)
        }
        // The recharge tab rebinds ll_right back to the help text, because the bill tab replaces
        // that listener. It then shows the amount grid, hides the bill list and marks this tab
        // bold at size 32 while the other tab drops to 30.
        ll_recharge.clickWithTrigger {
            findViewById<ImageView>(R.id.img_right).setImageResource(R.mipmap.icon_bill_help)
            ScaleScreenHelperFactory.getInstance()
                .loadViewWidthHeight(img_right, 41, 41)
            ll_right.clickWithTrigger {
                getGetText.text_id = "7"
                getGetText.execute(false, 7)
            }
            sv_recharge_item.visibility = View.VISIBLE
            refresh.visibility = View.GONE
            tv_recharge.setTextColor(ContextCompat.getColor(context, R.color.color_main))
            ScaleScreenHelperFactory.getInstance()
                .loadViewSize(tv_recharge, 32)
            tv_recharge.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tv_line_recharge.visibility = View.VISIBLE
            tv_bill.setTextColor(ContextCompat.getColor(context, R.color.color_53))
            tv_bill.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            ScaleScreenHelperFactory.getInstance()
                .loadViewSize(tv_bill, 30)
            tv_line_bill.visibility = View.INVISIBLE
        }
        // The bill tab swaps the right icon for a filter icon, sized 50×42, and points ll_right at
        // BillScreeningActivity. It then hides the grid, shows the bill list and mirrors the tab
        // styling.
        ll_bill.clickWithTrigger {
            findViewById<ImageView>(R.id.img_right).setImageResource(R.mipmap.icon_wallet_screen)
            ScaleScreenHelperFactory.getInstance()
                .loadViewWidthHeight(img_right, 50, 42)
            ll_right.clickWithTrigger {
                startVerifyActivity(
                    BillScreeningActivity::class.java
                )
            }
            sv_recharge_item.visibility = View.GONE
            refresh.visibility = View.VISIBLE
            tv_recharge.setTextColor(ContextCompat.getColor(context, R.color.color_53))
            ScaleScreenHelperFactory.getInstance()
                .loadViewSize(tv_recharge, 30)
            tv_recharge.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tv_line_recharge.visibility = View.INVISIBLE
            tv_bill.setTextColor(ContextCompat.getColor(context, R.color.color_main))
            tv_bill.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            ScaleScreenHelperFactory.getInstance()
                .loadViewSize(tv_bill, 32)
            tv_line_bill.visibility = View.VISIBLE

        }


        // Three columns, so the six amounts below fill two rows.
        rv_recharge.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        walletRechargeAdapter = WalletRechargeAdapter()
        rv_recharge.adapter = walletRechargeAdapter
        // The amounts are stored as strings and parsed only when the confirm button is pressed.
        walletRechargeAdapter!!.setNewData(arrayListOf("6.00", "12.00", "18.00", "25.00", "30.00", "40.00"))


        re_confirm.clickWithTrigger {
            //开始充值
            postUserPay.id = BaseApplication.basePreferences.userId
            // Charges the amount at the adapter's index. For example, index 2 gives "18.00", so
            // 18.0 is sent.
            postUserPay.money = walletRechargeAdapter!!.data[walletRechargeAdapter!!.index]!!.toDouble()
            postUserPay.execute()
        }
        ConventionalUtils.setTextUnderline(tv_recharge_rule)
        tv_recharge_rule.clickWithTrigger {
            getGetText.text_id = "2"
            getGetText.execute(false, 2)
        }

        // 下拉刷新
        refresh.setOnRefreshListener {
            // Pull-to-refresh restarts from page 1 with type 0, so the list is replaced rather
            // than appended.
            page = 1
            getUserAccount(true, 0)
        }
        // 加载更多
        refresh.setOnLoadMoreListener {
            // Moves to the next page before the request is sent; the callback gives the page back
            // if the server refuses it or the request fails.
            page++
            getUserAccount(true, 1)
        }

        // The account callback uses walletBillAdapter with !!, so it has to exist before initData
        // runs.
        rv_wallet_bill.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        walletBillAdapter = WalletBillAdapter()
        rv_wallet_bill.adapter = walletBillAdapter
    }

    // Set in initView; the account callback replaces or appends its data.
    var walletBillAdapter: WalletBillAdapter? = null
    private fun initData() {
        //获取与医币
        getUserYcoin.id = BaseApplication.basePreferences.userId
        // Asks for the balance of the stored user; the callback fills tv_coin_num.
        getUserYcoin.execute()

        //获取每枚与医币的价格
        getGetConfig.config_id = "4"
        // Asks for config entry "4"; the callback passes it to the recharge grid as
        // rechargeProportion.
        getGetConfig.execute(false)

        // The bills reload from their first page, also after load-more had moved on.
        page = 1
        // The first load passes false where pull-to-refresh passes true, and type 0 so the list is
        // replaced.
        getUserAccount(false, 0)


    }

    /**
     * 获取与医币明细
     * @param isShow Boolean
     */
    private fun getUserAccount(isShow: Boolean, type: Int) {
        // Every bill request carries the stored user id and the current page; type is passed
        // through unchanged so the callback can choose between replacing and appending.
        getUserAccount.id = BaseApplication.basePreferences.userId
        getUserAccount.page = page.toString()
        getUserAccount.execute(isShow, type)
    }


    /**
     * 调起微信支付
     * @param userPayBean UserPayBean
     */
    private fun requestPay(userPayBean: UserPayBean) {
        // Copies each pay_data field into a WeChat PayReq; any missing field throws through !!,
        // and the numeric timestamp is sent as a string.
        val wxpay = Wxpay.getInstance(context)
        val req = PayReq()
        req.appId = userPayBean.data!!.pay_data!!.appid!!
        req.nonceStr = userPayBean.data.pay_data!!.nonce_str!!
        req.packageValue = userPayBean.data.pay_data.`package`!!
        req.partnerId = userPayBean.data.pay_data.mch_id!!
        req.prepayId = userPayBean.data.pay_data.prepay_id!!
        req.sign = userPayBean.data.pay_data.sign!!
        req.timeStamp = userPayBean.data.pay_data.timestamp.toString()
        // The listener is registered before pay is called, so it is in place when the result comes
        // back.
        wxpay.setPayListener(object : Wxpay.PayListener {
            // On success, initData reloads the balance, the config and page 1 of the bills. When
            // the screen was opened with type "webinars", it also tells WebinarsMeetingActivity to
            // refresh its coins and then closes.
            override fun onPaySuccess(resp: BaseResp?) {
                UtilToast.show("支付成功")

                //刷新数据
                initData()

                //从webinars进来充值之后刷数据
                if (intent.getStringExtra("type") != null && intent.getStringExtra("type") == "webinars") {
                    (getAppCallBack(WebinarsMeetingActivity::class.java) as WebinarsMeetingActivity.ForceOutLogin).refreshCoin()
                    finish()
                }
            }

            // A failed payment only shows a toast; nothing is reloaded.
            override fun onPayFailure(resp: BaseResp?) {
                UtilToast.show("支付失败")
            }

            // A cancelled payment also only shows a toast and leaves the screen as it is.
            override fun onPayCanceled(resp: BaseResp?) {
                UtilToast.show("取消支付")
            }
        })
        // Starts the payment with the filled request; the result arrives through the listener
        // above.
        wxpay.pay(req)
    }

}
