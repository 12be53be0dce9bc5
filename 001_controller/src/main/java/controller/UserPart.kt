/*
 * Six mutable flags; only p1 starts true, the other five false.
 */
package controller

data class UserPart(
    var p1: Boolean=true,
    var p2: Boolean=false,
    var p3: Boolean=false,
    var p4: Boolean=false,
    var p5: Boolean=false,
    var p6: Boolean=false
)
