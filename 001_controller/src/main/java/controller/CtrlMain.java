/*
 * Drives the main window of a configuration tool for an alarm central. It builds the screen and
 * loads the other tab controllers into their tabs. It turns the read and write buttons, and many
 * single-purpose buttons, into text commands sent through Comm.cmd. Nearly every method first
 * derives feature flags from the model ordinal and the firmware version, and those flags decide
 * which controls are enabled and which parameter codes are sent. The selected tab is mapped onto
 * TabPaneIdx by its position and routes reads and writes. The device scan is a request-reply loop
 * through handleBdReg, which keeps listViewDev, arrayListDev and the shared RegStatDb
 * index-aligned, so one row gives both its register line and its stats.
 */
package controller;
import application.Comm;
import application.Main;
import application.UdpCom;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Separator;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import util.Action;
import util.AppCfg;
import util.DevCfg;
import util.DevPart;
import util.DevType;
import util.DevZone;
import util.DevZs;
import util.Func;
import util.RegData;
import util.RegStat;
import util.RegStatus;
import util.TabPaneIdx;

public class CtrlMain implements Initializable {

	@FXML
	public TabPane tabPaneMain;
	@FXML
	public Tab tabAlarm, tabSuperv, tabPartitions, tabUser, tabAgendamento, tabLog;

	@FXML
	public SplitPane splitPaneDebug;

	@FXML
	private Label lblTabDesc;

	@FXML
	public Button btnRead;

	@FXML
	public Button btnWrite;

	@FXML
	public Label lblStatusBar;

	@FXML
	public Label labelNewVersionAvailable;

	@FXML
	public Label lblStatusBd;

	@FXML
	public Tab tabAdvanced;

	@FXML
	public AnchorPane anchorPaneHeader;

	@FXML
	public Button btnLocal;

	@FXML
	public Button btnRemote;

	@FXML
	public Button btnReset;

	@FXML
	public Button btnAtFirmware;

	@FXML
	public Button btnResync;

	@FXML
	public Button btnConfig;

	@FXML
	public Button buttonFtp;

	@FXML
	public ImageView imageViewFtp;

	@FXML
	public Label lblStatP1, lblStatP2, lblStatP3, lblStatP4, lblStatP5, lblStatP6;

	@FXML
	private TitledPane titledPaneStatPart;

	@FXML
	private Button btnArmarPart, btnDesarmarPart, btnStayPart, btnPanicoPart;

	@FXML
	private GridPane gridPaneStatCentral;

	@FXML
	private TitledPane titledPaneStatTamper;

	@FXML
	private TitledPane titledPaneStatSirComFio;

	@FXML
	public Label labelStatTensaoFonte, labelStatTensaoBat, labelStatTamper, labelStatSirComFio;

	@FXML
	private TitledPane titledPaneStatRtc;

	@FXML
	public Label labelStatDateTime;

	@FXML
	public Button buttonClockSet;

	@FXML
	private TitledPane titledPaneStatCid;

	@FXML
	public Label labelStatCid;

	@FXML
	public Label labelStatModem;

	@FXML
	public TitledPane titledPaneStatLocalConn;

	@FXML
	public RadioButton radioButtonStatLocalConnNot, radioButtonStatLocalConnAlways, radioButtonStatLocalConnUntil;

	@FXML
	public ToggleButton toggleButtonStatLocalConn1, toggleButtonStatLocalConn4, toggleButtonStatLocalConn12,
			toggleButtonStatLocalConn24;

	@FXML
	public TextArea textAreaDebug;

	@FXML
	public Label labelModVer, labelMac, labelIp, labelName;

	@FXML
	private Label lblP1, lblP2, lblP3, lblP4, lblP5, lblP6;

	@FXML
	public Label lblCidServer2;

	@FXML
	public Label lblCidPort2;

	@FXML
	public TextField editCidServer1, editCidServer2, editCidPort1, editCidPort2, editCidAccount, editCidInterval;

	@FXML
	public Label lblCidTel;

	@FXML
	public TextField editCidTel1, editCidTel2;

	@FXML
	public CheckBox checkBoxCidForcedDtmfDial, checkBoxCidEventoOnOffPgm, checkBoxCidEventoSupervisaoPgm;

	@FXML
	public CheckBox checkBoxCidReset;

	@FXML
	public Label labelCidResetTime;

	@FXML
	public TextField textFieldCidResetTime;

	@FXML
	public TitledPane titledPaneCidProto;

	@FXML
	public RadioButton radioButtonCidProtoGen, radioButtonCidProtoVetti;

	/**
	 * Created in initialize rather than injected, so the two protocol buttons only exclude each
	 * other after initialize has grouped them.
	 */
	public ToggleGroup toggleGroupCidProto;

	@FXML
	public RadioButton rbCidPriCon1, rbCidPriCon2, rbCidPriCon3, rbCidPriCon4, rbCidPriCon5, rbCidPriCon6;

	public ToggleGroup toggleGroupCidPriCon;

	@FXML
	public TitledPane titledPaneCidHeartbeat;

	@FXML
	public TextField textFieldCidHeartbeatEthernet;

	@FXML
	public TextField textFieldCidHeartbeatGprs, textFieldCidHeartbeatWifi;

	@FXML
	public CheckBox cbIpStaticPar;

	@FXML
	public Label lblIpAddrPar, lblIpMaskPar, lblIpGatewayPar, lblIpDnsPar;

	@FXML
	public TextField editIpAddrPar, editIpMaskPar, editIpGatewayPar, editIpDnsPar;

	@FXML
	public CheckBox cbIpStaticVar;

	@FXML
	public TextField editIpAddrVar, editIpMaskVar, editIpGatewayVar, editIpDnsVar;

	@FXML
	public TextField editWifiStSsid, editWifiStPsw, editWifiApSsid, editWifiApPsw, editWifiApChannel;

	@FXML
	public CheckBox cbWifiApSsidVisible;

	@FXML
	public ToggleButton rbWifiApEncryptOpen, rbWifiApEncryptWpa, rbWifiApEncryptWpa2, rbWifiApEncryptWpaWpa2;

	public ToggleGroup toggleGroupWifiApEncrypt;

	@FXML
	public TitledPane titledPaneGprsVar;

	@FXML
	public TextField textFieldWifiStIp, textFieldWifiStMac, textFieldWifiApIp, textFieldWifiApMac;

	@FXML
	public TitledPane titledPaneCellNetwork;

	@FXML
	public RadioButton radioButtonCellNetworkAuto, radioButtonCellNetwork2G, radioButtonCellNetwork3G4G;

	@FXML
	public CheckBox cbGprsStaticPar;

	@FXML
	public Label lblGprsLoginPar, lblGprsPswPar, lblGprsApnPar;

	@FXML
	public TextField editGprsLoginPar, editGprsPswPar, editGprsApnPar;

	@FXML
	public Label labelGprsModemModel, labelGprsModemImei, labelGprsModemIccid;

	@FXML
	public TextField editGprsLoginVar, editGprsPswVar, editGprsApnVar;

	@FXML
	public TextField editTelDtmf1, editTelDtmf2, editTelDtmf3, editTelDtmf4, editTelDtmf5;

	@FXML
	public TextField editTelGsm1, editTelGsm2, editTelGsm3, editTelGsm4, editTelGsm5, editTelGsm6;

	@FXML
	public CheckBox checkboxSmsQuedaEnergia, checkboxSmsArmeDesarme, checkboxSmsArmePortaAberta, checkboxSmsArmeAvaria,
			checkboxSmsTesteSensor;

	@FXML
	public CheckBox checkBoxAdvBetaTest;

	@FXML
	public CheckBox checkBoxAdvAutoUpdate;

	@FXML
	public CheckBox checkBoxAdvPreservarSenha;

	@FXML
	public CheckBox checkBoxAdvAppConnectionAllowed;

	@FXML
	public Label labelAdvEmpresa;

	@FXML
	public TextField textFieldAdvEmpresa;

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
	public Label labelAdvLoggerPortEthernet, labelAdvLoggerPortWifi, labelAdvLoggerPortGprs;

	@FXML
	public TextField textFieldAdvLoggerPortEthernet, textFieldAdvLoggerPortWifi, textFieldAdvLoggerPortGprs;

	@FXML
	public Label labelAdvLoggerMaxDays;

	@FXML
	public TextField textFieldAdvLoggerMaxDays;

	@FXML
	public Label labelAdvLoggerTimestamp;

	@FXML
	public TitledPane titledPaneAdvMns;

	@FXML
	public TextField textFieldAdvMnsEthernetIp, textFieldAdvMnsEthernetPort, textFieldAdvMnsWifiIp,
			textFieldAdvMnsWifiPort;

	@FXML
	public RadioButton rbAdvSnifferOff, rbAdvSnifferPlusCid, rbAdvSnifferOnly, rbAdvDatabaseOnly;

	public ToggleGroup toggleGroupSniffer;

	@FXML
	private TitledPane titledPaneAdvOptions, titledPaneAdvLogger, titledPaneAdvSniffer, titledPaneAdvSpecialCmd;

	@FXML
	private Button btnAdvLogDel;

	@FXML
	private TitledPane titledPaneAdvAtFirmware;

	@FXML
	private TextField textFieldAdvAtFirmware;

	@FXML
	private TitledPane titledPaneAdvLowDutyCycle;

	@FXML
	public TextField textFieldAdvLowDutyCycleTimeOn;

	@FXML
	public TextField textFieldAdvLowDutyCycleTimeOff;

	@FXML
	private TitledPane titledPaneAdvGsmIpv6;

	@FXML
	public CheckBox checkBoxAdvGsmIpv6;

	@FXML
	public TextField textFieldAdvGsmIpv6Url;

	@FXML
	public TextField textFieldAdvGsmIpv6Addr;

	@FXML
	private Button buttonAdvGsmIpv6;

	@FXML
	private TitledPane titledPaneAdvCustomerCode;

	@FXML
	public ComboBox<String> comboBoxAdvCustomerCode;

	@FXML
	private Button buttonAdvCustomerCodeWrite;

	@FXML
	public SplitPane splitPaneDev;

	@FXML
	private AnchorPane anchorPaneDevSelected;

	@FXML
	private VBox vboxDev;

	@FXML
	private ListView<String> listViewDev;

	@FXML
	private Label lblDevType, lblDevVer;

	@FXML
	private TextField editDevName;

	@FXML
	private VBox vboxDevId;

	@FXML
	private GridPane gridPaneDevPartAndZones;

	@FXML
	private TitledPane titledPanePart;

	@FXML
	private CheckBox cbDevPart1, cbDevPart2, cbDevPart3, cbDevPart4, cbDevPart5, cbDevPart6;

	@FXML
	private TitledPane titledPaneZone;

	@FXML
	private CheckBox cbDevZoneH24, cbDevZoneTemp, cbDevZoneSilenc, cbDevZoneInibido, cbDevZoneStay, cbDevZonePortao;

	@FXML
	private TitledPane titledPaneDevZs;

	@FXML
	private CheckBox cbDevZs1, cbDevZs2, cbDevZs3, cbDevZs4, cbDevZs5, cbDevZs6, cbDevZs7, cbDevZs8;

	@FXML
	private TitledPane titledPaneDevCfgLr;

	@FXML
	private TitledPane titledPaneDevCfgPresencaLr;

	@FXML
	private CheckBox checkBoxDevPresencaLrSup24h;

	@FXML
	private TitledPane titledPaneDevShox;

	@FXML
	private CheckBox checkBoxDevSinalVidaLr, checkBoxDevShoxReedSwitch, checkBoxDevShoxSensManual;

	@FXML
	private RadioButton radioButtonDevShoxSens1, radioButtonDevShoxSens2, radioButtonDevShoxSens3,
			radioButtonDevShoxSens4, radioButtonDevShoxSens5;

	@FXML
	private TitledPane titledPaneDevCfgAs;

	@FXML
	private CheckBox checkBoxDevAsReedSwitch, checkBoxDevAsShoxSens;

	@FXML
	private TitledPane titledPaneDevCfgTxLr;

	@FXML
	private CheckBox checkBoxDevTxLrRfEnabled, checkBoxDevTxLrTamperEnabled, checkBoxDevTxLrInvertedLogic;

	@FXML
	private TitledPane titledPaneDevAutom;

	@FXML
	private RadioButton radioButtonDevAutomOn, radioButtonDevAutomOff, radioButtonDevAutomToggle,
			radioButtonDevAutomPulse;

	@FXML
	private TitledPane titledPaneDevStat;

	@FXML
	public Separator separator1, separator2, separator3, separator4, separator5;

	@FXML
	public Label labelDevLabelBat, labelDevLabelTamper, labelDevLabelRssi, labelDevLabelSensor;

	@FXML
	public Label labelDevBat, labelDevTamper, labelDevRssi, labelDevSensor;

	@FXML
	public CheckBox checkBoxDevStatAutoUpdate;

	@FXML
	public HBox hBoxDevStat;

	@FXML
	public ImageView imageViewDevStat;

	@FXML
	public Label labelDevStat;

	@FXML
	public TitledPane titledPaneDevCadRemoto;

	@FXML
	public Label labelDevCadRemoto;

	@FXML
	public Button buttonDevCadRemoto;

	@FXML
	public TitledPane titledPaneDevLogger;

	@FXML
	public Button buttonDevLoggerTxList, buttonDevLoggerTxStat;

	@FXML
	private GridPane gridPaneDevBottomButtons;

	@FXML
	private CheckBox checkBoxDevAutoUpdate;

	@FXML
	private Button btnDevCfgAdvanced, btnDevDeactivate, btnDevDelete;

	@FXML
	public SplitPane splitPaneAutom;

	@FXML
	private ListView<String> listViewAutom;

	@FXML
	private AnchorPane anchorPaneAutomSelected;

	@FXML
	private Button btnAutomCfgAdvanced;

	@FXML
	private TitledPane titledPaneAutomCmd;

	@FXML
	private Button btnAutomAcaoPadrao;

	@FXML
	private TitledPane titledPaneAutomDisp;

	@FXML
	private TitledPane titledPaneAutomArme;

	@FXML
	private ComboBox<String> comboBoxAutomDisp;

	@FXML
	private ComboBox<String> comboBoxAutomArme;

	@FXML
	private Label lblAutomTempoPulso;

	@FXML
	private TextField editAutomTempoPulso;

	@FXML
	private TitledPane titledPaneAutomIr;

	@FXML
	private RadioButton rbAutomIrTransmitir, rbAutomIrCapturar, rbAutomIrApagar;

	public ToggleGroup toggleGroupAutomIr;

	@FXML
	private Button btnAutomIr1, btnAutomIr2, btnAutomIr3, btnAutomIr4, btnAutomIr5, btnAutomIr6, btnAutomIr7,
			btnAutomIr8, btnAutomIr9, btnAutomIr10;

	@FXML
	private Button btnAutomIr11, btnAutomIr12, btnAutomIr13, btnAutomIr14, btnAutomIr15, btnAutomIr16, btnAutomIr17,
			btnAutomIr18, btnAutomIr19, btnAutomIr20;

	@FXML
	private CheckBox cbAutomAutoUpdate;

	/**
	 * Localized strings for this view, kept from initialize. Besides labels, one of them is
	 * compared against btnDevDeactivate's text to decide whether that button deactivates or
	 * reactivates a device.
	 */
	private ResourceBundle resourceBundle;
	/**
	 * Register number (1..256) of the selected device, sent in "STAT %d %d"; -1 means nothing is
	 * selected.
	 */
	private int devSelected = -1;
	/**
	 * Register numbers of the devices chosen as trigger and as arming device on the automation
	 * tab. They are set through setDevAutomDisp and setDevAutomArme and used to reselect the
	 * matching combo entry whenever the combos are refilled.
	 */
	private int devAutomDisp, devAutomArme;

	/**
	 * Set when a device write, deactivate, reactivate or delete is sent. The next register line
	 * handled by handleBdReg then sends BDS and clears the flag, instead of continuing a register
	 * scan.
	 */
	public boolean flagUserAction = false;
	/**
	 * Register number for each row of listViewDev, in the same order. handleBdReg looks up a
	 * register here to find its row, and the same position indexes RegStatDb, so all three must be
	 * added to, replaced and cleared together.
	 */
	private ArrayList<Integer> arrayListDev;
	/**
	 * Counts down the remote registration window. A cancelled java.util.Timer cannot schedule
	 * again, so setCadRemotoTimer replaces it with a new instance each time it starts a countdown.
	 */
	private Timer timerObjCadRemoto = new Timer();
	/**
	 * Seconds left in the remote registration window. It is only read and changed on the JavaFX
	 * thread, inside the Platform.runLater block of the timer task.
	 */
	private int tmrCadRemoto;
	/**
	 * Roots of the tab views loaded in initialize. parentArmeProg and parentAgenda are not put in
	 * a tab there; updateModelDependentComponents installs one of them in tabAgendamento depending
	 * on the firmware.
	 */
	Parent parentArmeProg, parentUser, parentAgenda, parentLog, parentAlarm, parentSuperv, parentPartitions;

	/**
	 * Sets defaults, loads the sub-tab views and wires the listeners. disableAllComponents runs
	 * before the sub-tab controllers are loaded, so the Main controller fields it reaches through
	 * setDisableProperty may still be unassigned at that moment; that method checks each one for
	 * null.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		resourceBundle = resources;
		arrayListDev = new ArrayList<Integer>();
		
		btnConfig.setTooltip(new Tooltip(resourceBundle.getString("config")));
		buttonFtp.setTooltip(new Tooltip(resourceBundle.getString("ftp.vetticonfig_update")));
		labelMac.setText("");
		labelIp.setText("");
		labelModVer.setText("");
		labelName.setText("");

		//Barra de status
		lblTabDesc.setText(resourceBundle.getString("status_da_central"));
		lblStatusBar.setText("");
		lblStatusBd.setText("");
		
		textAreaDebug.clear();
		
		// Puts the window in its disconnected state: both connection buttons are labelled and
		// usable, and everything else is disabled. It ends in updateDevSelected, which with no
		// selection only clears the device panel.
		disableAllComponents();
		// Picks the update icon from the server version stored in AppCfg before any new check has
		// run.
		updateFtpVisualComponents();
		clearStatus();

		// Hidden until updateModelDependentComponents finds firmware that reports local-connection
		// status over TCP.
		titledPaneStatLocalConn.setVisible(false);

		//Aba CID tcp - Config
		toggleGroupCidProto = new ToggleGroup();
		radioButtonCidProtoGen.setToggleGroup(toggleGroupCidProto);
		radioButtonCidProtoVetti.setToggleGroup(toggleGroupCidProto);
		radioButtonCidProtoGen.setSelected(false);
		radioButtonCidProtoVetti.setSelected(false);
		
		toggleGroupCidPriCon = new ToggleGroup();
		rbCidPriCon1.setToggleGroup(toggleGroupCidPriCon);
		rbCidPriCon2.setToggleGroup(toggleGroupCidPriCon);
		rbCidPriCon3.setToggleGroup(toggleGroupCidPriCon);
		rbCidPriCon4.setToggleGroup(toggleGroupCidPriCon);
		rbCidPriCon5.setToggleGroup(toggleGroupCidPriCon);
		rbCidPriCon6.setToggleGroup(toggleGroupCidPriCon);
		rbCidPriCon1.setSelected(false);
		rbCidPriCon2.setSelected(false);
		rbCidPriCon3.setSelected(false);
		rbCidPriCon4.setSelected(false);
		rbCidPriCon5.setSelected(false);
		rbCidPriCon6.setSelected(false);

		// Stays disabled until updateModelDependentComponents or setDisableProperty enable it for
		// firmware with heartbeat support.
		titledPaneCidHeartbeat.setDisable(true);

		//Aba NET - Config
		cbIpStaticPar.setSelected(false);
		cbIpStaticVar.setSelected(false);
		cbIpStaticVar.setVisible(false);
		cbIpStaticVar.setDisable(true);
		cbIpStaticVar.setStyle("-fx-opacity: 1");	//Evitar que o estilo fique semi-transparente
		cbGprsStaticPar.setSelected(false);
		
		toggleGroupWifiApEncrypt = new ToggleGroup();
		rbWifiApEncryptOpen.setToggleGroup(toggleGroupWifiApEncrypt);
		rbWifiApEncryptWpa.setToggleGroup(toggleGroupWifiApEncrypt);
		rbWifiApEncryptWpa2.setToggleGroup(toggleGroupWifiApEncrypt);
		rbWifiApEncryptWpaWpa2.setToggleGroup(toggleGroupWifiApEncrypt);
		rbWifiApEncryptOpen.setSelected(false);
		rbWifiApEncryptWpa.setSelected(false);
		rbWifiApEncryptWpa2.setSelected(false);
		rbWifiApEncryptWpaWpa2.setSelected(false);

		hBoxDevStat.setVisible(false);

		//Aba Dispositivo Controle
		titledPaneAutomCmd.setDisable(true);
		titledPaneAutomDisp.setDisable(true);
		titledPaneAutomArme.setDisable(true);
		titledPaneAutomIr.setDisable(true);

		// Transmit is the only mode given a default selection here, so an IR button press always
		// has a mode to act on.
		toggleGroupAutomIr = new ToggleGroup();
		rbAutomIrTransmitir.setToggleGroup(toggleGroupAutomIr);
		rbAutomIrCapturar.setToggleGroup(toggleGroupAutomIr);
		rbAutomIrApagar.setToggleGroup(toggleGroupAutomIr);
		rbAutomIrTransmitir.setSelected(true);

		//Aba Advanced
		toggleGroupSniffer = new ToggleGroup();
		rbAdvSnifferOff.setToggleGroup(toggleGroupSniffer);	
		rbAdvSnifferPlusCid.setToggleGroup(toggleGroupSniffer);
		rbAdvSnifferOnly.setToggleGroup(toggleGroupSniffer);
		rbAdvDatabaseOnly.setToggleGroup(toggleGroupSniffer);
		rbAdvSnifferOff.setSelected(false);
	    rbAdvSnifferPlusCid.setSelected(false);
	    rbAdvSnifferOnly.setSelected(false);
	    rbAdvDatabaseOnly.setSelected(false);

	    // All advanced panes start disabled. setDisableProperty and updateModelDependentComponents
	    // enable them per firmware once a central is connected.
	    titledPaneAdvOptions.setDisable(true);
	    titledPaneAdvLogger.setDisable(true);
	    titledPaneAdvMns.setDisable(true);
	    titledPaneAdvSniffer.setDisable(true);
	    titledPaneAdvSpecialCmd.setDisable(true);
	    btnAdvLogDel.setDisable(true);
        titledPaneAdvAtFirmware.setDisable(true);
        titledPaneAdvGsmIpv6.setDisable(true);
        titledPaneAdvCustomerCode.setDisable(true);
        titledPaneAdvLowDutyCycle.setDisable(true);
        labelAdvLoggerTimestamp.setText("");
        // The customer code pane is shown only in factory mode, and the IPv6 pane only when AppCfg
        // allows it. Nothing else in this class makes them visible again, so the choice holds for
        // the session.
        if(!AppCfg.modoFabrica()) {
        	titledPaneAdvCustomerCode.setVisible(false);
        }
        if(!AppCfg.showIpv6()) {
        	titledPaneAdvGsmIpv6.setVisible(false);
        }
        //Preencher lista
		comboBoxAdvCustomerCode.getItems().add("0xFFFF - Padrão");
		comboBoxAdvCustomerCode.getItems().add("0x0100 - Cliente A");
		comboBoxAdvCustomerCode.getItems().add("0x0201 - Cliente B Belo Horizonte/MG");
		comboBoxAdvCustomerCode.getItems().add("0x0202 - Cliente B ES - Espírito Santo");
		comboBoxAdvCustomerCode.getItems().add("0x0203 - Cliente B GO - Goiás");
		comboBoxAdvCustomerCode.getItems().add("0x0204 - Cliente B Brasília/DF");
		comboBoxAdvCustomerCode.getItems().add("0x0205 - Cliente B PE - Pernambuco");
		comboBoxAdvCustomerCode.getItems().add("0x0206 - Cliente B RS - Rio Grande do Sul");
		comboBoxAdvCustomerCode.getItems().add("0x0207 - Cliente B CE - Ceará");
		comboBoxAdvCustomerCode.getItems().add("0x0208 - Cliente B RJ - Rio de Janeiro");
		comboBoxAdvCustomerCode.getItems().add("0x0209 - Cliente B SP - São Paulo");
		comboBoxAdvCustomerCode.getItems().add("0x020A - Cliente B Curitiba/PR");
		comboBoxAdvCustomerCode.getItems().add("0x020B - Cliente B Divinópolis/MG");
		comboBoxAdvCustomerCode.getItems().add("0x020C - Cliente B Campinas/SP");
		comboBoxAdvCustomerCode.getItems().add("0x020D - Cliente B Manaus/AM");
		comboBoxAdvCustomerCode.getItems().add("0x020E - Cliente B Maceió/AL");
		comboBoxAdvCustomerCode.getItems().add("0x020F - Cliente B Linhares/ES");
		comboBoxAdvCustomerCode.getItems().add("0x0210 - Cliente B Balneario Camboriu/SC");
		comboBoxAdvCustomerCode.getItems().add("0x0211 - Cliente B João Pessoa/PB");
		comboBoxAdvCustomerCode.getItems().add("0x0212 - Cliente B Salvador/BA");
		comboBoxAdvCustomerCode.getItems().add("0x0213 - Cliente B Joinville/SC");
		comboBoxAdvCustomerCode.getItems().add("0x0214 - Cliente B Ribeirão Preto/SP");
		comboBoxAdvCustomerCode.getItems().add("0x0215 - Cliente B Campo Grande/MS");
		comboBoxAdvCustomerCode.getItems().add("0x0216 - Cliente B Aracajú/SE");
		comboBoxAdvCustomerCode.getItems().add("0x0217 - Cliente B São José dos Campos/SP");
		comboBoxAdvCustomerCode.getItems().add("0x0218 - Cliente B Ipatinga/MG");
		comboBoxAdvCustomerCode.getItems().add("0x0219 - Cliente B São Caetando do Sul/SP");
		comboBoxAdvCustomerCode.getItems().add("0x021A - Cliente B Caruaru/PE");
		comboBoxAdvCustomerCode.getItems().add("0x021B - Cliente B Cuiabá/MT");
		comboBoxAdvCustomerCode.getItems().add("0x0300 - Cliente C (matriz)");
		comboBoxAdvCustomerCode.getItems().add("0x0301 - Cliente C Cuiabá/MT");
		comboBoxAdvCustomerCode.getItems().add("0x0400 - Cliente D");
		comboBoxAdvCustomerCode.getItems().add("0x0500 - Cliente E");
		comboBoxAdvCustomerCode.getSelectionModel().select(0);	//Seleciona opcao "padrao 0xFFFF"
		
		//######################################################
		//Listeners
		tabPaneMain.getSelectionModel().selectedIndexProperty().addListener(
			(ov, oldValue, newValue) -> onTabChanged(ov, oldValue, newValue));
		// These listeners fire on programmatic changes too. When clear or read code sets one of
		// these boxes, the dependent fields are enabled or disabled along with it.
		checkBoxCidReset.selectedProperty().addListener(
				(observable, oldValue, newValue) -> onCidResetToggled(observable, oldValue, newValue));
		cbIpStaticPar.selectedProperty().addListener(
				(observable, oldValue, newValue) -> onIpStaticToggled(observable, oldValue, newValue));
		cbGprsStaticPar.selectedProperty().addListener(
				(observable, oldValue, newValue) -> onGprsToggled(observable, oldValue, newValue));
		radioButtonAdvLoggerLocal.selectedProperty().addListener(
				(observable, oldValue, newValue) -> onLoggerLocalToggled(observable, oldValue, newValue));
		radioButtonAdvLoggerRemote.selectedProperty().addListener(
				(observable, oldValue, newValue) -> onLoggerRemoteToggled(observable, oldValue, newValue));
	    checkBoxDevAutoUpdate.selectedProperty().addListener(
				(obs, wasSelected, isSelected) -> onDevAutoUpdateToggled(obs, wasSelected, isSelected));
	    checkBoxDevStatAutoUpdate.selectedProperty().addListener(
				(obs, wasSelected, isSelected) -> onDevStatAutoUpdateToggled(obs, wasSelected, isSelected));
		cbAutomAutoUpdate.selectedProperty().addListener(
				(obs, wasSelected, isSelected) -> onAutomAutoUpdateToggled(obs, wasSelected, isSelected));
	    editAutomTempoPulso.focusedProperty().addListener(
	    		(obs, oldValue, newValue) -> onAutomTempoPulsoFocusChanged(obs, oldValue, newValue));
	    checkBoxAdvGsmIpv6.selectedProperty().addListener(
				(obs, wasSelected, isSelected) -> onGsmIpv6Toggled(obs, wasSelected, isSelected));
		comboBoxAdvCustomerCode.getSelectionModel().selectedItemProperty().addListener(
				(obs, oldValue, newValue) -> onCustomerCodeChanged(obs, oldValue, newValue));

		//Lista de status
		listViewDev.setOnMouseClicked(event -> onDevListMouseClicked(event));
		listViewDev.setOnKeyPressed(event -> onDevListKeyPressed(event));
		listViewDev.setOnKeyReleased(event -> onDevListKeyReleased(event));
		
		//Lista de Controle
	    listViewAutom.setOnMouseClicked(event -> onAutomListMouseClicked(event));
		listViewAutom.setOnKeyPressed(event -> onAutomListKeyPressed(event));
		listViewAutom.setOnKeyReleased(event -> onAutomListKeyReleased(event));
		
		//Carrega dinamicamente a aba
		try {
		    FXMLLoader loaderArmeProg = new FXMLLoader();
			loaderArmeProg.setResources(ResourceBundle.getBundle("res.strings", new Locale(AppCfg.getLanguage(), AppCfg.getCountry())));
		    loaderArmeProg.setLocation(getClass().getResource("/view/TabArmeProg.fxml"));
		    parentArmeProg = loaderArmeProg.load();
		    // The loaded controller is published in a static Main field and disabled at once,
		    // because no central is connected yet.
		    Main.ctrlArmeProg = loaderArmeProg.getController();
		    Main.ctrlArmeProg.setDisableProperty(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
 		try {
			FXMLLoader loaderUser = new FXMLLoader();
			loaderUser.setResources(ResourceBundle.getBundle("res.strings", new Locale(AppCfg.getLanguage(), AppCfg.getCountry())));
			loaderUser.setLocation(getClass().getResource("/view/TabUser.fxml"));
			parentUser = loaderUser.load();
			Main.ctrlUser = loaderUser.getController();
			Main.ctrlUser.setDisableProperty(true);

		    tabUser.setText(resourceBundle.getString("usuarios"));
		    tabUser.setContent(parentUser);
		} catch (IOException e) {
			e.printStackTrace();
		}
 		try {
			FXMLLoader loaderAgenda = new FXMLLoader();
			loaderAgenda.setResources(ResourceBundle.getBundle("res.strings", new Locale(AppCfg.getLanguage(), AppCfg.getCountry())));
			loaderAgenda.setLocation(getClass().getResource("/view/TabAgenda.fxml"));
			parentAgenda = loaderAgenda.load();
			Main.ctrlAgenda = loaderAgenda.getController();
			Main.ctrlAgenda.setDisableProperty(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
 		try {
			FXMLLoader loaderLog = new FXMLLoader();
			loaderLog.setResources(ResourceBundle.getBundle("res.strings", new Locale(AppCfg.getLanguage(), AppCfg.getCountry())));
			loaderLog.setLocation(getClass().getResource("/view/TabLog.fxml"));
			parentLog = loaderLog.load();
			Main.ctrlLog = loaderLog.getController();
			Main.ctrlLog.setDisableProperty(true);

		    tabLog.setText(resourceBundle.getString("buffer"));
		    tabLog.setContent(parentLog);
		} catch (IOException e) {
			e.printStackTrace();
		}
 		try {
			FXMLLoader loaderAlarm = new FXMLLoader();
			loaderAlarm.setResources(ResourceBundle.getBundle("res.strings", new Locale(AppCfg.getLanguage(), AppCfg.getCountry())));
			loaderAlarm.setLocation(getClass().getResource("/view/TabAlarm.fxml"));
			parentAlarm = loaderAlarm.load();
			Main.ctrlAlarm = loaderAlarm.getController();
			Main.ctrlAlarm.setDisableProperty(true);

		    tabAlarm.setContent(parentAlarm);
		} catch (IOException e) {
			e.printStackTrace();
		}
 		try {
			FXMLLoader loaderSuperv = new FXMLLoader();
			loaderSuperv.setResources(ResourceBundle.getBundle("res.strings", new Locale(AppCfg.getLanguage(), AppCfg.getCountry())));
			loaderSuperv.setLocation(getClass().getResource("/view/TabSuperv.fxml"));
			parentSuperv = loaderSuperv.load();
			Main.ctrlSuperv = loaderSuperv.getController();
			Main.ctrlSuperv.setDisableProperty(true);

		    tabSuperv.setContent(parentSuperv);
		} catch (IOException e) {
			e.printStackTrace();
		}
 		try {
			FXMLLoader loaderPartitions = new FXMLLoader();
			loaderPartitions.setResources(ResourceBundle.getBundle("res.strings", new Locale(AppCfg.getLanguage(), AppCfg.getCountry())));
			loaderPartitions.setLocation(getClass().getResource("/view/TabPartitions.fxml"));
			parentPartitions = loaderPartitions.load();
			Main.ctrlPartitions = loaderPartitions.getController();
			Main.ctrlPartitions.setDisableProperty(true);

		    tabPartitions.setContent(parentPartitions);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
 		// tabAdvanced is removed at start, and gridPaneHeaderMiddleClick adds it back with add,
 		// which appends it as the last tab. Tabs are mapped to TabPaneIdx by position, so it must
 		// stay at the end.
 		tabPaneMain.getTabs().remove(tabAdvanced);	//Esconder a tab da inicializacao do aplicativo
	}

	// Executado quando a janela principal é exibida.
	public void shownEvent() {
		// Mensagem inicial no console de debug.
		String strDebug = "------- - ***** VettiConfig iniciado\r\n\r\n";
		// The divider positions for this window and for the user, agenda and log tabs come from
		// AppCfg. The sub-tab controllers exist by now because initialize has already loaded them.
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
		// If the stored check time lies after the current time, diff is forced to one day so a
		// check still runs. Example: last check at 1000 and now 90000 gives 89000, which is at
		// least 86400, so lookForNewVersion runs. Now 50000 gives 49000 and no check is made.
		if (lastTimestamp > currentTimestamp)
			diff = 24 * 3600;
		else
			diff = currentTimestamp - lastTimestamp;
		// 24 horas * 3600 segundos/hora.
		if (diff >= 86400)
			Main.ctrlFtp.lookForNewVersion(false);
	}

	public void closeEvent() {
		// Cancelling stops the countdown timer. A java.util.Timer built with the no-argument
		// constructor runs on a non-daemon thread, which would otherwise stay alive after the
		// window closes.
		timerObjCadRemoto.cancel();
	}

	/**
	 * Empty. gridPaneHeaderMiddleClick still calls it after adding the advanced tab.
	 */
	public void resizeEvent() {
	}

	// Atualiza o indicador de nova versão disponível.
	public void updateFtpVisualComponents() {
		// Versão do aplicativo.
		int currentVersion = Func.Companion.getFullVersion();
		// Nova versão disponível (AppCfg.getFtpVersion() > 0). 
		int ftpVersion = AppCfg.getFtpVersion();
		// A stored version of 0 means none was recorded, so it never counts as newer. Example:
		// current 510 and stored 512 give the blue icon and the notice; stored 0 or 510 give the
		// gray icon and hide the notice.
		boolean newVersionAvailable = ((ftpVersion > 0) && (ftpVersion > currentVersion));
		// Altera a imagem do ícone.
		imageViewFtp.setImage(new Image(newVersionAvailable ? "/res/version-update-blue.png" : "/res/version-update-gray.png"));
		// Exibe o aviso de nova versão disponível.
		labelNewVersionAvailable.setVisible(newVersionAvailable);
	}

	// Atualiza a acessibilidade dos controles do log.
	private void handleRadioButtonLoggerClick() {
		// The local port fields are editable only with the local logger selected, and the URL,
		// ports and max days only with remote selected. If neither is selected, both groups are
		// disabled; clearAdv leaves a central with logger support in that state.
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
		// Callers name the tab that their validation belongs to. The write button changes only if
		// that tab is the one showing, so a check on a hidden tab cannot affect writing on the
		// current one. The selected index is mapped to TabPaneIdx by position.
		TabPaneIdx tabPaneIdx = TabPaneIdx.values()[tabPaneMain.getSelectionModel().getSelectedIndex()];
		if (tabPaneIdx == idx) {
			btnWrite.setDisable(flagDisable);
		}
	}

	// Exibe o tempo de pulso em forma de texto.
	private void updateLblAutomTempoPulso() {
		// Worked values: 0 clears the label, 1 shows the singular seconds text, 5 the plural text,
		// and 60250 shows (250 ms). Values from 60000 up are read as 60000 plus milliseconds.
		int tempoPulso = AppCfg.checkAutomTempoPulso(editAutomTempoPulso.getText());
	    /* Há 3 formas de exibição:
	     * - Vazio: para indicar que é o valor padrão.
	     * - Segundo(s): para indicar o tempo em segundos.
	     * - (X ms): para indicar o tempo em milisegundos.
	     */
		if (tempoPulso == 0)
			lblAutomTempoPulso.setText("");
		else if (tempoPulso >= 60000) {
			lblAutomTempoPulso.setText(String.format("(%d ms)", tempoPulso - 60000));
		} else if (tempoPulso == 1)
			lblAutomTempoPulso.setText(resourceBundle.getString("segundo"));
		else
			lblAutomTempoPulso.setText(resourceBundle.getString("segundos"));
	}

	// Atualiza os componentes dentro das diferentes páginas.
	public void updateModelDependentComponents(Comm.Model model, int ver) {
		// Models with ordinal 5 and 6 gate features on a three-digit version, and any model with
		// ordinal 7 or higher gets every feature. Example: ordinal 5 with version 554 turns on
		// every flag up to flagCentral_v554_v654 but none from 5.56 on; ordinal 6 needs 654 for
		// the same set.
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
		titledPaneStatLocalConn.setVisible(flagCentral_v559_v659 && Comm.isTCP());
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
			// Selecting this protocol and then disabling its pane leaves newer firmware fixed on
			// radioButtonCidProtoVetti. actionBtnReadCid and actionBtnWriteCid also skip the
			// protocol parameter for that firmware.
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
			// Nomes que aparecerão os ítens de prioridade de conexão.
			rbCidPriCon1.setText("Ethernet + Wi-Fi + GPRS + DTMF"); // Ethernet > Wi-Fi > GPRS.
			rbCidPriCon2.setText("Ethernet + GPRS + Wi-Fi + DTMF"); // Ethernet > GPRS > Wi-Fi.
			rbCidPriCon3.setText("Wi-Fi + Ethernet + GPRS + DTMF"); // Wi-fi > Ethernet > GPRS.
			rbCidPriCon4.setText("Wi-Fi + GPRS + Ethernet + DTMF"); // Wi-Fi > GPRS > Ethernet.
			rbCidPriCon5.setText("GPRS + Ethernet + Wi-Fi + DTMF"); // GPRS > Ethernet > Wi-Fi.
			rbCidPriCon6.setText("GPRS + Wi-Fi + Ethernet + DTMF"); // GPRS > Wi-Fi > Ethernet.
			// Número(s) telefônico(s) habilitado(s).
			lblCidTel.setDisable(false);
			editCidTel1.setDisable(false);
			editCidTel2.setDisable(false);
		} else {
			// Nomes que aparecerão os ítens de prioridade de conexão.
			rbCidPriCon1.setText("Ethernet + Wi-Fi + GPRS"); // Ethernet > Wi-Fi > GPRS.
			rbCidPriCon2.setText("Ethernet + GPRS + Wi-Fi"); // Ethernet > GPRS > Wi-Fi.
			rbCidPriCon3.setText("Wi-Fi + Ethernet + GPRS"); // Wi-fi > Ethernet > GPRS.
			rbCidPriCon4.setText("Wi-Fi + GPRS + Ethernet"); // Wi-Fi > GPRS > Ethernet.
			rbCidPriCon5.setText("GPRS + Ethernet + Wi-Fi"); // GPRS > Ethernet > Wi-Fi.
			rbCidPriCon6.setText("GPRS + Wi-Fi + Ethernet"); // GPRS > Wi-Fi > Ethernet.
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
		// SSID visibility needs both SMARTALARM32_V4 or later and version 422 or more.
		// actionBtnReadNet and actionBtnWriteNet apply the same test to that parameter.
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
			radioButtonAdvLoggerRemote.setDisable(false);
		} else {
			// O botão de acesso ao debug local fica selecionado.
			radioButtonAdvLoggerLocal.setSelected(true);
			// O botão de acesso ao debug remoto fica desabilitado.
			radioButtonAdvLoggerRemote.setDisable(true);
		}
		// Atualiza os componentes de cada tela.
		Main.ctrlAlarm.updateModelDependentComponents();
		Main.ctrlSuperv.updateModelDependentComponents();
		Main.ctrlPartitions.updateModelDependentComponents();
		Main.ctrlUser.updateModelDependentComponents();
		Main.ctrlLog.updateModelDependentComponents();
		if (!flagCentralComAgendamento) {
			Main.ctrlArmeProg.updateModelDependentComponents(model);
		} else {
			Main.ctrlAgenda.updateModelDependentComponents(model, ver);
		}
	}

	// Verifica se é algum modelo de sensor.
	private boolean isSensor(DevType devType) {
		// Types listed here get the full zone set in updateDevSelected. Every other type can only
		// be inhibited, and on models before SMARTALARM32_V2 only these types show zones and
		// partitions at all.
		return ((devType == DevType.MAG_CURTO) || (devType == DevType.MAG_LONGO)
				|| (devType == DevType.INFRA_CURTO) || (devType == DevType.INFRA_LONGO)
				|| (devType == DevType.ABERTURA_SHOX) || (devType == DevType.ABERTURA_S)
				|| (devType == DevType.TRANSMISSOR_LR) || (devType == DevType.SENSOR_COM_FIO));
	}

    /**
     * Parses one register line into RegData by searching for text markers. The token before the
     * first space must be a register number from 1 to 256. Then Stat:, Tipo:, End:, V:, Nome:" and
     * p: are read as a nested chain, each only if the previous one was found. For SMARTALARM32_V2
     * and later, z:, zs:, cfg: and Acao: follow. Besides returning data, the method writes the
     * type text into lblDevType, so every call has a visible side effect.
     */
    RegData extractDeviceData(@NonNls String strReg) {
        // O flagSuccess indica se a extração dos dados da string foi bem-sucedida...
        boolean flagSuccess = false;
        // Strings para pegar os dados da string:
        String strIdx = "";
        String strStat = "";
        String strType = "";
        String strAddr = "";
        String strVer = "";
        String strName = "";
        String strZone = "";
        String strPart = "";
        // Dados para retornar:
        int regIdx = -1;
        // These defaults are what RegData carries for any field that is not found: index -1,
        // status NONE, type NONE, no action and flag sets with everything false.
        RegStatus regStatus = RegStatus.NONE;
        DevType devType = DevType.NONE;
        DevZone devZone = new DevZone();
        DevPart devPart = new DevPart();
        DevZs devZs = new DevZs();
        DevCfg devCfg = new DevCfg();
        Action devAction = Action.NONE;
        Comm.Model model = Comm.getModel();

        // A null line, which is what a list with no selection gives, skips all parsing and returns
        // flagSuccess false.
        if (strReg != null) {
            int idx1 = strReg.indexOf(" ");
            if (idx1 != -1) {
                strIdx = strReg.substring(0, idx1);
                try {
                    regIdx = Integer.parseInt(strIdx);
                    // Example line: 12 [Stat:OK Tipo:X End:A V:7.03 Nome:"Hall" p:1-----] with a
                    // recognised type token X gives regIdx 12, status OK, strVer 7.03, name Hall
                    // and partition 1 only.
                    if (regIdx >= 1 && regIdx <= 256) {
                        idx1 = strReg.indexOf("Stat:");
                        // Extrai o status...
                        if (idx1 != -1) {
                            // Adding 5 skips the marker Stat: itself. The other markers skip their
                            // own length in the same way: Tipo: 5, End: 4, V: 2, Nome:" 6, p: 2,
                            // z: 2, zs: 3, cfg: 4 and Acao: 5.
                            idx1 += 5;
                            int idx2 = strReg.indexOf(" ", idx1);
                            // A value normally ends at the next space. Without one it ends at ']',
                            // and without that at the end of the string.
                            if (idx2 == -1) idx2 = strReg.indexOf("]", idx1);
                            if (idx2 == -1) idx2 = strReg.length();
                            strStat = strReg.substring(idx1, idx2);
                            // The accepted status codes are OK, INV, LIV, DES and DEL, compared
                            // ignoring case. Anything else stays NONE and the line is not
                            // successful.
                            if (strStat.equalsIgnoreCase("OK")) regStatus = RegStatus.OK;
                            else if (strStat.equalsIgnoreCase("INV")) regStatus = RegStatus.INVALID;
                            else if (strStat.equalsIgnoreCase("LIV")) {
                                regStatus = RegStatus.FREE;
                                // Slots livres são considerados extraídos com sucesso...
                                flagSuccess = true;
                            }
                            else if (strStat.equalsIgnoreCase("DEL")) {
                                regStatus = RegStatus.DELETED;
                                // Slots deletados são considerados extraídos com sucesso...
                                flagSuccess = true;
                            }
                            else if (strStat.equalsIgnoreCase("DES")) regStatus = RegStatus.DEACTIVATED;
                            // Traz os dados se o status for OK ou DEACTIVATED:
                            if (regStatus == RegStatus.OK || regStatus == RegStatus.DEACTIVATED) {
                                // Extrai o tipo...
                                idx1 = strReg.indexOf("Tipo:");
                                if (idx1 != -1) {
                                    idx1 += 5;
                                    idx2 = strReg.indexOf(" ", idx1);
                                    if (idx2 == -1) idx2 = strReg.indexOf("]", idx1);
                                    if (idx2 == -1) idx2 = strReg.length();
                                    strType = strReg.substring(idx1, idx2);
                                    // deviceStringToType maps the token to a DevType, and a result
                                    // of NONE stops parsing here with flagSuccess false. The label
                                    // writes that follow happen during parsing, so handleBdReg and
                                    // the write actions also change lblDevType; updateDevSelected
                                    // sets its final text afterwards.
                                    devType = Func.Companion.deviceStringToType(strType);
                                    // Mostra o tipo em letras na tela...
                                    lblDevType.setText(Comm.deviceTypeDescription(devType));
                                    // Insere o número 1 ou 2 à direita do SFIO para representar o #registro correspondente:
                                    if (devType == DevType.SENSOR_COM_FIO) {
                                        // Register 256 is labelled as wired sensor 2, and any
                                        // other register as wired sensor 1.
                                        if (regIdx == 256) lblDevType.setText(lblDevType.getText() + " 2");
                                        else lblDevType.setText(lblDevType.getText() + " 1");
                                    }
                                    // Traz os demais dados se foi identificado o tipo de dispositivo...
                                    if (devType != DevType.NONE) {
                                        // Extrai o endereço...
                                        idx1 = strReg.indexOf("End:");
                                        if (idx1 != -1) {
                                            idx1 += 4;
                                            idx2 = strReg.indexOf(" ", idx1);
                                            if (idx2 == -1) idx2 = strReg.indexOf("]", idx1);
                                            if (idx2 == -1) idx2 = strReg.length();
                                            strAddr = strReg.substring(idx1, idx2);
                                            // Extrai a versão...
                                            idx1 = strReg.indexOf("V:");
                                            if (idx1 != -1) {
                                                idx1 += 2;
                                                idx2 = strReg.indexOf(" ", idx1);
                                                if (idx2 == -1) idx2 = strReg.indexOf("]", idx1);
                                                if (idx2 == -1) idx2 = strReg.length();
                                                strVer = strReg.substring(idx1, idx2);
                                                // Extrai o nome...
                                                idx1 = strReg.indexOf("Nome:\"");
                                                if (idx1 != -1) {
                                                    idx1 += 6;
                                                    // The name runs to the next double quote, so it may
                                                    // contain spaces. Without a closing quote, parsing
                                                    // stops and the line fails.
                                                    idx2 = strReg.indexOf("\"", idx1);
                                                    if (idx2 != -1) {
                                                        strName = strReg.substring(idx1, idx2);
                                                        // Extrai a partição (válida para todos modelos)...
                                                        idx1 = strReg.indexOf("p:");
                                                        if (idx1 != -1) {
                                                            idx1 += 2;
                                                            idx2 = strReg.indexOf(" ", idx1);
                                                            if (idx2 == -1) idx2 = strReg.indexOf("]", idx1);
                                                            if (idx2 == -1) idx2 = strReg.length();
                                                            strPart = strReg.substring(idx1, idx2);
                                                            // Each of the six characters stands for one
                                                            // partition, and any character other than '-' counts
                                                            // as selected. Example: 1-3--6 gives P1, P3 and P6.
                                                            if (strPart.length() == 6) {
                                                                devPart.setP1(strPart.charAt(0) != '-');
                                                                devPart.setP2(strPart.charAt(1) != '-');
                                                                devPart.setP3(strPart.charAt(2) != '-');
                                                                devPart.setP4(strPart.charAt(3) != '-');
                                                                devPart.setP5(strPart.charAt(4) != '-');
                                                                devPart.setP6(strPart.charAt(5) != '-');
                                                                // No mínimo o nome do dispositivo e a partição foram coletados com sucesso até aqui:
                                                                flagSuccess = true;
                                                            }
                                                        }
                                                        // Extrai o zone se o modelo for V2 ou superior:
                                                        boolean flagExtractZone = model.ordinal() >= Comm.Model.SMARTALARM32_V2.ordinal();
                                                        if (!flagExtractZone) {
                                                            flagSuccess = true;
                                                        }
                                                        else {
                                                            // Extrai o zone...
                                                            idx1 = strReg.indexOf("z:");
                                                            if (idx1 == -1) {
                                                                flagSuccess = true;
                                                            } else {
                                                                idx1 += 2;
                                                                idx2 = strReg.indexOf(" ", idx1);
                                                                if (idx2 == -1) idx2 = strReg.indexOf("]", idx1);
                                                                if (idx2 == -1) idx2 = strReg.length();
                                                                strZone = strReg.substring(idx1, idx2);
                                                                // Zone strings of 4, 5 or 6 characters are accepted.
                                                                // Positions 0 to 3 are H24, Temp, Silenc and
                                                                // Inibido, position 4 is Stay, and position 5 is
                                                                // Portao only for SMARTALARM32_V5 and later.
                                                                // Example: 2T--P on a V2 model sets H24, Temp and
                                                                // Stay. Any other length leaves every zone flag
                                                                // false.
                                                                if (strZone.length() == 4 || strZone.length() == 5 || strZone.length() == 6) {
                                                                    devZone.setH24(strZone.charAt(0) != '-');
                                                                    devZone.setTemp(strZone.charAt(1) != '-');
                                                                    devZone.setSilenc(strZone.charAt(2) != '-');
                                                                    devZone.setInibido(strZone.charAt(3) != '-');
                                                                    devZone.setStay(strZone.length() > 4 && strZone.charAt(4) != '-');
                                                                    if (model.ordinal() >= Comm.Model.SMARTALARM32_V5.ordinal() && strZone.length() > 5) devZone.setPortao(strZone.charAt(5) != '-');
                                                                    else devZone.setPortao(false);
                                                                }
                                                            }

                                                            // Extrai o zs...
                                                            idx1 = strReg.indexOf("zs:");
                                                            if (idx1 == -1) {
                                                                flagSuccess = true;
                                                            } else {
                                                                idx1 += 3;
                                                                idx2 = strReg.indexOf(" ", idx1);
                                                                if (idx2 == -1) idx2 = strReg.indexOf("]", idx1);
                                                                if (idx2 == -1) idx2 = strReg.length();
                                                                String strZs = strReg.substring(idx1, idx2);
                                                                // zs must be exactly eight characters, one per
                                                                // wireless zone. Any other length leaves all eight
                                                                // flags false.
                                                                if (strZs.length() == 8) {
                                                                    devZs.setZs1(strZs.charAt(0) != '-');
                                                                    devZs.setZs2(strZs.charAt(1) != '-');
                                                                    devZs.setZs3(strZs.charAt(2) != '-');
                                                                    devZs.setZs4(strZs.charAt(3) != '-');
                                                                    devZs.setZs5(strZs.charAt(4) != '-');
                                                                    devZs.setZs6(strZs.charAt(5) != '-');
                                                                    devZs.setZs7(strZs.charAt(6) != '-');
                                                                    devZs.setZs8(strZs.charAt(7) != '-');
                                                                }
                                                            }

                                                            // Extrai o cfg...
                                                            idx1 = strReg.indexOf("cfg:");
                                                            if (idx1 == -1) {
                                                                flagSuccess = true;
                                                            } else {
                                                                idx1 += 4;
                                                                idx2 = strReg.indexOf(" ", idx1);
                                                                if (idx2 == -1) idx2 = strReg.indexOf("]", idx1);
                                                                if (idx2 == -1) idx2 = strReg.length();
                                                                String strCfg = strReg.substring(idx1, idx2);
                                                                // cfg is two hex digits. E.g. "8B" = 0x8B = 139: mask
                                                                // 0x80 is set, mask 0x08 is set, and 139 & 7 = 3 gives
                                                                // the sensitivity. Invalid hex counts as 0, which
                                                                // clears every flag and sets sensitivity to 0.
                                                                if (strCfg.length() == 2) {
                                                                    int intCfg;
                                                                    try {
                                                                        intCfg = Integer.parseInt(strCfg, 16);
                                                                    } catch (NumberFormatException e) {
                                                                        intCfg = 0;
                                                                    }
                                                                    // The single mask 0x08 sets both Sup24h and
                                                                    // ReedSwitchDisabled, and the low three bits become
                                                                    // the sensitivity. The transmitter panel in
                                                                    // updateDevSelected reads that same sensitivity
                                                                    // value as its three option bits.
                                                                    devCfg.setSinalVidaDisabled((intCfg & 0x80) > 0);
                                                                    devCfg.setSup24h((intCfg & 8) > 0);
                                                                    devCfg.setReedSwitchDisabled((intCfg & 8) > 0);
                                                                    devCfg.setShoxSensitivity(intCfg & 7);
                                                                }
                                                            }

                                                            // Extrai o action...
                                                            idx1 = strReg.indexOf("Acao:");
                                                            if (idx1 == -1) {
                                                                flagSuccess = true;
                                                            } else {
                                                                idx1 += 5;
                                                                idx2 = strReg.indexOf(" ", idx1);
                                                                if (idx2 == -1) idx2 = strReg.indexOf("]", idx1);
                                                                if (idx2 == -1) idx2 = strReg.length();
                                                                String strAcao = strReg.substring(idx1, idx2);
                                                                if (!strAcao.isEmpty()) {
                                                                    int intAcao;
                                                                    try {
                                                                        intAcao = Integer.parseInt(strAcao);
                                                                    } catch (NumberFormatException e) {
                                                                        intAcao = 0;
                                                                    }
                                                                    // Acao values 1 to 4 map to ON, OFF, TOGGLE and
                                                                    // PULSE. A 0, a non-number or any other value leaves
                                                                    // NONE.
                                                                    switch (intAcao) {
                                                                        case 1: devAction = Action.ON; break;
                                                                        case 2: devAction = Action.OFF; break;
                                                                        case 3: devAction = Action.TOGGLE; break;
                                                                        case 4: devAction = Action.PULSE; break;
                                                                        default: break;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch (NumberFormatException e) {
                    // A non-numeric index only prints a message; the returned RegData keeps the
                    // default values and flagSuccess false.
                    System.out.println("BD - erro na extração do índice");
                }
            }
        }

        // strIdx is returned as it was read, even when it did not parse as a number.
        return new RegData(flagSuccess, strIdx, strStat, strType, strAddr, strVer, strName, strZone, strPart,
                regIdx, regStatus, devType, devZone, devPart, devZs, devCfg, devAction);
    }

    /**
     * Rebuilds the device panel for the selected row of the device or automation list, whichever
     * matches the current tab. It clears everything through clearDev, sets devSelected to -1,
     * fills labels, checkboxes and enabled states from the parsed line, and finally adds to
     * vboxDev only the sections that apply. Which sections end up in vboxDev decides what
     * actionBtnWriteDev writes, so the two methods must agree.
     */
    public void updateDevSelected(){
        int devIdx = -1;
        String strReg = "";
        int modelIdx = Comm.getModel().ordinal();
        int version = Comm.getVersion();
        // The automation default action needs 5.53/6.53 or later, and device stats need 5.54/6.54
        // or later; any model with ordinal 7 or higher has both.
        boolean isCentralWithAutom = (modelIdx == 5 && version >= 553) || (modelIdx == 6 && version >= 653) || (modelIdx >= 7);
        boolean isCentralWithStats = (modelIdx == 5 && version >= 554) || (modelIdx == 6 && version >= 654) || (modelIdx >= 7);
        // Limpa variáveis
        clearDev();
        devSelected = -1;
        RegData regData;
        boolean showTitledPaneDevStat = false;
        boolean showTitledPaneDevZs = false;
        boolean showTitledPaneDevCfgLr = false;
        boolean showTitledPaneDevCfgPresencaLr = false;
        boolean showTitledPaneDevShox = false;
        boolean showTitledPaneDevCfgAs = false;
        boolean showTitledPaneDevCfgTxLr = false;
        boolean showTitledPaneDevAutom = false;

        // On any other tab strReg stays empty, which parses as unsuccessful, so the panel is
        // simply left cleared. devIdx is the selected row of whichever list matched, and it
        // indexes RegStatDb further down.
        if(tabPaneMain.getSelectionModel().getSelectedIndex() == TabPaneIdx.DEV.ordinal()) {
            // Recupera string do item selecionado
            strReg = listViewDev.getSelectionModel().getSelectedItem();
            devIdx = listViewDev.getSelectionModel().getSelectedIndex();
        }
        if(tabPaneMain.getSelectionModel().getSelectedIndex() == TabPaneIdx.AUTOM.ordinal()){
            strReg = listViewAutom.getSelectionModel().getSelectedItem();
            devIdx = listViewAutom.getSelectionModel().getSelectedIndex();
        }
        // Extrai os dados do registro
        regData = extractDeviceData(strReg);
        // Exibe em tela dispositivo selecionado
        if(regData.getFlagSuccess()){
            // Tipo de registro
            if((Comm.isConnected()) && (regData.getDevType() != DevType.UNKNOWN)){
                lblDevType.setDisable(false);
            }
            // Slots that are neither OK nor deactivated only show a status text and keep
            // devSelected at -1, so no STAT request targets them.
            if((regData.getRegStatus() != RegStatus.OK) && (regData.getRegStatus() != RegStatus.DEACTIVATED)){
                lblDevType.setTextFill(Color.BLACK);
                switch (regData.getRegStatus()){
                    case INVALID:
                        lblDevType.setText(resourceBundle.getString("registro_invalido"));
                        break;
                    case FREE:
                        lblDevType.setText(resourceBundle.getString("registro_livre"));
                        break;
                    case DELETED:
                        lblDevType.setText(resourceBundle.getString("dispositivo_excluido"));
                        break;
                    default:
                        lblDevType.setText(resourceBundle.getString("status_do_registro_nao_identificado"));
                        break;
                }
            }else {
                boolean devInfra = (regData.getDevType() == DevType.INFRA_CURTO || regData.getDevType() == DevType.INFRA_LONGO);
                // Registro válido e devType válido
                devSelected = regData.getRegIdx();
                lblDevType.setText(Comm.deviceTypeDescription(regData.getDevType()));
                if (regData.getDevType() == DevType.SENSOR_COM_FIO) {
                    if (regData.getRegIdx() == 256) {
                        lblDevType.setText(lblDevType.getText() + " 2");
                    }else{
                        lblDevType.setText(lblDevType.getText() + " 1");
                    }
                }
                // Status do registro
                if(regData.getRegStatus() == RegStatus.DEACTIVATED){
                    lblDevType.setText(lblDevType.getText() + " - " + resourceBundle.getString("desativado"));
                    lblDevType.setTextFill(Color.RED);
                }else{
                    lblDevType.setTextFill(Color.BLACK);
                }
                // Versão
                lblDevVer.setDisable(!(Comm.isConnected() && (regData.getDevType() != DevType.UNKNOWN)));
                if(regData.getDevType() == DevType.SENSOR_COM_FIO){
                    lblDevVer.setText("");
                }else {
                    lblDevVer.setText("v" + regData.getStrVer());
                }
                // Nome
                editDevName.setDisable(!(Comm.isConnected() && (regData.getDevType() != DevType.UNKNOWN)));
                editDevName.setText(regData.getStrName());
                // Zonas
                cbDevZoneStay.setDisable(modelIdx < Comm.Model.SMARTALARM32_V2.ordinal());
                cbDevZonePortao.setDisable(modelIdx < Comm.Model.SMARTALARM32_V5.ordinal());
                if(modelIdx >= Comm.Model.SMARTALARM32_V2.ordinal()){
                    if((regData.getRegStatus() != RegStatus.DEACTIVATED) && (regData.getDevType() != DevType.UNKNOWN) && (Comm.isConnected())){
                        editDevName.setDisable(false);
                        titledPaneZone.setDisable(false);
                        titledPanePart.setDisable(false);
                    }
                    // Types outside isSensor keep only Inibido editable and show its stored value.
                    // The other zone boxes stay cleared and disabled.
                    if(!isSensor(regData.getDevType())){
                        cbDevZoneH24.setDisable(true);
                        cbDevZoneTemp.setDisable(true);
                        cbDevZoneSilenc.setDisable(true);
                        cbDevZoneInibido.setDisable(false);
                        cbDevZoneStay.setDisable(true);
                        cbDevZonePortao.setDisable(true);
                        cbDevZoneInibido.setSelected(regData.getDevZone().getInibido());
                    }else{
                        cbDevZoneH24.setDisable(false);
                        cbDevZoneTemp.setDisable(false);
                        cbDevZoneSilenc.setDisable(false);
                        cbDevZoneInibido.setDisable(false);
                        cbDevZoneStay.setDisable(false);
                        // INFRA_CURTO and INFRA_LONGO cannot use Portao: the box is disabled and
                        // shown cleared even if the stored zone has it set.
                        cbDevZonePortao.setDisable(devInfra);
                        cbDevZoneH24.setSelected(regData.getDevZone().getH24());
                        cbDevZoneTemp.setSelected(regData.getDevZone().getTemp());
                        cbDevZoneSilenc.setSelected(regData.getDevZone().getSilenc());
                        cbDevZoneInibido.setSelected(regData.getDevZone().getInibido());
                        cbDevZoneStay.setSelected(regData.getDevZone().getStay());
                        cbDevZonePortao.setSelected(!devInfra && regData.getDevZone().getPortao());
                    }
                    // Partições
                    cbDevPart1.setSelected(regData.getDevPart().getP1());
                    cbDevPart2.setSelected(regData.getDevPart().getP2());
                    cbDevPart3.setSelected(regData.getDevPart().getP3());
                    cbDevPart4.setSelected(regData.getDevPart().getP4());
                    cbDevPart5.setSelected(regData.getDevPart().getP5());
                    cbDevPart6.setSelected(regData.getDevPart().getP6());

                    // Zonas Sem Fio
                    if(isSensor(regData.getDevType()) && (modelIdx >= Comm.Model.SMARTALARM32_V5.ordinal()) && (version >= 509)){
                        showTitledPaneDevZs = true;
                        cbDevZs1.setSelected(regData.getDevZs().getZs1());
                        cbDevZs2.setSelected(regData.getDevZs().getZs2());
                        cbDevZs3.setSelected(regData.getDevZs().getZs3());
                        cbDevZs4.setSelected(regData.getDevZs().getZs4());
                        cbDevZs5.setSelected(regData.getDevZs().getZs5());
                        cbDevZs6.setSelected(regData.getDevZs().getZs6());
                        cbDevZs7.setSelected(regData.getDevZs().getZs7());
                        cbDevZs8.setSelected(regData.getDevZs().getZs8());
                    }
                    // Confirma sinal de vida / sensibilidade / reed-switch
                    int devVer = Func.Companion.deviceVersionToInt(regData.getStrVer());
                    boolean isDevV703 = devVer >= 703;
                    boolean isCentralV514 = version >= 514;
                    boolean isDevBP = regData.getDevType() == DevType.BOTAO_PANICO;
                    boolean isDevTEC = regData.getDevType() == DevType.SMART_TECLADO;
                    boolean isDevCR = (regData.getDevType() == DevType.CR4 || regData.getDevType() == DevType.CR8);
                    boolean isDevAS = regData.getDevType() == DevType.ABERTURA_S;
                    // The LR config applies to BOTAO_PANICO and SMART_TECLADO at any device
                    // version, and to ABERTURA_SHOX, INFRA_LONGO, MAG_LONGO and TRANSMISSOR_LR
                    // only from device version 703.
                    boolean isDevLR = ((regData.getDevType() == DevType.BOTAO_PANICO) || (regData.getDevType() == DevType.SMART_TECLADO)) ||
                                                (isDevV703 && ((regData.getDevType() == DevType.ABERTURA_SHOX) || (regData.getDevType() == DevType.INFRA_LONGO) ||
                                                                                                 (regData.getDevType() == DevType.MAG_LONGO) || (regData.getDevType() == DevType.TRANSMISSOR_LR)));
                    boolean isDevFIO = (regData.getDevType() == DevType.SENSOR_COM_FIO);
                    boolean isDevPGM = ((regData.getDevType() == DevType.INTERRUPTOR) || (regData.getDevType() == DevType.SMARTPLUG));
                    boolean isDevSIR = (regData.getDevType() == DevType.SIRENE_SEM_FIO);
                    boolean isDevShox = (isDevV703 && (regData.getDevType() == DevType.ABERTURA_SHOX));
                    boolean isDevPresencaLr = (regData.getDevType() == DevType.INFRA_LONGO);
                    boolean isDevTxLr707 = regData.getDevType() == DevType.TRANSMISSOR_LR && devVer >= 707;
                    boolean isDevTxLr709 = regData.getDevType() == DevType.TRANSMISSOR_LR && devVer >= 709;
                    // Each of these panes needs central version 514, except the ABERTURA_S and
                    // transmitter panes, which depend only on the device type and device version.
                    showTitledPaneDevCfgLr = isCentralV514 && isDevLR;
                    // The checkbox shows the inverse of SinalVidaDisabled. getDevCfg sets mask
                    // 0x80 when the box is cleared, so a read followed by a write keeps the same
                    // meaning.
                    checkBoxDevSinalVidaLr.setSelected((isCentralV514 && isDevLR) && !regData.getDevCfg().getSinalVidaDisabled());
                    showTitledPaneDevCfgPresencaLr = isCentralV514 && isDevPresencaLr;
                    checkBoxDevPresencaLrSup24h.setSelected(isCentralV514 && isDevPresencaLr && regData.getDevCfg().getSup24h());
                    showTitledPaneDevShox = isCentralV514 && isDevShox;
                    showTitledPaneDevCfgAs = isDevAS;
                    showTitledPaneDevCfgTxLr = isDevTxLr707;
                    checkBoxDevTxLrInvertedLogic.setDisable(!isDevTxLr709);
                    checkBoxDevShoxReedSwitch.setSelected(isCentralV514 && isDevShox && regData.getDevCfg().getReedSwitchDisabled());
                    // A sensitivity of 0 means manual: the manual box is checked and the five
                    // level buttons are disabled. Example: for a shox device on version 514 or
                    // later, cfg 8B gives sensitivity 3, so level 3 is selected and the reed
                    // switch box is checked.
                    checkBoxDevShoxSensManual.setSelected(isCentralV514 && isDevShox && regData.getDevCfg().getShoxSensitivity() == 0);
                    boolean flagManual = checkBoxDevShoxSensManual.isSelected();
                    radioButtonDevShoxSens1.setDisable(flagManual);
                    radioButtonDevShoxSens2.setDisable(flagManual);
                    radioButtonDevShoxSens3.setDisable(flagManual);
                    radioButtonDevShoxSens4.setDisable(flagManual);
                    radioButtonDevShoxSens5.setDisable(flagManual);
                    if(!flagManual) {
                        radioButtonDevShoxSens1.setSelected(isCentralV514 && isDevShox && regData.getDevCfg().getShoxSensitivity()==1);
                        radioButtonDevShoxSens2.setSelected(isCentralV514 && isDevShox && regData.getDevCfg().getShoxSensitivity()==2);
                        radioButtonDevShoxSens3.setSelected(isCentralV514 && isDevShox && regData.getDevCfg().getShoxSensitivity()==3);
                        radioButtonDevShoxSens4.setSelected(isCentralV514 && isDevShox && regData.getDevCfg().getShoxSensitivity()==4);
                        radioButtonDevShoxSens5.setSelected(isCentralV514 && isDevShox && regData.getDevCfg().getShoxSensitivity()==5);
                    }
                    // Abertura S
                    if(isDevAS){
                        checkBoxDevAsReedSwitch.setSelected(regData.getDevCfg().getReedSwitchDisabled());
                        // For ABERTURA_S, sensitivity 1 marks the shox option and mask 0x08 the
                        // reed switch, matching the two values actionBtnWriteDev writes for this
                        // type.
                        checkBoxDevAsShoxSens.setSelected(regData.getDevCfg().getShoxSensitivity() == 1);
                    }else{
                        checkBoxDevAsReedSwitch.setSelected(false);
                        checkBoxDevAsShoxSens.setSelected(false);
                    }
                    // Transmissor LR
                    if(isDevTxLr707) {
                        // The transmitter reads its three options from the low bits of the
                        // sensitivity value: 0b001 RF, 0b010 tamper and 0b100 inverted logic.
                        // Example: sensitivity 5 checks RF and inverted logic.
                        checkBoxDevTxLrRfEnabled.setSelected((regData.getDevCfg().getShoxSensitivity() & 0b01) == 0b01);
                        checkBoxDevTxLrTamperEnabled.setSelected((regData.getDevCfg().getShoxSensitivity() & 0b10) == 0b10);
                        checkBoxDevTxLrInvertedLogic.setSelected((regData.getDevCfg().getShoxSensitivity() & 0b100) == 0b100);
                    }
                    // Automação
                    showTitledPaneDevAutom = isDevPGM && isCentralWithAutom;
                    radioButtonDevAutomOn.setSelected(isDevPGM && isCentralWithAutom && (regData.getDevAction() == Action.ON));
                    radioButtonDevAutomOff.setSelected(isDevPGM && isCentralWithAutom && (regData.getDevAction() == Action.OFF));
                    radioButtonDevAutomToggle.setSelected(isDevPGM && isCentralWithAutom && (regData.getDevAction() == Action.TOGGLE));
                    radioButtonDevAutomPulse.setSelected(isDevPGM && isCentralWithAutom && (regData.getDevAction() == Action.PULSE));
                    // Estatísticas
                    showTitledPaneDevStat = isCentralWithStats;
                    // Stats are taken from RegStatDb at position devIdx. The battery is stored in
                    // tenths, so 33 shows as 3.3 V, and wired sensors show ---. Without stats
                    // support these labels stay empty.
                    labelDevBat.setText( isCentralWithStats ? (isDevFIO ? "---" : String.format("%.1f V", Func.Companion.getRegStatDb().get(devIdx).getBat() / 10.0F)) : "" );
                    labelDevTamper.setText( isCentralWithStats ? ((isDevCR || isDevPGM || isDevSIR || isDevFIO) ? "---" : (Func.Companion.getRegStatDb().get(devIdx).getTamper() ? resourceBundle.getString("violada") : "ok")) : "" );
                    labelDevRssi.setText( isCentralWithStats ? (isDevFIO ? "---" : String.valueOf(Func.Companion.getRegStatDb().get(devIdx).getRssi())) : "" );
                    // The on/off wording depends on the type: INFRA types use normal and paired,
                    // other sensors closed and open, and switch, plug and siren types off and on.
                    String txtDevOn;
                    String txtDevOff;
                    if(!(isDevPGM || isDevSIR)){
                        if(devInfra){
                            txtDevOff = resourceBundle.getString("normal");
                        }else{
                            txtDevOff = resourceBundle.getString("fechado");
                        }
                    }else{
                        txtDevOff = resourceBundle.getString("desligado");
                    }
                    if(!(isDevPGM || isDevSIR)){
                        if(devInfra){
                            txtDevOn = resourceBundle.getString("pareado");
                        }else{
                            txtDevOn = resourceBundle.getString("aberto");
                        }
                    }else{
                        txtDevOn = resourceBundle.getString("ligado");
                    }
                    labelDevSensor.setText( isCentralWithStats ? ((isDevCR || isDevBP || isDevTEC) ? "---" : (Func.Companion.getRegStatDb().get(devIdx).getStat() ? txtDevOn : txtDevOff)) : "" );
                    labelDevLabelSensor.setText((isDevPGM || isDevSIR) ? (resourceBundle.getString("status")) : (resourceBundle.getString("sensor")));
                    boolean devInhibited = regData.getDevZone().getInibido();
                    // When the device is inhibited or its RF supervision flag is false, the stats
                    // are hidden and an icon with a message takes their place. If the device is
                    // inhibited, the inhibited icon and text are shown even when supervision is
                    // also missing.
                    boolean iconVisible = devInhibited || !Func.Companion.getRegStatDb().get(devIdx).getSupRf();
                    hBoxDevStat.setVisible(iconVisible);
                    separator1.setVisible(!iconVisible); separator2.setVisible(!iconVisible); separator3.setVisible(!iconVisible); separator4.setVisible(!iconVisible); separator5.setVisible(!iconVisible);
                    labelDevLabelBat.setVisible(!iconVisible); labelDevBat.setVisible(!iconVisible);
                    labelDevLabelTamper.setVisible(!iconVisible); labelDevTamper.setVisible(!iconVisible);
                    labelDevLabelRssi.setVisible(!iconVisible); labelDevRssi.setVisible(!iconVisible);
                    labelDevLabelSensor.setVisible(!iconVisible); labelDevSensor.setVisible(!iconVisible);
                    if(iconVisible){
                        imageViewDevStat.setImage(new Image(devInhibited ? "/res/infoIcon.png" : "/res/warningIcon.png"));
                        labelDevStat.setText(resourceBundle.getString((devInhibited ? "devices.status.inhibited" : "devices.status.missing")));
                    }
                    // Configurações avançadas para usuário
                    if((version >= 514) && ((regData.getDevType() == DevType.SMARTPLUG) ||
                                                    (regData.getDevType() == DevType.VENTILADOR) ||
                                                    (regData.getDevType() == DevType.IR_CLONER) ||
                                                    (regData.getDevType() == DevType.SIRENE_SEM_FIO) ||
                                                    (regData.getDevType() == DevType.INTERRUPTOR))){
                        // The advanced config buttons are enabled only for these types from
                        // version 514; clearDev disabled them earlier in this method.
                        btnDevCfgAdvanced.setDisable(false);
                        btnAutomCfgAdvanced.setDisable(false);
                    }
                    // Automação
                    btnAutomAcaoPadrao.setDisable(!isCentralWithAutom);
                }else{
                    // Modelos anteriores ao V2 - somente zonas e partições
                    // Zonas
                    if(isSensor(regData.getDevType())) {
                        // On models before SMARTALARM32_V2 only sensors show zones and partitions,
                        // and their panes are editable only for a connected, active device of
                        // known type.
                        titledPaneZone.setDisable((regData.getRegStatus() == RegStatus.DEACTIVATED) || (regData.getDevType() == DevType.UNKNOWN) || (!Comm.isConnected()));
                        cbDevZoneH24.setSelected(regData.getDevZone().getH24());
                        cbDevZoneTemp.setSelected(regData.getDevZone().getTemp());
                        cbDevZoneSilenc.setSelected(regData.getDevZone().getSilenc());
                        cbDevZoneInibido.setSelected(regData.getDevZone().getInibido());
                        cbDevZoneStay.setSelected(regData.getDevZone().getStay());
                        cbDevZonePortao.setSelected(regData.getDevZone().getPortao());
                    }
                    // Partições
                    if(isSensor(regData.getDevType())) {
                        titledPanePart.setDisable((regData.getRegStatus() == RegStatus.DEACTIVATED) || (regData.getDevType() == DevType.UNKNOWN) || (!Comm.isConnected()));
                        cbDevPart1.setSelected(regData.getDevPart().getP1());
                        cbDevPart2.setSelected(regData.getDevPart().getP2());
                        cbDevPart3.setSelected(regData.getDevPart().getP3());
                        cbDevPart4.setSelected(regData.getDevPart().getP4());
                        cbDevPart5.setSelected(regData.getDevPart().getP5());
                        cbDevPart6.setSelected(regData.getDevPart().getP6());
                    }
                }
            }
            // The command panes follow the connection. The selected-device pane of the current tab
            // is enabled, and the automation tab switches between the IR pane for IR_CLONER and
            // the command, trigger and arming panes for other types.
            if(Comm.isConnected()) {
                if(tabPaneMain.getSelectionModel().getSelectedIndex() == TabPaneIdx.DEV.ordinal()) {
                    anchorPaneDevSelected.setDisable(false);
                }
                if(tabPaneMain.getSelectionModel().getSelectedIndex() == TabPaneIdx.AUTOM.ordinal()){
                    anchorPaneAutomSelected.setDisable(false);
                    if(regData.getDevType() == DevType.IR_CLONER) {
                        titledPaneAutomCmd.setDisable(true);
                        titledPaneAutomDisp.setDisable(true);
                        titledPaneAutomArme.setDisable(true);
                        titledPaneAutomIr.setDisable(false);
                    }else {
                        titledPaneAutomCmd.setDisable(false);
                        titledPaneAutomDisp.setDisable(false);
                        titledPaneAutomArme.setDisable(false);
                        titledPaneAutomIr.setDisable(true);
                    }
                }
                // Buttons by status: OK allows delete and write, plus deactivate on models before
                // V2, while DEACTIVATED turns the button into reactivate. An UNKNOWN type never
                // enables write.
                switch(regData.getRegStatus()) {
                    case OK:
                        if(modelIdx >= Comm.Model.SMARTALARM32_V2.ordinal()) {
                            btnDevDeactivate.setVisible(false);
                        }else {
                            if((regData.getDevType() != DevType.UNKNOWN) ){
                                btnDevDeactivate.setText(resourceBundle.getString("desativar"));
                                btnDevDeactivate.setVisible(true);
                                btnDevDeactivate.setDisable(false);
                            }
                        }
                        btnDevDelete.setDisable(false);
                        if (regData.getDevType() != DevType.UNKNOWN) {
                            btnWrite.setDisable(false);
                        }
                        break;
                    case DEACTIVATED:
                        if(regData.getDevType() != DevType.UNKNOWN) {
                            btnDevDeactivate.setText(resourceBundle.getString("reativar"));
                            btnDevDeactivate.setDisable(false);
                            btnDevDeactivate.setVisible(true);
                            btnDevDelete.setDisable(false);
                        }
                        break;
                    default:
                        break;
                }
            }
            // Sections are added in a fixed order, so this sequence is the on-screen layout.
            // vboxDevId, the partition and zone grid, the remote registration pane and the bottom
            // buttons are always present.
            vboxDev.getChildren().addAll(vboxDevId);
            if(showTitledPaneDevStat){vboxDev.getChildren().addAll(titledPaneDevStat); titledPaneDevStat.setDisable(false);}
            vboxDev.getChildren().addAll(gridPaneDevPartAndZones);
            if(showTitledPaneDevZs){vboxDev.getChildren().addAll(titledPaneDevZs); titledPaneDevZs.setDisable(false);}
            if(showTitledPaneDevCfgLr){vboxDev.getChildren().addAll(titledPaneDevCfgLr); titledPaneDevCfgLr.setDisable(false);}
            if(showTitledPaneDevCfgPresencaLr){vboxDev.getChildren().addAll(titledPaneDevCfgPresencaLr); titledPaneDevCfgPresencaLr.setDisable(false);}
            if(showTitledPaneDevShox){vboxDev.getChildren().addAll(titledPaneDevShox); titledPaneDevShox.setDisable(false);}
            if(showTitledPaneDevCfgAs){vboxDev.getChildren().addAll(titledPaneDevCfgAs); titledPaneDevCfgAs.setDisable(false);}
            if(showTitledPaneDevCfgTxLr){vboxDev.getChildren().addAll(titledPaneDevCfgTxLr); titledPaneDevCfgTxLr.setDisable(false);}
            if(showTitledPaneDevAutom){vboxDev.getChildren().addAll(titledPaneDevAutom); titledPaneDevAutom.setDisable(false);}
            vboxDev.getChildren().addAll(titledPaneDevCadRemoto);
            vboxDev.getChildren().addAll(gridPaneDevBottomButtons);
        }
    }

    void updateAutomSelected() {
        // Only enables the automation pane, for a successful OK line while connected; it never
        // disables it. Its only caller, handleBdReg, runs updateDevSelected first, and that has
        // already cleared the pane.
        String strReg = listViewAutom.getSelectionModel().getSelectedItem();
        RegData regData = extractDeviceData(strReg);
        if (regData.getFlagSuccess() && regData.getRegStatus() == RegStatus.OK && Comm.isConnected()) {
            anchorPaneAutomSelected.setDisable(false);
        }
    }

    /**
     * Handles one register line of a device scan and decides the next request. The line is stored
     * or replaced at the same position in listViewDev, arrayListDev and RegStatDb, and it is
     * mirrored into the automation list and combos for SMARTPLUG, INTERRUPTOR and IR_CLONER. Then
     * either BDS is sent after a user action, the next register is requested, or the scan ends
     * with deviceListUpdated. An unsuccessful line is ignored and sends nothing, which stops the
     * scan.
     */
    public void handleBdReg(String strReg) {
        boolean flagKeepReading = false;
        //verifica se eh central com BD esparsa - v5.62 ou superior, v6.62 ou superior, v7.xx
        int mod = Comm.getModel().ordinal();
        int ver = Comm.getVersion();
        boolean flagCentral_v562_v662 = ((mod == 5) && (ver >= 562)) || ((mod == 6) && (ver >= 662)) || (mod >= 7);
        //extrai os dados do dispositivo e trata a string de registro
        RegData regData = extractDeviceData(strReg);
        if (regData.getFlagSuccess()) {
            // nextReg is only used by the oldest protocol. Example: register 12 asks for BD 13.
            int nextReg = regData.getRegIdx() + 1;
            //define o flag de registro valido
            Comm.Model model = Comm.getModel();
            boolean flagValidReg;
            // V2 and later, except V3, walk every slot up to 256, free ones included, but free
            // slots are not listed. Other models stop at the first free slot, because it is not a
            // valid register and nothing further is sent.
            if ((model.ordinal() >= Comm.Model.SMARTALARM32_V2.ordinal()) && (model != Comm.Model.SMARTALARM32_V3)) {
                flagValidReg = true;
                if (regData.getRegIdx() < 256) {
                    flagKeepReading = true;
                }
            } else {
                if (regData.getRegStatus() == RegStatus.FREE) {
                    flagValidReg = false;
                } else {
                    flagValidReg = true;
                    flagKeepReading = true;
                }
            }
            //trata o registro agora de acordo com o flag de registro valido igual a true
            if (flagValidReg) {
                //insere o dispositivo na estrutura
                int idx = arrayListDev.indexOf(regData.getRegIdx());
                // A new register is appended to all three structures together, which keeps list
                // row, register number and stat entry at the same index.
                if (idx == -1) { //dispositivo nao cadastrado na estrutura, insere no ListView e arrayListDev
                    if ((model.ordinal() >= Comm.Model.SMARTALARM32_V2.ordinal()) && (model != Comm.Model.SMARTALARM32_V3)) {
                        //insere o dispositivo apenas se o registro nao estiver vazio
                        if (regData.getRegStatus() != RegStatus.FREE) {
                            listViewDev.getItems().add(strReg);
                            arrayListDev.add(regData.getRegIdx());
                            // The stat entry starts with the register, the type and the numeric
                            // device version; the remaining fields take the fixed starting values
                            // given here.
                            Func.Companion.getRegStatDb().add(new RegStat(regData.getRegIdx(), regData.getDevType(), Func.Companion.deviceVersionToInt(regData.getStrVer()), 0, false, false, 0, false, true));
                        }
                    } else {
                        listViewDev.getItems().add(strReg);
                        arrayListDev.add(regData.getRegIdx());
                        Func.Companion.getRegStatDb().add(new RegStat(regData.getRegIdx(), regData.getDevType(), Func.Companion.deviceVersionToInt(regData.getStrVer()), 0, false, false, 0, false, true));
                    }
                } else { //dispositivo ja cadastrado na estrutura, substitui o conteudo no ListView
                    listViewDev.getItems().set(idx, strReg);
                    // A known register keeps its row, and its stat entry is reset to the same
                    // starting values as a new one.
                    Func.Companion.getRegStatDb().set(idx, new RegStat(regData.getRegIdx(), regData.getDevType(), Func.Companion.deviceVersionToInt(regData.getStrVer()), 0, false, false, 0, false, true));
                }
                //atualiza elemento selecionado no Listview
                if (listViewDev.getSelectionModel().getSelectedIndex() == -1) {
                    listViewDev.getSelectionModel().select(0);
                }
                //caso esteja na aba que exige somente update num registro (tipo Dev), atualiza o registro e o status
                if (tabPaneMain.getSelectionModel().getSelectedIndex() == TabPaneIdx.DEV.ordinal()) {
                    updateDevSelected();
                    // Focus goes back to the list, so keyboard navigation continues after the
                    // refresh.
                    listViewDev.requestFocus();
                }
                //trata os dispositivos da aba automacao
                if ((regData.getDevType() == DevType.SMARTPLUG) || (regData.getDevType() == DevType.INTERRUPTOR) || (regData.getDevType() == DevType.IR_CLONER)) {
                    //insere o dispositivo na estrutura de automacao, ou substitui a linha do mesmo registro
                    int automIdx = -1;
                    for (int i = 0; i < listViewAutom.getItems().size(); i++) {
                        // Rows are matched by their leading register number followed by a space,
                        // so register 1 does not match a row for register 12.
                        if (listViewAutom.getItems().get(i).startsWith(regData.getStrIdx() + " ")) automIdx = i;
                    }
                    if (automIdx == -1) {
                        listViewAutom.getItems().add(strReg);
                    } else {
                        listViewAutom.getItems().set(automIdx, strReg);
                    }
                    //atualizar combo box da aba automacao com exceção do modelo IR_CLONER
                    if (regData.getDevType() != DevType.IR_CLONER) {
                        //constroi a string a ser inserida na comboBox
                        String strAux = regData.getStrIdx() + " - " + regData.getStrType() + " - " + regData.getStrName();
                        //atualiza a comboBox dos disparadores
                        if (comboBoxAutomDisp.getItems().isEmpty()) {
                            comboBoxAutomDisp.getItems().add(resourceBundle.getString("nenhum"));
                            comboBoxAutomDisp.getSelectionModel().select(0);
                        }
                        if (!comboBoxAutomDisp.getItems().contains(strAux)) {
                            comboBoxAutomDisp.getItems().add(strAux);
                        }
                        updateComboBoxAutomDisp();
                        //atualiza a comboBox dos armadores
                        if (comboBoxAutomArme.getItems().isEmpty()) {
                            comboBoxAutomArme.getItems().add(resourceBundle.getString("nenhum"));
                            comboBoxAutomArme.getSelectionModel().select(0);
                        }
                        if (!comboBoxAutomArme.getItems().contains(strAux)) {
                            comboBoxAutomArme.getItems().add(strAux);
                        }
                        updateComboBoxAutomArme();
                        // The same entry is also offered in the agenda and alarm controllers' PGM
                        // combos, skipping duplicates.
                        if (!Main.ctrlAgenda.comboBoxAgendaPgm.getItems().contains(strAux)) {
                            Main.ctrlAgenda.comboBoxAgendaPgm.getItems().add(strAux);
                        }
                        if (!Main.ctrlAlarm.comboBoxPgm.getItems().contains(strAux)) {
                            Main.ctrlAlarm.comboBoxPgm.getItems().add(strAux);
                        }
                        if (!Main.ctrlAlarm.comboBoxOn.getItems().contains(strAux)) {
                            Main.ctrlAlarm.comboBoxOn.getItems().add(strAux);
                        }
                        if (!Main.ctrlAlarm.comboBoxOff.getItems().contains(strAux)) {
                            Main.ctrlAlarm.comboBoxOff.getItems().add(strAux);
                        }
                    }
                    //atualiza elemento selecionado no Listview
                    if (listViewAutom.getSelectionModel().getSelectedIndex() == -1) {
                        listViewAutom.getSelectionModel().select(0);
                    }
                    //caso esteja na aba que exige somente update num registro (tipo Automation), atualiza o registro e o status
                    if (tabPaneMain.getSelectionModel().getSelectedIndex() == TabPaneIdx.AUTOM.ordinal()) {
                        // On the automation tab both refreshes run: updateDevSelected rebuilds the
                        // panel, and updateAutomSelected enables the automation pane again for OK
                        // registers.
                        updateDevSelected();
                        updateAutomSelected();
                        listViewAutom.requestFocus();
                    }
                }
                // A user action takes priority: after a write, deactivate or delete, the returned
                // register is shown and BDS is sent instead of continuing a scan.
                if (flagUserAction) { //acao do usuario
                    Comm.cmd(Comm.Action.TX,"BDS", Comm.timeout());
                    flagUserAction = false;
                } else if (flagKeepReading) {
                    //continua a leitura da BD
                    if (flagCentral_v562_v662) {
                        // Firmware 5.62/6.62 and later resume from the current register with BDX
                        // n. Other V2-or-later models except V3 use BDX +, and the rest ask for BD
                        // with the next register number.
                        Comm.cmd(Comm.Action.TX,"BDX " + regData.getRegIdx(), Comm.timeout());
                    } else if ((model.ordinal() >= Comm.Model.SMARTALARM32_V2.ordinal()) && (model != Comm.Model.SMARTALARM32_V3)) {
                        Comm.cmd(Comm.Action.TX,"BDX +", Comm.timeout());
                    } else {
                        Comm.cmd(Comm.Action.TX,"BD " + nextReg, Comm.timeout());
                    }
                } else { //encerra a leitura
                    // Reached after register 256 on V2 and later except V3, when no user action is
                    // pending.
                    Main.ctrlAlarm.deviceListUpdated();
                }
            }
        }
    }

    /**
     * Selects the entry whose leading number equals devAutomDisp and stops at the first match.
     * Entries whose first token is not a number are logged and skipped; if nothing matches, the
     * current selection is kept.
     */
    private void updateComboBoxAutomDisp() {
        int idx;
        String strIdx;
        String strItem;

        for (int i = 0; i < comboBoxAutomDisp.getItems().size(); i++) {
            strItem = comboBoxAutomDisp.getItems().get(i);
            idx = strItem.indexOf(" ");
            if (idx != -1) {
                strIdx = strItem.substring(0, idx);
                try {
                    idx = Integer.parseInt(strIdx);
                    if (idx == devAutomDisp) {
                        comboBoxAutomDisp.getSelectionModel().select(i);
                        break;
                    }
                } catch (NumberFormatException e) {
                    System.out.println("ComboBoxAutoDisp - Erro na convers\u00e3o para inteiro");
                }
            }
        }
    }

    /**
     * The same search as updateComboBoxAutomDisp, for devAutomArme and the arming combo.
     */
    private void updateComboBoxAutomArme() {
        int idx;
        String strIdx;
        String strItem;

        for (int i = 0; i < comboBoxAutomArme.getItems().size(); i++) {
            strItem = comboBoxAutomArme.getItems().get(i);
            idx = strItem.indexOf(" ");
            if (idx != -1) {
                strIdx = strItem.substring(0, idx);
                try {
                    idx = Integer.parseInt(strIdx);
                    if (idx == devAutomArme) {
                        comboBoxAutomArme.getSelectionModel().select(i);
                        break;
                    }
                } catch (NumberFormatException e) {
                    System.out.println("ComboBoxAutoArme - Erro na convers\u00e3o para inteiro");
                }
            }
        }
    }

    /**
     * Refreshes the panel and, if stat auto-update is on and an OK or deactivated register is
     * selected, requests its stats. Example: register 12 on 5.62 firmware sends STAT 7 12, and on
     * older firmware STAT 6 12.
     */
    @FXML private void listViewDevClickEvent() {
        //update dispositivo selecionado
        updateDevSelected();
        //verifica se esta habilitado o auto-update de status
        if (checkBoxDevStatAutoUpdate.isSelected() && devSelected != -1) {
            //verifica se eh central com BD esparsa - v5.62 ou superior, v6.62 ou superior, v7.xx
            int mod = Comm.getModel().ordinal();
            int ver = Comm.getVersion();
            boolean flagCentral_v562_v662 = ((mod == 5) && (ver >= 562)) || ((mod == 6) && (ver >= 662)) || (mod >= 7);
            int statNumber = flagCentral_v562_v662 ? 7 : 6;
            Comm.cmd(Comm.Action.TX,String.format("STAT %d %d", statNumber, devSelected), Comm.timeout());
        }
    }

    /**
     * Automation list events only refresh the panel; no stat request is sent from here.
     */
    @FXML private void listViewAutomClickEvent() {
        //update dispositivo selecionado
        updateDevSelected();
    }

    /**
     * The fixed GPRS login, password and APN are editable only while cbGprsStaticPar is checked.
     * It runs from that box's listener and from updateTab.
     */
    public void updateGprsPar() {
        if (cbGprsStaticPar.isSelected()) {
            lblGprsLoginPar.setDisable(false);
            lblGprsPswPar.setDisable(false);
            lblGprsApnPar.setDisable(false);
            editGprsLoginPar.setDisable(false);
            editGprsPswPar.setDisable(false);
            editGprsApnPar.setDisable(false);
        } else {
            lblGprsLoginPar.setDisable(true);
            lblGprsPswPar.setDisable(true);
            lblGprsApnPar.setDisable(true);
            editGprsLoginPar.setDisable(true);
            editGprsPswPar.setDisable(true);
            editGprsApnPar.setDisable(true);
        }
    }

    /**
     * Sets the read and write buttons for a tab and, where auto-update allows, reads it at once.
     * NONE stands for the current tab. Nothing happens unless UDP or TCP is connected.
     */
    public void updateTab(TabPaneIdx tabPaneIdx) {
        //verifica se eh central com Regs esparsos - v5.62 ou superior, v6.62 ou superior, v7.xx
        int mod = Comm.getModel().ordinal();
        int ver = Comm.getVersion();
        boolean flagCentral_v562_v662 = ((mod == 5) && (ver >= 562)) || ((mod == 6) && (ver >= 662)) || (mod >= 7);
        if (tabPaneIdx == TabPaneIdx.NONE) {
            tabPaneIdx = TabPaneIdx.values()[tabPaneMain.getSelectionModel().getSelectedIndex()];
        }
        if((UdpCom.isConnected()) || (Main.tcpCom.isConnected())) { //verificar se esta conectado remotamente ou diretamente
            switch (tabPaneIdx) { //trata cada tabulação individualmente
                // The status and log tabs are read-only, so write stays disabled there.
                case STATUS:
                case LOG:
                    btnRead.setDisable(false);
                    btnWrite.setDisable(true);
                    btnReadPressed(tabPaneIdx);
                    break;
                case NET:
                    updateIpPar();
                    updateGprsPar();
                    btnRead.setDisable(false);
                    btnWrite.setDisable(false);
                    btnReadPressed(tabPaneIdx);
                    break;
                case USER:  //verifica se eh central com USER - v5.50 ou superior, v6.50 ou superior, v7.xx
                    // Users need 5.50/6.50 or later. Without that both buttons are disabled and
                    // nothing is read; with it the tab reads only when its own auto-update box is
                    // on, and otherwise just validates its fields.
                    boolean flagCentralComUser = ((mod == 5) && (ver >= 550)) || ((mod == 6) && (ver >= 650)) || (mod >= 7);
                    if(!flagCentralComUser) {
                        btnRead.setDisable(true);
                        btnWrite.setDisable(true);
                    } else {
                        btnRead.setDisable(false);
                        //verifica se esta com a atualização automatica de campos ativada
                        if(Main.ctrlUser.checkBoxUserAutoUpdate.isSelected()) {
                            btnReadPressed(tabPaneIdx);
                        } else {
                            Main.ctrlUser.validateAllFields();
                        }
                    }
                    break;
                case AGENDAMENTO:  //verifica se eh central com Agenda - v5.16 ou superior, v6.05 ou superior, v7.xx
                    btnRead.setDisable(false);
                    boolean flagCentralComAgendamento = ((mod == 5) && (ver >= 516)) || ((mod == 6) && (ver >= 605)) || (mod >= 7);
                    // A central without scheduling support (programmed arm/disarm, which has no
                    // field validation to drive the write button) enables writing and reads
                    // unconditionally. One with support reads only when auto-update is on,
                    // otherwise it just validates the fields.
                    if(!flagCentralComAgendamento) {
                        btnWrite.setDisable(false);
                        btnReadPressed(tabPaneIdx);
                    } else {
                        //verifica se esta com a atualização automatica de campos ativada
                        if(Main.ctrlAgenda.checkBoxAgendaAutoUpdate.isSelected()) {
                            btnReadPressed(tabPaneIdx);
                        } else {
                            Main.ctrlAgenda.validateAllFields();
                        }
                    }
                    break;
                case DEV:
                    // The device tab leaves btnWrite as it is, because updateDevSelected enables
                    // it only for a selected OK device. With stat auto-update on, a STAT request
                    // for register 1 is sent.
                    btnRead.setDisable(false);
                    //verifica se esta habilitado o auto-update
                    if (checkBoxDevAutoUpdate.isSelected()) {
                        btnReadPressed(tabPaneIdx);
                    }
                    if (checkBoxDevStatAutoUpdate.isSelected()) {
                        Comm.cmd(Comm.Action.TX,flagCentral_v562_v662 ? "STAT 7 1" : "STAT 6 1", Comm.timeout());
                    }
                    break;
                case AUTOM:
                    btnRead.setDisable(false);
                    btnWrite.setDisable(true);
                    //verifica se esta habilitado o auto-update
                    if (cbAutomAutoUpdate.isSelected()) {
                        btnReadPressed(tabPaneIdx);
                    }
                    break;
                // Every tab not listed above, such as CID, TEL, ALARM, SUPERV, PARTITIONS and
                // ADVANCED, is read at once with both buttons enabled.
                default:
                    btnRead.setDisable(false);
                    btnWrite.setDisable(false);
                    btnReadPressed(tabPaneIdx);
                    break;
            }
        }
    }

    /**
     * Shows a modal communication error. Any exception thrown by showAndWait is swallowed, so a
     * failure to show the dialog is silent.
     */
    public void showErrorDialog() {
        Main.ctrlAlertDialog.updateText(resourceBundle.getString("falha_de_comunicacao_com_a_central"),
                resourceBundle.getString("nao_foi_possivel_concluir_a_tarefa"),
                CtrlAlertDialog.Img.ERROR,true,false);
        try {
            Main.stageAlertDialog.showAndWait();
        } catch (Exception e) {}
    }

    /**
     * Returns the header to its disconnected look: both connection buttons show their connect
     * labels and stay clickable, while setDisableProperty disables the rest.
     */
    public void disableAllComponents() {
        btnLocal.setText(resourceBundle.getString("conexao_local"));
        btnRemote.setText(resourceBundle.getString("conexao_remota"));
        btnLocal.setDisable(false);
        btnRemote.setDisable(false);
        setDisableProperty(true);
    }

    public void enableAllComponents() {
        setDisableProperty(false);
    }

  /** Set the disable property of all the components, except those used to establish the connection. */
  private void setDisableProperty(boolean state) {
    // Combines the requested state with the firmware flags. Many panes are disabled when state is
    // true or when the model and version lack the feature. Example: a 5.53 central has
    // flagCentral_v554_v654 false, so gridPaneStatCentral stays disabled after
    // enableAllComponents.
    Comm.Model model = Comm.getModel();
    int mod = Comm.getModel().ordinal();
    int ver = Comm.getVersion();

    boolean flagCentralComLogger =
        (mod == 5 && ver >= 517)
            || (mod == 6 && ver >= 606)
            || (mod >= 7);

    boolean flagCentralComAgendamento =
        (mod == 5 && ver >= 516)
            || (mod == 6 && ver >= 605)
            || (mod >= 7);

    boolean flagCentral_v519_v608 =
        (mod == 5 && ver >= 519)
            || (mod == 6 && ver >= 608)
            || (mod >= 7);

    boolean flagCentralComCodCliente =
        (mod == 5 && ver >= 551)
            || (mod == 6 && ver >= 651)
            || (mod >= 7);

    boolean flagCentral_v553_v653 =
        (mod == 5 && ver >= 553)
            || (mod == 6 && ver >= 653)
            || (mod >= 7);

    boolean flagCentral_v554_v654 =
        (mod == 5 && ver >= 554)
            || (mod == 6 && ver >= 654)
            || (mod >= 7);

    boolean flagCentral_v559_v659 =
        (mod == 5 && ver >= 559)
            || (mod == 6 && ver >= 659)
            || (mod >= 7);

    boolean flagCentral_v565_v665 =
        (mod == 5 && ver >= 565)
            || (mod == 6 && ver >= 665)
            || (mod >= 7);

    // === Status tab ===
    btnReset.setDisable(state);
    btnAtFirmware.setDisable(state);
    titledPaneStatRtc.setDisable(state);
    gridPaneStatCentral.setDisable(!flagCentral_v554_v654 || state);
    // Tamper and wired siren status need a model ordinal of 6 or more. The local connection status
    // needs version 659, which is compared without looking at the model.
    titledPaneStatTamper.setDisable((mod < 6) || state);
    titledPaneStatSirComFio.setDisable((mod < 6) || state);
    buttonClockSet.setDisable(state);
    titledPaneStatLocalConn.setDisable(state || (ver < 659));

    // ID/DOM
    if (flagCentral_v519_v608) {
      titledPaneStatCid.setDisable(state);
    } else {
      titledPaneStatCid.setDisable(true);
    }

    titledPaneCidHeartbeat.setDisable(!flagCentral_v559_v659 || state);

    // Remote Cadastr.
    if (model.ordinal() >= Comm.Model.SMARTALARM32_V5.ordinal()) {
      buttonDevCadRemoto.setDisable(state);
    } else {
      // Older models keep it always enabled
      buttonDevCadRemoto.setDisable(false);
    }

    // Logger
    if (flagCentralComLogger) {
      titledPaneDevLogger.setDisable(state);
      buttonDevLoggerTxList.setDisable(state);
      buttonDevLoggerTxStat.setDisable(state);
    } else {
      titledPaneDevLogger.setDisable(true);
      buttonDevLoggerTxList.setDisable(true);
      buttonDevLoggerTxStat.setDisable(true);
    }

    // === Main buttons ===
    if (!state) {
      // When enabling, resync is allowed only for SMARTALARM32_V3 and later.
      btnResync.setDisable(model.ordinal() < Comm.Model.SMARTALARM32_V3.ordinal());
    } else {
      btnResync.setDisable(true);
    }

    // === Partitions ===
    titledPaneStatPart.setDisable(state);
    btnArmarPart.setDisable(state);
    btnDesarmarPart.setDisable(state);
    btnStayPart.setDisable(state);
    btnPanicoPart.setDisable(state);

    // === Tx ===
    btnRead.setDisable(state);
    btnWrite.setDisable(state);
    anchorPaneDevSelected.setDisable(state);

    // === Autom. ===
    anchorPaneAutomSelected.setDisable(state);

    // === Advanced ===
    titledPaneAdvOptions.setDisable(state);
    titledPaneAdvLogger.setDisable(state);
    titledPaneAdvSniffer.setDisable(state);
    titledPaneAdvSpecialCmd.setDisable(state);
    titledPaneAdvAtFirmware.setDisable(state);
    titledPaneAdvMns.setDisable(!flagCentral_v553_v653 || state);
    titledPaneAdvGsmIpv6.setDisable(!flagCentral_v553_v653 || state);
    titledPaneAdvCustomerCode.setDisable(!flagCentralComCodCliente || state);
    titledPaneAdvLowDutyCycle.setDisable(!flagCentral_v565_v665 || state);

    // === Alarm ===
    if (Main.ctrlAlarm != null) {
      Main.ctrlAlarm.setDisableProperty(state);
    }

    // === Supv ===
    if (Main.ctrlSuperv != null) {
      Main.ctrlSuperv.setDisableProperty(state);
    }

    // === Part ===
    if (Main.ctrlPartitions != null) {
      Main.ctrlPartitions.setDisableProperty(state);
    }

    // === User ===
    if (Main.ctrlUser != null) {
      Main.ctrlUser.setDisableProperty(state);
    }

    // === Agenda ===
    if (!flagCentralComAgendamento) {
      if (Main.ctrlArmeProg != null) {
        Main.ctrlArmeProg.setDisableProperty(state);
      }
    } else {
      // Schedule introduced from version 5.16/6.05
      if (Main.ctrlAgenda != null) {
        Main.ctrlAgenda.setDisableProperty(state);
      }
    }

    // === Log ===
    if (Main.ctrlLog != null) {
      Main.ctrlLog.setDisableProperty(state);
    }

    // Refresh the components
    updateDevSelected();
  }

  /**
   * Wipes all data views before a new connection. The device list, arrayListDev and RegStatDb are
   * cleared together so they stay aligned, and the list of centrals is emptied as well.
   * clearAgendamento and clearAdv use whatever model and version Comm still holds at this point.
   */
  private void clearAllComponents() {
    labelMac.setText("");
    labelIp.setText("");
    labelModVer.setText("");
    labelName.setText("");

    clearStatus();
    clearCid();
    clearNet();
    clearTel();
    Main.ctrlAlarm.clear();
    Main.ctrlSuperv.clear();
    Main.ctrlPartitions.clear();
    Main.ctrlUser.clear();
    clearAgendamento();
    clearDev();
    clearAutom();
    clearLog();
    clearAdv();

    listViewDev.getItems().clear();
    listViewAutom.getItems().clear();
    arrayListDev.clear();
    Func.Companion.getRegStatDb().clear();
    Main.ctrlCentralList.listViewCentral.getItems().clear();
  }

  /**
   * Shows the modem model and, on 5.64/6.64 firmware, relabels the 3G/4G choice from the model
   * text. The checks run in order and the first match wins. Example: a model containing BG95 gives
   * 4G, while one containing 865 disables and clears the network choice.
   */
  public void updateModemModel(String modemModel) {
    boolean flagCentral_v564_v664;
    int mod = Comm.getModel().ordinal();
    int ver = Comm.getVersion();

    flagCentral_v564_v664 =
        (mod == 5 && ver >= 564)
            || (mod == 6 && ver >= 664)
            || (mod >= 7);

    String prefix = resourceBundle.getString("net.modem_model");
    Main.ctrlMain.labelGprsModemModel.setText(prefix + "  " + modemModel);

    if (flagCentral_v564_v664) {
      // If it is UG96, labels RadioButton 3G4G as 3G
      if (modemModel.contains("UG96")) {
        radioButtonCellNetwork3G4G.setText("3G");
      }
      // BG96, BG95, EG912Y and EG915U: labels RadioButton 3G4G as 4G
      else if (modemModel.contains("BG96")) {
        radioButtonCellNetwork3G4G.setText("4G");
      }
      else if (modemModel.contains("BG95")) {
        radioButtonCellNetwork3G4G.setText("4G");
      }
      else if (modemModel.contains("EG912Y")) {
        radioButtonCellNetwork3G4G.setText("4G");
      }
      else if (modemModel.contains("EG915U")) {
        radioButtonCellNetwork3G4G.setText("4G");
      }
      // For 865 modems the network selection is disabled and cleared
      else if (modemModel.contains("865")) {
        radioButtonCellNetwork3G4G.setText("3G/4G");
        titledPaneCellNetwork.setDisable(true);
        radioButtonCellNetworkAuto.setSelected(false);
        radioButtonCellNetwork2G.setSelected(false);
        radioButtonCellNetwork3G4G.setSelected(false);
      }
      // Otherwise, labels RadioButton 3G4G as 3G/4G
      else {
        radioButtonCellNetwork3G4G.setText("3G/4G");
      }
    }
  }

  /**
   * One button both connects and disconnects. Everything is disabled first; if UDP is up it is
   * closed, and otherwise old data is cleared and the central list opens.
   */
  @FXML
  public void actionBtnLocal() {
    disableAllComponents();
    if (UdpCom.isConnected()) {
      UdpCom.closeConnection();
    } else {
      // Clearing happens before the list dialog opens, so the previous central's data is gone
      // whichever central is picked next.
      clearAllComponents(); // Clear all components before use them
      Main.stageCentralList.show();
    }
  }

  /**
   * The same toggle for TCP. Here controls are disabled only after the disconnect, and connecting
   * clears data before the TCP dialog opens.
   */
  @FXML
  public void actionBtnRemote() {
    if (Main.tcpCom.isConnected()) {
      Main.tcpCom.disconnect();
      disableAllComponents();
    } else {
      clearAllComponents(); // Clear all components before use them
      Main.stageTcpDialog.show();
    }
  }

  @FXML
  public void actionBtnConfig() {
    Main.stageConfig.show();
  }

  @FXML
  public void actionButtonFtp() {
    Main.stageFtp.show();
  }

  @FXML
  public void labelNewVersionAvailableMouseClicked(MouseEvent event) {
    // Only a double click opens the update window; single clicks do nothing.
    if (event.getClickCount() == 2) { // Double click
      Main.stageFtp.show();
    }
  }

  @FXML
  public void actionBtnReset() {
    // Models up to SMARTALARM32_V2 use the PAR form and later ones the CMD form. Both are sent
    // with timeout 0L, unlike most commands here, which use Comm.timeout().
    Comm.Model model = Comm.getModel();
    if (model.ordinal() <= Comm.Model.SMARTALARM32_V2.ordinal()) {
      Comm.cmd(Comm.Action.TX, "PAR 1", 0L);
    } else {
      Comm.cmd(Comm.Action.TX, "CMD 1 0", 0L);
    }
  }

  @FXML
  public void actionBtnAtFirmware() {
    // The same model split as actionBtnReset, but with the normal timeout.
    Comm.Model model = Comm.getModel();
    if (model.ordinal() <= Comm.Model.SMARTALARM32_V2.ordinal()) {
      Comm.cmd(Comm.Action.TX, "PAR 1 1000", Comm.timeout());
    } else {
      Comm.cmd(Comm.Action.TX, "CMD 6", Comm.timeout());
    }
  }

  @FXML
  public void actionBtnResync() {
    Comm.cmd(Comm.Action.TX, "CMD 5", Comm.timeout());
  }

  /**
   * Blanks the status tab. CID and modem show '-' instead of an empty text, and the until option
   * gets back its base text and black colour.
   */
  private void clearStatus() {
    lblStatP1.setText("");
    lblStatP2.setText("");
    lblStatP3.setText("");
    lblStatP4.setText("");
    lblStatP5.setText("");
    lblStatP6.setText("");

    labelStatTensaoFonte.setText("");
    labelStatTensaoBat.setText("");
    labelStatTamper.setText("");
    labelStatSirComFio.setText("");
    labelStatDateTime.setText("");

    labelDevCadRemoto.setText("");

    labelStatCid.setText("-");
    labelStatModem.setText("-");

    radioButtonStatLocalConnNot.setSelected(false);
    radioButtonStatLocalConnAlways.setSelected(false);
    radioButtonStatLocalConnUntil.setSelected(false);
    radioButtonStatLocalConnUntil.setText(resourceBundle.getString("conexao_local_vetticonfig_permitido_ate"));
    radioButtonStatLocalConnUntil.setTextFill(Color.BLACK);
  }

  @FXML
  public void actionBtnRead() {
    btnReadPressed(TabPaneIdx.NONE);
  }

  /**
   * Routes a read to the tab's own method, and NONE means the current tab. For the log tab the
   * original argument is passed on, so a read button press reads the whole log, while a call from
   * updateTab only reads its status.
   */
  public void btnReadPressed(TabPaneIdx parTabPaneIdx) {
    TabPaneIdx tabPaneIdx = parTabPaneIdx;

    if (tabPaneIdx == TabPaneIdx.NONE) {
      tabPaneIdx = TabPaneIdx.values()[tabPaneMain.getSelectionModel().getSelectedIndex()];
    }

    if (UdpCom.isConnected() || Main.tcpCom.isConnected()) {
      switch (tabPaneIdx) {
        case STATUS:
          actionBtnReadStatus();
          break; // Main

        case LOG:
          actionBtnReadLog(parTabPaneIdx);
          break;

        case NET:
          actionBtnReadNet();
          break; // Comm

        case USER:
          actionBtnReadUser();
          break; // Users
        case AGENDAMENTO:
          actionBtnReadAgendamento();
          break;
        case DEV:
          actionBtnReadDev();
          break; // Devices
        case AUTOM:
          actionBtnReadAutom();
          break;

        case CID:
          actionBtnReadCid();
          break; // Telephony
        case TEL:
          actionBtnReadTel();
          break;

        case ALARM:
          Main.ctrlAlarm.read();
          break; // Alarm
        case SUPERV:
          Main.ctrlSuperv.read();
          break; // Supervision

        case PARTITIONS:
          Main.ctrlPartitions.read();
          break; // Partitions

        case ADVANCED:
          actionBtnReadAdv();
          break; // Options

        default:
          break;
      }
    }
  }

  @FXML
  public void actionBtnWrite() {
    btnWritePressed(TabPaneIdx.NONE);
  }

  /**
   * Routes writes by tab; STATUS, LOG and AUTOM have no write. Unlike the read routing, the
   * connection test here is Comm.isConnected.
   */
  public void btnWritePressed(TabPaneIdx tabPaneIdx) {
    if (tabPaneIdx == TabPaneIdx.NONE) {
      tabPaneIdx = TabPaneIdx.values()[tabPaneMain.getSelectionModel().getSelectedIndex()];
    }

    if (Comm.isConnected()) {
      switch (tabPaneIdx) {
        case NET:
          actionBtnWriteNet();
          break;

        case USER:
          actionBtnWriteUser();
          break; // Users
        case AGENDAMENTO:
          actionBtnWriteAgendamento();
          break;
        case DEV:
          actionBtnWriteDev();
          break; // Devices
        case CID:
          actionBtnWriteCid();
          break; // Telephony
        case TEL:
          actionBtnWriteTel();
          break;
        case ALARM:
          Main.ctrlAlarm.write();
          break; // Alarm
        case SUPERV:
          Main.ctrlSuperv.write();
          break; // Supervision
        case PARTITIONS:
          Main.ctrlPartitions.write();
          break; // Partitions
        case ADVANCED:
          actionBtnWriteAdv();
          break; // Options
        default:
          break;
      }
    }
  }

  @FXML
  public void actionButtonClockSet() {
    Main.stageClockSet.show();
  }

  @FXML
  public void actionRadioButtonStatLocalConn() {
    // Sends LOCAL with an 8-digit hex value: all zeros for not allowed, all F for always, or the
    // current timestamp plus the chosen duration. Example: timestamp 1000 with 1 hour selected
    // gives 4600, sent as LOCAL 000011F8. A timestamp that is not positive is sent unchanged and
    // no duration button changes.
    if (radioButtonStatLocalConnNot.isSelected()) {
      Comm.cmd(Comm.Action.TX, "LOCAL 00000000", Comm.timeout());
    } else if (radioButtonStatLocalConnAlways.isSelected()) {
      Comm.cmd(Comm.Action.TX, "LOCAL FFFFFFFF", Comm.timeout());
    } else if (radioButtonStatLocalConnUntil.isSelected()) {
      long ts = Func.Companion.currentTimestamp();

      if (ts > 0) {
        // Durations in seconds: 4 h is 14400, 12 h is 43200 and 24 h is 86400. Otherwise 1 h,
        // 3600, is added and the 1 h button is selected, so the screen matches what was sent.
        if (toggleButtonStatLocalConn4.isSelected()) {
          ts += 14400;
        } else if (toggleButtonStatLocalConn12.isSelected()) {
          ts += 43200;
        } else if (toggleButtonStatLocalConn24.isSelected()) {
          ts += 86400;
        } else { // All other cases, toggleButtonStatLocalConn1.isSelected()
          ts += 3600;
          toggleButtonStatLocalConn1.setSelected(true);
        }
      }

      Comm.cmd(Comm.Action.TX, String.format("LOCAL %08X", ts), Comm.timeout());
    }
  }

  @FXML
  public void actionToggleButtonStatLocalConn() {
    // Picking a duration implies the until mode, so that option is selected before sending.
    radioButtonStatLocalConnUntil.setSelected(true);
    actionRadioButtonStatLocalConn();
  }

  @FXML
  public void actionButtonDevStatUpdate() {
    // The same request as the list auto-update: STAT 7 on 5.62/6.62 firmware and STAT 6 before,
    // with the selected register. Nothing is sent while devSelected is -1.
    if (devSelected != -1) {
      int mod = Comm.getModel().ordinal();
      int ver = Comm.getVersion();

      boolean flagCentral_v562_v662 =
          (mod == 5 && ver >= 562)
              || (mod == 6 && ver >= 662)
              || (mod >= 7);

      // STAT number depends on the firmware version
      int statNumber = (flagCentral_v562_v662 ? 7 : 6);
      Comm.cmd(Comm.Action.TX, String.format("STAT %d %d", statNumber, devSelected), Comm.timeout());
    }
  }

  @FXML
  public void actionButtonDevCadRemoto() {
    // Only sends CMD 8; the countdown display is driven by setCadRemotoTimer, not by this button.
    Comm.cmd(Comm.Action.TX, "CMD 8", Comm.timeout());
  }

  @FXML
  public void actionButtonDevLoggerTxList() {
    Comm.cmd(Comm.Action.TX, "CMD 17", Comm.timeout());
  }

  @FXML
  public void actionButtonDevLoggerTxStat() {
    Comm.cmd(Comm.Action.TX, "CMD 19", Comm.timeout());
  }

  /**
   * Set as a timer for remote registration
   *
   * @param tmr Time in seconds that remote registration will be enabled
   */
  public void setCadRemotoTimer(@SuppressWarnings("SameParameterValue") int tmr) {
    // The timer runs outside the JavaFX thread, so UI updates go through Platform.runLater
    TimerTask cadRemotoTimerTask =
        new TimerTask() {
          @Override
          public void run() {
            Platform.runLater(
                () -> {
                  // Runs once per second on the JavaFX thread. It counts down to 0, then cancels
                  // this task, hides the counter and restores the start button. cancel() here is
                  // TimerTask.cancel, which stops this task, not the Timer.
                  if (tmrCadRemoto > 0) {
                    tmrCadRemoto--;
                  }
                  if (tmrCadRemoto == 0) {
                    cancel();
                    labelDevCadRemoto.setVisible(false);
                    buttonDevCadRemoto.setText(resourceBundle.getString("iniciar"));
                    buttonDevCadRemoto.setGraphic(new ImageView(new Image("/res/Play.png")));
                  } else {
                    labelDevCadRemoto.setText(String.valueOf(tmrCadRemoto));
                  }
                });
          }
        };

    // Any running countdown is stopped first, so a new call restarts from tmr, and a value of 0 or
    // less only resets the button.
    timerObjCadRemoto.cancel(); // Terminates this timer, discarding any currently scheduled tasks.

    if (tmr <= 0) {
      labelDevCadRemoto.setVisible(false);
      buttonDevCadRemoto.setText(resourceBundle.getString("iniciar"));
      buttonDevCadRemoto.setGraphic(new ImageView(new Image("/res/Play.png")));
    } else {
      tmrCadRemoto = tmr;
      labelDevCadRemoto.setText(String.valueOf(tmrCadRemoto));
      labelDevCadRemoto.setVisible(true);
      buttonDevCadRemoto.setText(resourceBundle.getString("encerrar"));
      buttonDevCadRemoto.setGraphic(new ImageView(new Image("/res/Stop.png")));

      // Schedule the task to be called repeatedly every 1 second, thus updating the timer
      timerObjCadRemoto = new Timer();
      // The first tick comes after one second and then one every second. Example: tmr 60 shows 60
      // at once and reaches 0, resetting the button, after 60 ticks.
      timerObjCadRemoto.schedule(cadRemotoTimerTask, 1000, 1000);
    }
  }

    public void actionBtnReadStatus() {
        // Clears and then requests the status values by model: PAR 2 up to SMARTALARM32_V2,
        // otherwise CMD 2, plus CMD 7 from V4, STAT 4 from 5.19/6.08, and LOCAL over TCP from
        // version 659.
        clearStatus();
        int mod = Comm.getModel().ordinal();
        int ver = Comm.getVersion();
        boolean flagCentral_v519_v608 = ((mod == 5) && (ver >= 519)) || ((mod == 6) && (ver >= 608)) || (mod >= 7);

        Comm.Model model = Comm.getModel();
        if (model.ordinal() <= Comm.Model.SMARTALARM32_V2.ordinal()) {      // modelos < v3
            Comm.cmd(Comm.Action.TX, "PAR 2", Comm.timeout());
        } else {                                                            // modelos >= v3
            Comm.cmd(Comm.Action.TX, "CMD 2", Comm.timeout());
            if (model.ordinal() >= Comm.Model.SMARTALARM32_V4.ordinal()) {
                Comm.cmd(Comm.Action.TX, "CMD 7", Comm.timeout());
            }
            if (flagCentral_v519_v608) {
                Comm.cmd(Comm.Action.TX, "STAT 4", Comm.timeout());
            }
            if ((ver >= 659) && Comm.isTCP()) {
                Comm.cmd(Comm.Action.TX, "LOCAL", Comm.timeout());
            }
        }
    }

    private void clearCid() {
        // Empties CID fields and selections before a read, so only values from the central refill
        // them.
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

    public void actionBtnReadCid() {
        // Requests each CID parameter: numbered PAR codes up to SMARTALARM32_V2 and
        // eight-character codes from V3, with optional codes only where the firmware flag allows
        // them.
        clearCid();
        Comm.Model model = Comm.getModel();
        int mod = model.ordinal();
        int version = Comm.getVersion();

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
        // Among the older models, phones are read only on V1 and V2. V3 and later read them
        // through the longer codes below.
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

            // The protocol is read only before 5.61/6.61, since later firmware has it fixed by
            // updateModelDependentComponents.
            if (!flagCentral_v561_v661) Comm.cmd(Comm.Action.TX, "PAR A10A0000", Comm.timeout()); // CID Proprio / Generic Contact Id
            if (flagCentral_v559_v659) {
                Comm.cmd(Comm.Action.TX, "PAR B1190000", Comm.timeout());              // Intervalo de Postagem em Ethernet
                Comm.cmd(Comm.Action.TX, "PAR B11A0000", Comm.timeout());              // Intervalo de Postagem em GPRS
                Comm.cmd(Comm.Action.TX, "PAR B11B0000", Comm.timeout());              // Intervalo de Postagem em Wifi
            }
        }
    }

    public void actionBtnWriteCid() {
        // Writes the CID tab with the same model split as the read. Text fields are sent as typed,
        // with string values in double quotes; only the account and interval are checked.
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
            // interval aborts the whole write with nothing sent, and the user is shown the error.
            int account = Integer.parseInt(editCidAccount.getText(), 16);
            int interval = Integer.parseInt(editCidInterval.getText());

            if (model.ordinal() <= Comm.Model.SMARTALARM32_V2.ordinal()) {              // modelos < v3
                Comm.cmd(Comm.Action.TX, "PAR 111 \"" + editCidServer1.getText() + "\"", Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR 112 " + editCidPort1.getText(), Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR 113 " + account, Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR 115 " + interval, Comm.timeout());            // Intervalo de teste

                // Phones are written on V1 and V2 only, matching the read.
                if (model.ordinal() >= Comm.Model.SMARTALARM32_V1.ordinal()) {          // modelos v1 e v2
                    Comm.cmd(Comm.Action.TX, "PAR 21 \"" + editCidTel1.getText() + "\"", Comm.timeout()); // Tel 1
                    Comm.cmd(Comm.Action.TX, "PAR 22 \"" + editCidTel2.getText() + "\"", Comm.timeout()); // Tel 2
                }

                // Exactly one priority value, 1 to 6 in button order, is sent. With no option
                // selected, no priority command goes out.
                if (rbCidPriCon1.isSelected()) Comm.cmd(Comm.Action.TX, "PAR 66 1", Comm.timeout()); else
                if (rbCidPriCon2.isSelected()) Comm.cmd(Comm.Action.TX, "PAR 66 2", Comm.timeout()); else
                if (rbCidPriCon3.isSelected()) Comm.cmd(Comm.Action.TX, "PAR 66 3", Comm.timeout()); else
                if (rbCidPriCon4.isSelected()) Comm.cmd(Comm.Action.TX, "PAR 66 4", Comm.timeout()); else
                if (rbCidPriCon5.isSelected()) Comm.cmd(Comm.Action.TX, "PAR 66 5", Comm.timeout()); else
                if (rbCidPriCon6.isSelected()) Comm.cmd(Comm.Action.TX, "PAR 66 6", Comm.timeout());

                // Protocol value 2 goes out for radioButtonCidProtoVetti and 1 otherwise, so an
                // unselected pair writes 1.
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
                    // This flag is written inverted: checked sends 0 and unchecked sends 1, unlike
                    // the other checkboxes here.
                    if (checkBoxCidEventoOnOffPgm.isSelected()) Comm.cmd(Comm.Action.TX, "PAR 911A0000 0", Comm.timeout());
                    else Comm.cmd(Comm.Action.TX, "PAR 911A0000 1", Comm.timeout());
                }
                if (flagCentral_v553_v653) {
                    if (checkBoxCidEventoSupervisaoPgm.isSelected()) Comm.cmd(Comm.Action.TX, "PAR 91210000 1", Comm.timeout());    // evento PGM para supervisao ligado
                    else Comm.cmd(Comm.Action.TX, "PAR 91210000 0", Comm.timeout());                                                // evento PGM para supervisao desligado
                }
                if (flagCentral_v556_v656) {
                    int hour = 3;
                    int min = 33;
                    CharSequence txt = textFieldCidResetTime.getCharacters();
                    // The reset time must look exactly like HH:MM. Other text, an hour over 23 or
                    // a minute over 59 keeps the 03:33 default. Example: 12:30 with reset checked
                    // gives 12*256+30 = 3102, plus 32768 = 35870.
                    if (txt.length() == 5 && Character.isDigit(txt.charAt(0)) && Character.isDigit(txt.charAt(1)) && txt.charAt(2) == ':' && Character.isDigit(txt.charAt(3)) && Character.isDigit(txt.charAt(4))) {
                        int hourExtracted = Integer.parseInt(textFieldCidResetTime.getText().substring(0, 2));
                        int minExtracted = Integer.parseInt(textFieldCidResetTime.getText().substring(3, 5));
                        if (hourExtracted > 23 || minExtracted > 59) {
                            // hora e min iniciais
                        } else {
                            hour = hourExtracted;
                            min = minExtracted;
                        }
                    }
                    // hora no byte alto, minutos no byte baixo, bit 15 = reset ligado
                    int time = hour * 256 + min;
                    if (checkBoxCidReset.isSelected()) time += 32768;
                    Comm.cmd(Comm.Action.TX, "PAR B1180000 " + time, Comm.timeout());
                }
                if (rbCidPriCon1.isSelected()) Comm.cmd(Comm.Action.TX, "PAR A1070000 1", Comm.timeout()); else
                if (rbCidPriCon2.isSelected()) Comm.cmd(Comm.Action.TX, "PAR A1070000 2", Comm.timeout()); else
                if (rbCidPriCon3.isSelected()) Comm.cmd(Comm.Action.TX, "PAR A1070000 3", Comm.timeout()); else
                if (rbCidPriCon4.isSelected()) Comm.cmd(Comm.Action.TX, "PAR A1070000 4", Comm.timeout()); else
                if (rbCidPriCon5.isSelected()) Comm.cmd(Comm.Action.TX, "PAR A1070000 5", Comm.timeout()); else
                if (rbCidPriCon6.isSelected()) Comm.cmd(Comm.Action.TX, "PAR A1070000 6", Comm.timeout());
                if (!flagCentral_v561_v661) {
                    if (radioButtonCidProtoVetti.isSelected()) Comm.cmd(Comm.Action.TX, "PAR A10A0000 2", Comm.timeout()); // Protocolo Vetti
                    else Comm.cmd(Comm.Action.TX, "PAR A10A0000 1", Comm.timeout()); // Generic Contact Id
                }
                if (flagCentral_v559_v659) {
                    int heartbeat;
                    // With -1 passed as the fallback to convertToInt, a heartbeat field that
                    // yields -1 is not written at all.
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
            Main.ctrlAlertDialog.updateText(resourceBundle.getString("alert_header_number_error"), resourceBundle.getString("alert_content_number_error"), CtrlAlertDialog.Img.ERROR, true, false);
            Main.stageAlertDialog.showAndWait();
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
        // Reads the five DTMF numbers only before 5.61/6.61, then the six GSM numbers and five SMS
        // flags. The same numbered PAR codes are used on every model.
        clearTel();
        Comm.Model model = Comm.getModel();
        int mod = model.ordinal();
        int version = Comm.getVersion();
        boolean flagCentral_v561_v661 = ((mod == 5) && (version >= 561)) || ((mod == 6) && (version >= 661)) || (mod >= 7);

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

    public void actionBtnWriteTel() {
        // Each SMS option is written as 1 or 0, so every write sends all five flags whatever their
        // state.
        Comm.Model model = Comm.getModel();
        int mod = model.ordinal();
        int version = Comm.getVersion();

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
        Comm.cmd(Comm.Action.TX, "PAR 31 \""+editTelGsm1.getText()+"\"", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 32 \""+editTelGsm2.getText()+"\"", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 33 \""+editTelGsm3.getText()+"\"", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 34 \""+editTelGsm4.getText()+"\"", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 35 \""+editTelGsm5.getText()+"\"", Comm.timeout());
        Comm.cmd(Comm.Action.TX, "PAR 36 \""+editTelGsm6.getText()+"\"", Comm.timeout());
        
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
        // Also sets the cell network pane back to enabled with the 3G/4G label, undoing what
        // updateModemModel may have set for the previous central.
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
        
        titledPaneCellNetwork.setDisable(false);
        radioButtonCellNetworkAuto.setSelected(false);
        radioButtonCellNetwork2G.setSelected(false);
        radioButtonCellNetwork3G4G.setSelected(false);
        radioButtonCellNetwork3G4G.setText("3G/4G");
        cbGprsStaticPar.setSelected(false);
        editGprsLoginPar.clear();
        editGprsPswPar.clear();
        editGprsApnPar.clear();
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
        // Requests the network parameters: longer codes from V3, including modem identity and the
        // in-use values, or short numbered codes for older models. MODEM_TYPE is requested after
        // either branch on 5.62/6.62 firmware.
        clearNet();
        Comm.Model model = Comm.getModel();
        int mod = Comm.getModel().ordinal();
        int ver = Comm.getVersion();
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
            // SSID visibility is requested only for V4 or later with version 422 or more, the same
            // test that enables its checkbox and guards its write.
            if (model.ordinal() >= Comm.Model.SMARTALARM32_V4.ordinal() && ver >= 422) {
                Comm.cmd(Comm.Action.TX, "PAR 91110000", Comm.timeout()); // WIFI_AP_MODE - SSID visibility
            }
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
        if (flagCentral_v562_v662) {
            Comm.cmd(Comm.Action.TX, "PAR 610B0000", Comm.timeout()); // MODEM_TYPE
        }
    }

    @FXML
    public void actionBtnWriteNet() {
        // Nothing is sent unless the access point password has at least 8 characters after
        // trimming, on every model. For V3 and later the fixed settings are then written, and the
        // in-use values are requested again so the tab shows what the central now uses.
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
            // On V3 and later the static IP fields are written even when static IP is off; older
            // models send them only when it is on.
            if (cbIpStaticPar.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR 910A0000 1", Comm.timeout()); // IS_ETH_IP_STATIC
            } else {
                Comm.cmd(Comm.Action.TX, "PAR 910A0000 0", Comm.timeout());
            }
            Comm.cmd(Comm.Action.TX, "PAR F1010000 "+editIpAddrPar.getText(), Comm.timeout()); // ETH_IP
            Comm.cmd(Comm.Action.TX, "PAR F1020000 "+editIpGatewayPar.getText(), Comm.timeout()); // ETH_GW
            Comm.cmd(Comm.Action.TX, "PAR F1030000 "+editIpMaskPar.getText(), Comm.timeout()); // ETH_MASK
            Comm.cmd(Comm.Action.TX, "PAR F1040000 "+editIpDnsPar.getText(), Comm.timeout()); // ETH_DNS
            if (flagCentral_v564_v664) {
                // Network mode 2 for 2G, 3 for 3G/4G and 1 otherwise, so no selection writes
                // automatic.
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
            // The password is trimmed here as in the length check, so leading or trailing spaces
            // are never written.
            Comm.cmd(Comm.Action.TX, "PAR E10A0000 \""+editWifiApPsw.getText().trim()+"\"", Comm.timeout()); // WIFI_AP_PASSWORD_STR
            Comm.cmd(Comm.Action.TX, "PAR A10B0000 "+editWifiApChannel.getText(), Comm.timeout()); // WIFI_AP_CHANNEL
            if (model.ordinal() >= Comm.Model.SMARTALARM32_V4.ordinal() && ver >= 422) {
                // Visibility is written inverted: visible sends 0 and hidden sends 1.
                if (cbWifiApSsidVisible.isSelected()) {
                    Comm.cmd(Comm.Action.TX, "PAR 91110000 0", Comm.timeout()); // WIFI_AP_MODE - visível
                } else {
                    Comm.cmd(Comm.Action.TX, "PAR 91110000 1", Comm.timeout()); // WIFI_AP_MODE - não visível
                }
            }
            // Encryption codes are 0, 2, 3 and 4. With no option selected nothing is sent.
            if (rbWifiApEncryptOpen.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR A10C0000 0", Comm.timeout()); // AP encript
            } else if (rbWifiApEncryptWpa.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR A10C0000 2", Comm.timeout());
            } else if (rbWifiApEncryptWpa2.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR A10C0000 3", Comm.timeout());
            } else if (rbWifiApEncryptWpaWpa2.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR A10C0000 4", Comm.timeout());
            }
            // These read requests after the writes refresh the in-use IP and GPRS values.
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
            if (cbIpStaticPar.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR 120 1", Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR 116 "+editIpAddrPar.getText(), Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR 117 "+editIpGatewayPar.getText(), Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR 118 "+editIpMaskPar.getText(), Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR 119 "+editIpDnsPar.getText(), Comm.timeout());
            } else {
                Comm.cmd(Comm.Action.TX, "PAR 120 0", Comm.timeout());
            }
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

    //clear tab agendamento
    private void clearAgendamento() {
        // Clears whichever schedule view matches the central's firmware, using the same flag as
        // updateModelDependentComponents.
        int version = Comm.getVersion();
        int mod = Comm.getModel().ordinal();

        //flag, central com funcoes de agendamento embutido
        boolean flagCentralComAgendamento = (mod == 5 && version >= 516)
                || (mod == 6 && version >= 605)
                || (mod >= 7);

        //se central sem agendamento
        if (!flagCentralComAgendamento) {
            Main.ctrlArmeProg.clearAgendamento();
        } else {
            Main.ctrlAgenda.clearAgendamento();
        }
    }

    //acao ler users (tab user)
    public void actionBtnReadUser() {
        // Users need 5.50/6.50 or later; for older centrals nothing happens.
        int version = Comm.getVersion();
        int mod = Comm.getModel().ordinal();

        //flag, central com funcoes de users
        boolean flagCentralComUser = (mod == 5 && version >= 550)
                || (mod == 6 && version >= 650)
                || (mod >= 7);

        //se central com users, le users
        if (flagCentralComUser) {
            Main.ctrlUser.readUser();
        }
    }

    //acao ler agendamento
    public void actionBtnReadAgendamento() {
        // The firmware flag picks the controller whose view is in the tab, so the read goes to the
        // view being shown.
        int version = Comm.getVersion();
        int mod = Comm.getModel().ordinal();

        //flag, central com funcoes de agendamento embutido
        boolean flagCentralComAgendamento = (mod == 5 && version >= 516)
                || (mod == 6 && version >= 605)
                || (mod >= 7);

        //se central sem agendamento
        if (!flagCentralComAgendamento) {
            Main.ctrlArmeProg.readAgendamento();
        } else {
            Main.ctrlAgenda.readAgendamento();
        }
    }

    //acao escrever users
    public void actionBtnWriteUser() {
        int version = Comm.getVersion();
        int mod = Comm.getModel().ordinal();

        //flag, central com funcoes de users
        boolean flagCentralComUser = (mod == 5 && version >= 550)
                || (mod == 6 && version >= 650)
                || (mod >= 7);

        //se central com users, escreve users
        if (flagCentralComUser) {
            Main.ctrlUser.writeUser();
        }
    }

    //acao escrever agendamento
    public void actionBtnWriteAgendamento() {
        int version = Comm.getVersion();
        int mod = Comm.getModel().ordinal();

        //flag, central com funcoes de agendamento embutido
        boolean flagCentralComAgendamento = (mod == 5 && version >= 516)
                || (mod == 6 && version >= 605)
                || (mod >= 7);

        //se central sem agendamento embutido
        if (!flagCentralComAgendamento) {
            Main.ctrlArmeProg.writeAgendamento();
        } else {
            Main.ctrlAgenda.writeAgendamento();
        }
    }

    //limpa janela de anotacoes
    private void clearLog() {
        Main.ctrlLog.clear();
    }

    //acao botao ler anotacoes
    public void actionBtnReadLog(TabPaneIdx tabPaneIdx) {
        // NONE comes from the read button and reads the log. A tab index comes from updateTab and
        // only reads its status.
        if (tabPaneIdx == TabPaneIdx.NONE) {
            Main.ctrlLog.read();
        } else {
            Main.ctrlLog.readStatus();
        }
    }

    //limpa dados tab avancado
    private void clearAdv() {
        // Resets the advanced fields. With logger support, both logger modes end unselected until
        // a read sets one, and the IPv6 fields are disabled to match their cleared checkbox.
        int mod = Comm.getModel().ordinal();
        int ver = Comm.getVersion();

        //flag, central com debug tipo Logger
        boolean flagCentralComLogger = (mod == 5 && ver >= 517)
                || (mod == 6 && ver >= 606)
                || (mod >= 7);

        //limpa check boxs
        checkBoxAdvAutoUpdate.setSelected(false);
        checkBoxAdvBetaTest.setSelected(false);
        checkBoxAdvPreservarSenha.setSelected(false);
        checkBoxAdvAppConnectionAllowed.setSelected(false);

        //limpa campo empresa
        textFieldAdvEmpresa.clear();

        //limpa campos mns
        textFieldAdvMnsEthernetIp.clear();
        textFieldAdvMnsEthernetPort.clear();
        textFieldAdvMnsWifiIp.clear();
        textFieldAdvMnsWifiPort.clear();

        //limpa campos ipv6
        checkBoxAdvGsmIpv6.setSelected(false);
        textFieldAdvGsmIpv6Url.clear();
        textFieldAdvGsmIpv6Url.setDisable(true);
        textFieldAdvGsmIpv6Addr.clear();
        textFieldAdvGsmIpv6Addr.setDisable(true);
        buttonAdvGsmIpv6.setDisable(true);

        //limpa combo de empresa
        comboBoxAdvCustomerCode.setPromptText("");
        // Clearing the selection fires onCustomerCodeChanged, which disables the customer code
        // write button until a code is read or chosen.
        comboBoxAdvCustomerCode.getSelectionModel().select(-1);

        //configura tipo de debug conforme suporte a logger
        radioButtonAdvLoggerLocal.setSelected(!flagCentralComLogger); //seleciona local se central nao suportar logger
        radioButtonAdvLoggerRemote.setSelected(false);
        handleRadioButtonLoggerClick();

        //limpa campos debug
        textFieldAdvEthernetDebugPort.clear();
        textFieldAdvWifiDebugPort.clear();
        textFieldAdvLoggerUrl.clear();
        textFieldAdvLoggerPortEthernet.clear();
        textFieldAdvLoggerPortWifi.clear();
        textFieldAdvLoggerPortGprs.clear();
        textFieldAdvLoggerMaxDays.clear();
        labelAdvLoggerTimestamp.setText("");

        //limpa campos tempos limite sem fio
        textFieldAdvLowDutyCycleTimeOn.clear();
        textFieldAdvLowDutyCycleTimeOff.clear();

        //limpa radio buttons central privada
        rbCidPriCon1.setSelected(false);
        rbCidPriCon2.setSelected(false);
        rbCidPriCon3.setSelected(false);
        rbCidPriCon4.setSelected(false);
        rbCidPriCon5.setSelected(false);
        rbCidPriCon6.setSelected(false);

        //limpa radio buttons sniffer
        rbAdvSnifferOff.setSelected(false);
        rbAdvSnifferPlusCid.setSelected(false);
        rbAdvSnifferOnly.setSelected(false);
        rbAdvDatabaseOnly.setSelected(false);
    }

    //acao ler config avancada da central
    public void actionBtnReadAdv() {
        // Reads by model: longer codes from V3, with optional groups per firmware flag, and four
        // numbered codes before. Logger fields and the timestamp are read only with logger
        // support.
        clearAdv();

        //variaveis
        Comm.Model model = Comm.getModel();
        int mod = Comm.getModel().ordinal();
        int ver = Comm.getVersion();

        //flags
        boolean flagCentralComLogger = (mod == 5 && ver >= 517)
                || (mod == 6 && ver >= 606)
                || (mod >= 7);
        boolean flagCentralComCodCliente = (mod == 5 && ver >= 551)
                || (mod == 6 && ver >= 651)
                || (mod >= 7);
        boolean flagCentral_v553_v653 = (mod == 5 && ver >= 553)
                || (mod == 6 && ver >= 653)
                || (mod >= 7);
        boolean flagCentral_v554_v654 = (mod == 5 && ver >= 554)
                || (mod == 6 && ver >= 654)
                || (mod >= 7);
        boolean flagCentral_v559_v659 = (mod == 5 && ver >= 559)
                || (mod == 6 && ver >= 659)
                || (mod >= 7);
        boolean flagCentral_v565_v665 = (mod == 5 && ver >= 565)
                || (mod == 6 && ver >= 665)
                || (mod >= 7);

        //se central com comando extendido
        if (model.ordinal() >= Comm.Model.SMARTALARM32_V3.ordinal()) {
            Comm.cmd(Comm.Action.TX, "PAR 91050000", Comm.timeout()); //beta test
            Comm.cmd(Comm.Action.TX, "PAR 91100000", Comm.timeout()); //update
            if(flagCentral_v554_v654){
                Comm.cmd(Comm.Action.TX, "PAR 91230000", Comm.timeout()); //preservar memoria senhas
                Comm.cmd(Comm.Action.TX, "PAR E1100000", Comm.timeout()); //empresa       
            }
            if(flagCentral_v559_v659){
                Comm.cmd(Comm.Action.TX, "PAR 91250000", Comm.timeout()); //desativar conexao remota
            }
            //debug
            if(flagCentralComLogger){
                Comm.cmd(Comm.Action.TX, "PAR 911B0000", Comm.timeout()); //remote debug enabled        
                Comm.cmd(Comm.Action.TX, "PAR B1030000", Comm.timeout()); //debug ethernet        
                Comm.cmd(Comm.Action.TX, "PAR B1080000", Comm.timeout()); //debug wifi        
                Comm.cmd(Comm.Action.TX, "PAR E10E0000", Comm.timeout()); //debug url na nuvem        
                Comm.cmd(Comm.Action.TX, "PAR B1120000", Comm.timeout()); //debug port ethernet na nuvem        
                Comm.cmd(Comm.Action.TX, "PAR B1130000", Comm.timeout()); //debug port wifi na nuvem        
                Comm.cmd(Comm.Action.TX, "PAR B1140000", Comm.timeout()); //debug port gprs na nuvem        
                Comm.cmd(Comm.Action.TX, "PAR A1120000", Comm.timeout()); //debug max dias nuvem        
                Comm.cmd(Comm.Action.TX, "PAR 41040000", Comm.timeout()); //debug timestamp        
            }
            else{
                Comm.cmd(Comm.Action.TX, "PAR B1030000", Comm.timeout()); //debug ethernet        
                Comm.cmd(Comm.Action.TX, "PAR B1080000", Comm.timeout()); //debug wifi        
            }
            Comm.cmd(Comm.Action.TX, "PAR A1080000", Comm.timeout()); //arquivos de sniffer
            
            if(flagCentral_v553_v653){
                Comm.cmd(Comm.Action.TX, "PAR F1060000", Comm.timeout()); //url mns ethernet
                Comm.cmd(Comm.Action.TX, "PAR B1150000", Comm.timeout()); //porta mns ethernet
                Comm.cmd(Comm.Action.TX, "PAR F1070000", Comm.timeout()); //url mns wi-fi
                Comm.cmd(Comm.Action.TX, "PAR B1160000", Comm.timeout()); //porta mns wi-fi
            }           
            if(flagCentral_v565_v665){
                Comm.cmd(Comm.Action.TX, "PAR A12C0000 ", Comm.timeout()); //baixo consumo - tempo ligado
                Comm.cmd(Comm.Action.TX, "PAR A12D0000 ", Comm.timeout()); //baixo consumo - tempo desligado
            }           
            if(flagCentralComCodCliente){
                Comm.cmd(Comm.Action.TX, "PAR B1170000", Comm.timeout()); //codigo cliente
            }
            // IPv6 is read only when AppCfg shows that pane and the firmware is 5.53/6.53 or
            // later; the write uses the same test.
            if(AppCfg.showIpv6() && flagCentral_v553_v653){                
                Comm.cmd(Comm.Action.TX, "PAR 91220000", Comm.timeout()); //flag ipv6
                Comm.cmd(Comm.Action.TX, "PAR E10F0000", Comm.timeout()); //apn
            }
        } //se central sem comando extendido
        else {
            Comm.cmd(Comm.Action.TX, "PAR 68", Comm.timeout()); //beta test
            Comm.cmd(Comm.Action.TX, "PAR 77", Comm.timeout()); //debug ethernet
            Comm.cmd(Comm.Action.TX, "PAR 136", Comm.timeout()); //debug wi-fi
            Comm.cmd(Comm.Action.TX, "PAR 67", Comm.timeout()); //arquivos de sniffer
        }
    }

    //acao escrever config avancadas na central
    public void actionBtnWriteAdv() {
        //variaveis
        Comm.Model model = Comm.getModel();
        // Writes the advanced tab with the same grouping as actionBtnReadAdv.
        int mod = Comm.getModel().ordinal();
        int ver = Comm.getVersion();

        //flags
        boolean flagCentralComLogger = (mod == 5 && ver >= 517)
                || (mod == 6 && ver >= 606)
                || (mod >= 7);
        boolean flagCentral_v553_v653 = (mod == 5 && ver >= 553)
                || (mod == 6 && ver >= 653)
                || (mod >= 7);
        boolean flagCentral_v554_v654 = (mod == 5 && ver >= 554)
                || (mod == 6 && ver >= 654)
                || (mod >= 7);
        boolean flagCentral_v559_v659 = (mod == 5 && ver >= 559)
                || (mod == 6 && ver >= 659)
                || (mod >= 7);
        boolean flagCentral_v565_v665 = (mod == 5 && ver >= 565)
                || (mod == 6 && ver >= 665)
                || (mod >= 7);

        //se central com comando extendido
        if (model.ordinal() >= Comm.Model.SMARTALARM32_V3.ordinal()) {
            //definicoes de portas de debug
            int portEthernet = util.Func.Companion.convertToInt(textFieldAdvEthernetDebugPort.getText(), -1);
            int portWifi = util.Func.Companion.convertToInt(textFieldAdvWifiDebugPort.getText(), -1);
            int loggerPortEthernet = util.Func.Companion.convertToInt(textFieldAdvLoggerPortEthernet.getText(), -1);
            int loggerPortWifi = util.Func.Companion.convertToInt(textFieldAdvLoggerPortWifi.getText(), -1);
            int loggerPortGprs = util.Func.Companion.convertToInt(textFieldAdvLoggerPortGprs.getText(), -1);
            int loggerMaxDays = util.Func.Companion.convertToInt(textFieldAdvLoggerMaxDays.getText(), -1);
            int mnsPortEthernet = util.Func.Companion.convertToInt(textFieldAdvMnsEthernetPort.getText(), -1);
            int mnsPortWifi = util.Func.Companion.convertToInt(textFieldAdvMnsWifiPort.getText(), -1);

            //se beta test
            if (checkBoxAdvBetaTest.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR 91050000 1", Comm.timeout());
            } else {
                Comm.cmd(Comm.Action.TX, "PAR 91050000 0", Comm.timeout());
            }

            //se nao permite atualizacao (se "disabled", invertemos valores salvos)
            if (checkBoxAdvAutoUpdate.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR 91100000 0", Comm.timeout());
            } else {
                Comm.cmd(Comm.Action.TX, "PAR 91100000 1", Comm.timeout());
            }
            
            //preservar memoria senha
            if(flagCentral_v554_v654){
                // Booleans are formatted as 1 or 0 through %d, and the company name is sent in
                // quotes.
                Comm.cmd(Comm.Action.TX, String.format("PAR 91230000 %d", checkBoxAdvPreservarSenha.isSelected()? 1 : 0), Comm.timeout());
                Comm.cmd(Comm.Action.TX, String.format("PAR E1100000 \"%s\"", textFieldAdvEmpresa.getText()), Comm.timeout()); //empresa
            }
            
            //desativa conexao remota (por padrao, escrevemos 1 para manter conexao e 0 para desativar)
            if(flagCentral_v559_v659){
                Comm.cmd(Comm.Action.TX, String.format("PAR 91250000 %d", checkBoxAdvAppConnectionAllowed.isSelected()? 0 : 1), Comm.timeout());
            }

            //porta debug ethernet
            if (portEthernet != -1) {
                Comm.cmd(Comm.Action.TX, "PAR B1030000 " + portEthernet, Comm.timeout());
            }

            //porta debug wifi
            if (portWifi != -1) {
                Comm.cmd(Comm.Action.TX, "PAR B1080000 " + portWifi, Comm.timeout());
            }
            
            //url, ip e porta para debugs na nuvem para variaveis locais
            if(flagCentralComLogger){  
                // When logger support is present, the logger URL is always sent in quotes, even if
                // it is empty.
                Comm.cmd(Comm.Action.TX, "PAR E10E0000 \"" + textFieldAdvLoggerUrl.getText() + "\"", Comm.timeout());
 
                //portas debugs na nuvem
                if (loggerPortEthernet != -1) {
                    Comm.cmd(Comm.Action.TX, "PAR B1120000 " + loggerPortEthernet, Comm.timeout());
                }
                if (loggerPortWifi != -1) {
                    Comm.cmd(Comm.Action.TX, "PAR B1130000 " + loggerPortWifi, Comm.timeout());
                }
                if (loggerPortGprs != -1) {
                    Comm.cmd(Comm.Action.TX, "PAR B1140000 " + loggerPortGprs, Comm.timeout());
                }
                
                //dias armazenamento nuvem
                if (loggerMaxDays != -1) {
                    Comm.cmd(Comm.Action.TX, "PAR A1120000 " + loggerMaxDays, Comm.timeout());
                }                
            }

            //mns            
            if(flagCentral_v553_v653){
                // MNS addresses are sent without quotes, and their ports as the converted numbers.
                Comm.cmd(Comm.Action.TX, "PAR F1060000 " + textFieldAdvMnsEthernetIp.getText(), Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR B1150000 " + mnsPortEthernet, Comm.timeout());                
                Comm.cmd(Comm.Action.TX, "PAR F1070000 " + textFieldAdvMnsWifiIp.getText(), Comm.timeout());
                Comm.cmd(Comm.Action.TX, "PAR B1160000 " + mnsPortWifi, Comm.timeout());
            }

            //define tipo de debug a ser armazenado em variaveis locais (sniffer)
            if (rbAdvSnifferOff.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR A1080000 0", Comm.timeout()); //off
            } else if (rbAdvSnifferPlusCid.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR A1080000 124", Comm.timeout()); //plusCid
            } else if (rbAdvSnifferOnly.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR A1080000 123", Comm.timeout()); //only
            } else if (rbAdvDatabaseOnly.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR A1080000 125", Comm.timeout()); //database Only
            }

            //flag ipv6, written only where it is read
            if(AppCfg.showIpv6() && flagCentral_v553_v653){
                if (checkBoxAdvGsmIpv6.isSelected()) {
                    Comm.cmd(Comm.Action.TX, "PAR 91220000 1", Comm.timeout());
                } else {
                    Comm.cmd(Comm.Action.TX, "PAR 91220000 0", Comm.timeout());
                }
            }
            
            //flags debug em disco ou nuvem
            if(flagCentralComLogger){
                // The logger destination goes out as CMD 18 rather than PAR: 1 for remote and 0
                // for local.
                if(radioButtonAdvLoggerRemote.isSelected()){
                    Comm.cmd(Comm.Action.TX, "CMD 18 1", Comm.timeout()); //direciona debugs para nuvem
                }
                else{
                    Comm.cmd(Comm.Action.TX, "CMD 18 0", Comm.timeout()); //armazena debugs em disco
                }                
            }
            
            //tempos limites para baixo consumo
            if(flagCentral_v565_v665){
                int timeOn = util.Func.Companion.convertToInt(textFieldAdvLowDutyCycleTimeOn.getText(), -1);
                int timeOff = util.Func.Companion.convertToInt(textFieldAdvLowDutyCycleTimeOff.getText(), -1);
                
                // Both limits must be in range together, timeOn 1 to 255 and timeOff 10 to 2550.
                // timeOff is sent in tens with integer division, so 125 goes out as 12. If either
                // value is out of range, neither is written.
                if(timeOn >= 1 && timeOn <= 255 && timeOff >= 10 && timeOff <= 2550){
                    Comm.cmd(Comm.Action.TX, "PAR A12C0000 " + timeOn, Comm.timeout());
                    Comm.cmd(Comm.Action.TX, "PAR A12D0000 " + timeOff/10, Comm.timeout());
                }  
            }
        } //se central sem comando extendido
        else {
            //se beta test
            if (checkBoxAdvBetaTest.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR 68 1", Comm.timeout());
            } else {
                Comm.cmd(Comm.Action.TX, "PAR 68 0", Comm.timeout());
            }

            //porta ethernet
            try {
                // Older models parse the ports directly, and a bad value only logs a message and
                // skips that one port.
                int portEthernet = Integer.parseInt(textFieldAdvEthernetDebugPort.getText());
                Comm.cmd(Comm.Action.TX, "PAR 77 " + portEthernet, Comm.timeout());
            } catch (NumberFormatException e) {
                System.out.println("Port UDP debug ethernet - erro na conversão para inteiro");
            }

            //porta wi-fi
            try {
                int portWifi = Integer.parseInt(textFieldAdvWifiDebugPort.getText());
                Comm.cmd(Comm.Action.TX, "PAR 136 " + portWifi, Comm.timeout());
            } catch (NumberFormatException e) {
                System.out.println("Port UDP debug Wi-Fi - erro na conversão para inteiro");
            }

            //flags tipo de captura de pacotes em disco (sniffer)
            if (rbAdvSnifferOff.isSelected()) {
                // This uses the same sniffer codes as the extended-command (comando extendido)
                // branch above: 0 off, 124 plus CID, 123 only, 125 database only. Nothing is sent
                // if no button is selected.
                Comm.cmd(Comm.Action.TX, "PAR 67 0", Comm.timeout()); //off
            } else if (rbAdvSnifferPlusCid.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR 67 124", Comm.timeout()); //plusCid
            } else if (rbAdvSnifferOnly.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR 67 123", Comm.timeout()); //only
            } else if (rbAdvDatabaseOnly.isSelected()) {
                Comm.cmd(Comm.Action.TX, "PAR 67 125", Comm.timeout()); //database Only
            }
        }
    }

    /**
     * Resets every device control and empties vboxDev. updateDevSelected calls this first and then
     * adds back only the sections that apply. It also disables btnWrite whatever tab is showing.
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
        listViewDev.getItems().clear();
        arrayListDev.clear();
        Func.Companion.getRegStatDb().clear();
        Comm.cmd(Comm.Action.TX, "BDS", Comm.timeout());
        Comm.Model model = Comm.getModel();
        if ((model.ordinal() >= Comm.Model.SMARTALARM32_V2.ordinal()) && (model.ordinal() != Comm.Model.SMARTALARM32_V3.ordinal())) {
            Comm.cmd(Comm.Action.TX, "BDX I", Comm.timeout());
        } else {
            Comm.cmd(Comm.Action.TX, "BD 1", Comm.timeout());
        }
    }

    /**
     * Builds one BD command for the selected register from the panes that are enabled or present
     * in vboxDev, in the order name, partitions, zones, zs, cfg, action. Example on V2: BD 12
     * Nome:"Hall" p:1----- z:2---Y. A name over 20 characters, or an enabled automation pane with
     * no action chosen, sends nothing.
     */
    @FXML void actionBtnWriteDev() {
        boolean flagError;
        String strCmd, strReg;
        int idx, devCfg, acaoPadrao;
        RegData regData;

        strCmd = "";
        flagError = false;
        idx = listViewDev.getSelectionModel().getSelectedIndex();
        if (idx != -1) {
            strReg = listViewDev.getSelectionModel().getSelectedItem();
            regData = extractDeviceData(strReg);
            if (regData.getFlagSuccess()) {
                if (!editDevName.isDisabled()) {
                    if (editDevName.getLength() <= 20) {
                        // flagUserAction makes handleBdReg answer the returned register with BDS
                        // instead of continuing a scan.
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
                if (!flagError && vboxDev.getChildren().contains(titledPaneDevZs)) {
                    StringBuilder strZs = getStrZs();
                    if (strCmd.isEmpty()) {
                        strCmd = "BD " + regData.getRegIdx() + " zs:" + strZs;
                    } else {
                        strCmd += " zs:" + strZs;
                    }
                    flagUserAction = true;
                }
                // Only one cfg byte is written: the LR byte from getDevCfg when its pane is shown,
                // otherwise the ABERTURA_S pair with mask 0x08 for the reed switch and 0x01 for
                // shox. %02X gives two uppercase hex digits, so 9 becomes 09.
                if (!flagError && vboxDev.getChildren().contains(titledPaneDevCfgLr)) {
                    devCfg = getDevCfg();
                    if (strCmd.isEmpty()) {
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
                    // No default action selected counts as an error and stops the whole write
                    // without any message.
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
                // The combined write is sent with five times the normal timeout.
                Comm.cmd(Comm.Action.TX, strCmd, Comm.timeout() * 5L);
            }
        }
    }

    /**
     * Builds the zone string in the length the model expects: 6 from V5, 5 from V2 and 4 before.
     * Set flags use 2 for H24, T Temp, S Silenc, I Inibido, P for stay from V4 or Y on V2 and V3,
     * and O for Portao. Example: H24 and stay on a V4 give 2---P.
     */
    @NotNull
    private StringBuilder getStrZone() {
        Comm.Model model = Comm.getModel();
        StringBuilder strZone = new StringBuilder();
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
                if (model.ordinal() >= Comm.Model.SMARTALARM32_V4.ordinal()) {
                    strZone.setCharAt(4, 'P');
                } else {
                    strZone.setCharAt(4, 'Y');
                }
            }
        }
        if (model.ordinal() >= Comm.Model.SMARTALARM32_V5.ordinal()) {
            if (cbDevZonePortao.isSelected()) {
                strZone.setCharAt(5, 'O');
            }
        }
        return strZone;
    }

    /**
     * Packs the LR config byte: 0x80 when the life signal box is unchecked, 0x08 for the presence
     * 24h option, and then the shox and transmitter parts. Each part is added only when its pane
     * is present in vboxDev. Example: life signal off, reed switch on and level 3 give 0x8B.
     */
    private int getDevCfg() {
        int devCfg;

        devCfg = 0;
        if (!checkBoxDevSinalVidaLr.isSelected()) {
            devCfg |= 0x80;
        }
        if (vboxDev.getChildren().contains(titledPaneDevCfgPresencaLr)) {
            if (checkBoxDevPresencaLrSup24h.isSelected()) {
                devCfg |= 8;
            }
        }
        // The shox sensitivity levels 1 to 5 go into the low bits, and mask 0x08 carries the reed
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
        // In the TxLr section, RF enabled, tamper enabled and inverted logic use masks 0x01, 0x02
        // and 0x04.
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

    /**
     * Eight positions, holding digit 1 to 8 when set and '-' otherwise; extractDeviceData reads
     * any character other than a dash back as set. Example: zones 1 and 8 give 1------8.
     */
    @NotNull
    private StringBuilder getStrZs() {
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

    /**
     * Six positions, holding digit 1 to 6 when set and '-' otherwise. Example: partitions 2 and 3
     * give -23---.
     */
    @NotNull
    private StringBuilder getStrPart() {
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

    /**
     * For CR4 or CR8 on models from V2 up to before V5, partitions act like radio buttons. All are
     * cleared and only the clicked box is checked again, even if the click had just unchecked it.
     */
    @FXML void actionCbDevPart(ActionEvent event) {
        String strReg;
        RegData regData;
        Comm.Model model;

        model = Comm.getModel();
        if (model.ordinal() >= Comm.Model.SMARTALARM32_V2.ordinal()) {
            strReg = listViewDev.getSelectionModel().getSelectedItem();
            regData = extractDeviceData(strReg);
            if (regData.getFlagSuccess()) {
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
     * The reed switch and level 1 exclude each other: turning the reed switch on moves a level 1
     * selection to level 4.
     */
    @FXML void actionCheckBoxDevShoxReedSwitch() {
        if (checkBoxDevShoxReedSwitch.isSelected()) {
            if (radioButtonDevShoxSens1.isSelected()) {
                radioButtonDevShoxSens4.setSelected(true);
            }
        }
    }

    /**
     * The reverse rule: choosing level 1 clears the reed switch.
     */
    @FXML void actionRadioButtonDevShoxSens1() {
        if (radioButtonDevShoxSens1.isSelected()) {
            if (checkBoxDevShoxReedSwitch.isSelected()) {
                checkBoxDevShoxReedSwitch.setSelected(false);
            }
        }
    }

    @FXML
    void actionCheckBoxDevShoxSensManual() {
        // Manual mode clears and disables the five levels. Leaving manual restores the level
        // stored in the selected register's cfg; a stored sensitivity of 0 leaves all five
        // unselected, and getDevCfg then writes level 4.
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
            String strReg = "";

            if (tabPaneMain.getSelectionModel().getSelectedIndex() == TabPaneIdx.DEV.ordinal())
                strReg = listViewDev.getSelectionModel().getSelectedItem();

            if (tabPaneMain.getSelectionModel().getSelectedIndex() == TabPaneIdx.AUTOM.ordinal())
                strReg = listViewAutom.getSelectionModel().getSelectedItem();

            RegData regData = extractDeviceData(strReg);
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
        // The two ABERTURA_S options exclude each other; checking one clears the other.
        if (checkBoxDevAsReedSwitch.isSelected())
            checkBoxDevAsShoxSens.setSelected(false);
    }

    @FXML
    void actionCheckBoxDevAsShoxSens() {
        if (checkBoxDevAsShoxSens.isSelected())
            checkBoxDevAsReedSwitch.setSelected(false);
    }

    @FXML
    void actionBtnDevCfgAdvanced() {
        // Opens the advanced settings window with the parsed data of the selected device row, and
        // only for a line that parsed successfully.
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
        // The button's current text decides the direction: the localized deactivate label sends
        // Stat:DES, and anything else sends Stat:OK. A confirmation dialog must return OK before
        // anything is sent.
        int idx = listViewDev.getSelectionModel().getSelectedIndex();
        if (idx != -1) {
            if (btnDevDeactivate.getText().equals(resourceBundle.getString("desativar")))
                Main.ctrlAlertDialog.updateText(resourceBundle.getString("desativar_este_dispositivo"),
                        resourceBundle.getString("atencao_um_dispositivo_desativado_deixara_de_informar"),
                        CtrlAlertDialog.Img.CONFIRMATION, true, true);
            else
                Main.ctrlAlertDialog.updateText(resourceBundle.getString("reativar_este_dispositivo"),
                        "", CtrlAlertDialog.Img.CONFIRMATION, true, true);

            Main.stageAlertDialog.showAndWait();
            CtrlAlertDialog.ReturnCode retCode = Main.ctrlAlertDialog.getReturnCode();

            if (retCode == CtrlAlertDialog.ReturnCode.OK) {
                // The device number is the register index of the selected entry, as for delete.
                int regIdx = extractDeviceData(listViewDev.getSelectionModel().getSelectedItem()).getRegIdx();
                if (btnDevDeactivate.getText().equals(resourceBundle.getString("desativar")))
                    Comm.cmd(Comm.Action.TX, "BD " + regIdx + " Stat:DES", Comm.timeout());
                else
                    Comm.cmd(Comm.Action.TX, "BD " + regIdx + " Stat:OK", Comm.timeout());

                flagUserAction = true;
            }
        }
    }

    @FXML
    void actionBtnDevDelete() {
        // After confirmation, sends Stat:DEL for the parsed register. flagUserAction then makes
        // handleBdReg answer the reply with BDS.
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
                    Comm.cmd(Comm.Action.TX, "BD " + regData.getRegIdx() + " Stat:DEL", Comm.timeout());
                    flagUserAction = true;
                }
            }
        }
    }

    //-------------------------------------------------------------------------

    public void setDevAutomDisp(int devAutomDisp) {
        // Stores the trigger register and reselects it in the combo if it is already listed.
        // handleBdReg repeats the selection as entries arrive, so the order of the two does not
        // matter.
        this.devAutomDisp = devAutomDisp;
        updateComboBoxAutomDisp();
    }

    public void setDevAutomArme(int devAutomArme) {
        // The same pattern as setDevAutomDisp, for the arming device.
        this.devAutomArme = devAutomArme;
        updateComboBoxAutomArme();
    }

    private void clearAutom() {
        // listViewAutom is not touched here; actionBtnReadAutom and clearAllComponents clear that
        // list themselves.
        anchorPaneAutomSelected.setDisable(true);
        comboBoxAutomDisp.getItems().clear();
        comboBoxAutomArme.getItems().clear();
    }

    @FXML
    void actionBtnReadAutom() {
        // Clears the automation list and combos, reads the trigger and arming registers, and then
        // runs the full device scan. Its SMARTPLUG, INTERRUPTOR and IR_CLONER lines refill the
        // automation list through handleBdReg.
        listViewAutom.getItems().clear();

        comboBoxAutomDisp.getItems().clear();
        comboBoxAutomArme.getItems().clear();

        Comm.Model model = Comm.getModel();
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

    /**
     * Empty; the write buttons read the combo selection when they are pressed.
     */
    @FXML
    void actionComboBoxAutomDisp() {
    }

    @FXML
    void actionComboBoxAutomArme() {
    }

    @FXML
    void actionBtnAutomDispWrite() {
        // Index 0 is the none entry and writes 0, while other entries write their leading register
        // number. Example: an entry starting 7 writes PAR B1010000 7 on V3 and later, or PAR 75 7
        // before.
        if (!comboBoxAutomDisp.getItems().isEmpty()) {
            Comm.Model model = Comm.getModel();

            int idx;
            int itemIdx = comboBoxAutomDisp.getSelectionModel().getSelectedIndex();

            if (itemIdx == 0) {
                if (model.ordinal() >= Comm.Model.SMARTALARM32_V3.ordinal())
                    Comm.cmd(Comm.Action.TX, "PAR B1010000 0", Comm.timeout());
                else
                    Comm.cmd(Comm.Action.TX, "PAR 75 0", Comm.timeout());
            }
            else {
                String strItem = comboBoxAutomDisp.getItems().get(itemIdx);
                idx = strItem.indexOf(" ");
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
                        System.out.println("ComboBoxAutoDisp - Erro na conversão para inteiro");
                    }
                }
            }
        }
    }

    @FXML
    void actionBtnAutomArmeWrite() {
        // The same rules as actionBtnAutomDispWrite, using the arming combo and its own parameter
        // codes.
        if (!comboBoxAutomArme.getItems().isEmpty()) {
            Comm.Model model = Comm.getModel();

            int idx;
            int itemIdx = comboBoxAutomArme.getSelectionModel().getSelectedIndex();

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
        // Sends CMD 29 with the register number, and only for an OK register.
        String strReg = listViewAutom.getSelectionModel().getSelectedItem();
        RegData regData = extractDeviceData(strReg);
        if (regData.getFlagSuccess()) {
            if (regData.getRegStatus() == RegStatus.OK)
                Comm.cmd(Comm.Action.TX, "CMD 29 " + regData.getRegIdx(), Comm.timeout());
        }
    }

    @FXML
    void actionBtnAutomOff() {
        // Sends CMD 3 on V3 and later or PAR 3 before, with the register and argument 0, and only
        // for OK registers.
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
        // The same form as actionBtnAutomOff, with argument 100.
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
        // The same form, with argument 101.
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

                // Sends 100 followed by the typed duration text exactly as entered, but only when
                // checkAutomTempoPulso returns a non-zero value for it.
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
        // The same form as the other level commands, with argument 102.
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
     * Maps the 20 IR buttons to 0 to 19 by identity; any other source gives -1.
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
        // The mode picks the command: CMD 9 transmit, CMD 10 capture and CMD 11 erase, followed by
        // the register and the 1-based slot. Example: button 5 in capture mode on register 40
        // sends CMD 10 40 5.
        int idx = getBtnAutomIrIndex(event.getSource());
        if (idx != -1) {
            String strReg = listViewAutom.getSelectionModel().getSelectedItem();
            RegData regData = extractDeviceData(strReg);
            if (regData.getFlagSuccess()) {
                if (regData.getRegStatus() == RegStatus.OK) {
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
        // Sends CMD 12 with no register argument, so it does not depend on the selected row.
        Comm.cmd(Comm.Action.TX, "CMD 12", Comm.timeout());
    }

    // Shift+Ctrl click on the header reveals the advanced tab
    @FXML
    void gridPaneHeaderMiddleClick(MouseEvent event) {
        if (event.isShiftDown() && event.isControlDown()) {
            tabPaneMain.getTabs().add(tabAdvanced);
            resizeEvent();
        }
    }

    /**
     * The static IP fields are editable only while cbIpStaticPar is checked. It runs from that
     * box's listener and from updateTab.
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
        // The underlined label marks the partition used by the arm, disarm, stay and panic
        // buttons; clicking one label removes the underline from the others.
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
     * Reads the underline back. With none underlined, or only the first, partition 1 is used.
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
        // The command form depends on the model: ME and V1 send PAR 2 AT with no partition, V2 PAR
        // 2 AT:n, V3 CMD 2 AP:n, and later models CMD 2 AT:n. Example: partition 3 on V4 sends CMD
        // 2 AT:3.
        int part = getSelectedPart();

        Comm.Model model = Comm.getModel();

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
        // Disarm follows the same split with D, using DP on V3.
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
        // AP means arm on V3 but stay on the other models, so the same letters stand for different
        // actions depending on the model.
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
        // Panic on V3 sends CMD 2 P without a partition, while V2 and later models add it.
        int part = getSelectedPart();

        Comm.Model model = Comm.getModel();

        if (model.ordinal() == Comm.Model.SMARTALARM_ME.ordinal() || model.ordinal() == Comm.Model.SMARTALARM32_V1.ordinal()) {
            Comm.cmd(Comm.Action.TX, "PAR 2 P", Comm.timeout());
        } else if (model.ordinal() == Comm.Model.SMARTALARM32_V2.ordinal()) {
            Comm.cmd(Comm.Action.TX, String.format("PAR 2 P:%d", part), Comm.timeout());
        } else if (model.ordinal() == Comm.Model.SMARTALARM32_V3.ordinal()) {
            Comm.cmd(Comm.Action.TX, "CMD 2 P", Comm.timeout());
        } else {
            Comm.cmd(Comm.Action.TX, String.format("CMD 2 P:%d", part), Comm.timeout());
        }
    }

    // ApagarLog

    @FXML
    void actionBtnAdvLogDel() {
        // Only SMARTALARM32_V5 and later can erase the log, after confirmation: LOGX DEL from
        // 5.54/6.54 on, and LOG DEL before.
        Comm.Model model = Comm.getModel();

        int mod = Comm.getModel().ordinal();
        int ver = Comm.getVersion();
        boolean flagCentral_v554_v654 = (mod == 5 && ver >= 554) || (mod == 6 && ver >= 654) || (mod >= 7);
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

        // The file name is saved in AppCfg only when it is non-empty, but CMD 60 is sent with the
        // quoted text either way.
        String fileName = textFieldAdvAtFirmware.getText();

        if (!fileName.isEmpty()) {
            AppCfg.setFirmwareFileName(fileName);
        }
        Comm.cmd(Comm.Action.TX, String.format("CMD 60 \"%s\"", fileName), Comm.timeout());

    }

    //ButtonGsmIpv6
    @FXML
    void actionButtonAdvGsmIpv6() {
        // The address field is cleared so that no old value stays visible while PAR 610A0000 is
        // requested.
        textFieldAdvGsmIpv6Addr.clear();
        Comm.cmd(Comm.Action.TX, "PAR 610A0000", Comm.timeout());

    }

    /**
     * Selects the combo entry that contains the code as 0x plus four uppercase hex digits.
     * Example: 522 becomes 0x020A. A matched code outside the 0x02xx and 0x05xx groups enables log
     * erase, and an unknown code is shown as 0xHHHH - ??? in the prompt with no selection.
     */
    public void setCustomerCode(int code) {
        boolean found = false;
        int idx;

        // localiza e seleciona a entrada correspondente ao codigo lido
        for (idx = 0; idx < comboBoxAdvCustomerCode.getItems().size(); idx++) {
            String strItem = comboBoxAdvCustomerCode.getItems().get(idx);

            int codePos = strItem.indexOf(String.format("0x%04X", code));

            if (codePos != -1) {
                found = true;
                break;
            }
        }
        if (found) {
            comboBoxAdvCustomerCode.setPromptText("");
            comboBoxAdvCustomerCode.getSelectionModel().select(idx);

            // habilita botao de exclusao do LOG conforme o codigo de cliente lido
            int customerGroup = code & 0xff00;
            if (customerGroup != 0x0200 && customerGroup != 0x0500) {
                btnAdvLogDel.setDisable(false);
            }
        } else {
            comboBoxAdvCustomerCode.setPromptText(String.format("0x%04X - ???", code));
            comboBoxAdvCustomerCode.getSelectionModel().select(-1);
        }
    }

    /**
     * Unpacks the reset parameter: bit 15 enables it, bits 8 to 14 hold the hour and the low byte
     * the minute. Example: 0x8321 gives enabled and 03:33. An hour over 23 or a minute over 59
     * falls back to 03:33.
     */
    public void setCidResetTime(int par) {

        boolean enabled = (par & 0x8000) != 0;
        int hour = (par & 0x7F00) >> 8;
        int min = (par & 0x00FF) >> 0;

        if (hour > 23 || min > 59) {
            hour = 3;
            min = 33;
        }

        checkBoxCidReset.setSelected(enabled);

        textFieldCidResetTime.setText(String.format("%02d:%02d", hour, min));
    }

    @FXML
    void actionButtonAdvCustomerCodeWrite() {
        // After confirmation, parses characters 2 to 5 of the selected entry as hex and sends CMD
        // 28 with the decimal value and timeout 0L. Example: 0x020A gives 522.
        // onCustomerCodeChanged keeps this button disabled while nothing is selected.
        Main.ctrlAlertDialog.updateText(resourceBundle.getString("alterar_codigo_do_cliente"), resourceBundle.getString("atencao_esta_operacao_ira_apagar_todos_os_dados_da_central"), CtrlAlertDialog.Img.CONFIRMATION, true, true);
        Main.stageAlertDialog.showAndWait();
        CtrlAlertDialog.ReturnCode retCode = Main.ctrlAlertDialog.getReturnCode();

        if (retCode == CtrlAlertDialog.ReturnCode.OK) {
            int itemIdx = comboBoxAdvCustomerCode.getSelectionModel().getSelectedIndex();
            String strItem = comboBoxAdvCustomerCode.getItems().get(itemIdx);
            try {
                int customerCode = Integer.parseInt(strItem.substring(2, 6), 16);
                Comm.cmd(Comm.Action.TX, "CMD 28 " + customerCode, 0L);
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

    private void onCustomerCodeChanged(ObservableValue observable, String oldValue, String newValue) {
        // Keeps the customer code write button disabled while no entry is selected.
        int itemIdx = comboBoxAdvCustomerCode.getSelectionModel().getSelectedIndex();
        buttonAdvCustomerCodeWrite.setDisable(itemIdx == -1);
    }

    private void onGsmIpv6Toggled(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        // The IPv6 URL field, address field and query button are enabled exactly when the checkbox
        // is checked.
        textFieldAdvGsmIpv6Url.setDisable(!newValue);
        textFieldAdvGsmIpv6Addr.setDisable(!newValue);
        buttonAdvGsmIpv6.setDisable(!newValue);
    }

    private void onAutomTempoPulsoFocusChanged(ObservableValue observable, Boolean oldPropertyValue, Boolean newPropertyValue) {
        // When focus leaves the field, a value for which checkAutomTempoPulso returns non-zero is
        // saved to AppCfg. A rejected value is not saved, but the label is refreshed in both
        // cases.
        if (!newPropertyValue) {
            int tempoPulso = AppCfg.checkAutomTempoPulso(editAutomTempoPulso.getText());
            if (tempoPulso != 0) {
                AppCfg.setAutomTempoPulso(String.valueOf(tempoPulso));
            }
            updateLblAutomTempoPulso();
        }
    }

    private static void onAutomAutoUpdateToggled(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        // Writes the same AppCfg setting as the device tab's auto-update box, and onTabChanged
        // reads that one setting back for both tabs.
        AppCfg.setDevAutoUpdate(newValue);
    }

    private static void onDevStatAutoUpdateToggled(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        AppCfg.setDevStatAutoUpdate(newValue);
    }

    private static void onDevAutoUpdateToggled(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        AppCfg.setDevAutoUpdate(newValue);
    }

    private void onLoggerRemoteToggled(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        handleRadioButtonLoggerClick();
    }

    private void onLoggerLocalToggled(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        handleRadioButtonLoggerClick();
    }

    private void onGprsToggled(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        updateGprsPar();
    }

    private void onIpStaticToggled(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        updateIpPar();
    }

    private void onCidResetToggled(ObservableValue observable, Boolean oldValue, Boolean newValue) {
        // The reset time label and field are enabled exactly when the reset checkbox is checked.
        labelCidResetTime.setDisable(!checkBoxCidReset.isSelected());
        textFieldCidResetTime.setDisable(!checkBoxCidReset.isSelected());
    }

    /**
     * Runs when the selected tab index changes. It restores the tab's saved auto-update boxes from
     * AppCfg, sets the header text and then calls updateTab, which may read from the central. The
     * boxes are restored first because updateTab checks them.
     */
    private void onTabChanged(ObservableValue ov, Number oldValue, Number newValue) {

        if (!Objects.equals(newValue, oldValue)) {

            // The new index is mapped to TabPaneIdx by position, so the tab order and the enum
            // order must match.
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

           updateTab(tabPaneIdx);
        }
    }
}
