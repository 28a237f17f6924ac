/*
 * Wraps an AddressJsonParser built through the nested Builder, whose setters forward field names
 * to the inner builder and return themselves for chaining. After the inner parser reads the text,
 * the province list is changed in place and then returned.
 */
package com.jallaza.glinx.vehicle

import com.github.gzuliyujiang.wheelpicker.contract.AddressParser
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity
import com.github.gzuliyujiang.wheelpicker.utility.AddressJsonParser

/**
 * 电子围栏城市范围用的省市解析：与 AddressJsonParser 相同，另在每个省的城市前加一项“全部”，表示整个省
 */
class WarningCarAddressParser private constructor(private val parser: AddressJsonParser) : AddressParser {

    /**
     * The "全部" entry carries the province's own code.
     */
    override fun parseData(text: String): List<ProvinceEntity> {
        val provinces = parser.parseData(text)
        for (province in provinces) {
            val all = CityEntity()
            all.code = province.code
            all.name = "全部"
            // Example: a province with cities [A, B] ends up with [全部, A, B], and one with no city
            // list gets just [全部].
            province.cityList = listOf(all) + (province.cityList ?: emptyList())
        }
        return provinces
    }

    class Builder {
        private val builder = AddressJsonParser.Builder()

        fun provinceCodeField(field: String) = apply { builder.provinceCodeField(field) }

        fun provinceNameField(field: String) = apply { builder.provinceNameField(field) }

        fun provinceChildField(field: String) = apply { builder.provinceChildField(field) }

        fun cityCodeField(field: String) = apply { builder.cityCodeField(field) }

        fun cityNameField(field: String) = apply { builder.cityNameField(field) }

        fun build() = WarningCarAddressParser(builder.build())
    }
}
