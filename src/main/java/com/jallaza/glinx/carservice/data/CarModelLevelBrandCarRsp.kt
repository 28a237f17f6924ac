/*
 * Models a response that carries a code, a message and a list of Level nodes as its data.
 */
package com.jallaza.glinx.carservice.data

import java.io.Serializable

class CarModelLevelBrandCarRsp : Serializable {
    var code: String? = null

    var msg: String? = null

    //level[]
    var data: List<Level>? = null

    /**
     * Each Level may list child Level nodes, so data forms a tree of any depth.
     */
    class Level {
        var id = 0

        var brandId = 0

        var allBrandId = ""

        var level = 0

        var parentId = 0

        var motorcycleType: String? = null

        var motorcycleCode: String? = null

        var parentName: String? = null

        var grandpaName: String? = null

        var grandpaId: String? = null

        //Level[]
        var children: List<Level>? = null
    }
}
