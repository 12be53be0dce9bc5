/*
 * Connects once to a stub panel with the main window placed at the top left at 1000 by 800, then
 * checks the status tab. The tests check three things: a Read shows the state set on the panel,
 * arming partition 2 changes its label, and the clock dialog sets the panel's time. All tests
 * share the one connected program and panel. Because of that, the arming test expects partition 1
 * to still read as disarmed, and the clock set last stays on the panel.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDateTime;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import javafx.scene.input.KeyCode;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;
import stubs.PanelStub;

/** Status tab and clock dialog, connected locally to the stand-in panel. */
class StatusTest {

    static PanelStub panel;
    static final ResourceBundle rb = ResourceBundle.getBundle("res.strings", new Locale("pt", "BR"));
    final FxRobot robot = new FxRobot();

    @BeforeAll
    static void start() throws Exception {
        panel = ProgramRun.startConnected("MainTop=0\nMainLeft=0\nMainWidth=1000\nMainHeight=800\n");
    }

    @AfterAll
    static void stop() throws Exception {
        ProgramRun.close();
        panel.stop();
    }

    /**
     * Waits up to 20 seconds for the condition, then lets pending FX events run, so labels updated
     * in the same pulse are read after they settle.
     */
    private static void waitFor(Callable<Boolean> c) throws Exception {
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, c);
        WaitForAsyncUtils.waitForFxEvents();
    }

    @Test
    void readShowsThePanelsStatus() throws Exception {
        // Worked values checked below: partition 4 set to N shows as not used, Vdc 13800 shows as
        // 13.8 V, Vbat 3000 shows as absent, and Tamper 1 shows as tampered.
        panel.panel().setPartition(4, 'N');
        panel.panel().setStat4("Vdc", "13800");
        panel.panel().setStat4("Vbat", "3000");
        panel.panel().setStat4("Tamper", "1");
        panel.panel().setStat4("CID", "GPRS");
        panel.panel().setClock(LocalDateTime.of(2031, 5, 6, 7, 8, 9));
        robot.clickOn(Main.ctrlMain.btnRead);
        waitFor(() -> Main.ctrlMain.labelStatTamper.getText().equals(rb.getString("violada"))
                && Main.ctrlMain.labelStatDateTime.getText().startsWith("2031/05/06 07:08"));
        assertEquals(rb.getString("desarmada"), Main.ctrlMain.lblStatP1.getText());
        assertEquals(rb.getString("nao_utilizada"), Main.ctrlMain.lblStatP4.getText());
        // Formatting 13.8f with the default locale keeps the expected decimal separator tied to
        // the locale the test runs in.
        assertEquals(String.format("%.1f V", 13.8f), Main.ctrlMain.labelStatTensaoFonte.getText());
        assertEquals(rb.getString("ausente"), Main.ctrlMain.labelStatTensaoBat.getText());
        assertEquals(rb.getString("conectado_via_modem_gprs"), Main.ctrlMain.labelStatCid.getText());
        // The modem text is not set by the test; it comes from the panel's own state.
        assertTrue(Main.ctrlMain.labelStatModem.getText().contains("OPER - 4G"), Main.ctrlMain.labelStatModem.getText());
    }

    @Test
    void armingAPartitionShowsItArmed() throws Exception {
        // Clicking lblP2 selects partition 2 before the arm button is pressed.
        robot.clickOn("#lblP2");
        robot.clickOn("#btnArmarPart");
        waitFor(() -> Main.ctrlMain.lblStatP2.getText().equals(rb.getString("armada")));
        assertEquals(rb.getString("desarmada"), Main.ctrlMain.lblStatP1.getText());
        // The panel's partition string keeps '-' at position 0, so partition 1 was left as it was.
        assertEquals('-', panel.panel().partitions().charAt(0));
    }

    @Test
    void settingTheClockShowsTheNewTime() throws Exception {
        robot.clickOn("#buttonClockSet");
        waitFor(() -> Main.stageClockSet.isShowing());
        // The box is clicked before typing; the test then expects the typed time, not the current
        // time, to reach the panel.
        robot.clickOn("#checkBoxAutoUpdate");
        // Ctrl+A selects the existing text, so the typed date replaces it instead of being
        // appended.
        robot.clickOn("#textFieldDate").push(KeyCode.CONTROL, KeyCode.A).write("2029/12/31");
        robot.clickOn("#textFieldTime").push(KeyCode.CONTROL, KeyCode.A).write("23:59:30");
        robot.clickOn("#buttonOk");
        waitFor(() -> Main.ctrlMain.labelStatDateTime.getText().startsWith("2029/12/31 23:59"));
        assertFalse(Main.stageClockSet.isShowing());
        // Seconds are dropped because time passes between sending 23:59:30 and reading the clock
        // back.
        assertEquals(LocalDateTime.of(2029, 12, 31, 23, 59), panel.panel().clock().withSecond(0));
    }
}
