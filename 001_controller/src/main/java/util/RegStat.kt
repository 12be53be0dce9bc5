package util

/**
 * Status of a device (STAT): bat in tenths of a volt.
 */
data class RegStat(
            val idx: Int = 0,
            val type: DevType = DevType.NONE,
            val ver: Int = 0,
            val bat: Int = 0,
            val lowBat: Boolean = false,
            val tamper: Boolean = false,
            val rssi: Int = 0,
            val stat: Boolean = false,
            val supRf: Boolean = false
    )
