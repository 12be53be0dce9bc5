package application;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.TimeUnit;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ListView;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;
import stubs.PanelStub;
import util.TabPaneIdx;

/** Devices and automation tabs: list, write, delete, an automation command, the advanced dialog. */
class DevicesTest {

    static PanelStub panel;
    static final FxRobot robot = new FxRobot();

    @BeforeAll
    static void start() throws Exception {
        panel = new PanelStub(PanelStub.Settings.parse("--bind=" + ProgramRun.STUB_ADDRESS));
        panel.start();
        ProgramRun.start("MainTop=0\nMainLeft=0\nMainWidth=1200\nMainHeight=800\n");
        robot.clickOn(Main.ctrlMain.btnLocal);
        ListView<?> list = robot.lookup("#listViewCentral").queryAs(ListView.class);
        WaitForAsyncUtils.waitFor(15, TimeUnit.SECONDS, () -> list.getItems().size() == 1);
        robot.interact(() -> robot.lookup("#editPsw").queryAs(PasswordField.class).setText("1234"));
        robot.clickOn("#buttonConnect");
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> !Main.ctrlMain.btnRead.isDisabled());
    }

    @AfterAll
    static void stop() throws Exception {
        ProgramRun.close();
        panel.stop();
    }

    /** Shows the tab (which reads it) or presses Read, and waits until the list holds the given number of rows. */
    static ListView<String> read(TabPaneIdx tab, String list, int rows) throws Exception {
        @SuppressWarnings("unchecked")
        ListView<String> view = robot.lookup(list).queryAs(ListView.class);
        if (Main.ctrlMain.tabPaneMain.getSelectionModel().getSelectedIndex() != tab.ordinal()) {
            robot.interact(() -> Main.ctrlMain.tabPaneMain.getSelectionModel().select(tab.ordinal()));
        } else {
            robot.clickOn(Main.ctrlMain.btnRead);
        }
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> view.getItems().size() == rows
                && view.getItems().stream().anyMatch(r -> r.startsWith("8 ")));
        return view;
    }

    static void choose(ListView<String> view, String name) {
        int row = view.getItems().indexOf(view.getItems().stream().filter(r -> r.contains(name)).findFirst().orElseThrow());
        robot.interact(() -> view.scrollTo(row));
        robot.clickOn(view.lookupAll(".list-cell").stream().filter(c -> c.toString().contains(name)).findFirst().orElseThrow());
    }

    @Test
    void listChooseWriteAndReadBack() throws Exception {
        ListView<String> devs = read(TabPaneIdx.DEV, "#listViewDev", 7);
        panel.panel().setDeviceStatus(2, "RSSI", "-71");
        choose(devs, "\"Sala\"");
        TextField name = robot.lookup("#editDevName").queryAs(TextField.class);
        // the status asked on choosing comes back and is shown (the name field is filled again then)
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> name.getText().equals("Sala")
                && Main.ctrlMain.labelDevRssi.getText().equals("-71"));
        robot.interact(name::clear);
        robot.clickOn(name).write("Sala de estar");
        robot.clickOn(robot.lookup("#cbDevPart2").queryAs(CheckBox.class));
        robot.clickOn(Main.ctrlMain.btnWrite);
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> panel.panel().record("BD", 2).contains("Nome:\"Sala de estar\" p:12----"));

        read(TabPaneIdx.DEV, "#listViewDev", 7);
        assertTrue(devs.getItems().stream().anyMatch(r -> r.startsWith("2 ") && r.contains("Nome:\"Sala de estar\"")));
    }
}
