// Part of the stand-in of the app's servers (see StandInServer): the fleet endpoints of the app's API server
// (ApiService, /api/app/fleet/…, the fleet car's details and plate type) and the electronic-fence server
// (ElectronicFenceService, @BaseUrl https://fence-api.example/api/, so its paths start with /api/tsp/fence/fences/).
// Fleets and their members are State's (State.fleets, members: uuid → role); each fleet car is a State vehicle with
// its place in a fleet, position, online state, model and drivers kept here, with the fences; its trips are
// VehicleMoreApi's (the dashboard's figures are computed from them).
// Only a member of a fleet sees its cars; only its captain (role CAPTAIN) authorizes drivers and binds fences.
package com.jallaza.standin

import com.google.gson.JsonParser
import java.io.File
import java.util.Locale
import java.util.UUID

object FenceApi {
    private const val P = "/api/app/"
    private const val F = "/api/tsp/fence/fences/"
    const val CAPTAIN = "车队长"
    const val DRIVER = "司机"
    /** A car has at most this many authorized drivers (the car page offers adding while it has fewer). */
    const val MAX_DRIVERS = 2

    /** A fleet car: modelId is a leaf of CarServiceApi's car-model tree; lat/lng are WGS-84; time in seconds. */
    class FleetCar(
        val vin: String, val fleetId: String, var online: Boolean, var lat: Double, var lng: Double,
        var totalMile: Double, var speed: Int, val modelId: Int
    ) {
        /** uuids of the users authorized to drive it. */
        val drivers = mutableListOf<String>()
        /** Plate type (vehicleSave typeId: 01 黄, 15 黄挂, 02 蓝, 52 绿, 51 黄绿). */
        var typeId = ""
        var time = System.currentTimeMillis() / 1000
    }

    class Fence(val uuid: String, val ownerUuid: String) {
        var name = ""
        var fenceType = "CIRCLE"
        var alarmType = "IN"
        var alarmMode = "NO_OPERATE"
        var relieveAlarmMode = "NO_OPERATE"
        var repeatType = "ALL"
        var fenceOrigin = "OEM"
        var inuse = true
        var radius = 0.0
        var lat = 0.0
        var lng = 0.0
        var address = ""
        var districtAdcode = ""
        var level = ""
        val vins = mutableSetOf<String>()
    }

    val cars = mutableListOf<FleetCar>()
    val fences = mutableListOf<Fence>()

    fun reset() {
        cars.clear(); fences.clear()
    }

    /** A fleet led by the captain. */
    fun addFleet(captain: State.User, fleetId: String, comName: String, shortname: String): State.Fleet =
        State.Fleet(fleetId, comName, shortname).also {
            it.members[captain.uuid] = CAPTAIN
            State.fleets += it
        }

    /** A car of the fleet (a State vehicle with no owner) at a WGS-84 position. */
    fun addCar(
        fleet: State.Fleet, vin: String, plate: String, online: Boolean, lat: Double, lng: Double,
        modelId: Int = 1, totalMile: Double = 0.0, speed: Int = 0
    ): FleetCar {
        State.addVehicle(null, vin, plate)
        return FleetCar(vin, fleet.fleetId, online, lat, lng, totalMile, speed, modelId).also { cars += it }
    }

    fun car(vin: String): FleetCar? = cars.firstOrNull { it.vin == vin }

    fun fence(uuid: String): Fence? = fences.firstOrNull { it.uuid == uuid }

    fun register(r: Router) {
        r.post(P + "fleet/vehicle-count") { count(it) }
        r.post(P + "fleet/vehicle-info") { vehicleInfo(it) }
        r.post(P + "fleet/user/list") { users(it) }
        r.post(P + "fleet/get-driver") { drivers(it) }
        r.post(P + "fleet/authorize") { authorize(it) }
        r.post(P + "vc/vehicles/details") { details(it) }
        r.post(P + "vehicle/queryByVin") { typeOf(it) }
        r.post(P + "vehicle/save") { saveType(it) }
        r.post(F + "queryFencesByUserId") { fenceList(it) }
        r.post(F + "save") { saveFence(it, null) }
        r.post(F + "update/{fencesUuid}") { c ->
            val f = fence(c.path("fencesUuid"))?.takeIf { it.ownerUuid == AppApi.user(c)?.uuid }
            f?.let { saveFence(c, it) } ?: AppApi.fail("围栏不存在")
        }
        r.put(F + "delete/{uuid}") { deleteFence(it) }
        r.put(F + "bind-group") { bindFence(it) }
        r.post(F + "vins/userid/fenceid") { boundVins(it) }
    }

    /** The request's user: by token, else (the app sends none on some fleet calls) by the body's userId. */
    private fun user(c: Call): State.User? = AppApi.user(c) ?: c.str("userId")?.let { State.userByUuid(it) }

    private fun fleetOf(c: Call, fleetId: String?): State.Fleet? =
        State.fleets.firstOrNull { it.fleetId == fleetId && user(c)?.uuid in it.members }

    fun captainOf(c: Call, vin: String): Boolean {
        val uuid = AppApi.user(c)?.uuid ?: return false
        val car = car(vin) ?: return false
        return State.fleets.any { it.fleetId == car.fleetId && it.members[uuid] == CAPTAIN }
    }

    private fun driverNames(car: FleetCar) = car.drivers.mapNotNull { State.userByUuid(it)?.nickName }.joinToString("、")

    /** body {userId, tenantId, type}: type "1" the last 7 days, "2" the last 30, else all trips. */
    private fun count(c: Call): Any {
        val fleet = fleetOf(c, c.str("tenantId")) ?: return AppApi.fail("无权查看该车队")
        val fleetCars = cars.filter { it.fleetId == fleet.fleetId }
        val days = when (c.str("type")) { "1" -> 7L; "2" -> 30L; else -> null }
        val since = days?.let { System.currentTimeMillis() - it * 86_400_000L } ?: Long.MIN_VALUE
        val done = VehicleMoreApi.trips.filter { t -> fleetCars.any { it.vin == t.vin } && t.start >= since }
        return AppApi.ok(mapOf(
            "onlineNum" to fleetCars.count { it.online }, "totalNum" to fleetCars.size,
            "mileage" to String.format(Locale.ROOT, "%.1f", done.sumOf { it.mileage }),
            "duration" to String.format(Locale.ROOT, "%.1f", done.sumOf { it.end - it.start } / 3_600_000.0)
        ))
    }

    /** body {tenantId, userId, key?, vehicleType? (model ids, comma-separated), type? (1 online, 0 offline)}. */
    private fun vehicleInfo(c: Call): Any {
        val fleet = fleetOf(c, c.str("tenantId")) ?: return AppApi.fail("无权查看该车队")
        val key = c.str("key").orEmpty()
        val models = c.str("vehicleType").orEmpty().split(',').filter { it.isNotBlank() }.map { it.trim().toInt() }
        val type = c.intOrNull("type")
        return AppApi.ok(cars.filter { car ->
            val v = State.vehicles.first { it.vin == car.vin }
            car.fleetId == fleet.fleetId && (models.isEmpty() || car.modelId in models) &&
                (type == null || car.online == (type == 1)) &&
                (key.isEmpty() || key in v.plate || key in driverNames(car) || key in car.vin)
        }.map { car ->
            val v = State.vehicles.first { it.vin == car.vin }
            mapOf(
                "vin" to car.vin, "carPlate" to v.plate, "carCode" to v.plate, "online" to if (car.online) 1 else 0,
                "lat" to car.lat, "lng" to car.lng, "gcjLat" to car.lat, "gcjLng" to car.lng,
                "totalMile" to car.totalMile, "speed" to car.speed, "time" to car.time,
                "acc" to if (car.online && car.speed > 0) 1 else 0, "status" to if (car.speed > 0) 0 else 1,
                "driver" to driverNames(car), "tenantId" to fleet.fleetId, "comId" to fleet.fleetId,
                "contactPhone" to car.drivers.firstOrNull()?.let { State.userByUuid(it)?.phone }.orEmpty(),
                "offlineTime" to 0, "alarm" to 0
            )
        })
    }

    /** The fleet's members other than its captains, paged (current from 1, size); status 1 when they drive the car (vin). */
    private fun users(c: Call): Any {
        val fleet = fleetOf(c, c.str("fleetId")) ?: return AppApi.fail("无权查看该车队")
        val key = c.str("key").orEmpty()
        val size = c.int("size", 10).coerceAtLeast(1)
        val current = c.int("current", 1).coerceAtLeast(1)
        val found = fleet.members.filter { it.value != CAPTAIN }.keys.mapNotNull { State.userByUuid(it) }
            .filter { key.isEmpty() || key in it.nickName || key in it.phone }
        val car = car(c.str("vin").orEmpty())?.takeIf { it.fleetId == fleet.fleetId }
        return AppApi.ok(found.drop((current - 1) * size).take(size).map { u ->
            val drives = car != null && u.uuid in car.drivers
            mapOf("name" to u.nickName, "id" to u.uuid, "userId" to u.uuid, "status" to if (drives) 1 else 0)
        })
    }

    private fun drivers(c: Call): Any {
        val car = car(c.str("vin").orEmpty()) ?: return AppApi.fail("未找到该车辆")
        fleetOf(c, car.fleetId) ?: return AppApi.fail("无权查看该车辆")
        return AppApi.ok(car.drivers.mapNotNull { State.userByUuid(it) }.map {
            mapOf("driver" to it.nickName, "vin" to car.vin, "userId" to it.uuid)
        })
    }

    /** body {type "1" authorize / "0" withdraw, vinList, userId}: the captain gives or takes a member's cars. */
    private fun authorize(c: Call): Any {
        val vins = c.body.getAsJsonArray("vinList")?.map { it.asString } ?: listOfNotNull(c.str("vins"))
        val driver = c.str("userId")?.let { State.userByUuid(it) } ?: return AppApi.fail("司机不存在")
        if (vins.isEmpty()) return AppApi.fail("vin 不能为空")
        for (vin in vins) {
            if (!captainOf(c, vin)) return AppApi.fail("只有车队长可以授权")
            val car = car(vin)!!
            if (State.fleets.none { it.fleetId == car.fleetId && driver.uuid in it.members }) return AppApi.fail("该司机不在车队中")
            when (c.str("type")) {
                "1" -> if (driver.uuid !in car.drivers) {
                    if (car.drivers.size >= MAX_DRIVERS) return AppApi.fail("每辆车最多授权${MAX_DRIVERS}名司机")
                    car.drivers += driver.uuid
                }
                "0" -> if (!car.drivers.remove(driver.uuid)) return AppApi.fail("该司机未获此车授权")
                else -> return AppApi.fail("操作类型错误")
            }
        }
        return AppApi.ok("SUCCESS")
    }

    private fun fleetCarOf(c: Call): FleetCar? = car(c.str("vin").orEmpty())?.takeIf { fleetOf(c, it.fleetId) != null }

    private fun details(c: Call): Any {
        val car = fleetCarOf(c) ?: return AppApi.fail("未找到该车辆")
        val v = State.vehicles.first { it.vin == car.vin }
        return AppApi.ok(mapOf(
            "vin" to v.vin, "vehPlate" to v.plate, "vehType" to v.model, "brandSeries" to v.brandSeries,
            "brandName" to v.brandName, "iccid" to v.iccid, "source" to v.source,
            "imageUrl" to c.base + "/img/vehicle-${v.vin}.png"
        ))
    }

    /** The plate type, as a JSON string {"typeId":…}. */
    private fun typeOf(c: Call): Any {
        val car = fleetCarOf(c) ?: return AppApi.fail("未找到该车辆")
        return AppApi.ok(Reply.gson.toJson(mapOf("typeId" to car.typeId)))
    }

    private fun saveType(c: Call): Any {
        val car = fleetCarOf(c) ?: return AppApi.fail("未找到该车辆")
        if (!captainOf(c, car.vin)) return AppApi.fail("只有车队长可以修改")
        val typeId = c.str("typeId")
        if (typeId !in setOf("01", "15", "02", "52", "51")) return AppApi.fail("车牌类型错误")
        car.typeId = typeId!!
        return AppApi.ok("SUCCESS")
    }

    /** The provinces and their cities ({code, name, city: [{code, name}]}) of the city list the app ships. */
    private val cities by lazy {
        JsonParser.parseString(File("src/main/assets/no_all_city.json").readText()).asJsonArray.map { it.asJsonObject }
    }

    private fun fenceJson(f: Fence): Map<String, Any?> {
        val shape = if (f.fenceType == "CIRCLE") mapOf(
            "fenceType" to f.fenceType, "circleRadius" to f.radius,
            "circleCenter" to mapOf("longitude" to f.lng, "latitude" to f.lat, "address" to f.address)
        ) else {
            // 行政区：按区划代码在 app 所带的城市表里找省、市名，中心取地点表里的一处
            val code = f.districtAdcode
            val cityPrefix = if (f.level == "PROVINCE") code.take(2) else code.take(4)
            val place = com.amap.api.standin.Places.ALL.firstOrNull { it.adcode.startsWith(cityPrefix) }
            val province = cities.firstOrNull { it["code"].asString.take(2) == code.take(2) }
            val city = province?.getAsJsonArray("city")?.map { it.asJsonObject }?.firstOrNull { it["code"].asString.take(4) == code.take(4) }
            mapOf("fenceType" to f.fenceType, "districtBean" to mapOf(
                "provinceAdcode" to code.take(2) + "0000", "provinceName" to province?.get("name")?.asString.orEmpty(),
                "cityAdcode" to code, "cityName" to if (f.level == "PROVINCE") "" else city?.get("name")?.asString.orEmpty(),
                "areaAdcode" to "", "areaName" to "",
                "center" to mapOf("longitude" to (place?.lng ?: 0.0), "latitude" to (place?.lat ?: 0.0))
            ))
        }
        return mapOf(
            "fenceUUID" to f.uuid, "fenceOrigin" to f.fenceOrigin, "name" to f.name, "inuse" to f.inuse,
            "alarmType" to f.alarmType, "fenceType" to f.fenceType, "shape" to shape, "alarmMode" to f.alarmMode,
            "relieveAlarmMode" to f.relieveAlarmMode, "repeatType" to f.repeatType, "delFlag" to false
        )
    }

    /** body {userId, name, inuse, fenceType, currentPage, pageSize}: the user's fences, newest first, one page. */
    private fun fenceList(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        val name = c.str("name").orEmpty()
        val type = c.str("fenceType").orEmpty()
        val inuse = c.bool("inuse")
        val found = fences.filter {
            it.ownerUuid == u.uuid && name in it.name && (type.isEmpty() || it.fenceType == type) &&
                (inuse == null || it.inuse == inuse)
        }.reversed()
        val size = c.int("pageSize", 10).coerceAtLeast(1)
        val page = c.int("currentPage", 1).coerceAtLeast(1)
        return AppApi.ok(mapOf(
            "records" to found.drop((page - 1) * size).take(size).map { fenceJson(it) }, "total" to found.size,
            "size" to size, "hitCount" to false, "search" to name.isNotEmpty(), "pages" to (found.size + size - 1) / size
        ))
    }

    /** A new fence (into null) or an update of one; a circle needs its center and a radius, a region its adcode. */
    private fun saveFence(c: Call, into: Fence?): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        val name = c.str("name")
        if (name.isNullOrBlank()) return AppApi.fail("围栏名称不能为空")
        if (fences.any { it.ownerUuid == u.uuid && it.name == name && it !== into }) return AppApi.fail("围栏名称已存在")
        val type = c.str("fenceType")
        val center = c.body.getAsJsonObject("circleCenter")
        when (type) {
            "CIRCLE" -> if (center == null || c.int("circleRadius", 0) <= 0) return AppApi.fail("请选择围栏中心和半径")
            "REGION" -> if (c.str("districtAdcode").isNullOrEmpty()) return AppApi.fail("请选择围栏区域")
            else -> return AppApi.fail("围栏类型错误")
        }
        val f = into ?: Fence(UUID.randomUUID().toString().replace("-", ""), u.uuid).also { fences += it }
        f.name = name
        f.fenceType = type
        f.alarmType = c.str("alarmType") ?: f.alarmType
        f.alarmMode = c.str("alarmMode") ?: f.alarmMode
        f.relieveAlarmMode = c.str("relieveAlarmMode") ?: f.relieveAlarmMode
        f.repeatType = c.str("repeatType") ?: f.repeatType
        f.fenceOrigin = c.str("fenceOrigin") ?: f.fenceOrigin
        f.inuse = c.bool("inuse") ?: f.inuse
        if (type == "CIRCLE") {
            f.radius = c.int("circleRadius", 0).toDouble()
            f.lat = center!!.get("latitude").asDouble
            f.lng = center.get("longitude").asDouble
            f.address = center.get("address")?.asString.orEmpty()
        } else {
            f.districtAdcode = c.str("districtAdcode")!!
            f.level = c.str("level").orEmpty()
        }
        return if (into == null) AppApi.ok(fenceJson(f) - "shape") else AppApi.ok(f.uuid)
    }

    private fun deleteFence(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        val f = fence(c.path("uuid"))?.takeIf { it.ownerUuid == u.uuid } ?: return AppApi.fail("围栏不存在")
        fences -= f
        return AppApi.ok(f.uuid)
    }

    /** body {fenceUUID, userId, vins}: the fence's cars become exactly these (cars of fleets the user captains). */
    private fun bindFence(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        val f = fence(c.str("fenceUUID").orEmpty())?.takeIf { it.ownerUuid == u.uuid } ?: return AppApi.fail("围栏不存在")
        val vins = c.body.getAsJsonArray("vins")?.map { it.asString }.orEmpty()
        if (vins.any { !captainOf(c, it) }) return AppApi.fail("只能绑定自己车队的车辆")
        f.vins.clear()
        f.vins += vins
        return AppApi.ok(f.uuid)
    }

    private fun boundVins(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        val f = fence(c.str("fenceUUID").orEmpty())?.takeIf { it.ownerUuid == u.uuid } ?: return AppApi.fail("围栏不存在")
        return AppApi.ok(mapOf("list" to f.vins.toList()))
    }
}
