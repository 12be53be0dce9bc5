/*
 * Drives the running program, connected to a PanelStub, through the programmed arm and disarm
 * fields, the partitions tab and the exception calendar window, then checks what the panel stored
 * and what a later Read brings back. One program and one panel serve every test, started once in
 * start(). The tests reach controls through the static controllers on Main and check the panel's
 * side through panel.panel(). A test that switches tabs switches back to AGENDAMENTO, so the tests
 * do not depend on their order.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.TimeUnit;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;
import stubs.PanelStub;
import util.TabPaneIdx;

/** A panel before the agenda (V6.00): programmed arm/disarm, the exception calendar, settings below the x14 level. */
class ArmeProgTabTest {

    static PanelStub panel;
    static final FxRobot robot = new FxRobot();

    @BeforeAll
    static void start() throws Exception {
        // The settings text places the main window at 0,0 with a size of 1200 by 800.
        panel = ProgramRun.startConnected("MainTop=0\nMainLeft=0\nMainWidth=1200\nMainHeight=800\n", "--version=V6.00", "--verbose=false");
        // Showing the AGENDAMENTO tab makes the program read it, and the first test waits on that
        // read.
        robot.interact(() -> Main.ctrlMain.tabPaneMain.getSelectionModel().select(TabPaneIdx.AGENDAMENTO.ordinal()));
    }

    @AfterAll
    static void stop() throws Exception {
        ProgramRun.close();
        panel.stop();
    }

    /**
     * Selecting all before writing makes the typed value replace what the read put there instead
     * of being added to it.
     */
    private static void type(TextField field, String text) {
        robot.clickOn(field).interact(field::selectAll).write(text);
    }

    @Test
    void programmedArmAndDisarmComeBackOnRead() throws Exception {
        var p = Main.ctrlArmeProg;
        assertNotNull(Main.ctrlMain.tabAgendamento.getContent().lookup("#titledPaneArmeProg"));
        // Waits until the read started by showing the tab has reached this field, so a late reply
        // cannot overwrite the typing below.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> p.editDesarmeProgSab.getText().equals("00:00"));
        type(p.editArmeProgSeg, "07:30");
        robot.clickOn(p.cbArmeProgSeg2);
        type(p.editDesarmeProgSeg, "18:15");
        robot.clickOn(p.cbDesarmeProgSeg1);
        robot.clickOn(Main.ctrlMain.btnWrite);
        // The time goes over as minutes after midnight plus a bit for the checked box. For the
        // disarm time, 18:15 is 18*60+15 = 1095, and box 1 adds 0x10000. For the arm time, 07:30
        // is 450, and box 2 adds 0x20000.
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> panel.panel().getPar("C1090000").equals("" + (0x10000 + 18 * 60 + 15)));
        assertEquals("" + (0x20000 + 450), panel.panel().getPar("C1020000"));

        robot.interact(p.editDesarmeProgSeg::clear);       // so only the Read's reply can fill it again
        robot.clickOn(Main.ctrlMain.btnRead);
        // The field cleared above filling again proves the Read reply arrived, so the other fields
        // are checked without waiting.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> p.editDesarmeProgSeg.getText().equals("18:15"));
        assertEquals("07:30", p.editArmeProgSeg.getText());
        // Only box 2 was clicked for the arm time, so box 1 must come back unset.
        assertTrue(p.cbArmeProgSeg2.isSelected() && !p.cbArmeProgSeg1.isSelected());
        assertTrue(p.cbDesarmeProgSeg1.isSelected());
    }

    @Test
    void belowX14OnlyPartitionOneRearmIsWrittenAndNoLifeSignal() throws Exception {
        var p = Main.ctrlPartitions;
        // Presets a parameter that should not be written, so finding 32 there after the write
        // shows it was left alone.
        panel.panel().setPar("B10D0000", "32");
        robot.interact(() -> Main.ctrlMain.tabPaneMain.getSelectionModel().select(TabPaneIdx.PARTITIONS.ordinal()));
        // A non-empty rearm field shows the partitions tab has finished its read.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> !p.textFieldAlarmTempoRearmeAutoP1.getText().isEmpty());
        robot.interact(() -> p.textFieldAlarmTempoRearmeAutoP1.setText("31"));
        robot.clickOn(Main.ctrlMain.btnWrite);
        // At this level the partition 1 rearm time lands in parameter "57".
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> panel.panel().getPar("57").equals("31"));
        assertEquals("32", panel.panel().getPar("B10D0000"));
        assertTrue(Main.ctrlSuperv.titledPaneAlarmSinalVidaLr.isDisable());
        // Back to AGENDAMENTO, so the other tests find the tab they start from.
        robot.interact(() -> Main.ctrlMain.tabPaneMain.getSelectionModel().select(TabPaneIdx.AGENDAMENTO.ordinal()));
    }

    private <T extends Node> T inCalendar(String id) {
        // The calendar is a separate stage, so the lookup starts at that stage's root.
        return robot.from(Main.stageCalendarList.getScene().getRoot()).lookup(id).query();
    }

    @Test
    void exceptionDayComesBackOnRead() throws Exception {
        robot.clickOn(Main.ctrlArmeProg.btnArmeProgExceptionList);
        ListView<String> list = inCalendar("#listViewCalendar");
        ComboBox<String> month = inCalendar("#comboBoxMonth"), day = inCalendar("#comboBoxDay");
        TextField desc = inCalendar("#textFieldDesc");
        // Two items in the list mean the calendar has finished its first read.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> list.getItems().size() == 2);
        robot.interact(() -> list.getSelectionModel().select(1));          // the free record 2
        robot.interact(() -> month.getSelectionModel().select(2));
        // Day index 7 reads back below as the value "8", the day list starting at 1.
        robot.interact(() -> day.getSelectionModel().select(7));
        robot.clickOn(desc).write("Dia da mulher");
        robot.clickOn((Node) inCalendar("#buttonWrite"));
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> panel.panel().record("CE", 2).contains("Stat:OK"));

        // The list is read again from the panel, so the checks below see the panel's copy and not
        // values left in the form.
        ProgramRun.readInto(robot, inCalendar("#buttonReadAll"), list.getItems(), 3);
        robot.interact(() -> list.getSelectionModel().select(1));
        assertEquals("Dia da mulher", desc.getText());
        assertEquals(2, month.getSelectionModel().getSelectedIndex());
        assertEquals("8", day.getValue());
        assertTrue(((Label) inCalendar("#labelStatus")).getText().endsWith("2"));
        // Closing the calendar window leaves only the main window for the other tests.
        robot.interact(() -> Main.stageCalendarList.close());
    }
}
