package controller

/**
 * perm holds the ARMAR, DESARMAR and PGM permissions at indexes 0, 1 and 2.
 */
data class UserReg(
    var idx: Int=-1,
    var stat: UserRegStatus=UserRegStatus.USER_REG_STATUS_NONE,
    var name: String="",
    var psw: String="",
    var flags: UserFlags=UserFlags(),
    var perm: ArrayList<UserPermissions> = arrayListOf(UserPermissions(), UserPermissions(), UserPermissions()),
    var panicoPart: UserPart=UserPart(),
    var flagSuccess: Boolean=false
) {
    /**
     * Deep copy: flags, each perm entry with its part and dow, and panicoPart are new instances.
     */
    fun regCopy(): UserReg = copy(flags = flags.copy(),
        perm = ArrayList(perm.map { it.copy(part = it.part.copy(), dow = it.dow.copy()) }), panicoPart = panicoPart.copy())
}
