/*
 * Drives the network, CID and telephone tabs against one stub panel that is connected once for the
 * whole class through TabRun; every test shares TabRun's static robot, controller m and panel.
 * Each tab test opens its tab and waits for the read that opening triggers, then changes controls.
 * writeReadCompare then writes, waits for one panel parameter to reach a given value, clears the
 * tab, reads again and expects the same values back. Because the panel is shared, values written
 * by one test remain for the next. The last test checks that a rejected password leaves two panel
 * parameters unchanged.
 */
package application;

import static application.TabRun.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;
import util.TabPaneIdx;

/** NET, CID and TEL tabs: values typed and written come back on the next Read; a rejected value is not sent. */
class NetCidTelTabsTest {

    @BeforeAll
    static void start() throws Exception {
        // connect appends --verbose=false to the stub options, starts the panel and the program,
        // and returns once Read is enabled.
        connect();
    }

    @AfterAll
    static void stop() throws Exception {
        close();
    }

    @Test
    void netTab() throws Exception {
        // The access point MAC field becoming non-empty is taken as the sign that the read started
        // by selecting the tab has finished.
        open(TabPaneIdx.NET, () -> !m.textFieldWifiApMac.getText().isEmpty());
        check(m.cbIpStaticPar, m.radioButtonCellNetwork2G, m.cbGprsStaticPar, m.rbWifiApEncryptWpa);
        // Flipping the box, rather than setting it, makes its value differ from what the read
        // loaded, so the round trip checks a value that was really written.
        robot.interact(() -> m.cbWifiApSsidVisible.setSelected(!m.cbWifiApSsidVisible.isSelected()));
        type(m.editIpAddrPar, "10.0.0.7", m.editIpGatewayPar, "10.0.0.1", m.editIpMaskPar, "255.255.0.0",
                m.editIpDnsPar, "8.8.4.4", m.editGprsLoginPar, "usuario", m.editGprsPswPar, "senha1",
                m.editGprsApnPar, "apn.teste", m.editWifiStSsid, "MinhaRede", m.editWifiStPsw, "segredo123",
                m.editWifiApSsid, "Alarme-AP", m.editWifiApPsw, "abcdefgh9", m.editWifiApChannel, "11");
        // The write counts as done once parameter A10C0000 holds "2". The MAC field is cleared
        // along with the rest and must be refilled by the read to match.
        writeReadCompare("A10C0000", "2", m.cbIpStaticPar, m.editIpAddrPar, m.editIpGatewayPar, m.editIpMaskPar,
                m.editIpDnsPar, m.radioButtonCellNetwork2G, m.cbGprsStaticPar, m.editGprsLoginPar, m.editGprsPswPar,
                m.editGprsApnPar, m.editWifiStSsid, m.editWifiStPsw, m.editWifiApSsid, m.editWifiApPsw, m.editWifiApChannel,
                m.cbWifiApSsidVisible, m.rbWifiApEncryptWpa, m.textFieldWifiApMac);
        // These fields are not typed by the test; they are expected to show values the stub panel
        // reports by itself.
        assertEquals("192.168.1.50", m.editIpAddrVar.getText());
        assertEquals("apn.operadora", m.editGprsApnVar.getText());
        assertTrue(m.labelGprsModemImei.getText().contains("356000000000001"), m.labelGprsModemImei.getText());
    }

    @Test
    void cidTab() throws Exception {
        open(TabPaneIdx.CID, () -> !m.textFieldCidHeartbeatWifi.getText().isEmpty());
        check(m.checkBoxCidForcedDtmfDial, m.checkBoxCidEventoSupervisaoPgm, m.checkBoxCidReset, m.rbCidPriCon4);
        robot.interact(() -> m.checkBoxCidEventoOnOffPgm.setSelected(!m.checkBoxCidEventoOnOffPgm.isSelected()));
        type(m.editCidServer1, "srv1.exemplo.com", m.editCidPort1, "9100", m.editCidServer2, "srv2.exemplo.com",
                m.editCidPort2, "9200", m.editCidAccount, "1A2B", m.editCidInterval, "30", m.editCidTel1, "1133334444",
                m.editCidTel2, "11999998888", m.textFieldCidResetTime, "10:30", m.textFieldCidHeartbeatEthernet, "60",
                m.textFieldCidHeartbeatGprs, "120", m.textFieldCidHeartbeatWifi, "180");
        // Completion is taken from parameter B11B0000 holding 180, which is also the last value
        // typed.
        writeReadCompare("B11B0000", "180", m.editCidServer1, m.editCidPort1, m.editCidServer2, m.editCidPort2,
                m.editCidAccount, m.editCidInterval, m.editCidTel1, m.editCidTel2, m.checkBoxCidForcedDtmfDial,
                m.checkBoxCidEventoOnOffPgm, m.checkBoxCidEventoSupervisaoPgm, m.checkBoxCidReset, m.textFieldCidResetTime,
                m.rbCidPriCon4, m.textFieldCidHeartbeatEthernet, m.textFieldCidHeartbeatGprs, m.textFieldCidHeartbeatWifi);
        // The account typed as hex 1A2B is expected to be stored by the panel as its decimal
        // value, 0x1A2B = 6699.
        assertEquals(String.valueOf(0x1A2B), par("B1060000"));

        // an account that is not hexadecimal shows its error
        type(m.editCidAccount, "XYZ");
        // writeShowsError checks the dialog header and closes the dialog, leaving XYZ in the
        // field.
        writeShowsError("Erro no valor");
    }

    @Test
    void telTab() throws Exception {
        // Setting parameter 62 to 1 before opening is what the wait below relies on: the read must
        // show the SMS sensor test box checked.
        panel.panel().setPar("62", "1");
        open(TabPaneIdx.TEL, () -> m.checkboxSmsTesteSensor.isSelected());
        type(m.editTelGsm1, "11900000001", m.editTelGsm2, "11900000002", m.editTelGsm3, "11900000003",
                m.editTelGsm4, "11900000004", m.editTelGsm5, "11900000005", m.editTelGsm6, "11900000006");
        check(m.checkboxSmsQuedaEnergia, m.checkboxSmsArmeDesarme, m.checkboxSmsArmeAvaria);
        // Unchecking is expected to move parameter 62 from 1 to 0, which gives writeReadCompare a
        // change to wait for.
        robot.interact(() -> m.checkboxSmsTesteSensor.setSelected(false));
        // checkboxSmsArmePortaAberta is not set by this test, but it must still come back with the
        // value it had before the write.
        writeReadCompare("62", "0", m.editTelGsm1, m.editTelGsm2, m.editTelGsm3, m.editTelGsm4, m.editTelGsm5,
                m.editTelGsm6, m.checkboxSmsQuedaEnergia, m.checkboxSmsArmeDesarme, m.checkboxSmsArmePortaAberta,
                m.checkboxSmsArmeAvaria, m.checkboxSmsTesteSensor);
    }

    @Test
    void shortAccessPointPasswordShowsErrorAndSendsNothing() throws Exception {
        open(TabPaneIdx.NET, () -> !m.textFieldWifiApMac.getText().isEmpty());
        // Both parameters are read before the rejected write, so they can be compared with their
        // values afterwards.
        String ssid = par("E1070000"), psw = par("E10A0000");
        // The station SSID is changed as well, so a write that went through despite the error
        // would change E1070000. The password is nine characters long counting its spaces, yet the
        // test expects it to be rejected.
        type(m.editWifiStSsid, "OutraRede", m.editWifiApPsw, " 1234567 ");
        robot.clickOn(m.btnWrite);
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> Main.stageAlertDialog.isShowing());
        assertEquals("Erro no campo Access Point - senha", robot.lookup("#lblHeader").queryLabeled().getText());
        robot.interact(() -> Main.stageAlertDialog.close());
        // Nothing should be sent, so there is no change to wait for; this fixed pause gives a
        // wrongly sent write time to reach the panel before the comparison.
        Thread.sleep(1500);
        assertEquals(ssid, par("E1070000"));
        assertEquals(psw, par("E10A0000"));
    }
}
