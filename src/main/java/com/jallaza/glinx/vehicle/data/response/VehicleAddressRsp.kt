/*
 * Holds status and info strings plus an optional list of entries, each carrying a
 * formatted_address.
 */
package com.jallaza.glinx.vehicle.data.response

class VehicleAddressRsp {
    var regeocodes: List<RegeocodesDataBean>? = null
    var status: String = ""
    var info: String = ""
    var infocode: String = ""

    class RegeocodesDataBean {
        var formatted_address: String = ""
    }

    class AddressComponent {
        var streetNumber: StreetNumber? = null
    }

    class StreetNumber {
        /**
         * Typed Any? so number and street accept values of any type.
         */
        var number: Any? = null
        var street: Any? = null
    }
}
