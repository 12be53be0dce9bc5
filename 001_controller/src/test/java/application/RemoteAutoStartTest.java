/*
 * Starts a stub panel with a known MAC, account, name and password. It then starts the program
 * with those values as five command-line arguments and Limit128=1 in its settings. The single test
 * waits for the connection the program makes without any clicks, then checks what the main window
 * shows for it.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;
import stubs.PanelStub;

/**
 * Auto-start: five valid arguments (MAC, account, URL, port, password) make the program open the TCP
 * dialog and connect by itself; with the 128-byte limit on, it reads the identity by PAR 61010000.
 */
class RemoteAutoStartTest {

    static PanelStub panel;

    @BeforeAll
    static void start() throws Exception {
        panel = new PanelStub(PanelStub.Settings.parse("--bind=" + ProgramRun.STUB_ADDRESS, "--mac=D8-80-39-AB-CD-EF",
                "--account=0042", "--name=Loja", "--password=9876"));
        panel.start();
        // The arguments are the MAC, account, address, TCP port and password. The port comes from
        // the running panel, so the panel has to be started first.
        ProgramRun.start("Limit128=1\n", "D8-80-39-AB-CD-EF", "0042", ProgramRun.STUB_ADDRESS,
                String.valueOf(panel.tcpPort()), "9876");
    }

    @AfterAll
    static void stop() throws Exception {
        ProgramRun.close();
        panel.stop();
    }

    @Test
    void fiveArgumentsConnectByThemselvesThroughPar6101() throws Exception {
        // The connection counts as done when the panel's name is shown, the TCP dialog has closed
        // again and Read is enabled.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> Main.ctrlMain.labelName.getText().equals("Loja")
                && !Main.stageTcpDialog.isShowing() && !Main.ctrlMain.btnRead.isDisabled());
        ResourceBundle rb = ResourceBundle.getBundle("res.strings", new Locale("pt", "BR"));
        // The MAC passed with dashes is expected back written with colons.
        assertTrue(Main.ctrlMain.labelMac.getText().endsWith("D8:80:39:AB:CD:EF"), Main.ctrlMain.labelMac.getText());
        assertEquals(rb.getString("conexao_remota"), Main.ctrlMain.labelIp.getText());
        assertEquals("ALARM32  -  V6.65 ", Main.ctrlMain.labelModVer.getText());
        assertEquals(rb.getString("desconectar"), Main.ctrlMain.btnRemote.getText());
    }
}
