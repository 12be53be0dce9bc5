/*
 * Drives a JavaFX dialog that reads and writes clock settings through Comm text commands.
 * initialize fills the offset list, sets the defaults and attaches validation listeners.
 * shownEvent centers the stage on its first showing and sends the parameter and clock commands.
 * rtcReceived copies incoming time and date into the fields only while auto-update is checked.
 * actionButtonOk validates through checkAllParameters, which also enables or disables buttonOk,
 * then transmits each setting and closes.
 */
package controller

import application.Comm
import application.Main

import java.util.Locale
import java.util.ResourceBundle

import javafx.fxml.FXML
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.ComboBox
import javafx.scene.control.TextField
import javafx.stage.Screen

import util.AppCfg

class CtrlClockSet {
    @FXML
    lateinit var checkBoxAutoUpdate: CheckBox

    @FXML
    lateinit var checkBoxDst: CheckBox

    @FXML
    lateinit var comboBoxTimeZone: ComboBox<String>

    @FXML
    lateinit var textFieldTime: TextField

    @FXML
    lateinit var textFieldDate: TextField

    @FXML
    lateinit var buttonOk: Button

    /**
     * Stays false until the first shownEvent centers the stage, so later showings keep wherever
     * the window was left.
     */
    private var flagFirstTime: Boolean = false
    private lateinit var resourceBundle: ResourceBundle

    @FXML
    fun initialize() {
        // shownEvent reads its title from this bundle, so initialize must have run before the
        // stage is shown.
        resourceBundle = ResourceBundle.getBundle(
                "res.strings",
                Locale(AppCfg.getLanguage(), AppCfg.getCountry())
        )

        // Fill combo box
        comboBoxTimeZone.items.clear()
        // Holds 25 entries from -12 to +12, with GMT at index 12; actionButtonOk derives the sent
        // value from the selected index, so this order must not change.
        comboBoxTimeZone.items.add("-12")
        comboBoxTimeZone.items.add("-11")
        comboBoxTimeZone.items.add("-10")
        comboBoxTimeZone.items.add("-9")
        comboBoxTimeZone.items.add("-8")
        comboBoxTimeZone.items.add("-7")
        comboBoxTimeZone.items.add("-6")
        comboBoxTimeZone.items.add("-5")
        comboBoxTimeZone.items.add("-4")
        comboBoxTimeZone.items.add("-3")
        comboBoxTimeZone.items.add("-2")
        comboBoxTimeZone.items.add("-1")
        comboBoxTimeZone.items.add("0 (GMT)")
        comboBoxTimeZone.items.add("+1")
        comboBoxTimeZone.items.add("+2")
        comboBoxTimeZone.items.add("+3")
        comboBoxTimeZone.items.add("+4")
        comboBoxTimeZone.items.add("+5")
        comboBoxTimeZone.items.add("+6")
        comboBoxTimeZone.items.add("+7")
        comboBoxTimeZone.items.add("+8")
        comboBoxTimeZone.items.add("+9")
        comboBoxTimeZone.items.add("+10")
        comboBoxTimeZone.items.add("+11")
        comboBoxTimeZone.items.add("+12")

        // Default
        checkBoxAutoUpdate.isSelected = true
        checkBoxDst.isSelected = false
        // Selects index 9.
        comboBoxTimeZone.selectionModel.select("-3")
        textFieldTime.text = ""
        textFieldDate.text = ""
        // Setting isSelected in code does not fire the action handler, so it is called here to
        // apply the enable state that matches the defaults.
        actionCheckBoxAutoUpdate()

        // Listen if fields are modified
        textFieldTime.textProperty().addListener { _, _, _ -> checkAllParameters() }
        textFieldDate.textProperty().addListener { _, _, _ -> checkAllParameters() }
    }

    fun shownEvent() {
        Main.stageClockSet.title = resourceBundle.getString("ajuste_do_relogio_da_central")
        if (!flagFirstTime) {
            val primScreenBounds = Screen.getPrimary().visualBounds
            Main.stageClockSet.x = (primScreenBounds.width - Main.stageClockSet.width) / 2
            Main.stageClockSet.y = (primScreenBounds.height - Main.stageClockSet.height) / 2
            flagFirstTime = true
        }
        // Each parameter is sent with no value, and CMD 7 is sent bare, which are the same forms
        // actionButtonOk leaves without a value.
        Comm.cmd(Comm.Action.TX, "PAR 910B0000", Comm.timeout())
        Comm.cmd(Comm.Action.TX, "PAR 910C0000", Comm.timeout())
        Comm.cmd(Comm.Action.TX, "PAR A10D0000", Comm.timeout())
        Comm.cmd(Comm.Action.TX, "CMD 7", Comm.timeout())
    }

    fun rtcReceived(time: String, date: String) {
        // In manual mode, incoming values are dropped so that they don't overwrite what the user
        // is typing.
        if (checkBoxAutoUpdate.isSelected) {
            textFieldTime.text = time
            textFieldDate.text = date
        }
    }

    @FXML
    fun actionButtonCancel() {
        Main.stageClockSet.close()
    }

    @FXML
    fun actionButtonOk() {
        // If validation fails, nothing is sent and the dialog stays open.
        if (checkAllParameters()) {
            if (checkBoxAutoUpdate.isSelected) {
                // Sends 0 when auto-update is on and 1 when it is off.
                Comm.cmd(Comm.Action.TX, "PAR 910B0000 0", Comm.timeout())
            } else {
                Comm.cmd(Comm.Action.TX, "PAR 910B0000 1", Comm.timeout())
            }
            // Sends 1 only when auto-update and DST are both checked; otherwise it sends 0.
            if (!checkBoxAutoUpdate.isSelected) {
                Comm.cmd(Comm.Action.TX, "PAR 910C0000 0", Comm.timeout())
            } else if (checkBoxDst.isSelected) {
                Comm.cmd(Comm.Action.TX, "PAR 910C0000 1", Comm.timeout())
            } else {
                Comm.cmd(Comm.Action.TX, "PAR 910C0000 0", Comm.timeout())
            }
            if (!checkBoxAutoUpdate.isSelected) {
                // In manual mode the value 128, the same value the GMT entry maps to, is sent
                // whatever the combo shows.
                Comm.cmd(Comm.Action.TX, "PAR A10D0000 128", Comm.timeout())
            } else {
                val timezone: Int
                val idx = comboBoxTimeZone.selectionModel.selectedIndex
                // The value is offset from 128 by the entry's distance from GMT: "-3" (index 9)
                // gives 125, "0 (GMT)" (index 12) gives 128, and "+12" (index 24) gives 140.
                if (idx < 12)
                    timezone = 128 - (12 - idx)
                else
                    timezone = 128 + (idx - 12)
                Comm.cmd(Comm.Action.TX, "PAR A10D0000 " + timezone, Comm.timeout())
            }
            if (!checkBoxAutoUpdate.isSelected) {
                // Sends the validated date and time in quotes, separated by a space, as in CMD 7
                // "YYYY/MM/DD hh:mm:ss".
                Comm.cmd(Comm.Action.TX, "CMD 7 \"" + textFieldDate.text + " " + textFieldTime.text + '\"', Comm.timeout())
            }
            // The bare CMD 7 is sent last in both modes, after any explicit setting.
            Comm.cmd(Comm.Action.TX, "CMD 7", Comm.timeout())
            Main.stageClockSet.close()
        }
    }

    @FXML
    fun actionCheckBoxAutoUpdate() {
        // Auto-update enables DST and time zone and locks the time and date fields; manual mode
        // does the reverse.
        checkBoxDst.isDisable = !checkBoxAutoUpdate.isSelected
        comboBoxTimeZone.isDisable = !checkBoxAutoUpdate.isSelected
        textFieldTime.isDisable = checkBoxAutoUpdate.isSelected
        textFieldDate.isDisable = checkBoxAutoUpdate.isSelected
    }

    @FXML
    fun actionCheckBoxDst() {
    }

    @FXML
    fun actionComboBoxTimeZone() {
    }

    private fun checkAllParameters(): Boolean {
        // These -1 sentinels fail the range test below, so a field that doesn't match its pattern
        // leaves flagValid false.
        var hour = -1
        var min = -1
        var sec = -1
        var day = -1
        var mon = -1
        var year = -1
        var flagValid = false
        if (checkBoxAutoUpdate.isSelected) {
            flagValid = true
        } else {
            try {
                // The time must be exactly hh:mm:ss with digits in fixed positions, so "14:30:05"
                // parses to 14, 30 and 5, while "4:30:05" is rejected by its length.
                if (textFieldTime.length == 8 && textFieldTime.text[2] == ':' && textFieldTime.text[5] == ':' &&
                        Character.isDigit(textFieldTime.text[0]) && Character.isDigit(textFieldTime.text[1]) &&
                        Character.isDigit(textFieldTime.text[3]) && Character.isDigit(textFieldTime.text[4]) &&
                        Character.isDigit(textFieldTime.text[6]) && Character.isDigit(textFieldTime.text[7])) {
                    hour = Integer.parseInt(textFieldTime.text.substring(0, 2))
                    min = Integer.parseInt(textFieldTime.text.substring(3, 5))
                    sec = Integer.parseInt(textFieldTime.text.substring(6, 8))
                }
                // The date must be YYYY/MM/DD. Day is only range-checked 1 to 31 for every month,
                // and year must fall in 2000 to 2099.
                if (textFieldDate.length == 10 && textFieldDate.text[4] == '/' && textFieldDate.text[7] == '/' &&
                        Character.isDigit(textFieldDate.text[0]) && Character.isDigit(textFieldDate.text[1]) &&
                        Character.isDigit(textFieldDate.text[2]) && Character.isDigit(textFieldDate.text[3]) &&
                        Character.isDigit(textFieldDate.text[5]) && Character.isDigit(textFieldDate.text[6]) &&
                        Character.isDigit(textFieldDate.text[8]) && Character.isDigit(textFieldDate.text[9])) {
                    year = Integer.parseInt(textFieldDate.text.substring(0, 4))
                    mon = Integer.parseInt(textFieldDate.text.substring(5, 7))
                    day = Integer.parseInt(textFieldDate.text.substring(8, 10))
                }
                if (hour >= 0 && hour <= 23 && min >= 0 && min <= 59 &&
                        sec >= 0 && sec <= 59 &&
                        day >= 1 && day <= 31 &&
                        mon >= 1 && mon <= 12 &&
                        year >= 2000 && year <= 2099) {
                    flagValid = true
                }
            } catch (ignored: NumberFormatException) { }
        }

        // Runs on every call, including the listener calls, so the button state always reflects
        // the latest check.
        buttonOk.isDisable = !flagValid

        return flagValid
    }
}
