package controller

import application.Main
import javafx.fxml.FXML
import javafx.scene.control.CheckBox
import javafx.scene.control.TextField
import javafx.scene.layout.GridPane
import util.Func

class CtrlUserEdit {

    // Indexes of the armar, desarmar and pgm entries in UserReg.perm
    private var USER_PERM_ARMAR = 0
    private val USER_PERM_DESARMAR = 1
    private val USER_PERM_PGM = 2

    @FXML lateinit var textFieldUserPsw: TextField

    private var flagNew = false
    private var flagWrite = false
    private var editedReg: UserReg = UserReg()
    private var originalReg: UserReg = UserReg()

    /**
     * True when at least one day of the week is selected.
     */
    private fun isDowValid(dow: UserDow): Boolean {
        return (dow.dom) || (dow.seg) || (dow.ter) ||
               (dow.qua) || (dow.qui) || (dow.sex) || (dow.sab)
    }

    // Marks the grid red when the permission is enabled but no day of the week is selected
    private fun checkDow(enabled: CheckBox, dom: CheckBox, seg: CheckBox, ter: CheckBox, qua: CheckBox,
                         qui: CheckBox, sex: CheckBox, sab: CheckBox, gridPane: GridPane): Boolean {
        var valid = false
        val dow = UserDow(dom.isSelected, seg.isSelected, ter.isSelected, qua.isSelected,
                qui.isSelected, sex.isSelected, sab.isSelected)
        // Unlike checkTime, only the permission box is looked at here, not checkBoxUserEnabled. An
        // empty day set is accepted while the permission is unchecked.
        if (!isDowValid(dow) && enabled.isSelected) {
            gridPane.style = "-fx-border-radius: 5; -fx-border-color: red"
        } else {
            valid = true
            gridPane.style = "-fx-border-radius: 5; -fx-border-color: lightGray"
        }
        return valid
    }

    // Accepts times in the form HH:MM
    private fun isTimeValid(str: String): Boolean {
        var valid = false
        // Requires exactly five characters with ':' in the middle. "07:30" passes, while "7:30"
        // and "24:00" fail.
        if (str.length == 5) {
            val hour = str.substring(0, 2).toIntOrNull()
            val minute = str.substring(3, 5).toIntOrNull()
            if (str[2] == ':' && hour != null && minute != null && hour <= 23 && minute <= 59) {
                valid = true
            }
        }
        return valid
    }

    private fun checkTime(checkBox1: CheckBox, checkBox2: CheckBox, textField: TextField): Boolean {
        val tim = textField.text

        // A time is only enforced when the user, the permission and its date/time option are all
        // checked. Otherwise any text passes, and it is still copied into reg.perm below.
        val flagOk = if (isTimeValid(tim) || !checkBoxUserEnabled.isSelected ||
                         !checkBox1.isSelected || !checkBox2.isSelected) {
            textField.style = "-fx-text-fill: black"
            true
        } else {
            textField.style = "-fx-text-fill: red"
            false
        }

        return flagOk
    }

    /**
     * Rebuilds a fresh UserReg from the form on every call. Every check* runs up front so each
     * field's highlight is refreshed even when an earlier field already failed.
     */
    private fun validateAllFields() {
        val reg = UserReg()
        reg.flagSuccess = true

        val validIniTimeArmar = checkTime(checkBoxUserArmar, checkBoxUserArmarDataHora, textFieldUserArmarHourIni)
        val validFinTimeArmar = checkTime(checkBoxUserArmar, checkBoxUserArmarDataHora, textFieldUserArmarHourFin)
        val validIniTimeDesarmar = checkTime(checkBoxUserDesarmar, checkBoxUserDesarmarDataHora, textFieldUserDesarmarHourIni)
        val validFinTimeDesarmar = checkTime(checkBoxUserDesarmar, checkBoxUserDesarmarDataHora, textFieldUserDesarmarHourFin)
        val validIniTimePgm = checkTime(checkBoxUserPgm, checkBoxUserPgmDataHora, textFieldUserPgmHourIni)
        val validFinTimePgm = checkTime(checkBoxUserPgm, checkBoxUserPgmDataHora, textFieldUserPgmHourFin)
        val validPartArmar = checkPart(checkBoxUserArmar,
                checkBoxUserArmarP1, checkBoxUserArmarP2, checkBoxUserArmarP3,
                checkBoxUserArmarP4, checkBoxUserArmarP5, checkBoxUserArmarP6, gridPaneUserArmarPart)
        val validPartDesarmar = checkPart(checkBoxUserDesarmar,
                checkBoxUserDesarmarP1, checkBoxUserDesarmarP2, checkBoxUserDesarmarP3,
                checkBoxUserDesarmarP4, checkBoxUserDesarmarP5, checkBoxUserDesarmarP6, gridPaneUserDesarmarPart)
        val validPartPgm = checkPart(checkBoxUserPgm,
                checkBoxUserPgmP1, checkBoxUserPgmP2, checkBoxUserPgmP3,
                checkBoxUserPgmP4, checkBoxUserPgmP5, checkBoxUserPgmP6, gridPaneUserPgmPart)
        val validPartPanico = checkPart(checkBoxUserPanico,
                checkBoxUserPanicoP1, checkBoxUserPanicoP2, checkBoxUserPanicoP3,
                checkBoxUserPanicoP4, checkBoxUserPanicoP5, checkBoxUserPanicoP6, gridPaneUserPanicoPart)
        val validDowArmar = checkDow(checkBoxUserArmar,
                checkBoxUserArmarDom, checkBoxUserArmarSeg, checkBoxUserArmarTer,
                checkBoxUserArmarQua, checkBoxUserArmarQui, checkBoxUserArmarSex,
                checkBoxUserArmarSab, gridPaneUserArmarDow)
        val validDowDesarmar = checkDow(checkBoxUserDesarmar,
                checkBoxUserDesarmarDom, checkBoxUserDesarmarSeg, checkBoxUserDesarmarTer,
                checkBoxUserDesarmarQua, checkBoxUserDesarmarQui, checkBoxUserDesarmarSex,
                checkBoxUserDesarmarSab, gridPaneUserDesarmarDow)
        val validDowPgm = checkDow(checkBoxUserPgm,
                checkBoxUserPgmDom, checkBoxUserPgmSeg, checkBoxUserPgmTer,
                checkBoxUserPgmQua, checkBoxUserPgmQui, checkBoxUserPgmSex,
                checkBoxUserPgmSab, gridPaneUserPgmDow)

        // Name must be 1 to 20 characters.
        if ((textFieldUserName.text.isEmpty()) || (textFieldUserName.text.length > 20)) {
            textFieldUserName.style = "-fx-text-fill: red"
            reg.flagSuccess = false
        } else {
            textFieldUserName.style = "-fx-text-fill: black"
            reg.name = textFieldUserName.text
        }

        // The first two digits are the user index, the rest is the password
        if ((textFieldUserPsw.length < 4) || (textFieldUserPsw.length > 10)) {
            textFieldUserPsw.style = "-fx-text-fill: red"
            reg.flagSuccess = false
        } else {
            // -1 is the fallback given to convertToInt, so a prefix that does not parse is
            // rejected by the range check below.
            val idx = Func.convertToInt(textFieldUserPsw.text.substring(0, 2), -1)
            val psw = Func.convertToInt(textFieldUserPsw.text.substring(2), -1)
            // Index must be 1 to 99. For "0512345", idx is 5 and the password is "12345".
            if ((idx < 1) || (idx > 99) || (psw == -1)) {
                textFieldUserPsw.style = "-fx-text-fill: red"
                reg.flagSuccess = false
            } else {
                textFieldUserPsw.style = "-fx-text-fill: black"
                // The password is stored as typed after the prefix, so leading zeros such as in
                // "0500123" are kept.
                reg.psw = textFieldUserPsw.text.substring(2)
            }
        }

        // Name and password are checked first, then times, partitions and days. Any failure clears
        // flagSuccess and leaves the form values uncopied.
        if (reg.flagSuccess) {
            if (validIniTimeArmar && validFinTimeArmar && validIniTimeDesarmar &&
                validFinTimeDesarmar && validIniTimePgm && validFinTimePgm) {
                if (validPartArmar && validPartDesarmar && validPartPgm &&
                    validPartPanico) {
                    if (validDowArmar && validDowDesarmar && validDowPgm) {
                        // .......................................................
                        //
                        // VALID FIELDS
                        //
                        // .......................................................
                        reg.flags.enabled = checkBoxUserEnabled.isSelected
                        // A disabled user keeps the permission flags held in editedReg, so
                        // unchecking Enabled does not wipe them.
                        if (reg.flags.enabled) {
                            reg.flags.armar = checkBoxUserArmar.isSelected
                            reg.flags.armarDataHora = checkBoxUserArmarDataHora.isSelected
                            reg.flags.desarmar = checkBoxUserDesarmar.isSelected
                            reg.flags.desarmarDataHora = checkBoxUserDesarmarDataHora.isSelected
                            reg.flags.pgm = checkBoxUserPgm.isSelected
                            reg.flags.pgmDataHora = checkBoxUserPgmDataHora.isSelected
                            reg.flags.panico = checkBoxUserPanico.isSelected
                        } else {
                            reg.flags.armar = editedReg.flags.armar
                            reg.flags.armarDataHora = editedReg.flags.armarDataHora
                            reg.flags.desarmar = editedReg.flags.desarmar
                            reg.flags.desarmarDataHora = editedReg.flags.desarmarDataHora
                            reg.flags.pgm = editedReg.flags.pgm
                            reg.flags.pgmDataHora = editedReg.flags.pgmDataHora
                            reg.flags.panico = editedReg.flags.panico
                        }
                        // Partitions, days and times are copied whether or not the user is
                        // enabled.
                        reg.perm[USER_PERM_ARMAR].part.p1 = checkBoxUserArmarP1.isSelected
                        reg.perm[USER_PERM_ARMAR].part.p2 = checkBoxUserArmarP2.isSelected
                        reg.perm[USER_PERM_ARMAR].part.p3 = checkBoxUserArmarP3.isSelected
                        reg.perm[USER_PERM_ARMAR].part.p4 = checkBoxUserArmarP4.isSelected
                        reg.perm[USER_PERM_ARMAR].part.p5 = checkBoxUserArmarP5.isSelected
                        reg.perm[USER_PERM_ARMAR].part.p6 = checkBoxUserArmarP6.isSelected
                        reg.perm[USER_PERM_ARMAR].dow.dom = checkBoxUserArmarDom.isSelected
                        reg.perm[USER_PERM_ARMAR].dow.seg = checkBoxUserArmarSeg.isSelected
                        reg.perm[USER_PERM_ARMAR].dow.ter = checkBoxUserArmarTer.isSelected
                        reg.perm[USER_PERM_ARMAR].dow.qua = checkBoxUserArmarQua.isSelected
                        reg.perm[USER_PERM_ARMAR].dow.qui = checkBoxUserArmarQui.isSelected
                        reg.perm[USER_PERM_ARMAR].dow.sex = checkBoxUserArmarSex.isSelected
                        reg.perm[USER_PERM_ARMAR].dow.sab = checkBoxUserArmarSab.isSelected
                        reg.perm[USER_PERM_ARMAR].hourIni = textFieldUserArmarHourIni.text
                        reg.perm[USER_PERM_ARMAR].hourFin = textFieldUserArmarHourFin.text
                        reg.perm[USER_PERM_DESARMAR].part.p1 = checkBoxUserDesarmarP1.isSelected
                        reg.perm[USER_PERM_DESARMAR].part.p2 = checkBoxUserDesarmarP2.isSelected
                        reg.perm[USER_PERM_DESARMAR].part.p3 = checkBoxUserDesarmarP3.isSelected
                        reg.perm[USER_PERM_DESARMAR].part.p4 = checkBoxUserDesarmarP4.isSelected
                        reg.perm[USER_PERM_DESARMAR].part.p5 = checkBoxUserDesarmarP5.isSelected
                        reg.perm[USER_PERM_DESARMAR].part.p6 = checkBoxUserDesarmarP6.isSelected
                        reg.perm[USER_PERM_DESARMAR].dow.dom = checkBoxUserDesarmarDom.isSelected
                        reg.perm[USER_PERM_DESARMAR].dow.seg = checkBoxUserDesarmarSeg.isSelected
                        reg.perm[USER_PERM_DESARMAR].dow.ter = checkBoxUserDesarmarTer.isSelected
                        reg.perm[USER_PERM_DESARMAR].dow.qua = checkBoxUserDesarmarQua.isSelected
                        reg.perm[USER_PERM_DESARMAR].dow.qui = checkBoxUserDesarmarQui.isSelected
                        reg.perm[USER_PERM_DESARMAR].dow.sex = checkBoxUserDesarmarSex.isSelected
                        reg.perm[USER_PERM_DESARMAR].dow.sab = checkBoxUserDesarmarSab.isSelected
                        reg.perm[USER_PERM_DESARMAR].hourIni = textFieldUserDesarmarHourIni.text
                        reg.perm[USER_PERM_DESARMAR].hourFin = textFieldUserDesarmarHourFin.text
                        reg.perm[USER_PERM_PGM].part.p1 = checkBoxUserPgmP1.isSelected
                        reg.perm[USER_PERM_PGM].part.p2 = checkBoxUserPgmP2.isSelected
                        reg.perm[USER_PERM_PGM].part.p3 = checkBoxUserPgmP3.isSelected
                        reg.perm[USER_PERM_PGM].part.p4 = checkBoxUserPgmP4.isSelected
                        reg.perm[USER_PERM_PGM].part.p5 = checkBoxUserPgmP5.isSelected
                        reg.perm[USER_PERM_PGM].part.p6 = checkBoxUserPgmP6.isSelected
                        reg.perm[USER_PERM_PGM].dow.dom = checkBoxUserPgmDom.isSelected
                        reg.perm[USER_PERM_PGM].dow.seg = checkBoxUserPgmSeg.isSelected
                        reg.perm[USER_PERM_PGM].dow.ter = checkBoxUserPgmTer.isSelected
                        reg.perm[USER_PERM_PGM].dow.qua = checkBoxUserPgmQua.isSelected
                        reg.perm[USER_PERM_PGM].dow.qui = checkBoxUserPgmQui.isSelected
                        reg.perm[USER_PERM_PGM].dow.sex = checkBoxUserPgmSex.isSelected
                        reg.perm[USER_PERM_PGM].dow.sab = checkBoxUserPgmSab.isSelected
                        reg.perm[USER_PERM_PGM].hourIni = textFieldUserPgmHourIni.text
                        reg.perm[USER_PERM_PGM].hourFin = textFieldUserPgmHourFin.text
                        reg.panicoPart.p1 = checkBoxUserPanicoP1.isSelected
                        reg.panicoPart.p2 = checkBoxUserPanicoP2.isSelected
                        reg.panicoPart.p3 = checkBoxUserPanicoP3.isSelected
                        reg.panicoPart.p4 = checkBoxUserPanicoP4.isSelected
                        reg.panicoPart.p5 = checkBoxUserPanicoP5.isSelected
                        reg.panicoPart.p6 = checkBoxUserPanicoP6.isSelected

                    } else {
                        reg.flagSuccess = false
                    }
                } else {
                    reg.flagSuccess = false
                }
            } else {
                reg.flagSuccess = false
            }
        }

        // stat is only set on success. A failed validation leaves it at the UserReg default.
        if (reg.flagSuccess) {
            reg.stat = UserRegStatus.USER_REG_STATUS_OK
        }

        // Write stays disabled while any field is invalid or editedReg still equals originalReg.
        buttonWrite.isDisable = !reg.flagSuccess || (editedReg == originalReg)
    }

    fun actionButtonCancel() {
        close()
    }

    fun actionButtonWrite() {
        // Pressing Write with nothing changed closes the window like Cancel, leaving flagWrite
        // false.
        if (editedReg != originalReg) {
            flagWrite = true
        }
        close()
    }

    fun actionButtonUserList() {
        Main.stageUserAdd.showAndWait()
        val idx = Main.ctrlUserAdd.getReturnCode()
        if (idx != -1) {
            // The list's return code is zero-based and the prefix is one-based, so 4 becomes "05".
            // This replaces the whole field and leaves only the password to type.
            textFieldUserPsw.text = "%02d".format(idx + 1)
            textFieldUserPsw.requestFocus()
        }
    }

    fun setReg(reg: UserReg, flagNew: Boolean) {
        // originalReg is the baseline that the Write button and actionButtonWrite compare
        // editedReg against.
        originalReg = (reg.regCopy())
        editedReg = (reg.regCopy())
        this.flagNew = flagNew
    }

    /**
     * The Boolean is true only when Write was pressed with editedReg differing from originalReg.
     */
    fun getResult(): Pair<UserReg, Boolean> {
        return Pair(editedReg, flagWrite)
    }
}
