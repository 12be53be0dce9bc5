/*
 * Starts a connected program with a fixed main-window position and size, opens the scheduling tab
 * and waits for its read to list two records. One test writes a monthly disarm entry into free
 * record 2. It waits until the panel holds that record as Stat:OK, re-reads, and checks that every
 * field comes back. The other test opens the holiday list, writes a holiday into free record 3 the
 * same way and checks it after a read-all.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;
import stubs.PanelStub;
import util.TabPaneIdx;

/** Scheduling tab of a panel with the agenda (V6.65): an agenda entry and a holiday, written and read back. */
class AgendaTabTest {

    static PanelStub panel;
    static final FxRobot robot = new FxRobot();

    @BeforeAll
    static void start() throws Exception {
        // The first argument is a set of properties lines placing the main window at 0,0 with size
        // 1200×800; the second is passed as an option to the panel.
        panel = ProgramRun.startConnected("MainTop=0\nMainLeft=0\nMainWidth=1200\nMainHeight=800\n", "--verbose=false");
        robot.interact(() -> Main.ctrlMain.tabPaneMain.getSelectionModel().select(TabPaneIdx.AGENDAMENTO.ordinal()));
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> Main.ctrlAgenda.listViewAgenda.getItems().size() == 2);  // read on opening
    }

    @AfterAll
    static void stop() throws Exception {
        ProgramRun.close();
        panel.stop();
    }

    /**
     * Hands the main Read button, the agenda list's items and the expected row count to
     * ProgramRun.readInto.
     */
    private static void readAgenda(int rows) throws Exception {
        ProgramRun.readInto(robot, Main.ctrlMain.btnRead, Main.ctrlAgenda.listViewAgenda.getItems(), rows);
    }

    @Test
    void monthlyEntryComesBackWithItsDay() throws Exception {
        var a = Main.ctrlAgenda;
        readAgenda(2);
        robot.interact(() -> a.listViewAgenda.getSelectionModel().select(1));      // the free record 2
        robot.clickOn(a.textFieldAgendaDesc).write("Desarme manha");
        robot.clickOn(a.textFieldAgendaTime).write("07:30");
        robot.clickOn(a.radioButtonAgendaMensal);
        // Indexes are zero-based: index 14 is the fifteenth day, which is read back as "15".
        robot.interact(() -> a.comboBoxAgendaMensalDia.getSelectionModel().select(14));
        robot.clickOn(a.radioButtonAgendaDesarmar).clickOn(a.checkBoxAgendaP2);
        robot.clickOn(Main.ctrlMain.btnWrite);
        // Polls the panel's own AGENDA record 2, not the list, so the write is known to have
        // reached the panel.
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> panel.panel().record("AGENDA", 2).contains("Stat:OK"));

        // The list now holds three rows, one more than before the write of the second record.
        readAgenda(3);
        robot.interact(() -> a.listViewAgenda.getSelectionModel().select(1));
        assertEquals("Desarme manha", a.textFieldAgendaDesc.getText());
        assertEquals("07:30", a.textFieldAgendaTime.getText());
        assertTrue(a.radioButtonAgendaMensal.isSelected() && a.radioButtonAgendaDesarmar.isSelected());
        assertEquals("15", a.comboBoxAgendaMensalDia.getValue());
        // Only the partition clicked, P2, must come back set; P1 stays clear.
        assertTrue(a.checkBoxAgendaP2.isSelected() && !a.checkBoxAgendaP1.isSelected());
        assertFalse(a.buttonAgendaDelete.isDisabled());     // a valid OK record
    }

    @Test
    void holidayComesBackWithItsDay() throws Exception {
        var f = Main.ctrlFeriadoList;
        robot.clickOn(Main.ctrlAgenda.buttonAgendaListaFeriados);
        // Opening the holiday list starts its own read, which is expected to yield three rows.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> f.listViewFeriado.getItems().size() == 3);
        robot.interact(() -> f.listViewFeriado.getSelectionModel().select(2));     // the free record 3
        // Zero-based again: month index 3 is the fourth entry, and day index 20 reads back as
        // "21".
        robot.interact(() -> f.comboBoxMonth.getSelectionModel().select(3));
        robot.interact(() -> f.comboBoxDay.getSelectionModel().select(20));
        robot.clickOn(f.textFieldDesc).write("Tiradentes");
        robot.clickOn(f.buttonWrite);
        // Polls the panel's FERIADO record 3 until it holds the record as Stat:OK.
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> panel.panel().record("FERIADO", 3).contains("Stat:OK"));

        ProgramRun.readInto(robot, f.buttonReadAll, f.listViewFeriado.getItems(), 4);
        robot.interact(() -> f.listViewFeriado.getSelectionModel().select(2));
        assertEquals("Tiradentes", f.textFieldDesc.getText());
        assertEquals(3, f.comboBoxMonth.getSelectionModel().getSelectedIndex());
        assertEquals("21", f.comboBoxDay.getValue());
        // The label's own text is passed as the failure message, so a mismatch shows what the
        // label actually held.
        assertTrue(f.labelStatus.getText().endsWith("3"), f.labelStatus.getText());
        // Closes the holiday window so it does not stay open after this test.
        robot.interact(() -> Main.stageFeriadoList.close());
    }
}
