package controller;

import application.Comm;
import application.Main;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;

import util.AppCfg;
import util.TabPaneIdx;

/**
 * This controller handles the main window actions. Depending on the device model ordinal and
 * firmware version, it either sends the parameter commands directly through Comm or hands the work
 * to the per-tab controllers held in Main.
 */
public class CtrlMain implements Initializable {

    //toggle group central privada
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

    //tab advanced
    @FXML
    public CheckBox checkBoxAdvBetaTest;
    @FXML
    public CheckBox checkBoxAdvAutoUpdate;
    @FXML
    public CheckBox checkBoxAdvPreservarSenha;
    @FXML
    public CheckBox checkBoxAdvAppConnectionAllowed;
    @FXML
    public TextField textFieldAdvEmpresa;
    @FXML
    public RadioButton radioButtonAdvLoggerLocal;
    @FXML
    public TextField textFieldAdvEthernetDebugPort;
    @FXML
    public TextField textFieldAdvWifiDebugPort;
    @FXML
    public RadioButton radioButtonAdvLoggerRemote;
    @FXML
    public TextField textFieldAdvLoggerUrl;
    @FXML
    public TextField textFieldAdvLoggerPortEthernet;
    @FXML
    public TextField textFieldAdvLoggerPortWifi;
    @FXML
    public TextField textFieldAdvLoggerPortGprs;
    @FXML
    public TextField textFieldAdvLoggerMaxDays;
    @FXML
    public Label labelAdvLoggerTimestamp;
    @FXML
    public TextField textFieldAdvMnsEthernetIp;
    @FXML
    public TextField textFieldAdvMnsEthernetPort;
    @FXML
    public TextField textFieldAdvMnsWifiIp;
    @FXML
    public TextField textFieldAdvMnsWifiPort;
    @FXML
    public RadioButton rbAdvSnifferOff;
    @FXML
    public RadioButton rbAdvSnifferPlusCid;
    @FXML
    public RadioButton rbAdvSnifferOnly;
    @FXML
    public RadioButton rbAdvDatabaseOnly;
    @FXML
    public TextField textFieldAdvLowDutyCycleTimeOn;
    @FXML
    public TextField textFieldAdvLowDutyCycleTimeOff;
    @FXML
    public CheckBox checkBoxAdvGsmIpv6;
    @FXML
    public TextField textFieldAdvGsmIpv6Url;
    @FXML
    public TextField textFieldAdvGsmIpv6Addr;
    @FXML
    private Button buttonAdvGsmIpv6;
    @FXML
    public ComboBox<String> comboBoxAdvCustomerCode;

    //clear tab agendamento
    private void clearAgendamento() {
        // Models with built-in scheduling (ordinal 5 from 516, ordinal 6 from 605, or ordinal 7
        // and up) use ctrlAgenda. All others use ctrlArmeProg. The same rule is repeated in the
        // read and write actions and must stay identical.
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
        int version = Comm.getVersion();
        int mod = Comm.getModel().ordinal();

        //flag, central com funcoes de users
        boolean flagCentralComUser = (mod == 5 && version >= 550)
                || (mod == 6 && version >= 650)
                || (mod >= 7);

        //se central com users, le users
        if (flagCentralComUser) {
            // Users are supported only from 550 on ordinal 5, 650 on ordinal 6, or ordinal 7 and
            // up. For other devices nothing is read, with no message.
            Main.ctrlUser.readUser();
        }
    }

    //acao ler agendamento
    public void actionBtnReadAgendamento() {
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
            // This uses the same version rule as actionBtnReadUser. Unsupported devices get no
            // write.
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
        // NONE reads the log itself. Any other tab index reads the status instead.
        if (tabPaneIdx == TabPaneIdx.NONE) {
            Main.ctrlLog.read();
        } else {
            Main.ctrlLog.readStatus();
        }
    }

    //limpa dados tab avancado
    private void clearAdv() {
        int mod = Comm.getModel().ordinal();
        int ver = Comm.getVersion();

        //flag, central com debug tipo Logger
        boolean flagCentralComLogger = (mod == 5 && ver >= 517)
                || (mod == 6 && ver >= 606)
                || (mod >= 7);

        //limpa check boxs
        checkBoxAdvAutoUpdate.setSelected(false);
        // All check boxes are reset to unchecked, so a following read starts from a known state.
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
        // The IPv6 URL, address and button start disabled after a clear.
        textFieldAdvGsmIpv6Url.setDisable(true);
        textFieldAdvGsmIpv6Addr.clear();
        textFieldAdvGsmIpv6Addr.setDisable(true);
        buttonAdvGsmIpv6.setDisable(true);

        //limpa combo de empresa
        comboBoxAdvCustomerCode.setPromptText("");
        // Index -1 clears the selection, and the empty prompt leaves the combo blank.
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
        // Fields are cleared first. A field whose parameter is not requested for this model and
        // version then stays blank instead of keeping a value from an earlier device.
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
            // The reads are gated by the same version flags as actionBtnWriteAdv, so each read
            // request matches a parameter the write side can send.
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
            // The IPv6 flag and APN are requested only when AppCfg.showIpv6() is on and the
            // version supports them.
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
                // This is inverted on purpose. A checked auto update sends 0 and an unchecked one
                // sends 1, because the device keeps a "disabled" flag.
                Comm.cmd(Comm.Action.TX, "PAR 91100000 0", Comm.timeout());
            } else {
                Comm.cmd(Comm.Action.TX, "PAR 91100000 1", Comm.timeout());
            }
            
            //preservar memoria senha
            if(flagCentral_v554_v654){
                Comm.cmd(Comm.Action.TX, String.format("PAR 91230000 %d", checkBoxAdvPreservarSenha.isSelected()? 1 : 0), Comm.timeout());
                // The company name is wrapped in double quotes and sent even when empty.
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
                // The URL is always sent inside double quotes, even when the field is empty.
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

            //flag ipv6
            if(flagCentral_v553_v653){
                if (checkBoxAdvGsmIpv6.isSelected()) {
                    Comm.cmd(Comm.Action.TX, "PAR 91220000 1", Comm.timeout());
                } else {
                    Comm.cmd(Comm.Action.TX, "PAR 91220000 0", Comm.timeout());
                }
            }
            
            //flags debug em disco ou nuvem
            if(flagCentralComLogger){
                // The destination command is sent after the logger parameters. Remote selects
                // cloud logging and anything else selects disk. Models without logger support
                // never receive it.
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
                
                // Both values are written only as a pair. The on time must be 1..255 and the off
                // time 10..2550, so each fits 1..255 once the off time is divided by 10. If either
                // field is empty, out of range or fails to convert, neither is sent.
                if(timeOn >= 1 && timeOn <= 255 && timeOff >= 10 && timeOff <= 2550){
                    Comm.cmd(Comm.Action.TX, "PAR A12C0000 " + timeOn, Comm.timeout());
                    // The off time is sent in tens, truncated by integer division. For example,
                    // 2550 is sent as 255, 10 as 1, and 125 as 12, so the device holds 120.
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
                // Older models parse with Integer.parseInt. An empty or non-numeric field prints a
                // message and skips only that port, and the remaining parameters are still
                // written.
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
                // This uses the same sniffer codes as the extended ID: 0 off, 124 plus CID, 123
                // only, 125 database only. Nothing is sent if no button is selected.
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
    
}
