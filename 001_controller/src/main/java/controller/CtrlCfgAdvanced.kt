/*
 * Runs a JavaFX dialog that reads and writes up to three device parameters over Comm: 33 (RF
 * repeater), 35 (special actions) and 23 (pulse time). Which parameters apply depends on the
 * device type and firmware version. readAll resets the controls, sends a CMD 13 read for the first
 * parameter that applies and starts a timer. scheduledTask then polls with "CMD <cmdResp>" until
 * handleMsg receives a 14 or 16 reply. handleMsg decodes the reply, updates the controls on the FX
 * thread and moves on to the next parameter, reading after a 14 and writing after a 16, with a
 * fresh timer for each step. The flags, cmdResp, retries and the timer are shared by the FX
 * thread, the timer thread and the thread that calls handleMsg.
 */
package controller

import application.Comm
import application.Main
import java.util.Locale
import java.util.ResourceBundle
import java.util.Timer
import java.util.TimerTask
import javafx.application.Platform
import javafx.event.ActionEvent
import javafx.fxml.FXML
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.Label
import javafx.scene.control.ProgressBar
import javafx.scene.control.RadioButton
import javafx.scene.control.TextField
import javafx.scene.control.TitledPane
import javafx.scene.paint.Color
import javafx.stage.Screen
import util.AppCfg
import util.DevType
import util.Func
import util.RegData

class CtrlCfgAdvanced
{
    // Each special action has its own bit. On write the selected bits are summed into parameter
    // 35, and on read each bit is tested with `and`. For example, ArmarPulso plus DispararLigar
    // gives 1 + 4 = 5.
    private val APP_SIRENE_SEM_FIO_MASK_ARMAR_PULSO = 1
    private val APP_SIRENE_SEM_FIO_MASK_DESARMAR_PULSO = 2
    private val APP_SIRENE_SEM_FIO_MASK_DISPARAR_LIGAR = 4
    private val APP_SIRENE_SEM_FIO_MASK_DISPARAR_DESLIGAR = 8
    private val APP_SIRENE_SEM_FIO_MASK_DISPARAR_LAST_STATE = 16
    private val APP_SIRENE_SEM_FIO_MASK_ARMAR_LIGAR = 32
    private val APP_SIRENE_SEM_FIO_MASK_ARMAR_DESLIGAR = 64
    private val APP_SIRENE_SEM_FIO_MASK_DESARMAR_LIGAR = 128
    private val APP_SIRENE_SEM_FIO_MASK_DESARMAR_DESLIGAR = 256

    @FXML lateinit var labelStatus: Label
    @FXML lateinit var progressBar: ProgressBar

    @FXML lateinit var titledPaneRepetidorRf: TitledPane
    @FXML lateinit var checkBoxRepetidorRf: CheckBox

    @FXML lateinit var titledPaneAcoesEspeciais: TitledPane
    @FXML lateinit var checkBoxArmarPulso: CheckBox
    @FXML lateinit var checkBoxArmarLigar: CheckBox
    @FXML lateinit var checkBoxArmarDesligar: CheckBox
    @FXML lateinit var checkBoxDesarmarPulso: CheckBox
    @FXML lateinit var checkBoxDesarmarLigar: CheckBox
    @FXML lateinit var checkBoxDesarmarDesligar: CheckBox
    @FXML lateinit var checkBoxDispararLigar: CheckBox
    @FXML lateinit var checkBoxDispararDesligar: CheckBox
    @FXML lateinit var checkBoxDispararLastState: CheckBox

    @FXML lateinit var titledPaneTempoPulso: TitledPane
    @FXML lateinit var textFieldTempoPulso: TextField
    @FXML lateinit var radioButtonSegundos: RadioButton
    @FXML lateinit var radioButtonMilissegundos: RadioButton

    @FXML lateinit var buttonRead: Button
    @FXML lateinit var buttonWrite: Button

    // Once set, later shows keep whatever position the window has.
    private var flagFirstTime = false        // Centraliza a janela no display primário
    // Counts the polls left before the timer cancels itself: 40 over UDP, 10 otherwise, as set by
    // startScheduler.
    private var retries = 0
    // Holds the reply code that scheduledTask polls for: 14 after a read (CMD 13) and 16 after a
    // write (CMD 15).
    private var cmdResp = 0

    // Replaced by deviceData. readAll and handleMsg read its type, version, name and register
    // index, so deviceData must be called before shownEvent.
    private var regData = RegData()

    // readAll recomputes these three flags on every read. handleMsg uses them to pick the next
    // parameter, always in the order 33, 35, 23.
    private var flagRepeater = false         // Flag indicando se permite configurar repetidor RF
    private var flagSirene = false           // Permite configurar serviços da sirene sem fio
    private var flagPulso = false            // Permite configurar o tempo de pulso (PWM)

    private lateinit var scheduleTimer: Timer

    private lateinit var resourceBundle: ResourceBundle

    @FXML fun initialize()
    {
        // Holds every status text and the window title. It is loaded from the language and country
        // stored in AppCfg.
        resourceBundle = ResourceBundle.getBundle("res.strings", Locale(AppCfg.getLanguage(), AppCfg.getCountry()))

        // Permite habilitar o botão "Write" conforme o conteúdo do textField
        textFieldTempoPulso.textProperty().addListener { _, _, _ -> validateTempoPulso() }
    }

    @FXML
    fun actionButtonRead() {
        // Clears the form and runs the whole read chain again from the first parameter that
        // applies.
        readAll()
    }

    @FXML
    fun actionButtonWrite()
    {
        // Both buttons stay disabled until handleMsg gets a valid reply. This keeps a second chain
        // from starting while one is running.
        buttonRead.isDisable = true
        buttonWrite.isDisable = true

        // The write chain always starts with parameter 33, sent as 1 or 0. handleMsg writes the
        // later parameters one by one as each 16 reply arrives.
        val parVal = if (checkBoxRepetidorRf.isSelected) "1" else "0"
        Comm.cmd(Comm.Action.TX, "CMD 15 ${regData.regIdx} 33 $parVal", Comm.timeout())
        // Makes the poller ask for the write reply (16) rather than the read reply.
        cmdResp = 16
        labelStatus.textFill = Color.BLACK
        labelStatus.text = resourceBundle.getString("comunicando")
        startScheduler()
    }

    @FXML
    fun actionCheckBoxAcoesEspeciais(event: ActionEvent)
    {
        // The cast assumes this handler is wired only to CheckBoxes.
        val cb = event.source as CheckBox

        // Se o checkbox foi ativado, desativa seus respectivos ativos
        if (cb.isSelected)
        {
            // The Ligar and Desligar boxes are exclusive within both the arm and disarm pairs. In
            // the trigger group, only Desligar and LastState exclude each other, and DispararLigar
            // is independent. Unchecking a box never changes its partner.
            when (cb)
            {
                checkBoxArmarLigar ->       checkBoxArmarDesligar.isSelected = false
                checkBoxArmarDesligar ->    checkBoxArmarLigar.isSelected = false
                checkBoxDesarmarLigar ->    checkBoxDesarmarDesligar.isSelected = false
                checkBoxDesarmarDesligar -> checkBoxDesarmarLigar.isSelected = false
                checkBoxDispararDesligar -> checkBoxDispararLastState.isSelected = false
                checkBoxDispararLastState -> checkBoxDispararDesligar.isSelected = false
            }
        }
    }

    fun shownEvent()
    {
        // Ajusta o título da janela de acordo com o idioma selecionado
        Main.stageCfgAdvanced.title = resourceBundle.getString("configuracoes_avancadas")

        // Centraliza a janela no monitor primário
        if (!flagFirstTime)                                      // Se é a primeira execução...
        {
            // Uses the visual bounds, so the window is centred in the area left free by the
            // taskbar.
            val primScreenBounds = Screen.getPrimary().visualBounds  // Dimensões do monitor primário
            Main.stageCfgAdvanced.x =
                    (primScreenBounds.width - Main.stageCfgAdvanced.width) / 2    // Centraliza no eixo X
            Main.stageCfgAdvanced.y =
                    (primScreenBounds.height - Main.stageCfgAdvanced.height) / 2  // Centraliza no eixo Y
            flagFirstTime = true                                   // Foi executado no ambiente primário
        }

        // Fecha a janela quando entrar em segundo plano
        Main.stageCfgAdvanced.focusedProperty().addListener { _, _, newValue ->
            if (!newValue)
            {
                closeEvent()
                Main.stageCfgAdvanced.close()
            }
        }

        // Every show starts a fresh read, so the form always reflects the device and never earlier
        // edits.
        readAll()
    }

    private fun validateTempoPulso()
    {
        // Starts as true, so empty or non-numeric text (which throws below) leaves Write disabled.
        var flagError = true

        try
        {
            val tempoPulso = textFieldTempoPulso.text.toInt()
            // Only whole numbers from 1 to 64800 enable Write. For example, "0", "64801" and ""
            // all keep it disabled.
            if (tempoPulso in 1..64800) flagError = false
        }
        catch (nfe : NumberFormatException)
        {
        }

        // Habilita botão "Write"
        buttonWrite.isDisable = flagError
    }

    private fun readAll()
    {
        // Clearing first means a failed or partial read shows blanks rather than values left from
        // an earlier device.
        checkBoxRepetidorRf.isSelected = false
        checkBoxArmarPulso.isSelected = false
        checkBoxArmarLigar.isSelected = false
        checkBoxArmarDesligar.isSelected = false
        checkBoxDesarmarPulso.isSelected = false
        checkBoxDesarmarLigar.isSelected = false
        checkBoxDesarmarDesligar.isSelected = false
        checkBoxDispararLigar.isSelected = false
        checkBoxDispararDesligar.isSelected = false
        checkBoxDispararLastState.isSelected = false

        // Setting the text fires the listener added in initialize. validateTempoPulso then sees an
        // empty string and disables Write.
        textFieldTempoPulso.text = ""
        // Neither unit is selected until a parameter 23 reply sets one.
        radioButtonSegundos.isSelected = false
        radioButtonMilissegundos.isSelected = false

        buttonRead.isDisable = true
        buttonWrite.isDisable = true

        progressBar.progress = 0.0

        flagRepeater = false
        flagSirene = false
        flagPulso = false

        // Verifica se é necessário desativar o título "Repetidor RF"
        if ((regData.devType != DevType.SMARTPLUG) && (regData.devType != DevType.VENTILADOR) &&
            (regData.devType != DevType.IR_CLONER) && (regData.devType != DevType.SIRENE_SEM_FIO) &&
            (regData.devType != DevType.INTERRUPTOR)
        ) {
            titledPaneRepetidorRf.isDisable = true
        }
        else
        {
            titledPaneRepetidorRf.isDisable = false
            flagRepeater = true
        }

        // Verifica se é necessário desativar o título "Ações especiais"
        val flagV604: Boolean = Func.deviceVersionToInt(regData.strVer) >= 604
        val flagV605: Boolean = Func.deviceVersionToInt(regData.strVer) >= 605
        // && binds tighter than ||, so the panel is enabled only for SMARTPLUG or INTERRUPTOR at
        // version 604 or later.
        if ((regData.devType == DevType.SMARTPLUG) && flagV604 ||
            (regData.devType == DevType.INTERRUPTOR) && flagV604)
        {
            titledPaneAcoesEspeciais.isDisable = false
            flagSirene = true

            // Verifica se é necessário limitar as ações especiais do port apenas ao sensor
            checkBoxArmarLigar.isDisable = !flagV605
            checkBoxArmarDesligar.isDisable = !flagV605
            checkBoxDesarmarLigar.isDisable = !flagV605
            checkBoxDesarmarDesligar.isDisable = !flagV605
        }
        else
        {
            titledPaneAcoesEspeciais.isDisable = true
        }

        // Verifica se é necessário desativar o título "Tempo de pulso"
        if (regData.devType != DevType.SMARTPLUG && regData.devType != DevType.INTERRUPTOR)
        {
            titledPaneTempoPulso.isDisable = true
        }
        else
        {
            titledPaneTempoPulso.isDisable = false
            flagPulso = true
        }

        // Dispara o primeiro comando de comunicação
        when
        {
            flagRepeater ->
            {
                Comm.cmd(Comm.Action.TX, "CMD 13 ${regData.regIdx} 33", Comm.timeout())
                cmdResp = 14                                            // Resposta esperada do servidor
            }
            flagSirene ->
            {
                Comm.cmd(Comm.Action.TX, "CMD 13 ${regData.regIdx} 35", Comm.timeout())
                cmdResp = 14                                            // Resposta esperada do servidor
            }
            flagPulso ->
            {
                Comm.cmd(Comm.Action.TX, "CMD 13 ${regData.regIdx} 23", Comm.timeout())
                cmdResp = 14                                            // Resposta esperada do servidor
            }
        }

        // If no panel applies, no command is sent and no timer starts, so both buttons remain
        // disabled.
        if (flagRepeater || flagSirene || flagPulso)
        {
            labelStatus.textFill = Color.BLACK
            labelStatus.text = resourceBundle.getString("comunicando")
            startScheduler()
        }
    }

    private fun startScheduler()
    {
        // A Read or Write clicked while a chain still runs replaces the timer, so the old one is
        // cancelled first and cannot go on polling unreachable.
        if (::scheduleTimer.isInitialized) scheduleTimer.cancel()
        // A cancelled java.util.Timer cannot be scheduled again, so each step gets a new one.
        scheduleTimer = Timer()
        // Both branches give about ten seconds of polling: 40 polls 250 ms apart over UDP, or 10
        // polls one second apart otherwise.
        if (Comm.isUDP())
        {
            retries = 40
            scheduleTimer.schedule(object : TimerTask()
            {
                override fun run() {
                    scheduledTask()
                }
            }, 250, 250)
        }
        else
        {
            retries = 10
            scheduleTimer.schedule(object : TimerTask()
            {
                override fun run() {
                    scheduledTask()
                }
            }, 1000, 1000)
        }
    }

    // Called from the focus listener before the stage closes. It stops polling so the timer thread
    // does not outlive the window.
    fun closeEvent()
    {
        // No timer exists yet when the device type allows none of the panels.
        if (::scheduleTimer.isInitialized) scheduleTimer.cancel()
    }

    fun deviceData(regData: RegData)
    {
        // Keeps the caller's object itself. readAll and handleMsg use it for the device type,
        // version, name and register index.
        this.regData = regData
    }

    private fun scheduledTask()
    {
        // Runs on the Timer thread, not the FX thread.
        println("scheduledTask - retries=$retries")
        // Each tick sends "CMD 14" or "CMD 16" to ask for the pending reply. handleMsg processes
        // whatever comes back.
        Comm.cmd(Comm.Action.TX, "CMD $cmdResp", Comm.timeout())
        retries--
        if (retries <= 0) scheduleTimer.cancel()

        // Progress rises with each poll. For example, over UDP with 30 retries left it shows (40 -
        // 30) / 40 = 0.25.
        Platform.runLater {
            if (Comm.isUDP())
                progressBar.progress = (40.0 - retries) / 40
            else
                progressBar.progress = (10.0 - retries) / 10
        }
    }

    fun handleMsg(msgString: String)
    {
        // Fields are space-separated. msg[0] is the reply code, msg[2] a status and msg[3] a hex
        // payload.
        val msg : List<String> = msgString.split(" ")

        // A status of 254 is skipped, so the timer keeps polling. Any other status on a 14 or 16
        // ends this step.
        if ((msg[0] == "14" || msg[0] == "16") && msg[2] != "254")
        {
            // Ativa botões "Read" e "Write"
            Platform.runLater {
                buttonRead.isDisable = false
                buttonWrite.isDisable = false
                progressBar.progress = 1.0
            }

            // The timer is stopped before any follow-up. Each follow-up command calls
            // startScheduler to create a new one.
            scheduleTimer.cancel()

            // Status 253 shows the no-response message and ends the chain.
            if (msg[2] == "253")
            {
                Platform.runLater {
                    labelStatus.textFill = Color.RED
                    labelStatus.text = resourceBundle.getString("falha_sem_resposta_do_dispositivo")
                }
            }
            else
            {
                // The first two hex characters of the payload are the error code. Any value other
                // than "00" is shown as 0x.. and ends the chain.
                val errorCode = msg[3].substring(0, 2)

                if (errorCode != "00")
                {
                    Platform.runLater {
                        labelStatus.textFill = Color.RED
                        labelStatus.text =
                                resourceBundle.getString("erro_no_parametro_codigo") + "0x$errorCode"
                    }
                } else
                {
                    // Converte resposta para os tipos de dado inteiro
                    try
                    {
                        // The id and value are two-byte little-endian hex fields, so each pair of
                        // bytes is swapped. For example, payload "0021000100" gives id "00"+"21" =
                        // 33 and value "00"+"01" = 1.
                        val parId: Int = (msg[3].substring(4, 6) + msg[3].substring(2, 4)).toInt(16)
                        val parVal: Int = (msg[3].substring(8, 10) + msg[3].substring(6, 8)).toInt(16)

                        // An id other than 33, 35 or 23 updates nothing and ends the chain with
                        // the status text unchanged.
                        when (parId)
                        {
                            33 -> // Parâmetro de configuração do repetidor RF
                            {
                                Platform.runLater {
                                    checkBoxRepetidorRf.isSelected = parVal != 0
                                }

                                // Segue para ler sirene sem fio
                                when
                                {
                                    flagSirene ->
                                    {
                                        // A 14 means a read chain, so the next parameter is read.
                                        // A 16 means a write chain, so the next parameter is
                                        // written from the form.
                                        if (msg[0] == "14")
                                        {
                                            Comm.cmd(Comm.Action.TX, "CMD 13 ${regData.regIdx} 35", Comm.timeout())
                                        }
                                        else
                                        {
                                            // Builds the value from the checkbox states. For
                                            // example, ArmarLigar plus DesarmarDesligar gives 32 +
                                            // 256 = 288.
                                            var mask = 0
                                            if (checkBoxArmarPulso.isSelected) mask += APP_SIRENE_SEM_FIO_MASK_ARMAR_PULSO
                                            if (checkBoxDesarmarPulso.isSelected) mask += APP_SIRENE_SEM_FIO_MASK_DESARMAR_PULSO
                                            if (checkBoxDispararLigar.isSelected) mask += APP_SIRENE_SEM_FIO_MASK_DISPARAR_LIGAR
                                            if (checkBoxDispararDesligar.isSelected) mask += APP_SIRENE_SEM_FIO_MASK_DISPARAR_DESLIGAR
                                            if (checkBoxDispararLastState.isSelected) mask += APP_SIRENE_SEM_FIO_MASK_DISPARAR_LAST_STATE
                                            if (checkBoxArmarLigar.isSelected) mask += APP_SIRENE_SEM_FIO_MASK_ARMAR_LIGAR
                                            if (checkBoxArmarDesligar.isSelected) mask += APP_SIRENE_SEM_FIO_MASK_ARMAR_DESLIGAR
                                            if (checkBoxDesarmarLigar.isSelected) mask += APP_SIRENE_SEM_FIO_MASK_DESARMAR_LIGAR
                                            if (checkBoxDesarmarDesligar.isSelected) mask += APP_SIRENE_SEM_FIO_MASK_DESARMAR_DESLIGAR
                                            Comm.cmd(
                                                Comm.Action.TX,
                                                "CMD 15 ${regData.regIdx} 35 $mask",
                                                Comm.timeout()
                                            )
                                        }
                                        // Restarts polling with cmdResp unchanged, because the
                                        // next reply has the same 14 or 16 code.
                                        startScheduler()
                                    }
                                    // Segue para ler parâmetro do tempo de pulso
                                    flagPulso ->
                                    {
                                        if (msg[0] == "14")
                                        {
                                            Comm.cmd(Comm.Action.TX, "CMD 13 ${regData.regIdx} 23", Comm.timeout())
                                        } else
                                        {
                                            // Seconds are sent as they are, and milliseconds are
                                            // sent offset by 60000. For example, 500 ms becomes
                                            // 60500. Text that cannot be parsed throws and is
                                            // reported by the catch below.
                                            var tempoPulso = textFieldTempoPulso.text.toInt()
                                            if (radioButtonMilissegundos.isSelected) tempoPulso += 60000
                                            Comm.cmd(
                                                Comm.Action.TX,
                                                "CMD 15 ${regData.regIdx} 23 $tempoPulso",
                                                Comm.timeout()
                                            )
                                        }
                                        startScheduler()
                                    }
                                    else ->
                                    {
                                        // No later parameter applies, so the chain ends by showing
                                        // the device summary.
                                        Platform.runLater {
                                            labelStatus.textFill = Color.BLACK
                                            labelStatus.text = Comm.deviceTypeDescription(regData.devType) +
                                                    " - v" + regData.strVer + " - \"" + regData.strName + '"'
                                        }
                                    }
                                }
                            }
                            35 -> // Parâmetro de configuração de ações especiais
                            {
                                Platform.runLater {
                                    // Each box takes one bit of parVal. For example, parVal 20 (4
                                    // + 16) selects DispararLigar and DispararLastState.
                                    checkBoxArmarPulso.isSelected = (parVal and APP_SIRENE_SEM_FIO_MASK_ARMAR_PULSO) != 0
                                    checkBoxDesarmarPulso.isSelected = (parVal and APP_SIRENE_SEM_FIO_MASK_DESARMAR_PULSO) != 0
                                    checkBoxDispararLigar.isSelected = (parVal and APP_SIRENE_SEM_FIO_MASK_DISPARAR_LIGAR) != 0
                                    checkBoxDispararDesligar.isSelected = (parVal and APP_SIRENE_SEM_FIO_MASK_DISPARAR_DESLIGAR) != 0
                                    checkBoxDispararLastState.isSelected =
                                        (parVal and APP_SIRENE_SEM_FIO_MASK_DISPARAR_LAST_STATE) != 0
                                    checkBoxArmarLigar.isSelected = (parVal and APP_SIRENE_SEM_FIO_MASK_ARMAR_LIGAR) != 0
                                    checkBoxArmarDesligar.isSelected = (parVal and APP_SIRENE_SEM_FIO_MASK_ARMAR_DESLIGAR) != 0
                                    checkBoxDesarmarLigar.isSelected = (parVal and APP_SIRENE_SEM_FIO_MASK_DESARMAR_LIGAR) != 0
                                    checkBoxDesarmarDesligar.isSelected =
                                        (parVal and APP_SIRENE_SEM_FIO_MASK_DESARMAR_DESLIGAR) != 0
                                }

                                // Segue para ler parâmetro do tempo de pulso
                                when {
                                    flagPulso ->
                                    {
                                        if (msg[0] == "14") {
                                            Comm.cmd(Comm.Action.TX, "CMD 13 ${regData.regIdx} 23", Comm.timeout())
                                        } else {
                                            var tempoPulso = textFieldTempoPulso.text.toInt()
                                            if (radioButtonMilissegundos.isSelected) tempoPulso += 60000
                                            Comm.cmd(
                                                Comm.Action.TX,
                                                "CMD 15 ${regData.regIdx} 23 $tempoPulso",
                                                Comm.timeout()
                                            )
                                        }
                                        startScheduler()
                                    }
                                    else -> {
                                        Platform.runLater {
                                            labelStatus.textFill = Color.BLACK
                                            labelStatus.text = Comm.deviceTypeDescription(regData.devType) +
                                                    " - v" + regData.strVer + " - \"" + regData.strName + '"'
                                        }
                                    }
                                }
                            }
                            23 -> // Parâmetro de configuração de pulso
                            {
                                Platform.runLater {
                                    // Reverses the write encoding: values of 60000 or more are
                                    // milliseconds. For example, 60500 shows as 500 with
                                    // milliseconds selected, and 30 shows as 30 seconds.
                                    if (parVal >= 60000) {
                                        textFieldTempoPulso.text = (parVal - 60000).toString()
                                        radioButtonMilissegundos.isSelected = true
                                    } else {
                                        textFieldTempoPulso.text = parVal.toString()
                                        radioButtonSegundos.isSelected = true
                                    }
                                }

                                // Parameter 23 is always last, so its reply ends the chain with
                                // the device summary.
                                Platform.runLater {
                                    labelStatus.textFill = Color.BLACK
                                    labelStatus.text = Comm.deviceTypeDescription(regData.devType) +
                                            " - v" + regData.strVer + " - \"" + regData.strName + '"'
                                }
                            }
                        }
                    }
                    catch (e: NumberFormatException) {
                        // Bad hex in the payload, or a pulse field that cannot be parsed while
                        // writing, ends the chain here with a fixed message.
                        Platform.runLater {
                            labelStatus.textFill = Color.RED
                            labelStatus.text = "CMD14 e CMD16 - Erro na conversão para inteiro"
                        }
                    }
                }
            }
        }
    }
}
