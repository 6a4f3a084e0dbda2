/*
 * Nested nullable data classes model a response whose data holds an order number and a set of
 * payment parameters. Every field is read-only, so a changed copy needs copy().
 */
package com.dg.withdoctor.base.conn.bean

data class UserPayBean(val code: Int?,
                       val `data`: Data?,
                       val message: String?) {
    data class Data(val order_no: String?,
                    val pay_data: PayData?) {
        /**
         * Every field is a nullable String except timestamp, an Int. The name package needs
         * backticks because it is a Kotlin keyword.
         */
        data class PayData(val appid: String?,
                           val mch_id: String?,
                           val nonce_str: String?,
                           val `package`: String?,
                           val prepay_id: String?,
                           val result_code: String?,
                           val return_code: String?,
                           val return_msg: String?,
                           val sign: String?,
                           val timestamp: Int?,
                           val trade_type: String?)
    }
}
