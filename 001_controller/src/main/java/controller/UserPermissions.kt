/*
 * Groups default UserPart and UserDow with an hour window, 00:00 to 23:59, kept as unparsed
 * strings.
 */
package controller

data class UserPermissions(
    var part: UserPart=UserPart(),
    var dow: UserDow=UserDow(),
    var hourIni: String="00:00",
    var hourFin: String="23:59",
)
