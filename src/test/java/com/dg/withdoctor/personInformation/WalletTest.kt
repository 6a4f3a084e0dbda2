package com.dg.withdoctor.personInformation

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.ieclipse.pay.wxpay.Wxpay
import com.dg.withdoctor.R
import com.dg.withdoctor.loginRegister.activity.WebFormatActivity
import com.dg.withdoctor.personInformation.activity.*
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.*
import org.junit.Test

class WalletTest : PersonCase() {

    private fun wallet(coins: Int) = open(MineWalletActivity::class.java, "13800000001").also { wallet ->
        check(host.until(10000) { wallet.text(R.id.tv_coin_num) == "${coins}枚与医币" })
    }

    @Test
    fun rechargeCreatesAnOrderThatStaysUnpaid() {
        val wallet = wallet(0)
        val amounts = wallet.findViewById<RecyclerView>(R.id.rv_recharge)
        awaitRows(amounts, 6)
        check(host.until(5000) { rowTexts(amounts, 0) == listOf("¥ 6.00", "6元=60与医币") })
        assertEquals(listOf("¥ 40.00", "40元=400与医币"), rowTexts(amounts, 5))
        amounts.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.ll_item).performClick()
        wallet.findViewById<View>(R.id.re_confirm).performClick()
        awaitToast("支付失败")
        val order = records("orders").single()
        assertEquals(18.0, order["money"].asDouble, 0.0)
        assertEquals("unpaid", order["status"].asString)
        assertEquals(0, host.server.ycoin("1"))

        for ((view, title) in listOf(R.id.tv_recharge_rule to "与医币充值协议", R.id.ll_right to "与医币使用帮助")) {
            wallet.findViewById<View>(view).performClick()
            val page = host.await(WebFormatActivity::class.java)
            assertEquals(title, page.intent.getStringExtra("type"))
            assertTrue(page.intent.getStringExtra("webData")!!.contains("与医币"))
            page.finish()
            host.await(MineWalletActivity::class.java)
        }
    }

    @Test
    fun billListLoadsPageByPage() {
        giveYcoins(100)
        signIn("13800000001")
        giveGifts(10)
        val wallet = wallet(90)
        wallet.findViewById<View>(R.id.ll_bill).performClick()
        val bill = wallet.findViewById<RecyclerView>(R.id.rv_wallet_bill)
        awaitRows(bill, 10)
        assertTrue(rowTexts(bill, 0).containsAll(listOf("-1枚与医币", "打赏王教授点赞")))
        loadMore(bill, wallet.findViewById(R.id.refresh))
        awaitRows(bill, 12)
        assertEquals(setOf("-10枚与医币", "打赏王教授喝彩", "2024-05-20 09:40"), rowTexts(bill, 11).toSet())
        assertEquals(View.VISIBLE, wallet.findViewById<View>(R.id.tv_empty_view).visibility)
        // A payment that goes through (only a test can make one) reloads the bills from their first page.
        tap(wallet.findViewById(R.id.ll_recharge))
        tap(wallet.findViewById(R.id.re_confirm))
        awaitToast("支付失败")
        val pay = Wxpay::class.java.getDeclaredField("payListener").apply { isAccessible = true }
        (pay.get(Wxpay.getInstance(wallet)) as Wxpay.PayListener).onPaySuccess(PayResp())
        tap(wallet.findViewById(R.id.ll_bill))
        awaitRows(bill, 10)
        nextTap()
        wallet.findViewById<View>(R.id.ll_right).performClick()
        host.await(BillScreeningActivity::class.java)
    }

    /** Opens the bill filter (its month picker shows on entry) after a gift today. */
    private fun filter(): BillScreeningActivity {
        giveYcoins(1)
        signIn("13800000001")
        giveGifts(1)
        return open(BillScreeningActivity::class.java, "13800000001").also { check(host.until(3000) { host.dialog != null }) }
    }

    @Test
    fun billFilterByMonthOrDayRange() {
        val screen = filter()
        val list = screen.findViewById<RecyclerView>(R.id.rv_bill_screening)
        pick("确定", 2024, 5, 2024, 5)
        awaitRows(list, 2)
        assertEquals("2024-05至2024-05", screen.text(R.id.tv_time_interval))
        assertEquals(setOf("+10枚与医币", "活动奖励", "2024-05-21 08:00"), rowTexts(list, 0).toSet())
        assertEquals("暂无更多数据", screen.text(R.id.tv_empty_view))

        screen.findViewById<View>(R.id.re_day).performClick()
        pick("确定", 2024, 5, 20, 2024, 5, 20)
        awaitRows(list, 1)
        assertEquals(setOf("-10枚与医币", "打赏王教授喝彩", "2024-05-20 09:40"), rowTexts(list, 0).toSet())
    }

    @Test
    fun billFilterRefusesAStartAfterTheEnd() {
        val screen = filter()
        pick("确定", 2024, 6, 2024, 5)
        awaitToast("开始时间不能大于结束时间")
        assertEquals("", screen.text(R.id.tv_time_interval))
    }

    @Test
    fun earningsShowWhatGiftsBroughtIn() {
        giveYcoins(20)
        signIn("13800000001")
        val giver = prefs.token
        giveGifts(10)
        val screen = open(MineEarningsActivity::class.java, "13800000003")
        val list = screen.findViewById<RecyclerView>(R.id.rv_mine_earnings)
        val refresh = screen.findViewById<ViewGroup>(R.id.refresh)
        awaitRows(list, 10)
        assertEquals("20", screen.text(R.id.tv_total_income))
        assertTrue(rowTexts(list, 0).containsAll(listOf("张医生 通过 心血管疾病前沿进展 鼓励您", "1与医币")))
        // A load-more lost to the network is asked for again by the next one.
        stalled { loadMore(list, refresh) }
        loadMore(list, refresh)
        awaitRows(list, 11)
        assertTrue(rowTexts(list, 10).contains("10与医币"))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_empty_view).visibility)
        // After more gifts a refresh opens the later pages again.
        repeat(10) { call("room/reward_gift", "id=1&room_id=1&teacher_id=1&gift_id=1", giver) }
        list.scrollToPosition(0)
        host.run(600) // each spinner closes 500 ms after its page
        pull(refresh, 600f)
        check(host.until(10000) { screen.text(R.id.tv_total_income) == "30" })
        host.run(600)
        loadMore(list, refresh)
        awaitRows(list, 20)
    }
}
