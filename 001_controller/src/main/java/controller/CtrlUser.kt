/*
 * Shows the user registers that come back through Comm in a JavaFX list, shows the selected one in
 * checkboxes and text fields, and sends edits, additions and deletions back as text commands. A
 * read starts in readUser. Each register then reaches handleUserReg, which parses it with
 * extractUserData, adds or replaces its list row, and requests the next index; on newer models the
 * next index is chosen from the 99-character map kept by handleStatus. Selecting a row copies the
 * parsed register into curReg. updateVisualComponents, checkBoxEnableClicked and validateAllFields
 * then turn curReg into widget states, border and text colours, and the enabled state of the main
 * window's write button. The Edit and Add buttons take a register back from a modal editor, and
 * writeUser encodes it with the build*String helpers, whose layouts the stringTo* parsers read
 * back. Thresholds on the model ordinal and version decide which commands, buttons and deletion
 * behaviour apply.
 */
package controller

import application.Comm
import application.Main
import java.text.Normalizer
import java.util.Locale
import java.util.ResourceBundle
import java.util.regex.Pattern
import javafx.fxml.FXML
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.ListView
import javafx.scene.control.SplitPane
import javafx.scene.control.TextField
import javafx.scene.control.TitledPane
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.GridPane
import util.AppCfg
import util.Func
import util.TabPaneIdx

class CtrlUser {
    /**
     * Indices into a UserReg's perm array for the Armar, Desarmar and Pgm permissions.
     * extractUserData, updateVisualComponents, validateAllFields and writeUser all index perm with
     * these same values, so changing one changes which slot all four read or write.
     */
    private var USER_PERM_ARMAR = 0
    private val USER_PERM_DESARMAR = 1
    private val USER_PERM_PGM = 2

    @FXML lateinit var anchorPaneUserSelected: AnchorPane
    @FXML lateinit var splitPaneUser: SplitPane
    @FXML lateinit var listViewUser: ListView<String>
    @FXML lateinit var buttonUserEdit: Button
    @FXML lateinit var buttonUserAdd: Button
    @FXML lateinit var titledPaneUserBasic: TitledPane
    @FXML lateinit var gridPaneUserBasicInfo: GridPane
    @FXML lateinit var checkBoxUserEnabled: CheckBox
    @FXML lateinit var textFieldUserName: TextField
    @FXML lateinit var textFieldUserPsw: TextField
    @FXML lateinit var checkBoxUserArmar: CheckBox
    @FXML lateinit var checkBoxUserDesarmar: CheckBox
    @FXML lateinit var checkBoxUserPgm: CheckBox
    @FXML lateinit var checkBoxUserPanico: CheckBox
    @FXML lateinit var titledPaneUserArmar: TitledPane
    @FXML lateinit var checkBoxUserArmarDataHora: CheckBox
    @FXML lateinit var gridPaneUserArmar: GridPane
    @FXML lateinit var gridPaneUserArmarPart: GridPane
    @FXML lateinit var gridPaneUserArmarDow: GridPane
    @FXML lateinit var checkBoxUserArmarP1: CheckBox
    @FXML lateinit var checkBoxUserArmarP2: CheckBox
    @FXML lateinit var checkBoxUserArmarP3: CheckBox
    @FXML lateinit var checkBoxUserArmarP4: CheckBox
    @FXML lateinit var checkBoxUserArmarP5: CheckBox
    @FXML lateinit var checkBoxUserArmarP6: CheckBox
    @FXML lateinit var checkBoxUserArmarDom: CheckBox
    @FXML lateinit var checkBoxUserArmarSeg: CheckBox
    @FXML lateinit var checkBoxUserArmarTer: CheckBox
    @FXML lateinit var checkBoxUserArmarQua: CheckBox
    @FXML lateinit var checkBoxUserArmarQui: CheckBox
    @FXML lateinit var checkBoxUserArmarSex: CheckBox
    @FXML lateinit var checkBoxUserArmarSab: CheckBox
    @FXML lateinit var textFieldUserArmarHourIni: TextField
    @FXML lateinit var textFieldUserArmarHourFin: TextField
    @FXML lateinit var titledPaneUserDesarmar: TitledPane
    @FXML lateinit var checkBoxUserDesarmarDataHora: CheckBox
    @FXML lateinit var gridPaneUserDesarmar: GridPane
    @FXML lateinit var gridPaneUserDesarmarPart: GridPane
    @FXML lateinit var gridPaneUserDesarmarDow: GridPane
    @FXML lateinit var checkBoxUserDesarmarP1: CheckBox
    @FXML lateinit var checkBoxUserDesarmarP2: CheckBox
    @FXML lateinit var checkBoxUserDesarmarP3: CheckBox
    @FXML lateinit var checkBoxUserDesarmarP4: CheckBox
    @FXML lateinit var checkBoxUserDesarmarP5: CheckBox
    @FXML lateinit var checkBoxUserDesarmarP6: CheckBox
    @FXML lateinit var checkBoxUserDesarmarDom: CheckBox
    @FXML lateinit var checkBoxUserDesarmarSeg: CheckBox
    @FXML lateinit var checkBoxUserDesarmarTer: CheckBox
    @FXML lateinit var checkBoxUserDesarmarQua: CheckBox
    @FXML lateinit var checkBoxUserDesarmarQui: CheckBox
    @FXML lateinit var checkBoxUserDesarmarSex: CheckBox
    @FXML lateinit var checkBoxUserDesarmarSab: CheckBox
    @FXML lateinit var textFieldUserDesarmarHourIni: TextField
    @FXML lateinit var textFieldUserDesarmarHourFin: TextField
    @FXML lateinit var titledPaneUserPgm: TitledPane
    @FXML lateinit var checkBoxUserPgmDataHora: CheckBox
    @FXML lateinit var gridPaneUserPgm: GridPane
    @FXML lateinit var gridPaneUserPgmPart: GridPane
    @FXML lateinit var gridPaneUserPgmDow: GridPane
    @FXML lateinit var checkBoxUserPgmP1: CheckBox
    @FXML lateinit var checkBoxUserPgmP2: CheckBox
    @FXML lateinit var checkBoxUserPgmP3: CheckBox
    @FXML lateinit var checkBoxUserPgmP4: CheckBox
    @FXML lateinit var checkBoxUserPgmP5: CheckBox
    @FXML lateinit var checkBoxUserPgmP6: CheckBox
    @FXML lateinit var checkBoxUserPgmDom: CheckBox
    @FXML lateinit var checkBoxUserPgmSeg: CheckBox
    @FXML lateinit var checkBoxUserPgmTer: CheckBox
    @FXML lateinit var checkBoxUserPgmQua: CheckBox
    @FXML lateinit var checkBoxUserPgmQui: CheckBox
    @FXML lateinit var checkBoxUserPgmSex: CheckBox
    @FXML lateinit var checkBoxUserPgmSab: CheckBox
    @FXML lateinit var textFieldUserPgmHourIni: TextField
    @FXML lateinit var textFieldUserPgmHourFin: TextField
    @FXML lateinit var titledPaneUserPanico: TitledPane
    @FXML lateinit var gridPaneUserPanicoPart: GridPane
    @FXML lateinit var checkBoxUserPanicoP1: CheckBox
    @FXML lateinit var checkBoxUserPanicoP2: CheckBox
    @FXML lateinit var checkBoxUserPanicoP3: CheckBox
    @FXML lateinit var checkBoxUserPanicoP4: CheckBox
    @FXML lateinit var checkBoxUserPanicoP5: CheckBox
    @FXML lateinit var checkBoxUserPanicoP6: CheckBox
    @FXML lateinit var checkBoxUserAutoUpdate: CheckBox
    @FXML lateinit var buttonUserDelete: Button

    /**
     * Set by writeUser and actionButtonUserDelete so that the next handleUserReg call treats its
     * register as the answer to a user action. In that case a newly added row is scrolled to and
     * selected, and the automatic scan through the remaining registers is replaced by a single
     * follow-up check, after which the flag is cleared.
     */
    private var flagUserAction: Boolean = false
    /**
     * The register shown in the pane. Selection, edit and add replace it as a whole. writeUser
     * encodes it, the button and pane enable logic reads its stat, idx and flags, and
     * validateAllFields falls back to its flags for a disabled register.
     */
    private var curReg: UserReg = UserReg()
    /**
     * Position i describes register i+1. handleUserReg scans it for 'O' to find the next register
     * to request on newer models. It stays empty until handleStatus accepts a 99-character status.
     */
    private var statusStr: String = ""
    /**
     * Holds register indices in the same order as listViewUser.items, so row r of the list shows
     * register arrayListUser[r]. handleUserReg looks rows up here by index, which is why every add
     * or remove in that method touches both lists together.
     */
    private lateinit var arrayListUser: ArrayList<Int>
    /**
     * Loaded in initialize and read by actionButtonUserDelete for the confirmation dialog texts.
     */
    private lateinit var resourceBundle: ResourceBundle

    @FXML
    fun initialize() {
        // The locale comes from the language and country stored in AppCfg, so the delete dialog
        // texts follow the configured language rather than the system default.
        resourceBundle = ResourceBundle.getBundle("res.strings", Locale(AppCfg.getLanguage(), AppCfg.getCountry()))
        arrayListUser = ArrayList()
        buttonUserDelete.isDisable = true
        // Fires on every selection change, including the programmatic selects in handleUserReg, so
        // receiving registers can also reload curReg and the widgets.
        listViewUser.selectionModel.selectedItemProperty().addListener { _, _, _ ->
            listViewClickEvent()
        }
        // A double-click calls the edit action directly, whether or not buttonUserEdit is enabled.
        listViewUser.setOnMouseClicked { event ->
            if (event.clickCount == 2) { // Double-Click
                actionButtonUserEdit()
            }
        }
        checkBoxUserAutoUpdate.selectedProperty().addListener { o, old, new -> CtrlUserAutoUpdateListener(o, old, new) }
        // Starts from an empty list, a fresh curReg and default widget values before any register
        // has been received.
        clear()
    }

    /**
     * Puts every widget back to the empty-register defaults: password "00", all checkboxes off,
     * and each time window 00:00 to 23:59. Unlike updateVisualComponents for a register without a
     * DataHora flag, it clears the weekday boxes instead of ticking them.
     */
    private fun clearAllVisualComponents() {
        checkBoxUserEnabled.isSelected = false
        textFieldUserName.text = ""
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
     * Copies curReg into the widgets. The operation checkboxes show the stored flags only when the
     * register is enabled. The weekday and time fields show a stored permission only when its
     * DataHora flag is set; otherwise they show every day and the full 00:00 to 23:59 window.
     */
    private fun updateVisualComponents() {
        checkBoxUserEnabled.isSelected = curReg.flags.enabled
        textFieldUserName.text = curReg.name
        // The password field shows the two-digit register index followed by the password: idx 7
        // and psw "4321" give "074321". A register whose status isn't OK shows an empty field, and
        // an OK register with an index outside 1 to 99 shows "00".
        when {
            curReg.stat != UserRegStatus.USER_REG_STATUS_OK -> textFieldUserPsw.text = ""
            curReg.idx>=1 && curReg.idx<=99 -> textFieldUserPsw.text = "%02d%s".format(curReg.idx, curReg.psw)
            else -> textFieldUserPsw.text = "00"
        }
        if(checkBoxUserEnabled.isSelected) {
            checkBoxUserArmar.isSelected = curReg.flags.armar
            checkBoxUserDesarmar.isSelected = curReg.flags.desarmar
            checkBoxUserPgm.isSelected = curReg.flags.pgm
            checkBoxUserPanico.isSelected = curReg.flags.panico
        } else{
            checkBoxUserArmar.isSelected = false
            checkBoxUserDesarmar.isSelected = false
            checkBoxUserPgm.isSelected = false
            checkBoxUserPanico.isSelected = false
        }
        // Partition boxes always follow the stored values, even when the DataHora flag is off and
        // the day and time fields are being forced to defaults.
        checkBoxUserArmarDataHora.isSelected = curReg.flags.armarDataHora
        checkBoxUserArmarP1.isSelected = curReg.perm[USER_PERM_ARMAR].part.p1
        checkBoxUserArmarP2.isSelected = curReg.perm[USER_PERM_ARMAR].part.p2
        checkBoxUserArmarP3.isSelected = curReg.perm[USER_PERM_ARMAR].part.p3
        checkBoxUserArmarP4.isSelected = curReg.perm[USER_PERM_ARMAR].part.p4
        checkBoxUserArmarP5.isSelected = curReg.perm[USER_PERM_ARMAR].part.p5
        checkBoxUserArmarP6.isSelected = curReg.perm[USER_PERM_ARMAR].part.p6
        // The branch tests the checkbox just set from curReg, so the day and time fields always
        // agree with the DataHora box the user sees.
        if(checkBoxUserArmarDataHora.isSelected) {
            checkBoxUserArmarDom.isSelected = curReg.perm[USER_PERM_ARMAR].dow.dom
            checkBoxUserArmarSeg.isSelected = curReg.perm[USER_PERM_ARMAR].dow.seg
            checkBoxUserArmarTer.isSelected = curReg.perm[USER_PERM_ARMAR].dow.ter
            checkBoxUserArmarQua.isSelected = curReg.perm[USER_PERM_ARMAR].dow.qua
            checkBoxUserArmarQui.isSelected = curReg.perm[USER_PERM_ARMAR].dow.qui
            checkBoxUserArmarSex.isSelected = curReg.perm[USER_PERM_ARMAR].dow.sex
            checkBoxUserArmarSab.isSelected = curReg.perm[USER_PERM_ARMAR].dow.sab
            textFieldUserArmarHourIni.text = curReg.perm[USER_PERM_ARMAR].hourIni
            textFieldUserArmarHourFin.text = curReg.perm[USER_PERM_ARMAR].hourFin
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
        checkBoxUserDesarmarDataHora.isSelected = curReg.flags.desarmarDataHora
        checkBoxUserDesarmarP1.isSelected = curReg.perm[USER_PERM_DESARMAR].part.p1
        checkBoxUserDesarmarP2.isSelected = curReg.perm[USER_PERM_DESARMAR].part.p2
        checkBoxUserDesarmarP3.isSelected = curReg.perm[USER_PERM_DESARMAR].part.p3
        checkBoxUserDesarmarP4.isSelected = curReg.perm[USER_PERM_DESARMAR].part.p4
        checkBoxUserDesarmarP5.isSelected = curReg.perm[USER_PERM_DESARMAR].part.p5
        checkBoxUserDesarmarP6.isSelected = curReg.perm[USER_PERM_DESARMAR].part.p6
        // Same rule as for Armar: the stored days and times are shown only when the Desarmar
        // DataHora flag is set.
        if(checkBoxUserDesarmarDataHora.isSelected) {
            checkBoxUserDesarmarDom.isSelected = curReg.perm[USER_PERM_DESARMAR].dow.dom
            checkBoxUserDesarmarSeg.isSelected = curReg.perm[USER_PERM_DESARMAR].dow.seg
            checkBoxUserDesarmarTer.isSelected = curReg.perm[USER_PERM_DESARMAR].dow.ter
            checkBoxUserDesarmarQua.isSelected = curReg.perm[USER_PERM_DESARMAR].dow.qua
            checkBoxUserDesarmarQui.isSelected = curReg.perm[USER_PERM_DESARMAR].dow.qui
            checkBoxUserDesarmarSex.isSelected = curReg.perm[USER_PERM_DESARMAR].dow.sex
            checkBoxUserDesarmarSab.isSelected = curReg.perm[USER_PERM_DESARMAR].dow.sab
            textFieldUserDesarmarHourIni.text = curReg.perm[USER_PERM_DESARMAR].hourIni
            textFieldUserDesarmarHourFin.text = curReg.perm[USER_PERM_DESARMAR].hourFin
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
        checkBoxUserPgmDataHora.isSelected = curReg.flags.pgmDataHora
        checkBoxUserPgmP1.isSelected = curReg.perm[USER_PERM_PGM].part.p1
        checkBoxUserPgmP2.isSelected = curReg.perm[USER_PERM_PGM].part.p2
        checkBoxUserPgmP3.isSelected = curReg.perm[USER_PERM_PGM].part.p3
        checkBoxUserPgmP4.isSelected = curReg.perm[USER_PERM_PGM].part.p4
        checkBoxUserPgmP5.isSelected = curReg.perm[USER_PERM_PGM].part.p5
        checkBoxUserPgmP6.isSelected = curReg.perm[USER_PERM_PGM].part.p6
        // Same rule again for Pgm, using its own DataHora flag and the USER_PERM_PGM slot.
        if(checkBoxUserPgmDataHora.isSelected) {
            checkBoxUserPgmDom.isSelected = curReg.perm[USER_PERM_PGM].dow.dom
            checkBoxUserPgmSeg.isSelected = curReg.perm[USER_PERM_PGM].dow.seg
            checkBoxUserPgmTer.isSelected = curReg.perm[USER_PERM_PGM].dow.ter
            checkBoxUserPgmQua.isSelected = curReg.perm[USER_PERM_PGM].dow.qua
            checkBoxUserPgmQui.isSelected = curReg.perm[USER_PERM_PGM].dow.qui
            checkBoxUserPgmSex.isSelected = curReg.perm[USER_PERM_PGM].dow.sex
            checkBoxUserPgmSab.isSelected = curReg.perm[USER_PERM_PGM].dow.sab
            textFieldUserPgmHourIni.text = curReg.perm[USER_PERM_PGM].hourIni
            textFieldUserPgmHourFin.text = curReg.perm[USER_PERM_PGM].hourFin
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
        // Panico has partitions only, with no days or times, and is read from panicoPart rather
        // than from the perm array.
        checkBoxUserPanicoP1.isSelected = curReg.panicoPart.p1
        checkBoxUserPanicoP2.isSelected = curReg.panicoPart.p2
        checkBoxUserPanicoP3.isSelected = curReg.panicoPart.p3
        checkBoxUserPanicoP4.isSelected = curReg.panicoPart.p4
        checkBoxUserPanicoP5.isSelected = curReg.panicoPart.p5
        checkBoxUserPanicoP6.isSelected = curReg.panicoPart.p6
    }

    /**
     * Reloads curReg from the selected row and refreshes the pane. Both buttons are disabled
     * first, so they stay disabled when nothing is selected, for example right after the list is
     * cleared.
     */
    private fun listViewClickEvent() {
        val mod = Comm.getModel().ordinal
        val ver = Comm.getVersion()
        // Example: ordinal 5 with version 561 gives false, ordinal 6 with version 662 gives true,
        // and ordinal 7 or higher gives true at any version.
        val modIsVx62 = (mod==5 && ver>=562) || (mod==6 && ver>=662) || mod>=7
        buttonUserEdit.isDisable = true
        buttonUserDelete.isDisable = true
        if(listViewUser.selectionModel.selectedItem != null) {
            // Each row's text is the raw parameter string stored by handleUserReg, so the row is
            // split and parsed again rather than looked up in a separate store.
            val parameters = Comm.splitMsgParameters(listViewUser.selectionModel.selectedItem)
            curReg = extractUserData(parameters)
            updateVisualComponents()
            checkBoxEnableClicked()
            // On newer models only an OK register can be edited; on older ones any selected row
            // can. Delete always needs an OK register.
            buttonUserEdit.isDisable = modIsVx62 && (curReg.stat!=UserRegStatus.USER_REG_STATUS_OK)
            buttonUserDelete.isDisable = (curReg.stat!=UserRegStatus.USER_REG_STATUS_OK)
        }
    }

    /**
     * Enables and expands the titled panes to match curReg. An index of -1, the fallback
     * extractUserData passes when converting Idx, locks every pane. Otherwise each operation pane
     * opens only if its flag is set, and its day/time grid is usable only if the matching DataHora
     * flag is set. It ends by refreshing the widgets and revalidating, which also updates the
     * write button.
     */
    private fun checkBoxEnableClicked() {
        if(curReg.idx == -1) {
            titledPaneUserBasic.isDisable = true
            titledPaneUserArmar.isDisable = true
            titledPaneUserArmar.isExpanded = false
            titledPaneUserDesarmar.isDisable = true
            titledPaneUserDesarmar.isExpanded = false
            titledPaneUserPgm.isDisable = true
            titledPaneUserPgm.isExpanded = false
            titledPaneUserPanico.isDisable = true
            titledPaneUserPanico.isExpanded = false
        }
        else {
            titledPaneUserBasic.isDisable = false
            // Reads the enabled checkbox that updateVisualComponents filled from curReg. A
            // disabled register keeps every operation pane closed and the basic info grid locked.
            if (checkBoxUserEnabled.isSelected) {
                gridPaneUserBasicInfo.isDisable = false
                titledPaneUserArmar.isDisable = !curReg.flags.armar
                titledPaneUserArmar.isExpanded = curReg.flags.armar
                gridPaneUserArmar.isDisable = !curReg.flags.armarDataHora
                titledPaneUserDesarmar.isDisable = !curReg.flags.desarmar
                titledPaneUserDesarmar.isExpanded = curReg.flags.desarmar
                gridPaneUserDesarmar.isDisable = !curReg.flags.desarmarDataHora
                titledPaneUserPgm.isDisable = !curReg.flags.pgm
                titledPaneUserPgm.isExpanded = curReg.flags.pgm
                gridPaneUserPgm.isDisable = !curReg.flags.pgmDataHora
                titledPaneUserPanico.isDisable = !curReg.flags.panico
                titledPaneUserPanico.isExpanded = curReg.flags.panico
            } else {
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
        }
        updateVisualComponents()
        validateAllFields()
    }

    /**
     * Applies the two version gates: the user pane needs the lower threshold and the Add button
     * the higher one. Example: ordinal 6 with version 655 enables the pane but leaves Add
     * disabled.
     */
    fun updateModelDependentComponents() {
        val mod = Comm.getModel().ordinal
        val ver = Comm.getVersion()
        // Each threshold here is at or below its counterpart on the next line, so any model that
        // passes modIsVx62 also passes modIsVx55.
        val modIsVx55 = (mod==5 && ver>=550) || (mod==6 && ver>=650) || mod>=7
        val modIsVx62 = (mod==5 && ver>=562) || (mod==6 && ver>=662) || mod>=7
        anchorPaneUserSelected.isDisable = !modIsVx55
        buttonUserAdd.isDisable = !modIsVx62
    }

    /**
     * Lets the caller lock or unlock the user pane. Example: ordinal 5 with version 549 fails the
     * gate, so the pane stays disabled even when state is false.
     */
    fun setDisableProperty(state: Boolean) {
        val mod = Comm.getModel().ordinal
        val ver = Comm.getVersion()
        val modIsVx55 = (mod==5 && ver>=550) || (mod==6 && ver>=650) || mod>=7
        when {
            // Older models keep the user pane disabled whatever state is.
            modIsVx55 -> anchorPaneUserSelected.isDisable = state
            else -> anchorPaneUserSelected.isDisable = true
        }
    }

    /**
     * Resets the selected register, the list, the add dialog's register list and the widgets. It
     * is called from initialize and can be called again by other controllers.
     */
    fun clear() {
        curReg = UserReg()
        listViewUser.items.clear()
        Main.ctrlUserAdd.clear()
        clearAllVisualComponents()
    }

    /**
     * Starts a fresh read by clearing the list, the add dialog's list and the parallel index list,
     * so rows from an earlier read can't mix with the new ones. Newer models are sent the PAR
     * command instead of a direct request for register 1. handleStatus, when given a 99-character
     * status, requests the first register marked 'O'. Older models are walked from index 1 by
     * handleUserReg.
     */
    fun readUser() {
        val mod = Comm.getModel().ordinal
        val ver = Comm.getVersion()
        val modIsVx62 = (mod==5 && ver>=562) || (mod==6 && ver>=662) || mod>=7
        listViewUser.items.clear()
        Main.ctrlUserAdd.clear()
        arrayListUser.clear()
        when {
            modIsVx62 -> Comm.cmd(Comm.Action.TX, "PAR 610C0000", Comm.timeout())
            else -> Comm.cmd(Comm.Action.TX, "USER Idx=1", Comm.timeout())
        }
    }

    /**
     * Encodes partitions as six characters, each either the partition's own digit or '-': p1 and
     * p3 give "1-3---". stringToPart reads any character other than '-' or '0' as on, so the
     * digits round-trip.
     */
    private fun buildPartString(part: UserPart): String {
        val str = StringBuilder("------")

        if(part.p1) str[0] = '1'
        if(part.p2) str[1] = '2'
        if(part.p3) str[2] = '3'
        if(part.p4) str[3] = '4'
        if(part.p5) str[4] = '5'
        if(part.p6) str[5] = '6'

        return str.toString()
    }

    /**
     * Seven characters in the order dom, seg, ter, qua, qui, sex, sab, each a letter or '-'. The
     * letters repeat (Q twice, S three times), so position alone carries the meaning, and
     * stringToDow reads it that way. All days give "DSTQQSS".
     */
    private fun buildDowString(dow: UserDow): String {
        val str = StringBuilder("-------")

        if(dow.dom) str[0] = 'D'
        if(dow.seg) str[1] = 'S'
        if(dow.ter) str[2] = 'T'
        if(dow.qua) str[3] = 'Q'
        if(dow.qui) str[4] = 'Q'
        if(dow.sex) str[5] = 'S'
        if(dow.sab) str[6] = 'S'

        return str.toString()
    }

    /**
     * Eight positions in the order armar, armarDataHora, desarmar, desarmarDataHora, pgm,
     * pgmDataHora, panico, enabled, each '1' when set and '-' otherwise. stringToFlags reads the
     * same order, so the two must change together. Example: an enabled register with only armar
     * gives "1------1".
     */
    private fun buildFlagsString(flags: UserFlags): String {
        val strFlags = StringBuilder("--------")
        if(flags.armar) strFlags[0] = '1'
        if(flags.armarDataHora) strFlags[1] = '1'
        if(flags.desarmar) strFlags[2] = '1'
        if(flags.desarmarDataHora) strFlags[3] = '1'
        if(flags.pgm) strFlags[4] = '1'
        if(flags.pgmDataHora) strFlags[5] = '1'
        if(flags.panico) strFlags[6] = '1'
        if(flags.enabled) strFlags[7] = '1'
        return strFlags.toString()
    }

    /**
     * Any character other than '-' or '0' counts as set, so "1-1----1" yields armar, desarmar and
     * enabled. It indexes str[0] to str[7] directly; extractUserData calls it only for 8-character
     * values.
     */
    private fun stringToFlags(str: String): UserFlags {
        val flags = UserFlags()

        flags.armar = true
        if(str[0]=='-' || str[0]=='0') flags.armar = false
        flags.armarDataHora = true
        if(str[1]=='-' || str[1]=='0') flags.armarDataHora = false
        flags.desarmar = true
        if(str[2]=='-' || str[2]=='0') flags.desarmar = false
        flags.desarmarDataHora = true
        if(str[3]=='-' || str[3]=='0') flags.desarmarDataHora = false
        flags.pgm = true
        if(str[4]=='-' || str[4]=='0') flags.pgm = false
        flags.pgmDataHora = true
        if(str[5]=='-' || str[5]=='0') flags.pgmDataHora = false
        flags.panico = true
        if(str[6]=='-' || str[6]=='0') flags.panico = false
        flags.enabled = true
        if(str[7]=='-' || str[7]=='0') flags.enabled = false

        return flags
    }

    /**
     * A string that isn't exactly six characters leaves the default UserPart untouched, which is
     * what an empty or malformed Panico value produces.
     */
    private fun stringToPart(str: String): UserPart {
        val part = UserPart()

        if(str.length==6) {
            part.p1 = true
            if(str[0]=='-' || str[0]=='0') part.p1 = false
            part.p2 = true
            if(str[1]=='-' || str[1]=='0') part.p2 = false
            part.p3 = true
            if(str[2]=='-' || str[2]=='0') part.p3 = false
            part.p4 = true
            if(str[3]=='-' || str[3]=='0') part.p4 = false
            part.p5 = true
            if(str[4]=='-' || str[4]=='0') part.p5 = false
            part.p6 = true
            if(str[5]=='-' || str[5]=='0') part.p6 = false
        }
        return part
    }

    /**
     * Only a string of exactly seven characters is parsed; anything else returns the default
     * UserDow. Position, not letter, decides the day, matching buildDowString.
     */
    private fun stringToDow(str: String): UserDow {
        val dow = UserDow()

        if(str.length == 7) {
            dow.dom = true
            if(str[0]=='-' || str[0]=='0') dow.dom = false
            dow.seg = true
            if(str[1]=='-' || str[1]=='0') dow.seg = false
            dow.ter = true
            if(str[2]=='-' || str[2]=='0') dow.ter = false
            dow.qua = true
            if(str[3]=='-' || str[3]=='0') dow.qua = false
            dow.qui = true
            if(str[4]=='-' || str[4]=='0') dow.qui = false
            dow.sex = true
            if(str[5]=='-' || str[5]=='0') dow.sex = false
            dow.sab = true
            if(str[6]=='-' || str[6]=='0') dow.sab = false
        }

        return dow
    }

    /**
     * Encodes curReg as one USER command with Stat=OK. Example shape: USER Idx=5 Stat=OK
     * Flags=1------1 Nome="Acao" Senha=1234 Armar=1-----/DSTQQSS/00:00/23:59 Desarmar=... Pgm=...
     * Panico=------. It sets flagUserAction first, so the register that next reaches handleUserReg
     * is treated as the result of this write.
     */
    fun writeUser() {
        flagUserAction = true
        val strFlags = buildFlagsString(curReg.flags)
        val strArmarPart = buildPartString(curReg.perm[USER_PERM_ARMAR].part)
        val strArmarDow = buildDowString(curReg.perm[USER_PERM_ARMAR].dow)
        val strDesarmarPart = buildPartString(curReg.perm[USER_PERM_DESARMAR].part)
        val strDesarmarDow = buildDowString(curReg.perm[USER_PERM_DESARMAR].dow)
        val strPgmPart = buildPartString(curReg.perm[USER_PERM_PGM].part)
        val strPgmDow = buildDowString(curReg.perm[USER_PERM_PGM].dow)
        val strPanicoPart = buildPartString(curReg.panicoPart)

        // The password goes out without the two-digit index prefix shown in the field, since the
        // index travels separately as Idx. Each permission uses the same 26-character
        // part/dow/start/end layout that stringToPermission parses.
        Comm.cmd(Comm.Action.TX, "USER Idx=" + curReg.idx +
                                                    " Stat=OK" +
                                                    " Flags=" + strFlags +
                                                    " Nome=\"" + deAccent(curReg.name) + "\"" +
                                                    " Senha=" + curReg.psw +
                                                    " Armar=" + strArmarPart + '/' + strArmarDow + '/' + curReg.perm[USER_PERM_ARMAR].hourIni + '/' + curReg.perm[USER_PERM_ARMAR].hourFin +
                                                    " Desarmar=" + strDesarmarPart + '/' + strDesarmarDow + '/' + curReg.perm[USER_PERM_DESARMAR].hourIni + '/' + curReg.perm[USER_PERM_DESARMAR].hourFin +
                                                    " Pgm=" + strPgmPart + '/' + strPgmDow + '/' + curReg.perm[USER_PERM_PGM].hourIni + '/' + curReg.perm[USER_PERM_PGM].hourFin +
                                                    " Panico=" + strPanicoPart
                , Comm.timeout())
    }

    /**
     * Strips accents by decomposing the text to NFD and deleting the combining marks, so "Ação"
     * becomes "Acao". Characters that have no decomposition pass through unchanged.
     */
    private fun deAccent(str: String): String {
        val nfdNormalizedString = Normalizer.normalize(str, Normalizer.Form.NFD)
        val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
        return pattern.matcher(nfdNormalizedString).replaceAll("")
    }

    /**
     * Parses the 26-character layout PPPPPP/DDDDDDD/HH:MM/HH:MM, with slashes at 6, 14 and 20, for
     * example "12----/DSTQQSS/08:00/18:00". If the length, a slash or either time is wrong, the
     * default UserPermissions is returned whole, and extractUserData then judges the register by
     * those defaults.
     */
    private fun stringToPermission(str: String): UserPermissions {
        val perm = UserPermissions()

        if(str.length==26 && str[6]=='/' && str[14]=='/' && str[20]=='/') {
            if(isTimeValid(str.substring(15..19)) && isTimeValid(str.substring(21..25))) {
                perm.part = stringToPart(str.substring(0..5))
                perm.dow = stringToDow(str.substring(7..13))
                perm.hourIni = str.substring(15..19)
                perm.hourFin = str.substring(21..25)
            }
        }
        return perm
    }

    /**
     * A permission counts only if it names at least one partition; extractUserData and checkPart
     * both rely on this rule.
     */
    private fun isPartValid(part: UserPart): Boolean {
        return (part.p1 || part.p2 || part.p3 || part.p4 || part.p5 || part.p6)
    }

    /**
     * Outlines the partition grid in red when the operation checkbox passed as enabled is ticked
     * but no partition is, and returns false. Otherwise it outlines the grid in light grey and
     * returns true, so an operation that is off passes even with no partitions.
     */
    private fun checkPart(enabled: CheckBox, p1:CheckBox, p2:CheckBox, p3:CheckBox, p4:CheckBox, p5:CheckBox, p6:CheckBox, gridPane: GridPane): Boolean {
        var valid = false
        val part = UserPart(p1.isSelected, p2.isSelected, p3.isSelected, p4.isSelected, p5.isSelected, p6.isSelected)
        if (!isPartValid(part) && enabled.isSelected) {
            gridPane.style = "-fx-border-radius: 5; -fx-border-color: red"
        }
        else {
            valid = true
            gridPane.style = "-fx-border-radius: 5; -fx-border-color: lightGray"
        }
        return valid
    }

    private fun isDowValid(dow: UserDow): Boolean {
        return (dow.dom || dow.seg || dow.ter || dow.qua || dow.qui || dow.sex || dow.sab)
    }

    /**
     * Same rule for weekdays. It ignores the DataHora checkbox, so a ticked operation still needs
     * at least one day even without a time restriction; updateVisualComponents ticks every day in
     * that case, which normally satisfies it.
     */
    private fun checkDow(enabled: CheckBox, dom:CheckBox, seg:CheckBox, ter:CheckBox, qua:CheckBox, qui:CheckBox, sex:CheckBox, sab:CheckBox, gridPane: GridPane): Boolean {
        var valid = false
        val dow = UserDow(dom.isSelected, seg.isSelected, ter.isSelected, qua.isSelected, qui.isSelected, sex.isSelected, sab.isSelected)
        if (!isDowValid(dow) && enabled.isSelected) {
            gridPane.style = "-fx-border-radius: 5; -fx-border-color: red"
        }
        else {
            valid = true
            gridPane.style = "-fx-border-radius: 5; -fx-border-color: lightGray"
        }
        return valid
    }

    /**
     * Accepts only "HH:MM" with a colon at index 2, hour up to 23 and minute up to 59: "08:30"
     * passes, while "24:00", "8:30" (length 4) and "08h30" fail.
     */
    private fun isTimeValid(str: String): Boolean {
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
     * Turns the time text red only when it matters: the register is enabled, the operation is
     * ticked and its DataHora box is ticked. Any other combination returns true and black text,
     * even for something like "99:99".
     */
    private fun checkTime(operation: CheckBox, dataHora: CheckBox, textField: TextField): Boolean {
        val valid: Boolean
        if (!isTimeValid(textField.text) && checkBoxUserEnabled.isSelected && operation.isSelected && dataHora.isSelected) {
            textField.style = "-fx-text-fill: red"
            valid = false
        } else {
            textField.style = "-fx-text-fill: black"
            valid = true
        }
        return valid
    }

    /**
     * Checks the widgets, colours bad fields, and enables the main window's write button only if
     * everything passes. The UserReg built here is local, and only its flagSuccess leaves the
     * method, through buttonWriteDisable.
     */
    fun validateAllFields() {
        val reg = UserReg()
        reg.flagSuccess = true

        // All checks run before any result is tested, so every field gets its colour even when an
        // earlier field already fails.
        val validIniTimeArmar = checkTime(checkBoxUserArmar, checkBoxUserArmarDataHora, textFieldUserArmarHourIni)
        val validFinTimeArmar = checkTime(checkBoxUserArmar, checkBoxUserArmarDataHora, textFieldUserArmarHourFin)

        val validIniTimeDesarmar = checkTime(checkBoxUserDesarmar, checkBoxUserDesarmarDataHora, textFieldUserDesarmarHourIni)
        val validFinTimeDesarmar = checkTime(checkBoxUserDesarmar, checkBoxUserDesarmarDataHora, textFieldUserDesarmarHourFin)

        val validIniTimePgm = checkTime(checkBoxUserPgm, checkBoxUserPgmDataHora, textFieldUserPgmHourIni)
        val validFinTimePgm = checkTime(checkBoxUserPgm, checkBoxUserPgmDataHora, textFieldUserPgmHourFin)

        val validPartArmar = checkPart(checkBoxUserArmar, checkBoxUserArmarP1, checkBoxUserArmarP2, checkBoxUserArmarP3, checkBoxUserArmarP4, checkBoxUserArmarP5, checkBoxUserArmarP6, gridPaneUserArmarPart)
        val validPartDesarmar = checkPart(checkBoxUserDesarmar, checkBoxUserDesarmarP1, checkBoxUserDesarmarP2, checkBoxUserDesarmarP3, checkBoxUserDesarmarP4, checkBoxUserDesarmarP5, checkBoxUserDesarmarP6, gridPaneUserDesarmarPart)
        val validPartPgm = checkPart(checkBoxUserPgm, checkBoxUserPgmP1, checkBoxUserPgmP2, checkBoxUserPgmP3, checkBoxUserPgmP4, checkBoxUserPgmP5, checkBoxUserPgmP6, gridPaneUserPgmPart)
        val validPartPanico = checkPart(checkBoxUserPanico, checkBoxUserPanicoP1, checkBoxUserPanicoP2, checkBoxUserPanicoP3, checkBoxUserPanicoP4, checkBoxUserPanicoP5, checkBoxUserPanicoP6, gridPaneUserPanicoPart)

        val validDowArmar = checkDow(checkBoxUserArmar, checkBoxUserArmarDom, checkBoxUserArmarSeg, checkBoxUserArmarTer, checkBoxUserArmarQua, checkBoxUserArmarQui, checkBoxUserArmarSex, checkBoxUserArmarSab, gridPaneUserArmarDow)
        val validDowDesarmar = checkDow(checkBoxUserDesarmar, checkBoxUserDesarmarDom, checkBoxUserDesarmarSeg, checkBoxUserDesarmarTer, checkBoxUserDesarmarQua, checkBoxUserDesarmarQui, checkBoxUserDesarmarSex, checkBoxUserDesarmarSab, gridPaneUserDesarmarDow)
        val validDowPgm = checkDow(checkBoxUserPgm, checkBoxUserPgmDom, checkBoxUserPgmSeg, checkBoxUserPgmTer, checkBoxUserPgmQua, checkBoxUserPgmQui, checkBoxUserPgmSex, checkBoxUserPgmSab, gridPaneUserPgmDow)

        // A name must have 1 to 20 characters, the same range extractUserData requires of a
        // received register.
        if(textFieldUserName.text.isNotEmpty() && textFieldUserName.text.length<=20) {
            textFieldUserName.style = "-fx-text-fill: black"
            reg.name = textFieldUserName.text
        }
        else {
            textFieldUserName.style = "-fx-text-fill: red"
            reg.flagSuccess = false
        }

        // The field holds the index followed by the password: "071234" splits into index 7 and
        // password "1234". The text must be 4 to 10 characters, the index 1 to 99, and the
        // remainder must convert to an integer other than the -1 fallback. This matches the 2 to 8
        // character password extractUserData accepts.
        if(textFieldUserPsw.length>=4 && textFieldUserPsw.length<=10) {
            val userIdx = Func.convertToInt(textFieldUserPsw.text.substring(0..1), -1)
            val psw = Func.convertToInt(textFieldUserPsw.text.substring(2), -1)
            when {
                userIdx<1 || userIdx>99 || psw==-1 -> {
                    textFieldUserPsw.style = "-fx-text-fill: red"
                    reg.flagSuccess = false
                }
                else -> {
                    textFieldUserPsw.style = "-fx-text-fill: black"
                    reg.psw = textFieldUserPsw.text.substring(2)
                }
            }
        }
        else {
            textFieldUserPsw.style = "-fx-text-fill: red"
            reg.flagSuccess = false
        }

        // The checks are nested so that the register fields are filled only when every group
        // passed; any failing group clears flagSuccess.
        if(reg.flagSuccess) {
            if(validIniTimeArmar && validFinTimeArmar && validIniTimeDesarmar && validFinTimeDesarmar && validIniTimePgm && validFinTimePgm) {
                if(validPartArmar && validPartDesarmar && validPartPgm && validPartPanico) {
                    if(validDowArmar && validDowDesarmar && validDowPgm) {
                        // With the register disabled, updateVisualComponents shows every operation
                        // checkbox as off, so the flags are kept from curReg instead of being read
                        // from the screen.
                        reg.flags.enabled = checkBoxUserEnabled.isSelected
                        if(reg.flags.enabled) {
                            reg.flags.armar = checkBoxUserArmar.isSelected
                            reg.flags.armarDataHora = checkBoxUserArmarDataHora.isSelected
                            reg.flags.desarmar = checkBoxUserDesarmar.isSelected
                            reg.flags.desarmarDataHora = checkBoxUserDesarmarDataHora.isSelected
                            reg.flags.pgm = checkBoxUserPgm.isSelected
                            reg.flags.pgmDataHora = checkBoxUserPgmDataHora.isSelected
                            reg.flags.panico = checkBoxUserPanico.isSelected
                        }
                        else {
                            reg.flags.armar = curReg.flags.armar
                            reg.flags.armarDataHora = curReg.flags.armarDataHora
                            reg.flags.desarmar = curReg.flags.desarmar
                            reg.flags.desarmarDataHora = curReg.flags.desarmarDataHora
                            reg.flags.pgm = curReg.flags.pgm
                            reg.flags.pgmDataHora = curReg.flags.pgmDataHora
                            reg.flags.panico = curReg.flags.panico
                        }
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
                        reg.panicoPart.p1 = checkBoxUserPanicoP1.isSelected
                        reg.panicoPart.p2 = checkBoxUserPanicoP2.isSelected
                        reg.panicoPart.p3 = checkBoxUserPanicoP3.isSelected
                        reg.panicoPart.p4 = checkBoxUserPanicoP4.isSelected
                        reg.panicoPart.p5 = checkBoxUserPanicoP5.isSelected
                        reg.panicoPart.p6 = checkBoxUserPanicoP6.isSelected
                    }
                    else reg.flagSuccess = false
                }
                else reg.flagSuccess = false
            }
            else reg.flagSuccess = false
        }
        // Main.ctrlMain may be null, in which case the write button is left as it is.
        if(reg.flagSuccess) reg.stat = UserRegStatus.USER_REG_STATUS_OK
        Main.ctrlMain?.buttonWriteDisable(TabPaneIdx.USER, !reg.flagSuccess)
    }

    /**
     * Builds a UserReg from Key=Value tokens. Keys are matched without regard to case, tokens
     * without '=' get an empty key and are ignored, unknown keys are skipped, and a repeated key
     * overwrites the earlier value.
     */
    private fun extractUserData(parameters: ArrayList<String>): UserReg {
        val reg = UserReg()
        val size = parameters.size
        for (i in 0 until size) {
            // substringAfter with an empty default means "Nome" without '=' yields an empty name,
            // which then fails the length rule below.
            val id = parameters[i].substringBefore('=', "").uppercase(Locale.getDefault())
            val value = parameters[i].substringAfter('=', "")
            when (id) {
                "IDX" -> reg.idx = Func.convertToInt(value, -1)
                "NOME" -> reg.name = value
                "STAT" -> when(value) {
                    "OK" -> reg.stat = UserRegStatus.USER_REG_STATUS_OK
                    "LIV" -> reg.stat = UserRegStatus.USER_REG_STATUS_FREE
                    "DEL" -> reg.stat = UserRegStatus.USER_REG_STATUS_DELETED
                    "INV" -> reg.stat = UserRegStatus.USER_REG_STATUS_INVALID
                }
                "SENHA" -> reg.psw = value
                "FLAGS" -> if(value.length==8) reg.flags = stringToFlags(value)
                "ARMAR" -> reg.perm[USER_PERM_ARMAR] = stringToPermission(value)
                "DESARMAR" -> reg.perm[USER_PERM_DESARMAR] = stringToPermission(value)
                "PGM" -> reg.perm[USER_PERM_PGM] = stringToPermission(value)
                "PANICO" -> reg.panicoPart = stringToPart(value)
            }
        }
        // flagSuccess records whether the register is complete: status OK, index 1 to 99, name 1
        // to 20 characters, password 2 to 8 characters, all six times valid, and each permission
        // plus Panico naming at least one partition. The when stops at the first failing rule.
        reg.flagSuccess = true
        when {
            reg.stat != UserRegStatus.USER_REG_STATUS_OK -> reg.flagSuccess = false
            reg.idx < 1 || reg.idx> 99 -> reg.flagSuccess = false
            reg.name.isEmpty() || reg.name.length>20 -> reg.flagSuccess = false
            reg.psw.length<2 || reg.psw.length>8 -> reg.flagSuccess = false
            !isTimeValid(reg.perm[USER_PERM_ARMAR].hourIni) || !isTimeValid(reg.perm[USER_PERM_ARMAR].hourFin) -> reg.flagSuccess = false
            !isTimeValid(reg.perm[USER_PERM_DESARMAR].hourIni) || !isTimeValid(reg.perm[USER_PERM_DESARMAR].hourFin) -> reg.flagSuccess = false
            !isTimeValid(reg.perm[USER_PERM_PGM].hourIni) || !isTimeValid(reg.perm[USER_PERM_PGM].hourFin) -> reg.flagSuccess = false
            !isPartValid(reg.perm[USER_PERM_ARMAR].part) || !isPartValid(reg.perm[USER_PERM_DESARMAR].part) || !isPartValid(reg.perm[USER_PERM_PGM].part)|| !isPartValid(reg.panicoPart) -> reg.flagSuccess = false
        }
        return reg
    }

    /**
     * Merges one received register into the list and decides what to request next. The raw string
     * becomes the row text, and listViewClickEvent parses it again on selection.
     */
    fun handleUserReg(parameters: ArrayList<String>, parametersAsString: String) {
        val mod = Comm.getModel().ordinal
        val ver = Comm.getVersion()
        val modIsVx62 = (mod==5 && ver>=562) || (mod==6 && ver>=662) || mod>=7
        val reg = extractUserData(parameters)

        // Finds the row through the parallel arrayListUser, since list rows are kept in arrival
        // order, not index order.
        val row = arrayListUser.indexOf(reg.idx)
        // An unseen index is appended at the end. It is scrolled to and selected only after a user
        // action, so a bulk read doesn't jump the selection around.
        if(row==-1) {
            listViewUser.items.add(parametersAsString)
            arrayListUser.add(reg.idx)
            if(flagUserAction) {
                listViewUser.scrollTo(listViewUser.items.size-1)
                listViewUser.selectionModel.select(listViewUser.items.size-1)
            }
        }
        else {
            when {
                // On newer models a register that is no longer OK, such as one reported as DEL, is
                // dropped from both lists at the same row. Older models keep the row and just show
                // its new text.
                modIsVx62 && reg.stat != UserRegStatus.USER_REG_STATUS_OK -> {
                    listViewUser.items.removeAt(row)
                    arrayListUser.removeAt(row)
                }
                else -> listViewUser.items[row] = parametersAsString
            }
        }
        // Keeps the add dialog's register list in step, including registers whose status isn't OK.
        Main.ctrlUserAdd.reg(reg.idx, reg.stat, reg.name)
        // Guarantees a selection once the list has rows; the select fires the listener, which
        // reloads the pane.
        if(listViewUser.selectionModel.selectedIndex == -1) listViewUser.selectionModel.select(0)
        listViewUser.requestFocus()
        if(flagUserAction) {
            flagUserAction = false
            // After a user action, the next register is requested only when the list size equals
            // this index. Example: writing register 4 while four rows are listed requests register
            // 5.
            if(listViewUser.items.size==reg.idx) Comm.cmd(Comm.Action.TX, "USER Idx=" + (reg.idx + 1), Comm.timeout())
        }
        else {
            if(modIsVx62) {
                var regFound = false
                // statusStr position i describes register i+1, so starting at reg.idx checks the
                // register after this one. After register 3 it tests statusStr[3] and, on 'O',
                // requests Idx=4. The scan reads positions up to 98 of the map stored by
                // handleStatus.
                for(i in (reg.idx)..98) {
                    if(statusStr[i]=='O') {
                        regFound = true
                        Comm.cmd(Comm.Action.TX, "USER Idx=" + (i+1), Comm.timeout())
                        break
                    }
                }
                // No later register is marked 'O', so reading stops and the pane is refreshed from
                // the current selection.
                if(!regFound) listViewClickEvent()
            }
            else {
                // Older models are walked one index at a time until register 99 or the first FREE
                // register.
                if(reg.idx<99 && reg.stat!=UserRegStatus.USER_REG_STATUS_FREE) Comm.cmd(Comm.Action.TX, "USER Idx=" + (reg.idx + 1), Comm.timeout())
                else listViewClickEvent()
            }
        }
    }

    /**
     * Accepts only a 99-character status with one character per register; other lengths are
     * ignored and statusStr keeps its old value. Example: if the first 'O' is at position 2,
     * register 3 is requested; with no 'O' at all, register 1 is requested.
     */
    fun handleStatus(status: String) {
        if(status.length==99) {
            statusStr = status
            var regFound = false
            for(i in 0..98) {
                if(statusStr[i]=='O') {
                    regFound = true
                    Comm.cmd(Comm.Action.TX, "USER Idx=" + (i+1), Comm.timeout())
                    break
                }
            }
            if(!regFound) Comm.cmd(Comm.Action.TX, "USER Idx=1", Comm.timeout())
        }
    }

    @FXML
    fun actionButtonUserEdit() {
        val mod = Comm.getModel().ordinal
        val ver = Comm.getVersion()
        val modIsVx62 = (mod==5 && ver>=562) || (mod==6 && ver>=662) || mod>=7

        // Repeats the rule behind the Edit button's enabled state, because a double-click on the
        // list calls this method directly.
        if(!modIsVx62 || (modIsVx62 && curReg.stat==UserRegStatus.USER_REG_STATUS_OK)) {
            Main.ctrlUserEdit.setReg(curReg, false)
            Main.stageUserEdit.showAndWait()
            val result = Main.ctrlUserEdit.getResult()
            val newReg = result.first
            val flagWrite = result.second
            if(flagWrite){
                // The returned register replaces curReg before writeUser, since writeUser encodes
                // curReg. The UI is refreshed first so the write button reflects the new values.
                curReg = newReg
                updateVisualComponents()
                validateAllFields()
                checkBoxEnableClicked()
                writeUser()
            }
        }
    }

    @FXML
    fun actionButtonUserAdd() {
        // Starts the editor from an empty UserReg and passes true where edit passes false; the
        // rest mirrors the edit path, including sending through writeUser.
        Main.ctrlUserEdit.setReg(UserReg(), true)
        Main.stageUserEdit.showAndWait()
        val result = Main.ctrlUserEdit.getResult()
        val newReg = result.first
        val flagWrite = result.second
        if(flagWrite){
            curReg = newReg
            updateVisualComponents()
            validateAllFields()
            checkBoxEnableClicked()
            writeUser()
        }
    }

    @FXML
    fun actionButtonUserDelete() {
        // Asks for confirmation with localized texts, and sends the delete only when the dialog
        // returns OK.
        Main.ctrlAlertDialog.updateText(resourceBundle.getString("excluir_usuario"), resourceBundle.getString("atencao_esta_operacao_nao_podera_ser_desfeita"), CtrlAlertDialog.Img.CONFIRMATION, true, true)
        Main.stageAlertDialog.showAndWait()
        val retCode = Main.ctrlAlertDialog.getReturnCode()
        if(retCode == CtrlAlertDialog.ReturnCode.OK) {
            // flagUserAction stops the automatic scan when the register arrives back. On newer
            // models, a register whose status isn't OK is removed from the list by handleUserReg.
            flagUserAction = true
            Comm.cmd(Comm.Action.TX, "USER Idx=" + curReg.idx + " Stat=DEL", Comm.timeout())
        }
    }
}
