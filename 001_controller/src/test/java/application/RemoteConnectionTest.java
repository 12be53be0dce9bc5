/*
 * Connects remotely through the TCP dialog to the stub panel's TCP port three times: first with an
 * unknown MAC, then with a port one above the panel's, then with correct values. dialogConnect
 * clicks Remote only when the dialog is not already showing, fills the five fields and clicks
 * Connect, so the three attempts share one dialog. The test checks the dialog's status text after
 * each failure and the main window's labels after the connection. The panel and the program are
 * started once and stopped after the class.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;
import stubs.PanelStub;

/** Remote connection: Remote button, TCP dialog, connect through the stand-in's monitoring server. */
class RemoteConnectionTest {

    static PanelStub panel;
    final FxRobot robot = new FxRobot();
    final ResourceBundle rb = ResourceBundle.getBundle("res.strings", new Locale("pt", "BR"));

    @BeforeAll
    static void start() throws Exception {
        panel = new PanelStub(PanelStub.Settings.parse("--bind=" + ProgramRun.STUB_ADDRESS, "--mac=D8-80-39-12-34-56",
                "--account=0A1B", "--name=Escritorio", "--password=4321"));
        panel.start();
        ProgramRun.start("");
    }

    @AfterAll
    static void stop() throws Exception {
        ProgramRun.close();
        panel.stop();
    }

    private void dialogConnect(String mac, int port) {
        // After a failed attempt the dialog is expected to stay open, so Remote is clicked only
        // for the first attempt.
        if (!Main.stageTcpDialog.isShowing()) robot.clickOn(Main.ctrlMain.btnRemote);
        String[][] fields = {{"#editMac", mac}, {"#editAccount", "0A1B"}, {"#editUrl", ProgramRun.STUB_ADDRESS},
                {"#editPort", String.valueOf(port)}, {"#editPsw", "4321"}};
        for (String[] f : fields) {
            TextField t = (TextField) Main.stageTcpDialog.getScene().lookup(f[0]);
            // Each value replaces whatever the previous attempt left in the field, and setText
            // runs on the FX thread through interact.
            robot.interact(() -> t.setText(f[1]));
        }
        robot.clickOn("#btnConnect");
    }

    @Test
    void unknownMacAndMissingServerShowTheirTextThenKnownMacConnects() throws Exception {
        Label status = (Label) Main.stageTcpDialog.getScene().lookup("#lblStatus");
        // This MAC differs from the one the panel was started with, and the panel is expected to
        // refuse it.
        dialogConnect("D8-80-39-99-99-99", panel.tcpPort());
        String refused = rb.getString("conexao_recusada_central_nao_cadastrada");
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> status.getText().equals(refused)
                && !Main.stageTcpDialog.getScene().lookup("#btnConnect").isDisabled());
        // The pause and the event flush check that the refusal text stays and that the program
        // does not go on to connect afterwards.
        Thread.sleep(500);
        WaitForAsyncUtils.waitForFxEvents();
        assertEquals(refused, status.getText());
        assertTrue(Main.ctrlMain.btnRead.isDisabled());
        assertTrue(Main.stageTcpDialog.isShowing());

        // No server is expected to listen on the port one above the panel's, which should produce
        // the server-not-found text.
        dialogConnect("D8-80-39-12-34-56", panel.tcpPort() + 1);
        String notFound = rb.getString("falha_na_conexao_servidor_nao_encontrado");
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> status.getText().equals(notFound));

        dialogConnect("D8-80-39-12-34-56", panel.tcpPort());
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> Main.ctrlMain.labelName.getText().equals("Escritorio")
                && !Main.stageTcpDialog.isShowing() && !Main.ctrlMain.btnRead.isDisabled());
        assertTrue(Main.ctrlMain.labelMac.getText().endsWith("D8:80:39:12:34:56"), Main.ctrlMain.labelMac.getText());
        assertEquals(rb.getString("conexao_remota"), Main.ctrlMain.labelIp.getText());
        assertTrue(Main.ctrlMain.labelModVer.getText().startsWith("ALARM32"));
        assertEquals(rb.getString("desconectar"), Main.ctrlMain.btnRemote.getText());
    }
}
