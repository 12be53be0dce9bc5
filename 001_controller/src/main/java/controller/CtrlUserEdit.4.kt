package controller

import application.Main
import java.util.Locale
import java.util.ResourceBundle

import javafx.event.EventHandler
import javafx.fxml.FXML
import javafx.scene.control.Label

import util.AppCfg
import util.Func

/**
 * Controller for the user edit form. Each field and checkbox writes straight into editedReg as it
 * changes, and then the form is validated again.
 */
class CtrlUserEdit {

    @FXML
    lateinit var labelWarning1: Label

    @FXML
    lateinit var labelWarning2: Label

    /**
     * True when the form is creating a user rather than editing one. It decides whether the index
     * may be changed and whether it must be free.
     */
    private var flagNew = false

    private var editedReg: UserReg

    /**
     * Slots in editedReg.getPerm() holding the ARMAR, DESARMAR and PGM permission sets.
     */
    private var USER_PERM_ARMAR: Int
    private val USER_PERM_DESARMAR: Int
    private val USER_PERM_PGM: Int

    private lateinit var resourceBundle: ResourceBundle

    @FXML
    fun initialize(){

        // The bundle must be loaded before any listener fires, because every warning text is read
        // from it.
        this.resourceBundle = ResourceBundle.getBundle("res.strings", Locale(AppCfg.getLanguage(), AppCfg.getCountry()))

        // The name is copied into the register on every keystroke.
        this.getTextFieldUserName().textProperty().addListener{
                _, _, newValue -> editedReg.setName(newValue)
            validateAllFields()
        }

        // The first two digits are the user index, the rest is the password
        this.getTextFieldUserPsw().textProperty().addListener{
                // The text holds the two-digit user index followed by the password, e.g. "071234"
                // gives index 7 and password "1234". Non-numeric text makes psw -1.
                _, oldValue, newValue ->
            val psw = Func.convertToLong(newValue, -1)
            // The checks run in a fixed order and the first match sets the warning: non-digits,
            // then an index of zero or less, then an index in use, then the digit count.
            if (newValue.length>=2){

                editedReg.setPsw(newValue.substring(2))
                // The index comes only from the first two characters. Non-numeric input there
                // yields -1, which the check below treats like zero.
                editedReg.setIdx(Func.convertToInt(newValue.substring(0, 2), -1))

                if (psw == -1L) {
                    labelWarning1.text = resourceBundle.getString("user.password_digits_only_lin_1")
                    labelWarning2.text = ""
                    // Format hints (digits only, digit count) are shown in black. Index problems
                    // are shown in red.
                    labelWarning1.style = "-fx-text-fill: black"
                    labelWarning2.style = "-fx-text-fill: black"
                } else if (editedReg.getIdx() <= 0) {
                    labelWarning1.text = resourceBundle.getString("user.first_two_digits_error_lin_1")
                    labelWarning2.text = ""
                    labelWarning1.style = "-fx-text-fill: red"
                    labelWarning2.style = "-fx-text-fill: red"
                } else if (flagNew && !Main.ctrlUserAdd.freeReg(editedReg.getIdx())) {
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
                // An existing user must keep its index, so a text too short to hold one is
                // rejected and the previous text is put back. Setting the text fires this listener
                // again with the restored value.
                if (!flagNew) {
                    this.getTextFieldUserPsw().text = oldValue
                    labelWarning1.text = resourceBundle.getString("user.index_cannot_be_changed_lin_1")
                    labelWarning2.text = resourceBundle.getString("user.index_cannot_be_changed_lin_2")
                    labelWarning1.style = "-fx-text-fill: red"
                    labelWarning2.style = "-fx-text-fill: red"
                } else{
                    // For a new user an empty field shows no warning. Only non-numeric input is
                    // flagged.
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
                // With fewer than two characters there is no complete index, so the register ends
                // with an empty password and index -1.
                editedReg.setPsw("")
                editedReg.setIdx(-1)
            }
            validateAllFields()
        }

        // Hour text is stored raw in the ARMAR permission. The element from getPerm() is cast to
        // UserPermissions to reach the hour setters, and validation runs both before and after the
        // value is stored.
        this.getTextFieldUserArmarHourIni().textProperty().addListener{
                _, _, newValue ->
            this.validateAllFields()
            ((editedReg.getPerm()[USER_PERM_ARMAR]) as UserPermissions).setHourIni(newValue)
            this.validateAllFields()
        }

        this.getTextFieldUserArmarHourFin().textProperty().addListener{
                _, _, newValue ->
            this.validateAllFields()
            ((editedReg.getPerm()[USER_PERM_ARMAR]) as UserPermissions).setHourFin(newValue)
            this.validateAllFields()
        }

        this.getTextFieldUserDesarmarHourIni().textProperty().addListener{
                _, _, newValue ->
            this.validateAllFields()
            ((editedReg.getPerm()[USER_PERM_DESARMAR]) as UserPermissions).setHourIni(newValue)
            this.validateAllFields()
        }

        this.getTextFieldUserDesarmarHourFin().textProperty().addListener{
                _, _, newValue ->
            this.validateAllFields()
            ((editedReg.getPerm()[USER_PERM_DESARMAR]) as UserPermissions).setHourFin(newValue)
            this.validateAllFields()
        }

        this.getTextFieldUserPgmHourIni().textProperty().addListener{
                _, _, newValue ->
            this.validateAllFields()
            ((editedReg.getPerm()[USER_PERM_PGM]) as UserPermissions).setHourIni(newValue)
            this.validateAllFields()
        }

        this.getTextFieldUserPgmHourFin().textProperty().addListener{
                _, _, newValue ->
            this.validateAllFields()
            ((editedReg.getPerm()[USER_PERM_PGM]) as UserPermissions).setHourFin(newValue)
            this.validateAllFields()
        }

        // The requested state goes through setEnabledIfPermitted rather than a plain setter, so
        // the register decides whether the change takes effect.
        this.getCheckBoxUserEnabled().onAction = EventHandler {
            this.editedReg.setEnabledIfPermitted(this.getCheckBoxUserEnabled().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserArmar().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_ARMAR].setEnabledIfPermitted(this.getCheckBoxUserArmar().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserDesarmar().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_DESARMAR].setEnabledIfPermitted(this.getCheckBoxUserDesarmar().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserPgm().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_PGM].setEnabledIfPermitted(this.getCheckBoxUserPgm().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserPanico().onAction = EventHandler {
            this.editedReg.setPanicEnabledIfPermitted(this.getCheckBoxUserPanico().isSelected)
            this.validateAllFields()
        }

        // This toggles whether the date and time limits apply to ARMAR. It is separate from the
        // hour fields, which are stored either way.
        this.getCheckBoxUserArmarDataHora().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_ARMAR].setDatetimeEnabled(this.getCheckBoxUserArmarDataHora().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserDesarmarDataHora().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_DESARMAR].setDatetimeEnabled(this.getCheckBoxUserDesarmarDataHora().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserPgmDataHora().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_PGM].setDatetimeEnabled(this.getCheckBoxUserPgmDataHora().isSelected)
            this.validateAllFields()
        }

        // Partition indices are zero-based: P1 is 0 through P6 is 5. The same mapping is used for
        // DESARMAR, PGM and the panic partitions.
        this.getCheckBoxUserArmarP1().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_ARMAR].setPartEnabled(0, this.getCheckBoxUserArmarP1().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserArmarP2().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_ARMAR].setPartEnabled(1, this.getCheckBoxUserArmarP2().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserArmarP3().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_ARMAR].setPartEnabled(2, this.getCheckBoxUserArmarP3().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserArmarP4().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_ARMAR].setPartEnabled(3, this.getCheckBoxUserArmarP4().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserArmarP5().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_ARMAR].setPartEnabled(4, this.getCheckBoxUserArmarP5().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserArmarP6().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_ARMAR].setPartEnabled(5, this.getCheckBoxUserArmarP6().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserDesarmarP1().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_DESARMAR].setPartEnabled(0, this.getCheckBoxUserDesarmarP1().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserDesarmarP2().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_DESARMAR].setPartEnabled(1, this.getCheckBoxUserDesarmarP2().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserDesarmarP3().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_DESARMAR].setPartEnabled(2, this.getCheckBoxUserDesarmarP3().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserDesarmarP4().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_DESARMAR].setPartEnabled(3, this.getCheckBoxUserDesarmarP4().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserDesarmarP5().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_DESARMAR].setPartEnabled(4, this.getCheckBoxUserDesarmarP5().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserDesarmarP6().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_DESARMAR].setPartEnabled(5, this.getCheckBoxUserDesarmarP6().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserPgmP1().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_PGM].setPartEnabled(0, this.getCheckBoxUserPgmP1().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserPgmP2().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_PGM].setPartEnabled(1, this.getCheckBoxUserPgmP2().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserPgmP3().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_PGM].setPartEnabled(2, this.getCheckBoxUserPgmP3().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserPgmP4().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_PGM].setPartEnabled(3, this.getCheckBoxUserPgmP4().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserPgmP5().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_PGM].setPartEnabled(4, this.getCheckBoxUserPgmP5().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserPgmP6().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_PGM].setPartEnabled(5, this.getCheckBoxUserPgmP6().isSelected)
            this.validateAllFields()
        }

        // Panic partitions are set on the register itself, not on an entry of getPerm().
        this.getCheckBoxUserPanicoP1().onAction = EventHandler {
            this.editedReg.setPanicPartEnabled(0, this.getCheckBoxUserPanicoP1().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserPanicoP2().onAction = EventHandler {
            this.editedReg.setPanicPartEnabled(1, this.getCheckBoxUserPanicoP2().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserPanicoP3().onAction = EventHandler {
            this.editedReg.setPanicPartEnabled(2, this.getCheckBoxUserPanicoP3().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserPanicoP4().onAction = EventHandler {
            this.editedReg.setPanicPartEnabled(3, this.getCheckBoxUserPanicoP4().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserPanicoP5().onAction = EventHandler {
            this.editedReg.setPanicPartEnabled(4, this.getCheckBoxUserPanicoP5().isSelected)
            this.validateAllFields()
        }

        this.getCheckBoxUserPanicoP6().onAction = EventHandler {
            this.editedReg.setPanicPartEnabled(5, this.getCheckBoxUserPanicoP6().isSelected)
            this.validateAllFields()
        }

        // Day indices 0 to 6 follow the checkbox order Dom through Sab. Unlike the other
        // checkboxes, day changes only update the register and do not rerun validation.
        this.getCheckBoxUserArmarDom().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_ARMAR].setDayWeekEnabled(0, this.getCheckBoxUserArmarDom().isSelected)
        }

        this.getCheckBoxUserArmarSeg().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_ARMAR].setDayWeekEnabled(1, this.getCheckBoxUserArmarSeg().isSelected)
        }

        this.getCheckBoxUserArmarTer().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_ARMAR].setDayWeekEnabled(2, this.getCheckBoxUserArmarTer().isSelected)
        }

        this.getCheckBoxUserArmarQua().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_ARMAR].setDayWeekEnabled(3, this.getCheckBoxUserArmarQua().isSelected)
        }

        this.getCheckBoxUserArmarQui().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_ARMAR].setDayWeekEnabled(4, this.getCheckBoxUserArmarQui().isSelected)
        }

        this.getCheckBoxUserArmarSex().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_ARMAR].setDayWeekEnabled(5, this.getCheckBoxUserArmarSex().isSelected)
        }

        this.getCheckBoxUserArmarSab().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_ARMAR].setDayWeekEnabled(6, this.getCheckBoxUserArmarSab().isSelected)
        }

        this.getCheckBoxUserDesarmarDom().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_DESARMAR].setDayWeekEnabled(0, this.getCheckBoxUserDesarmarDom().isSelected)
        }

        this.getCheckBoxUserDesarmarSeg().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_DESARMAR].setDayWeekEnabled(1, this.getCheckBoxUserDesarmarSeg().isSelected)
        }

        this.getCheckBoxUserDesarmarTer().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_DESARMAR].setDayWeekEnabled(2, this.getCheckBoxUserDesarmarTer().isSelected)
        }

        this.getCheckBoxUserDesarmarQua().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_DESARMAR].setDayWeekEnabled(3, this.getCheckBoxUserDesarmarQua().isSelected)
        }

        this.getCheckBoxUserDesarmarQui().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_DESARMAR].setDayWeekEnabled(4, this.getCheckBoxUserDesarmarQui().isSelected)
        }

        this.getCheckBoxUserDesarmarSex().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_DESARMAR].setDayWeekEnabled(5, this.getCheckBoxUserDesarmarSex().isSelected)
        }

        this.getCheckBoxUserDesarmarSab().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_DESARMAR].setDayWeekEnabled(6, this.getCheckBoxUserDesarmarSab().isSelected)
        }

        this.getCheckBoxUserPgmDom().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_PGM].setDayWeekEnabled(0, this.getCheckBoxUserPgmDom().isSelected)
        }

        this.getCheckBoxUserPgmSeg().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_PGM].setDayWeekEnabled(1, this.getCheckBoxUserPgmSeg().isSelected)
        }

        this.getCheckBoxUserPgmTer().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_PGM].setDayWeekEnabled(2, this.getCheckBoxUserPgmTer().isSelected)
        }

        this.getCheckBoxUserPgmQua().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_PGM].setDayWeekEnabled(3, this.getCheckBoxUserPgmQua().isSelected)
        }

        this.getCheckBoxUserPgmQui().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_PGM].setDayWeekEnabled(4, this.getCheckBoxUserPgmQui().isSelected)
        }

        this.getCheckBoxUserPgmSex().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_PGM].setDayWeekEnabled(5, this.getCheckBoxUserPgmSex().isSelected)
        }

        this.getCheckBoxUserPgmSab().onAction = EventHandler {
            this.editedReg.getPerm()[USER_PERM_PGM].setDayWeekEnabled(6, this.getCheckBoxUserPgmSab().isSelected)
        }

        // This runs after every handler is attached, so any text it changes goes through the
        // listeners above.
        this.clearAllVisualComponents()
    }
}
