/*
 * JavaFX controller for the scheduling tab, which shows a device's schedule registers in a list,
 * loads the selected one into a form, and sends form contents back as text commands through Comm.
 * Reading starts in readAgendamento, which sends "AGENDA 1". Each reply is then passed to
 * handleAgendaReg, which parses it with extractAgendaData, stores or replaces the row, and
 * requests the next register, so the list fills one register at a time. Writes and deletes set
 * flagUserAction, which changes how handleAgendaReg treats the next reply. validateAllFields runs
 * on every form change and both builds the register to write and enables or disables the main
 * write button.
 */
package controller

import application.Comm
import application.Main
import util.AppCfg
import util.DevPart
import util.TabPaneIdx

import java.text.Normalizer
import java.util.Locale
import java.util.ResourceBundle
import java.util.regex.Pattern

import javafx.beans.value.ObservableValue
import javafx.fxml.FXML
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.control.RadioButton
import javafx.scene.control.SplitPane
import javafx.scene.control.TextField
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.GridPane

//-----------------------------------------------------------------------------------------------//

class CtrlAgenda {
    /**
     * Register state as parsed from the "Stat" field: OK, DEL, INV and LIV map to OK, DELETED,
     * INVALID and FREE, and NONE means no Stat field was seen.
     */
    enum class AgendaRegStatus {
        AGENDA_REG_STATUS_NONE, AGENDA_REG_STATUS_OK, AGENDA_REG_STATUS_DELETED, AGENDA_REG_STATUS_INVALID, AGENDA_REG_STATUS_FREE
    }

    /**
     * Ordinals are sent and received as the "Freq" number (ANUAL=1, MENSAL=2, SEMANAL=3,
     * FERIADOS=4), so reordering these constants changes the wire values; MAX only bounds the
     * parse.
     */
    enum class AgendaFreq {
        AGENDA_FREQ_NONE, AGENDA_FREQ_ANUAL, AGENDA_FREQ_MENSAL, AGENDA_FREQ_SEMANAL, AGENDA_FREQ_FERIADOS, AGENDA_FREQ_MAX
    }

    /**
     * Ordinals are the "Acao" number on the wire (ARMAR=1 up to MSG_TESTE_CID=7), so the order
     * must not change; MAX is the exclusive upper bound used when parsing.
     */
    enum class AgendaAcao {
        AGENDA_ACAO_NONE, AGENDA_ACAO_ARMAR, AGENDA_ACAO_DESARMAR, AGENDA_ACAO_LIGAR_PGM, AGENDA_ACAO_DESLIGAR_PGM, AGENDA_ACAO_PULSAR_PGM,
        AGENDA_ACAO_ARMAR_STAY, AGENDA_ACAO_MSG_TESTE_CID, AGENDA_ACAO_MAX
    }

    /**
     * Day-of-week flags in the same order as the seven DDS characters, starting with position 0.
     */
    data class AgendaDow(
        var dom: Boolean = false, var seg: Boolean = false, var ter: Boolean = false, var qua: Boolean = false,
        var qui: Boolean = false, var sex: Boolean = false, var sab: Boolean = false
    )

    /**
     * One schedule register. idx is the 1-based register number, -1 until known; month and day are
     * 1-based; pgmIdx is 1..256 when set; flagSuccess is the result of validating the form or
     * parsing a reply.
     */
    data class AgendaReg(
        var idx: Int = -1, var stat: AgendaRegStatus = AgendaRegStatus.AGENDA_REG_STATUS_NONE,
        var time: String = "", var freq: AgendaFreq = AgendaFreq.AGENDA_FREQ_NONE, var feriado: Boolean = false,
        var month: Int = 0, var day: Int = 0, var dow: AgendaDow = AgendaDow(), var acao: AgendaAcao = AgendaAcao.AGENDA_ACAO_NONE,
        var part: DevPart = DevPart(), var pgmIdx: Int = -1, var desc: String = "", var flagSuccess: Boolean = false
    )

    /**
     * Container for the whole editor, disabled when the connected model and version do not support
     * scheduling.
     */
    @FXML
    lateinit var anchorPaneAgendaSelected: AnchorPane

    @FXML
    lateinit var splitPaneAgenda: SplitPane

    /**
     * Each item is the raw reply text of one register, split again on selection to repopulate the
     * form.
     */
    @FXML
    lateinit var listViewAgenda: ListView<String>

    @FXML
    lateinit var textFieldAgendaDesc: TextField

    @FXML
    lateinit var textFieldAgendaTime: TextField

    @FXML
    lateinit var comboBoxAgendaAnualMes: ComboBox<String>

    @FXML
    lateinit var comboBoxAgendaAnualDia: ComboBox<String>

    @FXML
    lateinit var comboBoxAgendaMensalDia: ComboBox<String>

    @FXML
    lateinit var checkBoxAgendaFeriados: CheckBox

    @FXML
    lateinit var radioButtonAgendaAnual: RadioButton

    @FXML
    lateinit var radioButtonAgendaMensal: RadioButton

    @FXML
    lateinit var radioButtonAgendaSemanal: RadioButton

    @FXML
    lateinit var radioButtonAgendaFeriados: RadioButton

    @FXML
    lateinit var labelAgendaFeriados: Label

    /**
     * Weekday check boxes, enabled only while the weekly frequency is selected.
     */
    @FXML
    lateinit var gridPaneAgendaDiaSemana: GridPane

    @FXML
    lateinit var checkBoxAgendaDom: CheckBox

    @FXML
    lateinit var checkBoxAgendaSeg: CheckBox

    @FXML
    lateinit var checkBoxAgendaTer: CheckBox

    @FXML
    lateinit var checkBoxAgendaQua: CheckBox

    @FXML
    lateinit var checkBoxAgendaQui: CheckBox

    @FXML
    lateinit var checkBoxAgendaSex: CheckBox

    @FXML
    lateinit var checkBoxAgendaSab: CheckBox

    @FXML
    lateinit var radioButtonAgendaArmar: RadioButton

    @FXML
    lateinit var radioButtonAgendaArmarStay: RadioButton

    @FXML
    lateinit var radioButtonAgendaDesarmar: RadioButton

    @FXML
    lateinit var radioButtonAgendaLigarPgm: RadioButton

    @FXML
    lateinit var radioButtonAgendaDesligarPgm: RadioButton

    @FXML
    lateinit var radioButtonAgendaPulsarPgm: RadioButton

    @FXML
    lateinit var radioButtonAgendaMsgTesteCid: RadioButton

    /**
     * Partition check boxes, enabled only for the arm, arm-stay and disarm actions.
     */
    @FXML
    lateinit var gridPaneAgendaParticoes: GridPane

    @FXML
    lateinit var checkBoxAgendaP1: CheckBox

    @FXML
    lateinit var checkBoxAgendaP2: CheckBox

    @FXML
    lateinit var checkBoxAgendaP3: CheckBox

    @FXML
    lateinit var checkBoxAgendaP4: CheckBox

    @FXML
    lateinit var checkBoxAgendaP5: CheckBox

    @FXML
    lateinit var checkBoxAgendaP6: CheckBox

    /**
     * Items are expected to start with the PGM number followed by a space; both validateAllFields
     * and extractAgendaData parse that leading number.
     */
    @FXML
    lateinit var comboBoxAgendaPgm: ComboBox<String>

    @FXML
    lateinit var buttonAgendaRefreshPgm: Button

    @FXML
    lateinit var checkBoxAgendaAutoUpdate: CheckBox

    @FXML
    lateinit var buttonAgendaDelete: Button

    @FXML
    lateinit var buttonAgendaListaFeriados: Button

    /**
     * Set just before a write or delete is sent, and cleared by handleAgendaReg on the next reply
     * so that reply does not continue a full sequential read.
     */
    private var flagUserAction: Boolean = false
    /**
     * Kept parallel to listViewAgenda.items: position i holds the register idx of list row i, so a
     * reply for an already listed register replaces its row instead of adding one.
     */
    private lateinit var arrayListAgenda: ArrayList<Int>
    private lateinit var resourceBundle: ResourceBundle

    //-------------------------------------------------------------------------------------------//

    @FXML
    fun initialize() {
        // Strings come from the res.strings bundle for the configured language and country, so the
        // month names follow that locale.
        resourceBundle = ResourceBundle.getBundle("res.strings", Locale(AppCfg.getLanguage(), AppCfg.getCountry()))
        arrayListAgenda = ArrayList()
        buttonAgendaDelete.isDisable = true
        // Each selection change reloads the form from the selected row and re-evaluates the delete
        // button.
        listViewAgenda.selectionModel.selectedItemProperty().addListener({ _: ObservableValue<out String?>, _: String?, _: String? -> listViewClickEvent() })
        // Every form control below re-runs validateAllFields on change, keeping the write button
        // in step with the form.
        textFieldAgendaDesc.textProperty().addListener({ _: ObservableValue<out String?>, _: String?, _: String? -> validateAllFields() })
        textFieldAgendaTime.textProperty().addListener({ _: ObservableValue<out String?>, _: String?, _: String? -> validateAllFields() })
        // Frequency radios go through radioButtonFreqClicked first, which enables the matching
        // inputs before validating; the listener fires on both selection and deselection.
        radioButtonAgendaAnual.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> radioButtonFreqClicked() })
        radioButtonAgendaMensal.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> radioButtonFreqClicked() })
        radioButtonAgendaSemanal.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> radioButtonFreqClicked() })
        radioButtonAgendaFeriados.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> radioButtonFreqClicked() })
        comboBoxAgendaAnualMes.selectionModel.selectedIndexProperty().addListener({ _: ObservableValue<out Number?>, _: Number?, _: Number? -> validateAllFields() })
        comboBoxAgendaAnualDia.selectionModel.selectedIndexProperty().addListener({ _: ObservableValue<out Number?>, _: Number?, _: Number? -> validateAllFields() })
        comboBoxAgendaMensalDia.selectionModel.selectedIndexProperty().addListener({ _: ObservableValue<out Number?>, _: Number?, _: Number? -> validateAllFields() })
        checkBoxAgendaDom.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> validateAllFields() })
        checkBoxAgendaSeg.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> validateAllFields() })
        checkBoxAgendaTer.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> validateAllFields() })
        checkBoxAgendaQua.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> validateAllFields() })
        checkBoxAgendaQui.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> validateAllFields() })
        checkBoxAgendaSex.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> validateAllFields() })
        checkBoxAgendaSab.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> validateAllFields() })
        // Action radios go through radioButtonAcaoClicked, which enables partitions or the PGM
        // combo before validating.
        radioButtonAgendaArmar.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> radioButtonAcaoClicked() })
        radioButtonAgendaArmarStay.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> radioButtonAcaoClicked() })
        radioButtonAgendaDesarmar.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> radioButtonAcaoClicked() })
        radioButtonAgendaLigarPgm.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> radioButtonAcaoClicked() })
        radioButtonAgendaDesligarPgm.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> radioButtonAcaoClicked() })
        radioButtonAgendaPulsarPgm.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> radioButtonAcaoClicked() })
        radioButtonAgendaMsgTesteCid.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> radioButtonAcaoClicked() })
        checkBoxAgendaP1.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> validateAllFields() })
        checkBoxAgendaP2.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> validateAllFields() })
        checkBoxAgendaP3.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> validateAllFields() })
        checkBoxAgendaP4.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> validateAllFields() })
        checkBoxAgendaP5.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> validateAllFields() })
        checkBoxAgendaP6.selectedProperty().addListener({ _: ObservableValue<out Boolean?>, _: Boolean?, _: Boolean? -> validateAllFields() })
        comboBoxAgendaPgm.selectionModel.selectedIndexProperty().addListener({ _: ObservableValue<out Number?>, _: Number?, _: Number? -> validateAllFields() })
        checkBoxAgendaAutoUpdate.selectedProperty().addListener(CtrlAgendaAutoUpdateListener)
        // Twelve months in calendar order, so combo index 0..11 maps to month 1..12.
        comboBoxAgendaAnualMes.items.clear()
        comboBoxAgendaAnualMes.items.add(resourceBundle.getString("agendamento_janeiro"))
        comboBoxAgendaAnualMes.items.add(resourceBundle.getString("agendamento_fevereiro"))
        comboBoxAgendaAnualMes.items.add(resourceBundle.getString("agendamento_marco"))
        comboBoxAgendaAnualMes.items.add(resourceBundle.getString("agendamento_abril"))
        comboBoxAgendaAnualMes.items.add(resourceBundle.getString("agendamento_maio"))
        comboBoxAgendaAnualMes.items.add(resourceBundle.getString("agendamento_junho"))
        comboBoxAgendaAnualMes.items.add(resourceBundle.getString("agendamento_julho"))
        comboBoxAgendaAnualMes.items.add(resourceBundle.getString("agendamento_agosto"))
        comboBoxAgendaAnualMes.items.add(resourceBundle.getString("agendamento_setembro"))
        comboBoxAgendaAnualMes.items.add(resourceBundle.getString("agendamento_outubro"))
        comboBoxAgendaAnualMes.items.add(resourceBundle.getString("agendamento_novembro"))
        comboBoxAgendaAnualMes.items.add(resourceBundle.getString("agendamento_dezembro"))
        comboBoxAgendaAnualDia.items.clear()
        // Both day combos get 1..31, so index i stands for day i+1.
        for (i in 1..31) {
            comboBoxAgendaAnualDia.items.add(i.toString())
            comboBoxAgendaMensalDia.items.add(i.toString())
        }
        comboBoxAgendaPgm.items.clear()
        // Resetting the controls fires the listeners above, so the write button starts disabled
        // because an empty form fails validation.
        clearAllVisualComponents()
    }

    //-------------------------------------------------------------------------------------------//

    private fun clearAllVisualComponents() {
        // Clears every input; the listeners fire for each change, so validateAllFields runs again
        // and leaves the write button disabled.
        textFieldAgendaDesc.text = ""
        textFieldAgendaTime.text = ""
        radioButtonAgendaAnual.isSelected = false
        radioButtonAgendaMensal.isSelected = false
        radioButtonAgendaSemanal.isSelected = false
        radioButtonAgendaFeriados.isSelected = false
        // select(-1) clears the combo selection, which validation treats as no choice made.
        comboBoxAgendaAnualMes.selectionModel.select(-1)
        comboBoxAgendaAnualDia.selectionModel.select(-1)
        comboBoxAgendaMensalDia.selectionModel.select(-1)
        checkBoxAgendaDom.isSelected = false
        checkBoxAgendaSeg.isSelected = false
        checkBoxAgendaTer.isSelected = false
        checkBoxAgendaQua.isSelected = false
        checkBoxAgendaQui.isSelected = false
        checkBoxAgendaSex.isSelected = false
        checkBoxAgendaSab.isSelected = false
        checkBoxAgendaFeriados.isSelected = false
        radioButtonAgendaArmar.isSelected = false
        radioButtonAgendaArmarStay.isSelected = false
        radioButtonAgendaDesarmar.isSelected = false
        radioButtonAgendaLigarPgm.isSelected = false
        radioButtonAgendaDesligarPgm.isSelected = false
        radioButtonAgendaPulsarPgm.isSelected = false
        radioButtonAgendaMsgTesteCid.isSelected = false
        checkBoxAgendaP1.isSelected = false
        checkBoxAgendaP2.isSelected = false
        checkBoxAgendaP3.isSelected = false
        checkBoxAgendaP4.isSelected = false
        checkBoxAgendaP5.isSelected = false
        checkBoxAgendaP6.isSelected = false
        comboBoxAgendaPgm.selectionModel.select(-1)
    }

    //-------------------------------------------------------------------------------------------//

    private fun listViewClickEvent() {
        println("Selected item = " + listViewAgenda.selectionModel.selectedItem)
        println("Selected index = " + listViewAgenda.selectionModel.selectedIndex)
        // The delete button stays disabled unless the selected row parses with status OK, so
        // deleted, free, invalid or empty selections cannot be deleted.
        buttonAgendaDelete.isDisable = true
        val selectedItem = listViewAgenda.selectionModel.selectedItem
        if (selectedItem != null) {
            // extractAgendaData also fills the form from this row, since the selected index now
            // matches the row's register idx.
            val parameters = Comm.splitMsgParameters(selectedItem)
            val regData = extractAgendaData(parameters)
            buttonAgendaDelete.isDisable = (regData.stat != AgendaRegStatus.AGENDA_REG_STATUS_OK)
        }
    }

    //-------------------------------------------------------------------------------------------//

    private fun radioButtonFreqClicked() {
        // Each input group is enabled only for its own frequency; for example choosing Mensal
        // enables the monthly day combo and disables the annual month and day combos and the
        // weekday grid.
        comboBoxAgendaAnualMes.isDisable = !radioButtonAgendaAnual.isSelected
        comboBoxAgendaAnualDia.isDisable = !radioButtonAgendaAnual.isSelected
        comboBoxAgendaMensalDia.isDisable = !radioButtonAgendaMensal.isSelected
        gridPaneAgendaDiaSemana.isDisable = !radioButtonAgendaSemanal.isSelected
        labelAgendaFeriados.isDisable = !radioButtonAgendaFeriados.isSelected
        // The holiday check box is disabled when the holiday frequency itself is chosen; its value
        // is still read by validateAllFields.
        checkBoxAgendaFeriados.isDisable = radioButtonAgendaFeriados.isSelected
        // Revalidates so the write button reflects the newly required fields.
        validateAllFields()
    }

    //-------------------------------------------------------------------------------------------//

    private fun radioButtonAcaoClicked() {
        // Partitions are needed only by arm, arm-stay and disarm; the grid is disabled when none
        // of those three is selected.
        gridPaneAgendaParticoes.isDisable = !radioButtonAgendaArmar.isSelected && !radioButtonAgendaArmarStay.isSelected &&
                !radioButtonAgendaDesarmar.isSelected
        // The PGM combo is needed only by the switch on, switch off and pulse actions.
        comboBoxAgendaPgm.isDisable = !radioButtonAgendaLigarPgm.isSelected && !radioButtonAgendaDesligarPgm.isSelected &&
                !radioButtonAgendaPulsarPgm.isSelected
        // The refresh button follows the PGM combo, since it exists to reload the PGM list.
        buttonAgendaRefreshPgm.isDisable = comboBoxAgendaPgm.isDisable
        validateAllFields()
    }

    //-------------------------------------------------------------------------------------------//

    fun updateModelDependentComponents(model: Comm.Model, version: Int) {
        // Scheduling is supported for model ordinal 5 from version 516, ordinal 6 from 605, and
        // any ordinal 7 or higher; for example ordinal 5 at version 530 passes.
        val flagCentralComAgendamento = model.ordinal == 5 && version >= 516 ||
                model.ordinal == 6 && version >= 605 || model.ordinal >= 7
        // The test message action needs a later version: ordinal 5 from 561, ordinal 6 from 661,
        // or ordinal 7 and up, so ordinal 5 at version 530 gets scheduling but not this action.
        val flagCentralVer561Ver661 = model.ordinal == 5 && version >= 561 || model.ordinal == 6 && version >= 661 ||
                model.ordinal >= 7
        radioButtonAgendaMsgTesteCid.isDisable = !flagCentralVer561Ver661
        anchorPaneAgendaSelected.isDisable = !flagCentralComAgendamento
    }

    //-------------------------------------------------------------------------------------------//

    fun setDisableProperty(state: Boolean) {
        // Same support rule as updateModelDependentComponents, but evaluated on the model and
        // version currently reported by Comm.
        val flagCentralComAgendamento = Comm.getModel().ordinal == 5 && Comm.getVersion() >= 516 ||
                Comm.getModel().ordinal == 6 && Comm.getVersion() >= 605 || Comm.getModel().ordinal >= 7
        // A caller can enable the editor only when the device supports scheduling; otherwise the
        // editor stays disabled whatever state is passed.
        if (flagCentralComAgendamento)
            anchorPaneAgendaSelected.isDisable = state
        else
            anchorPaneAgendaSelected.isDisable = true
    }

    //-------------------------------------------------------------------------------------------//

    fun clearAgendamento() {
        // Only resets the form; the list and the register index list are left as they are.
        clearAllVisualComponents()
    }

    //-------------------------------------------------------------------------------------------//

    fun readAgendamento() {
        // Both lists are cleared together so list positions and register indices stay aligned for
        // the new read.
        listViewAgenda.items.clear()
        arrayListAgenda.clear()
        // Requests register 1; handleAgendaReg asks for each following register as replies come
        // in.
        Comm.cmd(Comm.Action.TX, "AGENDA 1", Comm.timeout())
    }

    //-------------------------------------------------------------------------------------------//

    fun writeAgendamento() {
        // Runs the same validation as the live checks, so an incomplete form sends nothing.
        val reg = validateAllFields()
        if (reg.flagSuccess) {
            // Marks the coming reply as the result of this write, so handleAgendaReg does not
            // start a full read.
            flagUserAction = true
            val intFeriado = if (reg.feriado) 1 else 0
            // Seven positions in DDS order, '-' for an unset day; for example Monday and Wednesday
            // give "-S-Q---".
            val strDow = StringBuilder("-------")
            if (reg.dow.dom) strDow.setCharAt(0, 'D')
            if (reg.dow.seg) strDow.setCharAt(1, 'S')
            if (reg.dow.ter) strDow.setCharAt(2, 'T')
            if (reg.dow.qua) strDow.setCharAt(3, 'Q')
            if (reg.dow.qui) strDow.setCharAt(4, 'Q')
            if (reg.dow.sex) strDow.setCharAt(5, 'S')
            if (reg.dow.sab) strDow.setCharAt(6, 'S')
            // Six positions, one per partition, holding the partition digit when selected; for
            // example P1 and P3 give "1-3---".
            val strPart = StringBuilder("------")
            if (reg.part.p1) strPart.setCharAt(0, '1')
            if (reg.part.p2) strPart.setCharAt(1, '2')
            if (reg.part.p3) strPart.setCharAt(2, '3')
            if (reg.part.p4) strPart.setCharAt(3, '4')
            if (reg.part.p5) strPart.setCharAt(4, '5')
            if (reg.part.p6) strPart.setCharAt(5, '6')
            // Freq and Acao are sent as enum ordinals, and Mes and dia are 1-based. PGM falls back
            // to 1 when no PGM was chosen (pgmIdx still -1, as for the test message action).
            Comm.cmd(
                Comm.Action.TX, "AGENDA ${reg.idx} Stat:OK Hora:${reg.time} Freq:${reg.freq.ordinal} " +
                        "Feriado:$intFeriado Mes:${reg.month} dia:${reg.day} " +
                        "DDS:$strDow Acao:${reg.acao.ordinal} Part:$strPart PGM:${if (reg.pgmIdx >= 0) reg.pgmIdx else 1} " +
                        "Desc:\"${deAccent(reg.desc)}\"", Comm.timeout()
            )
        }
    }

    //-------------------------------------------------------------------------------------------//

    private fun deAccent(str: String): String {
        // NFD splits an accented letter into the base letter plus combining marks, so "ã" becomes
        // "a" followed by a tilde mark.
        val nfdNormalizedString = Normalizer.normalize(str, Normalizer.Form.NFD)
        // Removes the combining marks left by NFD, so "Manhã" becomes "Manha" and only base
        // letters are sent.
        val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
        return pattern.matcher(nfdNormalizedString).replaceAll("")
    }

    //-------------------------------------------------------------------------------------------//

    @FXML
    fun actionButtonAgendaDelete() {
        // Asks for confirmation in a modal dialog configured with the confirmation image and two
        // flags passed to CtrlAlertDialog.
        Main.ctrlAlertDialog.updateText(resourceBundle.getString("excluir_este_registro_da_lista"),
            resourceBundle.getString("atencao_esta_operacao_nao_podera_ser_desfeita"),
            CtrlAlertDialog.Img.CONFIRMATION, true, true)
        // showAndWait blocks until the dialog closes, so returnCode is read only after the user
        // answers.
        Main.stageAlertDialog.showAndWait()
        if (Main.ctrlAlertDialog.returnCode === CtrlAlertDialog.ReturnCode.OK) {
            // Register numbers are 1-based while list indices start at 0, so the third row deletes
            // register 3.
            val idx = listViewAgenda.selectionModel.selectedIndex + 1
            flagUserAction = true
            // The device replies with the register's new state, which handleAgendaReg uses to
            // replace that row.
            Comm.cmd(Comm.Action.TX, "AGENDA $idx Stat:DEL", Comm.timeout())
        }
    }

    //-------------------------------------------------------------------------------------------//

    @FXML
    fun actionButtonAgendaRefreshPgm() {
        // The form and list selection are reset before the reload so no stale PGM choice remains.
        clearAllVisualComponents()
        listViewAgenda.selectionModel.select(-1)
        listViewAgenda.requestFocus()
        // The PGM list is emptied here and refilled by the device read started below.
        comboBoxAgendaPgm.items.clear()
        // Delegates the reload to the main controller's read action.
        Main.ctrlMain.actionBtnReadDev()
    }

    //-------------------------------------------------------------------------------------------//

    @FXML
    fun actionButtonAgendaListaFeriados() {
        // Opens the holiday list window modally and returns when it is closed.
        Main.stageFeriadoList.showAndWait()
    }

    //-------------------------------------------------------------------------------------------//

    fun validateAllFields(): AgendaReg {
        // Builds a register from the form; flagSuccess starts true and any failed check sets it
        // false, while fields read before the failure keep their values.
        val reg = AgendaReg()
        reg.flagSuccess = true
        // The description must have 1 to 40 characters before any other field is checked.
        if (textFieldAgendaDesc.text.isNotEmpty() && textFieldAgendaDesc.text.length <= 40) {
            reg.desc = textFieldAgendaDesc.text
            // The time must be exactly "HH:MM" with HH up to 23 and MM up to 59; the length check
            // comes first so the character reads stay in range, and "24:00" fails on the hour.
            if (textFieldAgendaTime.length == 5 && textFieldAgendaTime.text[0].isDigit() && textFieldAgendaTime.text[1].isDigit() &&
                textFieldAgendaTime.text[2] == ':' && textFieldAgendaTime.text[3].isDigit() && textFieldAgendaTime.text[4].isDigit() &&
                textFieldAgendaTime.text.substring(0, 2).toInt() <= 23 && textFieldAgendaTime.text.substring(3, 5).toInt() <= 59) {
                reg.time = textFieldAgendaTime.text
                if (radioButtonAgendaAnual.isSelected || radioButtonAgendaMensal.isSelected || radioButtonAgendaSemanal.isSelected ||
                    radioButtonAgendaFeriados.isSelected) {
                    if (radioButtonAgendaAnual.isSelected) {
                        // Both annual combos must have a selection; an index of -1 means none.
                        if (comboBoxAgendaAnualMes.selectionModel.selectedIndex == -1) reg.flagSuccess = false
                        if (comboBoxAgendaAnualDia.selectionModel.selectedIndex == -1) reg.flagSuccess = false
                        reg.freq = AgendaFreq.AGENDA_FREQ_ANUAL
                        // Combo indices are 0-based, so March (index 2) with day 15 (index 14)
                        // gives month 3, day 15.
                        reg.month = comboBoxAgendaAnualMes.selectionModel.selectedIndex + 1
                        reg.day = comboBoxAgendaAnualDia.selectionModel.selectedIndex + 1
                    }
                    if (radioButtonAgendaMensal.isSelected) {
                        if (comboBoxAgendaMensalDia.selectionModel.selectedIndex == -1) reg.flagSuccess = false
                        reg.freq = AgendaFreq.AGENDA_FREQ_MENSAL
                        // Frequencies that do not use a month or day still send 1 for them.
                        reg.month = 1
                        reg.day = comboBoxAgendaMensalDia.selectionModel.selectedIndex + 1
                    }
                    if (radioButtonAgendaSemanal.isSelected) {
                        // Weekly needs at least one weekday checked.
                        if (!checkBoxAgendaDom.isSelected && !checkBoxAgendaSeg.isSelected &&
                            !checkBoxAgendaTer.isSelected && !checkBoxAgendaQua.isSelected &&
                            !checkBoxAgendaQui.isSelected && !checkBoxAgendaSex.isSelected &&
                            !checkBoxAgendaSab.isSelected) reg.flagSuccess = false
                        if (checkBoxAgendaDom.isSelected) reg.dow.dom = true
                        if (checkBoxAgendaSeg.isSelected) reg.dow.seg = true
                        if (checkBoxAgendaTer.isSelected) reg.dow.ter = true
                        if (checkBoxAgendaQua.isSelected) reg.dow.qua = true
                        if (checkBoxAgendaQui.isSelected) reg.dow.qui = true
                        if (checkBoxAgendaSex.isSelected) reg.dow.sex = true
                        if (checkBoxAgendaSab.isSelected) reg.dow.sab = true
                        reg.freq = AgendaFreq.AGENDA_FREQ_SEMANAL
                        reg.month = 1
                        reg.day = 1
                    }
                    if (radioButtonAgendaFeriados.isSelected) {
                        reg.freq = AgendaFreq.AGENDA_FREQ_FERIADOS
                        reg.month = 1
                        reg.day = 1
                    }
                    // The holiday flag is read whatever frequency is chosen.
                    reg.feriado = checkBoxAgendaFeriados.isSelected
                    // Action checks run only if the schedule part passed; at least one action must
                    // be chosen.
                    if (reg.flagSuccess) {
                        // At least one action must be selected, otherwise the register fails.
                        if (radioButtonAgendaArmar.isSelected || radioButtonAgendaArmarStay.isSelected || radioButtonAgendaDesarmar.isSelected ||
                            radioButtonAgendaLigarPgm.isSelected || radioButtonAgendaDesligarPgm.isSelected ||
                            radioButtonAgendaPulsarPgm.isSelected || radioButtonAgendaMsgTesteCid.isSelected) {
                            if (radioButtonAgendaArmar.isSelected || radioButtonAgendaArmarStay.isSelected || radioButtonAgendaDesarmar.isSelected) {
                                // Arm, arm-stay and disarm need at least one partition.
                                if (!checkBoxAgendaP1.isSelected && !checkBoxAgendaP2.isSelected && !checkBoxAgendaP3.isSelected &&
                                    !checkBoxAgendaP4.isSelected && !checkBoxAgendaP5.isSelected && !checkBoxAgendaP6.isSelected)
                                    reg.flagSuccess = false
                                if (radioButtonAgendaArmar.isSelected)
                                    reg.acao = AgendaAcao.AGENDA_ACAO_ARMAR
                                else if (radioButtonAgendaArmarStay.isSelected)
                                    reg.acao = AgendaAcao.AGENDA_ACAO_ARMAR_STAY
                                else
                                    reg.acao = AgendaAcao.AGENDA_ACAO_DESARMAR
                                reg.part.p1 = checkBoxAgendaP1.isSelected
                                reg.part.p2 = checkBoxAgendaP2.isSelected
                                reg.part.p3 = checkBoxAgendaP3.isSelected
                                reg.part.p4 = checkBoxAgendaP4.isSelected
                                reg.part.p5 = checkBoxAgendaP5.isSelected
                                reg.part.p6 = checkBoxAgendaP6.isSelected
                                // PGM is set to 1 for partition actions, since the write command
                                // always carries a PGM field.
                                reg.pgmIdx = 1
                            }
                            if (radioButtonAgendaLigarPgm.isSelected || radioButtonAgendaDesligarPgm.isSelected || radioButtonAgendaPulsarPgm.isSelected) {
                                reg.acao = if (radioButtonAgendaLigarPgm.isSelected) AgendaAcao.AGENDA_ACAO_LIGAR_PGM
                                else if (radioButtonAgendaDesligarPgm.isSelected) AgendaAcao.AGENDA_ACAO_DESLIGAR_PGM
                                else AgendaAcao.AGENDA_ACAO_PULSAR_PGM
                                if (comboBoxAgendaPgm.selectionModel.selectedIndex == -1) {
                                    reg.flagSuccess = false
                                } else {
                                    // The PGM number is the item text before the first space, "0"
                                    // if there is none; for example "12 - Portao" gives 12.
                                    reg.pgmIdx = comboBoxAgendaPgm.selectionModel.selectedItem.substringBefore(' ', "0").toInt()
                                    // Accepted PGM numbers are 1..256; an item without a space
                                    // gives 0 and fails here.
                                    if (reg.pgmIdx < 1 || reg.pgmIdx > 256) reg.flagSuccess = false
                                }
                            }
                            // The test message action needs neither partitions nor a PGM, so
                            // pgmIdx stays -1 and writeAgendamento sends 1 for it.
                            if (radioButtonAgendaMsgTesteCid.isSelected) {
                                reg.acao = AgendaAcao.AGENDA_ACAO_MSG_TESTE_CID
                            }
                        } else {
                            reg.flagSuccess = false
                        }
                    }
                } else {
                    reg.flagSuccess = false
                }
            } else {
                reg.flagSuccess = false
            }
        } else {
            reg.flagSuccess = false
        }
        if (reg.flagSuccess) {
            // The target register is the selected row plus one, or register 1 when nothing is
            // selected.
            reg.idx = if (listViewAgenda.selectionModel.selectedIndex != -1) listViewAgenda.selectionModel.selectedIndex + 1 else 1
            reg.stat = AgendaRegStatus.AGENDA_REG_STATUS_OK
        }
        // The write button follows the result on every call; the safe call skips it while ctrlMain
        // is null.
        Main.ctrlMain?.buttonWriteDisable(TabPaneIdx.AGENDAMENTO, !reg.flagSuccess)
        return reg
    }

    //-------------------------------------------------------------------------------------------//

    private fun extractAgendaData(parameters: ArrayList<String>): AgendaReg {
        // Parses a reply split into parameters, where the first is the register number and each
        // other is "Key:value"; unknown keys are ignored and fields not present keep their
        // defaults.
        val reg = AgendaReg()
        reg.flagSuccess = true
        try {
            // A non-numeric register number throws NumberFormatException, which is caught below
            // and fails the parse.
            reg.idx = parameters[0].toInt()
            for (i in 1 until parameters.size) {
                // A parameter without ':' gives an empty id, which matches no branch and is
                // skipped.
                val id = parameters[i].substringBefore(':', "")
                // Only the first ':' separates key and value, so "Hora:07:30" yields id "Hora" and
                // value "07:30".
                val value = parameters[i].substringAfter(':', "")
                when (id) {
                    "Stat" -> {
                        // An unknown status value skips to the next parameter, leaving stat as
                        // before.
                        reg.stat = when (value) {
                            "OK" -> AgendaRegStatus.AGENDA_REG_STATUS_OK
                            "DEL" -> AgendaRegStatus.AGENDA_REG_STATUS_DELETED
                            "INV" -> AgendaRegStatus.AGENDA_REG_STATUS_INVALID
                            "LIV" -> AgendaRegStatus.AGENDA_REG_STATUS_FREE
                            else -> continue
                        }
                    }
                    "Hora" -> {
                        // A time not in "DD:DD" form is ignored, leaving time empty so the OK
                        // checks below fail it.
                        if (value.length == 5 && value[0].isDigit() && value[1].isDigit() && value[2] == ':' && value[3].isDigit() && value[4].isDigit())
                            reg.time = value
                    }
                    "Freq" -> {
                        // An out-of-range number leaves freq at NONE, which the OK checks reject;
                        // a non-number throws and fails the whole parse.
                        val x = value.toInt()
                        if (x < AgendaFreq.AGENDA_FREQ_MAX.ordinal) reg.freq = AgendaFreq.values()[x]
                    }
                    "Feriado" -> {
                        // Only the value 1 means the holiday flag is set.
                        reg.feriado = value.toInt() == 1
                    }
                    "Mes" -> {
                        reg.month = value.toInt()
                    }
                    "dia" -> {
                        reg.day = value.toInt()
                    }
                    "DDS" -> {// Sun, Mon, Tue, Wed, Thu, Fri, Sat
                        if (value.length == 7) {
                            if (value[0] != '-') reg.dow.dom = true
                            if (value[1] != '-') reg.dow.seg = true
                            if (value[2] != '-') reg.dow.ter = true
                            if (value[3] != '-') reg.dow.qua = true
                            if (value[4] != '-') reg.dow.qui = true
                            if (value[5] != '-') reg.dow.sex = true
                            if (value[6] != '-') reg.dow.sab = true
                        }
                    }
                    "Acao" -> {
                        val x = value.toInt()
                        if (x < AgendaAcao.AGENDA_ACAO_MAX.ordinal) reg.acao = AgendaAcao.values()[x]
                    }
                    "Part" -> {
                        // Partition string must be exactly six characters; any character other
                        // than '-' marks that partition.
                        if (value.length == 6) {
                            if (value[0] != '-') reg.part.p1 = true
                            if (value[1] != '-') reg.part.p2 = true
                            if (value[2] != '-') reg.part.p3 = true
                            if (value[3] != '-') reg.part.p4 = true
                            if (value[4] != '-') reg.part.p5 = true
                            if (value[5] != '-') reg.part.p6 = true
                        }
                    }
                    "PGM" -> {
                        // Only 1..256 is stored; other numbers leave pgmIdx at -1.
                        val x = value.toInt()
                        if (x in 1..256) reg.pgmIdx = x
                    }
                    "Desc" -> {
                        // The description keeps everything after the first ':', including any
                        // quotes.
                        reg.desc = value
                    }
                }
            }
        } catch (e: NumberFormatException) {
            // Any non-numeric number field stops the loop, so later parameters are not read.
            reg.flagSuccess = false
            println("AGENDA - Erro na conversão para inteiro")
        }
        // Only OK, DEL and LIV replies count as valid; INV, or a reply with no Stat, fails.
        if (reg.stat != AgendaRegStatus.AGENDA_REG_STATUS_OK && reg.stat != AgendaRegStatus.AGENDA_REG_STATUS_DELETED
            && reg.stat != AgendaRegStatus.AGENDA_REG_STATUS_FREE) {
            reg.flagSuccess = false
        } else if (reg.stat == AgendaRegStatus.AGENDA_REG_STATUS_OK) {
            // Deleted and free registers skip these checks; an OK register must have every field
            // in range.
            try {
                if (reg.desc.length > 40)
                    reg.flagSuccess = false
                else if (reg.time.length != 5)
                    reg.flagSuccess = false
                else if (reg.time.substring(0, 2).toInt() > 23 || reg.time.substring(3, 5).toInt() > 59)
                    reg.flagSuccess = false
                else if (reg.freq <= AgendaFreq.AGENDA_FREQ_NONE || reg.freq >= AgendaFreq.AGENDA_FREQ_MAX)
                    reg.flagSuccess = false
                else if (reg.month < 1 || reg.month > 12) {
                    if (reg.freq == AgendaFreq.AGENDA_FREQ_ANUAL) reg.flagSuccess = false
                } else if (reg.day < 1 || reg.day > 31) {
                    if (reg.freq == AgendaFreq.AGENDA_FREQ_ANUAL || reg.freq == AgendaFreq.AGENDA_FREQ_MENSAL)
                        reg.flagSuccess = false
                } else if (reg.acao <= AgendaAcao.AGENDA_ACAO_NONE || reg.acao >= AgendaAcao.AGENDA_ACAO_MAX) {
                    reg.flagSuccess = false
                } else if ((reg.pgmIdx < 1 || reg.pgmIdx > 256) && (reg.acao == AgendaAcao.AGENDA_ACAO_LIGAR_PGM ||
                            reg.acao == AgendaAcao.AGENDA_ACAO_DESLIGAR_PGM || reg.acao == AgendaAcao.AGENDA_ACAO_PULSAR_PGM)) {
                    reg.flagSuccess = false
                }
            } catch (e: NumberFormatException) {
                reg.flagSuccess = false
                println("AGENDA - Erro na conversão para inteiro")
            }
        }
        // A failed parse clears the form so no part of a bad register is shown.
        if (!reg.flagSuccess) {
            clearAllVisualComponents()
        } else {
            // The form is filled only when no row is selected or the reply belongs to the selected
            // row, so replies for other registers during a sequential read do not replace what is
            // shown.
            if (listViewAgenda.selectionModel.selectedIndex == -1 || listViewAgenda.selectionModel.selectedIndex == reg.idx - 1) {
                clearAllVisualComponents()
                textFieldAgendaDesc.text = reg.desc
                textFieldAgendaTime.text = reg.time
                radioButtonAgendaAnual.isSelected = reg.freq == AgendaFreq.AGENDA_FREQ_ANUAL
                radioButtonAgendaMensal.isSelected = reg.freq == AgendaFreq.AGENDA_FREQ_MENSAL
                radioButtonAgendaSemanal.isSelected = reg.freq == AgendaFreq.AGENDA_FREQ_SEMANAL
                radioButtonAgendaFeriados.isSelected = reg.freq == AgendaFreq.AGENDA_FREQ_FERIADOS
                // Month and day are 1-based, so month 3 selects combo index 2.
                if (radioButtonAgendaAnual.isSelected) {
                    comboBoxAgendaAnualMes.selectionModel.select(reg.month - 1)
                    comboBoxAgendaAnualDia.selectionModel.select(reg.day - 1)
                }
                if (radioButtonAgendaMensal.isSelected) {
                    comboBoxAgendaMensalDia.selectionModel.select(reg.day - 1)
                }
                if (radioButtonAgendaSemanal.isSelected) {
                    checkBoxAgendaDom.isSelected = reg.dow.dom
                    checkBoxAgendaSeg.isSelected = reg.dow.seg
                    checkBoxAgendaTer.isSelected = reg.dow.ter
                    checkBoxAgendaQua.isSelected = reg.dow.qua
                    checkBoxAgendaQui.isSelected = reg.dow.qui
                    checkBoxAgendaSex.isSelected = reg.dow.sex
                    checkBoxAgendaSab.isSelected = reg.dow.sab
                }
                checkBoxAgendaFeriados.isSelected = reg.feriado
                radioButtonAgendaArmar.isSelected = reg.acao == AgendaAcao.AGENDA_ACAO_ARMAR
                radioButtonAgendaArmarStay.isSelected = reg.acao == AgendaAcao.AGENDA_ACAO_ARMAR_STAY
                radioButtonAgendaDesarmar.isSelected = reg.acao == AgendaAcao.AGENDA_ACAO_DESARMAR
                radioButtonAgendaLigarPgm.isSelected = reg.acao == AgendaAcao.AGENDA_ACAO_LIGAR_PGM
                radioButtonAgendaDesligarPgm.isSelected = reg.acao == AgendaAcao.AGENDA_ACAO_DESLIGAR_PGM
                radioButtonAgendaPulsarPgm.isSelected = reg.acao == AgendaAcao.AGENDA_ACAO_PULSAR_PGM
                radioButtonAgendaMsgTesteCid.isSelected = reg.acao == AgendaAcao.AGENDA_ACAO_MSG_TESTE_CID
                // Partitions are shown only for the three partition actions, PGM only for the
                // three PGM actions.
                if (radioButtonAgendaArmar.isSelected || radioButtonAgendaArmarStay.isSelected || radioButtonAgendaDesarmar.isSelected) {
                    checkBoxAgendaP1.isSelected = reg.part.p1
                    checkBoxAgendaP2.isSelected = reg.part.p2
                    checkBoxAgendaP3.isSelected = reg.part.p3
                    checkBoxAgendaP4.isSelected = reg.part.p4
                    checkBoxAgendaP5.isSelected = reg.part.p5
                    checkBoxAgendaP6.isSelected = reg.part.p6
                }
                if (radioButtonAgendaLigarPgm.isSelected || radioButtonAgendaDesligarPgm.isSelected || radioButtonAgendaPulsarPgm.isSelected) {
                    try {
                        var idx = -1
                        for (i in 0 until comboBoxAgendaPgm.items.size) {
                            // Reads the number before the first space of each item, "-1" if there
                            // is none; idx is reset to -1 after each miss so it ends at -1 when
                            // nothing matches.
                            idx = comboBoxAgendaPgm.items[i].substringBefore(' ', "-1").toInt()
                            if (idx == reg.pgmIdx) {
                                idx = i
                                break
                            }
                            idx = -1
                        }
                        // On a match, idx holds the combo position, not the PGM number.
                        if (idx != -1) {
                            comboBoxAgendaPgm.selectionModel.select(idx)
                        } else {
                            // A PGM not in the list gets a placeholder item with its number, added
                            // once, so the register still shows its PGM.
                            val str = "${reg.pgmIdx} - ___ - _________"
                            if (!comboBoxAgendaPgm.items.contains(str)) comboBoxAgendaPgm.items.add(str)
                            comboBoxAgendaPgm.selectionModel.select(str)
                        }
                    } catch (e: NumberFormatException) {
                        // A non-numeric item ends the search and leaves the combo unselected.
                        comboBoxAgendaPgm.selectionModel.select(-1)
                    }
                }
            }
        }
        return reg
    }

    //-------------------------------------------------------------------------------------------//

    fun handleAgendaReg(parameters: ArrayList<String>, parametersAsString: String) {
        // Parsing here also reloads the form when the reply belongs to the selected row.
        val regData = extractAgendaData(parameters)
        // A reply that fails parsing is still listed, marked INVALID, so it keeps its place in the
        // list.
        if (!regData.flagSuccess) {
            regData.stat = AgendaRegStatus.AGENDA_REG_STATUS_INVALID
            regData.flagSuccess = true
        }
        // Looks up the row by register number; replies for new registers are appended, known ones
        // replace their row in place.
        val idx = arrayListAgenda.indexOf(regData.idx)
        if (idx == -1) {
            // The row text and register number are added together to keep both lists aligned.
            listViewAgenda.items.add(parametersAsString)
            arrayListAgenda.add(regData.idx)
        } else {
            listViewAgenda.items[idx] = parametersAsString
        }
        // Selecting row 0 when nothing is selected fires the selection listener, which loads that
        // register into the form.
        if (listViewAgenda.selectionModel.selectedIndex == -1) listViewAgenda.selectionModel.select(0)
        listViewAgenda.requestFocus()
        // After a write or delete only the replied register is refreshed, and the flag is consumed
        // by this one reply.
        if (flagUserAction) {
            flagUserAction = false
            // The next register is requested only if the changed register is the last row; for
            // example with three rows, writing register 3 then reads register 4.
            if (listViewAgenda.items.size == regData.idx) Comm.cmd(Comm.Action.TX, "AGENDA ${regData.idx + 1}", Comm.timeout())
        } else {
            // During a full read, registers are requested in sequence until register 64 or the
            // first free register; when the read ends, the delete button is updated for the
            // current selection.
            if (regData.idx < 64 && regData.stat != AgendaRegStatus.AGENDA_REG_STATUS_FREE) Comm.cmd(Comm.Action.TX, "AGENDA ${regData.idx + 1}", Comm.timeout())
            else listViewClickEvent()
        }
    }
}
