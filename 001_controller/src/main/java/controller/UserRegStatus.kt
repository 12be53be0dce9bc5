package controller

/**
 * NONE is the default of a new UserReg; the others follow the STAT values OK, DEL, INV and LIV.
 */
enum class UserRegStatus {
    USER_REG_STATUS_NONE,
    USER_REG_STATUS_OK,
    USER_REG_STATUS_DELETED,
    USER_REG_STATUS_INVALID,
    USER_REG_STATUS_FREE
}
