/*
 * Binds an alarm settings form to a device parameter protocol sent through Comm, in which "PAR
 * <id>" with no value asks for a parameter and "PAR <id> <value>" sets it. initialize() prepares
 * the widgets and registers listeners, and updateModelDependentComponents() enables, hides or
 * relabels controls according to the connected model ordinal and firmware version. read() empties
 * the form and sends the queries, while write() checks the password, parses the fields and sends
 * the settings. Three keypad shortcuts each travel as one packed integer: updateTecShortcut()
 * unpacks it into radio buttons and a combo box, and write() packs it back. The same model and
 * version flags are computed in updateModelDependentComponents(), read() and write(), so a
 * control, its query and its setter are gated alike only while those three copies agree.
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
import javafx.scene.control.Label
import javafx.scene.control.RadioButton
import javafx.scene.control.TextField
import javafx.scene.control.TitledPane
import javafx.scene.control.Tooltip
import javafx.scene.layout.GridPane
import util.AppCfg
import util.Func

class CtrlAlarm {
    @FXML lateinit var gridPaneAlarm: GridPane
    @FXML lateinit var editIdName: TextField
    @FXML lateinit var editIdPsw: TextField
    @FXML lateinit var titledPaneAlarm: TitledPane
    @FXML lateinit var cbAlarmArmePortaAberta: CheckBox
    @FXML lateinit var cbAlarmArmeAvaria: CheckBox
    @FXML lateinit var cbAlarmTeclasInferiores: CheckBox
    @FXML lateinit var checkBoxAlarmArmeForcado: CheckBox
    @FXML lateinit var labelAlarmArmeForcado: Label
    @FXML lateinit var textFieldAlarmArmeForcado: TextField
    @FXML lateinit var labelAlarmTempoEntradaSaida: Label
    @FXML lateinit var gridPaneAlarmEntradaSaida: GridPane
    @FXML lateinit var labelAlarmTempoSaida: Label
    @FXML lateinit var textFieldAlarmTempoSaida: TextField
    @FXML lateinit var labelAlarmTempoEntrada: Label
    @FXML lateinit var textFieldAlarmTempoEntrada: TextField
    @FXML lateinit var lblAlarmMaxCiclos: Label
    @FXML lateinit var lblAlarmTempoPortao: Label
    @FXML lateinit var gridPaneTempoResetZs: GridPane
    @FXML lateinit var labelTempoResetZs: Label
    @FXML lateinit var textFieldTempoResetZs: TextField
    @FXML lateinit var radioButtonTempoResetZsMin: RadioButton
    @FXML lateinit var radioButtonTempoResetZsSeg: RadioButton
    @FXML lateinit var lblAlarmPadraoSensorAbertura: Label
    @FXML lateinit var lblAlarmNumRings: Label
    @FXML lateinit var editAlarmNumRings: TextField
    /**
     * This is the single combined time field. It is visible only while flagCentralVx59 is false.
     * gridPaneAlarmEntradaSaida holds the separate entry and exit fields that replace it from Vx59
     * on.
     */
    @FXML lateinit var textFieldAlarmTempoEntradaSaida: TextField
    @FXML lateinit var editAlarmTempoPareamento: TextField
    @FXML lateinit var editAlarmTempoSirene: TextField
    @FXML lateinit var editAlarmMaxCiclos: TextField
    @FXML lateinit var editAlarmTempoPortao: TextField
    @FXML lateinit var rbAlarmModoArmeSilencioso: RadioButton
    @FXML lateinit var rbAlarmModoArmeBuzzer: RadioButton
    @FXML lateinit var rbAlarmModoArmeSirene: RadioButton
    @FXML lateinit var rbAlarmModoArmeAmbos: RadioButton
    @FXML lateinit var titledPaneModoArmeStay: TitledPane
    @FXML lateinit var rbAlarmModoArmeStaySilencioso: RadioButton
    @FXML lateinit var rbAlarmModoArmeStayBuzzer: RadioButton
    @FXML lateinit var rbAlarmModoArmeStaySirene: RadioButton
    @FXML lateinit var rbAlarmModoArmeStayAmbos: RadioButton
    @FXML lateinit var rbAlarmModoPanSir: RadioButton
    @FXML lateinit var rbAlarmModoPanDiscOuSilencioso: RadioButton
    @FXML lateinit var rbAlarmModoPanAmbas: RadioButton
    @FXML lateinit var titledPaneAlarmTempoBotaoPanico: TitledPane
    @FXML lateinit var radioButtonAlarmTempoBotaoPanico1: RadioButton
    @FXML lateinit var radioButtonAlarmTempoBotaoPanico2: RadioButton
    @FXML lateinit var radioButtonAlarmTempoBotaoPanico3: RadioButton
    @FXML lateinit var radioButtonAlarmTempoBotaoPanico4: RadioButton
    @FXML lateinit var rbAlarmPadraoSensorAberto: RadioButton
    @FXML lateinit var rbAlarmPadraoSensorFechado: RadioButton
    @FXML lateinit var titledPaneAlarmPresencaLr: TitledPane
    @FXML lateinit var radioButtonAlarmPresencaLr0: RadioButton
    @FXML lateinit var radioButtonAlarmPresencaLr15: RadioButton
    @FXML lateinit var radioButtonAlarmPresencaLr30: RadioButton
    @FXML lateinit var radioButtonAlarmPresencaLr60: RadioButton
    @FXML lateinit var radioButtonAlarmPresencaLr120: RadioButton
    @FXML lateinit var radioButtonAlarmPresencaLr240: RadioButton
    @FXML lateinit var titledPaneAutoBypass: TitledPane
    @FXML lateinit var checkBoxAutoBypass: CheckBox
    @FXML lateinit var labelAutoBypassInterval: Label
    @FXML lateinit var textFieldAutoBypassInterval: TextField
    @FXML lateinit var labelAutoBypassEvents: Label
    @FXML lateinit var textFieldAutoBypassEvents: TextField
    @FXML lateinit var titledPaneTeclado: TitledPane
    @FXML lateinit var checkBoxTecladoArmeExigeSenha: CheckBox
    @FXML lateinit var checkBoxTecladoPanicoExigeSenha: CheckBox
    @FXML lateinit var checkBoxTecladoPgmExigeSenha: CheckBox
    @FXML lateinit var checkBoxTecladoBeepsTempoSaida: CheckBox
    @FXML lateinit var radioButtonTecladoArmeForcadoNaoPermitido: RadioButton
    @FXML lateinit var radioButtonTecladoArmeForcadoPermitido: RadioButton
    @FXML lateinit var radioButtonTecladoArmeForcadoZonaAnulada: RadioButton
    @FXML lateinit var textFieldTecladoSenhaCoacao: TextField
    @FXML lateinit var radioButtonTecladoInvalidPswDontSend: RadioButton
    @FXML lateinit var radioButtonTecladoInvalidPsw2: RadioButton
    @FXML lateinit var radioButtonTecladoInvalidPsw3: RadioButton
    @FXML lateinit var radioButtonTecladoInvalidPsw4: RadioButton
    @FXML lateinit var radioButtonTecladoInvalidPsw5: RadioButton
    @FXML lateinit var radioButtonTecladoInvalidPsw6: RadioButton
    @FXML lateinit var radioButtonTecladoInvalidPsw7: RadioButton
    @FXML lateinit var radioButtonTecladoInvalidPsw8: RadioButton
    @FXML lateinit var radioButtonTecladoInvalidPsw9: RadioButton
    @FXML lateinit var radioButtonTecladoInvalidPsw10: RadioButton
    @FXML lateinit var buttonTecladoRefresh: Button
    @FXML lateinit var radioButtonPgmNotUsed: RadioButton
    @FXML lateinit var radioButtonPgmOn: RadioButton
    @FXML lateinit var radioButtonPgmOff: RadioButton
    @FXML lateinit var radioButtonPgmPulse: RadioButton
    @FXML lateinit var radioButtonPgmToggle: RadioButton
    /**
     * Each item's text starts with a number followed by a space. updateTecShortcut() matches that
     * leading number against the received index, and write() sends it back as the index part of
     * the shortcut value.
     */
    @FXML lateinit var comboBoxPgm: ComboBox<String>
    @FXML lateinit var radioButtonOnNotUsed: RadioButton
    @FXML lateinit var radioButtonOnOn: RadioButton
    @FXML lateinit var radioButtonOnOff: RadioButton
    @FXML lateinit var radioButtonOnPulse: RadioButton
    @FXML lateinit var radioButtonOnToggle: RadioButton
    @FXML lateinit var comboBoxOn: ComboBox<String>
    @FXML lateinit var radioButtonOffNotUsed: RadioButton
    @FXML lateinit var radioButtonOffOn: RadioButton
    @FXML lateinit var radioButtonOffOff: RadioButton
    @FXML lateinit var radioButtonOffPulse: RadioButton
    @FXML lateinit var radioButtonOffToggle: RadioButton
    @FXML lateinit var comboBoxOff: ComboBox<String>
    /**
     * initialize() fills this from the "res.strings" bundle for the language and country given by
     * AppCfg. Every localized label, tooltip and alert in this class reads from it, so it must be
     * set before any of them runs.
     */
    internal lateinit var resourceBundle: ResourceBundle

    /**
     * FXMLLoader calls this once after injection. It sets the starting enabled and selected
     * states, registers every listener and empties the three shortcut lists. The listeners keep
     * dependent controls in step with their check boxes and radio buttons for the life of the
     * form.
     */
    fun initialize() {
        resourceBundle = ResourceBundle.getBundle("res.strings", Locale(AppCfg.getLanguage(), AppCfg.getCountry()))

        // These stay disabled until the listener on checkBoxAlarmArmeForcado below sees the box
        // become checked.
        labelAlarmArmeForcado.isDisable = true
        textFieldAlarmArmeForcado.isDisable = true
        // With nothing selected in these groups, the else-if chains in write() send no PAR 55, 56,
        // A1140000 or A1160000 value until a read or the user picks a button.
        rbAlarmModoArmeSilencioso.isSelected = false
        rbAlarmModoArmeBuzzer.isSelected = false
        rbAlarmModoArmeSirene.isSelected = false
        rbAlarmModoArmeAmbos.isSelected = false
        rbAlarmModoArmeStaySilencioso.isSelected = false
        rbAlarmModoArmeStayBuzzer.isSelected = false
        rbAlarmModoArmeStaySirene.isSelected = false
        rbAlarmModoArmeStayAmbos.isSelected = false
        rbAlarmModoPanSir.isSelected = false
        rbAlarmModoPanDiscOuSilencioso.isSelected = false
        rbAlarmModoPanAmbas.isSelected = false
        radioButtonAlarmTempoBotaoPanico1.isSelected = false
        radioButtonAlarmTempoBotaoPanico2.isSelected = false
        radioButtonAlarmTempoBotaoPanico3.isSelected = false
        radioButtonAlarmTempoBotaoPanico4.isSelected = false
        rbAlarmPadraoSensorAberto.isSelected  = false
        rbAlarmPadraoSensorFechado.isSelected = false

        // These four controls follow checkBoxAutoBypass through its listener further down.
        labelAutoBypassInterval.isDisable = true
        textFieldAutoBypassInterval.isDisable = true
        labelAutoBypassEvents.isDisable = true
        textFieldAutoBypassEvents.isDisable = true

        // This keeps the two unit buttons mutually exclusive by hand: selecting one deselects the
        // other. Each listener acts only on true, so the deselection it causes fires the other
        // listener with false, which does nothing and ends the chain.
        radioButtonTempoResetZsMin.selectedProperty().addListener { _, _, newValue -> if (newValue) radioButtonTempoResetZsSeg.isSelected = false }
        radioButtonTempoResetZsSeg.selectedProperty().addListener { _, _, newValue -> if (newValue) radioButtonTempoResetZsMin.isSelected = false }
        // The label beside the zone reset time names the unit of the selected button.
        radioButtonTempoResetZsMin.selectedProperty().addListener(CtrlAlarmTempoResetZsMinListener(this))
        radioButtonTempoResetZsSeg.selectedProperty().addListener(CtrlAlarmTempoResetZsSegListener(this))
        // This mirrors the check box onto the forced-arm label and field.
        // updateModelDependentComponents() applies the same rule and also requires firmware 514.
        checkBoxAlarmArmeForcado.selectedProperty().addListener { _, _, newValue ->
            labelAlarmArmeForcado.isDisable = !newValue
            textFieldAlarmArmeForcado.isDisable = !newValue
        }
        // `false == newValue` means the same as !newValue. All four auto-bypass detail controls
        // are enabled together while the box is checked.
        checkBoxAutoBypass.selectedProperty().addListener { _, _, newValue ->
            labelAutoBypassInterval.isDisable = false == newValue
            textFieldAutoBypassInterval.isDisable = false == newValue
            labelAutoBypassEvents.isDisable = false == newValue
            textFieldAutoBypassEvents.isDisable = false == newValue
        }
        buttonTecladoRefresh.tooltip = Tooltip(resourceBundle.getString("alarm.teclado.refresh"))

        // Each of the fifteen shortcut buttons re-evaluates all three combo boxes when it becomes
        // selected. Deselection alone does nothing, so clear() leaves each combo's disabled state
        // as it was.
        radioButtonPgmNotUsed.selectedProperty().addListener { _, _, newValue -> if (newValue) tecShortcutVisualComponents() }
        radioButtonPgmOn.selectedProperty().addListener { _, _, newValue -> if (newValue) tecShortcutVisualComponents() }
        radioButtonPgmOff.selectedProperty().addListener { _, _, newValue -> if (newValue) tecShortcutVisualComponents() }
        radioButtonPgmToggle.selectedProperty().addListener { _, _, newValue -> if (newValue) tecShortcutVisualComponents() }
        radioButtonPgmPulse.selectedProperty().addListener { _, _, newValue -> if (newValue) tecShortcutVisualComponents() }
        radioButtonOnNotUsed.selectedProperty().addListener { _, _, newValue -> if (newValue) tecShortcutVisualComponents() }
        radioButtonOnOn.selectedProperty().addListener { _, _, newValue -> if (newValue) tecShortcutVisualComponents() }
        radioButtonOnOff.selectedProperty().addListener { _, _, newValue -> if (newValue) tecShortcutVisualComponents() }
        radioButtonOnToggle.selectedProperty().addListener { _, _, newValue -> if (newValue) tecShortcutVisualComponents() }
        radioButtonOnPulse.selectedProperty().addListener { _, _, newValue -> if (newValue) tecShortcutVisualComponents() }
        radioButtonOffNotUsed.selectedProperty().addListener { _, _, newValue -> if (newValue) tecShortcutVisualComponents() }
        radioButtonOffOn.selectedProperty().addListener { _, _, newValue -> if (newValue) tecShortcutVisualComponents() }
        radioButtonOffOff.selectedProperty().addListener { _, _, newValue -> if (newValue) tecShortcutVisualComponents() }
        radioButtonOffToggle.selectedProperty().addListener { _, _, newValue -> if (newValue) tecShortcutVisualComponents() }
        radioButtonOffPulse.selectedProperty().addListener { _, _, newValue -> if (newValue) tecShortcutVisualComponents() }
        // The lists start empty. When a received index matches no item, updateTecShortcut() adds a
        // placeholder entry for it.
        comboBoxPgm.items.clear()
        comboBoxOn .items.clear()
        comboBoxOff.items.clear()
    }

    /**
     * Worked example for the flags: ordinal 5 with version 561 makes Vx61 true; ordinal 6 with
     * version 561 makes it false, because ordinal 6 needs 661; ordinal 7 or above makes all six
     * flags true whatever the version. Ordinals below 5 leave all six false.
     */
    fun updateModelDependentComponents() {
        // Models are compared by ordinal, so these checks depend on the declaration order of the
        // Comm.Model constants.
        val mod = Comm.getModel().ordinal
        val ver = Comm.getVersion()
        val flagCentralV519V608 = mod == 5 && ver >= 519 || mod == 6 && ver >= 608 || mod >= 7
        val flagCentralVx53     = mod == 5 && ver >= 553 || mod == 6 && ver >= 653 || mod >= 7
        val flagCentralVx59     = mod == 5 && ver >= 559 || mod == 6 && ver >= 659 || mod >= 7
        val flagCentralVx61     = mod == 5 && ver >= 561 || mod == 6 && ver >= 661 || mod >= 7
        val flagCentralVx62     = mod == 5 && ver >= 562 || mod == 6 && ver >= 662 || mod >= 7
        val flagCentralVx63     = mod == 5 && ver >= 563 || mod == 6 && ver >= 663 || mod >= 7

        // The whole alarm pane is disabled for model ordinals below SMARTALARM32_V5.
        titledPaneAlarm.isDisable = mod < Comm.Model.SMARTALARM32_V5.ordinal
        // From Vx61 on, the ring count is disabled, and read() and write() skip PAR 54.
        lblAlarmNumRings.isDisable = flagCentralVx61
        editAlarmNumRings.isDisable = flagCentralVx61
        // Vx59 swaps the combined arm/trigger time field, sent as PAR 58, for the entry/exit grid,
        // sent as A1180000 and A1190000, and relabels the row to match.
        if (flagCentralVx59) {
            textFieldAlarmTempoEntradaSaida.isVisible = false
            gridPaneAlarmEntradaSaida.isVisible = true
            labelAlarmTempoEntradaSaida.text = resourceBundle.getString("alarme_configpainel_entrada_saida")
        } else {
            textFieldAlarmTempoEntradaSaida.isVisible = true
            gridPaneAlarmEntradaSaida.isVisible = false
            labelAlarmTempoEntradaSaida.text = resourceBundle.getString("alarme_configpainel_armedisparo")
        }
        // From Vx61 on, the entry/exit row stays visible but disabled. This matches read() and
        // write(), which then send neither the two entry/exit parameters nor PAR 58.
        labelAlarmTempoEntradaSaida.isDisable = flagCentralVx61
        gridPaneAlarmEntradaSaida.isDisable = flagCentralVx61
        labelAlarmTempoEntrada.isDisable = flagCentralVx61
        textFieldAlarmTempoEntrada.isDisable = flagCentralVx61
        labelAlarmTempoSaida.isDisable = flagCentralVx61
        textFieldAlarmTempoSaida.isDisable = flagCentralVx61
        // Forced arm needs firmware 514, the same threshold read() and write() use for PAR
        // A1110000. The label and field additionally need the box checked.
        checkBoxAlarmArmeForcado.isDisable = ver < 514
        labelAlarmArmeForcado.isDisable = ver < 514 || false == checkBoxAlarmArmeForcado.isSelected
        textFieldAlarmArmeForcado.isDisable = ver < 514 || false == checkBoxAlarmArmeForcado.isSelected
        // Disabled first and re-enabled only for V5 or later with firmware 510 or later. read() and
        // write() use A10F0000 from firmware 510 on, whatever the model.
        lblAlarmMaxCiclos.isDisable = true
        editAlarmMaxCiclos.isDisable = true
        // The gate time is enabled from the V5 ordinal on, matching the model gate on A10E0000 in
        // read() and write().
        if (mod >= Comm.Model.SMARTALARM32_V5.ordinal) {
            lblAlarmTempoPortao.isDisable = false
            editAlarmTempoPortao.isDisable = false
            if (ver >= 510) {
                lblAlarmMaxCiclos.isDisable = false
                editAlarmMaxCiclos.isDisable = false
            }
        } else {
            lblAlarmTempoPortao.isDisable = true
            editAlarmTempoPortao.isDisable = true
        }

        // Below the V4 ordinal this block changes nothing, so the sensor pattern controls keep
        // whatever state they already had. read() and write() gate PAR 91120000 on firmware 426
        // only.
        if (mod >= Comm.Model.SMARTALARM32_V4.ordinal) {
            if (ver >= 426) {
                lblAlarmPadraoSensorAbertura.isDisable = false
                rbAlarmPadraoSensorAberto.isDisable = false
                rbAlarmPadraoSensorFechado.isDisable = false
            } else {
                lblAlarmPadraoSensorAbertura.isDisable = true
                rbAlarmPadraoSensorAberto.isDisable = true
                rbAlarmPadraoSensorFechado.isDisable = true
            }
        }

        // Vx63 enables the zone reset time controls, matching the B1220000 query and setter.
        labelTempoResetZs.isDisable = !flagCentralVx63
        gridPaneTempoResetZs.isDisable = !flagCentralVx63
        // Vx53 enables the STAY arming mode pane and the panic-delay pane, matching A1140000 and
        // A1160000.
        titledPaneModoArmeStay.isDisable = !flagCentralVx53
        titledPaneAlarmTempoBotaoPanico.isDisable = !flagCentralVx53
        // From Vx61 on, the second panic option is labeled "silencioso" and the third is hidden.
        // write() still sends PAR 56 2 for the second button, and PAR 56 3 only when the hidden
        // one is selected.
        rbAlarmModoPanDiscOuSilencioso.text = if (flagCentralVx61) resourceBundle.getString("silencioso") else resourceBundle.getString("discadoras")
        rbAlarmModoPanAmbas.isVisible = false == flagCentralVx61
        // The presence pane follows the V519/V608 flag, which gates A1130000. The auto-bypass and
        // keypad panes follow Vx62, the flag that gates the large block at the end of read() and
        // write().
        titledPaneAlarmPresencaLr.isDisable = !flagCentralV519V608
        titledPaneAutoBypass.isDisable = !flagCentralVx62
        titledPaneTeclado.isDisable = !flagCentralVx62
    }

    /**
     * Enables or disables the whole form in one step, since disabling the root grid disables every
     * node inside it.
     */
    fun setDisableProperty(state: Boolean) {
        gridPaneAlarm.isDisable = state
    }

    /**
     * Empties every text field and deselects every toggle and combo box. It does not touch enabled
     * states or the combo item lists. read() calls it before sending its queries.
     */
    fun clear() {
        editIdName.clear()
        editIdPsw.clear()
        cbAlarmArmePortaAberta.isSelected = false
        cbAlarmArmeAvaria.isSelected = false
        cbAlarmTeclasInferiores.isSelected = false
        checkBoxAlarmArmeForcado.isSelected = false
        textFieldAlarmArmeForcado.text = ""
        editAlarmNumRings.clear()
        textFieldAlarmTempoEntradaSaida.clear()
        textFieldAlarmTempoEntrada.clear()
        textFieldAlarmTempoSaida.clear()
        editAlarmTempoPareamento.clear()
        editAlarmTempoSirene.clear()
        editAlarmMaxCiclos.clear()
        editAlarmTempoPortao.clear()
        textFieldTempoResetZs.clear()
        radioButtonTempoResetZsMin.isSelected = false
        radioButtonTempoResetZsSeg.isSelected = false
        rbAlarmModoArmeSilencioso.isSelected  = false
        rbAlarmModoArmeBuzzer.isSelected      = false
        rbAlarmModoArmeSirene.isSelected      = false
        rbAlarmModoArmeAmbos.isSelected       = false
        rbAlarmModoArmeStaySilencioso.isSelected  = false
        rbAlarmModoArmeStayBuzzer.isSelected      = false
        rbAlarmModoArmeStaySirene.isSelected      = false
        rbAlarmModoArmeStayAmbos.isSelected       = false
        rbAlarmModoPanSir.isSelected            = false
        rbAlarmModoPanDiscOuSilencioso.isSelected = false
        rbAlarmModoPanAmbas.isSelected          = false
        radioButtonAlarmTempoBotaoPanico1.isSelected = false
        radioButtonAlarmTempoBotaoPanico2.isSelected = false
        radioButtonAlarmTempoBotaoPanico3.isSelected = false
        radioButtonAlarmTempoBotaoPanico4.isSelected = false
        rbAlarmPadraoSensorAberto.isSelected  = false
        rbAlarmPadraoSensorFechado.isSelected = false
        radioButtonAlarmPresencaLr0.isSelected = false
        radioButtonAlarmPresencaLr15.isSelected = false
        radioButtonAlarmPresencaLr30.isSelected = false
        radioButtonAlarmPresencaLr60.isSelected = false
        radioButtonAlarmPresencaLr120.isSelected = false
        radioButtonAlarmPresencaLr240.isSelected = false
        checkBoxAutoBypass.isSelected = false
        textFieldAutoBypassInterval.clear()
        textFieldAutoBypassEvents.clear()
        checkBoxTecladoArmeExigeSenha.isSelected = false
        checkBoxTecladoPanicoExigeSenha.isSelected = false
        checkBoxTecladoPgmExigeSenha.isSelected = false
        checkBoxTecladoBeepsTempoSaida.isSelected = false
        radioButtonTecladoArmeForcadoNaoPermitido.isSelected = false
        radioButtonTecladoArmeForcadoPermitido.isSelected = false
        radioButtonTecladoArmeForcadoZonaAnulada.isSelected = false
        textFieldTecladoSenhaCoacao.clear()
        radioButtonTecladoInvalidPswDontSend.isSelected = false
        radioButtonTecladoInvalidPsw2.isSelected = false
        radioButtonTecladoInvalidPsw3.isSelected = false
        radioButtonTecladoInvalidPsw4.isSelected = false
        radioButtonTecladoInvalidPsw5.isSelected = false
        radioButtonTecladoInvalidPsw6.isSelected = false
        radioButtonTecladoInvalidPsw7.isSelected = false
        radioButtonTecladoInvalidPsw8.isSelected = false
        radioButtonTecladoInvalidPsw9.isSelected = false
        radioButtonTecladoInvalidPsw10.isSelected = false
        radioButtonPgmNotUsed.isSelected = false
        radioButtonPgmNotUsed.isSelected = false
        radioButtonPgmOn.isSelected = false
        radioButtonPgmOff.isSelected = false
        radioButtonPgmToggle.isSelected = false
        radioButtonPgmPulse.isSelected = false
        radioButtonOnNotUsed.isSelected = false
        radioButtonOnOn.isSelected = false
        radioButtonOnOff.isSelected = false
        radioButtonOnToggle.isSelected = false
        radioButtonOnPulse.isSelected = false
        radioButtonOffNotUsed.isSelected = false
        radioButtonOffOn.isSelected = false
        radioButtonOffOff.isSelected = false
        radioButtonOffToggle.isSelected = false
        radioButtonOffPulse.isSelected = false
        // select(-1) clears the selection but keeps the items.
        comboBoxPgm.selectionModel.select(-1)
        comboBoxOn .selectionModel.select(-1)
        comboBoxOff.selectionModel.select(-1)
    }

    /**
     * A combo box is disabled only while its own "not used" button is selected. If no button in
     * its group is selected, the combo stays enabled.
     */
    internal fun tecShortcutVisualComponents() {
        comboBoxPgm.isDisable = radioButtonPgmNotUsed.isSelected
        comboBoxOn.isDisable  = radioButtonOnNotUsed .isSelected
        comboBoxOff.isDisable = radioButtonOffNotUsed.isSelected
    }

    /**
     * Unpacks one shortcut value. The shortcut number selects the group (0 PGM, 1 On, 2 Off, per
     * the inline comments), bits 13 to 15 hold the command and the low 13 bits hold the index.
     * Example: 0x6005 gives cmd (0x6000 shr 13) = 3 and idx 5, so the pulse button is selected
     * along with the item whose text starts with "5 ". A shortcut number outside 0..2 changes
     * nothing.
     */
    fun updateTecShortcut(shortcut: Int, intVal: Int) {
        if (shortcut in 0..2) {
            val cmd = (intVal and 0xE000) shr 13
            val idx =  intVal and 0x1FFF
            // Commands 5 to 7, or an index above 255, fall to the else branch at the end, which
            // resets the group to "not used".
            if (cmd in 0..4 && idx in 0..255) {
                // This instance is only a placeholder. Each branch below replaces it, because the
                // shortcut number is already limited to 0..2.
                var comboBox = ComboBox<String>()
                when (shortcut) {
                    0 -> { when (cmd) { // Command for "PGM" shortcut
                        0 -> radioButtonPgmNotUsed.isSelected = true
                        1 -> radioButtonPgmOn.isSelected      = true
                        2 -> radioButtonPgmOff.isSelected     = true
                        3 -> radioButtonPgmPulse.isSelected   = true
                        4 -> radioButtonPgmToggle.isSelected  = true
                    }
                        comboBox = comboBoxPgm
                    }
                    1 -> { when (cmd) { // Command for "On" shortcut
                        0 -> radioButtonOnNotUsed.isSelected = true
                        1 -> radioButtonOnOn.isSelected = true
                        2 -> radioButtonOnOff.isSelected = true
                        3 -> radioButtonOnPulse.isSelected = true
                        4 -> radioButtonOnToggle.isSelected = true
                    }
                        comboBox = comboBoxOn
                    }
                    2 -> { when (cmd) { // Command for "Off" shortcut
                        0 -> radioButtonOffNotUsed.isSelected = true
                        1 -> radioButtonOffOn.isSelected = true
                        2 -> radioButtonOffOff.isSelected = true
                        3 -> radioButtonOffPulse.isSelected = true
                        4 -> radioButtonOffToggle.isSelected = true
                    }
                        comboBox = comboBoxOff
                    }
                }
                // Command 0 is "not used", so no list item is selected.
                if (0 == cmd) comboBox.selectionModel.select(-1)
                else {
                    // If an item's leading token is not a number, toInt throws a
                    // NumberFormatException. The catch leaves no selection, and the search ends
                    // there even if a later item would have matched.
                    try {
                        var extractedIdx = -1
                        // Each item's text up to its first space is parsed. An item with no space
                        // yields the default "-1", which never equals idx because idx is at least
                        // 0. On a match, the position i is kept rather than the number, because
                        // select(Int) takes a position. Example: items ["3 - a", "5 - b"] with idx
                        // 5 give position 1.
                        for (i in 0 until comboBox.items.size) {
                            val item = comboBox.items[i]
                            extractedIdx = item.substringBefore(' ',"-1").toInt()

                            if (extractedIdx == idx) {
                                extractedIdx = i
                                break
                            }
                            // This resets the value so that a loop ending without a match leaves
                            // -1, even though the last item parsed to a real number.
                            extractedIdx = -1
                        }
                        if (-1 != extractedIdx) comboBox.selectionModel.select(extractedIdx)
                        else {
                            // When no item carries idx, a placeholder whose leading number is idx
                            // is added once and selected. The contains check stops repeated reads
                            // from adding duplicates. Example: idx 12 gives "12 - ___ -
                            // _________", which write() parses back to 12.
                            val str = "$idx - ___ - _________"
                            if (!comboBox.items.contains(str)) comboBox.items.add(str)
                            comboBox.selectionModel.select(str)
                        }
                    } catch (e: NumberFormatException) { comboBox.selectionModel.select(-1) }
                }
            } else {
                // An out-of-range value is shown as "not used" with no list selection.
                when (shortcut) {
                    0 -> { radioButtonPgmNotUsed.isSelected = true; comboBoxPgm.selectionModel.select(-1) }
                    1 -> { radioButtonOnNotUsed .isSelected = true; comboBoxOn .selectionModel.select(-1) }
                    2 -> { radioButtonOffNotUsed.isSelected = true; comboBoxOff.selectionModel.select(-1) }
                }
            }
        }
    }

    // This hook is called when "Refresh" button is clicked.
    fun actionButtonTecladoRefresh() {
        // With the lists emptied, every nonzero shortcut value received afterwards matches no item
        // and is shown through a placeholder entry. The call below then hands over to
        // Main.ctrlMain.actionBtnReadDev().
        comboBoxPgm.items.clear()
        comboBoxOn .items.clear()
        comboBoxOff.items.clear()
        Main.ctrlMain.actionBtnReadDev()
    }

    fun deviceListUpdated() {
        // Sends the same three shortcut queries that read() sends at its end, but without the Vx62
        // check that read() applies.
        Comm.cmd(Comm.Action.TX, "PAR B11F0000", Comm.timeout()) // Atalho PGM
        Comm.cmd(Comm.Action.TX, "PAR B1200000", Comm.timeout()) // Atalho On
        Comm.cmd(Comm.Action.TX, "PAR B1210000", Comm.timeout()) // Atalho Off
    }

    /**
     * Only sends queries; no value is parsed here. clear() runs first, so any field the device
     * does not report stays empty. Each query has the same gate as its setter in write(), and the
     * order of the queries follows the order of the setters.
     */
    fun read() {
        val mod = Comm.getModel().ordinal
        val ver = Comm.getVersion()
        val flagCentralV519V608 = mod == 5 && ver >= 519 || mod == 6 && ver >= 608 || mod >= 7
        val flagCentralVx53     = mod == 5 && ver >= 553 || mod == 6 && ver >= 653 || mod >= 7
        val flagCentralVx59     = mod == 5 && ver >= 559 || mod == 6 && ver >= 659 || mod >= 7
        val flagCentralVx61     = mod == 5 && ver >= 561 || mod == 6 && ver >= 661 || mod >= 7
        val flagCentralVx62     = mod == 5 && ver >= 562 || mod == 6 && ver >= 662 || mod >= 7
        val flagCentralVx63     = mod == 5 && ver >= 563 || mod == 6 && ver >= 663 || mod >= 7
        clear()
        // Model ordinals up to V2 use the short ids 100 and 53 for the ID and the password. Later
        // models use E1020000 and E1010000. write() makes the same split.
        if (mod <= Comm.Model.SMARTALARM32_V2.ordinal) {
            Comm.cmd(Comm.Action.TX, "PAR 100", Comm.timeout())
            Comm.cmd(Comm.Action.TX,  "PAR 53", Comm.timeout())
        } else {
            Comm.cmd(Comm.Action.TX, "PAR E1020000", Comm.timeout())
            Comm.cmd(Comm.Action.TX, "PAR E1010000", Comm.timeout())
        }
        // PAR 54 is not queried from Vx61 on, matching the disabled ring count field.
        if (!flagCentralVx61) Comm.cmd(Comm.Action.TX, "PAR 54", Comm.timeout())
        Comm.cmd(Comm.Action.TX, "PAR 60", Comm.timeout())
        Comm.cmd(Comm.Action.TX, "PAR 65", Comm.timeout())
        // Unlike the form, which also needs the V5 ordinal to enable the cycle limit, this query
        // depends only on firmware 510.
        if (ver >= 510) Comm.cmd(Comm.Action.TX, "PAR A10F0000", Comm.timeout())
        if (mod >= Comm.Model.SMARTALARM32_V5.ordinal) Comm.cmd(Comm.Action.TX, "PAR A10E0000", Comm.timeout())
        if (flagCentralVx63) Comm.cmd(Comm.Action.TX, "PAR B1220000", Comm.timeout()) // Tempo de reinicialização das zonas
        // The sensor pattern query depends only on firmware 426, not on the model.
        if (ver >= 426) Comm.cmd(Comm.Action.TX, "PAR 91120000", Comm.timeout())
        Comm.cmd(Comm.Action.TX, "PAR 73", Comm.timeout())
        Comm.cmd(Comm.Action.TX, "PAR 79", Comm.timeout())
        Comm.cmd(Comm.Action.TX, "PAR 63", Comm.timeout())
        if (ver >= 514) Comm.cmd(Comm.Action.TX, "PAR A1110000", Comm.timeout())
        // Vx59 without Vx61 queries the separate entry and exit times. Below Vx59, the combined
        // PAR 58 is queried instead. At Vx61 and above, neither is queried.
        if (flagCentralVx59) {
            if (!flagCentralVx61) {
                // Tempo de entrada
                Comm.cmd(Comm.Action.TX, "PAR A1180000", Comm.timeout())
                // Tempo de saída
                Comm.cmd(Comm.Action.TX, "PAR A1190000", Comm.timeout())
            }
        }
        else Comm.cmd(Comm.Action.TX, "PAR 58", Comm.timeout())
        Comm.cmd(Comm.Action.TX, "PAR 55", Comm.timeout())
        Comm.cmd(Comm.Action.TX, "PAR 56", Comm.timeout())
        if (flagCentralVx53) Comm.cmd(Comm.Action.TX, "PAR A1140000", Comm.timeout()) // Modo de armação em modo STAY
        if (flagCentralVx53) Comm.cmd(Comm.Action.TX, "PAR A1160000", Comm.timeout()) // Tempo para o sistema armar após o botão de pânico
        if (flagCentralV519V608) Comm.cmd(Comm.Action.TX, "PAR A1130000", Comm.timeout()) // Função presença
        if (flagCentralVx62) {
            // Bypass automático de zonas
            Comm.cmd(Comm.Action.TX, "PAR 912E0000", Comm.timeout())
            // Intervalo para bypassar zonas automaticamente
            Comm.cmd(Comm.Action.TX, "PAR A1280000", Comm.timeout())
            // N° de eventos de alarme necessários para bypassar as zonas automaticamente
            Comm.cmd(Comm.Action.TX, "PAR A1290000", Comm.timeout())
            // Teclado
            // Arme via teclado exige senha
            Comm.cmd(Comm.Action.TX, "PAR 91290000", Comm.timeout())
            // Pânico via teclado exige senha
            Comm.cmd(Comm.Action.TX, "PAR 91280000", Comm.timeout())
            // PGM via teclado exige senha
            Comm.cmd(Comm.Action.TX, "PAR 91270000", Comm.timeout())
            // Emitir beep durante o tempo de saída
            Comm.cmd(Comm.Action.TX, "PAR 91260000", Comm.timeout())
            // Senha de coação
            Comm.cmd(Comm.Action.TX, "PAR E1110000", Comm.timeout())
            // Arme forçado via teclado
            Comm.cmd(Comm.Action.TX, "PAR A1270000", Comm.timeout())
            // N° de tentativas de envio de senha digitada incorretamente
            Comm.cmd(Comm.Action.TX, "PAR A12A0000", Comm.timeout())
            // Atalho PGM
            Comm.cmd(Comm.Action.TX, "PAR B11F0000", Comm.timeout())
            // Atalho On
            Comm.cmd(Comm.Action.TX, "PAR B1200000", Comm.timeout())
            // Atalho Off
            Comm.cmd(Comm.Action.TX, "PAR B1210000", Comm.timeout())
        }
    }

    /**
     * Sends nothing but an alert unless the password is exactly four digit characters. Otherwise
     * it sends the ID and password, parses the numeric fields, and sends each setting that the
     * current model and version support.
     */
    fun write() {
        // `?: ""` turns a null text into an empty string, which then fails the length check.
        // Example: "1234" passes; "123", "12345" and "12a4" all fail.
        val psw = editIdPsw.text ?: ""
        if (4 == psw.length &&
                psw[0].isDigit() &&
                psw[1].isDigit() &&
                psw[2].isDigit() &&
                psw[3].isDigit()) {
            // The flags are recomputed from the model and version at the moment of writing, not
            // taken from the last form update.
            val mod = Comm.getModel().ordinal
            val ver = Comm.getVersion()
            val flagCentralVx53     = mod == 5 && ver >= 553 || mod == 6 && ver >= 653 || mod >= 7
            val flagCentralVx59     = mod == 5 && ver >= 559 || mod == 6 && ver >= 659 || mod >= 7
            val flagCentralVx61     = mod == 5 && ver >= 561 || mod == 6 && ver >= 661 || mod >= 7
            val flagCentralVx62     = mod == 5 && ver >= 562 || mod == 6 && ver >= 662 || mod >= 7
            val flagCentralVx63     = mod == 5 && ver >= 563 || mod == 6 && ver >= 663 || mod >= 7
            val flagCentralV519V608 = mod == 5 && ver >= 519 || mod == 6 && ver >= 608 || mod >= 7
            // The ID is wrapped in double quotes; the password is appended unquoted.
            if (mod <= Comm.Model.SMARTALARM32_V2.ordinal) {
                // ID
                Comm.cmd(Comm.Action.TX, "PAR 100 \"" + editIdName.text + '\"', Comm.timeout())
                // Senha
                Comm.cmd(Comm.Action.TX, "PAR 53 " + editIdPsw.text,  Comm.timeout())
            } else {
                // ID
                Comm.cmd(Comm.Action.TX, "PAR E1020000 \"" + editIdName.text + '\"', Comm.timeout())
                // Senha
                Comm.cmd(Comm.Action.TX, "PAR E1010000 " + editIdPsw.text,  Comm.timeout())
            }
            // ID and password are already sent before this block. A parse failure below stops at
            // that point, so commands before the failing one are sent and the rest are not; the
            // user is shown the error.
            try {
                // numRings stays 0 from Vx61 on, where it is neither parsed nor sent.
                var numRings = 0
                var tempoPareamento: Int
                var tempoSirene: Int
                var maxCiclos: Int
                var tempoArmeDisparo: Int
                var tempoEntrada: Int
                var tempoSaida: Int
                var armeForcado: Int
                var tempoPortao: Int
                var tempoResetZs: Int
                var presencaLr: Int
                var oneOrZero: Char

                // toInt throws a NumberFormatException on empty or non-numeric text such as "" or
                // "12s". All of these fields are parsed before the first setter below, so a bad
                // value here sends no setting after the ID and password.
                if (!flagCentralVx61) numRings = editAlarmNumRings.text.toInt()
                tempoPareamento  = editAlarmTempoPareamento.text.toInt()
                tempoSirene      = editAlarmTempoSirene.text.toInt()
                // Parsed only where A10F0000 is sent, so the field left empty below 510 does not
                // abort the write.
                maxCiclos        = if (ver >= 510) editAlarmMaxCiclos.text.toInt() else 0
                // These three times go through Func.convertToInt with 0 as its second argument
                // rather than through toInt. Which of them is sent depends on flagCentralVx59 and
                // flagCentralVx61 further down.
                tempoArmeDisparo = Func.convertToInt(textFieldAlarmTempoEntradaSaida.text,0)
                tempoEntrada     = Func.convertToInt(textFieldAlarmTempoEntrada.text,0)
                tempoSaida       = Func.convertToInt(textFieldAlarmTempoSaida.text,0)
                armeForcado      = 0
                // The field is used only while the box is checked. When it is unchecked, write()
                // sends the fixed value 1 for A1110000 instead.
                if (checkBoxAlarmArmeForcado.isSelected) armeForcado = Func.convertToInt(textFieldAlarmArmeForcado.text,0)
                tempoPortao = 0
                // The gate time is parsed only for the V5 ordinal and later, so an empty field on
                // older models does not abort the write.
                if (mod >= Comm.Model.SMARTALARM32_V5.ordinal) tempoPortao = editAlarmTempoPortao.text.toInt()
                tempoResetZs = 0
                if (flagCentralVx63) {
                    // The value is sent in seconds. With minutes selected, "2" becomes 120. With
                    // seconds, or with neither button selected, it stays 2.
                    tempoResetZs = textFieldTempoResetZs.text.toInt()
                    if (radioButtonTempoResetZsMin.isSelected) tempoResetZs *= 60
                }
                // The setters start here, in the same order as the queries in read().
                if (!flagCentralVx61) Comm.cmd(Comm.Action.TX, "PAR 54 $numRings",       Comm.timeout())
                Comm.cmd(Comm.Action.TX, "PAR 60 $tempoPareamento",                      Comm.timeout())
                Comm.cmd(Comm.Action.TX, "PAR 65 $tempoSirene",                          Comm.timeout())
                if (ver >= 510) Comm.cmd(Comm.Action.TX, "PAR A10F0000 $maxCiclos",      Comm.timeout())
                if (mod >= Comm.Model.SMARTALARM32_V5.ordinal) Comm.cmd(Comm.Action.TX, "PAR A10E0000 $tempoPortao",      Comm.timeout())
                if (flagCentralVx63) Comm.cmd(Comm.Action.TX, "PAR B1220000 $tempoResetZs",      Comm.timeout())
                if (ver >= 426) {
                    // Sends 1 when "aberto" is selected and 0 otherwise, which includes the case
                    // where neither button is selected.
                    if (rbAlarmPadraoSensorAberto.isSelected) Comm.cmd(Comm.Action.TX, "PAR 91120000 1", Comm.timeout())
                    else                                      Comm.cmd(Comm.Action.TX, "PAR 91120000 0", Comm.timeout())
                }
                if (cbAlarmArmePortaAberta.isSelected) Comm.cmd(Comm.Action.TX, "PAR 73 1",              Comm.timeout())
                else                                   Comm.cmd(Comm.Action.TX, "PAR 73 0",              Comm.timeout())
                if (mod >= Comm.Model.SMARTALARM32_V3.ordinal) {
                    // Valor invertido a partir do modelo V3
                    if (cbAlarmArmeAvaria.isSelected)  Comm.cmd(Comm.Action.TX, "PAR 79 0",              Comm.timeout())
                    else                               Comm.cmd(Comm.Action.TX, "PAR 79 1",              Comm.timeout())
                } else {
                    // Below the V3 ordinal, the check box state is sent as it is: 1 when checked.
                    if (cbAlarmArmeAvaria.isSelected)  Comm.cmd(Comm.Action.TX, "PAR 79 1",              Comm.timeout())
                    else                               Comm.cmd(Comm.Action.TX, "PAR 79 0",              Comm.timeout())
                }
                if (cbAlarmTeclasInferiores.isSelected) Comm.cmd(Comm.Action.TX, "PAR 63 1",             Comm.timeout())
                else                                    Comm.cmd(Comm.Action.TX, "PAR 63 0",             Comm.timeout())
                // From firmware 514 on, a checked box sends the field value and an unchecked box
                // sends 1.
                if (ver >= 514) {
                    if (checkBoxAlarmArmeForcado.isSelected) Comm.cmd(Comm.Action.TX, "PAR A1110000 $armeForcado", Comm.timeout())
                    else Comm.cmd(Comm.Action.TX, "PAR A1110000 1", Comm.timeout())
                }
                if (flagCentralVx59) {
                    if (!flagCentralVx61) {
                        // Tempo de entrada
                        Comm.cmd(Comm.Action.TX, "PAR A1180000 " + tempoEntrada, Comm.timeout())
                        // Tempo de saída
                        Comm.cmd(Comm.Action.TX, "PAR A1190000 " + tempoSaida, Comm.timeout())
                    }
                } else Comm.cmd(Comm.Action.TX, "PAR 58 $tempoArmeDisparo",             Comm.timeout())
                //Modo de armação do alarme
                if (rbAlarmModoArmeSilencioso.isSelected) Comm.cmd(Comm.Action.TX, "PAR 55 1", Comm.timeout())
                else if (rbAlarmModoArmeBuzzer.isSelected) Comm.cmd(Comm.Action.TX, "PAR 55 2", Comm.timeout())
                else if (rbAlarmModoArmeSirene.isSelected) Comm.cmd(Comm.Action.TX, "PAR 55 3", Comm.timeout())
                else if (rbAlarmModoArmeAmbos.isSelected) Comm.cmd(Comm.Action.TX, "PAR 55 4", Comm.timeout())
                // Acionamento em modo de pânico
                if (rbAlarmModoPanSir.isSelected) Comm.cmd(Comm.Action.TX, "PAR 56 1", Comm.timeout())
                else if (rbAlarmModoPanDiscOuSilencioso.isSelected) Comm.cmd(Comm.Action.TX, "PAR 56 2", Comm.timeout())
                else if (rbAlarmModoPanAmbas.isSelected) Comm.cmd(Comm.Action.TX, "PAR 56 3", Comm.timeout())
                // Modo de armação em "STAY"
                if (flagCentralVx53) {
                    // Each else-if chain sends nothing when no button in its group is selected, so
                    // that parameter is left out of the write.
                    if (rbAlarmModoArmeStaySilencioso.isSelected) Comm.cmd(Comm.Action.TX, "PAR A1140000 1", Comm.timeout())
                    else if (rbAlarmModoArmeStayBuzzer.isSelected) Comm.cmd(Comm.Action.TX, "PAR A1140000 2", Comm.timeout())
                    else if (rbAlarmModoArmeStaySirene.isSelected) Comm.cmd(Comm.Action.TX, "PAR A1140000 3", Comm.timeout())
                    else if (rbAlarmModoArmeStayAmbos.isSelected) Comm.cmd(Comm.Action.TX, "PAR A1140000 4", Comm.timeout())
                    // Tempo para arme do sistema após pressionar botao de pânico
                    if (radioButtonAlarmTempoBotaoPanico1.isSelected) Comm.cmd(Comm.Action.TX, "PAR A1160000 1", Comm.timeout())
                    else if (radioButtonAlarmTempoBotaoPanico2.isSelected) Comm.cmd(Comm.Action.TX, "PAR A1160000 2", Comm.timeout())
                    else if (radioButtonAlarmTempoBotaoPanico3.isSelected) Comm.cmd(Comm.Action.TX, "PAR A1160000 3", Comm.timeout())
                    else if (radioButtonAlarmTempoBotaoPanico4.isSelected) Comm.cmd(Comm.Action.TX, "PAR A1160000 4", Comm.timeout())
                }
                // presencaLr is 0 when no button is selected. Later checks override earlier ones;
                // for example, Lr60 alone gives 4.
                if (flagCentralV519V608) {
                    presencaLr = 0
                    if (radioButtonAlarmPresencaLr0.isSelected) presencaLr = 1
                    if (radioButtonAlarmPresencaLr15.isSelected) presencaLr = 2
                    if (radioButtonAlarmPresencaLr30.isSelected) presencaLr = 3
                    if (radioButtonAlarmPresencaLr60.isSelected) presencaLr = 4
                    if (radioButtonAlarmPresencaLr120.isSelected) presencaLr = 5
                    if (radioButtonAlarmPresencaLr240.isSelected) presencaLr = 6
                    Comm.cmd(Comm.Action.TX, "PAR A1130000 $presencaLr", Comm.timeout())
                }
                if (flagCentralVx62) {
                    // Bypass automático de zonas
                    oneOrZero = if (checkBoxAutoBypass.isSelected) '1' else '0'
                    // '1' means the box is checked. The interval and event count follow only when
                    // it is checked.
                    Comm.cmd(Comm.Action.TX, "PAR 912E0000 $oneOrZero", Comm.timeout())
                    // Intervalo para bypassar zonas automaticamente
                    // N° de eventos de alarme necessários para bypassar as zonas automaticamente
                    if (checkBoxAutoBypass.isSelected) {
                        // Both values are sent only when neither comes back as -1. Otherwise only
                        // 912E0000 is sent for auto-bypass.
                        val interval = Func.convertToInt(textFieldAutoBypassInterval.text, -1)
                        val events   = Func.convertToInt(textFieldAutoBypassEvents.text, -1)
                        if (-1 != interval && -1 != events) {
                            Comm.cmd(Comm.Action.TX, "PAR A1280000 $interval", Comm.timeout())
                            Comm.cmd(Comm.Action.TX, "PAR A1290000 $events", Comm.timeout())
                        }
                    }
                    // Teclado
                    // Arme via teclado exige senha
                    oneOrZero = if (checkBoxTecladoArmeExigeSenha.isSelected) '0' else '1'
                    // This setting is inverted: a checked box sends '0'. The panic and PGM
                    // password settings below send '1' when checked, and the exit-beep setting is
                    // inverted like this one.
                    Comm.cmd(Comm.Action.TX, "PAR 91290000 $oneOrZero", Comm.timeout())
                    // Pânico via teclado exige senha
                    oneOrZero = if (checkBoxTecladoPanicoExigeSenha.isSelected) '1' else '0'
                    Comm.cmd(Comm.Action.TX, "PAR 91280000 $oneOrZero", Comm.timeout())
                    // PGM via teclado exige senha
                    oneOrZero = if (checkBoxTecladoPgmExigeSenha.isSelected) '1' else '0'
                    Comm.cmd(Comm.Action.TX, "PAR 91270000 $oneOrZero", Comm.timeout())
                    // Emitir beep durante o tempo de saída
                    oneOrZero = if (checkBoxTecladoBeepsTempoSaida.isSelected) '0' else '1'
                    Comm.cmd(Comm.Action.TX, "PAR 91260000 $oneOrZero", Comm.timeout())
                    // Senha de coação
                    Comm.cmd(Comm.Action.TX, "PAR E1110000 \"${textFieldTecladoSenhaCoacao.text}\"", Comm.timeout())
                    // Arme forçado via teclado
                    val tecladoArmeForcado = if      (radioButtonTecladoArmeForcadoNaoPermitido.isSelected) 1
                                             else if (radioButtonTecladoArmeForcadoPermitido.isSelected)    2
                                             else if (radioButtonTecladoArmeForcadoZonaAnulada.isSelected)  3
                                             else                                                           2
                    // With no button selected, 2 is sent, the same value as "permitido".
                    Comm.cmd(Comm.Action.TX, "PAR A1270000 $tecladoArmeForcado", Comm.timeout())
                    // N° de tentativas de envio de senha digitada incorretamente
                    val tecladoInvalidPsw = if      (radioButtonTecladoInvalidPswDontSend.isSelected) 1
                                            else if (radioButtonTecladoInvalidPsw2.isSelected)        2
                                            else if (radioButtonTecladoInvalidPsw3.isSelected)        3
                                            else if (radioButtonTecladoInvalidPsw4.isSelected)        4
                                            else if (radioButtonTecladoInvalidPsw5.isSelected)        5
                                            else if (radioButtonTecladoInvalidPsw6.isSelected)        6
                                            else if (radioButtonTecladoInvalidPsw7.isSelected)        7
                                            else if (radioButtonTecladoInvalidPsw8.isSelected)        8
                                            else if (radioButtonTecladoInvalidPsw9.isSelected)        9
                                            else if (radioButtonTecladoInvalidPsw10.isSelected)       10
                                            else                                                      5
                    // With no button selected, 5 is sent.
                    Comm.cmd(Comm.Action.TX, "PAR A12A0000 $tecladoInvalidPsw", Comm.timeout())
                    // Atalhos PGM/On/Off
                    for (shortcut in 0..2) {
                        // cmd stays -1 when no button in the group is selected. idx stays -1 when
                        // the combo box has no selection or its number is out of range.
                        var cmd  = -1
                        var idx  = -1
                        when (shortcut) {
                            0 -> {
                                if      (radioButtonPgmNotUsed.isSelected) cmd = 0
                                else if (radioButtonPgmOn.isSelected)      cmd = 1
                                else if (radioButtonPgmOff.isSelected)     cmd = 2
                                else if (radioButtonPgmPulse.isSelected)   cmd = 3
                                else if (radioButtonPgmToggle.isSelected)  cmd = 4
                                // "Not used" forces idx to 0, so the packed value is 0.
                                if (0 == cmd) idx = 0
                                else if (-1 != comboBoxPgm.selectionModel.selectedIndex) {
                                    val selectedItem = comboBoxPgm.selectionModel.selectedItem
                                    // The leading number of the selected item is parsed. If the
                                    // item has no space, the default "0" is parsed, which is then
                                    // rejected as out of range. A non-numeric token throws; the
                                    // catch below runs after any earlier shortcut commands have
                                    // already been sent.
                                    idx = selectedItem.substringBefore(' ',"0").toInt()
                                    // Only 1 to 256 is accepted. For example, 0 and 257 both
                                    // become -1.
                                    if (idx !in 1..256) idx = -1
                                }
                            }
                            1 -> {
                                if      (radioButtonOnNotUsed.isSelected) cmd = 0
                                else if (radioButtonOnOn.isSelected)      cmd = 1
                                else if (radioButtonOnOff.isSelected)     cmd = 2
                                else if (radioButtonOnPulse.isSelected)   cmd = 3
                                else if (radioButtonOnToggle.isSelected)  cmd = 4
                                if (0 == cmd) idx = 0
                                else if (-1 != comboBoxOn.selectionModel.selectedIndex) {
                                    val selectedItem = comboBoxOn.selectionModel.selectedItem
                                    idx = selectedItem.substringBefore(' ',"0").toInt()
                                    if (idx !in 1..256) idx = -1
                                }
                            }
                            2 -> {
                                if      (radioButtonOffNotUsed.isSelected) cmd = 0
                                else if (radioButtonOffOn.isSelected)      cmd = 1
                                else if (radioButtonOffOff.isSelected)     cmd = 2
                                else if (radioButtonOffPulse.isSelected)   cmd = 3
                                else if (radioButtonOffToggle.isSelected)  cmd = 4
                                if (0 == cmd) idx = 0
                                else if (-1 != comboBoxOff.selectionModel.selectedIndex) {
                                    val selectedItem = comboBoxOff.selectionModel.selectedItem
                                    idx = selectedItem.substringBefore(' ',"0").toInt()
                                    if (idx !in 1..256) idx = -1
                                }
                            }
                        }
                        // Packs the command into bits 13 and up, below which sits the index.
                        // Example: cmd 3 and idx 5 give 24576 or 5 = 24581 (0x6005), the layout
                        // updateTecShortcut() unpacks.
                        val parVal = ((cmd shl 13) or idx)
                        // Shortcuts 0, 1 and 2 give 0xB11F0000, 0xB1200000 and 0xB1210000. Long
                        // arithmetic is needed because 0xB11F0000 is above Int.MAX_VALUE.
                        val id = 0xB11F0000L + (65536 * shortcut)
                        // Formats the id as eight uppercase hex digits, for example "B1200000",
                        // the same form used in deviceListUpdated().
                        val parId = String.format("%08X", id)
                        // When both parts are known, the packed value is set. Otherwise the plain
                        // query form that read() sends is used, which asks for the value instead
                        // of setting it.
                        if (-1 != cmd && -1 != idx) Comm.cmd(Comm.Action.TX, "PAR $parId $parVal", Comm.timeout())
                        else          Comm.cmd(Comm.Action.TX, "PAR $parId", Comm.timeout())
                    }
                }
            } catch (e: NumberFormatException) {
                // Logs to standard output, then shows the modal error alert. showAndWait() blocks
                // until the user closes it.
                println("Aba \"Alarme\" - Erro na conversão para inteiro")
                Main.ctrlAlertDialog.updateText(resourceBundle.getString("alert_header_number_error"), resourceBundle.getString("alert_content_number_error"), CtrlAlertDialog.Img.ERROR, true, false)
                Main.stageAlertDialog.showAndWait()
            }
        } else {
            // A password that fails the format check only shows this alert; nothing is sent to the
            // device.
            Main.ctrlAlertDialog.updateText(resourceBundle.getString("alarm.alert_header_psw_error"), resourceBundle.getString("alarm.alert_content_psw_error"), CtrlAlertDialog.Img.ERROR, true, false)
            Main.stageAlertDialog.showAndWait()
        }
    }
}
