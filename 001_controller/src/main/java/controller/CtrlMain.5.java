package controller;

import application.Comm;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Separator;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import util.Action;
import util.DevType;
import util.Func;
import util.RegData;
import util.RegStat;
import util.RegStatus;
import util.TabPaneIdx;

@SuppressWarnings({"StringConcatenation", "ImplicitArrayToString", "MagicCharacter"})
public class CtrlMain implements Initializable {

    // The selected tab index is compared with TabPaneIdx ordinals, so the tab order in the layout
    // must match the declaration order of that enum.
    @SuppressWarnings("WeakerAccess")
    @FXML
    public TabPane tabPaneMain;

    @SuppressWarnings("WeakerAccess")
    @FXML
    public Button btnWrite;

    // Aba Dispositivos ////////////////////////////////////////////////////////
    @FXML
    private AnchorPane anchorPaneDevSelected;
    @FXML
    private VBox vboxDev;
    @FXML
    private ListView<String> listViewDev;
    @FXML
    private Label lblDevType;
    @FXML
    private Label lblDevVer;
    @FXML
    private TextField editDevName;
    @FXML
    private VBox vboxDevId;
    @FXML
    private GridPane gridPaneDevPartAndZones;
    @FXML
    private TitledPane titledPanePart;
    @FXML
    private CheckBox cbDevPart1;
    @FXML
    private CheckBox cbDevPart2;
    @FXML
    private CheckBox cbDevPart3;
    @FXML
    private CheckBox cbDevPart4;
    @FXML
    private CheckBox cbDevPart5;
    @FXML
    private CheckBox cbDevPart6;
    @FXML
    private TitledPane titledPaneZone;
    @FXML
    private CheckBox cbDevZoneH24;
    @FXML
    private CheckBox cbDevZoneTemp;
    @FXML
    private CheckBox cbDevZoneSilenc;
    @FXML
    private CheckBox cbDevZoneInibido;
    @FXML
    private CheckBox cbDevZoneStay;
    @FXML
    private CheckBox cbDevZonePortao;
    @FXML
    private TitledPane titledPaneDevZs;
    @FXML
    private CheckBox cbDevZs1;
    @FXML
    private CheckBox cbDevZs2;
    @FXML
    private CheckBox cbDevZs3;
    @FXML
    private CheckBox cbDevZs4;
    @FXML
    private CheckBox cbDevZs5;
    @FXML
    private CheckBox cbDevZs6;
    @FXML
    private CheckBox cbDevZs7;
    @FXML
    private CheckBox cbDevZs8;
    @FXML
    private TitledPane titledPaneDevCfgLr;
    @FXML
    private TitledPane titledPaneDevCfgPresencaLr;
    @FXML
    private CheckBox checkBoxDevPresencaLrSup24h;
    @FXML
    private TitledPane titledPaneDevShox;
    @FXML
    private CheckBox checkBoxDevSinalVidaLr;
    @FXML
    private CheckBox checkBoxDevShoxReedSwitch;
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
    private TitledPane titledPaneDevCfgAs;
    @FXML
    private CheckBox checkBoxDevAsReedSwitch;
    @FXML
    private CheckBox checkBoxDevAsShoxSens;
    @FXML
    private TitledPane titledPaneDevCfgTxLr;
    @FXML
    private CheckBox checkBoxDevTxLrRfEnabled;
    @FXML
    private CheckBox checkBoxDevTxLrTamperEnabled;
    @FXML
    private CheckBox checkBoxDevTxLrInvertedLogic;
    @FXML
    private TitledPane titledPaneDevAutom;
    @FXML
    private RadioButton radioButtonDevAutomOn;
    @FXML
    private RadioButton radioButtonDevAutomOff;
    @FXML
    private RadioButton radioButtonDevAutomToggle;
    @FXML
    private RadioButton radioButtonDevAutomPulse;
    @FXML
    private TitledPane titledPaneDevStat;
    @SuppressWarnings("unused")
    @FXML
    public Separator separator1;
    @SuppressWarnings("unused")
    @FXML
    public Separator separator2;
    @SuppressWarnings("unused")
    @FXML
    public Separator separator3;
    @SuppressWarnings("unused")
    @FXML
    public Separator separator4;
    @SuppressWarnings("unused")
    @FXML
    public Separator separator5;
    @SuppressWarnings("unused")
    @FXML
    public Label labelDevLabelBat;
    @SuppressWarnings("unused")
    @FXML
    public Label labelDevLabelTamper;
    @SuppressWarnings("unused")
    @FXML
    public Label labelDevLabelRssi;
    @SuppressWarnings("unused")
    @FXML
    public Label labelDevLabelSensor;
    @SuppressWarnings("unused")
    @FXML
    public Label labelDevBat;
    @SuppressWarnings("unused")
    @FXML
    public Label labelDevTamper;
    @SuppressWarnings("unused")
    @FXML
    public Label labelDevRssi;
    @SuppressWarnings("unused")
    @FXML
    public Label labelDevSensor;
    @SuppressWarnings("unused")
    @FXML
    public HBox hBoxDevStat;
    @SuppressWarnings("unused")
    @FXML
    public ImageView imageViewDevStat;
    @SuppressWarnings("unused")
    @FXML
    public Label labelDevStat;
    @SuppressWarnings("unused")
    @FXML
    public TitledPane titledPaneDevCadRemoto;
    @FXML
    @SuppressWarnings("unused")
    private GridPane gridPaneDevBottomButtons;
    @SuppressWarnings("unused")
    @FXML
    private Button btnDevCfgAdvanced;
    @SuppressWarnings("unused")
    @FXML
    private Button btnDevDeactivate;
    @SuppressWarnings("unused")
    @FXML
    private Button btnDevDelete;
    // Aba Automações ////////////////////////////////////////////////////////
    @SuppressWarnings("unused")
    @FXML
    private ListView<String> listViewAutom;
    @FXML
    private AnchorPane anchorPaneAutomSelected;
    @SuppressWarnings("unused")
    @FXML
    private Button btnAutomCfgAdvanced;
    @SuppressWarnings("unused")
    @FXML
    private TitledPane titledPaneAutomCmd;
    @SuppressWarnings("unused")
    @FXML
    private Button btnAutomAcaoPadrao;

    // Rebuilds the device panel for the row selected in whichever list belongs to the current tab.
    // The panel is shown only when extractDeviceData reports success. devSelected is set only for
    // records whose status is OK or DEACTIVATED; otherwise it stays -1.
    public void updateDevSelected(){
        int devIdx = -1;
        String strReg = "";
        int modelIdx = Comm.getModel().ordinal();
        int version = Comm.getVersion();
        // Thresholds depend on the model ordinal. For example, ordinal 6 at version 653 has
        // automation but not statistics, which needs 654. Every ordinal from 7 up has both at any
        // version.
        boolean isCentralWithAutom = (modelIdx == 5 && version >= 553) || (modelIdx == 6 && version >= 653) || (modelIdx >= 7);
        boolean isCentralWithStats = (modelIdx == 5 && version >= 554) || (modelIdx == 6 && version >= 654) || (modelIdx >= 7);
        // Limpa variáveis
        clearDev();
        // Reset before parsing, so an invalid, free or deleted record leaves no index selected.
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

        if(tabPaneMain.getSelectionModel().getSelectedIndex() == TabPaneIdx.DEV.ordinal()) {
            // Recupera string do item selecionado
            strReg = listViewDev.getSelectionModel().getSelectedItem();
            // devIdx is the position in the visible list, not getRegIdx(). The statistics lookups
            // below index the stat store by this position.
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
            // Records that are not OK or DEACTIVATED show only a status text. None of the fields
            // are filled, but the fixed sections are still appended at the end.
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
                    // Wired sensors are told apart only by register index: 256 is labelled " 2",
                    // and every other index is labelled " 1".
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
                    String txt = "v";
                    lblDevVer.setText(txt + regData.getStrVer());
                }
                // Nome
                editDevName.setDisable(!(Comm.isConnected() && (regData.getDevType() != DevType.UNKNOWN)));
                editDevName.setText(regData.getStrName());
                // Zonas
                cbDevZoneStay.setDisable(modelIdx < Comm.Model.SMARTALARM32_V2.ordinal());
                cbDevZonePortao.setDisable(modelIdx < Comm.Model.SMARTALARM32_V5.ordinal());
                // From V2 on, all sections are filled. Older models get only zones and partitions,
                // and only for sensors.
                if(modelIdx >= Comm.Model.SMARTALARM32_V2.ordinal()){
                    if((regData.getRegStatus() != RegStatus.DEACTIVATED) && (regData.getDevType() != DevType.UNKNOWN) && (Comm.isConnected())){
                        editDevName.setDisable(false);
                        titledPaneZone.setDisable(false);
                        titledPanePart.setDisable(false);
                    }
                    // For non-sensors only Inibido is editable and updated. The other zone boxes
                    // are disabled and keep whatever they held before.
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
                        // Infrared devices never show Portao as set: a stored true is displayed as
                        // false and the box is disabled.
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
                    // BOTAO_PANICO and SMART_TECLADO always count as LR. The other four types
                    // count only from device version 703.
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
                    showTitledPaneDevCfgLr = isCentralV514 && isDevLR;
                    // The box shows the opposite of the stored flag: checked means life signal is
                    // not disabled.
                    checkBoxDevSinalVidaLr.setSelected((isCentralV514 && isDevLR) && !regData.getDevCfg().getSinalVidaDisabled());
                    showTitledPaneDevCfgPresencaLr = isCentralV514 && isDevPresencaLr;
                    checkBoxDevPresencaLrSup24h.setSelected(isCentralV514 && isDevPresencaLr && regData.getDevCfg().getSup24h());
                    showTitledPaneDevShox = isCentralV514 && isDevShox;
                    showTitledPaneDevCfgAs = isDevAS;
                    showTitledPaneDevCfgTxLr = isDevTxLr707;
                    checkBoxDevTxLrInvertedLogic.setDisable(!isDevTxLr709);
                    checkBoxDevShoxReedSwitch.setSelected(isCentralV514 && isDevShox && regData.getDevCfg().getReedSwitchDisabled());
                    // A sensitivity of 0 means manual. Values 1 to 5 select the matching radio
                    // button, and any other value leaves none selected.
                    checkBoxDevShoxSensManual.setSelected(isCentralV514 && isDevShox && regData.getDevCfg().getShoxSensitivity() == 0);
                    // Read back from the checkbox so that the radio state below follows exactly
                    // what was just displayed.
                    boolean flagManual = checkBoxDevShoxSensManual.isSelected();
                    radioButtonDevShoxSens1.setDisable(flagManual);
                    radioButtonDevShoxSens2.setDisable(flagManual);
                    radioButtonDevShoxSens3.setDisable(flagManual);
                    radioButtonDevShoxSens4.setDisable(flagManual);
                    radioButtonDevShoxSens5.setDisable(flagManual);
                    // In manual mode the radio buttons are disabled and their previous selection
                    // is left untouched.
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
                        // Abertura S reuses the sensitivity field as a flag: only the value 1
                        // checks the box.
                        checkBoxDevAsShoxSens.setSelected(regData.getDevCfg().getShoxSensitivity() == 1);
                    }else{
                        checkBoxDevAsReedSwitch.setSelected(false);
                        checkBoxDevAsShoxSens.setSelected(false);
                    }
                    // Transmissor LR
                    if(isDevTxLr707) {
                        // For TRANSMISSOR_LR the sensitivity field is a bit mask: bit 0 is RF, bit
                        // 1 is tamper and bit 2 is inverted logic. For example, 5 (0b101) checks
                        // RF and inverted logic and leaves tamper unchecked. These boxes are not
                        // written when the device is below 707.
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
                    String txt = "%.1f V";
                    // Battery is stored in tenths of a volt, so 123 shows as "12.3 V".
                    // String.format uses the default locale, so the decimal separator may be a
                    // comma. Wired sensors show "---". Without statistics the label is empty and
                    // the store is not read.
                    labelDevBat.setText( isCentralWithStats ? (isDevFIO ? "---" : String.format(txt, ((RegStat) Func.Companion.getRegStatDb().get(devIdx)).getBat() / 10.0F)) : "" );
                    // Tamper does not apply to CR4/CR8, PGM devices, wireless sirens or wired
                    // sensors, which show "---".
                    labelDevTamper.setText( isCentralWithStats ? ((isDevCR || isDevPGM || isDevSIR || isDevFIO) ? "---" : (((RegStat) Func.Companion.getRegStatDb().get(devIdx)).getTamper() ? resourceBundle.getString("violada") : "ok")) : "" );
                    labelDevRssi.setText( isCentralWithStats ? (isDevFIO ? "---" : String.valueOf(((RegStat) Func.Companion.getRegStatDb().get(devIdx)).getRssi())) : "" );
                    String txtDevOn;
                    String txtDevOff;
                    // The state wording depends on the type: PGM devices and sirens use on/off,
                    // infrared devices use paired/normal, and the rest use open/closed.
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
                    // Control units, panic buttons and keyboards have no sensor state and show
                    // "---".
                    labelDevSensor.setText( isCentralWithStats ? ((isDevCR || isDevBP || isDevTEC) ? "---" : (((RegStat) Func.Companion.getRegStatDb().get(devIdx)).getStat() ? txtDevOn : txtDevOff)) : "" );
                    labelDevLabelSensor.setText((isDevPGM || isDevSIR) ? (resourceBundle.getString("status")) : (resourceBundle.getString("sensor")));
                    boolean devInhibited = regData.getDevZone().getInibido();
                    // Unlike the labels above, this lookup runs whether or not the central has
                    // statistics. The icon row appears when the zone is inhibited or RF
                    // supervision reads false.
                    boolean iconVisible = devInhibited || !((RegStat) Func.Companion.getRegStatDb().get(devIdx)).getSupRf();
                    hBoxDevStat.setVisible(iconVisible);
                    // The icon row and the statistic fields are shown alternately, never together.
                    separator1.setVisible(!iconVisible); separator2.setVisible(!iconVisible); separator3.setVisible(!iconVisible); separator4.setVisible(!iconVisible); separator5.setVisible(!iconVisible);
                    labelDevLabelBat.setVisible(!iconVisible); labelDevBat.setVisible(!iconVisible);
                    labelDevLabelTamper.setVisible(!iconVisible); labelDevTamper.setVisible(!iconVisible);
                    labelDevLabelRssi.setVisible(!iconVisible); labelDevRssi.setVisible(!iconVisible);
                    labelDevLabelSensor.setVisible(!iconVisible); labelDevSensor.setVisible(!iconVisible);
                    if(iconVisible){
                        // Inhibited takes priority: an inhibited device shows the info icon even
                        // when RF supervision also reads false.
                        imageViewDevStat.setImage(new Image(devInhibited ? "/res/infoIcon.png" : "/res/warningIcon.png"));
                        labelDevStat.setText(resourceBundle.getString((devInhibited ? "devices.status.inhibited" : "devices.status.missing")));
                    }
                    // Configurações avançadas para usuário
                    if((version >= 514) && ((regData.getDevType() == DevType.SMARTPLUG) ||
                                                    (regData.getDevType() == DevType.VENTILADOR) ||
                                                    (regData.getDevType() == DevType.IR_CLONER) ||
                                                    (regData.getDevType() == DevType.SIRENE_SEM_FIO) ||
                                                    (regData.getDevType() == DevType.INTERRUPTOR))){
                        btnDevCfgAdvanced.setDisable(false);
                        btnAutomCfgAdvanced.setDisable(false);
                    }
                    // Automação
                    btnAutomAcaoPadrao.setDisable(!isCentralWithAutom);
                }else{
                    // Modelos anteriores ao V2 - somente zonas e partições
                    // Zonas
                    if(isSensor(regData.getDevType())) {
                        // On older models the zone pane is editable only for an active, known
                        // device while connected.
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
            // While disconnected, none of the panes or action buttons below are enabled.
            if(Comm.isConnected()) {
                if(tabPaneMain.getSelectionModel().getSelectedIndex() == TabPaneIdx.DEV.ordinal()) {
                    anchorPaneDevSelected.setDisable(false);
                }
                if(tabPaneMain.getSelectionModel().getSelectedIndex() == TabPaneIdx.AUTOM.ordinal()){
                    anchorPaneAutomSelected.setDisable(false);
                    // IR_CLONER gets only the IR pane. Every other device gets the command, device
                    // and arming panes with IR disabled.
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
                // Write is enabled only for OK records of known type. Delete is enabled for any OK
                // record, and for a deactivated record of known type.
                switch(regData.getRegStatus()) {
                    case OK:
                        // From V2 on, deactivation is not offered for active records. On older
                        // models the same button reads "desativar", and in the DEACTIVATED case it
                        // reads "reativar".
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
            // The order of these calls sets the on-screen order of the sections. Nothing is
            // removed here first, and JavaFX rejects adding a node the parent already holds, so
            // vboxDev must already be empty when this point is reached.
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

}
