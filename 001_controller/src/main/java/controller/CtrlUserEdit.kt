/*
 * Drives a JavaFX form that edits one user register: a name, a two-digit index joined to a numeric
 * password, an enabled flag, four operation flags, and per-operation part, dow and hour settings.
 * setReg stores two regCopy results as originalReg and editedReg. Text listeners and checkbox
 * handlers write each user change into editedReg, and updateVisualComponents pushes editedReg back
 * onto the controls. After each change, validateAllFields recolours invalid fields and enables the
 * write button only when every check passes and editedReg differs from originalReg. shownEvent
 * reads what setReg stored, and getResult returns editedReg with flagWrite.
 */
package controller

import application.Main
import java.util.Locale
import java.util.ResourceBundle
import javafx.event.ActionEvent
import javafx.fxml.FXML
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.Label
import javafx.scene.control.TextField
import javafx.scene.control.TitledPane
import javafx.scene.layout.GridPane
import javafx.stage.WindowEvent
import util.AppCfg
import util.Func

class CtrlUserEdit {

  // Índices das permissões
  private var USER_PERM_ARMAR = 0
  /**
   * Together with USER_PERM_ARMAR (0), the three indexes used on editedReg.perm are 0, 1 and 2.
   * The companion handlers read them through ctrl.
   */
  private val USER_PERM_DESARMAR = 1
  /**
   * Every perm access in this class uses one of these three indexes, so perm is read at positions
   * 0, 1 and 2 only.
   */
  private val USER_PERM_PGM = 2

  @FXML
  lateinit var titledPaneUserBasic: TitledPane

  /**
   * Disabled by checkBoxEnableClicked whenever the enabled box is cleared, together with the four
   * operation panes.
   */
  @FXML
  lateinit var gridPaneUserBasicInfo: GridPane

  @FXML
  lateinit var checkBoxUserEnabled: CheckBox

  @FXML
  lateinit var textFieldUserName: TextField

  /**
   * Holds index and password as one string, two index digits followed by the password digits, so
   * "051234" carries the index text "05" and the password "1234".
   */
  @FXML
  lateinit var textFieldUserPsw: TextField

  /**
   * labelWarning1 and labelWarning2 are written only by the password listener and cleared by
   * shownEvent. Their colour changes only when a warning is shown, so a cleared label keeps its
   * last colour.
   */
  @FXML
  lateinit var labelWarning1: Label

  @FXML
  lateinit var labelWarning2: Label

  /**
   * shownEvent enables this button only for a new user; actionButtonUserList opens the user-add
   * stage to pick an index.
   */
  @FXML
  lateinit var buttonUserList: Button

  /**
   * One of four operation boxes. Its companion handler stores editedReg.flags.armar and re-runs
   * checkBoxEnableClicked, which enables or disables titledPaneUserArmar.
   */
  @FXML
  lateinit var checkBoxUserArmar: CheckBox

  @FXML
  lateinit var checkBoxUserDesarmar: CheckBox

  @FXML
  lateinit var checkBoxUserPgm: CheckBox

  @FXML
  lateinit var checkBoxUserPanico: CheckBox

  @FXML
  lateinit var titledPaneUserArmar: TitledPane

  /**
   * When cleared, updateVisualComponents shows all seven dow boxes checked and the hours 00:00 to
   * 23:59, and checkBoxEnableClicked disables gridPaneUserArmar.
   */
  @FXML
  lateinit var checkBoxUserArmarDataHora: CheckBox

  @FXML
  lateinit var gridPaneUserArmar: GridPane

  /**
   * checkPart paints this border red when armar is checked and none of the six armar part boxes
   * is.
   */
  @FXML
  lateinit var gridPaneUserArmarPart: GridPane

  /**
   * checkDow paints this border red when armar is checked and none of the seven armar dow boxes
   * is.
   */
  @FXML
  lateinit var gridPaneUserArmarDow: GridPane

  @FXML
  lateinit
  var checkBoxUserArmarP1: CheckBox

  @FXML
  lateinit var checkBoxUserArmarP2: CheckBox

  @FXML
  lateinit var checkBoxUserArmarP3: CheckBox

  @FXML
  lateinit var checkBoxUserArmarP4: CheckBox

  @FXML
  lateinit var checkBoxUserArmarP5: CheckBox

  @FXML
  lateinit var checkBoxUserArmarP6: CheckBox

  @FXML
  lateinit var checkBoxUserArmarDom: CheckBox

  @FXML
  lateinit var checkBoxUserArmarSeg: CheckBox

  @FXML
  lateinit var checkBoxUserArmarTer: CheckBox

  @FXML
  lateinit var checkBoxUserArmarQua: CheckBox

  @FXML
  lateinit var checkBoxUserArmarQui: CheckBox

  @FXML
  lateinit var checkBoxUserArmarSex: CheckBox

  @FXML
  lateinit var checkBoxUserArmarSab: CheckBox

  /**
   * Expected as HH:MM. checkTime enforces that only while the enabled, armar and armarDataHora
   * boxes are all checked.
   */
  @FXML
  lateinit var textFieldUserArmarHourIni: TextField

  @FXML
  lateinit var textFieldUserArmarHourFin: TextField

  // Desarmar
  @FXML
  lateinit var titledPaneUserDesarmar: TitledPane

  /**
   * Plays the same role for desarmar as checkBoxUserArmarDataHora does for armar: it gates
   * gridPaneUserDesarmar and the hour check.
   */
  @FXML
  lateinit var checkBoxUserDesarmarDataHora: CheckBox

  @FXML
  lateinit var gridPaneUserDesarmar: GridPane

  @FXML
  lateinit var gridPaneUserDesarmarPart: GridPane

  @FXML
  lateinit var gridPaneUserDesarmarDow: GridPane

  @FXML
  lateinit var checkBoxUserDesarmarP1: CheckBox

  @FXML
  lateinit var checkBoxUserDesarmarP2: CheckBox

  @FXML
  lateinit var checkBoxUserDesarmarP3: CheckBox

  @FXML
  lateinit var checkBoxUserDesarmarP4: CheckBox

  @FXML
  lateinit var checkBoxUserDesarmarP5: CheckBox

  @FXML
  lateinit var checkBoxUserDesarmarP6: CheckBox

  @FXML
  lateinit var checkBoxUserDesarmarDom: CheckBox

  @FXML
  lateinit var checkBoxUserDesarmarSeg: CheckBox

  @FXML
  lateinit var checkBoxUserDesarmarTer: CheckBox

  @FXML
  lateinit var checkBoxUserDesarmarQua: CheckBox

  @FXML
  lateinit var checkBoxUserDesarmarQui: CheckBox

  @FXML
  lateinit var checkBoxUserDesarmarSex: CheckBox

  @FXML
  lateinit var checkBoxUserDesarmarSab: CheckBox

  @FXML
  lateinit var textFieldUserDesarmarHourIni: TextField

  @FXML
  lateinit var textFieldUserDesarmarHourFin: TextField

  /**
   * Enabled and expanded only while editedReg.flags.pgm is set and the user is enabled.
   */
  @FXML
  lateinit var titledPaneUserPgm: TitledPane

  @FXML
  lateinit var checkBoxUserPgmDataHora: CheckBox

  @FXML
  lateinit var gridPaneUserPgm: GridPane

  @FXML
  lateinit var gridPaneUserPgmPart: GridPane

  @FXML
  lateinit var gridPaneUserPgmDow: GridPane

  @FXML
  lateinit var checkBoxUserPgmP1: CheckBox

  @FXML
  lateinit var checkBoxUserPgmP2: CheckBox

  @FXML
  lateinit var checkBoxUserPgmP3: CheckBox

  @FXML
  lateinit var checkBoxUserPgmP4: CheckBox

  @FXML
  lateinit var checkBoxUserPgmP5: CheckBox

  @FXML
  lateinit var checkBoxUserPgmP6: CheckBox

  @FXML
  lateinit var checkBoxUserPgmDom: CheckBox

  @FXML
  lateinit var checkBoxUserPgmSeg: CheckBox

  @FXML
  lateinit var checkBoxUserPgmTer: CheckBox

  @FXML
  lateinit var checkBoxUserPgmQua: CheckBox

  @FXML
  lateinit var checkBoxUserPgmQui: CheckBox

  @FXML
  lateinit var checkBoxUserPgmSex: CheckBox

  @FXML
  lateinit var checkBoxUserPgmSab: CheckBox

  @FXML
  lateinit var textFieldUserPgmHourIni: TextField

  @FXML
  lateinit var textFieldUserPgmHourFin: TextField

  /**
   * Unlike the other three panes it has no DataHora, dow or hour controls; its part states live in
   * editedReg.panicoPart.
   */
  @FXML
  lateinit var titledPaneUserPanico: TitledPane

  /**
   * checkPart, called with checkBoxUserPanico, colours this grid.
   */
  @FXML
  lateinit var gridPaneUserPanicoPart: GridPane

  @FXML
  lateinit var checkBoxUserPanicoP1: CheckBox

  @FXML
  lateinit var checkBoxUserPanicoP2: CheckBox

  @FXML
  lateinit var checkBoxUserPanicoP3: CheckBox

  @FXML
  lateinit var checkBoxUserPanicoP4: CheckBox

  @FXML
  lateinit var checkBoxUserPanicoP5: CheckBox

  @FXML
  lateinit var checkBoxUserPanicoP6: CheckBox

  @FXML
  lateinit var buttonCancel: Button

  /**
   * validateAllFields disables this button whenever any check fails or editedReg == originalReg
   * holds.
   */
  @FXML
  lateinit var buttonWrite: Button

  /**
   * Set only by setReg. shownEvent, the password listener and updateVisualComponents branch on it.
   */
  private var flagNew = false

  /**
   * Set true only by actionButtonWrite when editedReg differs from originalReg, and cleared by
   * shownEvent. While true, canClose skips the discard prompt.
   */
  private var flagWrite = false

  /**
   * Replaced by setReg. The listeners and handlers mutate its nested flags, perm and panicoPart in
   * place rather than assigning a new register.
   */
  private var editedReg   = UserReg() // informações editadas

  /**
   * Assigned only in setReg. It serves as the baseline for the discard prompt and the write
   * button.
   */
  private var originalReg = UserReg() // informações originais

  /**
   * Loaded in initialize from res.strings for the AppCfg language and country. Every warning text
   * and the window title come from it.
   */
  private lateinit var  resourceBundle: ResourceBundle

    @FXML
    fun initialize(){

        this.resourceBundle = ResourceBundle.getBundle("res.strings", Locale(AppCfg.getLanguage(), AppCfg.getCountry()))

        // Every change to the name goes straight into editedReg.name, including text that
        // validateAllFields then marks red, such as an empty name or one of 21 characters.
        this.textFieldUserName.textProperty().addListener{
                _, _, newValue -> editedReg.name = newValue
            validateAllFields()
        }

        // The first two digits are the user index, the rest is the password
        this.textFieldUserPsw.textProperty().addListener{
                _, oldValue, newValue ->
            val psw = Func.convertToLong(newValue, -1)
            // With two or more characters the text is split before any warning is chosen: "051234"
            // stores psw "1234" and an idx converted from "05".
            if (newValue.length>=2){

                // The password is stored as text before any check, so editedReg holds it even
                // while a warning is shown.
                editedReg.psw = newValue.substring(2)
                editedReg.idx = Func.convertToInt(newValue.substring(0, 2), -1)

                // Only the first matching warning is shown, in this order: non-digits, an index
                // not above 0, an index that Main.ctrlUserAdd.freeReg rejects (new users only),
                // and finally a length outside 4..10.
                if (psw == -1L) {
                    labelWarning1.text = resourceBundle.getString("user.password_digits_only_lin_1")
                    labelWarning2.text = ""
                    // Digit and length hints use black text; the index problems below use red.
                    labelWarning1.style = "-fx-text-fill: black"
                    labelWarning2.style = "-fx-text-fill: black"
                } else if (editedReg.idx <= 0) {
                    labelWarning1.text = resourceBundle.getString("user.first_two_digits_error_lin_1")
                    labelWarning2.text = ""
                    labelWarning1.style = "-fx-text-fill: red"
                    labelWarning2.style = "-fx-text-fill: red"
                } else if (flagNew && !Main.ctrlUserAdd.freeReg(editedReg.idx)) {
                    labelWarning1.text = resourceBundle.getString("user.index_not_free_lin_1")
                    labelWarning2.text = resourceBundle.getString("user.index_not_free_lin_2")
                    labelWarning1.style = "-fx-text-fill: red"
                    labelWarning2.style = "-fx-text-fill: red"
                } else if (newValue.length >= 4 && newValue.length<=10) {
                    labelWarning1.text = ""
                    labelWarning2.text = ""
                } else {
                    labelWarning1.text = resourceBundle.getString("user.password_number_of_digits_lin_1")
                    labelWarning2.text = ""
                    labelWarning1.style = "-fx-text-fill: black"
                    labelWarning2.style = "-fx-text-fill: black"
                }
            }else{
                // An existing user may not shrink the text below two characters, which would
                // remove the index, so the previous text is put back instead.
                if (!flagNew) {
                    // This assignment fires the listener again with the restored text. That nested
                    // run finishes before the index-cannot-be-changed warnings below overwrite its
                    // labels.
                    this.textFieldUserPsw.text = oldValue
                    labelWarning1.text = resourceBundle.getString("user.index_cannot_be_changed_lin_1")
                    labelWarning2.text = resourceBundle.getString("user.index_cannot_be_changed_lin_2")
                    labelWarning1.style = "-fx-text-fill: red"
                    labelWarning2.style = "-fx-text-fill: red"
                } else{
                    // For a new user, zero or one character is accepted while typing. Only a
                    // character that fails the numeric parse, such as "a", brings the digits-only
                    // hint.
                    if (newValue.isNotEmpty() && psw==-1L){
                        labelWarning1.text = resourceBundle.getString("user.password_digits_only_lin_1")
                        labelWarning2.text = ""
                        labelWarning1.style = "-fx-text-fill: black"
                        labelWarning2.style = "-fx-text-fill: black"
                    }else {
                        labelWarning1.text = ""
                        labelWarning2.text = ""
                    }
                }
                // Reached for every text shorter than two characters, on both branches above.
                editedReg.psw = ""
                editedReg.idx = -1
            }
            // Runs after idx and psw are updated, so the write-button comparison sees the new
            // values.
            validateAllFields()
        }

        // Hour text is stored raw in the ARMAR permission, and validation runs both before and after
        // the value is stored.
        this.textFieldUserArmarHourIni.textProperty().addListener{
                // These hour listeners fire for programmatic text changes too, so
                // updateVisualComponents and clearAllVisualComponents also store hours here.
                _, _, newValue ->
            this.validateAllFields()
            editedReg.perm[USER_PERM_ARMAR].hourIni = newValue
            // This second run fixes the final styles and write-button state, because it compares
            // editedReg after the store; the first run saw the previous hour.
            this.validateAllFields()
        }

        this.textFieldUserArmarHourFin.textProperty().addListener{
                _, _, newValue ->
            this.validateAllFields()
            // Same validate, store, validate order for the armar end hour.
            editedReg.perm[USER_PERM_ARMAR].hourFin = newValue
            this.validateAllFields()
        }

        this.textFieldUserDesarmarHourIni.textProperty().addListener{
                _, _, newValue ->
            this.validateAllFields()
            // Desarmar hours go to perm[USER_PERM_DESARMAR], with the same two validation runs.
            editedReg.perm[USER_PERM_DESARMAR].hourIni = newValue
            this.validateAllFields()
        }

        this.textFieldUserDesarmarHourFin.textProperty().addListener{
                _, _, newValue ->
            this.validateAllFields()
            // The end hour of desarmar, stored the same way as its start hour.
            editedReg.perm[USER_PERM_DESARMAR].hourFin = newValue
            this.validateAllFields()
        }

        this.textFieldUserPgmHourIni.textProperty().addListener{
                _, _, newValue ->
            this.validateAllFields()
            // Pgm hours go to perm[USER_PERM_PGM], with the same two validation runs.
            editedReg.perm[USER_PERM_PGM].hourIni = newValue
            this.validateAllFields()
        }

        this.textFieldUserPgmHourFin.textProperty().addListener{
                _, _, newValue ->
            this.validateAllFields()
            // The end hour of pgm, stored the same way as its start hour.
            editedReg.perm[USER_PERM_PGM].hourFin = newValue
            this.validateAllFields()
        }

        // Flag boxes go to the companion handlers, which receive this as ctrl. Each writes one
        // editedReg.flags field and then calls the no-argument checkBoxEnableClicked to reset
        // panes and refill the controls.
        this.checkBoxUserEnabled.setOnAction { checkBoxEnableClicked(this, it) }
        this.checkBoxUserArmar.setOnAction { checkBoxArmarClicked(this, it) }
        this.checkBoxUserDesarmar.setOnAction { checkBoxDesarmarClicked(this, it) }
        this.checkBoxUserPgm.setOnAction { checkBoxPgmClicked(this, it) }
        this.checkBoxUserPanico.setOnAction { checkBoxPanicoClicked(this, it) }

        // The DataHora boxes take the same path, so toggling one also enables or disables its
        // gridPane and resets its dow boxes and hours.
        this.checkBoxUserArmarDataHora.setOnAction { checkBoxArmarDataHoraClicked(this, it) }
        this.checkBoxUserDesarmarDataHora.setOnAction { checkBoxDesarmarDataHoraClicked(this, it) }
        this.checkBoxUserPgmDataHora.setOnAction { checkBoxPgmDataHoraClicked(this, it) }

        // Part boxes write only editedReg.perm[...].part and revalidate; they leave the panes
        // unchanged.
        this.checkBoxUserArmarP1.setOnAction { checkBoxArmarPart1Clicked(this, it) }
        this.checkBoxUserArmarP2.setOnAction { checkBoxArmarPart2Clicked(this, it) }
        this.checkBoxUserArmarP3.setOnAction { checkBoxArmarPart3Clicked(this, it) }
        this.checkBoxUserArmarP4.setOnAction { checkBoxArmarPart4Clicked(this, it) }
        this.checkBoxUserArmarP5.setOnAction { checkBoxArmarPart5Clicked(this, it) }
        this.checkBoxUserArmarP6.setOnAction { checkBoxArmarPart6Clicked(this, it) }

        this.checkBoxUserDesarmarP1.setOnAction { checkBoxDesarmarPart1Clicked(this, it) }
        this.checkBoxUserDesarmarP2.setOnAction { checkBoxDesarmarPart2Clicked(this, it) }
        this.checkBoxUserDesarmarP3.setOnAction { checkBoxDesarmarPart3Clicked(this, it) }
        this.checkBoxUserDesarmarP4.setOnAction { checkBoxDesarmarPart4Clicked(this, it) }
        this.checkBoxUserDesarmarP5.setOnAction { checkBoxDesarmarPart5Clicked(this, it) }
        this.checkBoxUserDesarmarP6.setOnAction { checkBoxDesarmarPart6Clicked(this, it) }

        this.checkBoxUserPgmP1.setOnAction { checkBoxPgmPart1Clicked(this, it) }
        this.checkBoxUserPgmP2.setOnAction { checkBoxPgmPart2Clicked(this, it) }
        this.checkBoxUserPgmP3.setOnAction { checkBoxPgmPart3Clicked(this, it) }
        this.checkBoxUserPgmP4.setOnAction { checkBoxPgmPart4Clicked(this, it) }
        this.checkBoxUserPgmP5.setOnAction { checkBoxPgmPart5Clicked(this, it) }
        this.checkBoxUserPgmP6.setOnAction { checkBoxPgmPart6Clicked(this, it) }

        // Panic partitions are set on the register itself, not on an entry of perm.
        this.checkBoxUserPanicoP1.setOnAction { checkBoxPanicoPart1Clicked(this, it) }
        this.checkBoxUserPanicoP2.setOnAction { checkBoxPanicoPart2Clicked(this, it) }
        this.checkBoxUserPanicoP3.setOnAction { checkBoxPanicoPart3Clicked(this, it) }
        this.checkBoxUserPanicoP4.setOnAction { checkBoxPanicoPart4Clicked(this, it) }
        this.checkBoxUserPanicoP5.setOnAction { checkBoxPanicoPart5Clicked(this, it) }
        this.checkBoxUserPanicoP6.setOnAction { checkBoxPanicoPart6Clicked(this, it) }

        // Every armar dow handler is in the companion, as are desarmar Dom and Seg. The remaining
        // desarmar and all pgm dow handlers are instance methods taking only the event. Both kinds
        // write editedReg.perm[...].dow and revalidate.
        this.checkBoxUserArmarDom.setOnAction { checkBoxArmarDomClicked(this, it) }
        this.checkBoxUserArmarSeg.setOnAction { checkBoxArmarSegClicked(this, it) }
        this.checkBoxUserArmarTer.setOnAction { checkBoxArmarTerClicked(this, it) }
        this.checkBoxUserArmarQua.setOnAction { checkBoxArmarQuaClicked(this, it) }
        this.checkBoxUserArmarQui.setOnAction { checkBoxArmarQuiClicked(this, it) }
        this.checkBoxUserArmarSex.setOnAction { checkBoxArmarSexClicked(this, it) }
        this.checkBoxUserArmarSab.setOnAction { checkBoxArmarSabClicked(this, it) }

        this.checkBoxUserDesarmarDom.setOnAction { checkBoxDesarmarDomClicked(this, it) }
        this.checkBoxUserDesarmarSeg.setOnAction { checkBoxDesarmarSegClicked(this, it) }
        // From here on the instance handlers are used, so no ctrl argument is passed.
        this.checkBoxUserDesarmarTer.setOnAction { checkBoxDesarmarTerClicked(it) }
        this.checkBoxUserDesarmarQua.setOnAction { checkBoxDesarmarQuaClicked(it) }
        this.checkBoxUserDesarmarQui.setOnAction { checkBoxDesarmarQuiClicked(it) }
        this.checkBoxUserDesarmarSex.setOnAction { checkBoxDesarmarSexClicked(it) }
        this.checkBoxUserDesarmarSab.setOnAction { checkBoxDesarmarSabClicked(it) }

        // All seven pgm dow boxes use instance handlers that write perm[USER_PERM_PGM].dow.
        this.checkBoxUserPgmDom.setOnAction { checkBoxPgmDomClicked(it) }
        this.checkBoxUserPgmSeg.setOnAction { checkBoxPgmSegClicked(it) }
        this.checkBoxUserPgmTer.setOnAction { checkBoxPgmTerClicked(it) }
        this.checkBoxUserPgmQua.setOnAction { checkBoxPgmQuaClicked(it) }
        this.checkBoxUserPgmQui.setOnAction { checkBoxPgmQuiClicked(it) }
        this.checkBoxUserPgmSex.setOnAction { checkBoxPgmSexClicked(it) }
        this.checkBoxUserPgmSab.setOnAction { checkBoxPgmSabClicked(it) }

        // The text assignments inside fire the listeners above, which write into the default
        // editedReg created by the field initializer, before any setReg call.
        this.clearAllVisualComponents()
    }

    /**
     * Refreshes the window each time it is shown. It clears the labels, picks the title and
     * user-list state from flagNew, then fills and validates the controls from editedReg.
     */
    fun shownEvent() {
        labelWarning1.text = ""
        labelWarning2.text = ""

        if (flagNew) {
            // Only a new user may pick an index from the user list.
            buttonUserList.isDisable = false
            Main.stageUserEdit.title = resourceBundle.getString("user.new_user")
        } else {
            buttonUserList.isDisable = true
            // The title is the bundle's user.user text followed by the index as two digits, so idx
            // 7 gives "<text> 07".
            Main.stageUserEdit.title = String.format("%s %02d", resourceBundle.getString("user.user"), editedReg.idx)
        }

        // Setting the password text here can fire the password listener, so a warning may reappear
        // right after the labels were cleared above.
        updateVisualComponents()
        // Sets pane states from editedReg.flags, then fills the controls again and validates, so
        // the write button is correct before the user acts.
        checkBoxEnableClicked()
        // Cleared last, so a write confirmed during an earlier showing cannot let this showing
        // close without the discard prompt.
        flagWrite = false
    }

    /**
     * Consuming the WindowEvent vetoes the close request, so the stage stays open whenever
     * canClose returns false.
     */
    fun closeEvent(event: WindowEvent) {
        if (!canClose()) {
            event.consume()
        }
    }

    /**
     * Both buttons end here. The stage closes only when canClose agrees, and otherwise stays open
     * with the edits intact.
     */
    fun close() {
        if (canClose()) {
            Main.stageUserEdit.close()
        }
    }

    /**
     * Prompts only when flagWrite is false and editedReg differs from originalReg.
     * Main.stageAlertDialog.showAndWait blocks until the dialog closes, and then only
     * ReturnCode.OK allows closing.
     */
    private fun canClose(): Boolean {
        var canClose = false

        if (!flagWrite && originalReg != editedReg) {
            Main.ctrlAlertDialog.updateText(
                resourceBundle.getString("user.discard_changes"), "", CtrlAlertDialog.Img.WARNING, true, true
            )

            Main.stageAlertDialog.showAndWait()

            if (Main.ctrlAlertDialog.returnCode == CtrlAlertDialog.ReturnCode.OK) {
                canClose = true
            }
        } else {
            canClose = true
        }

        return canClose
    }

    /**
     * Resets every control to a blank state: boxes unchecked, name empty, password "00", hours
     * 00:00 to 23:59. Setting isSelected does not fire a CheckBox onAction handler, so editedReg
     * changes here only through the text listeners.
     */
    private fun clearAllVisualComponents() {
        checkBoxUserEnabled.isSelected = false
        textFieldUserName.text = ""
        // "00" is two characters, so the password listener takes its split branch with the index
        // text "00".
        textFieldUserPsw.text = "00"

        checkBoxUserArmar.isSelected = false
        checkBoxUserDesarmar.isSelected = false
        checkBoxUserPgm.isSelected = false
        checkBoxUserPanico.isSelected = false

        checkBoxUserArmarDataHora.isSelected = false
        checkBoxUserArmarP1.isSelected = false
        checkBoxUserArmarP2.isSelected = false
        checkBoxUserArmarP3.isSelected = false
        checkBoxUserArmarP4.isSelected = false
        checkBoxUserArmarP5.isSelected = false
        checkBoxUserArmarP6.isSelected = false
        checkBoxUserArmarDom.isSelected = false
        checkBoxUserArmarSeg.isSelected = false
        checkBoxUserArmarTer.isSelected = false
        checkBoxUserArmarQua.isSelected = false
        checkBoxUserArmarQui.isSelected = false
        checkBoxUserArmarSex.isSelected = false
        checkBoxUserArmarSab.isSelected = false
        textFieldUserArmarHourIni.text = "00:00"
        textFieldUserArmarHourFin.text = "23:59"

        checkBoxUserDesarmarDataHora.isSelected = false
        checkBoxUserDesarmarP1.isSelected = false
        checkBoxUserDesarmarP2.isSelected = false
        checkBoxUserDesarmarP3.isSelected = false
        checkBoxUserDesarmarP4.isSelected = false
        checkBoxUserDesarmarP5.isSelected = false
        checkBoxUserDesarmarP6.isSelected = false
        checkBoxUserDesarmarDom.isSelected = false
        checkBoxUserDesarmarSeg.isSelected = false
        checkBoxUserDesarmarTer.isSelected = false
        checkBoxUserDesarmarQua.isSelected = false
        checkBoxUserDesarmarQui.isSelected = false
        checkBoxUserDesarmarSex.isSelected = false
        checkBoxUserDesarmarSab.isSelected = false
        textFieldUserDesarmarHourIni.text = "00:00"
        textFieldUserDesarmarHourFin.text = "23:59"

        checkBoxUserPgmDataHora.isSelected = false
        checkBoxUserPgmP1.isSelected = false
        checkBoxUserPgmP2.isSelected = false
        checkBoxUserPgmP3.isSelected = false
        checkBoxUserPgmP4.isSelected = false
        checkBoxUserPgmP5.isSelected = false
        checkBoxUserPgmP6.isSelected = false
        checkBoxUserPgmDom.isSelected = false
        checkBoxUserPgmSeg.isSelected = false
        checkBoxUserPgmTer.isSelected = false
        checkBoxUserPgmQua.isSelected = false
        checkBoxUserPgmQui.isSelected = false
        checkBoxUserPgmSex.isSelected = false
        checkBoxUserPgmSab.isSelected = false
        textFieldUserPgmHourIni.text = "00:00"
        textFieldUserPgmHourFin.text = "23:59"

        checkBoxUserPanicoP1.isSelected = false
        checkBoxUserPanicoP2.isSelected = false
        checkBoxUserPanicoP3.isSelected = false
        checkBoxUserPanicoP4.isSelected = false
        checkBoxUserPanicoP5.isSelected = false
        checkBoxUserPanicoP6.isSelected = false
    }

    /**
     * Copies editedReg onto the controls. The checkbox assignments do not trigger onAction and so
     * do not feed back. The name, password and hour assignments fire their text listeners when the
     * value changes, which write the shown text into editedReg.
     */
    private fun updateVisualComponents() {
        checkBoxUserEnabled.isSelected = editedReg.flags.enabled
        textFieldUserName.text = editedReg.name
        // An index in 1..99 is shown as two digits plus the password: idx 3 with psw "4455" gives
        // "034455".
        if (editedReg.idx in 1..99) {
            textFieldUserPsw.text = String.format("%02d%s", editedReg.idx, editedReg.psw) // user idx + psw
        } else if (flagNew) {
            textFieldUserPsw.text = ""
        } else {
            textFieldUserPsw.text = "00"
        }

        // With the user disabled, the four operation boxes are shown unchecked while
        // editedReg.flags keeps their values; validateAllFields then reads those flags from
        // editedReg.
        if (checkBoxUserEnabled.isSelected) {
            checkBoxUserArmar.isSelected = editedReg.flags.armar
            checkBoxUserDesarmar.isSelected = editedReg.flags.desarmar
            checkBoxUserPgm.isSelected = editedReg.flags.pgm
            checkBoxUserPanico.isSelected = editedReg.flags.panico
        } else {
            checkBoxUserArmar.isSelected = false
            checkBoxUserDesarmar.isSelected = false
            checkBoxUserPgm.isSelected = false
            checkBoxUserPanico.isSelected = false
        }

        // region | UPDATE | USER | PERMISSIONS |

        checkBoxUserArmarDataHora.isSelected = editedReg.flags.armarDataHora
        // Parts are copied whether or not armarDataHora is set; only the dow boxes and hours
        // depend on it.
        checkBoxUserArmarP1.isSelected = editedReg.perm[USER_PERM_ARMAR].part.p1
        checkBoxUserArmarP2.isSelected = editedReg.perm[USER_PERM_ARMAR].part.p2
        checkBoxUserArmarP3.isSelected = editedReg.perm[USER_PERM_ARMAR].part.p3
        checkBoxUserArmarP4.isSelected = editedReg.perm[USER_PERM_ARMAR].part.p4
        checkBoxUserArmarP5.isSelected = editedReg.perm[USER_PERM_ARMAR].part.p5
        checkBoxUserArmarP6.isSelected = editedReg.perm[USER_PERM_ARMAR].part.p6

        // Without DataHora, the dow boxes show all checked and the hours show the full day. The
        // dow values in editedReg stay as they were, but the hour assignments reach editedReg.perm
        // through the hour listeners.
        if (checkBoxUserArmarDataHora.isSelected) {
            checkBoxUserArmarDom.isSelected = editedReg.perm[USER_PERM_ARMAR].dow.dom
            checkBoxUserArmarSeg.isSelected = editedReg.perm[USER_PERM_ARMAR].dow.seg
            checkBoxUserArmarTer.isSelected = editedReg.perm[USER_PERM_ARMAR].dow.ter
            checkBoxUserArmarQua.isSelected = editedReg.perm[USER_PERM_ARMAR].dow.qua
            checkBoxUserArmarQui.isSelected = editedReg.perm[USER_PERM_ARMAR].dow.qui
            checkBoxUserArmarSex.isSelected = editedReg.perm[USER_PERM_ARMAR].dow.sex
            checkBoxUserArmarSab.isSelected = editedReg.perm[USER_PERM_ARMAR].dow.sab
            textFieldUserArmarHourIni.text = editedReg.perm[USER_PERM_ARMAR].hourIni
            textFieldUserArmarHourFin.text = editedReg.perm[USER_PERM_ARMAR].hourFin
        } else {
            checkBoxUserArmarDom.isSelected = true
            checkBoxUserArmarSeg.isSelected = true
            checkBoxUserArmarTer.isSelected = true
            checkBoxUserArmarQua.isSelected = true
            checkBoxUserArmarQui.isSelected = true
            checkBoxUserArmarSex.isSelected = true
            checkBoxUserArmarSab.isSelected = true
            textFieldUserArmarHourIni.text = "00:00"
            textFieldUserArmarHourFin.text = "23:59"
        }

        // Desarmar follows the same part, dow and hour rules as armar above.
        checkBoxUserDesarmarDataHora.isSelected = editedReg.flags.desarmarDataHora
        checkBoxUserDesarmarP1.isSelected = editedReg.perm[USER_PERM_DESARMAR].part.p1
        checkBoxUserDesarmarP2.isSelected = editedReg.perm[USER_PERM_DESARMAR].part.p2
        checkBoxUserDesarmarP3.isSelected = editedReg.perm[USER_PERM_DESARMAR].part.p3
        checkBoxUserDesarmarP4.isSelected = editedReg.perm[USER_PERM_DESARMAR].part.p4
        checkBoxUserDesarmarP5.isSelected = editedReg.perm[USER_PERM_DESARMAR].part.p5
        checkBoxUserDesarmarP6.isSelected = editedReg.perm[USER_PERM_DESARMAR].part.p6

        if (checkBoxUserDesarmarDataHora.isSelected) {
            checkBoxUserDesarmarDom.isSelected = editedReg.perm[USER_PERM_DESARMAR].dow.dom
            checkBoxUserDesarmarSeg.isSelected = editedReg.perm[USER_PERM_DESARMAR].dow.seg
            checkBoxUserDesarmarTer.isSelected = editedReg.perm[USER_PERM_DESARMAR].dow.ter
            checkBoxUserDesarmarQua.isSelected = editedReg.perm[USER_PERM_DESARMAR].dow.qua
            checkBoxUserDesarmarQui.isSelected = editedReg.perm[USER_PERM_DESARMAR].dow.qui
            checkBoxUserDesarmarSex.isSelected = editedReg.perm[USER_PERM_DESARMAR].dow.sex
            checkBoxUserDesarmarSab.isSelected = editedReg.perm[USER_PERM_DESARMAR].dow.sab
            textFieldUserDesarmarHourIni.text = editedReg.perm[USER_PERM_DESARMAR].hourIni
            textFieldUserDesarmarHourFin.text = editedReg.perm[USER_PERM_DESARMAR].hourFin
        } else {
            checkBoxUserDesarmarDom.isSelected = true
            checkBoxUserDesarmarSeg.isSelected = true
            checkBoxUserDesarmarTer.isSelected = true
            checkBoxUserDesarmarQua.isSelected = true
            checkBoxUserDesarmarQui.isSelected = true
            checkBoxUserDesarmarSex.isSelected = true
            checkBoxUserDesarmarSab.isSelected = true
            textFieldUserDesarmarHourIni.text = "00:00"
            textFieldUserDesarmarHourFin.text = "23:59"
        }

        // Pgm follows the same part, dow and hour rules as armar above.
        checkBoxUserPgmDataHora.isSelected = editedReg.flags.pgmDataHora
        checkBoxUserPgmP1.isSelected = editedReg.perm[USER_PERM_PGM].part.p1
        checkBoxUserPgmP2.isSelected = editedReg.perm[USER_PERM_PGM].part.p2
        checkBoxUserPgmP3.isSelected = editedReg.perm[USER_PERM_PGM].part.p3
        checkBoxUserPgmP4.isSelected = editedReg.perm[USER_PERM_PGM].part.p4
        checkBoxUserPgmP5.isSelected = editedReg.perm[USER_PERM_PGM].part.p5
        checkBoxUserPgmP6.isSelected = editedReg.perm[USER_PERM_PGM].part.p6

        if (checkBoxUserPgmDataHora.isSelected) {
            checkBoxUserPgmDom.isSelected = editedReg.perm[USER_PERM_PGM].dow.dom
            checkBoxUserPgmSeg.isSelected = editedReg.perm[USER_PERM_PGM].dow.seg
            checkBoxUserPgmTer.isSelected = editedReg.perm[USER_PERM_PGM].dow.ter
            checkBoxUserPgmQua.isSelected = editedReg.perm[USER_PERM_PGM].dow.qua
            checkBoxUserPgmQui.isSelected = editedReg.perm[USER_PERM_PGM].dow.qui
            checkBoxUserPgmSex.isSelected = editedReg.perm[USER_PERM_PGM].dow.sex
            checkBoxUserPgmSab.isSelected = editedReg.perm[USER_PERM_PGM].dow.sab
            textFieldUserPgmHourIni.text = editedReg.perm[USER_PERM_PGM].hourIni
            textFieldUserPgmHourFin.text = editedReg.perm[USER_PERM_PGM].hourFin
        } else {
            checkBoxUserPgmDom.isSelected = true
            checkBoxUserPgmSeg.isSelected = true
            checkBoxUserPgmTer.isSelected = true
            checkBoxUserPgmQua.isSelected = true
            checkBoxUserPgmQui.isSelected = true
            checkBoxUserPgmSex.isSelected = true
            checkBoxUserPgmSab.isSelected = true
            textFieldUserPgmHourIni.text = "00:00"
            textFieldUserPgmHourFin.text = "23:59"
        }

        // Panico parts come from editedReg.panicoPart rather than perm, and are copied
        // unconditionally.
        checkBoxUserPanicoP1.isSelected = editedReg.panicoPart.p1
        checkBoxUserPanicoP2.isSelected = editedReg.panicoPart.p2
        checkBoxUserPanicoP3.isSelected = editedReg.panicoPart.p3
        checkBoxUserPanicoP4.isSelected = editedReg.panicoPart.p4
        checkBoxUserPanicoP5.isSelected = editedReg.panicoPart.p5
        checkBoxUserPanicoP6.isSelected = editedReg.panicoPart.p6

        // endregion
    }

    /**
     * Sets pane availability from editedReg.flags rather than from the boxes, then refills the
     * controls and revalidates. Every companion flag handler ends here after writing its flag.
     */
    private fun checkBoxEnableClicked() {
        titledPaneUserBasic.isDisable = false

        if (checkBoxUserEnabled.isSelected) {
            gridPaneUserBasicInfo.isDisable = false
            // Each operation pane is enabled and expanded only if its flag is set, and each
            // DataHora grid is enabled only if that DataHora flag is set.
            titledPaneUserArmar.isDisable = !editedReg.flags.armar
            titledPaneUserArmar.isExpanded = editedReg.flags.armar // ! always after disable
            gridPaneUserArmar.isDisable = !editedReg.flags.armarDataHora
            titledPaneUserDesarmar.isDisable = !editedReg.flags.desarmar
            titledPaneUserDesarmar.isExpanded = editedReg.flags.desarmar // ! always after disable
            gridPaneUserDesarmar.isDisable = !editedReg.flags.desarmarDataHora
            titledPaneUserPgm.isDisable = !editedReg.flags.pgm
            titledPaneUserPgm.isExpanded = editedReg.flags.pgm // ! always after disable
            gridPaneUserPgm.isDisable = !editedReg.flags.pgmDataHora
            titledPaneUserPanico.isDisable = !editedReg.flags.panico
            titledPaneUserPanico.isExpanded = editedReg.flags.panico // ! always after disable
        } else {
            // Clearing the enabled box disables and collapses all four panes and the basic info
            // grid. The flags in editedReg stay as they were.
            gridPaneUserBasicInfo.isDisable = true
            titledPaneUserArmar.isDisable = true
            titledPaneUserArmar.isExpanded = false
            titledPaneUserDesarmar.isDisable = true
            titledPaneUserDesarmar.isExpanded = false
            titledPaneUserPgm.isDisable = true
            titledPaneUserPgm.isExpanded = false
            titledPaneUserPanico.isDisable = true
            titledPaneUserPanico.isExpanded = false
        }

        // Refilling after the pane changes shows the operation boxes unchecked for a disabled
        // user, which makes the part and dow checks below pass.
        updateVisualComponents()
        validateAllFields()
    }

    // region | VALIDATION | USER |

    private fun isPartValid(part: UserPart): Boolean = part.p1 || part.p2 || part.p3 || part.p4 || part.p5 || part.p6

    /**
     * Builds a UserPart from the six box states. It returns false and paints the grid red only
     * when the operation box is checked and no part is; otherwise it returns true with a lightGray
     * border. A disabled user passes, because updateVisualComponents unchecks the operation boxes
     * then.
     */
    private fun checkPart(
        enabled: CheckBox, p1: CheckBox, p2: CheckBox, p3: CheckBox, p4: CheckBox, p5: CheckBox, p6: CheckBox, gridPane: GridPane
    ): Boolean {
        var valid = false
        val part = UserPart(p1.isSelected, p2.isSelected, p3.isSelected, p4.isSelected, p5.isSelected, p6.isSelected)

        if (!isPartValid(part) && enabled.isSelected) {
            gridPane.style = "-fx-border-radius: 5; -fx-border-color: red"
        } else {
            valid = true
            gridPane.style = "-fx-border-radius: 5; -fx-border-color: lightGray"
        }

        return valid
    }

    /**
     * True when at least one of the seven dow values is set; all false gives false.
     */
    private fun isDowValid(dow: UserDow): Boolean {
        return (dow.dom) || (dow.seg) || (dow.ter) ||
               (dow.qua) || (dow.qui) || (dow.sex) || (dow.sab)
    }

    // Marks the grid red when the permission is enabled but no day of the week is selected
    private fun checkDow(enabled: CheckBox, dom: CheckBox, seg: CheckBox, ter: CheckBox, qua: CheckBox,
                         qui: CheckBox, sex: CheckBox, sab: CheckBox, gridPane: GridPane): Boolean {
        var valid = false
        // With DataHora off, updateVisualComponents shows all seven boxes checked, so this check
        // passes in that case.
        val dow = UserDow(dom.isSelected, seg.isSelected, ter.isSelected, qua.isSelected,
                qui.isSelected, sex.isSelected, sab.isSelected)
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
        // "23:59" passes. "24:00" fails on the hour limit, "7:30" on its length of four, and
        // "12.30" because index 2 is not a colon.
        var valid = false
        if (str.length == 5) {
            val hour = str.substring(0, 2).toIntOrNull()
            val minute = str.substring(3, 5).toIntOrNull()
            if (str[2] == ':' && hour != null && minute != null && hour <= 23 && minute <= 59) {
                valid = true
            }
        }
        return valid
    }

    /**
     * The format is enforced only when the enabled box, the operation box and its DataHora box are
     * all checked. Any one unchecked makes the field pass and turn black, so "99:99" with DataHora
     * off is accepted.
     */
    private fun checkTime(operation: CheckBox, dataHora: CheckBox, textField: TextField): Boolean {
        return if (isTimeValid(textField.text) || !checkBoxUserEnabled.isSelected ||
                   !operation.isSelected || !dataHora.isSelected) {
            textField.style = "-fx-text-fill: black"
            true
        } else {
            textField.style = "-fx-text-fill: red"
            false
        }
    }

    /**
     * Recomputes every check from the controls on each call. All checkTime, checkPart and checkDow
     * calls run first and unconditionally, so every field's colour is refreshed even when an
     * earlier one fails. The name and password checks then decide flagSuccess, and the nested ifs
     * require all time, part and dow results.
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

        // The name must be 1 to 20 characters; an empty name or one of 21 characters turns red.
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
            // For "051234", idx comes from "05" and psw from "1234". An index outside 1..99 or a
            // password that fails to parse turns the text red.
            val idx = Func.convertToInt(textFieldUserPsw.text.substring(0, 2), -1)
            // The password is parsed as an Int. With at most 8 digits after the index, the largest
            // value, 99999999, stays within Int range.
            val psw = Func.convertToInt(textFieldUserPsw.text.substring(2), -1)
            if ((idx < 1) || (idx > 99) || (psw == -1)) {
                textFieldUserPsw.style = "-fx-text-fill: red"
                reg.flagSuccess = false
            } else {
                textFieldUserPsw.style = "-fx-text-fill: black"
                reg.psw = textFieldUserPsw.text.substring(2)
            }
        }

        // Reached with flagSuccess still true only if both the name and the password passed. Times
        // are then checked first, parts second and dows last.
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
                        // With the user disabled, the operation boxes show unchecked, so the flags
                        // are taken from editedReg instead and kept for when the user is enabled
                        // again.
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
                        // Parts, dows and hours are read from the boxes and fields as shown,
                        // whatever the DataHora state.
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
                        // Panico parts go to reg.panicoPart, matching where the panico handlers
                        // store them in editedReg.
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

        // stat is set only on success; a failed reg keeps whatever UserReg() starts with.
        if (reg.flagSuccess) {
            reg.stat = UserRegStatus.USER_REG_STATUS_OK
        }

        // Write stays disabled if any check failed or editedReg == originalReg holds, so an
        // unchanged register cannot be written even when valid.
        buttonWrite.isDisable = !reg.flagSuccess || (editedReg == originalReg)
    }

    /**
     * Goes through close(), so unsaved edits still bring the discard prompt.
     */
    fun actionButtonCancel() {
        close()
    }

    /**
     * flagWrite is set only for a real change. Either way close() runs next, and with flagWrite
     * true, canClose returns true without a prompt.
     */
    fun actionButtonWrite() {
        if (editedReg != originalReg) {
            flagWrite = true
        }
        close()
    }

    /**
     * Opens the user-add stage modally. A returnCode of -1 leaves the field alone; any other value
     * has 1 added to it, so returnCode 4 writes "05".
     */
    fun actionButtonUserList() {
        Main.stageUserAdd.showAndWait()
        val idx = Main.ctrlUserAdd.returnCode
        if (idx != -1) {
            // This fires the password listener with only the index digits, so editedReg.psw
            // becomes empty until digits are typed after the index.
            textFieldUserPsw.text = "%02d".format(idx + 1)
            textFieldUserPsw.requestFocus()
        }
    }

    /**
     * Stores separate regCopy results as originalReg and editedReg, plus the new/existing mode. No
     * control is touched here, so shownEvent has to run afterwards to show them.
     */
    fun setReg(reg: UserReg, flagNew: Boolean) {
        originalReg = (reg.regCopy())
        editedReg = (reg.regCopy())
        this.flagNew = flagNew
    }

    /**
     * Returns the live editedReg, not a copy, together with flagWrite. flagWrite is false after a
     * cancel or a close without any change.
     */
    fun getResult(): Pair<UserReg, Boolean> {
        return Pair(editedReg, flagWrite)
    }

    // Handlers that copy the checkbox states of the DESARMAR and PGM permission
    // entries onto their DOW settings, then revalidate the form.
    private fun checkBoxDesarmarTerClicked(event : ActionEvent) {
        // These handlers leave pane states alone, because no pane depends on dow. checkDow alone
        // reacts, colouring gridPaneUserDesarmarDow.
        editedReg.perm[USER_PERM_DESARMAR].dow.ter = (event.source as CheckBox).isSelected
        validateAllFields()
    }
    private fun checkBoxDesarmarQuaClicked(event : ActionEvent) {
        editedReg.perm[USER_PERM_DESARMAR].dow.qua = (event.source as CheckBox).isSelected
        validateAllFields()
    }
    private fun checkBoxDesarmarQuiClicked(event : ActionEvent) {
        editedReg.perm[USER_PERM_DESARMAR].dow.qui = (event.source as CheckBox).isSelected
        validateAllFields()
    }
    private fun checkBoxDesarmarSexClicked(event : ActionEvent) {
        editedReg.perm[USER_PERM_DESARMAR].dow.sex = (event.source as CheckBox).isSelected
        validateAllFields()
    }
    private fun checkBoxDesarmarSabClicked(event : ActionEvent) {
        editedReg.perm[USER_PERM_DESARMAR].dow.sab = (event.source as CheckBox).isSelected
        validateAllFields()
    }

    // PGM EVENTS

    private fun checkBoxPgmDomClicked(event: ActionEvent) {
        // Clearing the last checked pgm dow box makes checkDow paint gridPaneUserPgmDow red while
        // pgm is checked, which disables write.
        editedReg.perm[USER_PERM_PGM].dow.dom = (event.source as CheckBox).isSelected
        validateAllFields()
    }

    private fun checkBoxPgmSegClicked(event: ActionEvent) {
        editedReg.perm[USER_PERM_PGM].dow.seg = (event.source as CheckBox).isSelected
        validateAllFields()
    }

    private fun checkBoxPgmTerClicked(event: ActionEvent) {
        editedReg.perm[USER_PERM_PGM].dow.ter = (event.source as CheckBox).isSelected
        validateAllFields()
    }

    private fun checkBoxPgmQuaClicked(event: ActionEvent) {
        editedReg.perm[USER_PERM_PGM].dow.qua = (event.source as CheckBox).isSelected
        validateAllFields()
    }

    private fun checkBoxPgmQuiClicked(event: ActionEvent) {
        editedReg.perm[USER_PERM_PGM].dow.qui = (event.source as CheckBox).isSelected
        validateAllFields()
    }

    private fun checkBoxPgmSexClicked(event: ActionEvent) {
        editedReg.perm[USER_PERM_PGM].dow.sex = (event.source as CheckBox).isSelected
        validateAllFields()
    }

    private fun checkBoxPgmSabClicked(event: ActionEvent) {
        // The last pgm dow handler. Like the others, it writes only editedReg and lets
        // validateAllFields update the styles and the write button.
        editedReg.perm[USER_PERM_PGM].dow.sab = (event.source as CheckBox).isSelected
        validateAllFields()
    }

    // Checkbox handlers of the user edit screen: each one writes the checked state
    // into the edited user's flags, permission parts, day-of-week settings or panic part,
    // then refreshes the form.
    /**
     * These handlers live in the companion, yet they reach the private editedReg and USER_PERM_*
     * members through the ctrl argument, which Kotlin allows within the same class.
     */
    companion object {
        /**
         * This overload takes ctrl and the event; the no-argument checkBoxEnableClicked it calls
         * is the instance method.
         */
        @JvmStatic
        private fun checkBoxEnableClicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            // Only the enabled flag changes here; the operation flags stay in editedReg and are
            // hidden by the re-render while the user is disabled.
            ctrl.editedReg.flags.enabled = (event.source as CheckBox).isSelected

            ctrl.checkBoxEnableClicked()
        }
        @JvmStatic
        private fun checkBoxArmarClicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            // Storing the flag before the re-render matters, because checkBoxEnableClicked reads
            // editedReg.flags.armar, not the box, to enable titledPaneUserArmar.
            ctrl.editedReg.flags.armar = (event.source as CheckBox).isSelected

            ctrl.checkBoxEnableClicked()
        }
        @JvmStatic
        private fun checkBoxDesarmarClicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.flags.desarmar = (event.source as CheckBox).isSelected

            ctrl.checkBoxEnableClicked()
        }
        @JvmStatic
        private fun checkBoxPgmClicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.flags.pgm = (event.source as CheckBox).isSelected

            ctrl.checkBoxEnableClicked()
        }
        @JvmStatic
        private fun checkBoxPanicoClicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.flags.panico = (event.source as CheckBox).isSelected

            ctrl.checkBoxEnableClicked()
        }
        @JvmStatic
        private fun checkBoxArmarDataHoraClicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            // Clearing DataHora makes the re-render show all armar dow boxes checked and reset the
            // armar hour fields to 00:00 and 23:59. The hour listeners then store those hours into
            // editedReg.
            ctrl.editedReg.flags.armarDataHora = (event.source as CheckBox).isSelected

            ctrl.checkBoxEnableClicked()
        }
        @JvmStatic
        private fun checkBoxDesarmarDataHoraClicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.flags.desarmarDataHora = (event.source as CheckBox).isSelected

            ctrl.checkBoxEnableClicked()
        }
        @JvmStatic
        private fun checkBoxPgmDataHoraClicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.flags.pgmDataHora = (event.source as CheckBox).isSelected

            ctrl.checkBoxEnableClicked()
        }
        //*********************************************************************************************************
        //  ARMAR
        //*********************************************************************************************************
        @JvmStatic
        private fun checkBoxArmarPart1Clicked(ctrl: CtrlUserEdit, event: ActionEvent) {
            // Part handlers only revalidate. checkPart turns gridPaneUserArmarPart red once the
            // last armar part is cleared while armar is checked.
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].part.p1 = (event.source as CheckBox).isSelected
            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarPart2Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].part.p2 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarPart3Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].part.p3 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarPart4Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].part.p4 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarPart5Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].part.p5 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarPart6Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].part.p6 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        //*********************************************************************************************************
        //  DESARMAR
        //*********************************************************************************************************
        @JvmStatic
        private fun checkBoxDesarmarPart1Clicked(ctrl: CtrlUserEdit, event: ActionEvent) {
            // Desarmar parts go to perm[USER_PERM_DESARMAR].part and are checked against
            // checkBoxUserDesarmar.
            ctrl.editedReg.perm[ctrl.USER_PERM_DESARMAR].part.p1 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxDesarmarPart2Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_DESARMAR].part.p2 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxDesarmarPart3Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_DESARMAR].part.p3 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxDesarmarPart4Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_DESARMAR].part.p4 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxDesarmarPart5Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_DESARMAR].part.p5 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxDesarmarPart6Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_DESARMAR].part.p6 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        //*********************************************************************************************************
        //  PGM
        //*********************************************************************************************************
        @JvmStatic
        private fun checkBoxPgmPart1Clicked(ctrl: CtrlUserEdit, event: ActionEvent) {
            // Pgm parts go to perm[USER_PERM_PGM].part and are checked against checkBoxUserPgm.
            ctrl.editedReg.perm[ctrl.USER_PERM_PGM].part.p1 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPgmPart2Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_PGM].part.p2 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPgmPart3Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_PGM].part.p3 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPgmPart4Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_PGM].part.p4 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPgmPart5Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_PGM].part.p5 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPgmPart6Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_PGM].part.p6 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        //*********************************************************************************************************
        //  PANICO
        //*********************************************************************************************************
        @JvmStatic
        private fun checkBoxPanicoPart1Clicked(ctrl: CtrlUserEdit, event: ActionEvent) {
            // Panico parts go to editedReg.panicoPart; checkPart with checkBoxUserPanico then
            // validates them.
            ctrl.editedReg.panicoPart.p1 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPanicoPart2Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.panicoPart.p2 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPanicoPart3Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.panicoPart.p3 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPanicoPart4Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.panicoPart.p4 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPanicoPart5Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.panicoPart.p5 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPanicoPart6Clicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.panicoPart.p6 = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        //*********************************************************************************************************
        //  ARMAR
        //*********************************************************************************************************
        @JvmStatic
        private fun checkBoxArmarDomClicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            // Armar dow changes do not re-render; checkDow colours gridPaneUserArmarDow.
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].dow.dom = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarSegClicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].dow.seg = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarTerClicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].dow.ter = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarQuaClicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].dow.qua = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarQuiClicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].dow.qui = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarSexClicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].dow.sex = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarSabClicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].dow.sab = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        //*********************************************************************************************************
        //  DESARMAR
        //*********************************************************************************************************
        @JvmStatic
        private fun checkBoxDesarmarDomClicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            // Only Dom and Seg of desarmar are handled in the companion.
            ctrl.editedReg.perm[ctrl.USER_PERM_DESARMAR].dow.dom = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxDesarmarSegClicked(ctrl:CtrlUserEdit, event: ActionEvent) {
            // The last companion handler. Like the others, it changes editedReg only through the
            // ctrl passed in from initialize.
            ctrl.editedReg.perm[ctrl.USER_PERM_DESARMAR].dow.seg = (event.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
    }
}
