package controller;

import application.Comm;
import application.Main;
import java.util.ArrayList;
import java.util.ResourceBundle;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import org.jetbrains.annotations.NotNull;

import util.DevType;
import util.Func;
import util.RegData;

// Device-editing part of the main controller: clearing the device panel, reading and
// writing device settings, and building the zone, partition, zone-sensor and
// configuration command strings from the checkboxes and radio buttons.
public class CtrlMain implements Initializable {
    @FXML private AnchorPane anchorPaneDevSelected;
    @FXML private VBox vboxDev;
    @FXML private ListView<String> listViewDev;
    @FXML private Button btnAutomCfgAdvanced;
    @FXML private Label lblDevType;
    @FXML private Label lblDevVer;
    @FXML private TextField editDevName;
    @FXML private TitledPane titledPanePart;
    @FXML private CheckBox cbDevPart1;
    @FXML private CheckBox cbDevPart2;
    @FXML private CheckBox cbDevPart3;
    @FXML private CheckBox cbDevPart4;
    @FXML private CheckBox cbDevPart5;
    @FXML private CheckBox cbDevPart6;
    @FXML private TitledPane titledPaneZone;
    @FXML private CheckBox cbDevZoneH24;
    @FXML private CheckBox cbDevZoneTemp;
    @FXML private CheckBox cbDevZoneSilenc;
    @FXML private CheckBox cbDevZoneInibido;
    @FXML private CheckBox cbDevZoneStay;
    @FXML private CheckBox cbDevZonePortao;
    @FXML private TitledPane titledPaneDevZs;
    @FXML private CheckBox cbDevZs1;
    @FXML private CheckBox cbDevZs2;
    @FXML private CheckBox cbDevZs3;
    @FXML private CheckBox cbDevZs4;
    @FXML private CheckBox cbDevZs5;
    @FXML private CheckBox cbDevZs6;
    @FXML private CheckBox cbDevZs7;
    @FXML private CheckBox cbDevZs8;
    @FXML private TitledPane titledPaneDevCfgLr;
    @FXML private CheckBox checkBoxDevSinalVidaLr;
    @FXML private TitledPane titledPaneDevCfgPresencaLr;
    @FXML private CheckBox checkBoxDevPresencaLrSup24h;
    @FXML private TitledPane titledPaneDevShox;
    @FXML private CheckBox checkBoxDevShoxReedSwitch;
    @FXML private CheckBox checkBoxDevShoxSensManual;
    @FXML private RadioButton radioButtonDevShoxSens1;
    @FXML private RadioButton radioButtonDevShoxSens2;
    @FXML private RadioButton radioButtonDevShoxSens3;
    @FXML private RadioButton radioButtonDevShoxSens4;
    @FXML private RadioButton radioButtonDevShoxSens5;
    @FXML private TitledPane titledPaneDevCfgAs;
    @FXML private CheckBox checkBoxDevAsReedSwitch;
    @FXML private CheckBox checkBoxDevAsShoxSens;
    @FXML private TitledPane titledPaneDevCfgTxLr;
    @FXML private CheckBox checkBoxDevTxLrRfEnabled;
    @FXML private CheckBox checkBoxDevTxLrTamperEnabled;
    @FXML private CheckBox checkBoxDevTxLrInvertedLogic;
    @FXML private TitledPane titledPaneDevAutom;
    @FXML private RadioButton radioButtonDevAutomOn;
    @FXML private RadioButton radioButtonDevAutomOff;
    @FXML private RadioButton radioButtonDevAutomToggle;
    @FXML private RadioButton radioButtonDevAutomPulse;
    @FXML private TitledPane titledPaneDevStat;
    @FXML public Label labelDevBat;
    @FXML public Label labelDevTamper;
    @FXML public Label labelDevRssi;
    @FXML public Label labelDevSensor;
    @FXML private Button btnDevCfgAdvanced;
    @FXML private Button btnDevDeactivate;
    @FXML private Button btnDevDelete;
    @FXML private AnchorPane anchorPaneAutomSelected;

    private ResourceBundle resourceBundle;
    /**
     * Set when a write includes the name, partitions, zones or zone sensors. A write with only cfg
     * or Acao leaves it as it is.
     */
    public boolean flagUserAction = false;

    private ArrayList<Integer> arrayListDev;

    /**
     * Resets the device panel to an empty, disabled state. Clearing vboxDev also removes the
     * sections that the write handler detects by membership.
     */
    private void clearDev() {
        lblDevType.setText("");
        lblDevType.setDisable(true);
        lblDevVer.setText("");
        lblDevVer.setDisable(true);
        editDevName.setText("");
        editDevName.setDisable(true);
        titledPaneDevStat.setDisable(true);
        titledPanePart.setDisable(true);
        cbDevPart1.setSelected(false);
        cbDevPart2.setSelected(false);
        cbDevPart3.setSelected(false);
        cbDevPart4.setSelected(false);
        cbDevPart5.setSelected(false);
        cbDevPart6.setSelected(false);
        titledPaneZone.setDisable(true);
        cbDevZoneH24.setSelected(false);
        cbDevZoneTemp.setSelected(false);
        cbDevZoneSilenc.setSelected(false);
        cbDevZoneInibido.setSelected(false);
        cbDevZoneStay.setSelected(false);
        cbDevZonePortao.setSelected(false);
        titledPaneDevZs.setDisable(true);
        cbDevZs1.setSelected(false);
        cbDevZs2.setSelected(false);
        cbDevZs3.setSelected(false);
        cbDevZs4.setSelected(false);
        cbDevZs5.setSelected(false);
        cbDevZs6.setSelected(false);
        cbDevZs7.setSelected(false);
        cbDevZs8.setSelected(false);
        titledPaneDevCfgLr.setDisable(true);
        checkBoxDevSinalVidaLr.setSelected(false);
        titledPaneDevCfgPresencaLr.setDisable(true);
        checkBoxDevShoxReedSwitch.setSelected(false);
        checkBoxDevShoxSensManual.setSelected(false);
        radioButtonDevShoxSens1.setSelected(false);
        radioButtonDevShoxSens2.setSelected(false);
        radioButtonDevShoxSens3.setSelected(false);
        radioButtonDevShoxSens4.setSelected(false);
        radioButtonDevShoxSens5.setSelected(false);
        titledPaneDevCfgAs.setDisable(true);
        titledPaneDevCfgTxLr.setDisable(true);
        checkBoxDevTxLrRfEnabled.setSelected(false);
        checkBoxDevTxLrTamperEnabled.setSelected(false);
        checkBoxDevTxLrInvertedLogic.setSelected(false);
        titledPaneDevAutom.setDisable(true);
        radioButtonDevAutomOn.setSelected(false);
        radioButtonDevAutomOff.setSelected(false);
        radioButtonDevAutomToggle.setSelected(false);
        radioButtonDevAutomPulse.setSelected(false);
        btnDevCfgAdvanced.setDisable(true);
        btnAutomCfgAdvanced.setDisable(true);
        btnDevDeactivate.setDisable(true);
        btnDevDelete.setDisable(true);
        btnWrite.setDisable(true);
        anchorPaneDevSelected.setDisable(true);
        anchorPaneAutomSelected.setDisable(true);
        labelDevBat.setText("");
        labelDevTamper.setText("");
        labelDevRssi.setText("");
        labelDevSensor.setText("");
        vboxDev.getChildren().clear();
    }

    @FXML void actionBtnReadDev() {
        // The list, the index list and the status table are emptied before the request, so the
        // replies repopulate them from scratch.
        listViewDev.getItems().clear();
        arrayListDev.clear();
        Func.Companion.getRegStatDb().clear();
        Comm.cmd(Comm.Action.TX, "BDS", Comm.timeout());
        Comm.Model model = Comm.getModel();
        // V2 and every later model except V3 read the device list with "BDX I". V3 and the models
        // before V2 use "BD 1".
        if ((model.ordinal() >= Comm.Model.SMARTALARM32_V2.ordinal()) && (model.ordinal() != Comm.Model.SMARTALARM32_V3.ordinal())) {
            Comm.cmd(Comm.Action.TX, "BDX I", Comm.timeout());
        } else {
            Comm.cmd(Comm.Action.TX, "BD 1", Comm.timeout());
        }
    }

    @FXML void actionBtnWriteDev() {
        boolean flagError;
        String strCmd, strReg;
        int idx, devCfg, acaoPadrao;
        RegData regData;

        strCmd = "";
        flagError = false;
        idx = listViewDev.getSelectionModel().getSelectedIndex();
        // With no device selected, the method does nothing.
        if (idx != -1) {
            strReg = listViewDev.getSelectionModel().getSelectedItem();
            regData = extractDeviceData(strReg);
            // When the selected entry cannot be parsed, strCmd stays empty and nothing is sent.
            if (regData.getFlagSuccess()) {
                if (!editDevName.isDisabled()) {
                    // The name may have at most 20 characters. A longer name shows an alert, and
                    // the error flag then stops every later field and the send itself.
                    if (editDevName.getLength() <= 20) {
                        strCmd = "BD " + regData.getRegIdx() + " Nome:\"" + editDevName.getText() + "\"";
                        flagUserAction = true;
                    } else {
                        flagError = true;
                        Main.ctrlAlertDialog.updateText(resourceBundle.getString("erro_no_nome_do_dispositivo"), resourceBundle.getString("o_tamanho_maximo_para_este_campo_e_de_20_caracteres"), CtrlAlertDialog.Img.ERROR, true, false);
                        Main.stageAlertDialog.showAndWait();
                    }
                }
                if (!flagError && !titledPanePart.isDisabled()) {
                    StringBuilder strPart = getStrPart();
                    // The first field that is present opens the command with "BD <index>", and
                    // each later field is appended. For example, index 3 with partitions 1 and 3
                    // and zone H24 gives "BD 3 p:1-3--- z:2---".
                    if (strCmd.isEmpty()) {
                        strCmd = "BD " + regData.getRegIdx() + " p:" + strPart;
                    } else {
                        strCmd += " p:" + strPart;
                    }
                    flagUserAction = true;
                }
                if (!flagError && !titledPaneZone.isDisabled()) {
                    StringBuilder strZone = getStrZone();
                    if (strCmd.isEmpty()) {
                        strCmd = "BD " + regData.getRegIdx() + " z:" + strZone;
                    } else {
                        strCmd += " z:" + strZone;
                    }
                    flagUserAction = true;
                }
                // The zone-sensor and cfg sections are included when their pane is a child of
                // vboxDev, not when it is enabled. clearDev empties vboxDev, so these sections
                // stay out until the panes are added back.
                if (!flagError && vboxDev.getChildren().contains(titledPaneDevZs)) {
                    StringBuilder strZs = getStrZs();
                    if (strCmd.isEmpty()) {
                        strCmd = "BD " + regData.getRegIdx() + " zs:" + strZs;
                    } else {
                        strCmd += " zs:" + strZs;
                    }
                    flagUserAction = true;
                }
                if (!flagError && vboxDev.getChildren().contains(titledPaneDevCfgLr)) {
                    devCfg = getDevCfg();
                    if (strCmd.isEmpty()) {
                        // devCfg is written as two uppercase hex digits, so 0x88 becomes "88" and
                        // 9 becomes "09".
                        strCmd = "BD " + regData.getRegIdx() + " cfg:" + String.format("%02X", devCfg);
                    } else {
                        strCmd += " cfg:" + String.format("%02X", devCfg);
                    }
                } else if (!flagError && vboxDev.getChildren().contains(titledPaneDevCfgAs)) {
                    devCfg = 0;
                    if (checkBoxDevAsReedSwitch.isSelected()) {
                        devCfg |= 8;
                    }
                    if (checkBoxDevAsShoxSens.isSelected()) {
                        devCfg |= 1;
                    }
                    if (strCmd.isEmpty()) {
                        strCmd = "BD " + regData.getRegIdx() + " cfg:" + String.format("%02X", devCfg);
                    } else {
                        strCmd += " cfg:" + String.format("%02X", devCfg);
                    }
                }
                if (!flagError && !titledPaneDevAutom.isDisabled()) {
                    acaoPadrao = 0;
                    if (radioButtonDevAutomOn.isSelected()) {
                        acaoPadrao = 1;
                    }
                    if (radioButtonDevAutomOff.isSelected()) {
                        acaoPadrao = 2;
                    }
                    if (radioButtonDevAutomToggle.isSelected()) {
                        acaoPadrao = 3;
                    }
                    if (radioButtonDevAutomPulse.isSelected()) {
                        acaoPadrao = 4;
                    }
                    // When no default action is selected, the error flag is set and nothing is
                    // sent, without any dialog.
                    if (acaoPadrao == 0) {
                        flagError = true;
                    } else {
                        if (strCmd.isEmpty()) {
                            strCmd = "BD " + regData.getRegIdx() + " Acao:" + acaoPadrao;
                        } else {
                            strCmd += " Acao:" + acaoPadrao;
                        }
                    }
                }
            }
            if (!flagError && !strCmd.isEmpty()) {
                // The write is given five times the normal timeout.
                Comm.cmd(Comm.Action.TX, strCmd, Comm.timeout() * 5L);
            }
        }
    }

    @NotNull
    private StringBuilder getStrZone() {
        Comm.Model model = Comm.getModel();
        StringBuilder strZone = new StringBuilder();
        // The zone field has fixed positions, and '-' means off. Its length depends on the model:
        // 6 characters from V5, 5 from V2 up to V4, and 4 before that. Every ordinal comparison
        // relies on the Comm.Model constants being declared in release order.
        if (model.ordinal() >= Comm.Model.SMARTALARM32_V5.ordinal()) {
            strZone.append("------");
        } else if (model.ordinal() >= Comm.Model.SMARTALARM32_V2.ordinal()) {
            strZone.append("-----");
        } else {
            strZone.append("----");
        }
        if (cbDevZoneH24.isSelected()) {
            strZone.setCharAt(0, '2');
        }
        if (cbDevZoneTemp.isSelected()) {
            strZone.setCharAt(1,'T');
        }
        if (cbDevZoneSilenc.isSelected()) {
            strZone.setCharAt(2, 'S');
        }
        if (cbDevZoneInibido.isSelected()) {
            strZone.setCharAt(3, 'I');
        }
        if (model.ordinal() >= Comm.Model.SMARTALARM32_V2.ordinal()) {
            if (cbDevZoneStay.isSelected()) {
                // Stay sits at position 4, which exists only from V2. V4 and later take 'P', while
                // V2 and V3 take 'Y'. For example, on V4 with H24 and stay checked the field is
                // "2---P".
                if (model.ordinal() >= Comm.Model.SMARTALARM32_V4.ordinal()) {
                    strZone.setCharAt(4, 'P');
                } else {
                    strZone.setCharAt(4, 'Y');
                }
            }
        }
        // The gate flag at position 5 exists only from V5.
        if (model.ordinal() >= Comm.Model.SMARTALARM32_V5.ordinal()) {
            if (cbDevZonePortao.isSelected()) {
                strZone.setCharAt(5, 'O');
            }
        }
        return strZone;
    }

    private int getDevCfg() {
        int devCfg;

        devCfg = 0;
        // Bit 0x80 is inverted: it is set when the checkbox is cleared. With the checkbox cleared
        // and nothing else set, the field is sent as "cfg:80".
        if (!checkBoxDevSinalVidaLr.isSelected()) {
            devCfg |= 0x80;
        }
        if (vboxDev.getChildren().contains(titledPaneDevCfgPresencaLr)) {
            if (checkBoxDevPresencaLrSup24h.isSelected()) {
                devCfg |= 8;
            }
        }
        // The shox sensitivity levels 1 to 5 go into the low bits, and bit 8 carries the reed
        // switch. Manual sensitivity adds no bits. When no level is selected, level 4 is used.
        if (vboxDev.getChildren().contains(titledPaneDevShox)) {
            if (checkBoxDevShoxReedSwitch.isSelected()) {
                devCfg |= 8;
            }
            if (checkBoxDevShoxSensManual.isSelected()) {
                devCfg |= 0;
            } else if (radioButtonDevShoxSens1.isSelected()) {
                devCfg |= 1;
            } else if (radioButtonDevShoxSens2.isSelected()) {
                devCfg |= 2;
            } else if (radioButtonDevShoxSens3.isSelected()) {
                devCfg |= 3;
            } else if (radioButtonDevShoxSens4.isSelected()) {
                devCfg |= 4;
            } else if (radioButtonDevShoxSens5.isSelected()) {
                devCfg |= 5;
            } else {
                devCfg |= 4;
            }
        }
        // In the TxLr section, RF enabled is bit 1, tamper enabled is bit 2 and inverted logic is
        // bit 4.
        if (vboxDev.getChildren().contains(titledPaneDevCfgTxLr)) {
            if (checkBoxDevTxLrRfEnabled.isSelected()) {
                devCfg |= 1;
            }
            if (checkBoxDevTxLrTamperEnabled.isSelected()) {
                devCfg |= 2;
            }
            if (checkBoxDevTxLrInvertedLogic.isSelected()) {
                devCfg |= 4;
            }
        }
        return devCfg;
    }

    @NotNull
    private StringBuilder getStrZs() {
        // Position i holds the digit i+1 when that sensor is checked and '-' otherwise. For
        // example, sensors 1 and 3 give "1-3-----".
        StringBuilder strZs = new StringBuilder("--------");
        if (cbDevZs1.isSelected()) {
            strZs.setCharAt(0, '1');
        }
        if (cbDevZs2.isSelected()) {
            strZs.setCharAt(1, '2');
        }
        if (cbDevZs3.isSelected()) {
            strZs.setCharAt(2, '3');
        }
        if (cbDevZs4.isSelected()) {
            strZs.setCharAt(3, '4');
        }
        if (cbDevZs5.isSelected()) {
            strZs.setCharAt(4, '5');
        }
        if (cbDevZs6.isSelected()) {
            strZs.setCharAt(5, '6');
        }
        if (cbDevZs7.isSelected()) {
            strZs.setCharAt(6, '7');
        }
        if (cbDevZs8.isSelected()) {
            strZs.setCharAt(7, '8');
        }
        return strZs;
    }

    @NotNull
    private StringBuilder getStrPart() {
        // Position i holds the digit i+1 when that partition is checked and '-' otherwise. For
        // example, partitions 2 and 6 give "-2---6".
        StringBuilder strPart = new StringBuilder("------");
        if (cbDevPart1.isSelected()) {
            strPart.setCharAt(0, '1');
        }
        if (cbDevPart2.isSelected()) {
            strPart.setCharAt(1, '2');
        }
        if (cbDevPart3.isSelected()) {
            strPart.setCharAt(2, '3');
        }
        if (cbDevPart4.isSelected()) {
            strPart.setCharAt(3, '4');
        }
        if (cbDevPart5.isSelected()) {
            strPart.setCharAt(4, '5');
        }
        if (cbDevPart6.isSelected()) {
            strPart.setCharAt(5, '6');
        }
        return strPart;
    }

    @FXML void actionCbDevPart(ActionEvent event) {
        String strReg;
        RegData regData;
        Comm.Model model;

        model = Comm.getModel();
        if (model.ordinal() >= Comm.Model.SMARTALARM32_V2.ordinal()) {
            strReg = listViewDev.getSelectionModel().getSelectedItem();
            regData = extractDeviceData(strReg);
            if (regData.getFlagSuccess()) {
                // Before V5, CR4 and CR8 devices hold exactly one partition. Every box is cleared
                // and only the clicked one is set, so clicking the checked box leaves it checked.
                if (model.ordinal() < Comm.Model.SMARTALARM32_V5.ordinal() && (regData.getDevType() == DevType.CR4 || regData.getDevType() == DevType.CR8)) {
                    cbDevPart1.setSelected(false);
                    cbDevPart2.setSelected(false);
                    cbDevPart3.setSelected(false);
                    cbDevPart4.setSelected(false);
                    cbDevPart5.setSelected(false);
                    cbDevPart6.setSelected(false);
                    if (event.getSource() == cbDevPart1) {
                        cbDevPart1.setSelected(true);
                    } else if (event.getSource() == cbDevPart2) {
                        cbDevPart2.setSelected(true);
                    } else if (event.getSource() == cbDevPart3) {
                        cbDevPart3.setSelected(true);
                    } else if (event.getSource() == cbDevPart4) {
                        cbDevPart4.setSelected(true);
                    } else if (event.getSource() == cbDevPart5) {
                        cbDevPart5.setSelected(true);
                    } else if (event.getSource() == cbDevPart6) {
                        cbDevPart6.setSelected(true);
                    }
                }
            }
        }
    }

    /**
     * The reed switch and sensitivity 1 exclude each other. Turning the switch on moves
     * sensitivity 1 to 4, and the handler below clears the switch when 1 is picked.
     */
    @FXML void actionCheckBoxDevShoxReedSwitch() {
        if (checkBoxDevShoxReedSwitch.isSelected()) {
            if (radioButtonDevShoxSens1.isSelected()) {
                radioButtonDevShoxSens4.setSelected(true);
            }
        }
    }

    @FXML void actionRadioButtonDevShoxSens1() {
        if (radioButtonDevShoxSens1.isSelected()) {
            if (checkBoxDevShoxReedSwitch.isSelected()) {
                checkBoxDevShoxReedSwitch.setSelected(false);
            }
        }
    }

    @FXML public Button btnWrite;
}
