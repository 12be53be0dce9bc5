/*
 * Runs the program's update dialog against an FtpStub serving a temporary directory. It checks
 * that a newer jar is offered and downloaded byte for byte, then that a download the server cannot
 * send shows the error and leaves no file behind. The finally block closes the program and the FTP
 * server and removes both downloaded names from the working directory, even when an assertion
 * fails.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;
import stubs.FtpStub;

/** Update dialog against the update server's stand-in (its host name resolves to 127.0.0.1, port 21): a download, and one refused. */
class FtpUpdateTest {

    final FxRobot robot = new FxRobot();

    @Test
    void dialogShowsNewerVersionAndDownloadWritesIt(@TempDir Path served) throws Exception {
        Path remote = served.resolve("VettiConfig").resolve("VettiConfig_v01.00.01.jar");
        Files.createDirectories(remote.getParent());
        // Random bytes from a fixed seed give a sizable file whose content is the same on every
        // run.
        byte[] bytes = new byte[300_000];
        new java.util.Random(1).nextBytes(bytes);
        Files.write(remote, bytes);
        // An older jar and a file that is not a jar sit next to the newer one, so the dialog must
        // choose 01.00.01 from a mixed listing.
        Files.writeString(remote.resolveSibling("VettiConfig_v00.09.07.jar"), "old");
        Files.writeString(remote.resolveSibling("readme.txt"), "not a jar of the program");
        // The download lands in the working directory under the remote name; refused is where the
        // failed download must leave nothing.
        Path local = Path.of("VettiConfig_v01.00.01.jar"), refused = Path.of("VettiConfig_v01.00.02.jar");
        // Button texts are compared with the pt_BR bundle, the language the program runs in here.
        ResourceBundle rb = ResourceBundle.getBundle("res.strings", new Locale("pt", "BR"));

        FtpStub ftp = new FtpStub("127.0.0.1", 21, served);
        ftp.start();
        ProgramRun.start("");
        try {
            robot.clickOn(Main.ctrlMain.buttonFtp);
            WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> Main.stageFtp.isShowing());
            robot.clickOn("#buttonRefresh");
            WaitForAsyncUtils.waitFor(30, TimeUnit.SECONDS, () -> !Main.ctrlFtp.buttonDownload.isDisabled());
            assertTrue(Main.ctrlFtp.labelNewVersion.getText().contains("01.00.01"), Main.ctrlFtp.labelNewVersion.getText());
            assertFalse(Main.ctrlFtp.imageViewError.isVisible());

            robot.clickOn("#buttonDownload");
            WaitForAsyncUtils.waitFor(30, TimeUnit.SECONDS,
                    () -> Main.ctrlFtp.buttonDownload.getText().equals(rb.getString("ftp.restart")));
            assertEquals(bytes.length, Files.size(local));
            assertArrayEquals(bytes, Files.readAllBytes(local));

            // a newer name the server refuses to send: the error shows, no restart, no file left
            Files.createDirectories(remote.resolveSibling(refused.toString()));
            // Closing and reopening the dialog starts a fresh listing.
            robot.interact(() -> Main.stageFtp.close());
            robot.clickOn(Main.ctrlMain.buttonFtp);
            WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> Main.stageFtp.isShowing());
            robot.clickOn("#buttonRefresh");
            WaitForAsyncUtils.waitFor(30, TimeUnit.SECONDS, () -> Main.ctrlFtp.labelNewVersion.getText().contains("01.00.02")
                    && !Main.ctrlFtp.buttonDownload.isDisabled());
            robot.clickOn("#buttonDownload");
            WaitForAsyncUtils.waitFor(30, TimeUnit.SECONDS, () -> Main.ctrlFtp.imageViewError.isVisible());
            assertNotEquals(rb.getString("ftp.restart"), Main.ctrlFtp.buttonDownload.getText());
            assertFalse(Files.exists(refused));
        } finally {
            ProgramRun.close();
            ftp.stop();
            Files.deleteIfExists(local);
            Files.deleteIfExists(refused);
        }
    }
}
