package controller

import application.Main
import java.util.ResourceBundle
import javafx.fxml.FXML
import javafx.scene.control.CheckBox
import javafx.scene.control.TextField
import javafx.scene.layout.GridPane
import javafx.stage.WindowEvent

class CtrlUserEdit {
    /**
     * These are indexes into editedReg.perm, which must hold at least three entries: arm, disarm
     * and PGM.
     */
    private var USER_PERM_ARMAR = 0
    private val USER_PERM_DESARMAR = 1
    private val USER_PERM_PGM = 2

    @FXML lateinit var textFieldUserPsw: TextField

    private var flagNew = false
    private var flagWrite = false
    private lateinit var originalReg: UserReg
    private lateinit var editedReg: UserReg

    private lateinit var resourceBundle: ResourceBundle

    fun shownEvent() {
        labelWarning1.text = ""
        labelWarning2.text = ""

        if (flagNew) {
            // The user list button is enabled only when creating a new user.
            buttonUserList.isDisable = false
            Main.stageUserEdit.title = resourceBundle.getString("user.new_user")
        } else {
            buttonUserList.isDisable = true
            // The title shows the index with at least two digits: idx 5 gives "05", and idx 123
            // gives "123".
            Main.stageUserEdit.title = String.format("%s %02d", resourceBundle.getString("user.user"), editedReg.idx)
        }

        updateVisualComponents()
        // This runs after updateVisualComponents and calls it again, then validates. Pane
        // enablement and validation therefore always follow the freshly loaded editedReg.
        checkBoxEnableClicked()
        // This is cleared on every show, so a write from an earlier session cannot suppress the
        // discard prompt in this one.
        flagWrite = false
    }

    fun closeEvent(event: WindowEvent) {
        if (!canClose()) {
            // Consuming the close request keeps the stage open, so a window-manager close follows
            // the same discard rule as close().
            event.consume()
        }
    }

    fun close() {
        if (canClose()) {
            Main.stageUserEdit.close()
        }
    }

    private fun canClose(): Boolean {
        var canClose = false

        // The discard prompt appears only when nothing has been written and originalReg differs
        // from editedReg. Only an OK answer lets the window close; any other return code keeps it
        // open.
        if (!flagWrite && originalReg != editedReg) {
            Main.ctrlAlertDialog.updateText(
                resourceBundle.getString("user.discard_changes"), "", CtrlAlertDialog.Img.WARNING, true, true
            )

            Main.stageAlertDialog.showAndWait()

            if (Main.ctrlAlertDialog.returnCode == CtrlAlertDialog.ReturnCode.OK) {
                canClose = true
            }
        } else {
            canClose = true
        }

        return canClose
    }

    /**
     * Resets every control to its empty default: password "00", all boxes cleared, and each time
     * window set to 00:00 to 23:59.
     */
    private fun clearAllVisualComponents() {
        checkBoxUserEnabled.isSelected = false
        textFieldUserName.text = ""
        textFieldUserPsw.text = "00"

        checkBoxUserArmar.isSelected = false
        checkBoxUserDesarmar.isSelected = false
        checkBoxUserPgm.isSelected = false
        checkBoxUserPanico.isSelected = false

        checkBoxUserArmarDataHora.isSelected = false
        checkBoxUserArmarP1.isSelected = false
        checkBoxUserArmarP2.isSelected = false
        checkBoxUserArmarP3.isSelected = false
        checkBoxUserArmarP4.isSelected = false
        checkBoxUserArmarP5.isSelected = false
        checkBoxUserArmarP6.isSelected = false
        checkBoxUserArmarDom.isSelected = false
        checkBoxUserArmarSeg.isSelected = false
        checkBoxUserArmarTer.isSelected = false
        checkBoxUserArmarQua.isSelected = false
        checkBoxUserArmarQui.isSelected = false
        checkBoxUserArmarSex.isSelected = false
        checkBoxUserArmarSab.isSelected = false
        textFieldUserArmarHourIni.text = "00:00"
        textFieldUserArmarHourFin.text = "23:59"

        checkBoxUserDesarmarDataHora.isSelected = false
        checkBoxUserDesarmarP1.isSelected = false
        checkBoxUserDesarmarP2.isSelected = false
        checkBoxUserDesarmarP3.isSelected = false
        checkBoxUserDesarmarP4.isSelected = false
        checkBoxUserDesarmarP5.isSelected = false
        checkBoxUserDesarmarP6.isSelected = false
        checkBoxUserDesarmarDom.isSelected = false
        checkBoxUserDesarmarSeg.isSelected = false
        checkBoxUserDesarmarTer.isSelected = false
        checkBoxUserDesarmarQua.isSelected = false
        checkBoxUserDesarmarQui.isSelected = false
        checkBoxUserDesarmarSex.isSelected = false
        checkBoxUserDesarmarSab.isSelected = false
        textFieldUserDesarmarHourIni.text = "00:00"
        textFieldUserDesarmarHourFin.text = "23:59"

        checkBoxUserPgmDataHora.isSelected = false
        checkBoxUserPgmP1.isSelected = false
        checkBoxUserPgmP2.isSelected = false
        checkBoxUserPgmP3.isSelected = false
        checkBoxUserPgmP4.isSelected = false
        checkBoxUserPgmP5.isSelected = false
        checkBoxUserPgmP6.isSelected = false
        checkBoxUserPgmDom.isSelected = false
        checkBoxUserPgmSeg.isSelected = false
        checkBoxUserPgmTer.isSelected = false
        checkBoxUserPgmQua.isSelected = false
        checkBoxUserPgmQui.isSelected = false
        checkBoxUserPgmSex.isSelected = false
        checkBoxUserPgmSab.isSelected = false
        textFieldUserPgmHourIni.text = "00:00"
        textFieldUserPgmHourFin.text = "23:59"

        checkBoxUserPanicoP1.isSelected = false
        checkBoxUserPanicoP2.isSelected = false
        checkBoxUserPanicoP3.isSelected = false
        checkBoxUserPanicoP4.isSelected = false
        checkBoxUserPanicoP5.isSelected = false
        checkBoxUserPanicoP6.isSelected = false
    }

    private fun updateVisualComponents() {
        checkBoxUserEnabled.isSelected = editedReg.flags.enabled
        textFieldUserName.text = editedReg.name
        if (editedReg.idx in 1..99) {
            // The password field shows the two-digit user index followed by the stored password.
            // For example, idx 7 with psw "1234" gives "071234". Indexes outside 1..99 get no
            // prefix: a new user starts with an empty field, and any other user shows "00".
            textFieldUserPsw.text = String.format("%02d%s", editedReg.idx, editedReg.psw) // user idx + psw
        } else if (flagNew) {
            textFieldUserPsw.text = ""
        } else {
            textFieldUserPsw.text = "00"
        }

        // A disabled user shows all four permission checkboxes cleared, whatever editedReg.flags
        // holds.
        if (checkBoxUserEnabled.isSelected) {
            checkBoxUserArmar.isSelected = editedReg.flags.armar
            checkBoxUserDesarmar.isSelected = editedReg.flags.desarmar
            checkBoxUserPgm.isSelected = editedReg.flags.pgm
            checkBoxUserPanico.isSelected = editedReg.flags.panico
        } else {
            checkBoxUserArmar.isSelected = false
            checkBoxUserDesarmar.isSelected = false
            checkBoxUserPgm.isSelected = false
            checkBoxUserPanico.isSelected = false
        }

        // region | UPDATE | USER | PERMISSIONS |

        checkBoxUserArmarDataHora.isSelected = editedReg.flags.armarDataHora
        checkBoxUserArmarP1.isSelected = editedReg.perm[USER_PERM_ARMAR].part.p1
        checkBoxUserArmarP2.isSelected = editedReg.perm[USER_PERM_ARMAR].part.p2
        checkBoxUserArmarP3.isSelected = editedReg.perm[USER_PERM_ARMAR].part.p3
        checkBoxUserArmarP4.isSelected = editedReg.perm[USER_PERM_ARMAR].part.p4
        checkBoxUserArmarP5.isSelected = editedReg.perm[USER_PERM_ARMAR].part.p5
        checkBoxUserArmarP6.isSelected = editedReg.perm[USER_PERM_ARMAR].part.p6

        // With the date/time restriction off, stored days and hours are not shown. The form
        // displays every day and the full range 00:00 to 23:59 instead.
        if (checkBoxUserArmarDataHora.isSelected) {
            checkBoxUserArmarDom.isSelected = editedReg.perm[USER_PERM_ARMAR].dow.dom
            checkBoxUserArmarSeg.isSelected = editedReg.perm[USER_PERM_ARMAR].dow.seg
            checkBoxUserArmarTer.isSelected = editedReg.perm[USER_PERM_ARMAR].dow.ter
            checkBoxUserArmarQua.isSelected = editedReg.perm[USER_PERM_ARMAR].dow.qua
            checkBoxUserArmarQui.isSelected = editedReg.perm[USER_PERM_ARMAR].dow.qui
            checkBoxUserArmarSex.isSelected = editedReg.perm[USER_PERM_ARMAR].dow.sex
            checkBoxUserArmarSab.isSelected = editedReg.perm[USER_PERM_ARMAR].dow.sab
            textFieldUserArmarHourIni.text = editedReg.perm[USER_PERM_ARMAR].hourIni
            textFieldUserArmarHourFin.text = editedReg.perm[USER_PERM_ARMAR].hourFin
        } else {
            checkBoxUserArmarDom.isSelected = true
            checkBoxUserArmarSeg.isSelected = true
            checkBoxUserArmarTer.isSelected = true
            checkBoxUserArmarQua.isSelected = true
            checkBoxUserArmarQui.isSelected = true
            checkBoxUserArmarSex.isSelected = true
            checkBoxUserArmarSab.isSelected = true
            textFieldUserArmarHourIni.text = "00:00"
            textFieldUserArmarHourFin.text = "23:59"
        }

        checkBoxUserDesarmarDataHora.isSelected = editedReg.flags.desarmarDataHora
        checkBoxUserDesarmarP1.isSelected = editedReg.perm[USER_PERM_DESARMAR].part.p1
        checkBoxUserDesarmarP2.isSelected = editedReg.perm[USER_PERM_DESARMAR].part.p2
        checkBoxUserDesarmarP3.isSelected = editedReg.perm[USER_PERM_DESARMAR].part.p3
        checkBoxUserDesarmarP4.isSelected = editedReg.perm[USER_PERM_DESARMAR].part.p4
        checkBoxUserDesarmarP5.isSelected = editedReg.perm[USER_PERM_DESARMAR].part.p5
        checkBoxUserDesarmarP6.isSelected = editedReg.perm[USER_PERM_DESARMAR].part.p6

        if (checkBoxUserDesarmarDataHora.isSelected) {
            checkBoxUserDesarmarDom.isSelected = editedReg.perm[USER_PERM_DESARMAR].dow.dom
            checkBoxUserDesarmarSeg.isSelected = editedReg.perm[USER_PERM_DESARMAR].dow.seg
            checkBoxUserDesarmarTer.isSelected = editedReg.perm[USER_PERM_DESARMAR].dow.ter
            checkBoxUserDesarmarQua.isSelected = editedReg.perm[USER_PERM_DESARMAR].dow.qua
            checkBoxUserDesarmarQui.isSelected = editedReg.perm[USER_PERM_DESARMAR].dow.qui
            checkBoxUserDesarmarSex.isSelected = editedReg.perm[USER_PERM_DESARMAR].dow.sex
            checkBoxUserDesarmarSab.isSelected = editedReg.perm[USER_PERM_DESARMAR].dow.sab
            textFieldUserDesarmarHourIni.text = editedReg.perm[USER_PERM_DESARMAR].hourIni
            textFieldUserDesarmarHourFin.text = editedReg.perm[USER_PERM_DESARMAR].hourFin
        } else {
            checkBoxUserDesarmarDom.isSelected = true
            checkBoxUserDesarmarSeg.isSelected = true
            checkBoxUserDesarmarTer.isSelected = true
            checkBoxUserDesarmarQua.isSelected = true
            checkBoxUserDesarmarQui.isSelected = true
            checkBoxUserDesarmarSex.isSelected = true
            checkBoxUserDesarmarSab.isSelected = true
            textFieldUserDesarmarHourIni.text = "00:00"
            textFieldUserDesarmarHourFin.text = "23:59"
        }

        checkBoxUserPgmDataHora.isSelected = editedReg.flags.pgmDataHora
        checkBoxUserPgmP1.isSelected = editedReg.perm[USER_PERM_PGM].part.p1
        checkBoxUserPgmP2.isSelected = editedReg.perm[USER_PERM_PGM].part.p2
        checkBoxUserPgmP3.isSelected = editedReg.perm[USER_PERM_PGM].part.p3
        checkBoxUserPgmP4.isSelected = editedReg.perm[USER_PERM_PGM].part.p4
        checkBoxUserPgmP5.isSelected = editedReg.perm[USER_PERM_PGM].part.p5
        checkBoxUserPgmP6.isSelected = editedReg.perm[USER_PERM_PGM].part.p6

        if (checkBoxUserPgmDataHora.isSelected) {
            checkBoxUserPgmDom.isSelected = editedReg.perm[USER_PERM_PGM].dow.dom
            checkBoxUserPgmSeg.isSelected = editedReg.perm[USER_PERM_PGM].dow.seg
            checkBoxUserPgmTer.isSelected = editedReg.perm[USER_PERM_PGM].dow.ter
            checkBoxUserPgmQua.isSelected = editedReg.perm[USER_PERM_PGM].dow.qua
            checkBoxUserPgmQui.isSelected = editedReg.perm[USER_PERM_PGM].dow.qui
            checkBoxUserPgmSex.isSelected = editedReg.perm[USER_PERM_PGM].dow.sex
            checkBoxUserPgmSab.isSelected = editedReg.perm[USER_PERM_PGM].dow.sab
            textFieldUserPgmHourIni.text = editedReg.perm[USER_PERM_PGM].hourIni
            textFieldUserPgmHourFin.text = editedReg.perm[USER_PERM_PGM].hourFin
        } else {
            checkBoxUserPgmDom.isSelected = true
            checkBoxUserPgmSeg.isSelected = true
            checkBoxUserPgmTer.isSelected = true
            checkBoxUserPgmQua.isSelected = true
            checkBoxUserPgmQui.isSelected = true
            checkBoxUserPgmSex.isSelected = true
            checkBoxUserPgmSab.isSelected = true
            textFieldUserPgmHourIni.text = "00:00"
            textFieldUserPgmHourFin.text = "23:59"
        }

        checkBoxUserPanicoP1.isSelected = editedReg.panicoPart.p1
        checkBoxUserPanicoP2.isSelected = editedReg.panicoPart.p2
        checkBoxUserPanicoP3.isSelected = editedReg.panicoPart.p3
        checkBoxUserPanicoP4.isSelected = editedReg.panicoPart.p4
        checkBoxUserPanicoP5.isSelected = editedReg.panicoPart.p5
        checkBoxUserPanicoP6.isSelected = editedReg.panicoPart.p6

        // endregion
    }

    private fun checkBoxEnableClicked() {
        titledPaneUserBasic.isDisable = false

        if (checkBoxUserEnabled.isSelected) {
            gridPaneUserBasicInfo.isDisable = false
            // Pane enablement follows the flags stored in editedReg, not the current state of the
            // permission checkboxes.
            titledPaneUserArmar.isDisable = !editedReg.flags.armar
            titledPaneUserArmar.isExpanded = editedReg.flags.armar // ! always after disable
            gridPaneUserArmar.isDisable = !editedReg.flags.armarDataHora
            titledPaneUserDesarmar.isDisable = !editedReg.flags.desarmar
            titledPaneUserDesarmar.isExpanded = editedReg.flags.desarmar // ! always after disable
            gridPaneUserDesarmar.isDisable = !editedReg.flags.desarmarDataHora
            titledPaneUserPgm.isDisable = !editedReg.flags.pgm
            titledPaneUserPgm.isExpanded = editedReg.flags.pgm // ! always after disable
            gridPaneUserPgm.isDisable = !editedReg.flags.pgmDataHora
            titledPaneUserPanico.isDisable = !editedReg.flags.panico
            titledPaneUserPanico.isExpanded = editedReg.flags.panico // ! always after disable
        } else {
            // When the user is disabled, every permission pane is disabled and collapsed, whatever
            // the stored flags hold.
            gridPaneUserBasicInfo.isDisable = true
            titledPaneUserArmar.isDisable = true
            titledPaneUserArmar.isExpanded = false
            titledPaneUserDesarmar.isDisable = true
            titledPaneUserDesarmar.isExpanded = false
            titledPaneUserPgm.isDisable = true
            titledPaneUserPgm.isExpanded = false
            titledPaneUserPanico.isDisable = true
            titledPaneUserPanico.isExpanded = false
        }

        // The controls are refilled from editedReg here, so any change must already be in
        // editedReg before this runs, or the widgets revert to the stored values.
        updateVisualComponents()
        validateAllFields()
    }

    // region | VALIDATION | USER |

    private fun isPartValid(part: UserPart): Boolean = part.p1 || part.p2 || part.p3 || part.p4 || part.p5 || part.p6

    /**
     * Returns false and draws a red border only when the section is enabled and none of the six
     * partitions is checked. An unchecked section always passes and gets the grey border.
     */
    private fun checkPart(
        enabled: CheckBox, p1: CheckBox, p2: CheckBox, p3: CheckBox, p4: CheckBox, p5: CheckBox, p6: CheckBox, gridPane: GridPane
    ): Boolean {
        var valid = false
        // The partitions are read from the checkboxes, not from editedReg, so the check reflects
        // what is currently on screen.
        val part = UserPart(p1.isSelected, p2.isSelected, p3.isSelected, p4.isSelected, p5.isSelected, p6.isSelected)

        if (!isPartValid(part) && enabled.isSelected) {
            gridPane.style = "-fx-border-radius: 5; -fx-border-color: red"
        } else {
            valid = true
            gridPane.style = "-fx-border-radius: 5; -fx-border-color: lightGray"
        }

        return valid
    }

}
