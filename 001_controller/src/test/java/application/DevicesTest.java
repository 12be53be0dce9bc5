/*
 * Exercises the devices and automation tabs of a program connected to a PanelStub: reading the
 * lists, editing and writing a device, deleting and reactivating devices, switching an automation
 * output, and the advanced settings dialog. The helpers hold the shared steps. read() shows a tab
 * or presses Read and waits for a known last row, and choose() clicks a row by name and, on the
 * devices tab, waits for that device's status reply. One program and one panel, started once,
 * serve all tests, and each test checks the panel's own records as well as the lists.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.matcher.control.LabeledMatchers;
import org.testfx.util.WaitForAsyncUtils;
import stubs.PanelStub;
import util.TabPaneIdx;

/** Devices and automation tabs: list, write, delete, reactivate, an automation command, the advanced dialog. */
class DevicesTest {

    static PanelStub panel;
    static final FxRobot robot = new FxRobot();

    @BeforeAll
    static void start() throws Exception {
        // Only the main window's place and size are set: 0,0 and 1200 by 800.
        panel = ProgramRun.startConnected("MainTop=0\nMainLeft=0\nMainWidth=1200\nMainHeight=800\n");
    }

    @AfterAll
    static void stop() throws Exception {
        ProgramRun.close();
        panel.stop();
    }

    /** Shows the tab (which reads it) or presses Read, and waits until the list holds its last register. */
    static ListView<String> read(TabPaneIdx tab, String list, String last) throws Exception {
        @SuppressWarnings("unchecked")
        ListView<String> view = robot.lookup(list).queryAs(ListView.class);
        // Selecting the tab that is already selected fires no change, so in that case the Read
        // button is pressed instead.
        if (Main.ctrlMain.tabPaneMain.getSelectionModel().getSelectedIndex() != tab.ordinal()) {
            robot.interact(() -> Main.ctrlMain.tabPaneMain.getSelectionModel().select(tab.ordinal()));
        } else {
            robot.clickOn(Main.ctrlMain.btnRead);
        }
        // The trailing space makes "8" match register 8's row and not a row such as "80". The
        // check runs on the FX thread, where the list is changed.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> onFx(() -> view.getItems().stream().anyMatch(r -> r.startsWith(last + " "))));
        return view;
    }

    /** The lists change on the FX thread: look at them there. */
    static boolean onFx(Callable<Boolean> condition) throws Exception {
        // asyncFx runs the condition on the FX thread, and get() blocks until its answer, so the
        // list is not examined while the FX thread is changing it.
        return WaitForAsyncUtils.asyncFx(condition).get();
    }

    /** Clicks the device's row; on the devices tab, waits until the status asked on choosing is shown. */
    static void choose(ListView<String> view, int reg, String name) throws Exception {
        // Each device gets its own RSSI of -70 minus its register, so register 2 gets -72. This is
        // set on the panel before the click, so the label showing exactly this value proves the
        // status for this device arrived, not an older one.
        String rssi = String.valueOf(-70 - reg);
        panel.panel().setDeviceStatus(reg, "RSSI", rssi);
        // The row is found by its name; orElseThrow fails the test if no row holds that name.
        int row = view.getItems().indexOf(view.getItems().stream().filter(r -> r.contains(name)).findFirst().orElseThrow());
        // ListView builds cells only for visible rows, so the row is scrolled into view before its
        // cell is looked up.
        robot.interact(() -> view.scrollTo(row));
        robot.clickOn(view.lookupAll(".list-cell").stream().filter(c -> c.toString().contains(name)).findFirst().orElseThrow());
        // Only the devices list is waited on for the status reply; the automation list goes on at
        // once.
        if (view.getId().equals("listViewDev")) {
            WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> Main.ctrlMain.labelDevRssi.getText().equals(rssi));
        }
        WaitForAsyncUtils.waitForFxEvents();
    }

    /**
     * Clicks a button that asks for confirmation, then presses OK once the alert dialog shows.
     */
    static void clickAndConfirm(String button) throws Exception {
        robot.clickOn(button);
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> Main.stageAlertDialog.isShowing());
        robot.clickOn("#btnOk");
    }

    @Test
    void listChooseWriteAndReadBack() throws Exception {
        ListView<String> devs = read(TabPaneIdx.DEV, "#listViewDev", "8");
        choose(devs, 2, "\"Sala\"");
        TextField name = robot.lookup("#editDevName").queryAs(TextField.class);
        assertEquals("Sala", name.getText());
        robot.interact(name::clear);
        robot.clickOn(name).write("Sala de estar");
        // With partition 2 checked, the panel's partition field reads p:12---- because partition 1
        // was set already.
        robot.clickOn(robot.lookup("#cbDevPart2").queryAs(CheckBox.class));
        robot.clickOn(Main.ctrlMain.btnWrite);
        // Register 2's record in table BD must carry both the new name and the new partitions.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> panel.panel().record("BD", 2).contains("Nome:\"Sala de estar\" p:12----"));

        read(TabPaneIdx.DEV, "#listViewDev", "8");
        // Rows start with the register number and a space, so "2 " picks register 2's row.
        assertTrue(devs.getItems().stream().anyMatch(r -> r.startsWith("2 ") && r.contains("Nome:\"Sala de estar\"")));
    }

    @Test
    void deleteAndReactivateAfterConfirmation() throws Exception {
        // Register 8 is made Stat:DES before the read, so the list holds a deactivated device for
        // the second half of the test.
        panel.panel().setRecord("BD", 8, "Stat:DES Tipo:TLR End:1A2B08 V:7.10 Nome:\"Portao LR\" p:-2---- z:2----- zs:-------- cfg:00 Acao:1");
        ListView<String> devs = read(TabPaneIdx.DEV, "#listViewDev", "8");
        choose(devs, 5, "\"Sirene\"");
        clickAndConfirm("#btnDevDelete");
        // After the delete, register 5's row is only "5 Stat:DEL", and the panel holds the same
        // text.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> onFx(() -> devs.getItems().contains("5 Stat:DEL")));
        assertEquals("5 Stat:DEL", panel.panel().record("BD", 5));

        // a deactivated device: the register's own index is sent, not its place in the list
        choose(devs, 8, "\"Portao LR\"");
        clickAndConfirm("#btnDevDeactivate");
        // On a deactivated device the deactivate button reactivates it, which shows as Stat:OK for
        // register 8.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> onFx(() -> devs.getItems().stream().anyMatch(r -> r.startsWith("8 Stat:OK"))));
        assertTrue(panel.panel().record("BD", 8).startsWith("8 Stat:OK"));

        read(TabPaneIdx.DEV, "#listViewDev", "8");
        // After a fresh read, the deleted register 5 is no longer listed at all; on failure the
        // message shows the whole list.
        assertTrue(devs.getItems().stream().noneMatch(r -> r.startsWith("5 ")), devs.getItems().toString());
    }

    @Test
    void automationCommandSwitchesTheDevice() throws Exception {
        ListView<String> autom = read(TabPaneIdx.AUTOM, "#listViewAutom", "6");
        choose(autom, 3, "\"Tomada\"");
        // The on button is found by its text "Ligar", so the program is expected in that language.
        Button on = robot.lookup(".button").match(LabeledMatchers.hasText("Ligar")).queryButton();
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> !on.isDisabled() && on.isVisible());
        // The device starts off, so turning on can only come from the click.
        assertFalse(panel.panel().deviceOn(3));
        robot.clickOn(on);
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> panel.panel().deviceOn(3));

        // auto-update off (the devices tab shares it): Read on the devices tab refreshes the
        // automation rows in place, each device listed once
        CheckBox autoUpdate = robot.lookup("#cbAutomAutoUpdate").queryAs(CheckBox.class);
        robot.interact(() -> autoUpdate.setSelected(false));
        robot.interact(() -> Main.ctrlMain.tabPaneMain.getSelectionModel().select(TabPaneIdx.DEV.ordinal()));
        read(TabPaneIdx.DEV, "#listViewDev", "8");
        robot.interact(() -> Main.ctrlMain.tabPaneMain.getSelectionModel().select(TabPaneIdx.AUTOM.ordinal()));
        // Three rows with register 6 last show that the devices read updated the automation rows
        // in place rather than adding more.
        assertEquals(3, autom.getItems().size(), autom.getItems().toString());
        assertTrue(autom.getItems().get(2).startsWith("6 "), autom.getItems().toString());
        // Auto-update is turned back on, so later tests find it as they expect.
        robot.interact(() -> autoUpdate.setSelected(true));
    }

    @Test
    void advancedDialogReadsAndWritesAParameter() throws Exception {
        ListView<String> devs = read(TabPaneIdx.DEV, "#listViewDev", "8");
        choose(devs, 3, "\"Tomada\"");
        robot.clickOn("#btnDevCfgAdvanced");
        TextField pulse = Main.ctrlCfgAdvanced.textFieldTempoPulso;
        Button write = Main.ctrlCfgAdvanced.buttonWrite;
        // the read chain goes through the repeater, the special actions and ends with the pulse time
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> pulse.getText().equals("5") && !write.isDisabled());
        robot.interact(pulse::clear);
        robot.clickOn(pulse).write("7");
        robot.clickOn(write);
        // The write has ended once the write button is enabled again and the status no longer
        // shows "...".
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> !write.isDisabled() && !Main.ctrlCfgAdvanced.labelStatus.getText().contains("..."));
        robot.interact(() -> Main.stageCfgAdvanced.close());

        robot.clickOn("#btnDevCfgAdvanced");
        // Reopening the dialog reads the parameters from the panel again, so "7" here is the
        // panel's stored value.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> pulse.getText().equals("7") && !write.isDisabled());
        robot.interact(() -> Main.stageCfgAdvanced.close());
    }
}
