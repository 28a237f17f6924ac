/*
 * Holds one page of entrance records together with the paging counters and flags sent alongside
 * them, with every field nullable and defaulted so absent values fall back.
 */
package com.jallaza.glinx.home.data.response

/**
 * Unlike the other fields, records defaults to null rather than an empty list, so readers must
 * null-check it before iterating.
 */
data class EntranceListRsp(
    var records: List<Record>? = null,
    var total: Int? = 0,
    var size: Int? = 0,
    var current: Int? = 0,
    var orders: List<Any>? = emptyList(),
    var optimizeCountSql: Boolean? = false,
    var hitCount: Boolean? = false,
    var searchCount: Boolean? = false,
    var pages: Int? = 0
) {
    /**
     * One entry carries a code, name, picture URL, sort value and creation and update audit
     * strings, with isDeleted kept as an Int.
     */
    data class Record(
        var id: Int? = 0,
        var fastEntranceCode: String? = "",
        var fastEntranceName: String? = "",
        var picUrl: String? = "",
        var sort: Int? = 0,
        var createUser: String? = "",
        var createTime: String? = "",
        var updateUser: String? = "",
        var updateTime: String? = "",
        var isDeleted: Int? = 0
    )
}
