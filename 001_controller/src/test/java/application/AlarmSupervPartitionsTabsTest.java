package application;

import static application.TabRun.*;
import static org.junit.jupiter.api.Assertions.*;

import controller.CtrlAlarm;
import controller.CtrlPartitions;
import controller.CtrlSuperv;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javafx.scene.control.TextField;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;
import util.TabPaneIdx;

/** ALARM, SUPERV and PARTITIONS tabs: values typed and written come back on the next Read. */
class AlarmSupervPartitionsTabsTest {

    @BeforeAll
    static void start() throws Exception {
        connect();
    }

    @AfterAll
    static void stop() throws Exception {
        close();
    }

    @Test
    void alarmTab() throws Exception {
        CtrlAlarm a = Main.ctrlAlarm;
        open(TabPaneIdx.ALARM, () -> a.radioButtonOffNotUsed.isSelected());
        robot.interact(() -> {
            a.radioButtonOffNotUsed.setSelected(false);
            a.buttonTecladoRefresh.fire();      // the devices for the keypad shortcuts
        });
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> a.radioButtonOffNotUsed.isSelected() && !a.comboBoxOn.getItems().isEmpty());
        type(a.editIdName, "Central Teste");
        type(a.editIdPsw, "1234");
        type(a.editAlarmTempoPareamento, "45");
        type(a.editAlarmTempoSirene, "240");
        type(a.editAlarmMaxCiclos, "4");
        type(a.editAlarmTempoPortao, "20");
        type(a.textFieldTempoResetZs, "90");
        type(a.textFieldAlarmArmeForcado, "3");
        type(a.textFieldAutoBypassInterval, "15");
        type(a.textFieldAutoBypassEvents, "2");
        type(a.textFieldTecladoSenhaCoacao, "9999");
        robot.interact(() -> {
            a.radioButtonTempoResetZsSeg.setSelected(true);
            a.rbAlarmPadraoSensorAberto.setSelected(true);
            a.cbAlarmArmePortaAberta.setSelected(true);
            a.cbAlarmArmeAvaria.setSelected(true);
            a.cbAlarmTeclasInferiores.setSelected(true);
            a.checkBoxAlarmArmeForcado.setSelected(true);
            a.rbAlarmModoArmeSirene.setSelected(true);
            a.rbAlarmModoPanDiscOuSilencioso.setSelected(true);
            a.rbAlarmModoArmeStayBuzzer.setSelected(true);
            a.radioButtonAlarmTempoBotaoPanico3.setSelected(true);
            a.radioButtonAlarmPresencaLr60.setSelected(true);
            a.checkBoxAutoBypass.setSelected(true);
            a.checkBoxTecladoArmeExigeSenha.setSelected(true);
            a.checkBoxTecladoPanicoExigeSenha.setSelected(true);
            a.checkBoxTecladoBeepsTempoSaida.setSelected(true);
            a.radioButtonTecladoArmeForcadoZonaAnulada.setSelected(true);
            a.radioButtonTecladoInvalidPsw4.setSelected(true);
            a.radioButtonPgmPulse.setSelected(true);
            a.comboBoxPgm.getSelectionModel().select(0);
            a.radioButtonOnToggle.setSelected(true);
            a.comboBoxOn.getSelectionModel().select(1);
            a.radioButtonOffOff.setSelected(true);
            a.comboBoxOff.getSelectionModel().select(0);
        });
        assertEquals("Tempo de reset da zona (segundos):", a.labelTempoResetZs.getText());
        writeReadCompare(() -> List.of(a.editIdName.getText(), a.editIdPsw.getText(), a.editAlarmTempoPareamento.getText(),
                a.editAlarmTempoSirene.getText(), a.editAlarmMaxCiclos.getText(), a.editAlarmTempoPortao.getText(),
                a.textFieldTempoResetZs.getText(), a.radioButtonTempoResetZsSeg.isSelected(), a.labelTempoResetZs.getText(),
                a.rbAlarmPadraoSensorAberto.isSelected(), a.cbAlarmArmePortaAberta.isSelected(), a.cbAlarmArmeAvaria.isSelected(),
                a.cbAlarmTeclasInferiores.isSelected(), a.checkBoxAlarmArmeForcado.isSelected(), a.textFieldAlarmArmeForcado.getText(),
                a.rbAlarmModoArmeSirene.isSelected(), a.rbAlarmModoPanDiscOuSilencioso.isSelected(),
                a.rbAlarmModoArmeStayBuzzer.isSelected(), a.radioButtonAlarmTempoBotaoPanico3.isSelected(),
                a.radioButtonAlarmPresencaLr60.isSelected(), a.checkBoxAutoBypass.isSelected(),
                a.textFieldAutoBypassInterval.getText(), a.textFieldAutoBypassEvents.getText(),
                a.checkBoxTecladoArmeExigeSenha.isSelected(), a.checkBoxTecladoPanicoExigeSenha.isSelected(),
                a.checkBoxTecladoPgmExigeSenha.isSelected(), a.checkBoxTecladoBeepsTempoSaida.isSelected(),
                a.textFieldTecladoSenhaCoacao.getText(), a.radioButtonTecladoArmeForcadoZonaAnulada.isSelected(),
                a.radioButtonTecladoInvalidPsw4.isSelected(), a.radioButtonPgmPulse.isSelected(),
                String.valueOf(a.comboBoxPgm.getValue()), a.radioButtonOnToggle.isSelected(), String.valueOf(a.comboBoxOn.getValue()),
                a.radioButtonOffOff.isSelected(), String.valueOf(a.comboBoxOff.getValue())), "B1210000",
                String.valueOf((2 << 13) | Integer.parseInt(a.comboBoxOff.getItems().get(0).split(" ")[0])));
        assertEquals("90", par("B1220000"));
        // the label follows the unit chosen
        robot.interact(() -> a.radioButtonTempoResetZsMin.setSelected(true));
        assertEquals("Tempo de reset da zona (minutos):", a.labelTempoResetZs.getText());

        // a panel password that is not four digits shows its error and nothing is sent
        type(a.editIdName, "Outro nome");
        type(a.editIdPsw, "12a4");
        robot.clickOn(m.btnWrite);
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> Main.stageAlertDialog.isShowing());
        assertEquals("Erro na senha", robot.lookup("#lblHeader").queryLabeled().getText());
        robot.interact(() -> Main.stageAlertDialog.close());
        Thread.sleep(1000);
        assertEquals("\"Central Teste\"", par("E1020000"));
    }

    @Test
    void supervTab() throws Exception {
        CtrlSuperv s = Main.ctrlSuperv;
        panel.panel().setPar("91240000", "1");
        open(TabPaneIdx.SUPERV, () -> s.checkBoxAlarmBuzzerBateriaAusente.isSelected());
        type(s.textFieldAlarmDebounceAc, "7");
        type(s.textFieldAlarmTecladoKeepAlive, "25");
        type(s.textFieldEventTxTime, "08:30");
        robot.interact(() -> {
            s.checkBoxAlarmTamperSensEnabled.setSelected(true);
            s.checkBoxAlarmTamper24Horas.setSelected(true);
            s.checkBoxAlarmMonitorarSireneComFio.setSelected(true);
            s.checkboxAlarmTecladoInstalado.setSelected(true);
            s.radioButtonAlarmSupRfComumAtivada.setSelected(true);
            s.radioButtonAlarmSinalVidaLr2.setSelected(true);
            s.radioButtonAlarmSupRfLrAtivada.setSelected(true);
            s.textFieldAlarmSupRfLrTempo.setText("4");
            s.checkBoxEventTxSensorLowBat.setSelected(true);
            s.checkBoxEventTxSensorInhibited.setSelected(true);
            s.checkBoxEventTxVariableSchedule.setSelected(false);
            s.checkBoxAlarmSireneTempoEntrada.setSelected(true);
            s.checkBoxAlarmBuzzerQuedaEnergia.setSelected(true);
            s.checkBoxAlarmBuzzerSireneComFio.setSelected(true);
            s.checkBoxAlarmBuzzerBateriaAusente.setSelected(false);
        });
        writeReadCompare(() -> List.of(s.checkBoxAlarmTamperSensEnabled.isSelected(), s.checkBoxAlarmTamper24Horas.isSelected(),
                s.checkBoxAlarmMonitorarSireneComFio.isSelected(), s.textFieldAlarmDebounceAc.getText(),
                s.checkboxAlarmTecladoInstalado.isSelected(), s.textFieldAlarmTecladoKeepAlive.getText(),
                s.radioButtonAlarmSupRfComumAtivada.isSelected(), s.radioButtonAlarmSinalVidaLr2.isSelected(),
                s.radioButtonAlarmSupRfLrAtivada.isSelected(), s.textFieldAlarmSupRfLrTempo.getText(),
                s.checkBoxEventTxSensorLowBat.isSelected(), s.checkBoxEventTxSensorMissing.isSelected(),
                s.checkBoxEventTxSensorInhibited.isSelected(), s.checkBoxEventTxVariableSchedule.isSelected(),
                s.textFieldEventTxTime.getText(), s.checkBoxAlarmSireneTempoEntrada.isSelected(),
                s.checkBoxAlarmBuzzerTempoEntrada.isSelected(), s.checkBoxAlarmBuzzerQuedaEnergia.isSelected(),
                s.checkBoxAlarmBuzzerTamper.isSelected(), s.checkBoxAlarmBuzzerSireneComFio.isSelected(),
                s.checkBoxAlarmBuzzerBateriaAusente.isSelected()), "91240000", "0");
        assertEquals("256", par("78"));
    }

    @Test
    void partitionsTab() throws Exception {
        CtrlPartitions p = Main.ctrlPartitions;
        open(TabPaneIdx.PARTITIONS, () -> !p.textFieldAlarmRearmTimeTo.getText().isEmpty());
        TextField[] f = {p.textFieldAlarmTempoSaidaP1, p.textFieldAlarmTempoSaidaP2, p.textFieldAlarmTempoSaidaP3,
                p.textFieldAlarmTempoSaidaP4, p.textFieldAlarmTempoSaidaP5, p.textFieldAlarmTempoSaidaP6,
                p.textFieldAlarmTempoEntP1, p.textFieldAlarmTempoEntP2, p.textFieldAlarmTempoEntP3,
                p.textFieldAlarmTempoEntP4, p.textFieldAlarmTempoEntP5, p.textFieldAlarmTempoEntP6,
                p.textFieldAlarmTempoRearmeAutoP1, p.textFieldAlarmTempoRearmeAutoP2, p.textFieldAlarmTempoRearmeAutoP3,
                p.textFieldAlarmTempoRearmeAutoP4, p.textFieldAlarmTempoRearmeAutoP5, p.textFieldAlarmTempoRearmeAutoP6};
        for (int i = 0; i < f.length; i++) type(f[i], String.valueOf(11 + i));
        type(p.textFieldAlarmRearmTimeFrom, "22:00");
        type(p.textFieldAlarmRearmTimeTo, "06:15");
        robot.interact(() -> {
            p.checkBoxAlarmSirComFioPart2.setSelected(true);
            p.checkBoxAlarmSirComFioPart5.setSelected(true);
        });
        writeReadCompare(() -> {
            List<Object> v = new ArrayList<>();
            for (TextField t : f) v.add(t.getText());
            v.addAll(List.of(p.textFieldAlarmRearmTimeFrom.getText(), p.textFieldAlarmRearmTimeTo.getText(),
                    p.checkBoxAlarmSirComFioPart1.isSelected(), p.checkBoxAlarmSirComFioPart2.isSelected(),
                    p.checkBoxAlarmSirComFioPart5.isSelected(), p.checkBoxAlarmSirComFioPart6.isSelected()));
            return v;
        }, "B11D0000", String.valueOf(6 * 60 + 15));
        assertEquals("18", par("A1170000"));
    }
}
