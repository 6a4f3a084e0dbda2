/*
 * Only code and message carry values; the nested Data declares no members.
 */
package com.dg.withdoctor.base.conn.bean

data class UserServiceBean(val code: Int?,
                           val `data`: Data?,
                           val message: String?) {
    class Data
}
