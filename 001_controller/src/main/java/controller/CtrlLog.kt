/*
 * Drives a JavaFX log tab: it asks the connected device for event-log records through Comm,
 * decodes each reply into LogReg rows in tableViewLog, and can export those rows to a
 * semicolon-separated file. read() starts a transfer with the LOG command or, when the
 * model/version test stored in flagCentralVx54 passes, with LOGX NEW or LOGX OLD. handleLogReg and
 * handleLogxReg then add rows and keep requesting record numOfRegsRead + 1 until an end marker or
 * the requested count stops them. A disabled anchorPaneLog marks a transfer in progress: read()
 * disables it and the handlers re-enable it when they finish. initialize() must run first, since
 * it loads the resource bundle that eventDesc reads and restores widths, column order, read order
 * and quantity from AppCfg, which the getters hand back in the same encoding.
 */
package controller

import application.Comm
import application.Main
import java.io.BufferedWriter
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.ResourceBundle
import javafx.fxml.FXML
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.RadioButton
import javafx.scene.control.SplitPane
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.control.TextField
import javafx.scene.control.TitledPane
import javafx.scene.control.cell.PropertyValueFactory
import javafx.scene.layout.AnchorPane
import javafx.stage.FileChooser
import util.AppCfg
import util.Func

class CtrlLog {
    /**
     * Each name is used twice: as the LogReg property that PropertyValueFactory reads, and as the
     * column id that getColumnOrder compares against.
     */
    private val COL_SEQ = "colSeq"
    private val COL_TS_EVENT = "colTsEvent"
    private val COL_ACCOUNT = "colAccount"
    private val COL_EVENT = "colEvent"
    private val COL_DESC = "colDesc"
    private val COL_ZONE_OR_USER = "colZoneOrUser"
    private val COL_PART = "colPart"
    private val COL_INTERFACE = "colInterface"
    private val COL_TS_TXD = "colTsTxd"

    @FXML
    lateinit var anchorPaneLog: AnchorPane
    @FXML
    lateinit var splitPaneLog: SplitPane
    @FXML
    lateinit var tableViewLog: TableView<LogReg>
    @FXML
    lateinit var colSeq: TableColumn<LogReg, String>
    @FXML
    lateinit var colTsEvent: TableColumn<LogReg, String>
    @FXML
    lateinit var colAccount: TableColumn<LogReg, String>
    @FXML
    lateinit var colEvent: TableColumn<LogReg, String>
    @FXML
    lateinit var colDesc: TableColumn<LogReg, String>
    @FXML
    lateinit var colZoneOrUser: TableColumn<LogReg, String>
    @FXML
    lateinit var colPart: TableColumn<LogReg, String>
    @FXML
    lateinit var colInterface: TableColumn<LogReg, String>
    @FXML
    lateinit var colTsTxd: TableColumn<LogReg, String>
    @FXML
    lateinit var titledPaneOrder: TitledPane
    @FXML
    lateinit var radioButtonOrderNew: RadioButton
    @FXML
    lateinit var radioButtonOrderOld: RadioButton
    @FXML
    lateinit var titledPaneQty: TitledPane
    @FXML
    lateinit var radioButtonQtyAll: RadioButton
    @FXML
    lateinit var radioButtonQtySpecific: RadioButton
    @FXML
    lateinit var textFieldQtySpecific: TextField
    @FXML
    lateinit var buttonSave: Button
    @FXML
    lateinit var titledPaneStat: TitledPane
    @FXML
    lateinit var labelTotal: Label
    @FXML
    lateinit var labelUse: Label
    @FXML
    lateinit var labelPend: Label

    /**
     * One table row, with every field kept as display text. The property names must match the COL_
     * constants, because PropertyValueFactory finds the Kotlin-generated getters by name.
     */
    data class LogReg(
        var colSeq: String = "",
        var colTsEvent: String = "",
        var colAccount: String = "",
        var colEvent: String = "",
        var colDesc: String = "",
        var colZoneOrUser: String = "",
        var colPart: String = "",
        var colInterface: String = "",
        var colTsTxd: String = ""
    )

    /**
     * Rows added during the current transfer. It sets each row's sequence number and the record
     * index of the next request.
     */
    private var numOfRegsRead = 0
    /**
     * Requested row limit, set only when the specific-quantity option holds a valid count. It is
     * checked only while radioButtonQtySpecific is selected.
     */
    private var numOfRegsToBeRead = 0
    val dateTimePattern = "yyyy/MM/dd - HH:mm:ss"
    private lateinit var resourceBundle: ResourceBundle

    /**
     * The bundle is loaded before anything else because eventDesc depends on it for every decoded
     * row.
     */
    @FXML
    fun initialize() {
        resourceBundle = ResourceBundle.getBundle("res.strings", Locale(AppCfg.getLanguage(), AppCfg.getCountry()))

        clear()

        // Both listeners keep the quantity text field enabled only while the specific option is
        // selected, including when read() switches to "all" in code.
        radioButtonQtyAll.selectedProperty().addListener { _, _, _ -> actionRadioButtonQty() }
        radioButtonQtySpecific.selectedProperty().addListener { _, _, _ -> actionRadioButtonQty() }

        colSeq.cellValueFactory = PropertyValueFactory(COL_SEQ)
        colTsEvent.cellValueFactory = PropertyValueFactory(COL_TS_EVENT)
        colAccount.cellValueFactory = PropertyValueFactory(COL_ACCOUNT)
        colEvent.cellValueFactory = PropertyValueFactory(COL_EVENT)
        colDesc.cellValueFactory = PropertyValueFactory(COL_DESC)
        colZoneOrUser.cellValueFactory = PropertyValueFactory(COL_ZONE_OR_USER)
        colPart.cellValueFactory = PropertyValueFactory(COL_PART)
        colInterface.cellValueFactory = PropertyValueFactory(COL_INTERFACE)
        colTsTxd.cellValueFactory = PropertyValueFactory(COL_TS_TXD)

        // A stored value of 1 selects the oldest-first order; any other value selects
        // newest-first, which matches getReadOrder.
        if (AppCfg.getLogReadOrder() == 1)
            radioButtonOrderOld.isSelected = true
        else
            radioButtonOrderNew.isSelected = true

        // The sign of the stored quantity carries the mode and its magnitude is the count. For
        // example, -50 selects "all" and still shows 50, and 0 also selects "all".
        var qty = AppCfg.getLogReadQty()
        if (qty > 0) {
            radioButtonQtySpecific.isSelected = true
        } else {
            radioButtonQtyAll.isSelected = true
            textFieldQtySpecific.isDisable = true
            qty *= -1
        }

        textFieldQtySpecific.text = qty.toString()

        colSeq.prefWidth = AppCfg.getLogColSeq().toDouble()
        colTsEvent.prefWidth = AppCfg.getLogColTsEvent().toDouble()
        colAccount.prefWidth = AppCfg.getLogColAccount().toDouble()
        colEvent.prefWidth = AppCfg.getLogColEvent().toDouble()
        colDesc.prefWidth = AppCfg.getLogColDesc().toDouble()
        colZoneOrUser.prefWidth = AppCfg.getLogColZoneOrUser().toDouble()
        colPart.prefWidth = AppCfg.getLogColPart().toDouble()
        colInterface.prefWidth = AppCfg.getLogColInterface().toDouble()
        colTsTxd.prefWidth = AppCfg.getLogColTsTxd().toDouble()

        // Applied after the widths are set, so each column keeps its width as it moves.
        setColumnOrder(AppCfg.getLogColumnOrder())
    }

    /**
     * Builds one digit per column, in current display order, by matching the column id to a COL_
     * constant. An id with no match contributes '*'.
     */
    fun getColumnOrder(): String {
        var order = ""
        for (i in 0 until tableViewLog.columns.size) {
            val columnId = tableViewLog.columns[i].id.toString()
            var code = '*'
            if (columnId == COL_SEQ) code = '0'
            else if (columnId == COL_TS_EVENT) code = '1'
            else if (columnId == COL_ACCOUNT) code = '2'
            else if (columnId == COL_EVENT) code = '3'
            else if (columnId == COL_DESC) code = '4'
            else if (columnId == COL_ZONE_OR_USER) code = '5'
            else if (columnId == COL_PART) code = '6'
            else if (columnId == COL_INTERFACE) code = '7'
            else if (columnId == COL_TS_TXD) code = '8'
            order += code
        }
        return order
    }

    /**
     * Takes each digit as an index into the initial column list and rebuilds the display order to
     * match. It does nothing unless the string has at least one character per column.
     */
    private fun setColumnOrder(order: String) {
        val numCol = tableViewLog.columns.size
        if (order.length >= numCol) {
            // idxArray mirrors the table: each slot holds the initial index of the column now at
            // that position.
            val idxArray = IntArray(numCol)
            for (i in 0 until numCol) idxArray[i] = i

            for (i in 0 until numCol) {
                // A non-digit character gives -1, which matches no slot, so the column at the last
                // position is moved instead.
                val idx = Character.getNumericValue(order[i])

                var position = numCol - 1
                for (x in 0 until numCol) {
                    if (idxArray[x] == idx) {
                        position = x
                        break
                    }
                }

                // Moving the chosen column to the end on each pass leaves the columns in the
                // requested order after numCol passes. For example, with 3 columns and "201":
                // [0,1,2] stays [0,1,2], then becomes [1,2,0], then [2,0,1].
                tableViewLog.columns.add(tableViewLog.columns.removeAt(position))

                // Applies the same remove-and-append rotation to idxArray so it stays in step with
                // the table.
                val firstIdx = idxArray[position]
                for (x in position until numCol - 1) idxArray[x] = idxArray[x + 1]
                idxArray[numCol - 1] = firstIdx
            }
        }
    }

    fun getReadOrder() = if (radioButtonOrderOld.isSelected) "1" else "0"

    /**
     * Returns the count negated when "all" is selected, which is the same sign encoding
     * initialize() reads back. Unparseable text counts as 0.
     */
    fun getReadQty(): String {
        var qty = Func.convertToInt(textFieldQtySpecific.text, 0)
        if (radioButtonQtyAll.isSelected) qty *= -1
        return qty.toString()
    }

    private fun actionRadioButtonQty() {
        textFieldQtySpecific.isDisable = !radioButtonQtySpecific.isSelected
    }

    /**
     * Asks for log statistics only on devices that pass the LOGX test. The labels are filled when
     * handleLogxReg receives parameters that start with STAT.
     */
    @FXML
    fun mouseClickedTitledPaneStat() {
        val mod = Comm.getModel().ordinal
        val ver = Comm.getVersion()
        // True for ordinal 5 from version 554, ordinal 6 from version 654, and any ordinal of 7 or
        // more. read, readStatus and updateModelDependentComponents repeat the same test.
        val flagCentralVx54 = (mod == 5 && ver >= 554) || (mod == 6 && ver >= 654) || mod >= 7

        if (flagCentralVx54) Comm.cmd(Comm.Action.TX, "LOGX STAT", Comm.timeout())
    }

    /**
     * Writes every table row, in table order, as one semicolon-separated line. Nothing is written
     * if the dialog is cancelled.
     */
    @FXML
    fun actionButtonSave() {
        val fileChooser = FileChooser()

        fileChooser.extensionFilters.addAll(
            FileChooser.ExtensionFilter("Arquivos CSV", "*.csv"),
            FileChooser.ExtensionFilter("Arquivos de log", "*.log"),
            FileChooser.ExtensionFilter("Arquivos texto", "*.txt"),
            FileChooser.ExtensionFilter("Todos os arquivos", "*.*")
        )

        fileChooser.title = "Salvar arquivo de log"
        fileChooser.initialFileName = "Log - ${Main.ctrlMain.labelName.text} ${Main.ctrlMain.labelMac.text
            .replace(":", "")} v${Comm.getVersion()}"

        val selectedFile = fileChooser.showSaveDialog(Main.stageMain)
        if (selectedFile != null) {
            // Windows gets ISO-8859-1 and every other system gets UTF-8.
            val charSet = if (Func.isWindows) Charsets.ISO_8859_1 else Charsets.UTF_8

            // use closes the writer, and so the file, even if a row throws while it is being
            // written.
            PrintWriter(BufferedWriter(OutputStreamWriter(FileOutputStream(selectedFile), charSet), 8192)).use { out ->
                val itr = tableViewLog.items.iterator()
                while (itr.hasNext()) {
                    val reg = itr.next()
                    // toInt drops the zero padding of the sequence, so "0007" is written as 7.
                    out.println(
                        "${reg.colSeq.toInt()};${reg.colTsEvent};${reg.colAccount};" +
                        "${reg.colEvent};${reg.colDesc};${reg.colZoneOrUser.toInt()};" +
                        "${reg.colPart};${reg.colInterface};${reg.colTsTxd}"
                    )
                }
            }
        }
    }

    /**
     * The order and statistics panes apply only to LOGX, so they are disabled for devices that
     * fail the version test.
     */
    fun updateModelDependentComponents() {
        val mod = Comm.getModel().ordinal
        val ver = Comm.getVersion()
        val flagCentralVx54 = (mod == 5 && ver >= 554) || (mod == 6 && ver >= 654) || mod >= 7

        titledPaneOrder.isDisable = !flagCentralVx54
        titledPaneStat.isDisable = !flagCentralVx54
    }

    /**
     * Save also stays disabled while the table is empty.
     */
    fun setDisableProperty(state: Boolean) {
        anchorPaneLog.isDisable = state
        buttonSave.isDisable = (state || tableViewLog.items.size == 0)
    }

    /**
     * Builds the localized text for an event code read as hex. The prefix depends on bits 0x2000
     * and 0xF00, and the message on the low 12 bits.
     */
    private fun eventDesc(event: Int): String {
        var desc = ""

        // Codes whose 0xF00 nibble is 4 get no prefix, since their on/off meaning is chosen per
        // case below. For example, 0x3130 has nibble 1 and bit 0x2000 set, so it gets the
        // "restauracao" text and then the 0x130 message.
        if (event and 0xF00 != 0x400) {
            desc += if ((event and 0x2000) > 0) resourceBundle.getString("restauracao")
            else resourceBundle.getString("evento_dois_pontos")
        }

        desc += " "

        desc += when (event and 0xFFF) {
            0x120 -> resourceBundle.getString("panico_audivel")
            0x121 -> resourceBundle.getString("coacao")
            0x122 -> resourceBundle.getString("panico_silencioso")
            0x130 -> resourceBundle.getString("disparo_de_zona")
            0x133 -> resourceBundle.getString("disparo_de_zona_24_horas")
            0x137 -> resourceBundle.getString("violacao_da_chave_tamper_da_central")
            0x141 -> resourceBundle.getString("tentativa_de_arme_com_porta_janela_aberta")
            0x144 -> resourceBundle.getString("violacao_da_chave_tamper_dos_sensores")
            0x146 -> resourceBundle.getString("disparo_de_zona_silenciosa")
            0x147 -> resourceBundle.getString("falha_de_supervisao")
            0x301 -> resourceBundle.getString("ac_power")
            0x302 -> resourceBundle.getString("bateria_principal_baixa")
            0x305 -> resourceBundle.getString("reset_do_sistema")
            0x308 -> resourceBundle.getString("system_shutdown")
            0x309 -> resourceBundle.getString("battery_test_fail")
            0x311 -> resourceBundle.getString("bateria_principal_ausente")
            0x313 -> resourceBundle.getString("reset_de_fabrica")
            0x321 -> resourceBundle.getString("sirene_com_fio_ausente")
            0x384 -> resourceBundle.getString("bateria_baixa_de_sensor_sem_fio")
            // Here bit 0x2000 picks between the two messages: 0x3401 gives "usuario_arme" and
            // 0x1401 gives "usuario_desarme".
            0x401 -> if ((event and 0x2000) > 0) resourceBundle.getString("usuario_arme")
                     else resourceBundle.getString("usuario_desarme")
            0x403 -> if ((event and 0x2000) > 0) resourceBundle.getString("arme_automatico_programado")
                     else resourceBundle.getString("desarme_automatico_programado")
            0x407 -> if ((event and 0x2000) > 0) resourceBundle.getString("arme_remoto")
                     else resourceBundle.getString("desarme_remoto")
            0x441 -> resourceBundle.getString("arme_stay")
            0x454 -> resourceBundle.getString("falha_ao_armar")
            0x456 -> resourceBundle.getString("arme_parcial")
            0x530 -> resourceBundle.getString("sensor_zona_inibido")
            0x531 -> resourceBundle.getString("sensor_zona_adicionado")
            0x532 -> resourceBundle.getString("sensor_zona_removido")
            0x570 -> resourceBundle.getString("sensor_zona_isolada")
            0x602 -> resourceBundle.getString("teste_periodico")
            0x627 -> resourceBundle.getString("conexao_do_vetticonfig_na_central")
            0x628 -> resourceBundle.getString("desconexao_do_vetticonfig_da_central")
            0x708 -> resourceBundle.getString("acionamento_de_pgm_identificacao_do_usuario")
            0x840 -> resourceBundle.getString("disparo_causado_por_sensor_shox")
            0x850 -> resourceBundle.getString("disparo_causado_por_sensor_portao")
            0x860 -> if ((event and 0x2000) > 0) resourceBundle.getString("pgm_desligado")
                     else resourceBundle.getString("pgm_ligado")
            0x861 -> resourceBundle.getString("pgm_acionado_no_modo_pulso")
            0x870 -> resourceBundle.getString("teclado_violacao_da_chave_tamper")
            0x871 -> resourceBundle.getString("teclado_excesso_de_tentativas_com_senha_invalida")
            0x872 -> resourceBundle.getString("teclado_bateria_baixa")
            0x873 -> resourceBundle.getString("teclado_ac_power")
            0x874 -> resourceBundle.getString("teclado_falha_de_comunicacao")
            0x903 -> if ((event and 0x2000) > 0) resourceBundle.getString("atualizacao_de_firmware_terminou")
                     else resourceBundle.getString("atualizacao_de_firmware_comecou")
            0x904 -> resourceBundle.getString("atualizacao_de_firmware_falhou")
            0x905 -> resourceBundle.getString("atualizacao_de_firmware_concluida_com_exito")
            else -> "???"
        }

        return desc
    }

    fun clear() {
        labelTotal.text = ""
        labelUse.text = ""
        labelPend.text = ""
        tableViewLog.items.clear()
    }

    /**
     * Starts a transfer only if none is running, resetting the counters and clearing the table
     * first.
     */
    fun read() {
        val mod = Comm.getModel().ordinal
        val ver = Comm.getVersion()
        val flagCentralVx54 = (mod == 5 && ver >= 554) || (mod == 6 && ver >= 654) || mod >= 7

        if (!anchorPaneLog.isDisable) {
            numOfRegsRead = 0
            numOfRegsToBeRead = 0
            tableViewLog.items.clear()
            // Disabling the pane marks the transfer as busy. Only a handler that sees the end
            // re-enables it.
            anchorPaneLog.isDisable = true

            if (radioButtonQtySpecific.isSelected) {
                val n = Func.convertToInt(textFieldQtySpecific.text, 0)
                // A count of 0 or above 1024 is rejected by switching to "all", which disables the
                // text field through the listener.
                if (n != 0 && n <= 1024) numOfRegsToBeRead = n else radioButtonQtyAll.isSelected = true
            }

            // Every transfer starts at record 1. Later requests come from the reply handlers.
            if (flagCentralVx54) {
                if (radioButtonOrderNew.isSelected)
                    Comm.cmd(Comm.Action.TX, "LOGX NEW 1", Comm.timeout())
                else
                    Comm.cmd(Comm.Action.TX, "LOGX OLD 1", Comm.timeout())
            } else
                Comm.cmd(Comm.Action.TX, "LOG 1", Comm.timeout())
        }
    }

    /**
     * Requests statistics only on LOGX-capable devices and only while no transfer is running.
     */
    fun readStatus() {
        val mod = Comm.getModel().ordinal
        val ver = Comm.getVersion()
        val flagCentralVx54 = (mod == 5 && ver >= 554) || (mod == 6 && ver >= 654) || mod >= 7

        if (flagCentralVx54 && !anchorPaneLog.isDisable)
            Comm.cmd(Comm.Action.TX, "LOGX STAT", Comm.timeout())
    }

    /**
     * Decodes LOG replies, where each bracketed record is 33 characters with fixed field offsets.
     * It returns true when an all-zero or all-ones timestamp marks the end of the log.
     */
    private fun extractLogData(parameters: ArrayList<String>): Boolean {
        var timestamp: Long
        var flagEndOfLog = false

        for (i in 0 until parameters.size) {
            // Stops at the first segment of any other length and returns false, so the caller
            // keeps requesting.
            if (parameters[i].length == 33) {
                // The event time is a 10-digit decimal count of seconds, formatted as UTC with no
                // local-zone conversion.
                timestamp = parameters[i].substring(1, 11).toLong()

                if (timestamp == 0L || timestamp == 0xFFFFFFFF) {
                    flagEndOfLog = true
                    break
                }

                val reg = LogReg()

                val dateTime = LocalDateTime.ofEpochSecond(timestamp, 0, ZoneOffset.UTC)
                val formatter = DateTimeFormatter.ofPattern(dateTimePattern)
                reg.colTsEvent = dateTime.format(formatter)

                // The account is kept as raw text. The event, zone/user and partition fields are
                // hex and are shown in decimal, so zone "000A" becomes "10".
                reg.colAccount = parameters[i].substring(12, 16)

                reg.colEvent = parameters[i].substring(17, 21)
                reg.colDesc = eventDesc(parameters[i].substring(17, 21).toInt(16))

                reg.colZoneOrUser = parameters[i].substring(22, 26).toInt(16).toString()
                reg.colPart = parameters[i].substring(27, 29).toInt(16).toString()

                // The interface field is a single-bit code; any value other than 1, 2, 4 or 8
                // shows "???".
                reg.colInterface = when (parameters[i].substring(30, 32).toInt(16)) {
                    1 -> "Ethernet"
                    2 -> "GPRS"
                    4 -> "Wi-Fi"
                    8 -> "DTMF"
                    else -> "???"
                }

                // LOG records carry no transmission time, so the column is filled with blanks.
                reg.colTsTxd = "                     "

                // The first record of a transfer replaces any rows already present.
                if (numOfRegsRead == 0) tableViewLog.items.clear()

                // The sequence number is zero-padded to four digits and also sets the record index
                // requested next.
                numOfRegsRead++
                reg.colSeq = "%04d".format(numOfRegsRead)

                tableViewLog.items.add(reg)
            } else break
        }

        return flagEndOfLog
    }

    /**
     * Handles one LOG reply by splitting it into bracketed segments and then either answering an
     * error or adding records. Afterwards it either ends the transfer or requests the next record.
     */
    fun handleLogReg(par: String) {
        var idx = 0
        var ini: Int
        var fin: Int

        val parameters = ArrayList<String>()

        var flagEndOfLog = true

        do {
            ini = par.indexOf('[', idx).takeIf { it != -1 } ?: break
            // The closing bracket is searched from idx + 1, and the loop stops as soon as either
            // bracket is missing.
            fin = par.indexOf(']', idx + 1).takeIf { it != -1 } ?: break
            parameters.add(par.substring(ini, fin + 1))
            idx = fin + 1
        } while (idx < par.length)

        // A lone "[<id> ERR 7]" segment makes the handler send the password from AppCfg and keep
        // going. Any other single segment ends the transfer.
        if (parameters.size == 1) {
            // Single error reply of the form [<id> ERR 7]
            val msg = parameters[0].replace("[", "").replace("]", "")
            val splittedMsg = msg.split(" ")
            if (splittedMsg.size >= 3 && splittedMsg[1] == "ERR" && splittedMsg[2] == "7") {
                Comm.cmd(Comm.Action.TX, "PSW ${AppCfg.getCentralPsw()}", Comm.timeout())
                flagEndOfLog = false
            }
        } else {
            flagEndOfLog = extractLogData(parameters)
        }

        // Selects the first row when nothing is selected yet, so the table gets focus with a row
        // selected.
        if (tableViewLog.selectionModel.selectedIndex == -1) tableViewLog.selectionModel.select(0)
        tableViewLog.requestFocus()

        // In specific mode the transfer stops once the count is reached, even if the device has
        // more records.
        if (radioButtonQtySpecific.isSelected && numOfRegsRead >= numOfRegsToBeRead)
            flagEndOfLog = true

        // When finished, it unlocks the tab and enables Save only if rows exist. Otherwise it
        // requests the record after the last one added.
        if (flagEndOfLog) {
            anchorPaneLog.isDisable = false
            buttonSave.isDisable = (tableViewLog.items.size == 0)
        }
        else
            Comm.cmd(Comm.Action.TX, "LOG ${numOfRegsRead + 1}", Comm.timeout())
    }

    /**
     * Decodes LOGX records, which are 32 hex characters without brackets, skipping the first two
     * parameters. It returns true only when an event time of 0xFFFFFFFF ends the log.
     */
    private fun extractLogxData(parameters: ArrayList<String>): Boolean {
        var timestamp: Long
        var flagEndOfLog = false

        var trans: Char

        for (i in 2 until parameters.size) {
            if (parameters[i].length == 32) {
                // Unlike LOG, the event time here is hex seconds and only all-ones marks the end,
                // so a zero timestamp becomes a row.
                timestamp = parameters[i].substring(0, 8).toLong(16)

                if (timestamp == 0xFFFFFFFF) {
                    flagEndOfLog = true
                    break
                }

                val reg = LogReg()

                var dateTime = LocalDateTime.ofEpochSecond(timestamp, 0, ZoneOffset.UTC)
                val formatter = DateTimeFormatter.ofPattern(dateTimePattern)
                reg.colTsEvent = dateTime.format(formatter)

                reg.colAccount = parameters[i].substring(8, 12)

                reg.colEvent = parameters[i].substring(12, 16)
                reg.colDesc = eventDesc(parameters[i].substring(12, 16).toInt(16))

                reg.colZoneOrUser = parameters[i].substring(16, 20).toInt(16).toString()
                reg.colPart = parameters[i].substring(20, 22).toInt(16).toString()

                // The interface byte is read as a character code: 0x45 gives 'E' and so
                // "Ethernet". A letter or digit without a mapping shows "???", and any other byte
                // shows a blank.
                trans = parameters[i].substring(22, 24).toInt(16).toChar()
                reg.colInterface =
                    if (trans in '0'..'9' || trans in 'a'..'z' || trans in 'A'..'Z') {
                        when (trans) {
                            'E' -> "Ethernet"
                            'G' -> "GPRS"
                            'W' -> "Wi-Fi"
                            'D' -> "DTMF"
                            else -> "???"
                        }
                    } else " "

                // The transmission time reuses the event formatter. All-ones means not transmitted
                // and leaves the column blank.
                timestamp = parameters[i].substring(24, 32).toLong(16)

                reg.colTsTxd = if (timestamp == 0xFFFFFFFF) {
                    "                     "
                } else {
                    dateTime = LocalDateTime.ofEpochSecond(timestamp, 0, ZoneOffset.UTC)
                    dateTime.format(formatter)
                }

                if (numOfRegsRead == 0) tableViewLog.items.clear()

                numOfRegsRead++
                reg.colSeq = "%04d".format(numOfRegsRead)

                tableViewLog.items.add(reg)
            } else break
        }

        return flagEndOfLog
    }

    /**
     * Routes a LOGX reply by its first parameter. Only NEW and OLD carry records and continue the
     * transfer; STAT and "DEL OK" update the view and return, and anything else is ignored.
     */
    fun handleLogxReg(parameters: ArrayList<String>) {
        var flagEndOfLog: Boolean

        when (parameters[0]) {
            "NEW" -> flagEndOfLog = extractLogxData(parameters)
            "OLD" -> flagEndOfLog = extractLogxData(parameters)
            "STAT" -> {
                labelTotal.text = ""
                labelUse.text = ""
                labelPend.text = ""

                // Each parameter is key=value, and the key is matched case-insensitively. A
                // parameter without '=' gives an empty key and is skipped, as are unknown keys.
                for (i in 1 until parameters.size) {
                    val id = parameters[i].substringBefore('=', "").uppercase(Locale.getDefault())
                    val value = parameters[i].substringAfter('=', "")
                    when (id) {
                        "TOT" -> labelTotal.text = value
                        "USO" -> labelUse.text = value
                        "PEND" -> labelPend.text = value
                    }
                }

                return
            }
            "DEL OK" -> {
                // Clears only the rows. The counters are reset by the next read().
                tableViewLog.items.clear()
                return
            }
            else -> return
        }

        if (tableViewLog.selectionModel.selectedIndex == -1) tableViewLog.selectionModel.select(0)
        tableViewLog.requestFocus()

        // Same count cut-off as handleLogReg.
        if (radioButtonQtySpecific.isSelected && numOfRegsRead >= numOfRegsToBeRead)
            flagEndOfLog = true

        // After the last record the statistics are refreshed automatically, and then the tab is
        // unlocked.
        if (flagEndOfLog) {
            Comm.cmd(Comm.Action.TX, "LOGX STAT", Comm.timeout())
            anchorPaneLog.isDisable = false
            buttonSave.isDisable = (tableViewLog.items.size == 0)
        }
        else {
            // The next request keeps the order chosen at the start, since the radio buttons cannot
            // change while the pane is disabled.
            if (radioButtonOrderNew.isSelected)
                Comm.cmd(Comm.Action.TX, "LOGX NEW ${numOfRegsRead + 1}", Comm.timeout())
            else
                Comm.cmd(Comm.Action.TX, "LOGX OLD ${numOfRegsRead + 1}", Comm.timeout())
        }
    }
}
