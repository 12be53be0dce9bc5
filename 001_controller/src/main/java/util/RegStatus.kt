package util

/**
 * Status of a device record (wire: OK, INV, LIV, DEL, DES).
 */
enum class RegStatus {
    NONE, OK, DELETED, INVALID, FREE, DEACTIVATED
}
