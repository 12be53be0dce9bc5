/*
 * Backs a JavaFX panel that edits a weekly arm/disarm schedule, with one arm time, one disarm time
 * and six checkbox flags for each weekday, and moves that schedule to and from the device through
 * Comm. The FXML loader injects the widgets; initialize then gathers them into arrays indexed by
 * day (0 = Dom to 6 = Sab) and by flag (0 to 5), and every later method works through those
 * arrays. Text listeners call validateArmeProgramado on each edit, which enables or disables the
 * per-day copy and paste buttons. Copy stores one day's row in private buffers and paste writes it
 * to another day. writeAgendamento encodes each valid row as an integer and sends it as a PAR
 * command.
 */
package controller

import application.Comm
import application.Main
import java.util.Locale
import java.util.ResourceBundle
import javafx.beans.value.ChangeListener
import javafx.event.ActionEvent
import javafx.fxml.FXML
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.TextField
import javafx.scene.control.TitledPane
import javafx.scene.control.Tooltip
import util.AppCfg

class CtrlArmeProg {

    /**
     * One time field plus six flag checkboxes for each pair of weekday and arm/disarm; the
     * checkbox suffix 1 to 6 becomes flag index 0 to 5 in initialize.
     */
    @FXML
    lateinit var titledPaneArmeProg: TitledPane
    @FXML
    lateinit var editArmeProgDom: TextField
    @FXML
    lateinit var cbArmeProgDom1: CheckBox
    @FXML
    lateinit var cbArmeProgDom2: CheckBox
    @FXML
    lateinit var cbArmeProgDom3: CheckBox
    @FXML
    lateinit var cbArmeProgDom4: CheckBox
    @FXML
    lateinit var cbArmeProgDom5: CheckBox
    @FXML
    lateinit var cbArmeProgDom6: CheckBox
    @FXML
    lateinit var editDesarmeProgDom: TextField
    @FXML
    lateinit var cbDesarmeProgDom1: CheckBox
    @FXML
    lateinit var cbDesarmeProgDom2: CheckBox
    @FXML
    lateinit var cbDesarmeProgDom3: CheckBox
    @FXML
    lateinit var cbDesarmeProgDom4: CheckBox
    @FXML
    lateinit var cbDesarmeProgDom5: CheckBox
    @FXML
    lateinit var cbDesarmeProgDom6: CheckBox
    @FXML
    lateinit var editArmeProgSeg: TextField
    @FXML
    lateinit var cbArmeProgSeg1: CheckBox
    @FXML
    lateinit var cbArmeProgSeg2: CheckBox
    @FXML
    lateinit var cbArmeProgSeg3: CheckBox
    @FXML
    lateinit var cbArmeProgSeg4: CheckBox
    @FXML
    lateinit var cbArmeProgSeg5: CheckBox
    @FXML
    lateinit var cbArmeProgSeg6: CheckBox
    @FXML
    lateinit var editDesarmeProgSeg: TextField
    @FXML
    lateinit var cbDesarmeProgSeg1: CheckBox
    @FXML
    lateinit var cbDesarmeProgSeg2: CheckBox
    @FXML
    lateinit var cbDesarmeProgSeg3: CheckBox
    @FXML
    lateinit var cbDesarmeProgSeg4: CheckBox
    @FXML
    lateinit var cbDesarmeProgSeg5: CheckBox
    @FXML
    lateinit var cbDesarmeProgSeg6: CheckBox
    @FXML
    lateinit var editArmeProgTer: TextField
    @FXML
    lateinit var cbArmeProgTer1: CheckBox
    @FXML
    lateinit var cbArmeProgTer2: CheckBox
    @FXML
    lateinit var cbArmeProgTer3: CheckBox
    @FXML
    lateinit var cbArmeProgTer4: CheckBox
    @FXML
    lateinit var cbArmeProgTer5: CheckBox
    @FXML
    lateinit var cbArmeProgTer6: CheckBox
    @FXML
    lateinit var editDesarmeProgTer: TextField
    @FXML
    lateinit var cbDesarmeProgTer1: CheckBox
    @FXML
    lateinit var cbDesarmeProgTer2: CheckBox
    @FXML
    lateinit var cbDesarmeProgTer3: CheckBox
    @FXML
    lateinit var cbDesarmeProgTer4: CheckBox
    @FXML
    lateinit var cbDesarmeProgTer5: CheckBox
    @FXML
    lateinit var cbDesarmeProgTer6: CheckBox
    @FXML
    lateinit var editArmeProgQua: TextField
    @FXML
    lateinit var cbArmeProgQua1: CheckBox
    @FXML
    lateinit var cbArmeProgQua2: CheckBox
    @FXML
    lateinit var cbArmeProgQua3: CheckBox
    @FXML
    lateinit var cbArmeProgQua4: CheckBox
    @FXML
    lateinit var cbArmeProgQua5: CheckBox
    @FXML
    lateinit var cbArmeProgQua6: CheckBox
    @FXML
    lateinit var editDesarmeProgQua: TextField
    @FXML
    lateinit var cbDesarmeProgQua1: CheckBox
    @FXML
    lateinit var cbDesarmeProgQua2: CheckBox
    @FXML
    lateinit var cbDesarmeProgQua3: CheckBox
    @FXML
    lateinit var cbDesarmeProgQua4: CheckBox
    @FXML
    lateinit var cbDesarmeProgQua5: CheckBox
    @FXML
    lateinit var cbDesarmeProgQua6: CheckBox
    @FXML
    lateinit var editArmeProgQui: TextField
    @FXML
    lateinit var cbArmeProgQui1: CheckBox
    @FXML
    lateinit var cbArmeProgQui2: CheckBox
    @FXML
    lateinit var cbArmeProgQui3: CheckBox
    @FXML
    lateinit var cbArmeProgQui4: CheckBox
    @FXML
    lateinit var cbArmeProgQui5: CheckBox
    @FXML
    lateinit var cbArmeProgQui6: CheckBox
    @FXML
    lateinit var editDesarmeProgQui: TextField
    @FXML
    lateinit var cbDesarmeProgQui1: CheckBox
    @FXML
    lateinit var cbDesarmeProgQui2: CheckBox
    @FXML
    lateinit var cbDesarmeProgQui3: CheckBox
    @FXML
    lateinit var cbDesarmeProgQui4: CheckBox
    @FXML
    lateinit var cbDesarmeProgQui5: CheckBox
    @FXML
    lateinit var cbDesarmeProgQui6: CheckBox
    @FXML
    lateinit var editArmeProgSex: TextField
    @FXML
    lateinit var cbArmeProgSex1: CheckBox
    @FXML
    lateinit var cbArmeProgSex2: CheckBox
    @FXML
    lateinit var cbArmeProgSex3: CheckBox
    @FXML
    lateinit var cbArmeProgSex4: CheckBox
    @FXML
    lateinit var cbArmeProgSex5: CheckBox
    @FXML
    lateinit var cbArmeProgSex6: CheckBox
    @FXML
    lateinit var editDesarmeProgSex: TextField
    @FXML
    lateinit var cbDesarmeProgSex1: CheckBox
    @FXML
    lateinit var cbDesarmeProgSex2: CheckBox
    @FXML
    lateinit var cbDesarmeProgSex3: CheckBox
    @FXML
    lateinit var cbDesarmeProgSex4: CheckBox
    @FXML
    lateinit var cbDesarmeProgSex5: CheckBox
    @FXML
    lateinit var cbDesarmeProgSex6: CheckBox
    @FXML
    lateinit var editArmeProgSab: TextField
    @FXML
    lateinit var cbArmeProgSab1: CheckBox
    @FXML
    lateinit var cbArmeProgSab2: CheckBox
    @FXML
    lateinit var cbArmeProgSab3: CheckBox
    @FXML
    lateinit var cbArmeProgSab4: CheckBox
    @FXML
    lateinit var cbArmeProgSab5: CheckBox
    @FXML
    lateinit var cbArmeProgSab6: CheckBox
    @FXML
    lateinit var editDesarmeProgSab: TextField
    @FXML
    lateinit var cbDesarmeProgSab1: CheckBox
    @FXML
    lateinit var cbDesarmeProgSab2: CheckBox
    @FXML
    lateinit var cbDesarmeProgSab3: CheckBox
    @FXML
    lateinit var cbDesarmeProgSab4: CheckBox
    @FXML
    lateinit var cbDesarmeProgSab5: CheckBox
    @FXML
    lateinit var cbDesarmeProgSab6: CheckBox

    /**
     * Colar (paste) and Copiar (copy) buttons per day; the handlers identify the day by comparing
     * event.source with these references, so every button must be bound to its own field.
     */
    @FXML
    lateinit var btnArmeProgColarDom: Button
    @FXML
    lateinit var btnArmeProgCopiarDom: Button
    @FXML
    lateinit var btnArmeProgColarSeg: Button
    @FXML
    lateinit var btnArmeProgCopiarSeg: Button

    @FXML
    lateinit var btnArmeProgColarTer: Button
    @FXML
    lateinit var btnArmeProgCopiarTer: Button
    @FXML
    lateinit var btnArmeProgColarQua: Button
    @FXML
    lateinit var btnArmeProgCopiarQua: Button
    @FXML
    lateinit var btnArmeProgColarQui: Button
    @FXML
    lateinit var btnArmeProgCopiarQui: Button
    @FXML
    lateinit var btnArmeProgColarSex: Button
    @FXML
    lateinit var btnArmeProgCopiarSex: Button
    @FXML
    lateinit var btnArmeProgColarSab: Button
    @FXML
    lateinit var btnArmeProgCopiarSab: Button

    @FXML
    lateinit var btnArmeProgExceptionList: Button

    /**
     * Indexed by day 0 to 6, Dom first; every loop and bit mask in this class depends on that
     * order.
     */
    lateinit var editArmeProg : Array<TextField>
    lateinit var editDesarmeProg : Array<TextField>

    /**
     * Outer index is the day (0 to 6) and inner index is the flag (0 to 5); flag index n becomes
     * bit 16 + n in the value that writeAgendamento sends.
     */
    lateinit var cbArmeProg : Array<Array<CheckBox>>
    lateinit var cbDesarmeProg : Array<Array<CheckBox>>

    /**
     * The copy buffer stays empty until the first copy, and validateArmeProgramado keeps every
     * paste button disabled while either text is empty.
     */
    private var copyEditArmeProg = ""
    private var copyEditDesarmeProg = ""
    /**
     * Flag states of the copied row, one entry per checkbox column; only read after a copy has
     * filled them.
     */
    private var copyCbArmeProg = Array(6, {false})
    private var copyCbDesarmeProg = Array(6, {false})

    /**
     * Loaded in initialize and used only for the tooltip text.
     */
    private lateinit var resourceBundle: ResourceBundle

    fun initialize() {

        resourceBundle = ResourceBundle.getBundle("res.strings", Locale(AppCfg.getLanguage(), AppCfg.getCountry()))

        // The arrays start with throwaway widgets only so that they have their size; every slot is
        // replaced below by an injected widget.
        editArmeProg = Array(7, {_ -> TextField()})
        editDesarmeProg = Array(7, {_ -> TextField()})

        // 7 days by 6 flags, 42 checkboxes per table, and every one of them is reassigned in the
        // blocks below.
        cbArmeProg = Array(7, {_ -> Array(6, {_ -> CheckBox()})})
        cbDesarmeProg = Array(7, {_ -> Array(6, {_ -> CheckBox()})})

        // Introduzido para facilitar a iteração sobre os elementos
        editArmeProg[0] = editArmeProgDom
        // Index order must match readAgendamento's command order and the order of the address
        // steps in writeAgendamento.
        editArmeProg[1] = editArmeProgSeg
        editArmeProg[2] = editArmeProgTer
        editArmeProg[3] = editArmeProgQua
        editArmeProg[4] = editArmeProgQui
        editArmeProg[5] = editArmeProgSex
        editArmeProg[6] = editArmeProgSab
        // Disarm fields use the same day index as the arm fields, so copy and paste move both
        // together.
        editDesarmeProg[0] = editDesarmeProgDom
        editDesarmeProg[1] = editDesarmeProgSeg
        editDesarmeProg[2] = editDesarmeProgTer
        editDesarmeProg[3] = editDesarmeProgQua
        editDesarmeProg[4] = editDesarmeProgQui
        editDesarmeProg[5] = editDesarmeProgSex
        editDesarmeProg[6] = editDesarmeProgSab
        // Introduzido para facilitar a iteração sobre os elementos
        cbArmeProg[0][0] = cbArmeProgDom1
        cbArmeProg[0][1] = cbArmeProgDom2
        cbArmeProg[0][2] = cbArmeProgDom3
        cbArmeProg[0][3] = cbArmeProgDom4
        cbArmeProg[0][4] = cbArmeProgDom5
        cbArmeProg[0][5] = cbArmeProgDom6
        cbDesarmeProg[0][0] = cbDesarmeProgDom1
        cbDesarmeProg[0][1] = cbDesarmeProgDom2
        cbDesarmeProg[0][2] = cbDesarmeProgDom3
        cbDesarmeProg[0][3] = cbDesarmeProgDom4
        cbDesarmeProg[0][4] = cbDesarmeProgDom5
        cbDesarmeProg[0][5] = cbDesarmeProgDom6
        // Introduzido para facilitar a iteração sobre os elementos
        cbArmeProg[1][0] = cbArmeProgSeg1
        cbArmeProg[1][1] = cbArmeProgSeg2
        cbArmeProg[1][2] = cbArmeProgSeg3
        cbArmeProg[1][3] = cbArmeProgSeg4
        cbArmeProg[1][4] = cbArmeProgSeg5
        cbArmeProg[1][5] = cbArmeProgSeg6
        cbDesarmeProg[1][0] = cbDesarmeProgSeg1
        cbDesarmeProg[1][1] = cbDesarmeProgSeg2
        cbDesarmeProg[1][2] = cbDesarmeProgSeg3
        cbDesarmeProg[1][3] = cbDesarmeProgSeg4
        cbDesarmeProg[1][4] = cbDesarmeProgSeg5
        cbDesarmeProg[1][5] = cbDesarmeProgSeg6
        // Introduzido para facilitar a iteração sobre os elementos
        cbArmeProg[2][0] = cbArmeProgTer1
        cbArmeProg[2][1] = cbArmeProgTer2
        cbArmeProg[2][2] = cbArmeProgTer3
        cbArmeProg[2][3] = cbArmeProgTer4
        cbArmeProg[2][4] = cbArmeProgTer5
        cbArmeProg[2][5] = cbArmeProgTer6
        cbDesarmeProg[2][0] = cbDesarmeProgTer1
        cbDesarmeProg[2][1] = cbDesarmeProgTer2
        cbDesarmeProg[2][2] = cbDesarmeProgTer3
        cbDesarmeProg[2][3] = cbDesarmeProgTer4
        cbDesarmeProg[2][4] = cbDesarmeProgTer5
        cbDesarmeProg[2][5] = cbDesarmeProgTer6
        // Introduzido para facilitar a iteração sobre os elementos
        cbArmeProg[3][0] = cbArmeProgQua1
        cbArmeProg[3][1] = cbArmeProgQua2
        cbArmeProg[3][2] = cbArmeProgQua3
        cbArmeProg[3][3] = cbArmeProgQua4
        cbArmeProg[3][4] = cbArmeProgQua5
        cbArmeProg[3][5] = cbArmeProgQua6
        cbDesarmeProg[3][0] = cbDesarmeProgQua1
        cbDesarmeProg[3][1] = cbDesarmeProgQua2
        cbDesarmeProg[3][2] = cbDesarmeProgQua3
        cbDesarmeProg[3][3] = cbDesarmeProgQua4
        cbDesarmeProg[3][4] = cbDesarmeProgQua5
        cbDesarmeProg[3][5] = cbDesarmeProgQua6
        // Introduzido para facilitar a iteração sobre os elementos
        cbArmeProg[4][0] = cbArmeProgQui1
        cbArmeProg[4][1] = cbArmeProgQui2
        cbArmeProg[4][2] = cbArmeProgQui3
        cbArmeProg[4][3] = cbArmeProgQui4
        cbArmeProg[4][4] = cbArmeProgQui5
        cbArmeProg[4][5] = cbArmeProgQui6
        cbDesarmeProg[4][0] = cbDesarmeProgQui1
        cbDesarmeProg[4][1] = cbDesarmeProgQui2
        cbDesarmeProg[4][2] = cbDesarmeProgQui3
        cbDesarmeProg[4][3] = cbDesarmeProgQui4
        cbDesarmeProg[4][4] = cbDesarmeProgQui5
        cbDesarmeProg[4][5] = cbDesarmeProgQui6
        // Introduzido para facilitar a iteração sobre os elementos
        cbArmeProg[5][0] = cbArmeProgSex1
        cbArmeProg[5][1] = cbArmeProgSex2
        cbArmeProg[5][2] = cbArmeProgSex3
        cbArmeProg[5][3] = cbArmeProgSex4
        cbArmeProg[5][4] = cbArmeProgSex5
        cbArmeProg[5][5] = cbArmeProgSex6
        cbDesarmeProg[5][0] = cbDesarmeProgSex1
        cbDesarmeProg[5][1] = cbDesarmeProgSex2
        cbDesarmeProg[5][2] = cbDesarmeProgSex3
        cbDesarmeProg[5][3] = cbDesarmeProgSex4
        cbDesarmeProg[5][4] = cbDesarmeProgSex5
        cbDesarmeProg[5][5] = cbDesarmeProgSex6
        // Introduzido para facilitar a iteração sobre os elementos
        cbArmeProg[6][0] = cbArmeProgSab1
        cbArmeProg[6][1] = cbArmeProgSab2
        cbArmeProg[6][2] = cbArmeProgSab3
        cbArmeProg[6][3] = cbArmeProgSab4
        cbArmeProg[6][4] = cbArmeProgSab5
        cbArmeProg[6][5] = cbArmeProgSab6
        cbDesarmeProg[6][0] = cbDesarmeProgSab1
        cbDesarmeProg[6][1] = cbDesarmeProgSab2
        cbDesarmeProg[6][2] = cbDesarmeProgSab3
        cbDesarmeProg[6][3] = cbDesarmeProgSab4
        cbDesarmeProg[6][4] = cbDesarmeProgSab5
        cbDesarmeProg[6][5] = cbDesarmeProgSab6

        // Adicionar uma ToolTip ao botão do calendário de exceções:
        btnArmeProgExceptionList.tooltip = Tooltip(resourceBundle.getString("calendario_de_excecoes"))

        // Configuração de ChangeListeners:
        editArmeProgDom.textProperty().addListener(ChangeListener { _, _, _ -> validateArmeProgramado() })
        // Only the time fields get listeners, because the button states depend on the text alone;
        // checkbox changes never trigger validation.
        editArmeProgSeg.textProperty().addListener(ChangeListener { _, _, _ -> validateArmeProgramado() })
        editArmeProgTer.textProperty().addListener(ChangeListener { _, _, _ -> validateArmeProgramado() })
        editArmeProgQua.textProperty().addListener(ChangeListener { _, _, _ -> validateArmeProgramado() })
        editArmeProgQui.textProperty().addListener(ChangeListener { _, _, _ -> validateArmeProgramado() })
        editArmeProgSex.textProperty().addListener(ChangeListener { _, _, _ -> validateArmeProgramado() })
        editArmeProgSab.textProperty().addListener(ChangeListener { _, _, _ -> validateArmeProgramado() })

        // Disarm fields run the same validation, because a day's copy button needs both times to
        // be valid.
        editDesarmeProgDom.textProperty().addListener(ChangeListener { _, _, _ -> validateArmeProgramado() })
        editDesarmeProgSeg.textProperty().addListener(ChangeListener { _, _, _ -> validateArmeProgramado() })
        editDesarmeProgTer.textProperty().addListener(ChangeListener { _, _, _ -> validateArmeProgramado() })
        editDesarmeProgQua.textProperty().addListener(ChangeListener { _, _, _ -> validateArmeProgramado() })
        editDesarmeProgQui.textProperty().addListener(ChangeListener { _, _, _ -> validateArmeProgramado() })
        editDesarmeProgSex.textProperty().addListener(ChangeListener { _, _, _ -> validateArmeProgramado() })
        editDesarmeProgSab.textProperty().addListener(ChangeListener { _, _, _ -> validateArmeProgramado() })
    }

    /**
     * Parses strict "HH:MM" into minutes since midnight, or returns -1. Example: " 07:30 " trims
     * to "07:30" and gives 7*60+30 = 450; "7:30" (length 4), "24:00" and "12:60" give -1. The
     * result is at most 1439.
     */
    private fun convertStringToTime(parTime: String): Int {
        var intTime = -1

        // Leading and trailing spaces are accepted; everything else must match the exact
        // five-character layout.
        val time = parTime.trim()
        // The digit checks come before toInt, so the substrings always parse and no exception
        // escapes from here.
        if ((time.length == 5) && (time[2] == ':') && (time[0].isDigit()) && (time[1].isDigit()) && (time[3].isDigit()) && (time[4].isDigit()))
        {
            val hour = time.substring(0, 2).toInt()
            val min = time.substring(3, 5).toInt()
            // Hours and minutes are range-checked only after parsing; a well-formed value that is
            // out of range, such as 25:10, still gives -1.
            if ((hour < 24) && (min < 60)) {
                intTime = (hour * 60) + min
            }
        }
        return intTime
    }

    /**
     * Recomputes every copy and paste button from the current texts and the copy buffer. It is
     * called from each text listener and after a copy; paste fires it indirectly through the text
     * listeners.
     */
    internal fun validateArmeProgramado() {

        // Arme Programado
        val domArme = convertStringToTime(editArmeProgDom.text)
        // All fourteen fields are parsed on every call, so one edit refreshes the buttons for
        // every day.
        val segArme = convertStringToTime(editArmeProgSeg.text)
        val terArme = convertStringToTime(editArmeProgTer.text)
        val quaArme = convertStringToTime(editArmeProgQua.text)
        val quiArme = convertStringToTime(editArmeProgQui.text)
        val sexArme = convertStringToTime(editArmeProgSex.text)
        val sabArme = convertStringToTime(editArmeProgSab.text)

        // Desarme Programado
        val domDesarme = convertStringToTime(editDesarmeProgDom.text)
        val segDesarme = convertStringToTime(editDesarmeProgSeg.text)
        val terDesarme = convertStringToTime(editDesarmeProgTer.text)
        val quaDesarme = convertStringToTime(editDesarmeProgQua.text)
        val quiDesarme = convertStringToTime(editDesarmeProgQui.text)
        val sexDesarme = convertStringToTime(editDesarmeProgSex.text)
        val sabDesarme = convertStringToTime(editDesarmeProgSab.text)

        // A day can be copied only when both its arm and disarm times parse; for example "07:30"
        // with an empty disarm field leaves that day's copy button disabled.
        btnArmeProgCopiarDom.isDisable = (domArme == -1) || (domDesarme == -1)
        btnArmeProgCopiarSeg.isDisable = (segArme == -1) || (segDesarme == -1)
        btnArmeProgCopiarTer.isDisable = (terArme == -1) || (terDesarme == -1)
        btnArmeProgCopiarQua.isDisable = (quaArme == -1) || (quaDesarme == -1)
        btnArmeProgCopiarQui.isDisable = (quiArme == -1) || (quiDesarme == -1)
        btnArmeProgCopiarSex.isDisable = (sexArme == -1) || (sexDesarme == -1)
        btnArmeProgCopiarSab.isDisable = (sabArme == -1) || (sabDesarme == -1)

        // Paste buttons all share one state, which depends only on whether the buffer holds both
        // texts and not on the target day's contents.
        if ((copyEditArmeProg.isNotEmpty()) && (copyEditDesarmeProg.isNotEmpty())) {
            btnArmeProgColarDom.isDisable = false
            btnArmeProgColarSeg.isDisable = false
            btnArmeProgColarTer.isDisable = false
            btnArmeProgColarQua.isDisable = false
            btnArmeProgColarQui.isDisable = false
            btnArmeProgColarSex.isDisable = false
            btnArmeProgColarSab.isDisable = false
        }
        else {
            btnArmeProgColarDom.isDisable = true
            btnArmeProgColarSeg.isDisable = true
            btnArmeProgColarTer.isDisable = true
            btnArmeProgColarQua.isDisable = true
            btnArmeProgColarQui.isDisable = true
            btnArmeProgColarSex.isDisable = true
            btnArmeProgColarSab.isDisable = true
        }
    }

    /**
     * Compares with < on Comm.Model, so the declaration order of the models decides which ones
     * count as older than SMARTALARM32_V5.
     */
    fun updateModelDependentComponents(model: Comm.Model) {
        // Aba "ArmeProg": desabilitada para modelos anteriores ao SMARTALARM32_V5
        titledPaneArmeProg.isDisable =
            if (model < Comm.Model.SMARTALARM32_V5) true
            else false
    }

    /**
     * Only the exception-calendar button follows this flag; the time fields and the copy and paste
     * buttons are not changed.
     */
    fun setDisableProperty(state: Boolean) {
        btnArmeProgExceptionList.isDisable = state
    }

    /**
     * Clears every field and checkbox and then disables all copy and paste buttons, without
     * touching the copy buffer.
     */
    fun clearAgendamento() {
        // Each clear() fires the text listeners, and those validations may enable the paste
        // buttons while the buffer is full; the explicit disabling below runs last and wins.
        for (dow in 0..6) {
            editArmeProg[dow].clear()
            editDesarmeProg[dow].clear()
            for (part in 0..5) {
                cbArmeProg[dow][part].isSelected = false
                cbDesarmeProg[dow][part].isSelected = false
            }
        }
        btnArmeProgCopiarDom.isDisable = true
        btnArmeProgCopiarSeg.isDisable = true
        btnArmeProgCopiarTer.isDisable = true
        btnArmeProgCopiarQua.isDisable = true
        btnArmeProgCopiarQui.isDisable = true
        btnArmeProgCopiarSex.isDisable = true
        btnArmeProgCopiarSab.isDisable = true

        // After this the paste buttons stay disabled even with a full buffer, until the next text
        // edit or copy runs validation again.
        btnArmeProgColarDom.isDisable = true
        btnArmeProgColarSeg.isDisable = true
        btnArmeProgColarTer.isDisable = true
        btnArmeProgColarQua.isDisable = true
        btnArmeProgColarQui.isDisable = true
        btnArmeProgColarSex.isDisable = true
        btnArmeProgColarSab.isDisable = true
    }

    /**
     * Clears the panel first and then, for capable models, sends the fourteen read requests. This
     * method does not itself fill the fields from any reply.
     */
    fun readAgendamento() {
        val model = Comm.getModel()
        // Clearing runs for every model, so older models end up with an empty panel.
        clearAgendamento()
        if (model >= Comm.Model.SMARTALARM32_V5) {
            // Read addresses step by 0x10000 from C101 (Dom arm) to C10E (Sab disarm), the same
            // sequence that writeAgendamento produces when it writes.
            Comm.cmd(Comm.Action.TX, "PAR C1010000", Comm.timeout()) // Read Arme DOM (parameter)
            Comm.cmd(Comm.Action.TX, "PAR C1020000", Comm.timeout()) // Read Arme SEG (parameter)
            Comm.cmd(Comm.Action.TX, "PAR C1030000", Comm.timeout()) // Read Arme TER (parameter)
            Comm.cmd(Comm.Action.TX, "PAR C1040000", Comm.timeout()) // Read Arme QUA (parameter)
            Comm.cmd(Comm.Action.TX, "PAR C1050000", Comm.timeout()) // Read Arme QUI (parameter)
            Comm.cmd(Comm.Action.TX, "PAR C1060000", Comm.timeout()) // Read Arme SEX (parameter)
            Comm.cmd(Comm.Action.TX, "PAR C1070000", Comm.timeout()) // Read Arme SAB (parameter)
            Comm.cmd(Comm.Action.TX, "PAR C1080000", Comm.timeout()) // Read Desarme DOM (parameter)
            Comm.cmd(Comm.Action.TX, "PAR C1090000", Comm.timeout()) // Read Desarme SEG (parameter)
            Comm.cmd(Comm.Action.TX, "PAR C10A0000", Comm.timeout()) // Read Desarme TER (parameter)
            Comm.cmd(Comm.Action.TX, "PAR C10B0000", Comm.timeout()) // Read Desarme QUA (parameter)
            Comm.cmd(Comm.Action.TX, "PAR C10C0000", Comm.timeout()) // Read Desarme QUI (parameter)
            Comm.cmd(Comm.Action.TX, "PAR C10D0000", Comm.timeout()) // Read Desarme SEX (parameter)
            Comm.cmd(Comm.Action.TX, "PAR C10E0000", Comm.timeout()) // Read Desarme SAB (parameter)
        }
    }

    /**
     * Encodes each day's row as minutes plus flag bits and sends one PAR command per valid time
     * field.
     */
    fun writeAgendamento() {
        try {
            val model = Comm.getModel()

            if (model >= Comm.Model.SMARTALARM32_V5) {

                // par is not reset between the two loops: arm days use C1010000 to C1070000 and
                // disarm days continue from C1080000 to C10E0000.
                var par : Long = 0xC1010000
                for(dow in 0..6 ) {
                    // A day whose time does not parse sends nothing, so the device keeps whatever
                    // it held for that slot.
                    val arme = convertStringToTime(editArmeProg[dow].text)
                    if (arme != -1) {
                        var intVal = arme
                        // Minutes never exceed 1439 (below 0x10000), so the flags in bits 16 to 21
                        // never overlap the time. Example: "07:30" with flags 0 and 2 set gives
                        // 450 + 0x10000 + 0x40000 = 328130.
                        if (cbArmeProg[dow][0].isSelected) {
                            intVal += 0x00010000
                        }
                        if (cbArmeProg[dow][1].isSelected) {
                            intVal += 0x00020000
                        }
                        if (cbArmeProg[dow][2].isSelected) {
                            intVal += 0x00040000
                        }
                        if (cbArmeProg[dow][3].isSelected) {
                            intVal += 0x00080000
                        }
                        if (cbArmeProg[dow][4].isSelected) {
                            intVal += 0x00100000
                        }
                        if (cbArmeProg[dow][5].isSelected) {
                            intVal += 0x00200000
                        }
                        // %08X prints the address in uppercase hex with eight digits, so the
                        // example above is sent as "PAR C1010000 328130" and the value goes in
                        // decimal.
                        Comm.cmd(Comm.Action.TX, String.format("PAR %08X %d", par, intVal), Comm.timeout())
                    }
                    // par advances even for skipped days, so each later day still lands on its own
                    // address.
                    par += 0x00010000
                }

                // Same encoding for disarm; par already points at the first disarm address here.
                for(dow in 0..6 ) {
                    val desarme = convertStringToTime(editDesarmeProg[dow].text)
                    if (desarme != -1) {
                        var intVal = desarme
                        if (cbDesarmeProg[dow][0].isSelected) {
                            intVal += 0x00010000
                        }
                        if (cbDesarmeProg[dow][1].isSelected) {
                            intVal += 0x00020000
                        }
                        if (cbDesarmeProg[dow][2].isSelected) {
                            intVal += 0x00040000
                        }
                        if (cbDesarmeProg[dow][3].isSelected) {
                            intVal += 0x00080000
                        }
                        if (cbDesarmeProg[dow][4].isSelected) {
                            intVal += 0x00100000
                        }
                        if (cbDesarmeProg[dow][5].isSelected) {
                            intVal += 0x00200000
                        }
                        Comm.cmd(Comm.Action.TX, String.format("PAR %08X %d", par, intVal), Comm.timeout())
                    }
                    par += 0x00010000
                }
            }
        }
        catch (e: NumberFormatException) {
            // Any NumberFormatException inside the try stops the remaining days and only prints
            // this message; commands already sent stay sent.
            println("Aba \"ArmeProg\" - Erro na conversão para inteiro")
        }
    }

    /**
     * Copies the clicked day's times and flags into the buffer; the day is found by matching the
     * source button.
     */
    @FXML
    fun actionBtnArmeProgCopiar(event: ActionEvent) {
        // -1 means the source matched none of the copy buttons, and in that case the buffer stays
        // unchanged.
        var dow = -1
        when  (event.source) {
            btnArmeProgCopiarDom -> dow = 0
            btnArmeProgCopiarSeg -> dow = 1
            btnArmeProgCopiarTer -> dow = 2
            btnArmeProgCopiarQua -> dow = 3
            btnArmeProgCopiarQui -> dow = 4
            btnArmeProgCopiarSex -> dow = 5
            btnArmeProgCopiarSab -> dow = 6
        }

        // The button is enabled only when both times parse, so a copy from the UI fills the buffer
        // with two valid, non-empty times.
        if (dow != -1) {
            copyEditArmeProg = editArmeProg[dow].text
            copyEditDesarmeProg = editDesarmeProg[dow].text
            for (part in 0..5) {
                copyCbArmeProg[part] = cbArmeProg[dow][part].isSelected
                copyCbDesarmeProg[part] = cbDesarmeProg[dow][part].isSelected
            }
        }
        // Called even when nothing was copied; this is what first enables the paste buttons after
        // a copy.
        validateArmeProgramado()
    }

    /**
     * Writes the buffer into the clicked day. Setting the text fires the listeners and so runs
     * validation; if the text is unchanged no listener fires, but the button states would not
     * change either.
     */
    @FXML
    fun actionBtnArmeProgColar(event: ActionEvent) {
        var dow = -1
        when (event.source) {
            btnArmeProgColarDom -> dow = 0
            btnArmeProgColarSeg -> dow = 1
            btnArmeProgColarTer -> dow = 2
            btnArmeProgColarQua -> dow = 3
            btnArmeProgColarQui -> dow = 4
            btnArmeProgColarSex -> dow = 5
            btnArmeProgColarSab -> dow = 6
        }

        if (dow != -1) {
            // The texts go in before the checkboxes, so the validations fired here see the new
            // times.
            editArmeProg[dow].text = copyEditArmeProg
            editDesarmeProg[dow].text = copyEditDesarmeProg
            for (part in 0..5) {
                cbArmeProg[dow][part].isSelected = copyCbArmeProg[part]
                cbDesarmeProg[dow][part].isSelected = copyCbDesarmeProg[part]
            }
        }
    }

    /**
     * Opens the exception calendar window and blocks until it closes; showAndWait must be called
     * on the FX thread and not on a stage that is already showing.
     */
    @FXML
    fun actionBtnArmeProgExceptionList() {
        Main.stageCalendarList.showAndWait()
    }

} // class
