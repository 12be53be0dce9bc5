package controller;

import application.Comm;
import application.Main;
import application.UdpCom;
import java.util.ArrayList;
import java.util.ResourceBundle;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

import util.DevType;
import util.Func;
import util.RegData;
import util.RegStat;
import util.RegStatus;
import util.TabPaneIdx;

/**
 * Controlador da janela principal.
 */
public class CtrlMain implements Initializable {

    @FXML public TabPane tabPaneMain;
    @FXML public Button btnRead;
    @FXML public Button btnWrite;
    @FXML public Button btnLocal;
    @FXML public Button btnRemote;

    @FXML public CheckBox cbGprsStaticPar;
    @FXML public Label lblGprsLoginPar;
    @FXML public Label lblGprsPswPar;
    @FXML public Label lblGprsApnPar;
    @FXML public TextField editGprsLoginPar;
    @FXML public TextField editGprsPswPar;
    @FXML public TextField editGprsApnPar;

    @FXML private ListView<String> listViewDev;
    @FXML public CheckBox checkBoxDevStatAutoUpdate;
    @FXML private CheckBox checkBoxDevAutoUpdate;
    @FXML private ListView<String> listViewAutom;
    @FXML private AnchorPane anchorPaneAutomSelected;
    @FXML private ComboBox<String> comboBoxAutomDisp;
    @FXML private ComboBox<String> comboBoxAutomArme;
    @FXML private CheckBox cbAutomAutoUpdate;

    private ResourceBundle resourceBundle;

    /**
     * -1 means no device selected. The click handler sends a status request only when this is not
     * -1.
     */
    private int devSelected = -1;
    private int devAutomDisp;
    private int devAutomArme;
    /**
     * Set by callers before a single register request, and cleared once the reply has been
     * handled.
     */
    public boolean flagUserAction = false;
    private ArrayList<Integer> arrayListDev;


    /**
     * Only enables the panel, and only when the register parsed, is OK and a connection exists.
     * Nothing here disables it again.
     */
    void updateAutomSelected() {
        String strReg = listViewAutom.getSelectionModel().getSelectedItem();
        RegData regData = extractDeviceData(strReg);
        if (regData.getFlagSuccess() && regData.getRegStatus() == RegStatus.OK && Comm.isConnected()) {
            anchorPaneAutomSelected.setDisable(false);
        }
    }

    public void handleBdReg(String strReg) {
        boolean flagKeepReading = false;
        //verifica se eh central com BD esparsa - v5.62 ou superior, v6.62 ou superior, v7.xx
        int mod = Comm.getModel().ordinal();
        int ver = Comm.getVersion();
        // Version is compared as an integer against model ordinals 5 and 6. For example, model 6
        // reporting 661 fails and 662 passes. Any ordinal of 7 or more passes regardless of
        // version.
        boolean flagCentral_v562_v662 = ((mod == 5) && (ver >= 562)) || ((mod == 6) && (ver >= 662)) || (mod >= 7);
        //extrai os dados do dispositivo e trata a string de registro
        RegData regData = extractDeviceData(strReg);
        // A string that cannot be parsed is dropped with no command sent, so reading stops there.
        if (regData.getFlagSuccess()) {
            int nextReg = regData.getRegIdx() + 1;
            //define o flag de registro valido
            Comm.Model model = Comm.getModel();
            boolean flagValidReg;
            // Newer models (ordinal at or above SMARTALARM32_V2, except SMARTALARM32_V3) treat
            // every register as valid and keep reading while the index is below 256. Older models
            // treat a FREE register as the end of the database.
            if ((model.ordinal() >= Comm.Model.SMARTALARM32_V2.ordinal()) && (model != Comm.Model.SMARTALARM32_V3)) {
                flagValidReg = true;
                if (regData.getRegIdx() < 256) {
                    flagKeepReading = true;
                }
            } else {
                // On older models a FREE register sends no further command and never reaches
                // deviceListUpdated. The read simply stops there.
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
                if (idx == -1) { //dispositivo nao cadastrado na estrutura, insere no ListView e arrayListDev
                    if ((model.ordinal() >= Comm.Model.SMARTALARM32_V2.ordinal()) && (model != Comm.Model.SMARTALARM32_V3)) {
                        //insere o dispositivo apenas se o registro nao estiver vazio
                        if (regData.getRegStatus() != RegStatus.FREE) {
                            listViewDev.getItems().add(strReg);
                            arrayListDev.add(regData.getRegIdx());
                            Func.Companion.getRegStatDb().add(new RegStat(regData.getRegIdx(), regData.getDevType(), Func.Companion.deviceVersionToInt(regData.getStrVer()), 0, false, false, 0, false, true));
                        }
                    } else {
                        listViewDev.getItems().add(strReg);
                        arrayListDev.add(regData.getRegIdx());
                        Func.Companion.getRegStatDb().add(new RegStat(regData.getRegIdx(), regData.getDevType(), Func.Companion.deviceVersionToInt(regData.getStrVer()), 0, false, false, 0, false, true));
                    }
                } else { //dispositivo ja cadastrado na estrutura, substitui o conteudo no ListView
                    listViewDev.getItems().set(idx, strReg);
                    Func.Companion.getRegStatDb().set(idx, new RegStat(regData.getRegIdx(), regData.getDevType(), Func.Companion.deviceVersionToInt(regData.getStrVer()), 0, false, false, 0, false, true));
                }
                //atualiza elemento selecionado no Listview
                if (listViewDev.getSelectionModel().getSelectedIndex() == -1) {
                    // Selects the first device when nothing is selected yet, so the tab shows a
                    // device after the first register arrives.
                    listViewDev.getSelectionModel().select(0);
                }
                //caso esteja na aba que exige somente update num registro (tipo Dev), atualiza o registro e o status
                if (tabPaneMain.getSelectionModel().getSelectedIndex() == TabPaneIdx.DEV.ordinal()) {
                    updateDevSelected();
                    listViewDev.requestFocus();
                }
                //trata os dispositivos da aba automacao
                if ((regData.getDevType() == DevType.SMARTPLUG) || (regData.getDevType() == DevType.INTERRUPTOR) || (regData.getDevType() == DevType.IR_CLONER)) {
                    //insere o dispositivo na estrutura de automacao
                    if (regData.getRegIdx() > listViewAutom.getItems().size()) {
                        listViewAutom.getItems().add(strReg);
                    } else {
                        listViewAutom.getItems().set(regData.getRegIdx() - 1, strReg);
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
                        updateDevSelected();
                        updateAutomSelected();
                        listViewAutom.requestFocus();
                    }
                }
                // A user-triggered read is checked before the keep-reading flag. It ends with
                // "BDS" and clears the flag, so the automatic read loop is not resumed.
                if (flagUserAction) { //acao do usuario
                    Comm.cmd(Comm.Action.TX,"BDS", Comm.timeout());
                    flagUserAction = false;
                } else if (flagKeepReading) {
                    //continua a leitura da BD
                    if (flagCentral_v562_v662) {
                        Comm.cmd(Comm.Action.TX,"BDX " + regData.getRegIdx(), Comm.timeout());
                    } else if ((model.ordinal() >= Comm.Model.SMARTALARM32_V2.ordinal()) && (model != Comm.Model.SMARTALARM32_V3)) {
                        Comm.cmd(Comm.Action.TX,"BDX +", Comm.timeout());
                    } else {
                        Comm.cmd(Comm.Action.TX,"BD " + nextReg, Comm.timeout());
                    }
                } else { //encerra a leitura
                    // Reached only when the newer-model path hits index 256 or more. On older
                    // models every valid register also keeps reading.
                    Main.ctrlAlarm.deviceListUpdated();
                }
            }
        }
    }

    private void updateComboBoxAutomDisp() {
        int idx;
        String strIdx;
        String strItem;

        // Stops at the first entry whose leading number equals devAutomDisp. If none matches, the
        // current selection is kept. Entries without a space are skipped, and a non-numeric prefix
        // is only logged.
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

    private void updateComboBoxAutomArme() {
        int idx;
        String strIdx;
        String strItem;

        // Same matching as the trigger combo box, but against devAutomArme.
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

    @FXML private void listViewDevClickEvent() {
        //update dispositivo selecionado
        updateDevSelected();
        //verifica se esta habilitado o auto-update de status
        if (checkBoxDevStatAutoUpdate.isSelected() && devSelected != -1) {
            //verifica se eh central com BD esparsa - v5.62 ou superior, v6.62 ou superior, v7.xx
            int mod = Comm.getModel().ordinal();
            int ver = Comm.getVersion();
            boolean flagCentral_v562_v662 = ((mod == 5) && (ver >= 562)) || ((mod == 6) && (ver >= 662)) || (mod >= 7);
            // Sparse-database centrals use status request 7, others use 6. The second argument is
            // the selected device.
            int statNumber = flagCentral_v562_v662 ? 7 : 6;
            Comm.cmd(Comm.Action.TX,String.format("STAT %d %d", statNumber, devSelected), Comm.timeout());
        }
    }

    @FXML private void listViewAutomClickEvent() {
        //update dispositivo selecionado
        updateDevSelected();
    }

    public void updateGprsPar() {
        // Login, password and APN are editable only when static GPRS parameters are chosen.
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

    public void updateTab(TabPaneIdx tabPaneIdx) {
        //verifica se eh central com Regs esparsos - v5.62 ou superior, v6.62 ou superior, v7.xx
        int mod = Comm.getModel().ordinal();
        int ver = Comm.getVersion();
        boolean flagCentral_v562_v662 = ((mod == 5) && (ver >= 562)) || ((mod == 6) && (ver >= 662)) || (mod >= 7);
        if (tabPaneIdx == TabPaneIdx.NONE) {
            // NONE resolves to the currently shown tab by position, which relies on TabPaneIdx
            // constants being in the same order as the tabs.
            tabPaneIdx = TabPaneIdx.values()[tabPaneMain.getSelectionModel().getSelectedIndex()];
        }
        // When neither UDP nor TCP is connected, nothing runs and the buttons keep their previous
        // state.
        if((UdpCom.isConnected()) || (Main.tcpCom.isConnected())) { //verificar se esta conectado remotamente ou diretamente
            switch (tabPaneIdx) { //trata cada tabulação individualmente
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
                    // User support requires v5.50, v6.50 or any model ordinal of 7 or more.
                    // Without it both buttons are disabled.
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
                    // A central without scheduling support reads unconditionally. One with support
                    // reads only when auto-update is on, otherwise it just validates the fields.
                    if(!flagCentralComAgendamento) {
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
                // Only the read button is changed here, so the write button keeps whatever state
                // the previous tab left.
                case DEV:
                    btnRead.setDisable(false);
                    //verifica se esta habilitado o auto-update
                    if (checkBoxDevAutoUpdate.isSelected()) {
                        btnReadPressed(tabPaneIdx);
                    }
                    if (checkBoxDevStatAutoUpdate.isSelected()) {
                        // Status request for device 1, with the same 7/6 choice as the list click
                        // handler.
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
                default:
                    btnRead.setDisable(false);
                    btnWrite.setDisable(false);
                    btnReadPressed(tabPaneIdx);
                    break;
            }
        }
    }

    public void showErrorDialog() {
        Main.ctrlAlertDialog.updateText(resourceBundle.getString("falha_de_comunicacao_com_a_central"),
                resourceBundle.getString("nao_foi_possivel_concluir_a_tarefa"),
                CtrlAlertDialog.Img.ERROR,true,false);
        // Any exception from showAndWait, such as IllegalStateException when the stage is already
        // showing, is swallowed so the caller continues.
        try {
            Main.stageAlertDialog.showAndWait();
        } catch (Exception e) {}
    }

    public void disableAllComponents() {
        // Connection buttons are reset to their idle labels and kept enabled so a new connection
        // can be started while everything else is disabled.
        btnLocal.setText(resourceBundle.getString("conexao_local"));
        btnRemote.setText(resourceBundle.getString("conexao_remota"));
        btnLocal.setDisable(false);
        btnRemote.setDisable(false);
        setDisableProperty(true);
    }

    public void enableAllComponents() {
        setDisableProperty(false);
    }
}
