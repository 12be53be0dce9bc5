/*
 * Drives a dialog listing 99 numbered user slots. The caller fills rows with clear and reg, shows
 * the stage, then reads returnCode after it closes. A slot counts as free when its status text
 * equals the localized "user.free" string. Only free slots enable Add or accept a double-click.
 */
package controller

import application.Main
import java.util.Locale
import java.util.ResourceBundle
import javafx.fxml.FXML
import javafx.scene.control.Button
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.control.cell.PropertyValueFactory
import util.AppCfg

class CtrlUserAdd {

    @FXML
    lateinit var tableViewUserAdd: TableView<UserAddReg>
    @FXML
    lateinit var colIndex: TableColumn<UserAddReg, String>
    @FXML
    lateinit var colStatus: TableColumn<UserAddReg, String>
    @FXML
    lateinit var colUserName: TableColumn<UserAddReg, String>
    @FXML
    lateinit var buttonAdd: Button
    @FXML
    lateinit var buttonCancel: Button

    private lateinit var resourceBundle: ResourceBundle

    /**
     * Zero-based row index picked by the user, so slot number is returnCode + 1; -1 means the
     * dialog was cancelled or closed without a choice.
     */
    var returnCode: Int = -1

    @FXML
    fun initialize() {
        resourceBundle = ResourceBundle.getBundle("res.strings", Locale(AppCfg.getLanguage(), AppCfg.getCountry()))
        tableViewUserAdd.setOnMouseClicked { event ->
            val freeReg = tableViewUserAdd.selectionModel.selectedItem?.colStatus == resourceBundle.getString("user.free")
            // A single click only updates Add, while a double click on a free row picks it and
            // closes the stage just as Add does.
            if (event.clickCount == 1) {
                buttonAdd.isDisable = !freeReg
            } else if (event.clickCount == 2 && freeReg) {
                returnCode = tableViewUserAdd.selectionModel.selectedIndex
                Main.stageUserAdd.close()
            }
        }
        // Add follows the selected row however it was chosen, by mouse or by keyboard.
        tableViewUserAdd.selectionModel.selectedItemProperty().addListener { _, _, item ->
            buttonAdd.isDisable = item?.colStatus != resourceBundle.getString("user.free")
        }
        // PropertyValueFactory finds the getters Kotlin generates for UserAddReg's var properties,
        // so these names must match them.
        colIndex.cellValueFactory = PropertyValueFactory("colIndex")
        colStatus.cellValueFactory = PropertyValueFactory("colStatus")
        colUserName.cellValueFactory = PropertyValueFactory("colUserName")
    }

    fun shownEvent() {
        Main.stageUserAdd.title = resourceBundle.getString("user.database")
        returnCode = -1
    }

    fun clear() {
        // Rebuilds all 99 rows as free, numbered "01" to "99", so reg can then overwrite rows by
        // position.
        tableViewUserAdd.items.clear()
        for (i in 1..99) {
            val user = UserAddReg()
            user.colIndex = "%02d".format(i)
            user.colStatus = resourceBundle.getString("user.free")
            tableViewUserAdd.items.add(user)
        }
        buttonAdd.isDisable = true
        tableViewUserAdd.selectionModel.clearSelection()
    }

    fun reg(index: Int, status: UserRegStatus, name: String) {
        val txtStatus = when (status) {
            UserRegStatus.USER_REG_STATUS_OK -> resourceBundle.getString("user.in_use")
            else -> resourceBundle.getString("user.free")
        }
        val user = UserAddReg("%02d".format(index), txtStatus, name)
        // index is one-based, so slot 5 replaces list item 4; an index outside 1..99 throws.
        tableViewUserAdd.items[index - 1] = user
    }

    fun freeReg(index: Int): Boolean {
        var freeReg = false
        // An index outside 1..99 yields false instead of reading the list.
        if (index in 1..99)
            freeReg = tableViewUserAdd.items[index - 1].colStatus == resourceBundle.getString("user.free")
        return freeReg
    }

    @FXML
    fun actionButtonAdd() {
        returnCode = tableViewUserAdd.selectionModel.selectedIndex
        Main.stageUserAdd.close()
    }

    @FXML
    fun actionButtonCancel() {
        returnCode = -1
        Main.stageUserAdd.close()
    }

    data class UserAddReg(
        var colIndex: String = "",
        var colStatus: String = "",
        var colUserName: String = ""
    )

}
