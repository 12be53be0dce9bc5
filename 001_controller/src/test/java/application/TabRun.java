package application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import controller.CtrlMain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Labeled;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;
import stubs.PanelStub;
import util.TabPaneIdx;

/** The program connected locally to an in-process stand-in panel, and the steps of a tab's Write and Read. */
final class TabRun {

    static PanelStub panel;
    static final FxRobot robot = new FxRobot();
    static CtrlMain m;

    private TabRun() {
    }

    /** Starts the stand-in (with any extra options) and the program, searches, types the password and connects. */
    static void connect(String... stubArgs) throws Exception {
        String[] args = Arrays.copyOf(stubArgs, stubArgs.length + 1);
        args[stubArgs.length] = "--verbose=false";
        panel = ProgramRun.startConnected("", args);
        m = Main.ctrlMain;
    }

    static void close() throws Exception {
        ProgramRun.close();
        panel.stop();
    }

    static String par(String key) {
        return panel.panel().getPar(key);
    }

    /** Opens the tab (which reads it) and waits until the read has reached the given state. */
    static void open(TabPaneIdx tab, Supplier<Boolean> readDone) throws Exception {
        robot.interact(() -> m.tabPaneMain.getSelectionModel().select(tab.ordinal()));
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, readDone::get);
    }

    /** What the user sees in each control: text, checked or not, the item chosen. */
    static List<Object> values(Object... controls) {
        List<Object> v = new ArrayList<>();
        for (Object c : controls) {
            if (c instanceof TextField t) v.add(t.getText());
            else if (c instanceof CheckBox b) v.add(b.isSelected());
            else if (c instanceof Toggle t) v.add(t.isSelected());
            else if (c instanceof Labeled l) v.add(l.getText());
            else v.add(String.valueOf(((ComboBox<?>) c).getValue()));
        }
        return v;
    }

    /** Writes, waits for the panel to hold the last value, reads into cleared controls and compares. */
    static void writeReadCompare(String key, String stored, Object... controls) throws Exception {
        List<Object> written = values(controls);
        robot.clickOn(m.btnWrite);
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> par(key).equals(stored));
        robot.interact(() -> {      // clear the tab, so only the Read can fill it
            Node tab = m.tabPaneMain.getSelectionModel().getSelectedItem().getContent();
            robot.from(tab).lookup(".text-field").queryAllAs(TextField.class).forEach(TextField::clear);
            robot.from(tab).lookup(".check-box").queryAllAs(CheckBox.class).forEach(c -> c.setSelected(false));
            robot.from(tab).lookup(".radio-button").queryAllAs(RadioButton.class).forEach(r -> r.setSelected(false));
            robot.from(tab).lookup(".combo-box").queryAllAs(ComboBox.class).forEach(c -> c.getSelectionModel().clearSelection());
        });
        robot.clickOn(m.btnRead);
        try {
            WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> values(controls).equals(written));
        } catch (Exception e) {
            assertEquals(written, values(controls));
        }
    }

    /** Clicks Write, checks the header of the error dialog it shows and closes the dialog. */
    static void writeShowsError(String header) throws Exception {
        robot.clickOn(m.btnWrite);
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> Main.stageAlertDialog.isShowing());
        assertEquals(header, robot.lookup("#lblHeader").queryLabeled().getText());
        robot.interact(() -> Main.stageAlertDialog.close());
    }

    /** Checks the boxes and chooses the radio buttons given. */
    static void check(Object... toggles) {
        robot.interact(() -> {
            for (Object t : toggles) {
                if (t instanceof CheckBox b) b.setSelected(true);
                else ((Toggle) t).setSelected(true);
            }
        });
    }

    /** Types into each field its text: field, text, field, text... */
    static void type(Object... fieldsAndTexts) {
        robot.interact(() -> {
            for (int i = 0; i < fieldsAndTexts.length; i += 2) ((TextField) fieldsAndTexts[i]).setText((String) fieldsAndTexts[i + 1]);
        });
    }
}
