package controller;

import application.Comm;
import application.Main;
import java.util.Objects;
import java.util.ResourceBundle;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

import util.AppCfg;
import util.TabPaneIdx;

public class CtrlMain implements Initializable {
    @FXML
    private Label lblTabDesc;
    @FXML
    private Label lblP1;
    @FXML
    private Label lblP2;
    @FXML
    private Label lblP3;
    @FXML
    private Label lblP4;
    @FXML
    private Label lblP5;
    @FXML
    private Label lblP6;

    @FXML
    public CheckBox checkBoxCidReset;

    @FXML
    public Label labelCidResetTime;

    @FXML
    public TextField textFieldCidResetTime;

    @FXML
    public CheckBox cbIpStaticPar;

    @FXML
    public Label lblIpAddrPar;

    @FXML
    public Label lblIpMaskPar;

    @FXML
    public Label lblIpGatewayPar;

    @FXML
    public Label lblIpDnsPar;

    @FXML
    public TextField editIpAddrPar;

    @FXML
    public TextField editIpMaskPar;

    @FXML
    public TextField editIpGatewayPar;

    @FXML
    public TextField editIpDnsPar;

    @FXML
    private Button btnAdvLogDel;
    @FXML
    private TextField textFieldAdvAtFirmware;
    @FXML
    public TextField textFieldAdvGsmIpv6Url;
    @FXML
    public TextField textFieldAdvGsmIpv6Addr;
    @FXML
    private Button buttonAdvGsmIpv6;

    @FXML
    public ComboBox<String> comboBoxAdvCustomerCode;

    @FXML
    private Button buttonAdvCustomerCodeWrite;

    @FXML
    public CheckBox checkBoxDevStatAutoUpdate;

	@FXML
	private CheckBox checkBoxDevAutoUpdate;

    @FXML
    private TextField editAutomTempoPulso;

    @FXML
    private CheckBox cbAutomAutoUpdate;

    private ResourceBundle resourceBundle;

    /**
     * The four static-address label/field pairs are editable only while cbIpStaticPar is checked.
     */
    public void updateIpPar() {
        if(cbIpStaticPar.isSelected()) {
                lblIpAddrPar.setDisable(false);
                editIpAddrPar.setDisable(false);

                lblIpMaskPar.setDisable(false);
                editIpMaskPar.setDisable(false);

                lblIpGatewayPar.setDisable(false);
                editIpGatewayPar.setDisable(false);

                lblIpDnsPar.setDisable(false);
                editIpDnsPar.setDisable(false);
            } else {
                lblIpAddrPar.setDisable(true);
                editIpAddrPar.setDisable(true);

                lblIpMaskPar.setDisable(true);
                editIpMaskPar.setDisable(true);

                lblIpGatewayPar.setDisable(true);
                editIpGatewayPar.setDisable(true);

                lblIpDnsPar.setDisable(true);
                editIpDnsPar.setDisable(true);
            }
    }

    @FXML
    void actionLabelPart(MouseEvent event) {
        // Clears every label first, so only the clicked one ends up underlined.
        lblP1.setUnderline(false);
        lblP2.setUnderline(false);
        lblP3.setUnderline(false);
        lblP4.setUnderline(false);
        lblP5.setUnderline(false);
        lblP6.setUnderline(false);

        if (event.getSource() == lblP1) {
            lblP1.setUnderline(true);
        } else if (event.getSource() == lblP2) {
            lblP2.setUnderline(true);
        } else if (event.getSource() == lblP3) {
            lblP3.setUnderline(true);
        } else if (event.getSource() == lblP4) {
            lblP4.setUnderline(true);
        } else if (event.getSource() == lblP5) {
            lblP5.setUnderline(true);
        } else if (event.getSource() == lblP6) {
            lblP6.setUnderline(true);
        }
    }

    /**
     * Returns the first underlined label from P2 to P6. It returns 1 when none is underlined or P1
     * is. actionLabelPart keeps at most one label underlined.
     */
    int getSelectedPart() {
        // default
        int part = 1;

        if (lblP2.isUnderline()) {
            part = 2;
        } else if (lblP3.isUnderline()) {
            part = 3;
        } else if (lblP4.isUnderline()) {
            part = 4;
        } else if (lblP5.isUnderline()) {
            part = 5;
        } else if (lblP6.isUnderline()) {
            part = 6;
        }
        return part;
    }

    @FXML
    void actionBtnArmarPart() {
        int part = getSelectedPart();

        Comm.Model model = Comm.getModel();

        // ME and V1 take no partition argument, so the selected partition is ignored for them. V2
        // appends it to a PAR command, V3 and any other model to a CMD command. Comparing ordinals
        // here gives the same result as comparing the enum constants.
        if (model.ordinal() == Comm.Model.SMARTALARM_ME.ordinal() || model.ordinal() == Comm.Model.SMARTALARM32_V1.ordinal()) {
            Comm.cmd(Comm.Action.TX, "PAR 2 AT", Comm.timeout());
        } else if (model.ordinal() == Comm.Model.SMARTALARM32_V2.ordinal()) {
            Comm.cmd(Comm.Action.TX, String.format("PAR 2 AT:%d", part), Comm.timeout());
        } else if (model.ordinal() == Comm.Model.SMARTALARM32_V3.ordinal()) {
            Comm.cmd(Comm.Action.TX, String.format("CMD 2 AP:%d", part), Comm.timeout());
        } else {
            Comm.cmd(Comm.Action.TX, String.format("CMD 2 AT:%d", part), Comm.timeout());
        }
    }

    @FXML
    void actionBtnDesarmarPart() {
        int part = getSelectedPart();

        Comm.Model model = Comm.getModel();

        if (model.ordinal() == Comm.Model.SMARTALARM_ME.ordinal() || model.ordinal() == Comm.Model.SMARTALARM32_V1.ordinal()) {
            Comm.cmd(Comm.Action.TX, "PAR 2 D", Comm.timeout());
        } else if (model.ordinal() == Comm.Model.SMARTALARM32_V2.ordinal()) {
            Comm.cmd(Comm.Action.TX, String.format("PAR 2 D:%d", part), Comm.timeout());
        } else if (model.ordinal() == Comm.Model.SMARTALARM32_V3.ordinal()) {
            Comm.cmd(Comm.Action.TX, String.format("CMD 2 DP:%d", part), Comm.timeout());
        } else {
            Comm.cmd(Comm.Action.TX, String.format("CMD 2 D:%d", part), Comm.timeout());
        }
    }

    @FXML
    void actionBtnStayPart() {
        int part = getSelectedPart();

        Comm.Model model = Comm.getModel();

        if (model.ordinal() == Comm.Model.SMARTALARM_ME.ordinal() || model.ordinal() == Comm.Model.SMARTALARM32_V1.ordinal()) {
            Comm.cmd(Comm.Action.TX, "PAR 2 AP", Comm.timeout());
        } else if (model.ordinal() == Comm.Model.SMARTALARM32_V2.ordinal()) {
            Comm.cmd(Comm.Action.TX, String.format("PAR 2 AP:%d", part), Comm.timeout());
        } else if (model.ordinal() == Comm.Model.SMARTALARM32_V3.ordinal()) {
            Comm.cmd(Comm.Action.TX, String.format("CMD 2 AS:%d", part), Comm.timeout());
        } else {
            Comm.cmd(Comm.Action.TX, String.format("CMD 2 AP:%d", part), Comm.timeout());
        }
    }

    // Botão pânico
    @FXML
    void actionBtnPanicoPart() {
        int part = getSelectedPart();

        Comm.Model model = Comm.getModel();

        if (model.ordinal() == Comm.Model.SMARTALARM_ME.ordinal() || model.ordinal() == Comm.Model.SMARTALARM32_V1.ordinal()) {
            Comm.cmd(Comm.Action.TX, "PAR 2 P", Comm.timeout());
        } else if (model.ordinal() == Comm.Model.SMARTALARM32_V2.ordinal()) {
            Comm.cmd(Comm.Action.TX, String.format("PAR 2 P:%d", part), Comm.timeout());
        } else if (model.ordinal() == Comm.Model.SMARTALARM32_V3.ordinal()) {
            // V3 sends panic with no partition suffix, unlike the other branches for V2 and later.
            Comm.cmd(Comm.Action.TX, "CMD 2 P", Comm.timeout());
        } else {
            Comm.cmd(Comm.Action.TX, String.format("CMD 2 P:%d", part), Comm.timeout());
        }
    }

    // ApagarLog

    @FXML
    void actionBtnAdvLogDel() {
        Comm.Model model = Comm.getModel();

        int mod = Comm.getModel().ordinal();
        int ver = Comm.getVersion();
        // Chooses LOGX over LOG for ordinal 5 from version 554, ordinal 6 from version 654, and
        // every ordinal of 7 or more. It only matters inside the V5-and-later branch below.
        boolean flagCentral_v554_v654 = (mod == 5 && ver >= 554) || (mod == 6 && ver >= 654) || (mod >= 7);
        // Models before V5 get no prompt and no command.
        if (model.ordinal() >= Comm.Model.SMARTALARM32_V5.ordinal()) {
            Main.ctrlAlertDialog.updateText(resourceBundle.getString("apagar_todos_os_registros_do_log"), resourceBundle.getString("atencao_esta_operacao_nao_podera_ser_desfeita"), CtrlAlertDialog.Img.CONFIRMATION, true, true);
            Main.stageAlertDialog.showAndWait();
            CtrlAlertDialog.ReturnCode retCode = Main.ctrlAlertDialog.getReturnCode();

            if (retCode == CtrlAlertDialog.ReturnCode.OK) {
                if (flagCentral_v554_v654) {
                    Comm.cmd(Comm.Action.TX, "LOGX DEL", Comm.timeout());
                } else {
                    Comm.cmd(Comm.Action.TX, "LOG DEL", Comm.timeout());
                }
            }
        }
    }

    //AtualizarFirmware
    @FXML
    void actionBtnAdvAtFirmware() {

        String fileName = textFieldAdvAtFirmware.getText();

        // The stored file name is replaced only by a non-empty entry. The command is sent either
        // way, with the text quoted as typed.
        if (!fileName.isEmpty()) {
            AppCfg.setFirmwareFileName(fileName);
        }
        Comm.cmd(Comm.Action.TX, String.format("CMD 60 \"%s\"", fileName), Comm.timeout());

    }
    

    //ButtonGsmIpv6
    @FXML
    void actionButtonAdvGsmIpv6() {
        // Empties the shown address before sending the read request.
        textFieldAdvGsmIpv6Addr.clear();
        Comm.cmd(Comm.Action.TX, "PAR 610A0000", Comm.timeout());

    }

    public void setCustomerCode(int code) {
        boolean found = false;
        int idx;

        // localiza e seleciona a entrada correspondente ao codigo lido
        for (idx = 0; idx < comboBoxAdvCustomerCode.getItems().size(); idx++) {
            String strItem = comboBoxAdvCustomerCode.getItems().get(idx);

            String txt1 = "0x%04X";
            int i = strItem.indexOf(String.format(txt1, code));

            if (i != -1) {
                found = true;
                break;
            }
        }
        if (found) {
            comboBoxAdvCustomerCode.setPromptText("");
            comboBoxAdvCustomerCode.getSelectionModel().select(idx);

            // habilita botao de exclusao do LOG conforme o codigo de cliente lido
            int costumerCode = code & 0xff00;
            if (costumerCode != 0x0200 && costumerCode != 0x0500) {
                btnAdvLogDel.setDisable(false);
            }
        } else {
            String txt1 = "0x%04X - ???";
            comboBoxAdvCustomerCode.setPromptText(String.format(txt1, code));
            // Clears the selection so the prompt text showing the unknown code is displayed.
            comboBoxAdvCustomerCode.getSelectionModel().select(-1);
        }
    }

    public void setCidResetTime(int par) {

        // The packed word holds the enable flag in bit 15, the hour in bits 8 to 14 and the minute
        // in the low byte. Example: 0x8A1E gives enabled, hour 0x0A = 10 and minute 0x1E = 30,
        // shown as "10:30".
        boolean enabled = (par & 0x8000) != 0;
        int hour = (par & 0x7F00) >> 8;
        int min = (par & 0x00FF) >> 0;

        // An out-of-range hour or minute falls back to 03:33 in the field. The enable flag is
        // still applied as read.
        if (hour > 23 || min > 59) {
            hour = 3;
            min = 33;
        }

        checkBoxCidReset.setSelected(enabled);

        textFieldCidResetTime.setText(String.format("%02d:%02d", hour, min));
    }

    @FXML
    void actionButtonAdvCustomerCodeWrite() {
        Main.ctrlAlertDialog.updateText(resourceBundle.getString("alterar_codigo_do_cliente"), resourceBundle.getString("atencao_esta_operacao_ira_apagar_todos_os_dados_da_central"), CtrlAlertDialog.Img.CONFIRMATION, true, true);
        Main.stageAlertDialog.showAndWait();
        CtrlAlertDialog.ReturnCode retCode = Main.ctrlAlertDialog.getReturnCode();

        if (retCode == CtrlAlertDialog.ReturnCode.OK) {
            // Index -1 would make get() throw. This relies on the write button staying disabled
            // while nothing is selected (see onCustomerCodeChanged).
            int itemIdx = comboBoxAdvCustomerCode.getSelectionModel().getSelectedIndex();
            String strItem = comboBoxAdvCustomerCode.getItems().get(itemIdx);
            try {
                // Items must start with "0x" and four hex digits. For example, "0x0102 - ..."
                // parses to 258, and the command sends "CMD 28 258" in decimal. This command uses
                // timeout 0 instead of Comm.timeout().
                int idx = Integer.parseInt(strItem.substring(2, 6), 16);
                Comm.cmd(Comm.Action.TX, "CMD 28 " + idx, 0L);
            }
            catch (NumberFormatException e) {
                System.out.println("ComBoxAdvCustomerCode - Erro na conversão para inteiro");
            }
        }
    }

    private void onAutomListKeyReleased(KeyEvent event) {
        listViewAutomClickEvent();
    }

    private void onAutomListKeyPressed(KeyEvent event) {
        listViewAutomClickEvent();
    }

    private void onAutomListMouseClicked(MouseEvent event) {
        listViewAutomClickEvent();
    }

    private void onDevListKeyReleased(KeyEvent event) {
        listViewDevClickEvent();
    }

    private void onDevListKeyPressed(KeyEvent event) {
        listViewDevClickEvent();
    }

    private void onDevListMouseClicked(MouseEvent event) {
        listViewDevClickEvent();
    }

    private void onCustomerCodeChanged(ObservableValue options, String oldValue, String newValue) {
        int itemIdx = comboBoxAdvCustomerCode.getSelectionModel().getSelectedIndex();
        buttonAdvCustomerCodeWrite.setDisable(itemIdx == -1);
    }

    private void onGsmIpv6Toggled(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        textFieldAdvGsmIpv6Url.setDisable(!newValue);
        textFieldAdvGsmIpv6Addr.setDisable(!newValue);
        buttonAdvGsmIpv6.setDisable(!newValue);
    }

    /**
     * Acts only when focus is lost. A result of 0 from checkAutomTempoPulso leaves the stored
     * value unchanged, but the label is refreshed in both cases.
     */
    private void onAutomTempoPulsoFocusChanged(ObservableValue arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
        if (!newPropertyValue) {
            int tempoPulso = AppCfg.checkAutomTempoPulso(editAutomTempoPulso.getText());
            if (tempoPulso != 0) {
                AppCfg.setAutomTempoPulso(String.valueOf(tempoPulso));
            }
            updateLblAutomTempoPulso();
        }
    }

    private static void onAutomAutoUpdateToggled(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        AppCfg.setDevAutoUpdate(newValue);
    }

    private static void onDevStatAutoUpdateToggled(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        AppCfg.setDevStatAutoUpdate(newValue);
    }

    private static void onDevAutoUpdateToggled(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        AppCfg.setDevAutoUpdate(newValue);
    }

    private void onLoggerRadioChanged(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        handleRadioButtonLoggerClick();
    }

    private void onLoggerRadioChangedAlt(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        handleRadioButtonLoggerClick();
    }

    private void onGprsToggled(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        updateGprsPar();
    }

    private void onIpStaticToggled(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        updateIpPar();
    }

    private void onCidResetToggled(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        // Reads the checkbox itself rather than newValue. Both give the same state when this fires
        // from that checkbox.
        labelCidResetTime.setDisable(!checkBoxCidReset.isSelected());
        textFieldCidResetTime.setDisable(!checkBoxCidReset.isSelected());
    }

    private void onTabChanged(ObservableValue ov, Number oldValue, Number newValue) {

        if (!Objects.equals(newValue, oldValue)) {

            // The tab index is used directly as a TabPaneIdx ordinal, so the tab order must match
            // the enum declaration order. An index past the last constant throws.
            TabPaneIdx tabPaneIdx = TabPaneIdx.values()[newValue.intValue()];

            switch (tabPaneIdx) {
                case STATUS: // status
                    lblTabDesc.setText(resourceBundle.getString("status_da_central"));
                    break;
                case LOG: // log
                    lblTabDesc.setText(resourceBundle.getString("buffer_de_eventos"));
                    break;
                case NET: // net
                    lblTabDesc.setText(resourceBundle.getString("configuracao_das_interfaces_de_rede_ethernet_wifi_gprs"));
                    break;
                case USER: // usr
                    // Entering a tab reloads its auto-update checkboxes from AppCfg, so they show
                    // the stored setting rather than the last on-screen state.
                    Main.ctrlUser.checkBoxUserAutoUpdate.setSelected(AppCfg.getUserAutoUpdate());
                    lblTabDesc.setText(resourceBundle.getString("cadastro_de_usuarios"));
                    break;
                case AGENDAMENTO: // agenda
                    Main.ctrlAgenda.checkBoxAgendaAutoUpdate.setSelected(AppCfg.getAgendaAutoUpdate());
                    lblTabDesc.setText(resourceBundle.getString("agendamento_de_data_e_hora"));
                    break;
                case DEV: // dev
                    checkBoxDevAutoUpdate.setSelected(AppCfg.getDevAutoUpdate());
                    checkBoxDevStatAutoUpdate.setSelected(AppCfg.getDevStatAutoUpdate());
                    lblTabDesc.setText(resourceBundle.getString("lista_de_dispositivos_cadastrados_na_central"));
                    break;
                case AUTOM: // autom
                    cbAutomAutoUpdate.setSelected(AppCfg.getDevAutoUpdate());
                    editAutomTempoPulso.setText(AppCfg.getAutomTempoPulso());
                    updateLblAutomTempoPulso();
                    lblTabDesc.setText(resourceBundle.getString("lista_de_dispositivos_de_automacao_cadastrados_na_central"));
                    updateDevSelected();
                    break;
                case CID: // cid
                    lblTabDesc.setText(resourceBundle.getString("parametros_para_conexao_ao_servidor_de_monitoramento"));
                    break;
                case TEL: // tel
                    lblTabDesc.setText(resourceBundle.getString("numeros_de_telefone_do_cliente_final"));
                    break;
                case ALARM: // alarm
                    lblTabDesc.setText(resourceBundle.getString("configuracao_de_trabalho_do_alarme"));
                    break;
                case SUPERV: // superv
                    lblTabDesc.setText(resourceBundle.getString("eventos_que_enviam_sms_para_o_cliente_final"));
                    break;
                case PARTITIONS: // part
                    lblTabDesc.setText(resourceBundle.getString("identificacao_basica_da_central"));
                    break;
                case ADVANCED: // adv
                    lblTabDesc.setText(resourceBundle.getString("configuracoes_avancadas_somente_para_uso_da_fabrica"));
                    updateDevSelected();
                    break;
                default:
                    break;
            }

           // Runs on every real index change, including for tabs that only update the description.
           updateTab(tabPaneIdx);
        }
    }

	/**
	 * Always throws. Code 1 names getStrZs, code 2 names getStrPart, and any other code names
	 * getStrZone.
	 */
	private static void reportNullReturn(int code) {
		Object[] args = new Object[2];
		args[0] = "controller/CtrlMain";
		switch (code) {
			case 1:
				args[1] = "getStrZs";
				break;
			case 2:
				args[1] = "getStrPart";
				break;
			default:
				args[1] = "getStrZone";
				break;
		}

		String message = String.format("@NotNull method %s.%s must not return null", args);
		throw new IllegalStateException(message);
	}
}
