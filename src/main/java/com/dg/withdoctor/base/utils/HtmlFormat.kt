/*
 * Parses HTML with Jsoup, overwrites every img style so images fill the width and are centred, and
 * returns the whole re-serialized document.
 */
package com.dg.withdoctor.base.utils

import org.jsoup.Jsoup

object HtmlFormat {
    fun getNewContent(htmltext: String): String {
        val doc = Jsoup.parse(htmltext)
        val elements = doc.getElementsByTag("img")
        for (element in elements) {
            element.attr(
                "style",
                "width:100%!important;height:auto;display:block;margin: 0 auto"
            )
        }
        return doc.toString()
    }
}
