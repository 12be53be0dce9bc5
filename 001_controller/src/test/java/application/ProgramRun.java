package application;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.control.PasswordField;
import javafx.stage.WindowEvent;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;
import stubs.PanelStub;

/**
 * Runs the program as its command line does (Main.main on a thread of its own), in the test's
 * working folder, with the panel search pointed at the stand-in's loopback address.
 */
public final class ProgramRun {

    /** Loopback address of the stand-in panel; -Dstub.address lets parallel runs use others. */
    public static final String STUB_ADDRESS = System.getProperty("stub.address", "127.0.0.1");

    private static Thread mainThread;

    private ProgramRun() {
    }

    /** Writes the settings file (extra lines are appended as they are) and starts the program. */
    public static void start(String settings, String... args) throws Exception {
        Path cfg = Path.of("VettiConfig", "config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "UdpBroadcastAddress=" + STUB_ADDRESS + "\nFtpTimestamp=" + util.Func.Companion.currentTimestamp() + "\n" + settings);
        mainThread = new Thread(() -> Main.main(args), "program-main");
        mainThread.start();
        WaitForAsyncUtils.waitFor(60, TimeUnit.SECONDS,
                () -> Main.stageMain != null && Main.stageMain.isShowing());
        WaitForAsyncUtils.waitForFxEvents();
    }

    /** Closes the main window as its close button does and waits for the program to end. */
    public static void close() throws Exception {
        Platform.runLater(() -> {
            Main.stageMain.fireEvent(new WindowEvent(Main.stageMain, WindowEvent.WINDOW_CLOSE_REQUEST));
            Main.stageMain.close();
        });
        mainThread.join(30000);
    }

    /** Local button, the stand-in listed and the search ended, its password typed, Connect. */
    public static void connectLocal(FxRobot robot, String psw) throws Exception {
        robot.clickOn(Main.ctrlMain.btnLocal);
        ListView<?> list = robot.lookup("#listViewCentral").queryAs(ListView.class);
        WaitForAsyncUtils.waitFor(15, TimeUnit.SECONDS, () -> list.getItems().size() == 1
                && !robot.lookup("#buttonSearchAgain").query().isDisabled());
        PasswordField field = robot.lookup("#editPsw").queryAs(PasswordField.class);
        robot.interact(() -> field.setText(psw));
        robot.clickOn("#buttonConnect");
    }

    /** Starts the stand-in (its default password) and the program, and connects locally. */
    public static PanelStub startConnected(String settings, String... stubArgs) throws Exception {
        String[] args = new String[stubArgs.length + 1];
        args[0] = "--bind=" + STUB_ADDRESS;
        System.arraycopy(stubArgs, 0, args, 1, stubArgs.length);
        PanelStub panel = new PanelStub(PanelStub.Settings.parse(args));
        panel.start();
        start(settings);
        connectLocal(new FxRobot(), "1234");
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> !Main.ctrlMain.btnRead.isDisabled());
        return panel;
    }

    /** Clicks a read button and waits until the list, which holds rows and is emptied by that read, holds the given rows. */
    public static void readInto(FxRobot robot, Node button, ObservableList<?> list, int rows) throws Exception {
        AtomicBoolean emptied = new AtomicBoolean();
        ListChangeListener<Object> listener = c -> emptied.compareAndSet(false, list.isEmpty());
        robot.interact(() -> list.addListener(listener));
        robot.clickOn(button);
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> emptied.get() && list.size() == rows);
        robot.interact(() -> list.removeListener(listener));
    }

    public static boolean ended() {
        return !mainThread.isAlive();
    }
}
