/*
 * Turns the province, city and area JSON read for "PCA.json" into three parallel lists for a
 * three-level picker, where options2Items[j] and options3Items[j] hold province j's cities and
 * areas. initJsonData calls parseData for the Gson step and fills companion fields shared by all
 * callers.
 */
package com.dg.withdoctor.base.utils.AreaUtil

import android.content.Context
import com.google.gson.Gson
import org.json.JSONArray

class AreaJsonData {
    companion object {
        var options1Items: ArrayList<JsonBean> = ArrayList()
        var options2Items: ArrayList<ArrayList<String>> = ArrayList()
        var options3Items: ArrayList<ArrayList<ArrayList<String>>> = ArrayList()
        /**
         * options1Items is replaced, but the other two lists are only appended to, so the indices
         * line up when this runs once on empty lists. A null citylist throws at the !! below.
         */
        fun initJsonData(context: Context) { //解析数据

            val jsonData =
                GetJsonDataUtil().getJson(context, "PCA.json") //获取assets目录下的json文件数据
            val jsonBean = parseData(jsonData) //用Gson 转成实体

            /**
             * 添加省份数据
             *
             * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
             * PickerView会通过getPickerViewText方法获取字符串显示出来。
             */
            options1Items = jsonBean

            for (j in jsonBean.indices) { //遍历省份
                val cityList: ArrayList<String> = ArrayList<String>() //该省的城市列表（第二级）
                val province_AreaList: ArrayList<ArrayList<String>> =
                    ArrayList() //该省的所有地区列表（第三极）
                for (c in jsonBean[j].citylist!!.indices) { //遍历该省份的所有城市
                    val cityName: String = jsonBean[j].citylist!![c].cityName
                    cityList.add(cityName) //添加城市
                    val city_AreaList: ArrayList<String> = ArrayList<String>() //该城市的所有地区列表

                    //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                    if (jsonBean[j].citylist!![c].arealist.isEmpty()) {
                        city_AreaList.add("")
                    } else {
                        for (area in jsonBean[j].citylist!![c].arealist) {
                            city_AreaList.add(area)
                        }
                    }
                    province_AreaList.add(city_AreaList) //添加该省所有地区数据
                }

                /**
                 * 添加城市数据
                 */
                options2Items.add(cityList)

                /**
                 * 添加地区数据
                 */
                options3Items.add(province_AreaList)
            }
        }

        /**
         * Any exception is printed and the entries parsed before it are returned, so bad or empty
         * input yields a short or empty list.
         */
        fun parseData(result: String): ArrayList<JsonBean> { //Gson 解析
            val detail: ArrayList<JsonBean> = ArrayList()
            try {
                val data = JSONArray(result)
                val gson = Gson()
                for (i in 0 until data.length()) {
                    val entity: JsonBean =
                        gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                    detail.add(entity)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return detail
        }
    }
}
