/*
 * Holds eight mutable boolean flags, each false by default, with data-class equality, copy and
 * destructuring.
 */
package util

data class DevZs(
            var zs1: Boolean = false,
            var zs2: Boolean = false,
            var zs3: Boolean = false,
            var zs4: Boolean = false,
            var zs5: Boolean = false,
            var zs6: Boolean = false,
            var zs7: Boolean = false,
            var zs8: Boolean = false
    )
