/*
 * Connects through TabRun to a panel that reports firmware V5.09. It opens the alarm tab once the
 * siren time has been read, types 241 and presses Write. It passes when panel parameter 65 becomes
 * "241".
 */
package application;

import static application.TabRun.*;

import controller.CtrlAlarm;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;
import util.TabPaneIdx;

/** Alarm tab of a panel before firmware 5.10, which has no max-cycles setting: Write still sends the rest. */
class AlarmBefore510Test {

    @BeforeAll
    static void start() throws Exception {
        connect("--version=V5.09");
    }

    @AfterAll
    static void stop() throws Exception {
        close();
    }

    @Test
    void writeSendsTheSirenTimeWithoutMaxCycles() throws Exception {
        CtrlAlarm a = Main.ctrlAlarm;
        open(TabPaneIdx.ALARM, () -> !a.editAlarmTempoSirene.getText().isEmpty());
        type(a.editAlarmTempoSirene, "241");
        robot.clickOn(m.btnWrite);
        // Polls the panel's stored value, not the field, for up to 10 seconds.
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> par("65").equals("241"));
    }
}
