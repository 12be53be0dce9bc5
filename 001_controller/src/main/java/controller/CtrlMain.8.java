package controller;

import application.Comm;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;

import util.Func;

/**
 * Controller for the main screen. Each button action sends PAR/CMD requests through Comm, choosing
 * codes by model ordinal and firmware version.
 */
public class CtrlMain implements Initializable {
    @FXML public TextField editCidServer1;
    @FXML public TextField editCidServer2;
    @FXML public TextField editCidPort1;
    @FXML public TextField editCidPort2;
    @FXML public TextField editCidAccount;
    @FXML public TextField editCidInterval;
    @FXML public TextField editCidTel1;
    @FXML public TextField editCidTel2;
    @FXML public CheckBox checkBoxCidForcedDtmfDial;
    @FXML public CheckBox checkBoxCidEventoOnOffPgm;
    @FXML public CheckBox checkBoxCidEventoSupervisaoPgm;
    @FXML public CheckBox checkBoxCidReset;
    @FXML public TextField textFieldCidResetTime;
    @FXML public RadioButton radioButtonCidProtoGen;
    @FXML public RadioButton radioButtonCidProtoVetti;

    @FXML public RadioButton rbCidPriCon1;
    @FXML public RadioButton rbCidPriCon2;
    @FXML public RadioButton rbCidPriCon3;
    @FXML public RadioButton rbCidPriCon4;
    @FXML public RadioButton rbCidPriCon5;
    @FXML public RadioButton rbCidPriCon6;
    @FXML public TextField textFieldCidHeartbeatEthernet;
    @FXML public TextField textFieldCidHeartbeatGprs;
    @FXML public TextField textFieldCidHeartbeatWifi;

    @FXML public TextField editTelDtmf1;
    @FXML public TextField editTelDtmf2;
    @FXML public TextField editTelDtmf3;
    @FXML public TextField editTelDtmf4;
    @FXML public TextField editTelDtmf5;

    @FXML public TextField editTelGsm1;
    @FXML public TextField editTelGsm2;
    @FXML public TextField editTelGsm3;
    @FXML public TextField editTelGsm4;
    @FXML public TextField editTelGsm5;
    @FXML public TextField editTelGsm6;

    @FXML public CheckBox checkboxSmsQuedaEnergia;
    @FXML public CheckBox checkboxSmsArmeDesarme;
    @FXML public CheckBox checkboxSmsArmePortaAberta;
    @FXML public CheckBox checkboxSmsArmeAvaria;
    @FXML public CheckBox checkboxSmsTesteSensor;


    public void actionBtnReadStatus() {
        clearStatus();
        int mod = Comm.getModel().ordinal();
        int ver = Comm.getVersion();
        // The flag is true for model ordinal 5 from version 519 and ordinal 6 from version 608.
        // Any ordinal of 7 or more sets it regardless of version. All these checks compare enum
        // ordinals, so reordering Comm.Model changes which commands are sent.
        boolean flagCentral_v519_v608 = ((mod == 5) && (ver >= 519)) || ((mod == 6) && (ver >= 608)) || (mod >= 7);

        Comm.Model model = Comm.getModel();
        // Models up to SMARTALARM32_V2 use numeric PAR/CMD codes, and later models use the hex
        // parameter addresses.
        if (model.ordinal() <= Comm.Model.SMARTALARM32_V2.ordinal()) {      // modelos < v3
            Comm.cmd(Comm.Action.TX, "PAR 2", Comm.timeout());
        } else {                                                            // modelos >= v3
            Comm.cmd(Comm.Action.TX, "CMD 2", Comm.timeout());
            // CMD 7 is requested only from SMARTALARM32_V4 onward.
            if (model.ordinal() >= Comm.Model.SMARTALARM32_V4.ordinal()) {
                Comm.cmd(Comm.Action.TX, "CMD 7", Comm.timeout());
            }
            if (flagCentral_v519_v608) {
                Comm.cmd(Comm.Action.TX, "STAT 4", Comm.timeout());
            }
            // LOCAL depends only on the version and a TCP link, not on the model ordinal. It is
            // reached only in the v3-and-later branch.
            if ((ver >= 659) && Comm.isTCP()) {
                Comm.cmd(Comm.Action.TX, "LOCAL", Comm.timeout());
            }
        }
    }

    /**
     * Clears the CID fields before a read, so fields the current model is not asked for stay blank
     * instead of showing values from an earlier device.
     */
    private void clearCid() {
        editCidServer1.clear();
        editCidServer2.clear();
        editCidPort1.clear();
        editCidPort2.clear();
        editCidAccount.clear();
        editCidInterval.clear();
        editCidTel1.clear();
        editCidTel2.clear();
        textFieldCidResetTime.clear();
        checkBoxCidForcedDtmfDial.setSelected(false);
        checkBoxCidEventoOnOffPgm.setSelected(false);
        checkBoxCidEventoSupervisaoPgm.setSelected(false);
        checkBoxCidReset.setSelected(false);
        radioButtonCidProtoGen.setSelected(false);
        radioButtonCidProtoVetti.setSelected(false);
        textFieldCidHeartbeatEthernet.clear();
        textFieldCidHeartbeatGprs.clear();
        textFieldCidHeartbeatWifi.clear();
    }

    /**
     * Sends the CID read requests for the current model and version. Replies are not handled in
     * this method.
     */
    public void actionBtnReadCid() {
        clearCid();
        Comm.Model model = Comm.getModel();
        int mod = model.ordinal();
        int version = Comm.getVersion();

        // These thresholds are repeated in actionBtnWriteCid. Both sets must change together, or a
        // read and a write will cover different parameters.
        boolean flagCentralComAgendamento = ((mod == 5) && (version >= 516)) || ((mod == 6) && (version >= 605)) || (mod >= 7);
        boolean flagCentral_v520_v609 = ((mod == 5) && (version >= 520)) || ((mod == 6) && (version >= 609)) || (mod >= 7);
        boolean flagCentral_v553_v653 = ((mod == 5) && (version >= 553)) || ((mod == 6) && (version >= 653)) || (mod >= 7);
        boolean flagCentral_v556_v656 = ((mod == 5) && (version >= 556)) || ((mod == 6) && (version >= 656)) || (mod >= 7);
        boolean flagCentral_v559_v659 = ((mod == 5) && (version >= 559)) || ((mod == 6) && (version >= 659)) || (mod >= 7);
        boolean flagCentral_v561_v661 = ((mod == 5) && (version >= 561)) || ((mod == 6) && (version >= 661)) || (mod >= 7);

        if (model.ordinal() <= Comm.Model.SMARTALARM32_V2.ordinal()) {          // modelos < v3
            Comm.cmd(Comm.Action.TX, "PAR 111", Comm.timeout());                    // CID servidor 1
            Comm.cmd(Comm.Action.TX, "PAR 112", Comm.timeout());                    // CID porta servidor 1
            Comm.cmd(Comm.Action.TX, "PAR 113", Comm.timeout());                    // CID conta
            Comm.cmd(Comm.Action.TX, "PAR 115", Comm.timeout());                    // Intervalo de teste CID
        }
        // Tel 1 and Tel 2 use PAR 21/22 only for v1 and v2. Ordinals below SMARTALARM32_V1 get no
        // phone request.
        if (model.ordinal() >= Comm.Model.SMARTALARM32_V1.ordinal() && model.ordinal() <= Comm.Model.SMARTALARM32_V2.ordinal()) { // modelos v1 e v2
            Comm.cmd(Comm.Action.TX, "PAR 21", Comm.timeout());                     // Tel1
            Comm.cmd(Comm.Action.TX, "PAR 22", Comm.timeout());                     // Tel2
        }
        if (model.ordinal() <= Comm.Model.SMARTALARM32_V2.ordinal()) {          // modelos < v3
            Comm.cmd(Comm.Action.TX, "PAR 66", Comm.timeout());
            Comm.cmd(Comm.Action.TX, "PAR 114", Comm.timeout());
        }

        if (model.ordinal() >= Comm.Model.SMARTALARM32_V3.ordinal()) {          // modelos >= v3
            Comm.cmd(Comm.Action.TX, "PAR E1060000", Comm.timeout());              // CID servidor 1
            Comm.cmd(Comm.Action.TX, "PAR B1050000", Comm.timeout());              // CID porta servidor 1
            Comm.cmd(Comm.Action.TX, "PAR E10B0000", Comm.timeout());              // CID servidor 2
            Comm.cmd(Comm.Action.TX, "PAR B1090000", Comm.timeout());              // CID porta servidor 2
            Comm.cmd(Comm.Action.TX, "PAR B1060000", Comm.timeout());              // CID conta
            Comm.cmd(Comm.Action.TX, "PAR B1070000", Comm.timeout());              // Intervalo de teste CID
            Comm.cmd(Comm.Action.TX, "PAR E9020001", Comm.timeout()); // Tel 1
            Comm.cmd(Comm.Action.TX, "PAR E9020002", Comm.timeout()); // Tel 2
            if (flagCentral_v520_v609) Comm.cmd(Comm.Action.TX, "PAR 911F0000", Comm.timeout());  // dial forçada por DTMF ligada / desligada
            if (flagCentralComAgendamento) Comm.cmd(Comm.Action.TX, "PAR 911A0000", Comm.timeout()); // evento PGM para agendamento ligado / desligado
            if (flagCentral_v553_v653) Comm.cmd(Comm.Action.TX, "PAR 91210000", Comm.timeout()); // evento PGM para supervisao ligado / desligado
            if (flagCentral_v556_v656) {
                Comm.cmd(Comm.Action.TX, "PAR B1180000", Comm.timeout()); // horario de reset
            }
            Comm.cmd(Comm.Action.TX, "PAR A1070000", Comm.timeout());  // prioridade de conexao ao servidor CID

            // The protocol choice is read only before v561/v661. The write path applies the same
            // gate, so the radio buttons are left cleared on newer firmware.
            if (!flagCentral_v561_v661) Comm.cmd(Comm.Action.TX, "PAR A10A0000", Comm.timeout()); // CID Proprio / Generic Contact Id
            if (flagCentral_v559_v659) {
                Comm.cmd(Comm.Action.TX, "PAR B1190000", Comm.timeout());              // Intervalo de Postagem em Ethernet
                Comm.cmd(Comm.Action.TX, "PAR B11A0000", Comm.timeout());              // Intervalo de Postagem em GPRS
                Comm.cmd(Comm.Action.TX, "PAR B11B0000", Comm.timeout());              // Intervalo de Postagem em Wifi
            }
        }
    }

    /**
     * Writes CID settings using the same model and version gates as actionBtnReadCid. Parameters
     * whose gate is false are not sent at all.
     */
    public void actionBtnWriteCid() {
        Comm.Model model = Comm.getModel();
        int mod = model.ordinal();
        int version = Comm.getVersion();

        boolean flagCentralComAgendamento = ((mod == 5) && (version >= 516)) || ((mod == 6) && (version >= 605)) || (mod >= 7);
        boolean flagCentral_v520_v609 = ((mod == 5) && (version >= 520)) || ((mod == 6) && (version >= 609)) || (mod >= 7);
        boolean flagCentral_v553_v653 = ((mod == 5) && (version >= 553)) || ((mod == 6) && (version >= 653)) || (mod >= 7);
        boolean flagCentral_v556_v656 = ((mod == 5) && (version >= 556)) || ((mod == 6) && (version >= 656)) || (mod >= 7);
        boolean flagCentral_v559_v659 = ((mod == 5) && (version >= 559)) || ((mod == 6) && (version >= 659)) || (mod >= 7);
        boolean flagCentral_v561_v661 = ((mod == 5) && (version >= 561)) || ((mod == 6) && (version >= 661)) || (mod >= 7);

        try {
            // The account field is parsed as hexadecimal but sent as decimal, so "1A2B" goes out
            // as 6699. Both parses run before any command, so an empty or non-numeric account or
            // interval aborts the whole write with nothing sent.
            int account = Integer.parseInt(editCidAccount.getText(), 16);
            int interval = Integer.parseInt(editCidInterval.getText());

            if (model.ordinal() <= Comm.Model.SMARTALARM32_V2.ordinal()) {              // modelos < v3
                Comm.cmd(Comm.Action.TX, "PAR 111 \"" + editCidServer1.getText() + "\"", Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR 112 " + editCidPort1.getText(), Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR 113 " + account, Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR 115 " + interval, Comm.timeout());            // Intervalo de teste

                // This sits inside the "up to V2" branch, so it matches the v1-to-v2 range used
                // when reading.
                if (model.ordinal() >= Comm.Model.SMARTALARM32_V1.ordinal()) {          // modelos v1 e v2
                    Comm.cmd(Comm.Action.TX, "PAR 21 \"" + editCidTel1.getText() + "\"", Comm.timeout()); // Tel 1
                    Comm.cmd(Comm.Action.TX, "PAR 22 \"" + editCidTel2.getText() + "\"", Comm.timeout()); // Tel 2
                }

                // The first selected priority button wins. If none is selected, no priority
                // command is sent and the device keeps its value.
                if (rbCidPriCon1.isSelected()) Comm.cmd(Comm.Action.TX, "PAR 66 1", Comm.timeout()); else
                if (rbCidPriCon2.isSelected()) Comm.cmd(Comm.Action.TX, "PAR 66 2", Comm.timeout()); else
                if (rbCidPriCon3.isSelected()) Comm.cmd(Comm.Action.TX, "PAR 66 3", Comm.timeout()); else
                if (rbCidPriCon4.isSelected()) Comm.cmd(Comm.Action.TX, "PAR 66 4", Comm.timeout()); else
                if (rbCidPriCon5.isSelected()) Comm.cmd(Comm.Action.TX, "PAR 66 5", Comm.timeout()); else
                if (rbCidPriCon6.isSelected()) Comm.cmd(Comm.Action.TX, "PAR 66 6", Comm.timeout());

                // Any state other than Vetti selected, including neither button, writes 1 (Generic
                // Contact Id).
                if (radioButtonCidProtoVetti.isSelected()) Comm.cmd(Comm.Action.TX, "PAR 114 2", Comm.timeout()); // Protocolo Vetti
                else Comm.cmd(Comm.Action.TX, "PAR 114 1", Comm.timeout()); // Generic Contact Id
            } else {             // modelos >= v3
                Comm.cmd(Comm.Action.TX, "PAR E1060000 \"" + editCidServer1.getText() + "\"", Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR B1050000 " + editCidPort1.getText(), Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR E10B0000 \"" + editCidServer2.getText() + "\"", Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR B1090000 " + editCidPort2.getText(), Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR B1060000 " + account, Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR B1070000 " + interval, Comm.timeout());        // Intervalo de teste
                Comm.cmd(Comm.Action.TX, "PAR E9020001 \"" + editCidTel1.getText() + "\"", Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR E9020002 \"" + editCidTel2.getText() + "\"", Comm.timeout());
                if (flagCentral_v520_v609) {
                    if (checkBoxCidForcedDtmfDial.isSelected()) Comm.cmd(Comm.Action.TX, "PAR 911F0000 1", Comm.timeout());
                    else Comm.cmd(Comm.Action.TX, "PAR 911F0000 0", Comm.timeout());
                }
                if (flagCentralComAgendamento) {
                    if (checkBoxCidEventoOnOffPgm.isSelected()) Comm.cmd(Comm.Action.TX, "PAR 911A0000 0", Comm.timeout());
                    else Comm.cmd(Comm.Action.TX, "PAR 911A0000 1", Comm.timeout());
                }
                if (flagCentral_v553_v653) {
                    if (checkBoxCidEventoSupervisaoPgm.isSelected()) Comm.cmd(Comm.Action.TX, "PAR 91210000 1", Comm.timeout());    // evento PGM para supervisao ligado
                    else Comm.cmd(Comm.Action.TX, "PAR 91210000 0", Comm.timeout());                                                // evento PGM para supervisao desligado
                }
                if (flagCentral_v556_v656) {
                    // Defaults used when the reset time text is missing or unusable.
                    int hour = 3;
                    int min = 33;
                    CharSequence txt = textFieldCidResetTime.getCharacters();
                    // Only an exact HH:MM text of five characters is used. Anything else keeps the
                    // 03:33 default, while the reset bit still follows the checkbox.
                    if (txt.length() == 5 && Character.isDigit(txt.charAt(0)) && Character.isDigit(txt.charAt(1)) && txt.charAt(2) == ':' && Character.isDigit(txt.charAt(3)) && Character.isDigit(txt.charAt(4))) {
                        int hourExtracted = Integer.parseInt(textFieldCidResetTime.getText().substring(0, 2));
                        int minExtracted = Integer.parseInt(textFieldCidResetTime.getText().substring(3, 5));
                        // If either part is out of range, both hour and minute fall back to the
                        // defaults, not just the bad part.
                        if (hourExtracted > 23 || minExtracted > 59) {
                            // hora e min iniciais
                        } else {
                            hour = hourExtracted;
                            min = minExtracted;
                        }
                    }
                    // hora no byte alto, minutos no byte baixo, bit 15 = reset ligado
                    int time = hour * 256 + min;
                    // Bit 15 flags reset as enabled. Hour and minute stay in the lower 15 bits,
                    // since hour is at most 23.
                    if (checkBoxCidReset.isSelected()) time += 32768;
                    Comm.cmd(Comm.Action.TX, "PAR B1180000 " + time, Comm.timeout());
                }
                if (rbCidPriCon1.isSelected()) Comm.cmd(Comm.Action.TX, "PAR A1070000 1", Comm.timeout()); else
                if (rbCidPriCon2.isSelected()) Comm.cmd(Comm.Action.TX, "PAR A1070000 2", Comm.timeout()); else
                if (rbCidPriCon3.isSelected()) Comm.cmd(Comm.Action.TX, "PAR A1070000 3", Comm.timeout()); else
                if (rbCidPriCon4.isSelected()) Comm.cmd(Comm.Action.TX, "PAR A1070000 4", Comm.timeout()); else
                if (rbCidPriCon5.isSelected()) Comm.cmd(Comm.Action.TX, "PAR A1070000 5", Comm.timeout()); else
                if (rbCidPriCon6.isSelected()) Comm.cmd(Comm.Action.TX, "PAR A1070000 6", Comm.timeout());
                // This gate matches the read path, so the protocol is never written to firmware
                // that is not asked for it.
                if (!flagCentral_v561_v661) {
                    if (radioButtonCidProtoVetti.isSelected()) Comm.cmd(Comm.Action.TX, "PAR A10A0000 2", Comm.timeout()); // Protocolo Vetti
                    else Comm.cmd(Comm.Action.TX, "PAR A10A0000 1", Comm.timeout()); // Generic Contact Id
                }
                if (flagCentral_v559_v659) {
                    int heartbeat;
                    // -1 is the fallback passed in, so a result of -1 skips that heartbeat. An
                    // entered -1 is therefore never sent either.
                    heartbeat = Func.Companion.convertToInt(textFieldCidHeartbeatEthernet.getText(), -1);
                    if (heartbeat != -1) Comm.cmd(Comm.Action.TX, "PAR B1190000 " + heartbeat, Comm.timeout());
                    heartbeat = Func.Companion.convertToInt(textFieldCidHeartbeatGprs.getText(), -1);
                    if (heartbeat != -1) Comm.cmd(Comm.Action.TX, "PAR B11A0000 " + heartbeat, Comm.timeout());
                    heartbeat = Func.Companion.convertToInt(textFieldCidHeartbeatWifi.getText(), -1);
                    if (heartbeat != -1) Comm.cmd(Comm.Action.TX, "PAR B11B0000 " + heartbeat, Comm.timeout());
                }
            }
        } catch (NumberFormatException e) {
            System.out.println("Número da conta - erro na conversão de hexadecimal para inteiro");
        }
    }


    private void clearTel() {
        editTelDtmf1.clear();
        editTelDtmf2.clear();
        editTelDtmf3.clear();
        editTelDtmf4.clear();
        editTelDtmf5.clear();
        editTelGsm1.clear();
        editTelGsm2.clear();
        editTelGsm3.clear();
        editTelGsm4.clear();
        editTelGsm5.clear();
        editTelGsm6.clear();
        checkboxSmsQuedaEnergia.setSelected(false);
        checkboxSmsArmeDesarme.setSelected(false);
        checkboxSmsArmePortaAberta.setSelected(false);
        checkboxSmsArmeAvaria.setSelected(false);
        checkboxSmsTesteSensor.setSelected(false);
    }

    public void actionBtnReadTel() {
        clearTel();
        Comm.Model model = Comm.getModel();
        int mod = model.ordinal();
        int version = Comm.getVersion();
        boolean flagCentral_v561_v661 = ((mod == 5) && (version >= 561)) || ((mod == 6) && (version >= 661)) || (mod >= 7);

        // DTMF numbers 11 to 15 are requested only before v561/v661. GSM numbers and SMS options
        // are always requested.
        if (!flagCentral_v561_v661) {
            Comm.cmd(Comm.Action.TX, "PAR 11", Comm.timeout());
            Comm.cmd(Comm.Action.TX, "PAR 12", Comm.timeout());
            Comm.cmd(Comm.Action.TX, "PAR 13", Comm.timeout());
            Comm.cmd(Comm.Action.TX, "PAR 14", Comm.timeout());
            Comm.cmd(Comm.Action.TX, "PAR 15", Comm.timeout());
        }
        Comm.cmd(Comm.Action.TX, "PAR 31", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 32", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 33", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 34", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 35", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 36", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 64", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 59", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 74", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 80", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 62", Comm.timeout());
    }
}
