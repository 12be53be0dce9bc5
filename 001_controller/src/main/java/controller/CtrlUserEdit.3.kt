package controller

import javafx.fxml.FXML
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.TextField
import javafx.scene.control.TitledPane
import javafx.scene.layout.GridPane

// FXML-injected controls for the schedule and panic sections and the action buttons,
// each exposed as a property.
class CtrlUserEdit {

    /**
     * FXMLLoader fills each field from the element whose fx:id equals the field name. Renaming
     * only one side leaves the field unset, and reading it then throws
     * UninitializedPropertyAccessException.
     */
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
    /**
     * A TextField accepts any text, and nothing in this class limits these two fields to a valid
     * hour.
     */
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
    @FXML lateinit var buttonCancel: Button
    @FXML lateinit var buttonWrite: Button
}
