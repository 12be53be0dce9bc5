package util

/**
 * Zone flags of a device, all false until a caller sets them.
 */
data class DevZone(
            var h24: Boolean = false,
            var temp: Boolean = false,
            var silenc: Boolean = false,
            var inibido: Boolean = false,
            var stay: Boolean = false,
            var portao: Boolean = false
    )
