package util

/**
 * Action of an automation device (wire "Acao:" 1..4).
 */
enum class Action {
    NONE, ON, OFF, TOGGLE, PULSE
}
