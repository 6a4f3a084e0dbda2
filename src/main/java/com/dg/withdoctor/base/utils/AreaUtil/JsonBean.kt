/*
 * Gson target for one province and its cities. There is no @SerializedName, so JSON keys must
 * match the backing fields "name", "cityList", "areaList" and "id", because provinceName,
 * citylist, cityName and arealist are accessor-only properties.
 */
package com.dg.withdoctor.base.utils.AreaUtil

import com.contrarywind.interfaces.IPickerViewData

class JsonBean : IPickerViewData {
    var id: String? = null
    private var name: String? = null
    private var cityList: List<CityBean>? = null
    override fun getPickerViewText(): String? {
        return name
    }

    class CityBean {
        /**
         * lateinit: if the JSON lacks this key, reading cityName or arealist throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var name: String
        private lateinit var areaList: List<String>
        lateinit var id: String

        var cityName: String
            get() = name
            set(cityName) {
                name = cityName
            }

        var arealist: List<String>
            get() = areaList
            set(area) {
                areaList = area
            }

    }

    class AreaBean {
        lateinit var areaName: String
        lateinit var id: String
    }


    var provinceName: String?
        get() = name
        set(provinceName) {
            name = provinceName
        }

    var citylist: List<CityBean>?
        get() = cityList
        set(cityList) {
            this.cityList = cityList
        }

}
