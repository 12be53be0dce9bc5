package controller;

import application.Comm;
import application.Main;
import java.util.ResourceBundle;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;

/**
 * Controller for the main settings screen; each action talks to the device through Comm "PAR"
 * commands. Models at or after SMARTALARM32_V3 in Comm.Model declaration order use 8-hex-digit
 * keys, earlier ones use short decimal keys. All branching uses ordinal(), so reordering the enum
 * constants changes which protocol and which optional parameters are used.
 */
public class CtrlMain implements Initializable {
    @FXML
    public CheckBox cbIpStaticPar;
    @FXML
    public TextField editIpAddrPar;
    @FXML
    public TextField editIpMaskPar;
    @FXML
    public TextField editIpGatewayPar;
    @FXML
    public TextField editIpDnsPar;
    @FXML
    public CheckBox cbIpStaticVar;
    @FXML
    public TextField editIpAddrVar;
    @FXML
    public TextField editIpMaskVar;
    @FXML
    public TextField editIpGatewayVar;
    @FXML
    public TextField editIpDnsVar;
    @FXML
    public TextField editWifiStSsid;
    @FXML
    public TextField editWifiStPsw;
    @FXML
    public TextField editWifiApSsid;
    @FXML
    public TextField editWifiApPsw;
    @FXML
    public TextField editWifiApChannel;
    @FXML
    public CheckBox cbWifiApSsidVisible;
    @FXML
    public ToggleButton rbWifiApEncryptOpen;
    @FXML
    public ToggleButton rbWifiApEncryptWpa;
    @FXML
    public ToggleButton rbWifiApEncryptWpa2;
    @FXML
    public ToggleButton rbWifiApEncryptWpaWpa2;
    @FXML
    public TextField textFieldWifiStIp;
    @FXML
    public TextField textFieldWifiStMac;
    @FXML
    public TextField textFieldWifiApIp;
    @FXML
    public TextField textFieldWifiApMac;
    @FXML
    public TitledPane titledPaneCellNetwork;
    @FXML
    public RadioButton radioButtonCellNetworkAuto;
    @FXML
    public RadioButton radioButtonCellNetwork2G;
    @FXML
    public RadioButton radioButtonCellNetwork3G4G;
    @FXML
    public CheckBox cbGprsStaticPar;
    @FXML
    public TextField editGprsLoginPar;
    @FXML
    public TextField editGprsPswPar;
    @FXML
    public TextField editGprsApnPar;
    @FXML
    public Label labelGprsModemModel;
    @FXML
    public Label labelGprsModemImei;
    @FXML
    public Label labelGprsModemIccid;
    @FXML
    public TextField editGprsLoginVar;
    @FXML
    public TextField editGprsPswVar;
    @FXML
    public TextField editGprsApnVar;
    @FXML
    public TextField editTelDtmf1;
    @FXML
    public TextField editTelDtmf2;
    @FXML
    public TextField editTelDtmf3;
    @FXML
    public TextField editTelDtmf4;
    @FXML
    public TextField editTelDtmf5;
    @FXML
    public TextField editTelGsm1;
    @FXML
    public TextField editTelGsm2;
    @FXML
    public TextField editTelGsm3;
    @FXML
    public TextField editTelGsm4;
    @FXML
    public TextField editTelGsm5;
    @FXML
    public TextField editTelGsm6;
    @FXML
    public CheckBox checkboxSmsQuedaEnergia;
    @FXML
    public CheckBox checkboxSmsArmeDesarme;
    @FXML
    public CheckBox checkboxSmsArmePortaAberta;
    @FXML
    public CheckBox checkboxSmsArmeAvaria;
    @FXML
    public CheckBox checkboxSmsTesteSensor;
    private ResourceBundle resourceBundle;

    public void actionBtnWriteTel() {
        Comm.Model model = Comm.getModel();
        int mod = model.ordinal();
        int version = Comm.getVersion();

        // True for model ordinal 5 from version 561, ordinal 6 from 661, and any ordinal 7 or
        // above regardless of version. For example mod 6 with version 600 gives false, so the DTMF
        // fields are written.
        boolean flagCentral_v561_v661 = (mod == 5 && version >= 561) ||
                (mod == 6 && version >= 661) ||
                (mod >= 7);
        
        // DTMF numbers are only written to devices below these firmware versions
        if (!flagCentral_v561_v661) {
            Comm.cmd(Comm.Action.TX, "PAR 11 \""+editTelDtmf1.getText()+"\"", Comm.timeout());
            Comm.cmd(Comm.Action.TX, "PAR 12 \""+editTelDtmf2.getText()+"\"", Comm.timeout());
            Comm.cmd(Comm.Action.TX, "PAR 13 \""+editTelDtmf3.getText()+"\"", Comm.timeout());
            Comm.cmd(Comm.Action.TX, "PAR 14 \""+editTelDtmf4.getText()+"\"", Comm.timeout());
            Comm.cmd(Comm.Action.TX, "PAR 15 \""+editTelDtmf5.getText()+"\"", Comm.timeout());
        }
        // GSM numbers are written on every model and version, unlike the DTMF numbers.
        Comm.cmd(Comm.Action.TX, "PAR 31 \""+editTelGsm1.getText()+"\"", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 32 \""+editTelGsm2.getText()+"\"", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 33 \""+editTelGsm3.getText()+"\"", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 34 \""+editTelGsm4.getText()+"\"", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 35 \""+editTelGsm5.getText()+"\"", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 36 \""+editTelGsm6.getText()+"\"", Comm.timeout());
        
        // Each flag is always sent as 0 or 1, so a write sets all five SMS options, not only the
        // changed ones.
        if (checkboxSmsQuedaEnergia.isSelected()) {
            Comm.cmd(Comm.Action.TX, "PAR 64 1", Comm.timeout());
        } else {
            Comm.cmd(Comm.Action.TX, "PAR 64 0", Comm.timeout());
        }
        if (checkboxSmsArmeDesarme.isSelected()) {
            Comm.cmd(Comm.Action.TX, "PAR 59 1", Comm.timeout());
        } else {
            Comm.cmd(Comm.Action.TX, "PAR 59 0", Comm.timeout());
        }
        if (checkboxSmsArmePortaAberta.isSelected()) {
            Comm.cmd(Comm.Action.TX, "PAR 74 1", Comm.timeout());
        } else {
            Comm.cmd(Comm.Action.TX, "PAR 74 0", Comm.timeout());
        }
        if (checkboxSmsArmeAvaria.isSelected()) {
            Comm.cmd(Comm.Action.TX, "PAR 80 1", Comm.timeout());
        } else {
            Comm.cmd(Comm.Action.TX, "PAR 80 0", Comm.timeout());
        }
        if (checkboxSmsTesteSensor.isSelected()) {
            Comm.cmd(Comm.Action.TX, "PAR 62 1", Comm.timeout());
        } else {
            Comm.cmd(Comm.Action.TX, "PAR 62 0", Comm.timeout());
        }
    }
    
    private void clearNet() {
        cbIpStaticPar.setSelected(false);
        editIpAddrPar.clear();
        editIpMaskPar.clear();
        editIpGatewayPar.clear();
        editIpDnsPar.clear();
        cbIpStaticVar.setSelected(false);
        editIpAddrVar.clear();
        editIpMaskVar.clear();
        editIpGatewayVar.clear();
        editIpDnsVar.clear();
        
        // Restores the cell-network pane to enabled and its caption to the default text.
        titledPaneCellNetwork.setDisable(false);
        radioButtonCellNetworkAuto.setSelected(false);
        radioButtonCellNetwork2G.setSelected(false);
        radioButtonCellNetwork3G4G.setSelected(false);
        radioButtonCellNetwork3G4G.setText("3G/4G");
        cbGprsStaticPar.setSelected(false);
        editGprsLoginPar.clear();
        editGprsPswPar.clear();
        editGprsApnPar.clear();
        // Labels go back to their localized captions, so resourceBundle must be set before this
        // runs.
        labelGprsModemModel.setText(resourceBundle.getString("net.modem_model"));
        labelGprsModemImei.setText(resourceBundle.getString("net.modem_imei"));
        labelGprsModemIccid.setText(resourceBundle.getString("net.modem_iccid"));
        editGprsLoginVar.clear();
        editGprsPswVar.clear();
        editGprsApnVar.clear();

        editWifiStSsid.clear();
        editWifiStPsw.clear();
        editWifiApSsid.clear();
        editWifiApPsw.clear();
        editWifiApChannel.clear();
        cbWifiApSsidVisible.setSelected(false);
        rbWifiApEncryptOpen.setSelected(false);
        rbWifiApEncryptWpa.setSelected(false);
        rbWifiApEncryptWpa2.setSelected(false);
        rbWifiApEncryptWpaWpa2.setSelected(false);
        textFieldWifiStIp.clear();
        textFieldWifiStMac.clear();
        textFieldWifiApIp.clear();
        textFieldWifiApMac.clear();
    }
    
    public void actionBtnReadNet() {
        // Every field is blanked first, so values from an earlier read or from editing do not stay
        // on screen for parameters that this model or firmware does not query.
        clearNet();
        Comm.Model model = Comm.getModel();
        int mod = Comm.getModel().ordinal();
        int ver = Comm.getVersion();
        // Same thresholds pattern as the write side: ordinal 5 from 562 or 564, ordinal 6 from 662
        // or 664, ordinal 7 and up always.
        boolean flagCentral_v562_v662 = (mod == 5 && ver >= 562) ||
                (mod == 6 && ver >= 662) ||
                (mod >= 7);
        boolean flagCentral_v564_v664 = (mod == 5 && ver >= 564) ||
                (mod == 6 && ver >= 664) ||
                (mod >= 7);
        
        if (model.ordinal() >= Comm.Model.SMARTALARM32_V3.ordinal()) {
            Comm.cmd(Comm.Action.TX, "PAR 910A0000", Comm.timeout()); // IS_ETH_IP_STATIC
            Comm.cmd(Comm.Action.TX, "PAR F1010000", Comm.timeout()); // ETH_IP
            Comm.cmd(Comm.Action.TX, "PAR F1020000", Comm.timeout()); // ETH_GW
            Comm.cmd(Comm.Action.TX, "PAR F1030000", Comm.timeout()); // ETH_MASK
            Comm.cmd(Comm.Action.TX, "PAR F1040000", Comm.timeout()); // ETH_DNS
            Comm.cmd(Comm.Action.TX, "PAR 71010000", Comm.timeout()); // IP var
            Comm.cmd(Comm.Action.TX, "PAR 71020000", Comm.timeout()); // GW var
            Comm.cmd(Comm.Action.TX, "PAR 71030000", Comm.timeout()); // MASK var
            Comm.cmd(Comm.Action.TX, "PAR 71040000", Comm.timeout()); // DNS var
            if (flagCentral_v564_v664) {
                Comm.cmd(Comm.Action.TX, "PAR A12B0000", Comm.timeout()); // NET_MODE
            }
            Comm.cmd(Comm.Action.TX, "PAR 910E0000", Comm.timeout()); // GPRS_IS_DEF_CONFIG
            Comm.cmd(Comm.Action.TX, "PAR E1030000", Comm.timeout()); // GPRS_USERNAME_STR
            Comm.cmd(Comm.Action.TX, "PAR E1040000", Comm.timeout()); // GPRS_PASSWORD_STR
            Comm.cmd(Comm.Action.TX, "PAR E1050000", Comm.timeout()); // GPRS_APN_STR
            Comm.cmd(Comm.Action.TX, "PAR 61040000", Comm.timeout()); // MODEM_MODEL_REVISION
            Comm.cmd(Comm.Action.TX, "PAR 61030000", Comm.timeout()); // MODEM_IMEI
            Comm.cmd(Comm.Action.TX, "PAR 61080000", Comm.timeout()); // MODEM_ICCID
            Comm.cmd(Comm.Action.TX, "PAR 61050000", Comm.timeout()); // username var
            Comm.cmd(Comm.Action.TX, "PAR 61060000", Comm.timeout()); // password var
            Comm.cmd(Comm.Action.TX, "PAR 61070000", Comm.timeout()); // apn var
            Comm.cmd(Comm.Action.TX, "PAR E1070000", Comm.timeout()); // WIFI_STA_SSID_STR
            Comm.cmd(Comm.Action.TX, "PAR E1080000", Comm.timeout()); // WIFI_STA_PASSWORD_STR
            Comm.cmd(Comm.Action.TX, "PAR E1090000", Comm.timeout()); // WIFI_AP_SSID_STR
            Comm.cmd(Comm.Action.TX, "PAR E10A0000", Comm.timeout()); // WIFI_AP_PASSWORD_STR
            // SSID visibility exists only from SMARTALARM32_V4 onwards with version 422 or higher.
            // Older devices neither read nor write it.
            if (model.ordinal() >= Comm.Model.SMARTALARM32_V4.ordinal() && ver >= 422) {
                Comm.cmd(Comm.Action.TX, "PAR 91110000", Comm.timeout()); // WIFI_AP_MODE - SSID visibility
            }
            // Encryption is read before the channel here, while the write side sends the channel
            // first.
            Comm.cmd(Comm.Action.TX, "PAR A10C0000", Comm.timeout()); // AP encript
            Comm.cmd(Comm.Action.TX, "PAR A10B0000", Comm.timeout()); // Channel
        } else {
            Comm.cmd(Comm.Action.TX, "PAR 120", Comm.timeout()); // static IP flag
            Comm.cmd(Comm.Action.TX, "PAR 116", Comm.timeout()); // LocalIP
            Comm.cmd(Comm.Action.TX, "PAR 117", Comm.timeout()); // LocalGateway
            Comm.cmd(Comm.Action.TX, "PAR 118", Comm.timeout()); // LocalMask
            Comm.cmd(Comm.Action.TX, "PAR 119", Comm.timeout()); // LocalDNS
            Comm.cmd(Comm.Action.TX, "PAR 130", Comm.timeout()); // WifiSTASSID
            Comm.cmd(Comm.Action.TX, "PAR 131", Comm.timeout()); // WifiSTAPassword
            Comm.cmd(Comm.Action.TX, "PAR 132", Comm.timeout()); // WifiAPSSID
            Comm.cmd(Comm.Action.TX, "PAR 133", Comm.timeout()); // WifiAPPassword
            Comm.cmd(Comm.Action.TX, "PAR 135", Comm.timeout()); // WifiAPEncryption
            Comm.cmd(Comm.Action.TX, "PAR 134", Comm.timeout()); // WifiAPChannel
            
            Comm.cmd(Comm.Action.TX, "PAR 101", Comm.timeout()); // LoginGPRS
            Comm.cmd(Comm.Action.TX, "PAR 102", Comm.timeout()); // PasswordGPRS
            Comm.cmd(Comm.Action.TX, "PAR 103", Comm.timeout()); // APNGPRS
        }
        // Outside the model branch, but the flag is only true for ordinal 5 and up, all of which
        // take the hex-key branch.
        if (flagCentral_v562_v662) {
            Comm.cmd(Comm.Action.TX, "PAR 610B0000", Comm.timeout()); // MODEM_TYPE
        }
    }
    
    @FXML
    public void actionBtnWriteNet() {
        // Runs before any command is sent, so a short AP password aborts the whole write and
        // nothing reaches the device. Length is counted after trim, so "  1234567 " (7 characters)
        // is rejected. The check applies even when Open encryption is selected.
        if (editWifiApPsw.getText().trim().length() < 8) {
            Main.ctrlAlertDialog.updateText(resourceBundle.getString("erro_no_campo_access_point_senha"),
                    resourceBundle.getString("o_tamanho_minimo_para_este_campo_e_de_8_caracteres"),
                    CtrlAlertDialog.Img.ERROR, true, false);
            Main.stageAlertDialog.showAndWait();
            return;
        }
        Comm.Model model = Comm.getModel();
        int mod = Comm.getModel().ordinal();
        int ver = Comm.getVersion();
        boolean flagCentral_v564_v664 = (mod == 5 && ver >= 564) ||
                (mod == 6 && ver >= 664) ||
                (mod >= 7);
        
        if (model.ordinal() >= Comm.Model.SMARTALARM32_V3.ordinal()) {
            if (cbIpStaticPar.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR 910A0000 1", Comm.timeout()); // IS_ETH_IP_STATIC
            } else {
                Comm.cmd(Comm.Action.TX, "PAR 910A0000 0", Comm.timeout());
            }
            // Sent unquoted; an empty field produces the key followed by a single space.
            Comm.cmd(Comm.Action.TX, "PAR F1010000 "+editIpAddrPar.getText(), Comm.timeout()); // ETH_IP
            Comm.cmd(Comm.Action.TX, "PAR F1020000 "+editIpGatewayPar.getText(), Comm.timeout()); // ETH_GW
            Comm.cmd(Comm.Action.TX, "PAR F1030000 "+editIpMaskPar.getText(), Comm.timeout()); // ETH_MASK
            Comm.cmd(Comm.Action.TX, "PAR F1040000 "+editIpDnsPar.getText(), Comm.timeout()); // ETH_DNS
            if (flagCentral_v564_v664) {
                // 2G wins if both buttons are somehow selected; with no selection, Auto (1) is
                // sent.
                if (radioButtonCellNetwork2G.isSelected()) {
                    Comm.cmd(Comm.Action.TX, "PAR A12B0000 2", Comm.timeout()); // NET_MODE - 2G
                } else if (radioButtonCellNetwork3G4G.isSelected()) {
                    Comm.cmd(Comm.Action.TX, "PAR A12B0000 3", Comm.timeout()); // NET_MODE - 3G/4G
                } else {
                    Comm.cmd(Comm.Action.TX, "PAR A12B0000 1", Comm.timeout()); // NET_MODE - Auto
                }
            }
            if (cbGprsStaticPar.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR 910E0000 1", Comm.timeout()); // GPRS_IS_DEF_CONFIG
            } else {
                Comm.cmd(Comm.Action.TX, "PAR 910E0000 0", Comm.timeout());
            }
            Comm.cmd(Comm.Action.TX, "PAR E1030000 \""+editGprsLoginPar.getText()+"\"", Comm.timeout()); // GPRS_USERNAME_STR
            Comm.cmd(Comm.Action.TX, "PAR E1040000 \""+editGprsPswPar.getText()+"\"", Comm.timeout()); // GPRS_PASSWORD_STR
            Comm.cmd(Comm.Action.TX, "PAR E1050000 \""+editGprsApnPar.getText()+"\"", Comm.timeout()); // GPRS_APN_STR
            Comm.cmd(Comm.Action.TX, "PAR E1070000 \""+editWifiStSsid.getText()+"\"", Comm.timeout()); // WIFI_STA_SSID_STR
            Comm.cmd(Comm.Action.TX, "PAR E1080000 \""+editWifiStPsw.getText()+"\"", Comm.timeout()); // WIFI_STA_PASSWORD_STR
            Comm.cmd(Comm.Action.TX, "PAR E1090000 \""+editWifiApSsid.getText()+"\"", Comm.timeout()); // WIFI_AP_SSID_STR
            // Only the AP password is trimmed, matching the length check above; other strings are
            // sent exactly as typed.
            Comm.cmd(Comm.Action.TX, "PAR E10A0000 \""+editWifiApPsw.getText().trim()+"\"", Comm.timeout()); // WIFI_AP_PASSWORD_STR
            Comm.cmd(Comm.Action.TX, "PAR A10B0000 "+editWifiApChannel.getText(), Comm.timeout()); // WIFI_AP_CHANNEL
            if (model.ordinal() >= Comm.Model.SMARTALARM32_V4.ordinal() && ver >= 422) {
                if (cbWifiApSsidVisible.isSelected()) {
                    // The checkbox meaning is inverted on the wire: a checked "SSID visible" box
                    // sends 0 and an unchecked one sends 1.
                    Comm.cmd(Comm.Action.TX, "PAR 91110000 0", Comm.timeout()); // WIFI_AP_MODE - visível
                } else {
                    Comm.cmd(Comm.Action.TX, "PAR 91110000 1", Comm.timeout()); // WIFI_AP_MODE - não visível
                }
            }
            // If no encryption button is selected, no encryption command is sent at all. Value 1
            // is never sent.
            if (rbWifiApEncryptOpen.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR A10C0000 0", Comm.timeout()); // AP encript
            } else if (rbWifiApEncryptWpa.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR A10C0000 2", Comm.timeout());
            } else if (rbWifiApEncryptWpa2.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR A10C0000 3", Comm.timeout());
            } else if (rbWifiApEncryptWpaWpa2.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR A10C0000 4", Comm.timeout());
            }
            // These have the same no-value form used for reading in actionBtnReadNet, so after
            // writing, the static-IP flag, GPRS default flag and the current (Var) address and
            // GPRS values are requested again. The Var fields are only ever queried here, never
            // written.
            Comm.cmd(Comm.Action.TX, "PAR 910A0000", Comm.timeout()); // IS_ETH_IP_STATIC
            Comm.cmd(Comm.Action.TX, "PAR 71010000", Comm.timeout()); // IP var
            Comm.cmd(Comm.Action.TX, "PAR 71020000", Comm.timeout()); // GW var
            Comm.cmd(Comm.Action.TX, "PAR 71030000", Comm.timeout()); // MASK var
            Comm.cmd(Comm.Action.TX, "PAR 71040000", Comm.timeout()); // DNS var
            Comm.cmd(Comm.Action.TX, "PAR 910E0000", Comm.timeout()); // GPRS_IS_DEF_CONFIG
            Comm.cmd(Comm.Action.TX, "PAR 61050000", Comm.timeout()); // username var
            Comm.cmd(Comm.Action.TX, "PAR 61060000", Comm.timeout()); // password var
            Comm.cmd(Comm.Action.TX, "PAR 61070000", Comm.timeout()); // apn var
        } else {
            // On older models the address, gateway, mask and DNS are sent only when static IP is
            // checked; on V3 and later they are sent either way.
            if (cbIpStaticPar.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR 120 1", Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR 116 "+editIpAddrPar.getText(), Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR 117 "+editIpGatewayPar.getText(), Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR 118 "+editIpMaskPar.getText(), Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR 119 "+editIpDnsPar.getText(), Comm.timeout());
            } else {
                Comm.cmd(Comm.Action.TX, "PAR 120 0", Comm.timeout());
            }
            // Older models have no GPRS default flag or network mode; only login, password and APN
            // are written.
            Comm.cmd(Comm.Action.TX, "PAR 130 \""+editWifiStSsid.getText()+"\"", Comm.timeout());
            Comm.cmd(Comm.Action.TX, "PAR 131 \""+editWifiStPsw.getText()+"\"", Comm.timeout());
            Comm.cmd(Comm.Action.TX, "PAR 132 \""+editWifiApSsid.getText()+"\"", Comm.timeout());
            Comm.cmd(Comm.Action.TX, "PAR 133 \""+editWifiApPsw.getText().trim()+"\"", Comm.timeout());
            Comm.cmd(Comm.Action.TX, "PAR 134 "+editWifiApChannel.getText(), Comm.timeout());
            if (rbWifiApEncryptOpen.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR 135 0", Comm.timeout());
            } else if (rbWifiApEncryptWpa.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR 135 2", Comm.timeout());
            } else if (rbWifiApEncryptWpa2.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR 135 3", Comm.timeout());
            } else if (rbWifiApEncryptWpaWpa2.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR 135 4", Comm.timeout());
            }
            Comm.cmd(Comm.Action.TX, "PAR 101 \""+editGprsLoginPar.getText()+"\"", Comm.timeout());
            Comm.cmd(Comm.Action.TX, "PAR 102 \""+editGprsPswPar.getText()+"\"", Comm.timeout());
            Comm.cmd(Comm.Action.TX, "PAR 103 \""+editGprsApnPar.getText()+"\"", Comm.timeout());
        }
    }
}
