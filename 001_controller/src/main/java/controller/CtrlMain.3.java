package controller;

import application.Comm;
import application.Main;
import java.util.ResourceBundle;
import java.util.Timer;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import util.AppCfg;
import util.DevType;
import util.Func;
import util.TabPaneIdx;

/**
 * Controller of the main window. It restores divider positions from AppCfg when the window is
 * shown and shows whether a newer version is available. It also enables or hides options according
 * to the central's model and firmware version.
 */
public class CtrlMain implements Initializable {
	@FXML
	public TabPane tabPaneMain;
	// Agendamento/Arme Programado.
	@FXML
	public Tab tabAgendamento;
	@FXML
	public SplitPane splitPaneDebug;
	// Botão para atualizar todos os dados.
	@FXML
	public Button btnWrite;
	// Indicador de versão nova disponivel.
	@FXML
	public Label labelNewVersionAvailable;
	// Dados do cabeçalho da aplicação.
	@FXML
	public AnchorPane anchorPaneHeader;
	@FXML
	public Button btnResync;
	// Ícones indicador de nova versão disponível.
	@FXML
	public ImageView imageViewFtp;
	// Configurações de conexão.
	@FXML
	public TitledPane titledPaneStatLocalConn;
	// Debug.
	@FXML
	public TextArea textAreaDebug;
	// -- CID.
	// Servidor 2.
	@FXML
	public Label lblCidServer2;
	// Porta 2.
	@FXML
	public Label lblCidPort2;
	// Servidor 2.
	@FXML
	public TextField editCidServer2;
	// Porta 2.
	@FXML
	public TextField editCidPort2;
	// Número telefônico da Central 1 e Central 2.
	@FXML
	public Label lblCidTel;
	// Número telefônico da Central 1.
	@FXML
	public TextField editCidTel1;
	// Número telefônico da Central 2.
	@FXML
	public TextField editCidTel2;
	// Seleção do modo de discagem DTMF forçada.
	@FXML
	public CheckBox checkBoxCidForcedDtmfDial;
	// Envio dos eventos de ON/OFF de programação.
	@FXML
	public CheckBox checkBoxCidEventoOnOffPgm;
	// Envio dos eventos de supervisão dos sensores.
	@FXML
	public CheckBox checkBoxCidEventoSupervisaoPgm;
	// CheckBox reset periódico.
	@FXML
	public CheckBox checkBoxCidReset;
	// Label de intervalo de reset.
	@FXML
	public Label labelCidResetTime;
	// TextField com o intervalo de reset.
	@FXML
	public TextField textFieldCidResetTime;
	// Título da configuração de protocolo CID.
	@FXML
	public TitledPane titledPaneCidProto;
	@FXML
	public RadioButton radioButtonCidProtoVetti;
	@FXML
	public RadioButton rbCidPriCon1;
	@FXML
	public RadioButton rbCidPriCon2;
	@FXML
	public RadioButton rbCidPriCon3;
	@FXML
	public RadioButton rbCidPriCon4;
	@FXML
	public RadioButton rbCidPriCon5;
	@FXML
	public RadioButton rbCidPriCon6;
	// Título da configuração de heartbeat.
	@FXML
	public TitledPane titledPaneCidHeartbeat;
	// WiFi AP.
	@FXML
	public CheckBox cbWifiApSsidVisible;
	@FXML
	public TitledPane titledPaneGprsVar;
	// Rede celular.
	@FXML
	public TitledPane titledPaneCellNetwork;
	// Números para discagem DTMF.
	@FXML
	public TextField editTelDtmf1, editTelDtmf2, editTelDtmf3, editTelDtmf4, editTelDtmf5;
	@FXML
	public CheckBox checkBoxAdvAutoUpdate;
	// Opção para preservar senhas.
	@FXML
	public CheckBox checkBoxAdvPreservarSenha;
	// Opção para liberar conexão de aplicativo externo.
	@FXML
	public CheckBox checkBoxAdvAppConnectionAllowed;
	// Empresa.
	@FXML
	public Label labelAdvEmpresa;
	@FXML
	public TextField textFieldAdvEmpresa;
	// Configuração do Debug server.
	@FXML
	public RadioButton radioButtonAdvLoggerLocal;
	@FXML
	public Label labelAdvEthernetDebugPort;
	@FXML
	public TextField textFieldAdvEthernetDebugPort;
	@FXML
	public Label labelAdvWifiDebugPort;
	@FXML
	public TextField textFieldAdvWifiDebugPort;
	@FXML
	public RadioButton radioButtonAdvLoggerRemote;
	@FXML
	public Label labelAdvLoggerUrl;
	@FXML
	public TextField textFieldAdvLoggerUrl;
	@FXML
	public Label labelAdvLoggerPortEthernet;
	@FXML
	public Label labelAdvLoggerPortWifi;
	@FXML
	public Label labelAdvLoggerPortGprs;
	@FXML
	public TextField textFieldAdvLoggerPortEthernet;
	@FXML
	public TextField textFieldAdvLoggerPortWifi;
	@FXML
	public TextField textFieldAdvLoggerPortGprs;
	@FXML
	public Label labelAdvLoggerMaxDays;
	@FXML
	public TextField textFieldAdvLoggerMaxDays;
	@FXML
	private TitledPane titledPaneAdvSpecialCmd;
	@FXML
	private Button btnAdvLogDel;
	@FXML
	private TitledPane titledPaneAdvAtFirmware;
	@FXML
	private TextField textFieldAdvAtFirmware;
	@FXML
	private TitledPane titledPaneAdvLowDutyCycle;
	@FXML
	private TitledPane titledPaneAdvGsmIpv6;
	@FXML
	private TitledPane titledPaneAdvCustomerCode;
	// Tipo dos dispositivos.
	// Splitpane de tipo de dispositivos.
	@FXML
	public SplitPane splitPaneDev;
	// Botão de desativar.
	@FXML
	private Button btnDevDeactivate;
	// Automação residencial.
	@FXML
	public SplitPane splitPaneAutom;
	// -- Tempo de pulso da automação.
	@FXML
	private Label lblAutomTempoPulso;

	@FXML
	private TextField editAutomTempoPulso;
	// Tradução de strings.
	private ResourceBundle resourceBundle;
	/**
	 * The timer's thread starts with the controller and runs until closeEvent cancels it.
	 */
	private Timer timerObjCadRemoto = new Timer();
	// Páginas com as configurações e interface de arme/desarme programado
	// e agenda.
	Parent parentArmeProg, parentAgenda;

	// Executado quando a janela principal é exibida.
	public void shownEvent() {
		// Mensagem inicial no console de debug.
		String strDebug = "------- - ***** VettiConfig iniciado\r\n\r\n";
		AppCfg.showDebugString(strDebug);
		// Executa especificamente conforme o sistema operacional.
		if (Func.Companion.isMac()) {
			// Fonte para o console de debug.
			textAreaDebug.setFont(Font.font("Monaco", FontWeight.NORMAL, 12));
		} else {
			// Fonte para o console de debug.
			textAreaDebug.setFont(Font.font("Consolas", FontWeight.NORMAL, 13));
		}
		// Posição do divisor (splitpane) da área de debug.
		Double posDebug = AppCfg.getMainSplitPaneDebugPosAsDouble();
		splitPaneDebug.setDividerPositions(posDebug);
		// Posição do divisor do tipo de dispositivos.
		Double pos = AppCfg.getMainSplitPaneDevPosAsDouble();
		splitPaneDev.setDividerPositions(pos);
		// Posição do divisor da automação residencial.
		pos = AppCfg.getMainSplitPaneAutomPosAsDouble();
		splitPaneAutom.setDividerPositions(pos);
		// Posição do divisor da interface com o usuário.
		pos = AppCfg.getUserSplitPanePosAsDouble();
		// Main.ctrlUser, Main.ctrlAgenda and Main.ctrlLog must already exist when this runs, since
		// their split panes are set here.
		Main.ctrlUser.splitPaneUser.setDividerPositions(pos);
		// Posição do divisor do agendamento.
		pos = AppCfg.getAgendaSplitPanePosAsDouble();
		Main.ctrlAgenda.splitPaneAgenda.setDividerPositions(pos);
		// Posição do divisor do log.
		pos = AppCfg.getLogSplitPanePosAsDouble();
		Main.ctrlLog.splitPaneLog.setDividerPositions(pos);
		// Nome do arquivo com o firmware para o módulo AT.
		textFieldAdvAtFirmware.setText(AppCfg.getFirmwareFileName());
		// Verifica se deve automaticamente iniciar o TCP.
		if (AppCfg.isTcpAutoStart())
			Main.stageTcpDialog.show();
		// Coloca o foco em algum componente não invasivo do aplicativo.
		anchorPaneHeader.requestFocus();
		// Remove versões antigas.
		Main.ctrlFtp.deleteOldVersions();
		// Nova versão disponível?
		long currentTimestamp = Func.Companion.currentTimestamp();
		long lastTimestamp = AppCfg.getFtpTimestamp();
		long diff;
		// A stored timestamp later than now is treated as exactly one day old. That makes diff
		// reach the 86400 threshold, so the version check still runs instead of waiting for the
		// clock to catch up.
		if (lastTimestamp > currentTimestamp)
			diff = 24 * 3600;
		else
			diff = currentTimestamp - lastTimestamp;
		// 24 horas * 3600 segundos/hora.
		if (diff >= 86400)
			Main.ctrlFtp.lookForNewVersion(false);
	}

	public void closeEvent() {
		// new Timer() starts a non-daemon thread, so cancelling it here lets the JVM exit once the
		// window closes. A cancelled Timer cannot take new tasks.
		timerObjCadRemoto.cancel();
	}

	public void resizeEvent() {
	}

	// Atualiza o indicador de nova versão disponível.
	public void updateFtpVisualComponents() {
		// Versão do aplicativo.
		int currentVersion = Func.Companion.getFullVersion();
		// Nova versão disponível (AppCfg.getFtpVersion() > 0). 
		int ftpVersion = AppCfg.getFtpVersion();
		// An FTP version of 0 or less means no version is known, so the indicator stays gray even
		// if the app version is also 0 or lower.
		boolean newVersionAvailable = ((ftpVersion > 0) && (ftpVersion > currentVersion));
		// Altera a imagem do ícone.
		imageViewFtp.setImage(new Image(newVersionAvailable ? "/res/version-update-blue.png" : "/res/version-update-gray.png"));
		// Exibe o aviso de nova versão disponível.
		labelNewVersionAvailable.setVisible(newVersionAvailable);
	}

	// Atualiza a acessibilidade dos controles do log.
	private void handleRadioButtonLoggerClick() {
		// Each logger group is enabled only while its own radio button is selected. If neither is
		// selected, both groups are disabled.
		boolean localDisabled = !radioButtonAdvLoggerLocal.isSelected();
		boolean remoteDisabled = !radioButtonAdvLoggerRemote.isSelected();
		labelAdvEthernetDebugPort.setDisable(localDisabled);
		textFieldAdvEthernetDebugPort.setDisable(localDisabled);
		labelAdvWifiDebugPort.setDisable(localDisabled);
		textFieldAdvWifiDebugPort.setDisable(localDisabled);
		labelAdvLoggerUrl.setDisable(remoteDisabled);
		textFieldAdvLoggerUrl.setDisable(remoteDisabled);
		labelAdvLoggerPortEthernet.setDisable(remoteDisabled);
		textFieldAdvLoggerPortEthernet.setDisable(remoteDisabled);
		labelAdvLoggerPortWifi.setDisable(remoteDisabled);
		textFieldAdvLoggerPortWifi.setDisable(remoteDisabled);
		labelAdvLoggerPortGprs.setDisable(remoteDisabled);
		textFieldAdvLoggerPortGprs.setDisable(remoteDisabled);
		labelAdvLoggerMaxDays.setDisable(remoteDisabled);
		textFieldAdvLoggerMaxDays.setDisable(remoteDisabled);
	}

	// Habilita/desabilita o botão "ESCREVER" se a aba indicada estiver selecionada.
	public void buttonWriteDisable(TabPaneIdx idx, Boolean flagDisable) {
		// The tab order in tabPaneMain must match the declaration order of TabPaneIdx. A selected
		// index of -1, or one past the last enum value, throws ArrayIndexOutOfBoundsException.
		TabPaneIdx tabPaneIdx = TabPaneIdx.values()[tabPaneMain.getSelectionModel().getSelectedIndex()];
		if (tabPaneIdx == idx) {
			// A request for a tab that is not on screen is dropped, and btnWrite keeps its current
			// state.
			btnWrite.setDisable(flagDisable);
		}
	}

	// Exibe o tempo de pulso em forma de texto.
	private void updateLblAutomTempoPulso() {
		// checkAutomTempoPulso turns the field text into the encoded value that is displayed
		// below.
		int tempoPulso = AppCfg.checkAutomTempoPulso(editAutomTempoPulso.getText());
	    /* Há 3 formas de exibição:
	     * - Vazio: para indicar que é o valor padrão.
	     * - Segundo(s): para indicar o tempo em segundos.
	     * - (X ms): para indicar o tempo em milisegundos.
	     */
		if (tempoPulso == 0)
			lblAutomTempoPulso.setText("");
		else if (tempoPulso >= 60000) {
			String txt1 = "(%d ms)";
			// Values of 60000 and above carry a time in milliseconds offset by 60000, so 60250
			// shows "(250 ms)". A value of 0 shows nothing for the default, 1 uses the singular
			// word and anything else the plural.
			lblAutomTempoPulso.setText(String.format(txt1, tempoPulso - 60000));
		} else if (tempoPulso == 1)
			lblAutomTempoPulso.setText(resourceBundle.getString("segundo"));
		else
			lblAutomTempoPulso.setText(resourceBundle.getString("segundos"));
	}

	// Atualiza os componentes dentro das diferentes páginas.
	public void updateModelDependentComponents(Comm.Model model, int ver) {
		// The flags below rely on the declaration order of Comm.Model. Ordinal 5 is checked
		// against 5xx firmware numbers and ordinal 6 against 6xx. Every ordinal from 7 up gets
		// every feature whatever ver is, and ordinals below 5 get none. For example, mod 5 with
		// ver 517 has scheduling and the logger but not the v5.20 options. Reordering the enum
		// changes all of these results.
		int mod = model.ordinal();
		// A central possui suporte para arme programado e agendamento (v5.16 ou v6.05 em diante)?
		boolean flagCentralComAgendamento = ((mod == 5) && (ver >= 516)) || ((mod == 6) && (ver >= 605)) || mod >= 7;
		// A central possui suporte para logger (v5.17 ou v6.06 em diante)?
		boolean flagCentralComLogger = ((mod == 5) && (ver >= 517)) || ((mod == 6) && (ver >= 606)) || mod >= 7;
		// Possui v5.20 ou v6.09 em diante?
		boolean flagCentral_v520_v609 = ((mod == 5) && (ver >= 520)) || ((mod == 6) && (ver >= 609)) || mod >= 7;
		// Possui v5.51 ou v6.51 em diante?
		boolean flagCentral_v551_v651 = ((mod == 5) && (ver >= 551)) || ((mod == 6) && (ver >= 651)) || mod >= 7;
		// Possui v5.53 ou v6.53 em diante?
		boolean flagCentral_v553_v653 = ((mod == 5) && (ver >= 553)) || ((mod == 6) && (ver >= 653)) || mod >= 7;
		// Possui v5.54 ou v6.54 em diante?
		boolean flagCentral_v554_v654 = ((mod == 5) && (ver >= 554)) || ((mod == 6) && (ver >= 654)) || mod >= 7;
		// Possui v5.56 ou v6.56 em diante?
		boolean flagCentral_v556_v656 = ((mod == 5) && (ver >= 556)) || ((mod == 6) && (ver >= 656)) || mod >= 7;
		// Possui v5.59 ou v6.59 em diante?
		boolean flagCentral_v559_v659 = ((mod == 5) && (ver >= 559)) || ((mod == 6) && (ver >= 659)) || mod >= 7;
		// Possui v5.61 ou v6.61 em diante?
		boolean flagCentral_v561_v661 = ((mod == 5) && (ver >= 561)) || ((mod == 6) && (ver >= 661)) || mod >= 7;
		// Possui v5.62 ou v6.62 em diante?
		boolean flagCentral_v562_v662 = ((mod == 5) && (ver >= 562)) || ((mod == 6) && (ver >= 662)) || mod >= 7;
		// Possui v5.64 ou v6.64 em diante?
		boolean flagCentral_v564_v664 = ((mod == 5) && (ver >= 564)) || ((mod == 6) && (ver >= 664)) || mod >= 7;
		// Possui v5.65 ou v6.65 ou superior?
		boolean flagCentral_v565_v665 = ((mod == 5) && (ver >= 565)) || ((mod == 6) && (ver >= 665)) || mod >= 7;
		// Status da conexão local, somente via TCP.
		titledPaneStatLocalConn.setVisible((ver >= 659) && Comm.isTCP());
		// Opção de discagem DTMF forçada.
		checkBoxCidForcedDtmfDial.setDisable(!flagCentral_v520_v609);
		// Envio dos eventos de ON/OFF de programação.
		checkBoxCidEventoOnOffPgm.setDisable(!flagCentralComAgendamento);
		// Envio dos eventos de supervisão dos sensores.
		checkBoxCidEventoSupervisaoPgm.setDisable(!flagCentral_v553_v653);
		// Reset periódico.
		checkBoxCidReset.setDisable(!flagCentral_v556_v656);
		// -- Label do intervalo em horas para reset.
		labelCidResetTime.setDisable(!flagCentral_v556_v656);
		// Intervalo em horas para reset.
		textFieldCidResetTime.setDisable(!flagCentral_v556_v656);
		// Heartbeat está disponível?
		titledPaneCidHeartbeat.setDisable(!flagCentral_v559_v659);
		// Seleciona o protocolo VETTI.
		if (flagCentral_v561_v661) {
			// From v5.61 or v6.61 the VETTI protocol is selected before the protocol pane is
			// disabled just below, so no other protocol can be picked. Older firmware keeps the
			// current choice and the pane stays editable.
			radioButtonCidProtoVetti.setSelected(true);
		}
		// Define se a configuração de protocol CID está disponível
		// ou não, conforme o modelo e a versão.
		titledPaneCidProto.setDisable(flagCentral_v561_v661);
		/*
		 *  Nomes a serem exibidos para a prioridade de conexão, conforme o modelo:
		 *  - A partir do SMARTALARM32_V1: "Ethernet + Wi-Fi + GPRS + DTMF", "Ethernet + GPRS + Wi-Fi + DTMF",
		 *    "Wi-Fi + Ethernet + GPRS + DTMF", "Wi-Fi + GPRS + Ethernet + DTMF",
		 *    "GPRS + Ethernet + Wi-Fi + DTMF" e "GPRS + Wi-Fi + Ethernet + DTMF".
		 *  - Modelos anteriores: "Ethernet + Wi-Fi + GPRS", "Ethernet + GPRS + Wi-Fi",
		 *    "Wi-Fi + Ethernet + GPRS", "Wi-Fi + GPRS + Ethernet",
		 *    "GPRS + Ethernet + Wi-Fi" e "GPRS + Wi-Fi + Ethernet".
		 */
		if (model.ordinal() >= Comm.Model.SMARTALARM32_V1.ordinal()) {
			// Both branches label the six options in the same order. From SMARTALARM32_V1 on, DTMF
			// is added as the last fallback of each.
			String txt1 = "Ethernet + Wi-Fi + GPRS + DTMF", txt2 = "Ethernet + GPRS + Wi-Fi + DTMF";
			String txt3 = "Wi-Fi + Ethernet + GPRS + DTMF", txt4 = "Wi-Fi + GPRS + Ethernet + DTMF";
			String txt5 = "GPRS + Ethernet + Wi-Fi + DTMF", txt6 = "GPRS + Wi-Fi + Ethernet + DTMF";
			// Nomes que aparecerão os ítens de prioridade de conexão.
			rbCidPriCon1.setText(txt1); // Ethernet > Wi-Fi > GPRS.
			rbCidPriCon2.setText(txt2); // Ethernet > GPRS > Wi-Fi.
			rbCidPriCon3.setText(txt3); // Wi-fi > Ethernet > GPRS.
			rbCidPriCon4.setText(txt4); // Wi-Fi > GPRS > Ethernet.
			rbCidPriCon5.setText(txt5); // GPRS > Ethernet > Wi-Fi.
			rbCidPriCon6.setText(txt6); // GPRS > Wi-Fi > Ethernet.
			// Número(s) telefônico(s) habilitado(s).
			lblCidTel.setDisable(false);
			// The central phone numbers are enabled by the same model test that adds DTMF to the
			// priority labels.
			editCidTel1.setDisable(false);
			editCidTel2.setDisable(false);
		} else {
			String txt1 = "Ethernet + Wi-Fi + GPRS", txt2 = "Ethernet + GPRS + Wi-Fi";
			String txt3 = "Wi-Fi + Ethernet + GPRS", txt4 = "Wi-Fi + GPRS + Ethernet";
			String txt5 = "GPRS + Ethernet + Wi-Fi", txt6 = "GPRS + Wi-Fi + Ethernet";
			// Nomes que aparecerão os ítens de prioridade de conexão.
			rbCidPriCon1.setText(txt1); // Ethernet > Wi-Fi > GPRS.
			rbCidPriCon2.setText(txt2); // Ethernet > GPRS > Wi-Fi.
			rbCidPriCon3.setText(txt3); // Wi-fi > Ethernet > GPRS.
			rbCidPriCon4.setText(txt4); // Wi-Fi > GPRS > Ethernet.
			rbCidPriCon5.setText(txt5); // GPRS > Ethernet > Wi-Fi.
			rbCidPriCon6.setText(txt6); // GPRS > Wi-Fi > Ethernet.
			// Número(s) telefônico(s) desabilitado(s).
			lblCidTel.setDisable(true);
			editCidTel1.setDisable(true);
			editCidTel2.setDisable(true);
		}
		// Habilita opções exclusivas a partir do SMARTALARM32_V3.
		if (model.ordinal() >= Comm.Model.SMARTALARM32_V3.ordinal()) {
			lblCidServer2.setDisable(false);
			editCidServer2.setDisable(false);
			lblCidPort2.setDisable(false);
			editCidPort2.setDisable(false);
			// Opção de resincronização da central.
			btnResync.setDisable(false);
			// Atualização automática do firmware.
			checkBoxAdvAutoUpdate.setDisable(false);
		} else {
			lblCidServer2.setDisable(true);
			editCidServer2.setDisable(true);
			lblCidPort2.setDisable(true);
			editCidPort2.setDisable(true);
			// Opção de resincronização da central.
			btnResync.setDisable(true);
			// Atualização automática do firmware.
			checkBoxAdvAutoUpdate.setDisable(true);
		}
		// Preservar senha somente em 5.54 ou 6.54 ou superior.
		checkBoxAdvPreservarSenha.setDisable(!flagCentral_v554_v654);
		// Opção De conexão externa somente em 5.59 ou 6.59 ou superior.
		checkBoxAdvAppConnectionAllowed.setDisable(!flagCentral_v559_v659);
		// Empresa.
		labelAdvEmpresa.setDisable(!flagCentral_v554_v654);
		textFieldAdvEmpresa.setDisable(!flagCentral_v554_v654);
		// Configuração de low duty cycle.
		titledPaneAdvLowDutyCycle.setDisable(!flagCentral_v565_v665);
		// This check uses a plain version threshold with no 5xx/6xx split. It needs both
		// SMARTALARM32_V4 or later and ver of at least 422.
		cbWifiApSsidVisible.setDisable((model.ordinal() < Comm.Model.SMARTALARM32_V4.ordinal()) || (ver < 422));
		// Disponível a partir da 5.62 ou 6.62.
		titledPaneGprsVar.setDisable(!flagCentral_v562_v662);
		// Configurações da rede celular disponíveis a partir da 5.64 ou 6.64.
		titledPaneCellNetwork.setDisable(!flagCentral_v564_v664);
		// Telefones para envio em DTMF.
		editTelDtmf1.setDisable(flagCentral_v561_v661);
		editTelDtmf2.setDisable(flagCentral_v561_v661);
		editTelDtmf3.setDisable(flagCentral_v561_v661);
		editTelDtmf4.setDisable(flagCentral_v561_v661);
		editTelDtmf5.setDisable(flagCentral_v561_v661);
		// Conteúdo (agenda ou arme programado) na aba principal.
		if (!flagCentralComAgendamento) {
			// parentArmeProg and parentAgenda must be loaded before this runs, or the tab is given
			// null content.
			tabAgendamento.setText(resourceBundle.getString("arme_programado"));
			tabAgendamento.setContent(parentArmeProg);
		} else {
			tabAgendamento.setText(resourceBundle.getString("agendamento"));
			tabAgendamento.setContent(parentAgenda);
		}
		// Botão de desativar (apenas em modelos anteriores ao SMARTALARM32_V2).
		btnDevDeactivate.setVisible(model.ordinal() < Comm.Model.SMARTALARM32_V2.ordinal());
		// Configurações especiais.
		// Atualiza a disponibilidade das opções de configurações especiais.
		titledPaneAdvSpecialCmd.setDisable(model.ordinal() < Comm.Model.SMARTALARM32_V5.ordinal());
		// Atualização de firmware do módulo AT.
		titledPaneAdvAtFirmware.setDisable(model.ordinal() < Comm.Model.SMARTALARM32_V5.ordinal());
		// Configuração de GSM_IPV6 ou GSM_MODEM.
		titledPaneAdvGsmIpv6.setDisable(!flagCentral_v553_v653);
		// Código do cliente.
		titledPaneAdvCustomerCode.setDisable(!flagCentral_v551_v651);
		// Opção de gerenciamento do logger.
		btnAdvLogDel.setDisable(true);
		// Logger externo.
		if (flagCentralComLogger) {
			// With logger support only the remote option is enabled and the current selection is
			// kept. Without it, the selection is forced to local before the remote option is
			// disabled.
			radioButtonAdvLoggerRemote.setDisable(false);
		} else {
			// O botão de acesso ao debug local fica selecionado.
			radioButtonAdvLoggerLocal.setSelected(true);
			// O botão de acesso ao debug remoto fica desabilitado.
			radioButtonAdvLoggerRemote.setDisable(true);
		}
		// Atualiza os componentes de cada tela.
		Main.ctrlAlarm.updateModelDependentComponents();
		// The main window's own controls are updated first, then each page controller in turn.
		Main.ctrlSuperv.updateModelDependentComponents();
		Main.ctrlPartitions.updateModelDependentComponents();
		Main.ctrlUser.updateModelDependentComponents();
		Main.ctrlLog.updateModelDependentComponents();
		// The controller updated here must match the page placed in tabAgendamento above. Both
		// choices use the same flag.
		if (!flagCentralComAgendamento) {
			Main.ctrlArmeProg.updateModelDependentComponents(model);
		} else {
			Main.ctrlAgenda.updateModelDependentComponents(model, ver);
		}
	}

	// Verifica se é algum modelo de sensor.
	private boolean isSensor(DevType devType) {
		return ((devType == DevType.MAG_CURTO) || (devType == DevType.MAG_LONGO)
				|| (devType == DevType.INFRA_CURTO) || (devType == DevType.INFRA_LONGO)
				|| (devType == DevType.ABERTURA_SHOX) || (devType == DevType.ABERTURA_S)
				|| (devType == DevType.TRANSMISSOR_LR) || (devType == DevType.SENSOR_COM_FIO));
	}

}
