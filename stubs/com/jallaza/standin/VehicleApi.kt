// Part of the stand-in of the app's API server (see AppApi): the vehicle endpoints under /api/app/tsp/. The car's
// telematics platform is a plain stand-in: each vehicle's state (locks, air conditioner, seats, charge) is kept here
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
    }

    /** The signed-in owner's vehicle named by the body's vin, or the failure answer. */
    private fun owned(c: Call): Pair<State.Vehicle?, Any?> {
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
            "ready" to false
        )))
    }

    /** The vehicle's functions: 1 shows/supports, 0 not; a light truck has no fuel gauge or air monitor; trips and OTA
     *  show once the platform has trips or an upgrade task of it (VehicleMoreApi). */
    private fun config(c: Call): Any {
        val (vehicle, failure) = owned(c)
        vehicle ?: return failure!!
        val on = 1
        return AppApi.ok(mapOf(
            "condition" to mapOf("map" to mapOf(
                "TOTAL_MILEAGE" to on, "SOC" to on, "DISTANCE_TO_EMPTY" to on, "ELECTRIC_VEHICLE_STATUS" to on,
                "DOOR_LOCK_STATUS" to on, "AIR_MONITOR" to 0, "FUEL_LEVEL" to 0,
                "MAIN_DRIVING_HEAT" to on, "PASSENGER_DRIVING_HEAT" to on, "LEFT_PASSENGER_DRIVING_HEAT" to on
            )),
            "control" to mapOf("map" to mapOf(
                "FIND_CAR" to on, "AIR_CONDITION" to on, "LOCK_DOOR" to on, "UNLOCK_DOOR" to on, "SEAT_HEAT" to on,
                "REMOTE_AIR_TIME_3" to on, "REMOTE_AIR_TIME_5" to on, "REMOTE_AIR_TIME_8" to on, "REMOTE_AIR_TIME_10" to on
            )),
            "valueService" to mapOf("map" to mapOf("VEHICLE_JOURNEY" to VehicleMoreApi.journey(vehicle.vin), "OTA_INTERACTION" to VehicleMoreApi.ota(vehicle.vin)))
        ))
    }

    /** body {"vin":…,"command":{"control":…,"param":"{…}"}}; the state changes at once, data null. */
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
            "FIND_CAR", "OPEN_LOW_LIGHT", "OPEN_HIGH_LIGHT", "ONE_KEY_BREATH", "OPEN_SKYLIGHT" -> Unit
            else -> return AppApi.fail("不支持的指令")
        }
        s.lastCommand = control
        s.lastStatus = "SUCCESS"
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
}
