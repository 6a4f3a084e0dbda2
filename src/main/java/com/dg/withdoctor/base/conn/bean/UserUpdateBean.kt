/*
 * Data is an empty plain class, so only code and message carry content.
 */
package com.dg.withdoctor.base.conn.bean

data class UserUpdateBean(val code: Int?,
                          val `data`: Data?,
                          val message: String?) {
    class Data{

    }
}
