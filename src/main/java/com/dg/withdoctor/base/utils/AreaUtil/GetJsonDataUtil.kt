package com.dg.withdoctor.base.utils.AreaUtil

import android.content.Context

/**
 * Reads a text file from the assets directory.
 */
class GetJsonDataUtil {
    fun getJson(context: Context, fileName: String): String =
        context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
}
