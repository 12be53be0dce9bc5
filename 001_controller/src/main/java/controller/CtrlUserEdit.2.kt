package controller

import javafx.fxml.FXML
import javafx.scene.control.CheckBox
import javafx.scene.control.TextField
import javafx.scene.control.TitledPane
import javafx.scene.layout.GridPane

// FXML-injected controls for the arming and disarming schedule sections of the user edit screen.
class CtrlUserEdit {
    /**
     * FXMLLoader sets each field whose name matches an fx:id in the markup, so renaming a field
     * without changing its fx:id leaves it unset. Reading an unset lateinit field throws
     * UninitializedPropertyAccessException, which includes any access before loading finishes.
     */
    @FXML lateinit var checkBoxUserArmarTer: CheckBox
    @FXML lateinit var checkBoxUserArmarQua: CheckBox
    @FXML lateinit var checkBoxUserArmarQui: CheckBox
    @FXML lateinit var checkBoxUserArmarSex: CheckBox
    @FXML lateinit var checkBoxUserArmarSab: CheckBox
    @FXML lateinit var textFieldUserArmarHourIni: TextField
    @FXML lateinit var textFieldUserArmarHourFin: TextField

    // Desarmar
    @FXML lateinit var titledPaneUserDesarmar: TitledPane
    /**
     * The same name-matching rule applies to every field below, including titledPaneUserPgm.
     */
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

}
