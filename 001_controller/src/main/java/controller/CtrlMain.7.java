package controller;

import application.Comm;
import application.Main;
import application.UdpCom;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TabPane;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;

import util.Func;
import util.TabPaneIdx;

public class CtrlMain implements Initializable {
  @FXML public TabPane tabPaneMain;

  @FXML public Button btnRead;
  @FXML public Button btnWrite;
  @FXML public Button btnReset;
  @FXML public Button btnAtFirmware;
  @FXML public Button btnResync;

  // Status / Action tab
  @FXML public Label lblStatP1;
  @FXML public Label lblStatP2;
  @FXML public Label lblStatP3;
  @FXML public Label lblStatP4;
  @FXML public Label lblStatP5;
  @FXML public Label lblStatP6;

  @FXML private TitledPane titledPaneStatPart;
  @FXML private Button btnArmarPart;
  @FXML private Button btnDesarmarPart;
  @FXML private Button btnStayPart;
  @FXML private Button btnPanicoPart;

  @FXML private GridPane gridPaneStatCentral;

  @FXML private TitledPane titledPaneStatTamper;
  @FXML private TitledPane titledPaneStatSirComFio;
  @FXML public Label labelStatTensaoFonte;
  @FXML public Label labelStatTensaoBat;
  @FXML public Label labelStatTamper;
  @FXML public Label labelStatSirComFio;

  @FXML private TitledPane titledPaneStatRtc;
  @FXML public Label labelStatDateTime;
  @FXML public Button buttonClockSet;

  @FXML private TitledPane titledPaneStatCid;
  @FXML public Label labelStatCid;
  @FXML public Label labelStatModem;

  @FXML public TitledPane titledPaneStatLocalConn;
  @FXML public RadioButton radioButtonStatLocalConnNot;
  @FXML public RadioButton radioButtonStatLocalConnAlways;
  @FXML public RadioButton radioButtonStatLocalConnUntil;
  @FXML public ToggleButton toggleButtonStatLocalConn1;
  @FXML public ToggleButton toggleButtonStatLocalConn4;
  @FXML public ToggleButton toggleButtonStatLocalConn12;
  @FXML public ToggleButton toggleButtonStatLocalConn24;

  @FXML public Label labelModVer;
  @FXML public Label labelMac;
  @FXML public Label labelIp;
  @FXML public Label labelName;

  @FXML public TitledPane titledPaneCidHeartbeat;

  @FXML public TitledPane titledPaneCellNetwork;
  @FXML public RadioButton radioButtonCellNetworkAuto;
  @FXML public RadioButton radioButtonCellNetwork2G;
  @FXML public RadioButton radioButtonCellNetwork3G4G;

  // Advanced tab
  @FXML public TitledPane titledPaneAdvMns;

  @FXML private TitledPane titledPaneAdvOptions;
  @FXML private TitledPane titledPaneAdvLogger;
  @FXML private TitledPane titledPaneAdvSniffer;
  @FXML private TitledPane titledPaneAdvSpecialCmd;
  @FXML private TitledPane titledPaneAdvAtFirmware;
  @FXML private TitledPane titledPaneAdvLowDutyCycle;
  @FXML private TitledPane titledPaneAdvGsmIpv6;
  @FXML private TitledPane titledPaneAdvCustomerCode;

  // Dev tab
  @FXML private AnchorPane anchorPaneDevSelected;
  @FXML private ListView<String> listViewDev;

  @FXML public Label labelDevCadRemoto;
  @FXML public Button buttonDevCadRemoto;
  @FXML public TitledPane titledPaneDevLogger;
  @FXML public Button buttonDevLoggerTxList;
  @FXML public Button buttonDevLoggerTxStat;

  // Automation tab
  @FXML private ListView<String> listViewAutom;
  @FXML private AnchorPane anchorPaneAutomSelected;

  private ResourceBundle resourceBundle;

  /**
   * -1 means no device is selected.
   */
  private int devSelected = -1;
  private ArrayList<Integer> arrayListDev;

  private Timer timerObjCadRemoto = new Timer();
  private int tmrCadRemoto;

  /** Set the disable property of all the components, except those used to establish the connection. */
  private void setDisableProperty(boolean state) {
    Comm.Model model = Comm.getModel();
    int mod = Comm.getModel().ordinal();
    int ver = Comm.getVersion();

    // Each feature flag follows the same rule: model ordinal 5 needs version 5xx at least, ordinal
    // 6 needs 6xx at least, and ordinals 7 and above always qualify. For example, mod 6 with ver
    // 605 has scheduling but no logger, which needs 606.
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
    // In each "!flag || state" a pane stays disabled on firmware without the feature, even when
    // state is false.
    gridPaneStatCentral.setDisable(!flagCentral_v554_v654 || state);
    titledPaneStatTamper.setDisable((mod < 6) || state);
    titledPaneStatSirComFio.setDisable((mod < 6) || state);
    buttonClockSet.setDisable(state);
    // This gate uses the version alone, with no model check.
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
      // Resync is enabled only on models from SMARTALARM32_V3 upward, and only when components are
      // being enabled.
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
   * This wipes every tab and the cached device list and status store. It relies on the
   * sub-controllers and arrayListDev already existing.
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

  public void updateModemModel(String str) {
    boolean flagCentral_v564_v664;
    int mod = Comm.getModel().ordinal();
    int ver = Comm.getVersion();

    flagCentral_v564_v664 =
        (mod == 5 && ver >= 564)
            || (mod == 6 && ver >= 664)
            || (mod >= 7);

    String prefix = resourceBundle.getString("net.modem_model");
    Main.ctrlMain.labelGprsModemModel.setText(prefix + "  " + str);

    // Below these versions the 3G/4G label and the network pane are left untouched.
    if (flagCentral_v564_v664) {
      // If it is UG96, labels RadioButton 3G4G as 3G
      if (str.contains("UG96")) {
        radioButtonCellNetwork3G4G.setText("3G");
      }
      // BG96, BG95, EG912Y and EG915U: labels RadioButton 3G4G as 4G
      else if (str.contains("BG96")) {
        radioButtonCellNetwork3G4G.setText("4G");
      }
      else if (str.contains("BG95")) {
        radioButtonCellNetwork3G4G.setText("4G");
      }
      else if (str.contains("EG912Y")) {
        radioButtonCellNetwork3G4G.setText("4G");
      }
      else if (str.contains("EG915U")) {
        radioButtonCellNetwork3G4G.setText("4G");
      }
      // For 865 modems the network selection is disabled and cleared
      else if (str.contains("865")) {
        radioButtonCellNetwork3G4G.setText("3G/4G");
        // This pane is disabled and cleared here, but nothing in this method enables it again for
        // other modems.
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

  @FXML
  public void actionBtnLocal() {
    // Components are disabled before either closing the connection or opening the central list, so
    // nothing stays usable in between.
    disableAllComponents();
    if (UdpCom.isConnected()) {
      UdpCom.closeConnection();
    } else {
      // Data from the previous central is wiped before a new one is chosen, so old values never
      // show against a new connection.
      clearAllComponents(); // Clear all components before use them
      Main.stageCentralList.show();
    }
  }

  @FXML
  public void actionBtnRemote() {
    if (Main.tcpCom.isConnected()) {
      Main.tcpCom.disconnect();
      // For TCP, the components are disabled only after the disconnect call.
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
    if (event.getClickCount() == 2) { // Double click
      Main.stageFtp.show();
    }
  }

  @FXML
  public void actionBtnReset() {
    Comm.Model model = Comm.getModel();
    // Models up to SMARTALARM32_V2 use the PAR syntax; later models use CMD. Reset is sent with a
    // zero timeout, unlike the other commands.
    if (model.ordinal() <= Comm.Model.SMARTALARM32_V2.ordinal()) {
      Comm.cmd(Comm.Action.TX, "PAR 1", (long) 0);
    } else {
      Comm.cmd(Comm.Action.TX, "CMD 1 0", (long) 0);
    }
  }

  @FXML
  public void actionBtnAtFirmware() {
    Comm.Model model = Comm.getModel();
    // The same model split applies here: PAR up to SMARTALARM32_V2, CMD for later models.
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
   * The CID and modem labels are reset to "-" rather than empty. The "until" option gets its
   * default text and black colour back.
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

  public void btnReadPressed(TabPaneIdx parTabPaneIdx) {
    TabPaneIdx tabPaneIdx = parTabPaneIdx;

    if (tabPaneIdx == TabPaneIdx.NONE) {
      // This maps the tab position straight into TabPaneIdx, so the enum order must match the tab
      // order in the TabPane. It also relies on a tab being selected, because index -1 would
      // throw.
      tabPaneIdx = TabPaneIdx.values()[tabPaneMain.getSelectionModel().getSelectedIndex()];
    }

    // A read needs an open UDP or TCP connection; otherwise the press is ignored.
    if (UdpCom.isConnected() || Main.tcpCom.isConnected()) {
      switch (tabPaneIdx) {
        case STATUS:
          actionBtnReadStatus();
          break; // Main

        case LOG:
          // This passes the caller's original argument, not the resolved tab, so the log reader
          // can tell a button press (NONE) from a call that named the tab.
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

  public void btnWritePressed(TabPaneIdx tabPaneIdx) {
    if (tabPaneIdx == TabPaneIdx.NONE) {
      tabPaneIdx = TabPaneIdx.values()[tabPaneMain.getSelectionModel().getSelectedIndex()];
    }

    // A write checks Comm.isConnected() rather than the two transports directly. Tabs without a
    // case here do nothing.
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
    if (radioButtonStatLocalConnNot.isSelected()) {
      // All zeros selects "not allowed" and FFFFFFFF selects "always". Any other value is an end
      // timestamp used by the "until" option.
      Comm.cmd(Comm.Action.TX, "LOCAL 00000000", Comm.timeout());
    } else if (radioButtonStatLocalConnAlways.isSelected()) {
      Comm.cmd(Comm.Action.TX, "LOCAL FFFFFFFF", Comm.timeout());
    } else if (radioButtonStatLocalConnUntil.isSelected()) {
      long ts = Func.Companion.currentTimestamp();

      if (ts > 0) {
        if (toggleButtonStatLocalConn4.isSelected()) {
          // Durations are in seconds: 14400 is 4 h, 43200 is 12 h, 86400 is 24 h and 3600 is 1 h.
          ts += 14400;
        } else if (toggleButtonStatLocalConn12.isSelected()) {
          ts += 43200;
        } else if (toggleButtonStatLocalConn24.isSelected()) {
          ts += 86400;
        } else { // All other cases, toggleButtonStatLocalConn1.isSelected()
          ts += 3600;
          // Selecting the 1 h toggle here keeps the UI in step with the value actually sent when
          // no duration was chosen.
          toggleButtonStatLocalConn1.setSelected(true);
        }
      }

      // The time is sent as at least 8 uppercase hex digits. For example, ts 0x65000000 plus 3600
      // gives "LOCAL 65000E10". If ts is not positive, it is sent without any duration added.
      Comm.cmd(Comm.Action.TX, String.format("LOCAL %08X", ts), Comm.timeout());
    }
  }

  @FXML
  public void actionToggleButtonStatLocalConn() {
    // Choosing a duration implies the "until" mode, so that mode is selected before the command is
    // built.
    radioButtonStatLocalConnUntil.setSelected(true);
    actionRadioButtonStatLocalConn();
  }

  @FXML
  public void actionButtonDevStatUpdate() {
    // A value of -1 means no device is selected, and then no request is sent.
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
            // The counter is changed only inside runLater, so every read and write of tmrCadRemoto
            // happens on the JavaFX thread.
            Platform.runLater(
                () -> {
                  // This is a countdown in seconds. For example, tmr 3 shows 3, then 2 and 1, and
                  // on reaching 0 the task cancels itself and the button returns to "start".
                  if (tmrCadRemoto > 0) {
                    tmrCadRemoto--;
                  }
                  if (tmrCadRemoto == 0) {
                    // This cancel() belongs to the TimerTask, so it stops only this task and not
                    // the timer.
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

    // A cancelled java.util.Timer cannot schedule again, so a fresh Timer is created below
    // whenever a countdown starts.
    timerObjCadRemoto.cancel(); // Terminates this timer, discarding any currently scheduled tasks.

    // Zero or a negative value only resets the UI to the "start" state; no countdown is scheduled.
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
      // The first tick comes one second after start, matching the value already shown on the
      // label.
      timerObjCadRemoto.schedule(cadRemotoTimerTask, 1000, 1000);
    }
  }
}
