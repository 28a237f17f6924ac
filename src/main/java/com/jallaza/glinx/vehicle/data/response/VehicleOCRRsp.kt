/*
 * Holds one vehicle OCR result as mutable string fields, each starting as an empty string.
 */
package com.jallaza.glinx.vehicle.data.response

class VehicleOCRRsp {
    var config_str: String = ""
    var plate_num: String = ""
    var use_character: String = ""
    var vin: String = ""
    var engine_num: String = ""
    /**
     * This and the next three fields are String?, so unlike the rest they can be set to null and
     * need null checks.
     */
    var vehicle_type: String? = ""
    var owner: String? = ""
    var addr: String? = ""
    var model: String? = ""
    var register_date: String = ""
    var issue_date: String = ""
    var request_id: String = ""
    var success: String = ""
}
