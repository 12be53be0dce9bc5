/*
 * Checks the event log tab against a connected PanelStub. An arm started from the status tab must
 * appear as the newest log row, and deleting the log from the advanced tab must empty both the
 * table and the panel's log. The column layout is loaded from config.properties and saved there
 * again at exit. Tests run in name order because columnOrderAndWidthsAreKeptInTheSettings closes
 * the program to make it save, and stop() closes it only if it has not ended.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.KeyCode;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;
import stubs.PanelStub;
import util.TabPaneIdx;

/**
 * Event log tab: an arm done from the status tab shows in the log read; deleting the log empties it;
 * the column order and widths come from the settings and are saved again at exit.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)      // the last one closes the program
class LogTest {

    static PanelStub panel;
    static final ResourceBundle rb = ResourceBundle.getBundle("res.strings", new Locale("pt", "BR"));
    final FxRobot robot = new FxRobot();

    @BeforeAll
    static void start() throws Exception {
        // LogColumnOrder gives, for each place in the table, the index of the column shown there.
        // Here 210345678 swaps columns 0 and 2, putting colAccount, colTsEvent, colSeq and
        // colEvent at the front. LogColSeq sets the sequence column's width to 120.
        panel = ProgramRun.startConnected("MainTop=0\nMainLeft=0\nMainWidth=1000\nMainHeight=800\nLogColumnOrder=210345678\nLogColSeq=120\n");
    }

    @AfterAll
    static void stop() throws Exception {
        if (!ProgramRun.ended()) ProgramRun.close();
        panel.stop();
    }

    private void selectTab(TabPaneIdx tab) {
        robot.interact(() -> Main.ctrlMain.tabPaneMain.getSelectionModel().select(tab.ordinal()));
    }

    @Test
    void armShowsInTheLogAndDeleteEmptiesIt() throws Exception {
        robot.clickOn("#btnArmarPart");
        // Once partition 1 is armed, the first place of the panel's partition string is no longer
        // '-'.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> panel.panel().partitions().charAt(0) != '-');

        selectTab(TabPaneIdx.LOG);
        robot.clickOn(Main.ctrlMain.btnRead);
        var rows = Main.ctrlLog.tableViewLog.getItems();
        // The log read is done when its pane is enabled again and holds rows.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> !Main.ctrlLog.anchorPaneLog.isDisable() && !rows.isEmpty());
        // Each log entry on the panel becomes exactly one row.
        assertEquals(panel.panel().log().size(), rows.size());
        // Row 0 is the newest entry, the arm just done.
        var newest = rows.get(0);
        assertEquals("0001", newest.getColSeq());
        assertEquals("2407", newest.getColEvent());
        assertTrue(newest.getColDesc().endsWith(rb.getString("arme_remoto")), newest.getColDesc());
        assertEquals("1", newest.getColPart());
        assertEquals("Ethernet", newest.getColInterface());

        robot.press(KeyCode.SHIFT, KeyCode.CONTROL).clickOn(Main.ctrlMain.labelName).release(KeyCode.SHIFT, KeyCode.CONTROL);
        selectTab(TabPaneIdx.ADVANCED);
        Node del = robot.lookup("#btnAdvLogDel").query();
        robot.interact(() -> {      // scrolled down to it, as the user does
            Parent p = del.getParent();
            while (!(p instanceof ScrollPane)) p = p.getParent();
            ((ScrollPane) p).setVvalue(1);
        });
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> !del.isDisabled());     // after the tab's read
        robot.clickOn(del);
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> Main.stageAlertDialog.isShowing());
        robot.clickOn(robot.from(Main.stageAlertDialog.getScene().getRoot()).lookup("#btnOk").queryButton());
        // Both the table and the panel's log must be empty, proving the delete reached the panel
        // and the table was cleared.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> rows.isEmpty() && panel.panel().log().isEmpty());
    }

    @Test
    void columnOrderAndWidthsAreKeptInTheSettings() throws Exception {
        var cols = Main.ctrlLog.tableViewLog.getColumns();
        assertEquals(List.of("colAccount", "colTsEvent", "colSeq", "colEvent"), cols.subList(0, 4).stream().map(c -> c.getId()).toList());
        assertEquals(120, Main.ctrlLog.colSeq.getWidth());
        // Moving column 0 to the end turns the order 210345678 into 103456782.
        robot.interact(() -> cols.add(cols.remove(0)));    // the user drags the first column to the end
        Path cfg = Path.of("VettiConfig", "config.properties");
        // The file is deleted before closing, so what is read afterwards was written at exit.
        Files.delete(cfg);
        ProgramRun.close();
        String saved = Files.readString(cfg);
        assertTrue(saved.contains("LogColumnOrder=103456782"), saved);
        // The width is saved as a double, hence 120.0.
        assertTrue(saved.contains("LogColSeq=120.0"), saved);
    }
}
