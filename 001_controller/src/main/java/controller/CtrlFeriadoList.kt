/*
 * Shows and edits a holiday list that lives on a remote controller, which is reached only through
 * text commands sent with Comm.cmd. Reading is a chain: actionBtnReadAll asks for record 1, and
 * each reply passed to handleFeriadoReg fills one list row and requests the next index until index
 * 64 or a FREE record. Write and delete send one command and set flagUserAction, so the next reply
 * takes the shorter follow-up path. validateAllFields and extractFeriadoData share the editor
 * fields, and listener calls to them keep the Write and Delete buttons in step with the current
 * input and selection.
 */
package controller

import application.Comm
import application.Main
import java.text.Normalizer
import java.util.Locale
import java.util.ResourceBundle
import java.util.regex.Pattern
import javafx.beans.InvalidationListener
import javafx.fxml.FXML
import javafx.scene.control.Button
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.control.TextField
import util.AppCfg

class CtrlFeriadoList {
    @FXML
    lateinit var buttonReadAll: Button
    @FXML
    lateinit var labelStatus: Label
    @FXML
    lateinit var listViewFeriado: ListView<String>

    @FXML
    lateinit var textFieldDesc: TextField
    @FXML
    lateinit var comboBoxMonth: ComboBox<String>
    @FXML
    lateinit var comboBoxDay: ComboBox<String>

    @FXML
    lateinit var buttonDelete: Button
    @FXML
    lateinit var buttonWrite: Button

    /**
     * Set just before a write or delete command is sent and cleared by the next handleFeriadoReg
     * call, so only that reply skips the read-all chaining.
     */
    private var flagUserAction = false

    /**
     * The names map to the Stat values parsed in extractFeriadoData: OK, DEL, INV and LIV; NONE
     * remains when no Stat token matched.
     */
    enum class FeriadoRegStat { NONE, OK, DELETED, INVALID, FREE }
    data class FeriadoReg(
            var idx: Int = -1,
            var stat: FeriadoRegStat = FeriadoRegStat.NONE,
            var month: Int = 0,
            var day: Int = 0,
            var desc: String = "",
            var flagSuccess: Boolean = false)

    /**
     * Record index for each list row, in the same order as listViewFeriado.items, so indexOf gives
     * the row to overwrite when a record is received again.
     */
    private val arrayListFeriado = ArrayList<Int>()

    private lateinit var resourceBundle: ResourceBundle

    @FXML
    fun initialize() {
        resourceBundle = ResourceBundle.getBundle("res.strings", Locale(AppCfg.getLanguage(), AppCfg.getCountry()))

        labelStatus.text = resourceBundle.getString("nenhum_registro_cadastrado_na_lista_de_feriados")

        buttonReadAll.isDisable = true
        buttonDelete.isDisable = true
        buttonWrite.isDisable = true

        comboBoxMonth.items.clear()
        comboBoxMonth.items.add(resourceBundle.getString("agendamento_janeiro"))
        comboBoxMonth.items.add(resourceBundle.getString("agendamento_fevereiro"))
        comboBoxMonth.items.add(resourceBundle.getString("agendamento_marco"))
        comboBoxMonth.items.add(resourceBundle.getString("agendamento_abril"))
        comboBoxMonth.items.add(resourceBundle.getString("agendamento_maio"))
        comboBoxMonth.items.add(resourceBundle.getString("agendamento_junho"))
        comboBoxMonth.items.add(resourceBundle.getString("agendamento_julho"))
        comboBoxMonth.items.add(resourceBundle.getString("agendamento_agosto"))
        comboBoxMonth.items.add(resourceBundle.getString("agendamento_setembro"))
        comboBoxMonth.items.add(resourceBundle.getString("agendamento_outubro"))
        comboBoxMonth.items.add(resourceBundle.getString("agendamento_novembro"))
        comboBoxMonth.items.add(resourceBundle.getString("agendamento_dezembro"))

        comboBoxDay.items.clear()
        comboBoxDay.items.add("1")
        comboBoxDay.items.add("2")
        comboBoxDay.items.add("3")
        comboBoxDay.items.add("4")
        comboBoxDay.items.add("5")
        comboBoxDay.items.add("6")
        comboBoxDay.items.add("7")
        comboBoxDay.items.add("8")
        comboBoxDay.items.add("9")
        comboBoxDay.items.add("10")
        comboBoxDay.items.add("11")
        comboBoxDay.items.add("12")
        comboBoxDay.items.add("13")
        comboBoxDay.items.add("14")
        comboBoxDay.items.add("15")
        comboBoxDay.items.add("16")
        comboBoxDay.items.add("17")
        comboBoxDay.items.add("18")
        comboBoxDay.items.add("19")
        comboBoxDay.items.add("20")
        comboBoxDay.items.add("21")
        comboBoxDay.items.add("22")
        comboBoxDay.items.add("23")
        comboBoxDay.items.add("24")
        comboBoxDay.items.add("25")
        comboBoxDay.items.add("26")
        comboBoxDay.items.add("27")
        comboBoxDay.items.add("28")
        comboBoxDay.items.add("29")
        comboBoxDay.items.add("30")
        comboBoxDay.items.add("31")

        // Month and day listeners revalidate on every selection change, so the Write button is
        // enabled only while the editor holds a valid holiday.
        listViewFeriado.selectionModel.selectedItemProperty().addListener { _, _, _ -> listViewClickEvent() }

        comboBoxMonth.selectionModel.selectedIndexProperty().addListener { _, _, _ -> validateAllFields() }
        comboBoxDay.selectionModel.selectedIndexProperty().addListener { _, _, _ -> validateAllFields() }

        textFieldDesc.textProperty().addListener(InvalidationListener { validateAllFields() })

        // Clearing the fields fires the listeners above, so validateAllFields runs and leaves
        // Write disabled on an empty editor.
        clearAllVisualComponents()
    }

    /**
     * Reading starts only when a connection exists; otherwise the list stays empty and Read All
     * stays disabled.
     */
    fun shownEvent() {
        Main.stageFeriadoList.title = resourceBundle.getString("lista_de_feriados")
        listViewFeriado.requestFocus()

        if (Comm.isConnected()) {
            buttonReadAll.isDisable = false
            actionBtnReadAll()
        }
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex removes
     * the marks, so "março" becomes "marco".
     */
    private fun deAccent(str: String): String {
        val nfdNormalizedString = Normalizer.normalize(str, Normalizer.Form.NFD)
        val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
        return pattern.matcher(nfdNormalizedString).replaceAll("")
    }

    private fun clearAllVisualComponents() {
        textFieldDesc.text = ""
        comboBoxMonth.selectionModel.select(-1)
        comboBoxDay.selectionModel.select(-1)
    }

    private fun listViewClickEvent() {
        println("Selected item = ${listViewFeriado.selectionModel.selectedItem}")
        println("Selected index = ${listViewFeriado.selectionModel.selectedIndex}")

        // Enables delete button if item is status OK
        buttonDelete.isDisable = true
        if (listViewFeriado.selectionModel.selectedItem != null) {
            val list = Comm.splitMsgParameters(listViewFeriado.selectionModel.selectedItem)
            val feriadoData = extractFeriadoData(list)
            // Parsing the selected row also refills the editor when that row is the selected one,
            // because extractFeriadoData has that side effect.
            buttonDelete.isDisable = feriadoData.stat != FeriadoRegStat.OK
        }
    }

    @FXML
    fun actionBtnReadAll() {
        arrayListFeriado.clear()
        listViewFeriado.items.clear()

        buttonDelete.isDisable = true
        buttonWrite.isDisable = true

        // Asks only for record 1; later records are requested one at a time from handleFeriadoReg
        // as each reply arrives.
        val cmd = "FERIADO 1"
        Comm.cmd(Comm.Action.TX, cmd, Comm.timeout())
    }

    @FXML
    fun actionBtnDelete() {
        Main.ctrlAlertDialog.updateText(
                resourceBundle.getString("excluir_este_registro_da_lista"),
                resourceBundle.getString("atencao_esta_operacao_nao_podera_ser_desfeita"),
                CtrlAlertDialog.Img.CONFIRMATION, true, true)
        // showAndWait blocks until the dialog closes, so returnCode is read only after the user
        // has answered.
        Main.stageAlertDialog.showAndWait()

        if (Main.ctrlAlertDialog.returnCode == CtrlAlertDialog.ReturnCode.OK) {
            // Obs: internal control starts with 0,
            //      but loop on ATM controller starts on 1
            val idx = listViewFeriado.selectionModel.selectedIndex + 1

            // Set before sending so the reply to this delete does not restart the full read chain.
            flagUserAction = true

            val cmd = "FERIADO %d Stat:DEL".format(idx)
            Comm.cmd(Comm.Action.TX, cmd, Comm.timeout())
        }
    }

    @FXML
    fun actionBtnWrite() {
        // The same validation used by the listeners gives the record index, the 1-based month and
        // day, and the description.
        val reg = validateAllFields()

        if (reg.flagSuccess) {
            flagUserAction = true

            // With row 3 selected, February, day 14 and "Carnaval", this sends FERIADO 3 Stat:OK
            // Mes:2 dia:14 Desc:"Carnaval".
            val cmd = "FERIADO %d Stat:OK Mes:%d dia:%d Desc:\"%s\"".format(reg.idx, reg.month, reg.day, deAccent(reg.desc))
            Comm.cmd(Comm.Action.TX, cmd, Comm.timeout())
        }
    }

    /**
     * Converts the combo indexes to 1-based month and day, checks them and the description,
     * enables Write only on success, and returns the record to be sent.
     */
    private fun validateAllFields(): FeriadoReg {
        val reg = FeriadoReg()

        reg.month = comboBoxMonth.selectionModel.selectedIndex
        reg.day = comboBoxDay.selectionModel.selectedIndex

        // Obs: inicializa em true, checa as chamadas subsequentes para cada campo de entrada
        reg.flagSuccess = true

        // An index of -1 means nothing is selected. February allows up to 29, and April, June,
        // September and November allow up to 30. So month index 1 with day index 29 gives 2/30 and
        // fails.
        if (reg.month != -1 && reg.day != -1) {
            reg.day += 1
            reg.month += 1

            if (reg.month == 2) { // Fevereiro
                if (reg.day > 29) reg.flagSuccess = false
            } else if (reg.month == 4 || reg.month == 6 || reg.month == 9 || reg.month == 11) {
                if (reg.day > 30) reg.flagSuccess = false
            }
        } else reg.flagSuccess = false

        // The description must have 1 to 40 characters, the same limit extractFeriadoData applies
        // to received OK records.
        if (textFieldDesc.text.isNotEmpty() && textFieldDesc.text.length <= 40) {
            reg.desc = textFieldDesc.text
        } else {
            reg.flagSuccess = false
        }

        // Success!
        if (reg.flagSuccess) {
            // Optional record index if line is not selected
            reg.idx = if (listViewFeriado.selectionModel.selectedIndex != -1)
                // Writes to the selected row's record, so the write command overwrites that record
                // rather than adding a new one.
                listViewFeriado.selectionModel.selectedIndex + 1 else 1
            reg.stat = FeriadoRegStat.OK
        }

        buttonWrite.isDisable = !reg.flagSuccess

        return reg
    }

    /**
     * Reads the record index from the first token, then "key:value" tokens; tokens without a colon
     * give an empty key and are ignored.
     */
    private fun extractFeriadoData(parameters: ArrayList<String>): FeriadoReg {
        val reg = FeriadoReg()

        reg.flagSuccess = true
        try {
            reg.idx = parameters[0].toInt()

            for (idx in 1 until parameters.size) {
                val id    = parameters[idx].substringBefore(':', "")
                val value = parameters[idx].substringAfter(':', "")

                when (id) {
                    "dia"   -> reg.day = value.toInt()
                    "Mes"   -> reg.month = value.toInt()
                    "Desc"  -> reg.desc = value
                    "Stat" -> when (value) {
                        "OK"    -> reg.stat = FeriadoRegStat.OK
                        "DEL"   -> reg.stat = FeriadoRegStat.DELETED
                        "INV"   -> reg.stat = FeriadoRegStat.INVALID
                        "LIV"   -> reg.stat = FeriadoRegStat.FREE
                    }
                }
            }
        } catch (_: NumberFormatException) {
            // A non-numeric index, day or month makes the record fail, and the fields already
            // parsed stay as they are.
            reg.flagSuccess = false
            println("FERIADO - Erro na conversão para inteiro")
        }

        // NONE and INVALID always fail; DELETED and FREE pass without checking the date or
        // description.
        if (reg.stat != FeriadoRegStat.OK && reg.stat != FeriadoRegStat.DELETED && reg.stat != FeriadoRegStat.FREE) {
            reg.flagSuccess = false
        } else if (reg.stat == FeriadoRegStat.OK) {
            if (reg.desc.length > 40) reg.flagSuccess = false
            else if (reg.month < 1 || reg.month > 12) reg.flagSuccess = false
            else if (reg.day < 1 || reg.day > 31) reg.flagSuccess = false
        }

        // A failed parse clears the editor. A good parse fills it only when no row is selected or
        // the record belongs to the selected row. DELETED and FREE records have month and day 0,
        // which selects -1 and leaves the combos empty.
        if (!reg.flagSuccess) clearAllVisualComponents()
        else if (listViewFeriado.selectionModel.selectedIndex == -1 ||
                listViewFeriado.selectionModel.selectedIndex == reg.idx - 1) {
            clearAllVisualComponents()

            textFieldDesc.text = reg.desc
            comboBoxMonth.selectionModel.select(reg.month - 1)      // comboBox index starts on 0
            comboBoxDay.selectionModel.select(reg.day - 1)          // comboBox index starts on 0
        }

        return reg
    }

    // --------------------------------------------
    // Handle data received from ATM controller
    // --------------------------------------------
    fun handleFeriadoReg(parameters: ArrayList<String>, parametersAsString: String) {
        val reg = extractFeriadoData(parameters)

        // If parse fails, handle received string as INVALID
        if (!reg.flagSuccess) {
            reg.stat = FeriadoRegStat.INVALID
            // Unparseable replies are still listed, marked INVALID and flagged as successful, so
            // they take a row and the read chain goes on.
            reg.flagSuccess = true
        }

        // If index not found, append a new line at the end of list
        val idx = arrayListFeriado.indexOf(reg.idx)
        // A new record index is appended as a new row; a known one overwrites its row in place, as
        // after a write or delete reply.
        if (idx == -1) {
            listViewFeriado.items.add(parametersAsString)
            arrayListFeriado.add(reg.idx)
        } else
            listViewFeriado.items[idx] = parametersAsString

        // The first reply selects row 0, which fires listViewClickEvent and fills the editor from
        // that record.
        if (listViewFeriado.selectionModel.selectedIndex == -1) {
            listViewFeriado.selectionModel.select(0)
        }

        // --------------------------------------------
        // Update label
        // --------------------------------------------
        var numberOfReg = 0
        for (i in arrayListFeriado) {
            // Uses record index i to find row i-1, which matches the rows only when records
            // arrived in order 1, 2, 3 and so on, as the read chain requests them.
            val list = Comm.splitMsgParameters(listViewFeriado.items[i - 1])
            val feriadoData = extractFeriadoData(list)
            // Only valid OK records are counted; DELETED, FREE and INVALID rows are shown but not
            // counted.
            if (feriadoData.flagSuccess && feriadoData.stat == FeriadoRegStat.OK) numberOfReg++
        }

        if (numberOfReg == 0)
            labelStatus.text = resourceBundle.getString("nenhum_registro_cadastrado_na_lista_de_feriados")
        else
            labelStatus.text = StringBuilder().append(resourceBundle.getString("registros_encontrados")).append(numberOfReg).toString()
        // --------------------------------------------

        listViewFeriado.requestFocus()

        // --------------------------------------------
        // Decide command to send to ATM controller
        // --------------------------------------------
        if (flagUserAction) {               // Set when user clicks the write or delete button
            // The reply to a write or delete continues only when the changed record is the last
            // row. For example, writing record 3 of 3 rows requests record 4 so the list can grow.
            flagUserAction = false

            // If loop reached the end of list
            if (listViewFeriado.items.size == reg.idx) {
                val cmd = "FERIADO ${reg.idx + 1}"
                Comm.cmd(Comm.Action.TX, cmd, Comm.timeout())
            }
        } else {
            // The read chain stops after record 64 or at the first FREE record. For example, if
            // record 5 is LIV, FERIADO 6 is never sent.
            if (reg.idx < 64 && reg.stat != FeriadoRegStat.FREE) {
                // Read entire list
                val cmd = "FERIADO ${reg.idx + 1}"
                Comm.cmd(Comm.Action.TX, cmd, Comm.timeout())
            } else {
                // List is read, make list refresh
                listViewClickEvent()
            }
        }
    }
}
