package controller;

import application.Comm;
import application.Main;
import java.util.ResourceBundle;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

import util.AppCfg;
import util.RegData;
import util.RegStatus;
import util.TabPaneIdx;

/**
 * Controller for the main window. It handles the Devices and Automation tabs, and each action
 * turns the selected list entry into a command sent through Comm.
 */
public class CtrlMain implements Initializable {
    @FXML
    public TabPane tabPaneMain;

    @FXML
    public Tab tabAdvanced;

    //-------------------------------------------------------------------------
    // Tab Devices
    //-------------------------------------------------------------------------
    @FXML
    private ListView<String> listViewDev;
    @FXML
    private CheckBox checkBoxDevShoxSensManual;
    @FXML
    private RadioButton radioButtonDevShoxSens1;
    @FXML
    private RadioButton radioButtonDevShoxSens2;
    @FXML
    private RadioButton radioButtonDevShoxSens3;
    @FXML
    private RadioButton radioButtonDevShoxSens4;
    @FXML
    private RadioButton radioButtonDevShoxSens5;
    @FXML
    private CheckBox checkBoxDevAsReedSwitch;
    @FXML
    private CheckBox checkBoxDevAsShoxSens;
    @FXML
    private Button btnDevDeactivate;

    @FXML
    void actionCheckBoxDevShoxSensManual() {
        // Manual mode and the five preset radio buttons exclude each other. Checking manual
        // disables and clears the presets. Unchecking it re-enables them and reloads the stored
        // sensitivity.
        boolean flagManual = checkBoxDevShoxSensManual.isSelected();
        radioButtonDevShoxSens1.setDisable(flagManual);
        radioButtonDevShoxSens2.setDisable(flagManual);
        radioButtonDevShoxSens3.setDisable(flagManual);
        radioButtonDevShoxSens4.setDisable(flagManual);
        radioButtonDevShoxSens5.setDisable(flagManual);

        if (flagManual) {
            radioButtonDevShoxSens1.setSelected(false);
            radioButtonDevShoxSens2.setSelected(false);
            radioButtonDevShoxSens3.setSelected(false);
            radioButtonDevShoxSens4.setSelected(false);
            radioButtonDevShoxSens5.setSelected(false);
        }
        else {
            // This stays empty when neither the Devices tab nor the Automation tab is selected,
            // and the lookup below then runs on the empty string.
            String strReg = "";

            if (tabPaneMain.getSelectionModel().getSelectedIndex() == TabPaneIdx.DEV.ordinal())
                strReg = listViewDev.getSelectionModel().getSelectedItem();

            if (tabPaneMain.getSelectionModel().getSelectedIndex() == TabPaneIdx.AUTOM.ordinal())
                strReg = listViewAutom.getSelectionModel().getSelectedItem();

            RegData regData = extractDeviceData(strReg);
            // Sensitivity 1 to 5 selects the matching radio button. Any other value leaves all
            // five cleared.
            if (regData.getFlagSuccess()) {
                radioButtonDevShoxSens1.setSelected(regData.getDevCfg().getShoxSensitivity() == 1);
                radioButtonDevShoxSens2.setSelected(regData.getDevCfg().getShoxSensitivity() == 2);
                radioButtonDevShoxSens3.setSelected(regData.getDevCfg().getShoxSensitivity() == 3);
                radioButtonDevShoxSens4.setSelected(regData.getDevCfg().getShoxSensitivity() == 4);
                radioButtonDevShoxSens5.setSelected(regData.getDevCfg().getShoxSensitivity() == 5);
            }
        }
    }

    @FXML
    void actionCheckBoxDevAsReedSwitch() {
        // Reed switch and shock sensor are exclusive, so checking this one clears the other.
        // Unchecking it leaves the other as it is.
        if (checkBoxDevAsReedSwitch.isSelected())
            checkBoxDevAsShoxSens.setSelected(false);
    }

    @FXML
    void actionCheckBoxDevAsShoxSens() {
        // Mirror of the reed switch handler. Checking this box clears the reed switch box.
        if (checkBoxDevAsShoxSens.isSelected())
            checkBoxDevAsReedSwitch.setSelected(false);
    }

    @FXML
    void actionBtnDevCfgAdvanced() {
        int idx = listViewDev.getSelectionModel().getSelectedIndex();
        if (idx != -1) {
            String strReg = listViewDev.getSelectionModel().getSelectedItem();
            RegData regData = extractDeviceData(strReg);
            if (regData.getFlagSuccess()) {
                Main.ctrlCfgAdvanced.deviceData(regData);
                Main.stageCfgAdvanced.show();
            }
        }
    }

    @FXML
    void actionBtnDevDeactivate() {
        int idx = listViewDev.getSelectionModel().getSelectedIndex();
        if (idx != -1) {
            // The button caption decides the direction. If it matches the localized "desativar"
            // text, the device is deactivated; otherwise it is reactivated. The caption must come
            // from the same bundle key for this comparison to hold.
            if (btnDevDeactivate.getText().equals(resourceBundle.getString("desativar")))
                Main.ctrlAlertDialog.updateText(resourceBundle.getString("desativar_este_dispositivo"),
                        resourceBundle.getString("atencao_um_dispositivo_desativado_deixara_de_informar"),
                        CtrlAlertDialog.Img.CONFIRMATION, true, true);
            else
                Main.ctrlAlertDialog.updateText(resourceBundle.getString("reativar_este_dispositivo"),
                        "", CtrlAlertDialog.Img.CONFIRMATION, true, true);

            // showAndWait blocks until the dialog closes, so the return code read next reflects
            // the user's choice.
            Main.stageAlertDialog.showAndWait();
            CtrlAlertDialog.ReturnCode retCode = Main.ctrlAlertDialog.getReturnCode();

            if (retCode == CtrlAlertDialog.ReturnCode.OK) {
                // The device number here is the list position plus one, so the first entry is sent
                // as device 1.
                if (btnDevDeactivate.getText().equals(resourceBundle.getString("desativar")))
                    Comm.cmd(Comm.Action.TX, "BD " + (idx + 1) + " Stat:DES", Comm.timeout());
                else
                    Comm.cmd(Comm.Action.TX, "BD " + (idx + 1) + " Stat:OK", Comm.timeout());

                // Set only after a command is actually sent. Cancelling the dialog leaves the flag
                // unchanged.
                flagUserAction = true;
            }
        }
    }

    @FXML
    void actionBtnDevDelete() {
        int idx = listViewDev.getSelectionModel().getSelectedIndex();
        if (idx != -1) {
            Main.ctrlAlertDialog.updateText(resourceBundle.getString("excluir_este_dispositivo"),
                    resourceBundle.getString("atencao_esta_operacao_nao_podera_ser_desfeita"),
                    CtrlAlertDialog.Img.CONFIRMATION, true, true);
            Main.stageAlertDialog.showAndWait();
            CtrlAlertDialog.ReturnCode retCode = Main.ctrlAlertDialog.getReturnCode();

            if (retCode == CtrlAlertDialog.ReturnCode.OK) {
                String strReg = listViewDev.getSelectionModel().getSelectedItem();
                RegData regData = extractDeviceData(strReg);

                if (regData.getFlagSuccess()) {
                    // Here the device number comes from the parsed entry, not from its list
                    // position.
                    Comm.cmd(Comm.Action.TX, "BD " + regData.getRegIdx() + " Stat:DEL", Comm.timeout());
                    flagUserAction = true;
                }
            }
        }
    }

    //-------------------------------------------------------------------------
    // Tab Automação
    //-------------------------------------------------------------------------
    @FXML
    private ListView<String> listViewAutom;
    @FXML
    private AnchorPane anchorPaneAutomSelected;
    @FXML
    private ComboBox<String> comboBoxAutomDisp;
    @FXML
    private ComboBox<String> comboBoxAutomArme;
    @FXML
    private TextField editAutomTempoPulso;
    @FXML
    private RadioButton rbAutomIrTransmitir;
    @FXML
    private RadioButton rbAutomIrCapturar;
    @FXML
    private RadioButton rbAutomIrApagar;
    @FXML
    private Button btnAutomIr1;
    @FXML
    private Button btnAutomIr2;
    @FXML
    private Button btnAutomIr3;
    @FXML
    private Button btnAutomIr4;
    @FXML
    private Button btnAutomIr5;
    @FXML
    private Button btnAutomIr6;
    @FXML
    private Button btnAutomIr7;
    @FXML
    private Button btnAutomIr8;
    @FXML
    private Button btnAutomIr9;
    @FXML
    private Button btnAutomIr10;
    @FXML
    private Button btnAutomIr11;
    @FXML
    private Button btnAutomIr12;
    @FXML
    private Button btnAutomIr13;
    @FXML
    private Button btnAutomIr14;
    @FXML
    private Button btnAutomIr15;
    @FXML
    private Button btnAutomIr16;
    @FXML
    private Button btnAutomIr17;
    @FXML
    private Button btnAutomIr18;
    @FXML
    private Button btnAutomIr19;
    @FXML
    private Button btnAutomIr20;

    //-------------------------------------------------------------------------
    private ResourceBundle resourceBundle;
    private int devAutomDisp;
    private int devAutomArme;
    /**
     * Set to true after a deactivate, reactivate or delete command is sent. Nothing in this class
     * resets it.
     */
    public boolean flagUserAction = false;
    //-------------------------------------------------------------------------

    public void setDevAutomDisp(int devAutomDisp) {
        // The value is stored before the combo box is refreshed, so the refresh reads the new
        // value.
        this.devAutomDisp = devAutomDisp;
        updateComboBoxAutomDisp();
    }

    public void setDevAutomArme(int devAutomArme) {
        // The value is stored before the combo box is refreshed, so the refresh reads the new
        // value.
        this.devAutomArme = devAutomArme;
        updateComboBoxAutomArme();
    }

    private void clearAutom() {
        anchorPaneAutomSelected.setDisable(true);
        comboBoxAutomDisp.getItems().clear();
        comboBoxAutomArme.getItems().clear();
    }

    @FXML
    void actionBtnReadAutom() {
        // The automation list and both combo boxes are emptied before the parameter queries and
        // the device read are sent.
        listViewAutom.getItems().clear();

        comboBoxAutomDisp.getItems().clear();
        comboBoxAutomArme.getItems().clear();

        Comm.Model model = Comm.getModel();
        // Comparing ordinals relies on the declaration order of Comm.Model. Every model declared
        // at or after SMARTALARM32_V3 takes the first branch, so reordering the enum changes which
        // command set is used.
        if (model.ordinal() >= Comm.Model.SMARTALARM32_V3.ordinal()) {
            Comm.cmd(Comm.Action.TX, "PAR B1010000", Comm.timeout());
            Comm.cmd(Comm.Action.TX, "PAR B1020000", Comm.timeout());
        }
        else {
            Comm.cmd(Comm.Action.TX, "PAR 75", Comm.timeout());
            Comm.cmd(Comm.Action.TX, "PAR 76", Comm.timeout());
        }

        actionBtnReadDev();
    }

    @FXML
    void actionComboBoxAutomDisp() {
    }

    @FXML
    void actionComboBoxAutomArme() {
    }

    @FXML
    void actionBtnAutomDispWrite() {
        if (!comboBoxAutomDisp.getItems().isEmpty()) {
            Comm.Model model = Comm.getModel();

            int idx;
            int itemIdx = comboBoxAutomDisp.getSelectionModel().getSelectedIndex();

            // Item 0 writes the value 0. Every other item carries its number before the first
            // space, so an entry "12 xyz" writes 12.
            if (itemIdx == 0) {
                if (model.ordinal() >= Comm.Model.SMARTALARM32_V3.ordinal())
                    Comm.cmd(Comm.Action.TX, "PAR B1010000 0", Comm.timeout());
                else
                    Comm.cmd(Comm.Action.TX, "PAR 75 0", Comm.timeout());
            }
            else {
                String strItem = comboBoxAutomDisp.getItems().get(itemIdx);
                idx = strItem.indexOf(" ");
                // An item without a space sends nothing.
                if (idx != -1) {
                    String strIdx = strItem.substring(0, idx);
                    try {
                        idx = Integer.parseInt(strIdx);
                        if (model.ordinal() >= Comm.Model.SMARTALARM32_V3.ordinal())
                            Comm.cmd(Comm.Action.TX, "PAR B1010000 " + idx, Comm.timeout());
                        else
                            Comm.cmd(Comm.Action.TX, "PAR 75 " + idx, Comm.timeout());
                    }
                    catch (NumberFormatException e) {
                        // A non-numeric prefix is only logged, and no command is sent.
                        System.out.println("ComboBoxAutoDisp - Erro na conversão para inteiro");
                    }
                }
            }
        }
    }

    @FXML
    void actionBtnAutomArmeWrite() {
        if (!comboBoxAutomArme.getItems().isEmpty()) {
            Comm.Model model = Comm.getModel();

            int idx;
            int itemIdx = comboBoxAutomArme.getSelectionModel().getSelectedIndex();

            // Same rules as the Disp write: item 0 writes 0, and other items write the number
            // before their first space.
            if (itemIdx == 0) {
                if (model.ordinal() >= Comm.Model.SMARTALARM32_V3.ordinal())
                    Comm.cmd(Comm.Action.TX, "PAR B1020000 0", Comm.timeout());
                else
                    Comm.cmd(Comm.Action.TX, "PAR 76 0", Comm.timeout());
            }
            else {
                String strItem = comboBoxAutomArme.getItems().get(itemIdx);
                idx = strItem.indexOf(" ");
                if (idx != -1) {
                    String strIdx = strItem.substring(0, idx);
                    try {
                        idx = Integer.parseInt(strIdx);
                        if (model.ordinal() >= Comm.Model.SMARTALARM32_V3.ordinal())
                            Comm.cmd(Comm.Action.TX, "PAR B1020000 " + idx, Comm.timeout());
                        else
                            Comm.cmd(Comm.Action.TX, "PAR 76 " + idx, Comm.timeout());
                    }
                    catch (NumberFormatException e) {
                        System.out.println("ComboBoxAutoArme - Erro na conversão para inteiro");
                    }
                }
            }
        }
    }

    @FXML
    void actionBtnAutomAcaoPadrao() {
        String strReg = listViewAutom.getSelectionModel().getSelectedItem();
        RegData regData = extractDeviceData(strReg);
        if (regData.getFlagSuccess()) {
            // Every per-device automation action requires a successfully parsed entry whose status
            // is RegStatus.OK. Otherwise it sends nothing.
            if (regData.getRegStatus() == RegStatus.OK)
                Comm.cmd(Comm.Action.TX, "CMD 29 " + regData.getRegIdx(), Comm.timeout());
        }
    }

    @FXML
    void actionBtnAutomOff() {
        String strReg = listViewAutom.getSelectionModel().getSelectedItem();
        RegData regData = extractDeviceData(strReg);
        if (regData.getFlagSuccess()) {
            if (regData.getRegStatus() == RegStatus.OK) {
                Comm.Model model = Comm.getModel();
                if (model.ordinal() >= Comm.Model.SMARTALARM32_V3.ordinal())
                    Comm.cmd(Comm.Action.TX, "CMD 3 " + regData.getRegIdx() + " 0", Comm.timeout());
                else
                    Comm.cmd(Comm.Action.TX, "PAR 3 " + regData.getRegIdx() + " 0", Comm.timeout());
            }
        }
    }

    @FXML
    void actionBtnAutomOn() {
        String strReg = listViewAutom.getSelectionModel().getSelectedItem();
        RegData regData = extractDeviceData(strReg);
        if (regData.getFlagSuccess()) {
            if (regData.getRegStatus() == RegStatus.OK) {
                Comm.Model model = Comm.getModel();
                if (model.ordinal() >= Comm.Model.SMARTALARM32_V3.ordinal())
                    Comm.cmd(Comm.Action.TX, "CMD 3 " + regData.getRegIdx() + " 100", Comm.timeout());
                else
                    Comm.cmd(Comm.Action.TX, "PAR 3 " + regData.getRegIdx() + " 100", Comm.timeout());
            }
        }
    }

    @FXML
    void actionBtnAutomPulsoPadrao() {
        String strReg = listViewAutom.getSelectionModel().getSelectedItem();
        RegData regData = extractDeviceData(strReg);
        if (regData.getFlagSuccess()) {
            if (regData.getRegStatus() == RegStatus.OK) {
                Comm.Model model = Comm.getModel();
                if (model.ordinal() >= Comm.Model.SMARTALARM32_V3.ordinal())
                    Comm.cmd(Comm.Action.TX, "CMD 3 " + regData.getRegIdx() + " 101", Comm.timeout());
                else
                    Comm.cmd(Comm.Action.TX, "PAR 3 " + regData.getRegIdx() + " 101", Comm.timeout());
            }
        }
    }

    @FXML
    void actionBtnAutomPulso() {
        String strReg = listViewAutom.getSelectionModel().getSelectedItem();
        RegData regData = extractDeviceData(strReg);
        if (regData.getFlagSuccess()) {
            if (regData.getRegStatus() == RegStatus.OK) {

                // A result of 0 from the check suppresses the command. When the result is
                // non-zero, the raw field text, not the returned number, is appended to the
                // command.
                int tempoPulso = AppCfg.checkAutomTempoPulso(editAutomTempoPulso.getText());
                if (tempoPulso != 0) {
                    Comm.Model model = Comm.getModel();
                    if (model.ordinal() >= Comm.Model.SMARTALARM32_V3.ordinal())
                        Comm.cmd(Comm.Action.TX, "CMD 3 " + regData.getRegIdx() + " 100 " + editAutomTempoPulso.getText(), Comm.timeout());
                    else
                        Comm.cmd(Comm.Action.TX, "PAR 3 " + regData.getRegIdx() + " 100 " + editAutomTempoPulso.getText(), Comm.timeout());
                }
            }
        }
    }

    @FXML
    void actionBtnAutomToggle() {
        String strReg = listViewAutom.getSelectionModel().getSelectedItem();
        RegData regData = extractDeviceData(strReg);
        if (regData.getFlagSuccess()) {
            if (regData.getRegStatus() == RegStatus.OK) {
                Comm.Model model = Comm.getModel();
                if (model.ordinal() >= Comm.Model.SMARTALARM32_V3.ordinal())
                    Comm.cmd(Comm.Action.TX, "CMD 3 " + regData.getRegIdx() + " 102", Comm.timeout());
                else
                    Comm.cmd(Comm.Action.TX, "PAR 3 " + regData.getRegIdx() + " 102", Comm.timeout());
            }
        }
    }

    /**
     * Maps a button to a 0-based slot by identity: btnAutomIr1 gives 0 and btnAutomIr20 gives 19.
     * Any other source gives -1.
     */
    int getBtnAutomIrIndex(Object obj) {
        int idx = -1;

        if (obj == btnAutomIr1) idx = 0; else
            if (obj == btnAutomIr2) idx = 1; else
            if (obj == btnAutomIr3) idx = 2; else
            if (obj == btnAutomIr4) idx = 3; else
            if (obj == btnAutomIr5) idx = 4; else
            if (obj == btnAutomIr6) idx = 5; else
            if (obj == btnAutomIr7) idx = 6; else
            if (obj == btnAutomIr8) idx = 7; else
            if (obj == btnAutomIr9) idx = 8; else
            if (obj == btnAutomIr10) idx = 9; else
            if (obj == btnAutomIr11) idx = 10; else
            if (obj == btnAutomIr12) idx = 11; else
            if (obj == btnAutomIr13) idx = 12; else
            if (obj == btnAutomIr14) idx = 13; else
            if (obj == btnAutomIr15) idx = 14; else
            if (obj == btnAutomIr16) idx = 15; else
            if (obj == btnAutomIr17) idx = 16; else
            if (obj == btnAutomIr18) idx = 17; else
            if (obj == btnAutomIr19) idx = 18; else
            if (obj == btnAutomIr20) idx = 19;

        return idx;
    }

    @FXML
    void actionBtnAutomIr(ActionEvent event) {
        int idx = getBtnAutomIrIndex(event.getSource());
        if (idx != -1) {
            String strReg = listViewAutom.getSelectionModel().getSelectedItem();
            RegData regData = extractDeviceData(strReg);
            if (regData.getFlagSuccess()) {
                if (regData.getRegStatus() == RegStatus.OK) {
                    // The slot is sent 1-based, so btnAutomIr1 becomes slot 1. Exactly one of the
                    // three radio buttons picks transmit, capture or erase. If none is selected,
                    // nothing is sent.
                    if (rbAutomIrTransmitir.isSelected())
                        Comm.cmd(Comm.Action.TX, String.format("CMD 9 %d %d", regData.getRegIdx(), idx + 1), Comm.timeout());
                    else if (rbAutomIrCapturar.isSelected())
                        Comm.cmd(Comm.Action.TX, String.format("CMD 10 %d %d", regData.getRegIdx(), idx + 1), Comm.timeout());
                    else if (rbAutomIrApagar.isSelected())
                        Comm.cmd(Comm.Action.TX, String.format("CMD 11 %d %d", regData.getRegIdx(), idx + 1), Comm.timeout());
                }
            }
        }
    }

    @FXML
    void actionBtnAutomCfgAdvanced() {
        // Opening the advanced configuration needs a selected entry that parses successfully. It
        // shows the window without waiting for it to close.
        int idx = listViewAutom.getSelectionModel().getSelectedIndex();
        if (idx != -1) {
            String strReg = listViewAutom.getSelectionModel().getSelectedItem();
            RegData regData = extractDeviceData(strReg);
            if (regData.getFlagSuccess()) {
                Main.ctrlCfgAdvanced.deviceData(regData);
                Main.stageCfgAdvanced.show();
            }
        }
    }

    @FXML
    void actionBtnAutomIrRefresh() {
        Comm.cmd(Comm.Action.TX, "CMD 12", Comm.timeout());
    }

    // Shift+Ctrl click on the header reveals the advanced tab
    @FXML
    void gridPaneHeaderMiddleClick(MouseEvent event) {
        if (event.isShiftDown() && event.isControlDown()) {
            // The advanced tab is appended to the end of the tab list, and the layout is then
            // recomputed via resizeEvent.
            tabPaneMain.getTabs().add(tabAdvanced);
            resizeEvent();
        }
    }
}
