package util

/**
 * Tabs of the main window, in the order of the tab pane (the selected index is used as the ordinal).
 * NONE stands for the tab currently selected.
 */
enum class TabPaneIdx {
    STATUS, LOG, NET, USER, AGENDAMENTO, DEV, AUTOM, CID, TEL, ALARM, SUPERV, PARTITIONS, ADVANCED, NONE
}
