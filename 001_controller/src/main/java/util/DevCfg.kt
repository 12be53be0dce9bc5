package util

/**
 * Type-specific settings of a device.
 */
data class DevCfg(
            var sinalVidaDisabled: Boolean = false,
            var sup24h: Boolean = false,
            var reedSwitchDisabled: Boolean = false,
            var shoxSensitivity: Int = 0
    )
