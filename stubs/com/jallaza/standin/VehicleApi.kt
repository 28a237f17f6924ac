// Part of the stand-in of the app's API server (see AppApi): the vehicle endpoints under /api/app/tsp/ and the sentinel
// of the car's video terminal under /api/app/sentinel/. The car's telematics platform is a plain stand-in: each
// vehicle's state (locks, air conditioner, seats, lights, charge, position, tracking, sentinel) is kept here
// by vin, the status is computed from it, a remote command changes it and the last command's result is answered to
// the app's polling (getRemoteControl). Only the owner of a vehicle (State.vehicles) may read or command it.
package com.jallaza.standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser

object VehicleApi {
    private const val P = "/api/app/tsp/"

    /** A vehicle's state on the telematics platform. */
    class CarState {
        var locked = true
        var airOn = false
        var airTemp = 24
        var airSeconds = 0
        /** Seat number (1 driver, 3/4 passengers) to heating level. */
        val seatHeat = mutableMapOf<Int, Int>()
        var soc = 80f
        var range = 320f
        var charging = false
        var mileage = 0f
        var lowLight = false
        var highLight = false
        /** km/h; a moving car is started (heavy vehicles' vehicleStatus). */
        var speed = 0f
        /** Where the car last reported its position (GCJ-02), and when (epoch seconds). */
        var latitude = 30.2741
        var longitude = 120.1551
        var collectTime = System.currentTimeMillis() / 1000
        /** Anti-theft tracking (SVT): on, and the report interval in seconds. */
        var tracking = false
        var trackInterval = 0
        /** The video terminal (VDR) of the car, if it has one: its SIM number and MSISDN; the sentinel runs on it. */
        var vdrSim: String? = null
        var vdrMsisdn: String? = null
        var guardOn = false
        var guardStart = ""
        var guardEnd = ""
        /** Milliseconds the car takes to wake for a command: it acts at once, the platform answers the command then. */
        var wakeMillis = 0L
        /** Last command sent and its result, for getRemoteControl. */
        var lastCommand = ""
        var lastStatus = ""
    }

    val cars = mutableMapOf<String, CarState>()

    fun reset() = cars.clear()

    fun car(vin: String): CarState = cars.getOrPut(vin) { CarState() }

    fun register(r: Router) {
        r.post(P + "vehicles/condition") { condition(it) }
        r.post(P + "vehiclesServiceList") { config(it) }
        r.post(P + "vehicles/control") { control(it) }
        r.post(P + "vehicles/getRemoteControl") { remoteResult(it) }
        r.post("/api/app/sentinel/vehicles/control") { guard(it) }
        r.post("/api/app/sentinel/vehicles/status") { guardStatus(it) }
    }

    /** The signed-in owner's vehicle named by the body's vin, or the failure answer. */
    fun owned(c: Call): Pair<State.Vehicle?, Any?> {
        val user = AppApi.user(c) ?: return null to AppApi.unauthorized
        val vin = c.str("vin")
        if (vin.isNullOrEmpty()) return null to AppApi.fail("vin 不能为空")
        val vehicle = State.vehicles.firstOrNull { it.vin == vin && it.ownerUuid == user.uuid }
            ?: return null to AppApi.fail("未找到该车辆")
        return vehicle to null
    }

    private fun condition(c: Call): Any {
        val (vehicle, failure) = owned(c)
        vehicle ?: return failure!!
        val s = car(vehicle.vin)
        return AppApi.ok(mapOf("vehicleCondition" to mapOf(
            "vin" to vehicle.vin,
            "soc" to s.soc,
            "distanceToEmptyOnBatteryOnly" to s.range,
            "doorLockStatus" to mapOf("doorLockStatusDriver" to s.locked, "doorLockStatusPassenger" to s.locked),
            "preClimateActive" to s.airOn,
            "airConditionStatus" to mapOf("onOff" to s.airOn, "setTemp" to s.airTemp, "durationTime" to s.airSeconds),
            "seatHeat" to mapOf(
                "drvHeatSts" to (s.seatHeat[1] ?: 0), "leftPassHeatingSts" to (s.seatHeat[3] ?: 0),
                "rightPassHeatingSts" to (s.seatHeat[4] ?: 0)
            ),
            "electricVehicleStatus" to mapOf("isCharging" to s.charging),
            "totalMileage" to s.mileage,
            "bulbStatus" to (s.lowLight || s.highLight),
            "locationBean" to mapOf("latitude" to s.latitude, "longitude" to s.longitude, "collectTime" to s.collectTime),
            "ready" to false
        ) + heavy(vehicle, s)))
    }

    /** A heavy vehicle (source "1") also reports its range, speed, charge state, position, run mode (electric) and whether it is started. */
    private fun heavy(vehicle: State.Vehicle, s: CarState): Map<String, Any> = if (vehicle.source != "1") emptyMap() else mapOf(
        "mileage" to s.range, "speed" to s.speed, "chargeState" to if (s.charging) 1 else 0,
        "location" to mapOf("locationState" to 1, "latitude" to s.latitude, "longitude" to s.longitude),
        "runMode" to 1, "vehicleStatus" to if (s.speed > 0) 1 else 2
    )

    /**
     * The vehicle's functions: 1 shows/supports, 0 not; a light truck has no fuel gauge or air monitor; trips and OTA
     * show once the platform has trips or an upgrade task of it (VehicleMoreApi). The sentinel (guard) needs the car's
     * video terminal.
     */
    private fun config(c: Call): Any {
        val (vehicle, failure) = owned(c)
        vehicle ?: return failure!!
        val on = 1
        return AppApi.ok(mapOf(
            "condition" to mapOf("map" to mapOf(
                "TOTAL_MILEAGE" to on, "SOC" to on, "DISTANCE_TO_EMPTY" to on, "ELECTRIC_VEHICLE_STATUS" to on,
                "DOOR_LOCK_STATUS" to on, "BULB_STATUS" to on, "AIR_MONITOR" to 0, "FUEL_LEVEL" to 0,
                "MAIN_DRIVING_HEAT" to on, "PASSENGER_DRIVING_HEAT" to on, "LEFT_PASSENGER_DRIVING_HEAT" to on
            )),
            "control" to mapOf("map" to mapOf(
                "FIND_CAR" to on, "AIR_CONDITION" to on, "LOCK_DOOR" to on, "UNLOCK_DOOR" to on, "SEAT_HEAT" to on,
                "LOW_LIGHTS" to on, "HIGH_LIGHTS" to on,
                "REMOTE_AIR_TIME_3" to on, "REMOTE_AIR_TIME_5" to on, "REMOTE_AIR_TIME_8" to on, "REMOTE_AIR_TIME_10" to on
            )),
            "valueService" to mapOf("map" to mapOf(
                "VEHICLE_JOURNEY" to VehicleMoreApi.journey(vehicle.vin), "OTA_INTERACTION" to VehicleMoreApi.ota(vehicle.vin),
                "ANTI_THEFT_TRACKING" to on, "GUARD_MODE" to if (car(vehicle.vin).vdrSim != null) on else 0
            ))
        ))
    }

    /** body {"vin":…,"command":{"control":…,"param":"{…}"}}; the state changes at once, data null once the car is awake. */
    private fun control(c: Call): Any {
        val (vehicle, failure) = owned(c)
        vehicle ?: return failure!!
        val command = c.body.get("command")?.takeIf { it.isJsonObject }?.asJsonObject
            ?: return AppApi.fail("指令不能为空")
        val control = command.get("control")?.asString.orEmpty()
        val param: JsonObject = runCatching { JsonParser.parseString(command.get("param").asString).asJsonObject }
            .getOrDefault(JsonObject())
        val s = car(vehicle.vin)
        val onOff = param.get("onOff")?.asBoolean ?: true
        when (control) {
            "LOCK_DOOR" -> s.locked = true
            "UNLOCK_DOOR" -> s.locked = false
            "AIR_CONDITION" -> {
                s.airOn = onOff
                param.get("temperatureValue")?.let { s.airTemp = it.asInt }
                s.airSeconds = if (onOff) param.get("durationValue")?.asInt ?: 0 else 0
            }
            "SEAT_HEAT" -> {
                val seat = param.get("seat")?.asInt ?: return AppApi.fail("座椅不能为空")
                s.seatHeat[seat] = if (onOff) param.get("levelValue")?.asInt ?: 1 else 0
            }
            "OPEN_LOW_LIGHT" -> s.lowLight = onOff
            "OPEN_HIGH_LIGHT" -> s.highLight = onOff
            "SVT" -> {
                s.tracking = onOff
                s.trackInterval = if (onOff) param.get("interval")?.asInt ?: 0 else 0
            }
            "FIND_CAR", "ONE_KEY_BREATH", "OPEN_SKYLIGHT" -> Unit
            else -> return AppApi.fail("不支持的指令")
        }
        s.lastCommand = control
        s.lastStatus = "SUCCESS"
        // The server holds State's lock while answering; waiting on it lets a poll read the result meanwhile.
        if (s.wakeMillis > 0) (State as java.lang.Object).wait(s.wakeMillis)
        return AppApi.ok(null, "成功")
    }

    /** body {"vin":…,"command":"LOCK_DOOR"}: the result of the last such command sent to that vehicle. */
    private fun remoteResult(c: Call): Any {
        val (vehicle, failure) = owned(c)
        vehicle ?: return failure!!
        val s = car(vehicle.vin)
        val status = if (s.lastCommand == c.str("command")) s.lastStatus else "FAILURE"
        return AppApi.ok(mapOf("status" to status))
    }

    /** The signed-in owner's car whose video terminal has this SIM number or MSISDN. */
    private fun byTerminal(c: Call): Pair<CarState?, Any?> {
        val user = AppApi.user(c) ?: return null to AppApi.unauthorized
        val sim = c.str("sim")
        if (sim.isNullOrEmpty()) return null to AppApi.fail("sim 不能为空")
        val vin = State.vehicles.filter { it.ownerUuid == user.uuid }.map { it.vin }
            .firstOrNull { cars[it]?.vdrSim == sim || cars[it]?.vdrMsisdn == sim }
            ?: return null to AppApi.fail("未找到该车载终端")
        return car(vin) to null
    }

    private val time = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /** body {startTime, endTime, control 1 on / 0 off, sim}: switches the sentinel of the car's terminal. */
    private fun guard(c: Call): Any {
        val (s, failure) = byTerminal(c)
        s ?: return failure!!
        if (c.int("control", -1) == 0) {
            s.guardOn = false
            return AppApi.ok("哨兵模式已关闭", "成功")
        }
        val start = runCatching { time.parse(c.str("startTime")) }.getOrNull()
        val end = runCatching { time.parse(c.str("endTime")) }.getOrNull()
        if (start == null || end == null) return AppApi.fail("时间格式错误")
        if (!end.after(start)) return AppApi.fail("结束时间须晚于开始时间")
        s.guardOn = true
        s.guardStart = time.format(start)
        s.guardEnd = time.format(end)
        return AppApi.ok("哨兵模式已开启", "成功")
    }

    /** body {sign, sim, timestamp}: state 1 while the sentinel is on and its end time has not passed. */
    private fun guardStatus(c: Call): Any {
        val (s, failure) = byTerminal(c)
        s ?: return failure!!
        val on = s.guardOn && time.parse(s.guardEnd).after(java.util.Date())
        return AppApi.ok(mapOf("state" to if (on) 1 else 0, "startTime" to s.guardStart, "endTime" to s.guardEnd))
    }
}
