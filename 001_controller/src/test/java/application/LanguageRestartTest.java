/*
 * Runs the program twice as a child JVM in a temporary working directory. The first run chooses
 * English in the Config dialog and must exit with 123 and save i18n=en_US, and the second must
 * then show the English text for the users tab. main() is the child's entry point and child()
 * builds its command line, so both runs go through the same code. Each run prints the title of tab
 * 3, which the parent finds in the child's output.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;

/**
 * A language chosen in the Config dialog ends the program with code 123 (the launcher's restart)
 * and the next start shows that language. The program runs as a child process here.
 */
class LanguageRestartTest {

    /** The child: starts the program, prints its users tab, and with "en" chooses English and OK. */
    public static void main(String[] args) throws Exception {
        // Main.main runs on its own thread, so this thread can wait for the main stage and then
        // drive it.
        new Thread(() -> Main.main(new String[0]), "program-main").start();
        WaitForAsyncUtils.waitFor(60, TimeUnit.SECONDS, () -> Main.stageMain != null && Main.stageMain.isShowing());
        WaitForAsyncUtils.waitForFxEvents();
        System.out.println("TAB3=" + Main.ctrlMain.tabPaneMain.getTabs().get(3).getText());
        if (args.length > 0) {
            FxRobot robot = new FxRobot();
            robot.clickOn(Main.ctrlMain.btnConfig);
            WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> Main.stageConfig.isShowing());
            robot.clickOn("#buttonEn");
            robot.clickOn("#btnOk");
            // The program should end the process with 123 during this sleep; if it does not, the
            // exit(0) below fails the exit-code check.
            Thread.sleep(20000);
        }
        System.exit(0);
    }

    private static Process child(Path dir, String... args) throws Exception {
        // The child uses the same java binary and class path as the test run, so it finds the
        // program, the test classes and the test libraries.
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path")));
        // Each listed system property is passed on with the parent's value, so the child uses the
        // same hosts file and headless display settings.
        for (String p : new String[] {"jdk.net.hosts.file", "testfx.robot", "testfx.headless", "prism.order",
                "glass.platform", "monocle.platform", "java.awt.headless"}) {
            cmd.add("-D" + p + "=" + System.getProperty(p));
        }
        cmd.add(LanguageRestartTest.class.getName());
        cmd.addAll(List.of(args));
        return new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
    }

    @Test
    void languageChangeEndsWith123AndNextStartShowsIt(@TempDir Path dir) throws Exception {
        Path cfg = dir.resolve("VettiConfig").resolve("config.properties");
        Files.createDirectories(cfg.getParent());
        // The config file sits in the child's working directory, where the program reads it and
        // saves the chosen language.
        Files.writeString(cfg, "FtpTimestamp=" + util.Func.Companion.currentTimestamp() + "\n");
        String pt = ResourceBundle.getBundle("res.strings", new Locale("pt", "BR")).getString("usuarios");
        String en = ResourceBundle.getBundle("res.strings", new Locale("en", "US")).getString("usuarios");
        assertNotEquals(pt, en);

        Process p = child(dir, "en");
        // All output is read before waitFor, so the child cannot stall on a full output pipe.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(123, p.waitFor(), out);
        // The first run still showed the Portuguese text before the change.
        assertTrue(out.contains("TAB3=" + pt + "\n"), out);
        assertTrue(Files.readString(cfg).contains("i18n=en_US"));

        p = child(dir);
        out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        assertTrue(out.contains("TAB3=" + en + "\n"), out);
    }
}
