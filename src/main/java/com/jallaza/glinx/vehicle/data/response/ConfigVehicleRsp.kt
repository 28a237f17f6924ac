/*
 * Describes vehicle configuration as three optional groups (condition, control and value service),
 * each wrapping a nullable map object of Int properties. Every class here has a no-argument
 * constructor and mutable properties, so an instance can be created empty and filled in field by
 * field. Callers must null-check both a group and its map before reading any value.
 */
package com.jallaza.glinx.vehicle.data.response

class ConfigVehicleRsp {

  /**
   * Null until set, so a missing condition group stays distinct from a map full of zeros.
   */
  var condition: Condition? = null
  var control: Control? = null
  var valueService: ValueService? = null

  class Condition {
    var map: Map? = null

    /**
     * Inside Condition, the name Map refers to this nested class, not kotlin.collections.Map.
     */
    class Map {
      /**
       * Every property defaults to 0, so a value that was never assigned reads the same as an
       * explicit 0.
       */
      var ACTUAL_OIL_PRESSURE: Int = 0
      var ACTUAL_WATER_TEMPERATURE: Int = 0
      var AIR_MONITOR: Int = 0
      var AVERAGE_FUEL_CONSUMPTION: Int = 0
      var AVERAGE_POWER_CONSUMPTION: Int = 0
      var BULB_STATUS: Int = 0
      var CHARGE_CURRENT: Int = 0
      var CHARGE_LEVEL: Int = 0
      var CHARG_VOLTAGE: Int = 0
      var CUMULATIVE_CHARG_TIMES: Int = 0
      var DISTANCE_TO_EMPTY: Int = 0
      var DOOR_LOCK_STATUS: Int = 0
      var DOOR_OPEN_STATUS: Int = 0
      var ELECTRIC_VEHICLE_STATUS: Int = 0
      var ENGINE_HOOD_OPEN_STATUS: Int = 0
      var EXTERNAL_DISCHARGE_STATE: Int = 0
      var FORWARD_REVERSE_STATE: Int = 0
      var FUEL_LEVEL: Int = 0
      var FUEL_PERCENTAGE: Int = 0
      var LEFT_PASSENGER_DRIVING_HEAT: Int = 0
      var MAIN_DRIVING_HEAT: Int = 0
      var OBD_STATUS: Int = 0
      var PASSENGER_DRIVING_HEAT: Int = 0
      var READY: Int = 0
      var RESIDUAL_FUEL: Int = 0
      var RIGHT_PASSENGER_DRIVING_HEAT: Int = 0
      var SMALL_BATTERY_STATUS: Int = 0
      var SOC: Int = 0
      var SOH: Int = 0
      var SUNRO_OF_STATUS: Int = 0
      var TIME_TO_FULLY_CHARGED: Int = 0
      var TIRE_STATUS: Int = 0
      var TOTAL_MILEAGE: Int = 0
      var TRUNK_STATUS: Int = 0
      var WIN_STATUS: Int = 0
    }

  }

  class Control {

    var map: Map? = null

    class Map {
      var AIR_CONDITION: Int = 0
      var CONTROL_POWER: Int = 0
      var CONTROL_WIN: Int = 0
      var FIND_CAR: Int = 0
      var HIGH_LIGHTS: Int = 0
      var LOCK_DOOR: Int = 0
      var LOCK_TRUNK: Int = 0
      var LOW_LIGHTS: Int = 0
      var ONE_KEY_BREATH: Int = 0
      var PM25: Int = 0
      var REMOTE_AIR_TIME_10: Int = 0
      var REMOTE_AIR_TIME_3: Int = 0
      var REMOTE_AIR_TIME_5: Int = 0
      var REMOTE_AIR_TIME_8: Int = 0
      var SCHEDULE_CHARGE: Int = 0
      var SEAT_HEAT: Int = 0
      var SPEED_LIMIT: Int = 0
      var START_POWER: Int = 0
      var STOP_POWER: Int = 0
      /**
       * Separate from the property of the same name in Condition.Map, and the two are never
       * linked.
       */
      var SUNRO_OF_STATUS: Int = 0
      var UNLOCK_DOOR: Int = 0
      var UNLOCK_TRUNK: Int = 0
    }

  }

  class ValueService {

    var map: Map? = null

    /**
     * Follows the same pattern as the other nested Map classes, with Int properties defaulting to
     * 0, but has its own set of names.
     */
    class Map {
      var ANTI_THEFT_TRACKING: Int = 0
      var ELECTRONIC_FENCE: Int = 0
      var ENERGY_ANALYZE: Int = 0
      var GUARD_MODE: Int = 0
      var HISTORICAL_ROUTE: Int = 0
      var OTA_INTERACTION: Int = 0
      var QUERY_VEHICLE_INSPECT_RESULT: Int = 0
      var SEND_TO_VEHICLE: Int = 0
      var SKYLIGHT: Int = 0
      var VEHICLE_CHECKUP: Int = 0
      var VEHICLE_JOURNEY: Int = 0
      var VEHICLE_LOCATION_ENQUIRY: Int = 0
      var VEHICLE_VIDEO: Int = 0
    }
  }
}
