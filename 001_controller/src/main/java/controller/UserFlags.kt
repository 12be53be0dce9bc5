/*
 * Eight mutable switches: armar, desarmar, pgm, panico and enabled default true, while each
 * DataHora flag defaults false.
 */
package controller

data class UserFlags(
    var armar: Boolean=true,
    var armarDataHora: Boolean=false,
    var desarmar: Boolean=true,
    var desarmarDataHora: Boolean=false,
    var pgm: Boolean=true,
    var pgmDataHora: Boolean=false,
    var panico: Boolean=true,
    var enabled: Boolean=true
)
