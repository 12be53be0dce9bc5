/*
 * Drives the program's windows with TestFX against a PanelStub bound to ProgramRun.STUB_ADDRESS,
 * started once for the class before the program itself. One test reveals the advanced tab, changes
 * its settings, writes, then polls the panel directly until the last parameter has arrived. It
 * then reads back and checks every field. The other test sets the UDP timeout through the Config
 * dialog and checks both the in-memory value and the properties file on disk.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.input.KeyCode;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;
import stubs.Panel;
import stubs.PanelStub;
import util.AppCfg;

/** The hidden advanced tab against the stand-in, and the program's Config dialog. */
class AdvancedTabTest {

    /**
     * Shared by both tests for the whole class, so any parameter one test writes is still on the
     * panel when the other runs.
     */
    static PanelStub panel;
    final FxRobot robot = new FxRobot();

    @BeforeAll
    static void start() throws Exception {
        // The panel is bound and started before ProgramRun.start, so it already listens when the
        // program later connects.
        panel = new PanelStub(PanelStub.Settings.parse("--bind=" + ProgramRun.STUB_ADDRESS));
        panel.start();
        ProgramRun.start("");
    }

    @AfterAll
    static void stop() throws Exception {
        ProgramRun.close();
        panel.stop();
    }

    /**
     * Sets the text on the FX thread through interact instead of typing keys, so earlier content
     * is replaced, not appended.
     */
    private void type(String id, String text) {
        TextField f = robot.lookup(id).queryAs(TextField.class);
        robot.interact(() -> f.setText(text));
    }

    /**
     * Works for check boxes and for any Toggle such as a radio button; a node of another type
     * fails the cast and throws.
     */
    private boolean selected(String id) {
        Object n = robot.lookup(id).query();
        return n instanceof CheckBox c ? c.isSelected() : ((Toggle) n).isSelected();
    }

    @Test
    void advancedSettingsWrittenComeBackOnRead() throws Exception {
        // Logs in with password 1234, then waits up to 20 seconds for Read to be enabled before
        // touching the main window.
        ProgramRun.connectLocal(robot, "1234");
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> !Main.ctrlMain.btnRead.isDisabled());

        // A Shift+Ctrl click on the model-version label is what adds the hidden advanced tab,
        // which the assertion below confirms.
        robot.press(KeyCode.SHIFT, KeyCode.CONTROL).clickOn(Main.ctrlMain.labelModVer).release(KeyCode.SHIFT, KeyCode.CONTROL);
        assertTrue(Main.ctrlMain.tabPaneMain.getTabs().contains(Main.ctrlMain.tabAdvanced));
        robot.interact(() -> Main.ctrlMain.tabPaneMain.getSelectionModel().select(Main.ctrlMain.tabAdvanced));
        // Opening the tab reads it; its last reply fills the low duty cycle.
        TextField timeOff = robot.lookup("#textFieldAdvLowDutyCycleTimeOff").queryAs(TextField.class);
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> !timeOff.getText().isEmpty());

        // A click toggles the box; it must start cleared, since it is asserted selected after the
        // read.
        robot.clickOn("#checkBoxAdvBetaTest");
        // Panes below the tab's scroll view: fired as a click does.
        for (String id : new String[] {"#radioButtonAdvLoggerRemote", "#rbAdvSnifferPlusCid"}) {
            // fire runs the button's action and selection change without needing the node to be
            // visible on screen.
            ButtonBase b = robot.lookup(id).queryAs(ButtonBase.class);
            robot.interact(b::fire);
        }
        type("#textFieldAdvEmpresa", "Loja Centro");
        type("#textFieldAdvMnsEthernetPort", "7001");
        type("#textFieldAdvLowDutyCycleTimeOn", "20");
        type("#textFieldAdvLowDutyCycleTimeOff", "300");
        panel.panel().setPar("91220000", "1");      // IPv6 on: not shown, not read, so not written either
        robot.clickOn(Main.ctrlMain.btnWrite);
        // The low duty cycle goes last: once the stand-in holds it, the writes are through.
        Panel.Session s = new Panel.Session(false);
        // A separate Session logs in with its own PSW frame, so the test can query parameters
        // directly, alongside the program's connection.
        panel.panel().handle("[T001 PSW 1234]", s);
        // The 300 typed comes back as 30 here and as 300 in the field after Read, so the off-time
        // is divided by ten on write and multiplied by ten on read.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS,
                () -> panel.panel().handle("[T002 PAR A12D0000]", s).equals("[R002 PAR A12D0000 30]"));
        // A short pause after the final write is seen, before the IPv6 parameter is checked and
        // Read is pressed.
        Thread.sleep(500);
        assertEquals("1", panel.panel().getPar("91220000"));
        robot.clickOn(Main.ctrlMain.btnRead);
        // Read empties the field at once, so the later "300" can only come from the new reply, not
        // from the text typed earlier.
        assertEquals("", timeOff.getText());
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> timeOff.getText().equals("300"));
        assertEquals("Loja Centro", robot.lookup("#textFieldAdvEmpresa").queryAs(TextField.class).getText());
        assertEquals("7001", robot.lookup("#textFieldAdvMnsEthernetPort").queryAs(TextField.class).getText());
        assertEquals("20", robot.lookup("#textFieldAdvLowDutyCycleTimeOn").queryAs(TextField.class).getText());
        assertTrue(selected("#checkBoxAdvBetaTest"));
        assertTrue(selected("#radioButtonAdvLoggerRemote"));
        assertTrue(selected("#rbAdvSnifferPlusCid"));
    }

    @Test
    void configDialogSavesTimeout() throws Exception {
        robot.clickOn(Main.ctrlMain.btnConfig);
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> Main.stageConfig.isShowing());
        // The double-click selects the existing timeout text, so the typed 2500 replaces it
        // instead of being inserted.
        robot.doubleClickOn("#editTimeoutUdp").write("2500");
        robot.clickOn("#btnOk");
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> !Main.stageConfig.isShowing());
        assertEquals("2500", AppCfg.getTimeoutUdpAsString());
        // Saving must also persist the value as TimeoutUdp=2500 in VettiConfig/config.properties,
        // relative to the working directory.
        assertTrue(Files.readString(Path.of("VettiConfig", "config.properties")).contains("TimeoutUdp=2500"));
    }

}
