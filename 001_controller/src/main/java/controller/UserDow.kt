/*
 * Holds seven mutable flags, each defaulting to true, so every one starts enabled.
 */
package controller

data class UserDow(
    var dom: Boolean=true,
    var seg: Boolean=true,
    var ter: Boolean=true,
    var qua: Boolean=true,
    var qui: Boolean=true,
    var sex: Boolean=true,
    var sab: Boolean=true
)
