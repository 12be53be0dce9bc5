/*
 * Drives a JavaFX panel of per-partition alarm settings for six partitions: entry and exit times,
 * automatic rearm times, a wired-siren partition bitmap and a rearm time window. Each of
 * updateModelDependentComponents, read and write works out the same four feature flags from Comm's
 * model ordinal and version, then enables controls or sends "PAR" commands only for the features
 * those flags allow. read clears the form and transmits the parameter codes with no value, while
 * write turns field contents into numbers and transmits each code followed by its value. All
 * traffic goes through Comm.cmd with Action.TX and Comm.timeout().
 */
package controller

import application.Comm
import java.util.Locale
import java.util.ResourceBundle
import javafx.fxml.FXML
import javafx.scene.control.CheckBox
import javafx.scene.control.Label
import javafx.scene.control.TextField
import javafx.scene.control.TitledPane
import javafx.scene.layout.GridPane
import util.AppCfg
import util.Func

class CtrlPartitions {
    /**
     * Root grid of the whole panel; setDisableProperty switches it as one unit, apart from the
     * per-control states set by updateModelDependentComponents.
     */
    @FXML
    lateinit var gridPanePartitions: GridPane

    @FXML
    lateinit var titledPaneAlarmSirComFioPart: TitledPane

    @FXML
    lateinit var titledPaneTempoRearmeAuto: TitledPane

    @FXML
    lateinit var titledPaneAlarmTempoEnt: TitledPane

    /**
     * Entry-time fields for partitions 1 to 6, enabled as a group through titledPaneAlarmTempoEnt.
     */
    @FXML
    lateinit var textFieldAlarmTempoEntP1: TextField

    @FXML
    lateinit var textFieldAlarmTempoEntP2: TextField

    @FXML
    lateinit var textFieldAlarmTempoEntP3: TextField

    @FXML
    lateinit var textFieldAlarmTempoEntP4: TextField

    @FXML
    lateinit var textFieldAlarmTempoEntP5: TextField

    @FXML
    lateinit var textFieldAlarmTempoEntP6: TextField

    @FXML
    lateinit var titledPaneAlarmTempoSaida: TitledPane

    /**
     * Exit-time fields for partitions 1 to 6, enabled as a group through
     * titledPaneAlarmTempoSaida.
     */
    @FXML
    lateinit var textFieldAlarmTempoSaidaP1: TextField

    @FXML
    lateinit var textFieldAlarmTempoSaidaP2: TextField

    @FXML
    lateinit var textFieldAlarmTempoSaidaP3: TextField

    @FXML
    lateinit var textFieldAlarmTempoSaidaP4: TextField

    @FXML
    lateinit var textFieldAlarmTempoSaidaP5: TextField

    @FXML
    lateinit var textFieldAlarmTempoSaidaP6: TextField

    /**
     * Label and field pairs for the automatic rearm time of each partition; only pair 1 is always
     * enabled.
     */
    @FXML
    lateinit var labelAlarmTempoRearmeAutoP1: Label

    @FXML
    lateinit var textFieldAlarmTempoRearmeAutoP1: TextField

    @FXML
    lateinit var labelAlarmTempoRearmeAutoP2: Label

    @FXML
    lateinit var textFieldAlarmTempoRearmeAutoP2: TextField

    @FXML
    lateinit var labelAlarmTempoRearmeAutoP3: Label

    @FXML
    lateinit var textFieldAlarmTempoRearmeAutoP3: TextField

    @FXML
    lateinit var labelAlarmTempoRearmeAutoP4: Label

    @FXML
    lateinit var textFieldAlarmTempoRearmeAutoP4: TextField

    @FXML
    lateinit var labelAlarmTempoRearmeAutoP5: Label

    @FXML
    lateinit var textFieldAlarmTempoRearmeAutoP5: TextField

    @FXML
    lateinit var labelAlarmTempoRearmeAutoP6: Label

    @FXML
    lateinit var textFieldAlarmTempoRearmeAutoP6: TextField

    /**
     * Partition checkboxes whose states write packs into one bitmap, partition n weighing 2^(n-1).
     */
    @FXML
    lateinit var checkBoxAlarmSirComFioPart1: CheckBox

    @FXML
    lateinit var checkBoxAlarmSirComFioPart2: CheckBox

    @FXML
    lateinit var checkBoxAlarmSirComFioPart3: CheckBox

    @FXML
    lateinit var checkBoxAlarmSirComFioPart4: CheckBox

    @FXML
    lateinit var checkBoxAlarmSirComFioPart5: CheckBox

    @FXML
    lateinit var checkBoxAlarmSirComFioPart6: CheckBox

    @FXML
    lateinit var gridPaneAlarmRearmTime: GridPane

    /**
     * From and to fields of the rearm window, converted to minutes by Func.timeStringToMinutes in
     * write.
     */
    @FXML
    lateinit var textFieldAlarmRearmTimeFrom: TextField

    @FXML
    lateinit var textFieldAlarmRearmTimeTo: TextField

    /**
     * Set in initialize; updateModelDependentComponents reads it, so calling that method first
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var resourceBundle: ResourceBundle

    fun initialize() {
        resourceBundle = ResourceBundle.getBundle("res.strings", Locale(AppCfg.getLanguage(), AppCfg.getCountry()))
    }

    fun updateModelDependentComponents() {
        // Model/Version
        val mod: Int = Comm.getModel().ordinal
        // The same four flags are computed in read and write, so a change to any threshold must be
        // made in all three methods or the enabled controls and the sent commands will disagree.
        val ver: Int = Comm.getVersion()
        // Each flag needs ordinal 5 with a 5xx version, or ordinal 6 with a 6xx version, at or
        // above its level, or any ordinal of 7 or more. Example: ordinal 5 with version 556 gives
        // x14 and x54 true but x59 and x61 false; ordinal 6 with version 556 gives all four false.
        val flagCentralVx14 = (mod == 5 && ver >= 514) || (mod == 6 && ver >= 614) || (mod >= 7)
        val flagCentralVx54 = (mod == 5 && ver >= 554) || (mod == 6 && ver >= 654) || (mod >= 7)
        val flagCentralVx59 = (mod == 5 && ver >= 559) || (mod == 6 && ver >= 659) || (mod >= 7)
        val flagCentralVx61 = (mod == 5 && ver >= 561) || (mod == 6 && ver >= 661) || (mod >= 7)

        // Entry and exit times share the x61 level, the highest of the four.
        titledPaneAlarmTempoEnt.isDisable = !flagCentralVx61
        titledPaneAlarmTempoSaida.isDisable = !flagCentralVx61

        // The title text, not only the enabled state, depends on the x14 level, taken from one of
        // two bundle keys.
        if (flagCentralVx14) {
            titledPaneTempoRearmeAuto.text = resourceBundle.getString("alarme_configpainel_tempoarmeautomatico")
        } else {
            titledPaneTempoRearmeAuto.text = resourceBundle.getString("alarme_configpainel_rearme")
        }

        // Partition 1's rearm time stays enabled on every model, matching write, which always
        // parses and sends it.
        labelAlarmTempoRearmeAutoP1.isDisable = false
        textFieldAlarmTempoRearmeAutoP1.isDisable = false
        labelAlarmTempoRearmeAutoP2.isDisable = !flagCentralVx14
        textFieldAlarmTempoRearmeAutoP2.isDisable = !flagCentralVx14
        labelAlarmTempoRearmeAutoP3.isDisable = !flagCentralVx14
        textFieldAlarmTempoRearmeAutoP3.isDisable = !flagCentralVx14
        labelAlarmTempoRearmeAutoP4.isDisable = !flagCentralVx14
        textFieldAlarmTempoRearmeAutoP4.isDisable = !flagCentralVx14
        labelAlarmTempoRearmeAutoP5.isDisable = !flagCentralVx14
        textFieldAlarmTempoRearmeAutoP5.isDisable = !flagCentralVx14
        labelAlarmTempoRearmeAutoP6.isDisable = !flagCentralVx14
        textFieldAlarmTempoRearmeAutoP6.isDisable = !flagCentralVx14

        // Disabling the titled pane also disables the six siren checkboxes inside it.
        titledPaneAlarmSirComFioPart.isDisable = !flagCentralVx54

        gridPaneAlarmRearmTime.isDisable = !flagCentralVx59
    }

    /**
     * A true state disables the whole grid; false re-enables it, leaving the per-control states
     * from updateModelDependentComponents in force.
     */
    fun setDisableProperty(state: Boolean) {
        gridPanePartitions.isDisable = state
    }

    /**
     * Empties every text field and unticks every checkbox, whether or not the current model
     * supports it.
     */
    fun clear() {
        textFieldAlarmTempoSaidaP1.clear()
        textFieldAlarmTempoSaidaP2.clear()
        textFieldAlarmTempoSaidaP3.clear()
        textFieldAlarmTempoSaidaP4.clear()
        textFieldAlarmTempoSaidaP5.clear()
        textFieldAlarmTempoSaidaP6.clear()

        textFieldAlarmTempoEntP1.clear()
        textFieldAlarmTempoEntP2.clear()
        textFieldAlarmTempoEntP3.clear()
        textFieldAlarmTempoEntP4.clear()
        textFieldAlarmTempoEntP5.clear()
        textFieldAlarmTempoEntP6.clear()

        textFieldAlarmTempoRearmeAutoP1.clear()
        textFieldAlarmTempoRearmeAutoP2.clear()
        textFieldAlarmTempoRearmeAutoP3.clear()
        textFieldAlarmTempoRearmeAutoP4.clear()
        textFieldAlarmTempoRearmeAutoP5.clear()
        textFieldAlarmTempoRearmeAutoP6.clear()

        checkBoxAlarmSirComFioPart1.isSelected = false
        checkBoxAlarmSirComFioPart2.isSelected = false
        checkBoxAlarmSirComFioPart3.isSelected = false
        checkBoxAlarmSirComFioPart4.isSelected = false
        checkBoxAlarmSirComFioPart5.isSelected = false
        checkBoxAlarmSirComFioPart6.isSelected = false

        textFieldAlarmRearmTimeFrom.clear()
        textFieldAlarmRearmTimeTo.clear()
    }

    /**
     * Transmits parameter codes with no value, in the same order and under the same flags as
     * write; nothing in this method puts a reply into the fields.
     */
    fun read() {
        // Model/Version
        val mod: Int = Comm.getModel().ordinal
        val ver: Int = Comm.getVersion()
        val flagCentralVx14 = (mod == 5 && ver >= 514) || (mod == 6 && ver >= 614) || (mod >= 7)
        val flagCentralVx54 = (mod == 5 && ver >= 554) || (mod == 6 && ver >= 654) || (mod >= 7)
        val flagCentralVx59 = (mod == 5 && ver >= 559) || (mod == 6 && ver >= 659) || (mod >= 7)
        val flagCentralVx61 = (mod == 5 && ver >= 561) || (mod == 6 && ver >= 661) || (mod >= 7)

        // Clearing first means any field whose feature the model lacks stays empty instead of
        // keeping an earlier value.
        clear()

        if (flagCentralVx61) {
            // Exit times are sent before entry times; the codes for entry partitions 1 to 5 end in
            // B to F and partition 6 uses 20.
            Comm.cmd(Comm.Action.TX, "PAR A1210000", Comm.timeout())     // Alarm Exit Time Part 1
            Comm.cmd(Comm.Action.TX, "PAR A1220000", Comm.timeout())     // Alarm Exit Time Part 2
            Comm.cmd(Comm.Action.TX, "PAR A1230000", Comm.timeout())     // Alarm Exit Time Part 3
            Comm.cmd(Comm.Action.TX, "PAR A1240000", Comm.timeout())     // Alarm Exit Time Part 4
            Comm.cmd(Comm.Action.TX, "PAR A1250000", Comm.timeout())     // Alarm Exit Time Part 5
            Comm.cmd(Comm.Action.TX, "PAR A1260000", Comm.timeout())     // Alarm Exit Time Part 6
            Comm.cmd(Comm.Action.TX, "PAR A11B0000", Comm.timeout())     // Alarm Entry Time Part 1
            Comm.cmd(Comm.Action.TX, "PAR A11C0000", Comm.timeout())     // Alarm Entry Time Part 2
            Comm.cmd(Comm.Action.TX, "PAR A11D0000", Comm.timeout())     // Alarm Entry Time Part 3
            Comm.cmd(Comm.Action.TX, "PAR A11E0000", Comm.timeout())     // Alarm Entry Time Part 4
            Comm.cmd(Comm.Action.TX, "PAR A11F0000", Comm.timeout())     // Alarm Entry Time Part 5
            Comm.cmd(Comm.Action.TX, "PAR A1200000", Comm.timeout())     // Alarm Entry Time Part 6
        }

        if (flagCentralVx54) {
            // One code carries all six siren checkboxes as a single bitmap.
            Comm.cmd(Comm.Action.TX, "PAR A1170000", Comm.timeout())     // Wired siren partitions bitmap
        }

        // The choice between the single legacy parameter and the six per-partition ones follows
        // the x14 level, as the enabled fields do.
        if (!flagCentralVx14) {
            Comm.cmd(Comm.Action.TX, "PAR 57", Comm.timeout())                // Alarm Times
        } else {
            Comm.cmd(Comm.Action.TX, "PAR B10C0000", Comm.timeout())     // Alarm Time #1
            Comm.cmd(Comm.Action.TX, "PAR B10D0000", Comm.timeout())     // Alarm Time #2
            Comm.cmd(Comm.Action.TX, "PAR B10E0000", Comm.timeout())     // Alarm Time #3
            Comm.cmd(Comm.Action.TX, "PAR B10F0000", Comm.timeout())     // Alarm Time #4
            Comm.cmd(Comm.Action.TX, "PAR B1100000", Comm.timeout())     // Alarm Time #5
            Comm.cmd(Comm.Action.TX, "PAR B1110000", Comm.timeout())     // Alarm Time #6
        }

        if (flagCentralVx59) {
            // The rearm window needs the x59 level.
            Comm.cmd(Comm.Action.TX, "PAR B11C0000", Comm.timeout())     // Alarm Rearm From
            Comm.cmd(Comm.Action.TX, "PAR B11D0000", Comm.timeout())     // Alarm Rearm To
        }
    }

    /**
     * Reads the fields, converts them and transmits "PAR <code> <value>" commands; a command that
     * throws leaves every earlier command already sent.
     */
    fun write() {
        // Model/Version
        val mod: Int = Comm.getModel().ordinal
        val ver: Int = Comm.getVersion()
        val flagCentralVx14 = (mod == 5 && ver >= 514) || (mod == 6 && ver >= 614) || (mod >= 7)
        val flagCentralVx54 = (mod == 5 && ver >= 554) || (mod == 6 && ver >= 654) || (mod >= 7)
        val flagCentralVx59 = (mod == 5 && ver >= 559) || (mod == 6 && ver >= 659) || (mod >= 7)
        val flagCentralVx61 = (mod == 5 && ver >= 561) || (mod == 6 && ver >= 661) || (mod >= 7)

        // The field must hold a whole number; String.toInt throws NumberFormatException on empty
        // or non-numeric text, and since this runs before any command, nothing is sent then.
        val tempoRearmeAutoP1: Int = textFieldAlarmTempoRearmeAutoP1.text.toInt()
        var tempoRearmeAutoP2: Int = 0
        var tempoRearmeAutoP3: Int = 0
        var tempoRearmeAutoP4: Int = 0
        var tempoRearmeAutoP5: Int = 0
        var tempoRearmeAutoP6: Int = 0

        // Entry and exit times go through Func.convertToInt with 0 as its second argument, unlike
        // the rearm times, which use toInt.
        val tempoEntP1: Int = Func.convertToInt(textFieldAlarmTempoEntP1.text, 0)
        val tempoEntP2: Int = Func.convertToInt(textFieldAlarmTempoEntP2.text, 0)
        val tempoEntP3: Int = Func.convertToInt(textFieldAlarmTempoEntP3.text, 0)
        val tempoEntP4: Int = Func.convertToInt(textFieldAlarmTempoEntP4.text, 0)
        val tempoEntP5: Int = Func.convertToInt(textFieldAlarmTempoEntP5.text, 0)
        val tempoEntP6: Int = Func.convertToInt(textFieldAlarmTempoEntP6.text, 0)
        val tempoSaidaP1: Int = Func.convertToInt(textFieldAlarmTempoSaidaP1.text, 0)
        val tempoSaidaP2: Int = Func.convertToInt(textFieldAlarmTempoSaidaP2.text, 0)
        val tempoSaidaP3: Int = Func.convertToInt(textFieldAlarmTempoSaidaP3.text, 0)
        val tempoSaidaP4: Int = Func.convertToInt(textFieldAlarmTempoSaidaP4.text, 0)
        val tempoSaidaP5: Int = Func.convertToInt(textFieldAlarmTempoSaidaP5.text, 0)
        val tempoSaidaP6: Int = Func.convertToInt(textFieldAlarmTempoSaidaP6.text, 0)

        // Below the x14 level partitions 2 to 6 keep 0; only partition 1 is sent then.
        if (flagCentralVx14) {
            // These parses run only at the x14 level, so a bad value in fields 2 to 6 throws only
            // there, still before any command goes out.
            tempoRearmeAutoP2 = textFieldAlarmTempoRearmeAutoP2.text.toInt()
            tempoRearmeAutoP3 = textFieldAlarmTempoRearmeAutoP3.text.toInt()
            tempoRearmeAutoP4 = textFieldAlarmTempoRearmeAutoP4.text.toInt()
            tempoRearmeAutoP5 = textFieldAlarmTempoRearmeAutoP5.text.toInt()
            tempoRearmeAutoP6 = textFieldAlarmTempoRearmeAutoP6.text.toInt()
        }

        if (flagCentralVx61) {
            // Exit values go with the exit codes, entry values with the entry codes; a swapped
            // pair here writes one time into the other's parameter.
            Comm.cmd(Comm.Action.TX, "PAR A1210000 $tempoSaidaP1", Comm.timeout())   // Alarm Exit Time Part 1
            Comm.cmd(Comm.Action.TX, "PAR A1220000 $tempoSaidaP2", Comm.timeout())   // Alarm Exit Time Part 2
            Comm.cmd(Comm.Action.TX, "PAR A1230000 $tempoSaidaP3", Comm.timeout())   // Alarm Exit Time Part 3
            Comm.cmd(Comm.Action.TX, "PAR A1240000 $tempoSaidaP4", Comm.timeout())   // Alarm Exit Time Part 4
            Comm.cmd(Comm.Action.TX, "PAR A1250000 $tempoSaidaP5", Comm.timeout())   // Alarm Exit Time Part 5
            Comm.cmd(Comm.Action.TX, "PAR A1260000 $tempoSaidaP6", Comm.timeout())   // Alarm Exit Time Part 6
            Comm.cmd(Comm.Action.TX, "PAR A11B0000 $tempoEntP1", Comm.timeout())     // Alarm Entry Time Part 1
            Comm.cmd(Comm.Action.TX, "PAR A11C0000 $tempoEntP2", Comm.timeout())     // Alarm Entry Time Part 2
            Comm.cmd(Comm.Action.TX, "PAR A11D0000 $tempoEntP3", Comm.timeout())     // Alarm Entry Time Part 3
            Comm.cmd(Comm.Action.TX, "PAR A11E0000 $tempoEntP4", Comm.timeout())     // Alarm Entry Time Part 4
            Comm.cmd(Comm.Action.TX, "PAR A11F0000 $tempoEntP5", Comm.timeout())     // Alarm Entry Time Part 5
            Comm.cmd(Comm.Action.TX, "PAR A1200000 $tempoEntP6", Comm.timeout())     // Alarm Entry Time Part 6
        }

        if (flagCentralVx54) {
            // Example: partitions 1 and 3 ticked give 1 + 4 = 5, sent as "PAR A1170000 5"; all six
            // give 63, none gives 0.
            var partBitmap: Int = 0

            if (checkBoxAlarmSirComFioPart1.isSelected) partBitmap += 1
            if (checkBoxAlarmSirComFioPart2.isSelected) partBitmap += 2
            if (checkBoxAlarmSirComFioPart3.isSelected) partBitmap += 4
            if (checkBoxAlarmSirComFioPart4.isSelected) partBitmap += 8
            if (checkBoxAlarmSirComFioPart5.isSelected) partBitmap += 16
            if (checkBoxAlarmSirComFioPart6.isSelected) partBitmap += 32

            Comm.cmd(Comm.Action.TX, "PAR A1170000 $partBitmap", Comm.timeout())
        }

        // Below the x14 level only partition 1's value is sent; the other five are not transmitted.
        if (!flagCentralVx14) {
            // The legacy parameter gets the rearm value of partition 1 alone.
            Comm.cmd(Comm.Action.TX, "PAR 57 $tempoRearmeAutoP1", Comm.timeout())              // Alarm Times
        } else {
            Comm.cmd(Comm.Action.TX, "PAR B10C0000 $tempoRearmeAutoP1", Comm.timeout())   // Alarm Time #1
            Comm.cmd(Comm.Action.TX, "PAR B10D0000 $tempoRearmeAutoP2", Comm.timeout())   // Alarm Time #2
            Comm.cmd(Comm.Action.TX, "PAR B10E0000 $tempoRearmeAutoP3", Comm.timeout())   // Alarm Time #3
            Comm.cmd(Comm.Action.TX, "PAR B10F0000 $tempoRearmeAutoP4", Comm.timeout())   // Alarm Time #4
            Comm.cmd(Comm.Action.TX, "PAR B1100000 $tempoRearmeAutoP5", Comm.timeout())   // Alarm Time #5
            Comm.cmd(Comm.Action.TX, "PAR B1110000 $tempoRearmeAutoP6", Comm.timeout())   // Alarm Time #6
        }

        if (flagCentralVx59) {
            // Both ends are converted before anything is sent.
            val timeFrom = Func.timeStringToMinutes(textFieldAlarmRearmTimeFrom.text)
            val timeTo = Func.timeStringToMinutes(textFieldAlarmRearmTimeTo.text)
            // A result of -1 from either conversion skips both commands, so the window is sent
            // whole or not at all, and the other settings are still written.
            if ((timeFrom != -1) && (timeTo != -1)) {
                Comm.cmd(Comm.Action.TX, "PAR B11C0000 $timeFrom", Comm.timeout())     // Alarm Rearm From
                Comm.cmd(Comm.Action.TX, "PAR B11D0000 $timeTo", Comm.timeout())     // Alarm Rearm To
            }
        }
    }
}
