package controller;
import application.Main;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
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
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import util.AppCfg;

public class CtrlMain implements Initializable {

	@FXML public TabPane tabPaneMain;
	@FXML public Tab tabAlarm;
	@FXML public Tab tabSuperv;
	@FXML public Tab tabPartitions;
	@FXML public Tab tabUser;
	@FXML public Tab tabLog;
	@FXML private Label lblTabDesc;
	@FXML public Label lblStatusBar;
	@FXML public Label lblStatusBd;
	
	@FXML public Tab tabAdvanced;
	@FXML public Button btnConfig;
	@FXML public Button buttonFtp;
	@FXML public TitledPane titledPaneStatLocalConn;
	@FXML public TextArea textAreaDebug;
	@FXML public Label labelModVer;
	@FXML public Label labelMac;
	@FXML public Label labelIp;
	@FXML public Label labelName;
	@FXML public CheckBox checkBoxCidReset;
    @FXML public RadioButton radioButtonCidProtoGen;
    @FXML public RadioButton radioButtonCidProtoVetti;
    public ToggleGroup toggleGroupCidProto;
	@FXML public RadioButton rbCidPriCon1;
	@FXML public RadioButton rbCidPriCon2;
	@FXML public RadioButton rbCidPriCon3;
	@FXML public RadioButton rbCidPriCon4;
	@FXML public RadioButton rbCidPriCon5;
	@FXML public RadioButton rbCidPriCon6;
	public ToggleGroup toggleGroupCidPriCon;
	@FXML public TitledPane titledPaneCidHeartbeat;
	@FXML public CheckBox cbIpStaticPar;
	@FXML public CheckBox cbIpStaticVar;
	@FXML public ToggleButton rbWifiApEncryptOpen;
	@FXML public ToggleButton rbWifiApEncryptWpa;
	@FXML public ToggleButton rbWifiApEncryptWpa2;
	@FXML public ToggleButton rbWifiApEncryptWpaWpa2;
	public ToggleGroup toggleGroupWifiApEncrypt;
	@FXML public CheckBox cbGprsStaticPar;
	@FXML public RadioButton radioButtonAdvLoggerLocal;
	@FXML public RadioButton radioButtonAdvLoggerRemote;
	@FXML public Label labelAdvLoggerTimestamp;
	@FXML public TitledPane titledPaneAdvMns;
	@FXML public RadioButton rbAdvSnifferOff;
	@FXML public RadioButton rbAdvSnifferPlusCid;
	@FXML public RadioButton rbAdvSnifferOnly;
	@FXML public RadioButton rbAdvDatabaseOnly;
	public ToggleGroup toggleGroupSniffer;
	@FXML private TitledPane titledPaneAdvOptions;
	@FXML private TitledPane titledPaneAdvLogger;
	@FXML private TitledPane titledPaneAdvSniffer;
	@FXML private TitledPane titledPaneAdvSpecialCmd;
	@FXML private Button btnAdvLogDel;
	@FXML private TitledPane titledPaneAdvAtFirmware;
	@FXML private TitledPane titledPaneAdvLowDutyCycle;
	@FXML private TitledPane titledPaneAdvGsmIpv6;
	@FXML public CheckBox checkBoxAdvGsmIpv6;
	@FXML private TitledPane titledPaneAdvCustomerCode;
	@FXML public ComboBox<String> comboBoxAdvCustomerCode;

	@FXML private ListView<String> listViewDev;
	@FXML public CheckBox checkBoxDevStatAutoUpdate;
	@FXML public HBox hBoxDevStat;

	@FXML private CheckBox checkBoxDevAutoUpdate;

	@FXML private ListView<String> listViewAutom;
	@FXML private TitledPane titledPaneAutomCmd;
	@FXML private TitledPane titledPaneAutomDisp;
	@FXML private TitledPane titledPaneAutomArme;
	@FXML private TextField editAutomTempoPulso;
	@FXML private TitledPane titledPaneAutomIr;
    @FXML private RadioButton rbAutomIrTransmitir;
    @FXML private RadioButton rbAutomIrCapturar;
    @FXML private RadioButton rbAutomIrApagar;
    public ToggleGroup toggleGroupAutomIr;
	@FXML private CheckBox cbAutomAutoUpdate;

	private ResourceBundle resourceBundle;
	private ArrayList<Integer> arrayListDev;
	
	//CtrlTabs	
 	Parent parentArmeProg;
 	Parent parentUser;
 	Parent parentAgenda;
 	Parent parentLog;
 	Parent parentAlarm;
 	Parent parentSuperv;
 	Parent parentPartitions;
	
	
	/**
	 * Runs once per load of the main view. It sets every control to an empty, disabled start state
	 * and only then attaches listeners, so none of those starting values reach a handler.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// Kept for later lookups. The tab loaders below build their own bundle from AppCfg instead
		// of reusing this one.
		resourceBundle = resources;
		arrayListDev = new ArrayList<Integer>();
		
		btnConfig.setTooltip(new Tooltip(resourceBundle.getString("config")));
		buttonFtp.setTooltip(new Tooltip(resourceBundle.getString("ftp.vetticonfig_update")));
		// Clears any placeholder text the FXML may carry, so nothing shows until real values are
		// set.
		labelMac.setText("");
		labelIp.setText("");
		labelModVer.setText("");
		labelName.setText("");

		//Barra de status
		lblTabDesc.setText(resourceBundle.getString("status_da_central"));
		lblStatusBar.setText("");
		lblStatusBd.setText("");
		
		textAreaDebug.clear();
		
		disableAllComponents();
		updateFtpVisualComponents();
		clearStatus();

		titledPaneStatLocalConn.setVisible(false);

		//Aba CID tcp - Config
		toggleGroupCidProto = new ToggleGroup();
		// After grouping, each button is deselected, which leaves the group with no selected
		// toggle. Code that reads getSelectedToggle() on these groups must handle null.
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

		titledPaneCidHeartbeat.setDisable(true);

		//Aba NET - Config
		cbIpStaticPar.setSelected(false);
		cbIpStaticVar.setSelected(false);
		// This checkbox starts hidden and disabled. It is never bound to the listener given to
		// cbIpStaticPar.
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

		toggleGroupAutomIr = new ToggleGroup();
		rbAutomIrTransmitir.setToggleGroup(toggleGroupAutomIr);
		rbAutomIrCapturar.setToggleGroup(toggleGroupAutomIr);
		rbAutomIrApagar.setToggleGroup(toggleGroupAutomIr);
		// Unlike the other groups, the IR group always starts with a selection, so one IR mode is
		// in effect from the start.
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
        // The customer code pane is hidden outside factory mode, but below it is still filled and
        // given a default selection. Its value is set either way.
        if(!AppCfg.modoFabrica()) {
        	titledPaneAdvCustomerCode.setVisible(false);
        }
        if(!AppCfg.showIpv6()) {
        	titledPaneAdvGsmIpv6.setVisible(false);
        }
        //Preencher lista
        String txt1 = "0xFFFF - Padrão";
        String txt2 = "0x0100 - Cliente A";
        String txt3 = "0x0201 - Cliente B Belo Horizonte/MG";
        String txt4 = "0x0202 - Cliente B ES - Espírito Santo";
        String txt5 = "0x0203 - Cliente B GO - Goiás";
        String txt6 = "0x0204 - Cliente B Brasília/DF";
        String txt7 = "0x0205 - Cliente B PE - Pernambuco";
        String txt8 = "0x0206 - Cliente B RS - Rio Grande do Sul";
        String txt9 = "0x0207 - Cliente B CE - Ceará";
        String txt10 = "0x0208 - Cliente B RJ - Rio de Janeiro";
        String txt11 = "0x0209 - Cliente B SP - São Paulo";
        String txt12 = "0x020A - Cliente B Curitiba/PR";
        String txt13 = "0x020B - Cliente B Divinópolis/MG";
        String txt14 = "0x020C - Cliente B Campinas/SP";
        String txt15 = "0x020D - Cliente B Manaus/AM";
        String txt16 = "0x020E - Cliente B Maceió/AL";
        String txt17 = "0x020F - Cliente B Linhares/ES";
        String txt18 = "0x0210 - Cliente B Balneario Camboriu/SC";
        String txt19 = "0x0211 - Cliente B João Pessoa/PB";
        String txt20 = "0x0212 - Cliente B Salvador/BA";
        String txt21 = "0x0213 - Cliente B Joinville/SC";
        String txt22 = "0x0214 - Cliente B Ribeirão Preto/SP";
        String txt23 = "0x0215 - Cliente B Campo Grande/MS";
        String txt24 = "0x0216 - Cliente B Aracajú/SE";
        String txt25 = "0x0217 - Cliente B São José dos Campos/SP";
        String txt26 = "0x0218 - Cliente B Ipatinga/MG";
        String txt27 = "0x0219 - Cliente B São Caetando do Sul/SP";
        String txt28 = "0x021A - Cliente B Caruaru/PE";
        String txt29 = "0x021B - Cliente B Cuiabá/MT";
        String txt30 = "0x0300 - Cliente C (matriz)";
        String txt31 = "0x0301 - Cliente C Cuiabá/MT";
        String txt32 = "0x0400 - Cliente D";
        String txt33 = "0x0500 - Cliente E";
		comboBoxAdvCustomerCode.getItems().add(txt1);
		comboBoxAdvCustomerCode.getItems().add(txt2);
		comboBoxAdvCustomerCode.getItems().add(txt3);
		comboBoxAdvCustomerCode.getItems().add(txt4);
		comboBoxAdvCustomerCode.getItems().add(txt5);
		comboBoxAdvCustomerCode.getItems().add(txt6);
		comboBoxAdvCustomerCode.getItems().add(txt7);
		comboBoxAdvCustomerCode.getItems().add(txt8);
		comboBoxAdvCustomerCode.getItems().add(txt9);
		comboBoxAdvCustomerCode.getItems().add(txt10);
		comboBoxAdvCustomerCode.getItems().add(txt11);
		comboBoxAdvCustomerCode.getItems().add(txt12);
		comboBoxAdvCustomerCode.getItems().add(txt13);
		comboBoxAdvCustomerCode.getItems().add(txt14);
		comboBoxAdvCustomerCode.getItems().add(txt15);
		comboBoxAdvCustomerCode.getItems().add(txt16);
		comboBoxAdvCustomerCode.getItems().add(txt17);
		comboBoxAdvCustomerCode.getItems().add(txt18);
		comboBoxAdvCustomerCode.getItems().add(txt19);
		comboBoxAdvCustomerCode.getItems().add(txt20);
		comboBoxAdvCustomerCode.getItems().add(txt21);
		comboBoxAdvCustomerCode.getItems().add(txt22);
		comboBoxAdvCustomerCode.getItems().add(txt23);
		comboBoxAdvCustomerCode.getItems().add(txt24);
		comboBoxAdvCustomerCode.getItems().add(txt25);
		comboBoxAdvCustomerCode.getItems().add(txt26);
		comboBoxAdvCustomerCode.getItems().add(txt27);
		comboBoxAdvCustomerCode.getItems().add(txt28);
		comboBoxAdvCustomerCode.getItems().add(txt29);
		comboBoxAdvCustomerCode.getItems().add(txt30);
		comboBoxAdvCustomerCode.getItems().add(txt31);
		comboBoxAdvCustomerCode.getItems().add(txt32);
		comboBoxAdvCustomerCode.getItems().add(txt33);
		// This selection is made before the combo box listener is attached below, so the default
		// does not trigger that handler.
		comboBoxAdvCustomerCode.getSelectionModel().select(0);	//Seleciona opcao "padrao 0xFFFF"
		
		//######################################################
		//Listeners
		tabPaneMain.getSelectionModel().selectedIndexProperty().addListener(
			(ov, oldValue, newValue) -> _lambda$initialize$0(ov, oldValue, newValue));
		checkBoxCidReset.selectedProperty().addListener(
				(observable, oldValue, newValue) -> _lambda$initialize$1(observable, oldValue, newValue));
		cbIpStaticPar.selectedProperty().addListener(
				(observable, oldValue, newValue) -> _lambda$initialize$2(observable, oldValue, newValue));
		cbGprsStaticPar.selectedProperty().addListener(
				(observable, oldValue, newValue) -> _lambda$initialize$3(observable, oldValue, newValue));
		radioButtonAdvLoggerLocal.selectedProperty().addListener(
				(observable, oldValue, newValue) -> _lambda$initialize$4(observable, oldValue, newValue));
		radioButtonAdvLoggerRemote.selectedProperty().addListener(
				(observable, oldValue, newValue) -> _lambda$initialize$5(observable, oldValue, newValue));
	    // Auto-update checkboxes report changes through the selected property, so changes made in
	    // code reach the handler the same way as user clicks.
	    checkBoxDevAutoUpdate.selectedProperty().addListener(
				(obs, wasSelected, isSelected) -> _lambda$initialize$6(obs, wasSelected, isSelected));
	    checkBoxDevStatAutoUpdate.selectedProperty().addListener(
				(obs, wasSelected, isSelected) -> _lambda$initialize$7(obs, wasSelected, isSelected));
		cbAutomAutoUpdate.selectedProperty().addListener(
				(obs, wasSelected, isSelected) -> _lambda$initialize$8(obs, wasSelected, isSelected));
	    // Reacts to focus changes on the pulse-time field, not to each keystroke. A value typed
	    // there is handled only when focus enters or leaves the field.
	    editAutomTempoPulso.focusedProperty().addListener(
	    		(obs, oldValue, newValue) -> _lambda$initialize$9(obs, oldValue, newValue));
	    checkBoxAdvGsmIpv6.selectedProperty().addListener(
				(obs, wasSelected, isSelected) -> _lambda$initialize$10(obs, wasSelected, isSelected));
		comboBoxAdvCustomerCode.getSelectionModel().selectedItemProperty().addListener(
				(obs, oldValue, newValue) -> _lambda$initialize$11(obs, oldValue, newValue));

		//Lista de status
		listViewDev.setOnMouseClicked(event -> _lambda$initialize$12(event));
		listViewDev.setOnKeyPressed(event -> _lambda$initialize$13(event));
		listViewDev.setOnKeyReleased(event -> _lambda$initialize$14(event));
		
		//Lista de Controle
	    listViewAutom.setOnMouseClicked(event -> _lambda$initialize$15(event));
		listViewAutom.setOnKeyPressed(event -> _lambda$initialize$16(event));
		listViewAutom.setOnKeyReleased(event -> _lambda$initialize$17(event));
		
		//Carrega dinamicamente a aba
		try {
		    FXMLLoader loaderArmeProg = new FXMLLoader();
			// The bundle is rebuilt from AppCfg's language and country instead of using the
			// resources passed to initialize().
			loaderArmeProg.setResources(ResourceBundle.getBundle("res.strings", new Locale(AppCfg.getLanguage(), AppCfg.getCountry())));
		    loaderArmeProg.setLocation(getClass().getResource("/view/TabArmeProg.fxml"));
		    // The ArmeProg and Agenda views are loaded but not placed in any Tab here. Their roots
		    // are only kept in parentArmeProg and parentAgenda.
		    parentArmeProg = loaderArmeProg.load();
		    // Publishing the sub-controller through a static field on Main makes it reachable from
		    // outside this class. It starts disabled, like the rest of the window.
		    Main.ctrlArmeProg = (CtrlArmeProg) loaderArmeProg.getController();
		    Main.ctrlArmeProg.setDisableProperty(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
 		try {
			FXMLLoader loaderUser = new FXMLLoader();
			loaderUser.setResources(ResourceBundle.getBundle("res.strings", new Locale(AppCfg.getLanguage(), AppCfg.getCountry())));
			loaderUser.setLocation(getClass().getResource("/view/TabUser.fxml"));
			parentUser = loaderUser.load();
			Main.ctrlUser = (CtrlUser) loaderUser.getController();
			Main.ctrlUser.setDisableProperty(true);

		    // Only the User and Log tabs get their titles from the bundle here. The Alarm, Superv
		    // and Partitions tabs keep whatever text the FXML gives them.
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
			Main.ctrlAgenda = (CtrlAgenda) loaderAgenda.getController();
			Main.ctrlAgenda.setDisableProperty(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
 		try {
			FXMLLoader loaderLog = new FXMLLoader();
			loaderLog.setResources(ResourceBundle.getBundle("res.strings", new Locale(AppCfg.getLanguage(), AppCfg.getCountry())));
			loaderLog.setLocation(getClass().getResource("/view/TabLog.fxml"));
			parentLog = loaderLog.load();
			Main.ctrlLog = (CtrlLog) loaderLog.getController();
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
			Main.ctrlAlarm = (CtrlAlarm) loaderAlarm.getController();
			Main.ctrlAlarm.setDisableProperty(true);

		    // setContent is reached only if load and getController succeed, so a failed load
		    // leaves the tab empty rather than half-built.
		    tabAlarm.setContent(parentAlarm);
		} catch (IOException e) {
			e.printStackTrace();
		}
 		try {
			FXMLLoader loaderSuperv = new FXMLLoader();
			loaderSuperv.setResources(ResourceBundle.getBundle("res.strings", new Locale(AppCfg.getLanguage(), AppCfg.getCountry())));
			loaderSuperv.setLocation(getClass().getResource("/view/TabSuperv.fxml"));
			parentSuperv = loaderSuperv.load();
			Main.ctrlSuperv = (CtrlSuperv) loaderSuperv.getController();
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
			Main.ctrlPartitions = (CtrlPartitions) loaderPartitions.getController();
			Main.ctrlPartitions.setDisableProperty(true);

		    tabPartitions.setContent(parentPartitions);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
 		// Removing the tab does not discard it. The tabAdvanced field still holds the tab and its
 		// initialized controls, so it can be added back to tabPaneMain later. The tab selection
 		// listener is already attached at this point, so any change in selected index caused by
 		// the removal reaches it.
 		tabPaneMain.getTabs().remove(tabAdvanced);	//Esconder a tab da inicializacao do aplicativo
	}


}
