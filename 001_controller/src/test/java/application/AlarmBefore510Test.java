package application;

import controller.CtrlAlarm;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;
import stubs.PanelStub;
import util.TabPaneIdx;

/** Alarm tab of a panel before firmware 5.10, which has no max-cycles setting: Write still sends the rest. */
class AlarmBefore510Test {

    static PanelStub panel;
    static final FxRobot robot = new FxRobot();

    @BeforeAll
    static void start() throws Exception {
        panel = ProgramRun.startConnected("", "--version=V5.09", "--verbose=false");
    }

    @AfterAll
    static void stop() throws Exception {
        ProgramRun.close();
        panel.stop();
    }

    @Test
    void writeSendsTheSirenTimeWithoutMaxCycles() throws Exception {
        CtrlAlarm a = Main.ctrlAlarm;
        robot.interact(() -> Main.ctrlMain.tabPaneMain.getSelectionModel().select(TabPaneIdx.ALARM.ordinal()));
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> !a.editAlarmTempoSirene.getText().isEmpty());
        robot.interact(() -> a.editAlarmTempoSirene.setText("241"));
        robot.clickOn(Main.ctrlMain.btnWrite);
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> panel.panel().getPar("65").equals("241"));
    }
}
