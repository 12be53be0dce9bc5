/*
 * Starts a PanelStub with a known name and password, then connects to it through the program's
 * local search. The first attempt uses a wrong password and the second the right one, after which
 * the identity labels and the status bar are checked. Last, it sends malformed datagrams to the
 * program's UDP socket and checks that its receiving thread survives them. One program and one
 * panel are started once for the class.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;
import stubs.PanelStub;

/** Local connection: search, choose the stand-in panel, type its password, connect. */
class LocalConnectionTest {

    static PanelStub panel;
    final FxRobot robot = new FxRobot();

    @BeforeAll
    static void start() throws Exception {
        panel = new PanelStub(PanelStub.Settings.parse("--bind=" + ProgramRun.STUB_ADDRESS, "--mac=D8-80-39-12-34-56",
                "--name=Casa", "--password=4321"));
        panel.start();
        ProgramRun.start("");
    }

    @AfterAll
    static void stop() throws Exception {
        ProgramRun.close();
        panel.stop();
    }

    @Test
    void wrongPasswordShowsErrorThenRightOneConnects() throws Exception {
        ProgramRun.connectLocal(robot, "1111");
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> Main.stageAlertDialog.isShowing());
        robot.interact(() -> Main.stageAlertDialog.close());
        // After the refused password the program stays disconnected, so Read stays disabled.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> Main.ctrlMain.btnRead.isDisabled());

        ProgramRun.connectLocal(robot, "4321");
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> Main.ctrlMain.labelName.getText().equals("Casa")
                && !Main.ctrlMain.btnRead.isDisabled());
        // The MAC given to the panel with hyphens is shown with colons.
        assertTrue(Main.ctrlMain.labelMac.getText().endsWith("D8:80:39:12:34:56"), Main.ctrlMain.labelMac.getText());
        assertTrue(Main.ctrlMain.labelIp.getText().endsWith(ProgramRun.STUB_ADDRESS));
        assertTrue(Main.ctrlMain.labelModVer.getText().startsWith("ALARM32"));
        // The status bar shows the panel's INFO text and its device count.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> Main.ctrlMain.lblStatusBd.getText().endsWith("7")
                && Main.ctrlMain.lblStatusBar.getText().startsWith("Casa - ALARM32"));

        // datagrams from port 5000 that are empty, short or without a sequence number are dropped
        Field field = UdpCom.class.getDeclaredField("udpCom");
        field.setAccessible(true);
        DatagramSocket program = (DatagramSocket) field.get(Main.udpCom);
        // A socket bound to the wildcard address is reached through loopback.
        InetAddress to = program.getLocalAddress().isAnyLocalAddress() ? InetAddress.getLoopbackAddress() : program.getLocalAddress();
        try (DatagramSocket from = new DatagramSocket(new InetSocketAddress("127.0.0.2", 5000))) {
            for (String junk : new String[] {"", "[R]", "[Rabc OK]"}) {
                // junk.length() is also the byte count, since each string is ASCII.
                from.send(new DatagramPacket(junk.getBytes(), junk.length(), to, program.getLocalPort()));
            }
        }
        // The wait gives the receiving thread time to handle all three datagrams before checking
        // that it is still alive.
        Thread.sleep(1000);
        assertTrue(Main.udpCom.isAlive());
    }
}
