/*
 * Connects an FXML supervision settings panel to a device reached through Comm, translating
 * between its controls and textual PAR commands. initialize() installs listeners that enable or
 * disable dependent inputs. updateModelDependentComponents() enables each group according to the
 * connected model ordinal and firmware version. read() clears the form and sends a query for each
 * supported parameter, while write() validates the time fields and then sends a set command for
 * each parameter, gated by the same flags. The flag formulas are repeated in
 * updateModelDependentComponents(), read() and write(), and must be changed together so that a
 * control is editable only where its parameter is also read and written.
 */
package controller

import application.Comm
import application.Main
import javafx.beans.InvalidationListener
import javafx.event.ActionEvent
import javafx.fxml.FXML
import javafx.scene.control.CheckBox
import javafx.scene.control.Label
import javafx.scene.control.RadioButton
import javafx.scene.control.TextField
import javafx.scene.control.TitledPane
import javafx.scene.layout.GridPane
import util.AppCfg
import util.Func
import java.util.Locale
import java.util.ResourceBundle

/**
 * Keeps no settings of its own beyond the injected controls and the resource bundle; every value
 * read or written lives in the controls themselves.
 */
class CtrlSuperv {

    @FXML
    lateinit var gridPaneSuperv: GridPane

    @FXML
    lateinit var titledPaneSupervConfig: TitledPane

    @FXML
    lateinit var titledPaneAlarmSinalVidaLr: TitledPane

    @FXML
    lateinit var labelAlarmTecladoKeepAlive: Label

    /**
     * Keyboard keep-alive value; write() parses and sends it as an integer only when the installed
     * checkbox is checked.
     */
    @FXML
    lateinit var textFieldAlarmTecladoKeepAlive: TextField

    @FXML
    lateinit var titledPaneAlarmTeclado: TitledPane

    @FXML
    lateinit var checkboxAlarmTecladoInstalado: CheckBox

    /**
     * The six life-signal buttons stand for 1, 2, 4, 8, 12 and 24 hours. write() compares them as
     * 60 to 1440 minutes against the supervision time, then sends them as codes 1 to 6.
     */
    @FXML
    lateinit var radioButtonAlarmSinalVidaLr1: RadioButton

    @FXML
    lateinit var radioButtonAlarmSinalVidaLr2: RadioButton

    @FXML
    lateinit var radioButtonAlarmSinalVidaLr4: RadioButton

    @FXML
    lateinit var radioButtonAlarmSinalVidaLr8: RadioButton

    @FXML
    lateinit var radioButtonAlarmSinalVidaLr12: RadioButton

    @FXML
    lateinit var radioButtonAlarmSinalVidaLr24: RadioButton

    @FXML
    lateinit var titledPaneAlarmSupRf: TitledPane

    @FXML
    lateinit var radioButtonAlarmSupRfComumDes: RadioButton

    @FXML
    lateinit var radioButtonAlarmSupRfComumAtivada: RadioButton

    @FXML
    lateinit var radioButtonAlarmSupRfLrDes: RadioButton

    @FXML
    lateinit var radioButtonAlarmSupRfLrAtivada: RadioButton

    /**
     * Holds the supervision time in whole hours from 1 to 24. write() multiplies it by 64 before
     * sending, and setTextFieldAlarmSupRfLrTempoValue() converts a raw value back into hours.
     */
    @FXML
    lateinit var textFieldAlarmSupRfLrTempo: TextField

    @FXML
    lateinit var lblAlarmTempoAvaria: Label

    /**
     * Raw supervision time entry, used only where the Vx15 flag is false; its text is sent
     * unscaled.
     */
    @FXML
    lateinit var editAlarmTempoAvaria: TextField

    @FXML
    lateinit var checkBoxAlarmAvariaSomenteLr: CheckBox

    @FXML
    lateinit var checkBoxAlarmMonitorarSireneComFio: CheckBox

    @FXML
    lateinit var checkBoxAlarmBuzzerSireneComFio: CheckBox

    @FXML
    lateinit var checkBoxAlarmBuzzerBateriaAusente: CheckBox

    @FXML
    lateinit var checkBoxAlarmBuzzerTempoEntrada: CheckBox

    @FXML
    lateinit var checkBoxAlarmSireneTempoEntrada: CheckBox

    @FXML
    lateinit var checkBoxAlarmBuzzerTamper: CheckBox

    @FXML
    lateinit var checkBoxAlarmBuzzerQuedaEnergia: CheckBox

    @FXML
    lateinit var checkBoxAlarmTamperSensEnabled: CheckBox

    @FXML
    lateinit var checkBoxAlarmTamper24Horas: CheckBox

    @FXML
    lateinit var labelAlarmDebounceAc: Label

    @FXML
    lateinit var titledPaneEventTx: TitledPane

    @FXML
    lateinit var checkBoxEventTxSensorLowBat: CheckBox

    @FXML
    lateinit var checkBoxEventTxSensorMissing: CheckBox

    @FXML
    lateinit var checkBoxEventTxSensorInhibited: CheckBox

    @FXML
    lateinit var checkBoxEventTxVariableSchedule: CheckBox

    /**
     * Send time text, parsed by Func.timeStringToMinutes and sent only while the variable schedule
     * box is unchecked.
     */
    @FXML
    lateinit var textFieldEventTxTime: TextField

    @FXML
    lateinit var textFieldAlarmDebounceAc: TextField

    /**
     * Set in initialize(); write() reads its strings for the error dialogs, so write() must not
     * run before initialize().
     */
    private lateinit var resourceBundle: ResourceBundle

    fun initialize() {
        resourceBundle = ResourceBundle.getBundle("res.strings", Locale(AppCfg.getLanguage(), AppCfg.getCountry()))

        // The keep-alive inputs start disabled to match the unchecked keyboard checkbox; the
        // listener below only reacts to later changes.
        labelAlarmTecladoKeepAlive.isDisable = true
        textFieldAlarmTecladoKeepAlive.isDisable = true

        radioButtonAlarmSinalVidaLr1.isSelected = false
        radioButtonAlarmSinalVidaLr2.isSelected = false
        radioButtonAlarmSinalVidaLr4.isSelected = false
        radioButtonAlarmSinalVidaLr8.isSelected = false
        radioButtonAlarmSinalVidaLr12.isSelected = false
        radioButtonAlarmSinalVidaLr24.isSelected = false

        // The body reads isSelected, which revalidates the property, so this invalidation listener
        // keeps firing on each later toggle.
        checkboxAlarmTecladoInstalado.selectedProperty().addListener(InvalidationListener {
            labelAlarmTecladoKeepAlive.isDisable = !checkboxAlarmTecladoInstalado.isSelected
            textFieldAlarmTecladoKeepAlive.isDisable = !checkboxAlarmTecladoInstalado.isSelected
        })

        // Both RF LR listeners compute from the disabled button, so whichever one changes, the
        // time field ends up disabled exactly when that button is selected; with both unselected,
        // as after clear(), the field is enabled.
        radioButtonAlarmSupRfLrDes.selectedProperty().addListener { _, _, _ ->
            textFieldAlarmSupRfLrTempo.isDisable = radioButtonAlarmSupRfLrDes.isSelected
        }

        radioButtonAlarmSupRfLrAtivada.selectedProperty().addListener { _, _, _ ->
            textFieldAlarmSupRfLrTempo.isDisable = radioButtonAlarmSupRfLrDes.isSelected
        }

        // The 24-hour option follows the tamper sensor box only while that box is enabled. When
        // updateModelDependentComponents() disables the box and forces it checked, this listener
        // does nothing.
        checkBoxAlarmTamperSensEnabled.selectedProperty().addListener { _, _, newValue ->
            if (!checkBoxAlarmTamperSensEnabled.isDisable) {
                checkBoxAlarmTamper24Horas.isDisable = !newValue
            }
        }

        // A variable schedule needs no fixed time, so checking the box disables the time field,
        // and write() then neither validates nor sends it.
        checkBoxEventTxVariableSchedule.selectedProperty().addListener(InvalidationListener {
            textFieldEventTxTime.isDisable = checkBoxEventTxVariableSchedule.isSelected
        })
    }

    /**
     * Example: model ordinal 6 with version 610 gives Vx14 false (610 < 614) and V517V606 true
     * (610 >= 606), so the life-signal pane is disabled while the tamper sensor box is enabled. An
     * ordinal of 7 or more sets every flag.
     */
    fun updateModelDependentComponents() {
        val mod = Comm.getModel().ordinal
        val ver = Comm.getVersion()
        val flagCentralVx14 = (mod == 5 && ver >= 514) || (mod == 6 && ver >= 614) || mod >= 7
        val flagCentralVx15 = (mod == 5 && ver >= 515) || (mod == 6 && ver >= 615) || mod >= 7
        val flagCentralVx53 = (mod == 5 && ver >= 553) || (mod == 6 && ver >= 653) || mod >= 7
        val flagCentralVx59 = (mod == 5 && ver >= 559) || (mod == 6 && ver >= 659) || mod >= 7
        val flagCentralVx62 = (mod == 5 && ver >= 562) || (mod == 6 && ver >= 662) || mod >= 7
        val flagCentralV517V606 = (mod == 5 && ver >= 517) || (mod == 6 && ver >= 606) || mod >= 7
        val flagCentralV519V608 = (mod == 5 && ver >= 519) || (mod == 6 && ver >= 608) || mod >= 7

        // The whole configuration pane is disabled for model ordinals below the Comm.Model entry
        // compared here.
        titledPaneSupervConfig.isDisable = mod < Comm.Model.SMARTALARM32_V5.ordinal
        titledPaneAlarmTeclado.isDisable = !flagCentralVx53
        titledPaneAlarmSinalVidaLr.isDisable = !flagCentralVx14
        // The old free-form time inputs are the inverse of the RF pane: they are enabled only
        // where Vx15 is false, matching the branch write() takes.
        lblAlarmTempoAvaria.isDisable = flagCentralVx15
        editAlarmTempoAvaria.isDisable = flagCentralVx15
        titledPaneAlarmSupRf.isDisable = !flagCentralVx15
        // Only version exactly 514 sends this checkbox in write(); from 515 the RF common radio
        // buttons supply the same parameter.
        checkBoxAlarmAvariaSomenteLr.isDisable = ver != 514
        labelAlarmDebounceAc.isDisable = !flagCentralVx59
        textFieldAlarmDebounceAc.isDisable = !flagCentralVx59
        // These checks use the raw version with no model test, as do the matching branches in
        // read() and write().
        checkBoxAlarmMonitorarSireneComFio.isDisable = ver < 603
        checkBoxAlarmBuzzerQuedaEnergia.isDisable = ver < 603
        checkBoxAlarmBuzzerTamper.isDisable = ver < 603
        checkBoxAlarmBuzzerSireneComFio.isDisable = ver < 603
        checkBoxAlarmBuzzerBateriaAusente.isDisable = ver < 654
        checkBoxAlarmBuzzerTempoEntrada.isDisable = !flagCentralV519V608
        checkBoxAlarmSireneTempoEntrada.isDisable = !flagCentralV519V608
        checkBoxAlarmTamperSensEnabled.isDisable = !flagCentralV517V606
        // Where the tamper sensor option is unavailable it is shown checked, but write() does not
        // send it because the same flag gates it there. The next line then sets the 24-hour box by
        // version, whatever the listener did.
        if (!flagCentralV517V606) checkBoxAlarmTamperSensEnabled.isSelected = true
        checkBoxAlarmTamper24Horas.isDisable = ver < 514
        titledPaneEventTx.isDisable = !flagCentralVx62
    }

    /**
     * Disabling the grid disables every child through JavaFX's inherited disabled state without
     * touching their own isDisable values, so re-enabling it restores what
     * updateModelDependentComponents() chose.
     */
    fun setDisableProperty(state: Boolean) {
        gridPaneSuperv.isDisable = state
    }

    /**
     * Resets values only, not enabled states. If the keyboard and variable schedule boxes were
     * checked, unchecking them fires their listeners, which disables the keep-alive inputs and
     * enables the send time field.
     */
    fun clear() {
        checkboxAlarmTecladoInstalado.isSelected = false
        textFieldAlarmTecladoKeepAlive.clear()
        radioButtonAlarmSinalVidaLr1.isSelected = false
        radioButtonAlarmSinalVidaLr2.isSelected = false
        radioButtonAlarmSinalVidaLr4.isSelected = false
        radioButtonAlarmSinalVidaLr8.isSelected = false
        radioButtonAlarmSinalVidaLr12.isSelected = false
        radioButtonAlarmSinalVidaLr24.isSelected = false
        editAlarmTempoAvaria.clear()
        radioButtonAlarmSupRfComumDes.isSelected = false
        radioButtonAlarmSupRfComumAtivada.isSelected = false
        radioButtonAlarmSupRfLrDes.isSelected = false
        radioButtonAlarmSupRfLrAtivada.isSelected = false
        textFieldAlarmSupRfLrTempo.clear()
        checkBoxAlarmAvariaSomenteLr.isSelected = false
        checkBoxAlarmMonitorarSireneComFio.isSelected = false
        checkBoxAlarmBuzzerSireneComFio.isSelected = false
        checkBoxAlarmBuzzerBateriaAusente.isSelected = false
        checkBoxAlarmBuzzerTamper.isSelected = false
        checkBoxAlarmBuzzerQuedaEnergia.isSelected = false
        checkBoxAlarmTamperSensEnabled.isSelected = false
        checkBoxAlarmTamper24Horas.isSelected = false
        checkBoxAlarmBuzzerTempoEntrada.isSelected = false
        checkBoxAlarmSireneTempoEntrada.isSelected = false
        textFieldAlarmDebounceAc.clear()
        checkBoxEventTxSensorLowBat.isSelected = false
        checkBoxEventTxSensorMissing.isSelected = false
        checkBoxEventTxSensorInhibited.isSelected = false
        checkBoxEventTxVariableSchedule.isSelected = false
        textFieldEventTxTime.clear()
    }

    /**
     * Sends a query with no value for each parameter the device handles; read() itself sets no
     * control from a reply. Vx15 is not computed here because the supervision time query goes out
     * for every version.
     */
    fun read() {
        val mod = Comm.getModel().ordinal
        val ver = Comm.getVersion()
        val flagCentralVx14 = (mod == 5 && ver >= 514) || (mod == 6 && ver >= 614) || mod >= 7
        val flagCentralV517V606 = (mod == 5 && ver >= 517) || (mod == 6 && ver >= 606) || mod >= 7
        val flagCentralV519V608 = (mod == 5 && ver >= 519) || (mod == 6 && ver >= 608) || mod >= 7
        val flagCentralVx53 = (mod == 5 && ver >= 553) || (mod == 6 && ver >= 653) || mod >= 7
        val flagCentralVx59 = (mod == 5 && ver >= 559) || (mod == 6 && ver >= 659) || mod >= 7
        val flagCentralVx62 = (mod == 5 && ver >= 562) || (mod == 6 && ver >= 662) || mod >= 7

        // Clearing first leaves any control whose parameter is not queried for this version empty,
        // instead of keeping the previous device's values.
        clear()

        if (flagCentralV517V606) {
            Comm.cmd(Comm.Action.TX, "PAR 911C0000", Comm.timeout()) // sensor de abertura da tampa
        }
        if (ver >= 514) {
            Comm.cmd(Comm.Action.TX, "PAR 91180000", Comm.timeout()) // tampa 24h
        }
        if (ver >= 603) {
            Comm.cmd(Comm.Action.TX, "PAR 91130000", Comm.timeout()) // monitorar sirene com fio
        }
        if (flagCentralVx59) {
            Comm.cmd(Comm.Action.TX, "PAR A11A0000", Comm.timeout()) // debounce AC
        }
        if (flagCentralVx53) {
            Comm.cmd(Comm.Action.TX, "PAR 91200000", Comm.timeout()) // teclado instalado
            Comm.cmd(Comm.Action.TX, "PAR A1150000", Comm.timeout()) // tempo keep alive teclado
        }
        if (ver >= 514) {
            Comm.cmd(Comm.Action.TX, "PAR 91170000", Comm.timeout()) // alarme avaria
        }
        // Sent without any version or model check.
        Comm.cmd(Comm.Action.TX, "PAR 78", Comm.timeout()) // tempo avaria
        if (flagCentralVx14) {
            Comm.cmd(Comm.Action.TX, "PAR A1100000", Comm.timeout()) // sinal de vida LR
        }
        if (flagCentralVx62) {
            Comm.cmd(Comm.Action.TX, "PAR 912A0000", Comm.timeout()) // evento de sensores com bateria baixa
            Comm.cmd(Comm.Action.TX, "PAR 912B0000", Comm.timeout()) // evento de sensores perdidos
            Comm.cmd(Comm.Action.TX, "PAR 912C0000", Comm.timeout()) // evento de sensores inibidos
            Comm.cmd(Comm.Action.TX, "PAR 912D0000", Comm.timeout()) // horario variavel de envio
            Comm.cmd(Comm.Action.TX, "PAR B11E0000", Comm.timeout()) // horario de envio
        }
        if (flagCentralV519V608) {
            Comm.cmd(Comm.Action.TX, "PAR 911E0000", Comm.timeout()) // sirene tempo de entrada
            Comm.cmd(Comm.Action.TX, "PAR 911D0000", Comm.timeout()) // buzzer tempo de entrada
        }
        if (ver >= 603) {
            Comm.cmd(Comm.Action.TX, "PAR 91160000", Comm.timeout()) // buzzer queda energia
            Comm.cmd(Comm.Action.TX, "PAR 91150000", Comm.timeout()) // buzzer tamper
            Comm.cmd(Comm.Action.TX, "PAR 91140000", Comm.timeout()) // buzzer sirene com fio
        }
        if (ver >= 654) {
            Comm.cmd(Comm.Action.TX, "PAR 91240000", Comm.timeout()) // buzzer bateria ausente
        }
    }

    /**
     * Validates first, then sends a set command for each supported parameter. Nothing is sent when
     * the send time is invalid, when the supervision time is shorter than the life-signal
     * interval, or when a supervision time field fails to parse; a keep-alive parse failure stops
     * partway.
     */
    fun write() {
        val mod = Comm.getModel().ordinal
        val ver = Comm.getVersion()
        val flagCentralVx14 = (mod == 5 && ver >= 514) || (mod == 6 && ver >= 614) || mod >= 7
        val flagCentralVx15 = (mod == 5 && ver >= 515) || (mod == 6 && ver >= 615) || mod >= 7
        val flagCentralVx53 = (mod == 5 && ver >= 553) || (mod == 6 && ver >= 653) || mod >= 7
        val flagCentralVx59 = (mod == 5 && ver >= 559) || (mod == 6 && ver >= 659) || mod >= 7
        val flagCentralVx62 = (mod == 5 && ver >= 562) || (mod == 6 && ver >= 662) || mod >= 7
        val flagCentralV517V606 = (mod == 5 && ver >= 517) || (mod == 6 && ver >= 606) || mod >= 7
        val flagCentralV519V608 = (mod == 5 && ver >= 519) || (mod == 6 && ver >= 608) || mod >= 7
        // Parsed before the checks, so the value that is validated is the one sent; a result of -1
        // is treated as invalid.
        val timeInMinutes = Func.timeStringToMinutes(textFieldEventTxTime.text)
        // Example: with the variable schedule unchecked and a send time that yields -1, the time
        // error is shown and nothing is sent.
        if (flagCentralVx62 && timeInMinutes == -1 && !checkBoxEventTxVariableSchedule.isSelected) {
            Main.ctrlAlertDialog.updateText(resourceBundle.getString("superv.alert_header_time_error"), resourceBundle.getString("superv.alert_content_time_error"), CtrlAlertDialog.Img.ERROR, true, false)
            Main.stageAlertDialog.showAndWait()
        } else {
            try {
                var tempoAvaria = 0
                var validTempoAvaria = true
                // Example: with Vx15 and the RF LR option enabled, a field of 3 becomes 3 * 64 =
                // 192; with that option disabled the value is 0. Without Vx15 the old field is
                // taken unscaled. Empty text throws here, before any command is sent.
                if (flagCentralVx15) {
                    if (radioButtonAlarmSupRfLrDes.isSelected) tempoAvaria = 0 else {
                        tempoAvaria = textFieldAlarmSupRfLrTempo.text.toInt()
                        tempoAvaria *= 64
                    }
                } else {
                    tempoAvaria = editAlarmTempoAvaria.text.toInt()
                }
                // The first mapping turns the selected interval into minutes for the comparison
                // only; with none selected it stays 0 and the range below is empty.
                if (flagCentralVx14) {
                    var sinalVidaLr = 0
                    if (radioButtonAlarmSinalVidaLr1.isSelected) sinalVidaLr = 60
                    if (radioButtonAlarmSinalVidaLr2.isSelected) sinalVidaLr = 120
                    if (radioButtonAlarmSinalVidaLr4.isSelected) sinalVidaLr = 240
                    if (radioButtonAlarmSinalVidaLr8.isSelected) sinalVidaLr = 480
                    if (radioButtonAlarmSinalVidaLr12.isSelected) sinalVidaLr = 720
                    if (radioButtonAlarmSinalVidaLr24.isSelected) sinalVidaLr = 1440
                    // evita gravar um tempo de supervisao RF menor que o tempo configurado para o sinal de vida do LR
                    if (tempoAvaria in 1..(sinalVidaLr - 1)) {
                        // Example: 8 hours gives 480, and a field of 4 gives 256, which lies in
                        // 1..479, so this error is shown and validTempoAvaria blocks every
                        // command. A time of 0 passes, so the disabled state is allowed with any
                        // interval.
                        Main.ctrlAlertDialog.updateText(
                            resourceBundle.getString("superv.alert_header_invalid_lr_superv_time"),
                            resourceBundle.getString("superv.alert_content_invalid_lr_superv_time"),
                            CtrlAlertDialog.Img.ERROR,
                            true,
                            false
                        )
                        Main.stageAlertDialog.showAndWait()
                        validTempoAvaria = false
                    }
                }
                if (validTempoAvaria) {
                    if (flagCentralV517V606) {
                        // Here and for 91130000 and 91170000 the value is inverted: a checked
                        // control sends 0 and an unchecked one sends 1.
                        if (checkBoxAlarmTamperSensEnabled.isSelected) Comm.cmd(Comm.Action.TX, "PAR 911C0000 0", Comm.timeout()) else Comm.cmd(Comm.Action.TX, "PAR 911C0000 1", Comm.timeout())    // habilitar sensor de abertura da tampa
                    }
                    if (ver >= 514) {
                        if (checkBoxAlarmTamper24Horas.isSelected) Comm.cmd(Comm.Action.TX, "PAR 91180000 1", Comm.timeout()) else Comm.cmd(Comm.Action.TX, "PAR 91180000 0", Comm.timeout())
                    }
                    if (ver >= 603) {
                        if (checkBoxAlarmMonitorarSireneComFio.isSelected) Comm.cmd(Comm.Action.TX, "PAR 91130000 0", Comm.timeout()) else Comm.cmd(Comm.Action.TX, "PAR 91130000 1", Comm.timeout())
                    }
                    if (flagCentralVx59) {
                        // Uses Func.convertToInt with 0 as its second argument rather than
                        // toInt(), unlike the other time fields.
                        val debounce = Func.convertToInt(textFieldAlarmDebounceAc.text, 0)
                        Comm.cmd(Comm.Action.TX, "PAR A11A0000 $debounce", Comm.timeout())
                    }
                    if (flagCentralVx53) {
                        // Sends 1 or 0 for the keyboard checkbox; the keep-alive time follows only
                        // when it is checked.
                        Comm.cmd(Comm.Action.TX, "PAR 91200000 " + if (checkboxAlarmTecladoInstalado.isSelected) "1" else "0", Comm.timeout())

                        // tempo keep alive do teclado
                        if (checkboxAlarmTecladoInstalado.isSelected) {
                            // A non-numeric keep-alive value throws here. By then 911C0000,
                            // 91180000, 91130000, A11A0000 and 91200000 have already been sent.
                            // The catch shows the time error, and the rest of the write is skipped.
                            val tempo = textFieldAlarmTecladoKeepAlive.text.toInt()
                            Comm.cmd(Comm.Action.TX, "PAR A1150000 $tempo", Comm.timeout())
                        }
                    }
                    // Version 514 takes this parameter from the only-LR checkbox, later versions
                    // from the RF common disabled button, and versions below 514 send nothing.
                    if (ver == 514) {
                        if (checkBoxAlarmAvariaSomenteLr.isSelected) Comm.cmd(Comm.Action.TX, "PAR 91170000 0", Comm.timeout()) else Comm.cmd(Comm.Action.TX, "PAR 91170000 1", Comm.timeout())
                    } else if (ver >= 515) {
                        if (radioButtonAlarmSupRfComumDes.isSelected) Comm.cmd(Comm.Action.TX, "PAR 91170000 0", Comm.timeout()) else Comm.cmd(Comm.Action.TX, "PAR 91170000 1", Comm.timeout())
                    }

                    // tempo avaria
                    Comm.cmd(Comm.Action.TX, "PAR 78 $tempoAvaria", Comm.timeout())
                    // A second mapping of the same buttons, to codes 2 to 6; 1 hour and no
                    // selection both send 1. If more than one were selected, the last match would
                    // win.
                    if (flagCentralVx14) {
                        var sinalVidaLr = 1
                        if (radioButtonAlarmSinalVidaLr2.isSelected) sinalVidaLr = 2
                        if (radioButtonAlarmSinalVidaLr4.isSelected) sinalVidaLr = 3
                        if (radioButtonAlarmSinalVidaLr8.isSelected) sinalVidaLr = 4
                        if (radioButtonAlarmSinalVidaLr12.isSelected) sinalVidaLr = 5
                        if (radioButtonAlarmSinalVidaLr24.isSelected) sinalVidaLr = 6
                        Comm.cmd(Comm.Action.TX, "PAR A1100000 $sinalVidaLr", Comm.timeout())
                    }
                    if (flagCentralVx62) {
                        Comm.cmd(Comm.Action.TX, "PAR 912A0000 " + if (checkBoxEventTxSensorLowBat.isSelected) 1 else 0, Comm.timeout())
                        Comm.cmd(Comm.Action.TX, "PAR 912B0000 " + if (checkBoxEventTxSensorMissing.isSelected) 1 else 0, Comm.timeout())
                        // Inhibited sensors and the variable schedule are inverted like the tamper
                        // sensor: checked sends 0.
                        Comm.cmd(Comm.Action.TX, "PAR 912C0000 " + if (checkBoxEventTxSensorInhibited.isSelected) 0 else 1, Comm.timeout())
                        Comm.cmd(Comm.Action.TX, "PAR 912D0000 " + if (checkBoxEventTxVariableSchedule.isSelected) 0 else 1, Comm.timeout())
                        // Whenever this runs, timeInMinutes has passed the check at the top, since
                        // both require Vx62 with the box unchecked.
                        if (!checkBoxEventTxVariableSchedule.isSelected) Comm.cmd(Comm.Action.TX, "PAR B11E0000 $timeInMinutes", Comm.timeout())
                    }
                    if (flagCentralV519V608) {
                        if (checkBoxAlarmSireneTempoEntrada.isSelected) Comm.cmd(Comm.Action.TX, "PAR 911E0000 1", Comm.timeout()) else Comm.cmd(Comm.Action.TX, "PAR 911E0000 0", Comm.timeout())
                        if (checkBoxAlarmBuzzerTempoEntrada.isSelected) Comm.cmd(Comm.Action.TX, "PAR 911D0000 1", Comm.timeout()) else Comm.cmd(Comm.Action.TX, "PAR 911D0000 0", Comm.timeout())
                    }
                    if (ver >= 603) {
                        if (checkBoxAlarmBuzzerQuedaEnergia.isSelected) Comm.cmd(Comm.Action.TX, "PAR 91160000 1", Comm.timeout()) else Comm.cmd(Comm.Action.TX, "PAR 91160000 0", Comm.timeout())
                        if (checkBoxAlarmBuzzerTamper.isSelected) Comm.cmd(Comm.Action.TX, "PAR 91150000 1", Comm.timeout()) else Comm.cmd(Comm.Action.TX, "PAR 91150000 0", Comm.timeout())
                        if (checkBoxAlarmBuzzerSireneComFio.isSelected) Comm.cmd(Comm.Action.TX, "PAR 91140000 1", Comm.timeout()) else Comm.cmd(Comm.Action.TX, "PAR 91140000 0", Comm.timeout())
                    }
                    if (ver >= 654) {
                        Comm.cmd(Comm.Action.TX, String.format("PAR 91240000 %d", if (checkBoxAlarmBuzzerBateriaAusente.isSelected) 1 else 0), Comm.timeout())
                    }
                }
            } catch (e: NumberFormatException) {
                // A time field that is not a number ends the write here and is shown to the user.
                println("Aba \"Alarme\" - Erro na conversão para inteiro")
                // The send-time error dialog is reused for any parse failure in the time fields.
                Main.ctrlAlertDialog.updateText(resourceBundle.getString("superv.alert_header_time_error"), resourceBundle.getString("superv.alert_content_time_error"), CtrlAlertDialog.Img.ERROR, true, false)
                Main.stageAlertDialog.showAndWait()
            }
        }
    }

    // ajusta o tempo para avaria para que nao fique menor que o sinal de vida LR selecionado
    @FXML
    fun actionRadioButtonAlarmSinalVidaLr(event: ActionEvent) {
        // Reads the supervision time the same way write() does, raises it to at least 64 units per
        // hour of the chosen interval, and writes it back to the field in use. Example: a field of
        // 2 hours is 128; picking 4 hours raises it to 256, shown as 4.
        var tempoAvaria = 0
        val version = Comm.getVersion()
        val mod = Comm.getModel().ordinal
        val flagCentralVx15 = (mod == 5 && version >= 515) || (mod == 6 && version >= 615) || mod >= 7

        if (version >= 514) {
            try {
                // The supervision time field is chosen by the same Vx15 flag as in write().
                if (flagCentralVx15) {
                    if (radioButtonAlarmSupRfLrDes.isSelected) tempoAvaria = 0 else {
                        // parametro tempo para avaria
                        tempoAvaria = textFieldAlarmSupRfLrTempo.text.toInt()
                        tempoAvaria *= 64
                    }
                } else {
                    tempoAvaria = editAlarmTempoAvaria.text.toInt()  // parametro tempo para avaria
                }
            } catch (e: NumberFormatException) {
                // An unparseable field counts as 0, which the check below leaves alone instead of
                // filling in a value.
                tempoAvaria = 0
            }

            // A zero time means supervision is off, so choosing an interval never turns it on.
            if (tempoAvaria > 0) {
                // event.source is compared by identity with each button, so only the clicked
                // button's minimum applies, and a time already above that minimum is kept.
                if (event.source === radioButtonAlarmSinalVidaLr1 && tempoAvaria < 64) {
                    tempoAvaria = 64 // tempo de sinal de vida = 1h
                }
                if (event.source === radioButtonAlarmSinalVidaLr2 && tempoAvaria < 128) {
                    tempoAvaria = 128
                }
                if (event.source === radioButtonAlarmSinalVidaLr4 && tempoAvaria < 256) {
                    tempoAvaria = 256
                }
                if (event.source === radioButtonAlarmSinalVidaLr8 && tempoAvaria < 512) {
                    tempoAvaria = 512
                }
                if (event.source === radioButtonAlarmSinalVidaLr12 && tempoAvaria < 768) {
                    tempoAvaria = 768
                }
                if (event.source === radioButtonAlarmSinalVidaLr24 && tempoAvaria < 1536) {
                    tempoAvaria = 1536
                }

                // atualiza o campo com o novo tempo para avaria
                if (flagCentralVx15) {
                    setTextFieldAlarmSupRfLrTempoValue(tempoAvaria)
                } else {
                    // Without Vx15 the raised value goes back in raw units, for example 256 for 4
                    // hours, not as an hour count.
                    editAlarmTempoAvaria.text = tempoAvaria.toString()
                }
            }
        }
    }

    // converte valor do parametro tempo avaria (minutos) para intervalos de 1 a 24 horas (textFieldAlarmSupRfLrTempo)
    fun setTextFieldAlarmSupRfLrTempoValue(newValue: Int) {
        // Rounds a raw value up to whole hours of 64 units and selects the enabled button, whose
        // listener enables the field. Example: 200 stops at i = 4 (256 >= 200) and shows 4;
        // exactly 1536 shows 24.
        if (newValue != 0) {
            radioButtonAlarmSupRfLrAtivada.isSelected = true
            var adjustedVal = 0
            for (i in 1..24) {
                adjustedVal = i * 64
                if (newValue <= adjustedVal) {
                    adjustedVal = i
                    break
                }
            }
            // A value above 1536 never breaks out of the loop, which leaves 24 * 64 = 1536; this
            // clamps it to 24 hours.
            if (adjustedVal > 24) adjustedVal = 24
            textFieldAlarmSupRfLrTempo.text = adjustedVal.toString()
        } else {
            // Zero selects the disabled button, whose listener disables the field, and empties the
            // text.
            radioButtonAlarmSupRfLrDes.isSelected = true
            textFieldAlarmSupRfLrTempo.clear()
        }
    }

}
