/*
 * Runs three tab tests over one connection opened once through TabRun's connect, using its open,
 * type, check, writeReadCompare and par helpers. Each test opens a tab and waits for a field that
 * only its first read fills. It then changes fields and hands writeReadCompare a parameter key
 * with its expected value, plus the controls that must survive write and read. The alarm and
 * supervision tests then enter invalid values and expect the matching error dialog.
 */
package application;

import static application.TabRun.*;
import static org.junit.jupiter.api.Assertions.*;

import controller.CtrlAlarm;
import controller.CtrlPartitions;
import controller.CtrlSuperv;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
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
        // The wait ends only when a field filled by the tab's first read is set, so later edits
        // are not overwritten by that read.
        open(TabPaneIdx.ALARM, () -> a.radioButtonOffNotUsed.isSelected());
        robot.interact(() -> {
            // Clearing the option first makes the wait below meaningful: it passes only when the
            // option is selected again and comboBoxOn has items.
            a.radioButtonOffNotUsed.setSelected(false);
            a.buttonTecladoRefresh.fire();      // the devices for the keypad shortcuts
        });
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> a.radioButtonOffNotUsed.isSelected() && !a.comboBoxOn.getItems().isEmpty());
        type(a.editIdName, "Central Teste", a.editIdPsw, "1234", a.editAlarmTempoPareamento, "45", a.editAlarmTempoSirene, "240",
                a.editAlarmMaxCiclos, "4", a.editAlarmTempoPortao, "20", a.textFieldTempoResetZs, "90",
                a.textFieldAlarmArmeForcado, "3", a.textFieldAutoBypassInterval, "15", a.textFieldAutoBypassEvents, "2",
                a.textFieldTecladoSenhaCoacao, "9999");
        check(a.radioButtonTempoResetZsSeg, a.rbAlarmPadraoSensorAberto, a.cbAlarmArmePortaAberta, a.cbAlarmArmeAvaria,
                a.cbAlarmTeclasInferiores, a.checkBoxAlarmArmeForcado, a.rbAlarmModoArmeSirene, a.rbAlarmModoPanDiscOuSilencioso,
                a.rbAlarmModoArmeStayBuzzer, a.radioButtonAlarmTempoBotaoPanico3, a.radioButtonAlarmPresencaLr60,
                a.checkBoxAutoBypass, a.checkBoxTecladoArmeExigeSenha, a.checkBoxTecladoPanicoExigeSenha,
                a.checkBoxTecladoBeepsTempoSaida, a.radioButtonTecladoArmeForcadoZonaAnulada, a.radioButtonTecladoInvalidPsw4,
                a.radioButtonPgmPulse, a.radioButtonOnToggle, a.radioButtonOffOff);
        robot.interact(() -> {
            a.comboBoxPgm.getSelectionModel().select(0);
            a.comboBoxOn.getSelectionModel().select(1);
            a.comboBoxOff.getSelectionModel().select(0);
        });
        // With the seconds unit checked, the label must already read the seconds text.
        assertEquals("Tempo de reset da zona (segundos):", a.labelTempoResetZs.getText());
        // Builds the expected value from the first device in comboBoxOff: 2<<13 is 16384, ORed
        // with the number before the first space; an item starting "5 " gives 16389.
        int off = (2 << 13) | Integer.parseInt(a.comboBoxOff.getItems().get(0).split(" ")[0]);
        writeReadCompare("B1210000", String.valueOf(off), a.editIdName, a.editIdPsw, a.editAlarmTempoPareamento,
                a.editAlarmTempoSirene, a.editAlarmMaxCiclos, a.editAlarmTempoPortao, a.textFieldTempoResetZs,
                a.radioButtonTempoResetZsSeg, a.labelTempoResetZs, a.rbAlarmPadraoSensorAberto, a.cbAlarmArmePortaAberta,
                a.cbAlarmArmeAvaria, a.cbAlarmTeclasInferiores, a.checkBoxAlarmArmeForcado, a.textFieldAlarmArmeForcado,
                a.rbAlarmModoArmeSirene, a.rbAlarmModoPanDiscOuSilencioso, a.rbAlarmModoArmeStayBuzzer,
                a.radioButtonAlarmTempoBotaoPanico3, a.radioButtonAlarmPresencaLr60, a.checkBoxAutoBypass,
                a.textFieldAutoBypassInterval, a.textFieldAutoBypassEvents, a.checkBoxTecladoArmeExigeSenha,
                a.checkBoxTecladoPanicoExigeSenha, a.checkBoxTecladoPgmExigeSenha, a.checkBoxTecladoBeepsTempoSaida,
                a.textFieldTecladoSenhaCoacao, a.radioButtonTecladoArmeForcadoZonaAnulada, a.radioButtonTecladoInvalidPsw4,
                a.radioButtonPgmPulse, a.comboBoxPgm, a.radioButtonOnToggle, a.comboBoxOn, a.radioButtonOffOff, a.comboBoxOff);
        // A reset time of 90 with seconds chosen is stored at B1220000 as 90, unchanged.
        assertEquals("90", par("B1220000"));
        // the label follows the unit chosen
        robot.interact(() -> a.radioButtonTempoResetZsMin.setSelected(true));
        assertEquals("Tempo de reset da zona (minutos):", a.labelTempoResetZs.getText());

        // a panel password that is not four digits shows its error and nothing is sent
        type(a.editIdName, "Outro nome", a.editIdPsw, "12a4");
        robot.clickOn(m.btnWrite);
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> Main.stageAlertDialog.isShowing());
        assertEquals("Erro na senha", robot.lookup("#lblHeader").queryLabeled().getText());
        robot.interact(() -> Main.stageAlertDialog.close());
        // After a one-second pause the name parameter must still hold the earlier name, stored in
        // quotes.
        Thread.sleep(1000);
        assertEquals("\"Central Teste\"", par("E1020000"));

        // an empty siren time shows its error
        type(a.editIdPsw, "1234", a.editAlarmTempoSirene, "");
        writeShowsError("Erro no valor");
    }

    @Test
    void supervTab() throws Exception {
        CtrlSuperv s = Main.ctrlSuperv;
        // Setting this parameter to 1 on the panel makes the wait below pass only once the read
        // has checked the missing-battery buzzer box. That box is unchecked before writing, and
        // writeReadCompare expects "0" back.
        panel.panel().setPar("91240000", "1");
        open(TabPaneIdx.SUPERV, () -> s.checkBoxAlarmBuzzerBateriaAusente.isSelected());
        type(s.textFieldAlarmDebounceAc, "7", s.textFieldAlarmTecladoKeepAlive, "25", s.textFieldEventTxTime, "08:30");
        check(s.checkBoxAlarmTamperSensEnabled, s.checkBoxAlarmTamper24Horas, s.checkBoxAlarmMonitorarSireneComFio,
                s.checkboxAlarmTecladoInstalado, s.radioButtonAlarmSupRfComumAtivada, s.radioButtonAlarmSinalVidaLr2,
                s.radioButtonAlarmSupRfLrAtivada, s.checkBoxEventTxSensorLowBat, s.checkBoxEventTxSensorInhibited,
                s.checkBoxAlarmSireneTempoEntrada, s.checkBoxAlarmBuzzerQuedaEnergia, s.checkBoxAlarmBuzzerSireneComFio);
        type(s.textFieldAlarmSupRfLrTempo, "4");
        robot.interact(() -> {
            s.checkBoxEventTxVariableSchedule.setSelected(false);
            s.checkBoxAlarmBuzzerBateriaAusente.setSelected(false);
        });
        writeReadCompare("91240000", "0", s.checkBoxAlarmTamperSensEnabled, s.checkBoxAlarmTamper24Horas,
                s.checkBoxAlarmMonitorarSireneComFio, s.textFieldAlarmDebounceAc, s.checkboxAlarmTecladoInstalado,
                s.textFieldAlarmTecladoKeepAlive, s.radioButtonAlarmSupRfComumAtivada, s.radioButtonAlarmSinalVidaLr2,
                s.radioButtonAlarmSupRfLrAtivada, s.textFieldAlarmSupRfLrTempo, s.checkBoxEventTxSensorLowBat,
                s.checkBoxEventTxSensorMissing, s.checkBoxEventTxSensorInhibited, s.checkBoxEventTxVariableSchedule,
                s.textFieldEventTxTime, s.checkBoxAlarmSireneTempoEntrada, s.checkBoxAlarmBuzzerTempoEntrada,
                s.checkBoxAlarmBuzzerQuedaEnergia, s.checkBoxAlarmBuzzerTamper, s.checkBoxAlarmBuzzerSireneComFio,
                s.checkBoxAlarmBuzzerBateriaAusente);
        assertEquals("256", par("78"));

        // an empty keypad keep-alive time shows the time error
        type(s.textFieldAlarmTecladoKeepAlive, "");
        writeShowsError("Erro no tempo");
    }

    @Test
    void partitionsTab() throws Exception {
        CtrlPartitions p = Main.ctrlPartitions;
        // The wait ends when the rearm end time, filled by the tab's read, is no longer empty.
        open(TabPaneIdx.PARTITIONS, () -> !p.textFieldAlarmRearmTimeTo.getText().isEmpty());
        Object[] f = {p.textFieldAlarmTempoSaidaP1, "11", p.textFieldAlarmTempoSaidaP2, "12", p.textFieldAlarmTempoSaidaP3, "13",
                p.textFieldAlarmTempoSaidaP4, "14", p.textFieldAlarmTempoSaidaP5, "15", p.textFieldAlarmTempoSaidaP6, "16",
                p.textFieldAlarmTempoEntP1, "21", p.textFieldAlarmTempoEntP2, "22", p.textFieldAlarmTempoEntP3, "23",
                p.textFieldAlarmTempoEntP4, "24", p.textFieldAlarmTempoEntP5, "25", p.textFieldAlarmTempoEntP6, "26",
                p.textFieldAlarmTempoRearmeAutoP1, "31", p.textFieldAlarmTempoRearmeAutoP2, "32",
                p.textFieldAlarmTempoRearmeAutoP3, "33", p.textFieldAlarmTempoRearmeAutoP4, "34",
                p.textFieldAlarmTempoRearmeAutoP5, "35", p.textFieldAlarmTempoRearmeAutoP6, "36",
                p.textFieldAlarmRearmTimeFrom, "22:00", p.textFieldAlarmRearmTimeTo, "06:15",
                p.checkBoxAlarmSirComFioPart1, p.checkBoxAlarmSirComFioPart2, p.checkBoxAlarmSirComFioPart5};
        // The first 40 entries are the 20 field and value pairs: 18 time fields and the two rearm
        // hours. The three check boxes after them are left out of typing.
        type(Arrays.copyOf(f, 40));
        // Only parts 2 and 5 are checked; part 1 is still compared after the round trip.
        check(p.checkBoxAlarmSirComFioPart2, p.checkBoxAlarmSirComFioPart5);
        // Strings are filtered out so only the 23 controls are compared, and 06:15 is expected as
        // 6×60+15 = 375 minutes.
        writeReadCompare("B11D0000", String.valueOf(6 * 60 + 15), Arrays.stream(f).filter(c -> !(c instanceof String)).toArray());
        assertEquals("18", par("A1170000"));
    }
}
