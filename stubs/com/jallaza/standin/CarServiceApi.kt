// Part of the stand-in of the app's API server (see AppApi): the car-service screens' station details, tag list and
// car-model tree. The station lists themselves (developServiceStation/getAllList, operatorStation/getAllList) are
// AppApi's; the stations are State's.
package com.jallaza.standin

object CarServiceApi {
    private const val P = "/api/app/"

    /** One node of the car-model tree; a leaf's brandId is a model id the stations list in ableCarModel. */
    class Model(val brandId: Int, val name: String, val children: List<Model> = emptyList())

    val models = mutableListOf<Model>()

    fun reset() {
        models.clear()
        models += Model(100, "轻卡", listOf(Model(1, "轻卡 A 系列"), Model(2, "轻卡 B 系列")))
        models += Model(200, "重卡", listOf(Model(3, "重卡 X 系列")))
    }

    init {
        reset()
    }

    fun register(r: Router) {
        r.post(P + "developServiceStation/details") { detail(it, setOf("0", "1")) }
        r.post(P + "operatorStation/details") { detail(it, setOf("99")) }
        r.get(P + "developServiceStation/getTagList") { tags() }
        r.get(P + "cms/electronicinstructionmanual/getAbleCarModelLevelBrandCar") { modelTree() }
    }

    /** The station of the request's id and type; its distance in km from the request's position. */
    private fun detail(c: Call, types: Set<String>): Any {
        val id = c.str("id")
        if (id.isNullOrEmpty()) return AppApi.fail("门店 id 不能为空")
        val s = State.stations.firstOrNull { it.id == id && it.type in types && it.type == (c.str("stationType") ?: it.type) }
            ?: return AppApi.fail("门店不存在")
        val lat = c.double("latitude")
        val lng = c.double("longitude")
        val km = if (lat == null || lng == null) null else Math.round(AppApi.distance(lat, lng, s.lat, s.lng) / 10) / 100.0
        return AppApi.ok(AppApi.stationJson(s, null, c) + ("distance" to (km ?: 0.0)))
    }

    /** Every tag the service and dealer stations carry, in first-seen order. */
    private fun tags() = AppApi.ok(
        State.stations.filter { it.type != "99" }.flatMap { it.tags.split(',') }.filter { it.isNotBlank() }.distinct()
    )

    private fun level(m: Model, depth: Int, parent: Model?): Map<String, Any?> = mapOf(
        "id" to m.brandId, "brandId" to m.brandId, "level" to depth, "parentId" to (parent?.brandId ?: 0),
        "motorcycleType" to m.name, "motorcycleCode" to "M${m.brandId}", "parentName" to parent?.name,
        "children" to if (m.children.isEmpty()) null else m.children.map { level(it, depth + 1, m) }
    )

    /** The app reads the tree as data.data (the answer carries its own code and msg inside). */
    private fun modelTree() = AppApi.ok(mapOf("code" to "200", "msg" to "success", "data" to models.map { level(it, 1, null) }))
}
