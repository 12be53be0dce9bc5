package controller

import java.util.ResourceBundle
import javafx.fxml.FXML
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.Label
import javafx.scene.control.TextField
import javafx.scene.control.TitledPane
import javafx.scene.layout.GridPane

class CtrlUserEdit {

  // Índices das permissões
  private var USER_PERM_ARMAR = 0
  /**
   * The indices run 0, 1, 2 in the same order as the Armar, Desarmar and Pgm panes below.
   */
  private val USER_PERM_DESARMAR = 1
  private val USER_PERM_PGM = 2

  @FXML
  lateinit var titledPaneUserBasic: TitledPane

  @FXML
  lateinit var gridPaneUserBasicInfo: GridPane

  @FXML
  lateinit var checkBoxUserEnabled: CheckBox

  @FXML
  lateinit var textFieldUserName: TextField

  @FXML
  lateinit var textFieldUserPsw: TextField

  @FXML
  lateinit var labelWarning1: Label

  @FXML
  lateinit var labelWarning2: Label

  @FXML
  lateinit var buttonUserList: Button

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

  @FXML
  lateinit var checkBoxUserArmarDataHora: CheckBox

  @FXML
  lateinit var gridPaneUserArmar: GridPane

  @FXML
  lateinit var gridPaneUserArmarPart: GridPane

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

  @FXML
  lateinit var textFieldUserArmarHourIni: TextField

  @FXML
  lateinit var textFieldUserArmarHourFin: TextField

  @FXML
  lateinit var titledPaneUserDesarmar: TitledPane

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
   * Unlike the other three panes, Panico has only partition check boxes, with no day-of-week or
   * start/end hour fields.
   */
  @FXML
  lateinit var titledPaneUserPanico: TitledPane

  @FXML
  lateinit var gridPaneUserPanicoPart: GridPane

  /**
   * The six partition boxes P1 to P6 repeat in every pane, so a partition added to one pane must
   * be added to all four.
   */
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

  @FXML
  lateinit var buttonWrite: Button

  private var flagNew = false

  private var flagWrite = false

  /**
   * Both records start as separate instances, so edits to editedReg leave originalReg unchanged
   * unless one is reassigned to the other.
   */
  private var editedReg   = UserReg() // informações editadas

  private var originalReg = UserReg() // informações originais

  private lateinit var  resourceBundle: ResourceBundle
}
