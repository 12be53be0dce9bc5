package util

/**
 * Partitions 1..6 of a device or entry, all false until a caller sets them.
 */
data class DevPart(
            var p1: Boolean = false,
            var p2: Boolean = false,
            var p3: Boolean = false,
            var p4: Boolean = false,
            var p5: Boolean = false,
            var p6: Boolean = false
    )
