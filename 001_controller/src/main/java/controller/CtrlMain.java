package controller;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Timer;
import javafx.fxml.FXML;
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
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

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

	/**
	 * Every name in a multi-name declaration needs its own fx:id. A missing one leaves only that
	 * field null.
	 */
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

	public ToggleGroup toggleGroupCidProto;

	@FXML
	public RadioButton rbCidPriCon1, rbCidPriCon2, rbCidPriCon3, rbCidPriCon4, rbCidPriCon5, rbCidPriCon6;

	/**
	 * Public, so it is filled by a matching fx:id the same way as toggleGroupCidProto; otherwise
	 * it is null until assigned.
	 */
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

	/**
	 * Items and the selected value must be Strings to match the declared type parameter.
	 */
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
	 * The loader only auto-injects a bundle into a field named "resources". This one is filled
	 * only by code, for example from the bundle passed to Initializable.initialize.
	 */
	private ResourceBundle resourceBundle;
	/**
	 * Starts at -1, which is outside any list index, so it means nothing is selected. Check it
	 * before using it as an index into arrayListDev.
	 */
	private int devSelected = -1;
	private int devAutomDisp, devAutomArme;

	/**
	 * Public and mutable, so other classes can set or clear it directly. It starts false.
	 */
	public boolean flagUserAction = false;
	/**
	 * Null until assigned; there is no initializer here.
	 */
	private ArrayList<Integer> arrayListDev;
	/**
	 * java.util.Timer starts its own non-daemon thread as soon as it is built, so the JVM keeps
	 * running until cancel() is called. Its tasks run off the JavaFX Application Thread, so any
	 * control they change must be touched through Platform.runLater. A cancelled Timer cannot
	 * schedule again and must be replaced.
	 */
	private Timer timerObjCadRemoto = new Timer();
	private int tmrCadRemoto;
	Parent parentArmeProg, parentUser, parentAgenda, parentLog, parentAlarm, parentSuperv, parentPartitions;
}
