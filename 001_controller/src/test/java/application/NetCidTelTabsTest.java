package application;

import static application.TabRun.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.TimeUnit;
import javafx.scene.control.TextField;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;
import util.TabPaneIdx;

/** NET, CID and TEL tabs: values typed and written come back on the next Read; a rejected value is not sent. */
class NetCidTelTabsTest {

    @BeforeAll
    static void start() throws Exception {
        connect();
    }

    @AfterAll
    static void stop() throws Exception {
        close();
    }

    @Test
    void netTab() throws Exception {
        open(TabPaneIdx.NET, () -> !m.textFieldWifiApMac.getText().isEmpty());
        robot.interact(() -> {
            m.cbIpStaticPar.setSelected(true);
            m.radioButtonCellNetwork2G.setSelected(true);
            m.cbGprsStaticPar.setSelected(true);
            m.cbWifiApSsidVisible.setSelected(!m.cbWifiApSsidVisible.isSelected());
            m.rbWifiApEncryptWpa.setSelected(true);
        });
        type(m.editIpAddrPar, "10.0.0.7");
        type(m.editIpGatewayPar, "10.0.0.1");
        type(m.editIpMaskPar, "255.255.0.0");
        type(m.editIpDnsPar, "8.8.4.4");
        type(m.editGprsLoginPar, "usuario");
        type(m.editGprsPswPar, "senha1");
        type(m.editGprsApnPar, "apn.teste");
        type(m.editWifiStSsid, "MinhaRede");
        type(m.editWifiStPsw, "segredo123");
        type(m.editWifiApSsid, "Alarme-AP");
        type(m.editWifiApPsw, "abcdefgh9");
        type(m.editWifiApChannel, "11");
        writeReadCompare(() -> List.of(m.cbIpStaticPar.isSelected(), m.editIpAddrPar.getText(), m.editIpGatewayPar.getText(),
                m.editIpMaskPar.getText(), m.editIpDnsPar.getText(), m.radioButtonCellNetwork2G.isSelected(),
                m.cbGprsStaticPar.isSelected(), m.editGprsLoginPar.getText(), m.editGprsPswPar.getText(),
                m.editGprsApnPar.getText(), m.editWifiStSsid.getText(), m.editWifiStPsw.getText(), m.editWifiApSsid.getText(),
                m.editWifiApPsw.getText(), m.editWifiApChannel.getText(), m.cbWifiApSsidVisible.isSelected(),
                m.rbWifiApEncryptWpa.isSelected(), m.textFieldWifiApMac.getText().isEmpty()), "A10C0000", "2");
        assertEquals("192.168.1.50", m.editIpAddrVar.getText());
        assertEquals("apn.operadora", m.editGprsApnVar.getText());
        assertTrue(m.labelGprsModemImei.getText().contains("356000000000001"), m.labelGprsModemImei.getText());
    }

    @Test
    void cidTab() throws Exception {
        open(TabPaneIdx.CID, () -> !m.textFieldCidHeartbeatWifi.getText().isEmpty());
        robot.interact(() -> {
            m.checkBoxCidForcedDtmfDial.setSelected(true);
            m.checkBoxCidEventoOnOffPgm.setSelected(!m.checkBoxCidEventoOnOffPgm.isSelected());
            m.checkBoxCidEventoSupervisaoPgm.setSelected(true);
            m.checkBoxCidReset.setSelected(true);
            m.rbCidPriCon4.setSelected(true);
        });
        type(m.editCidServer1, "srv1.exemplo.com");
        type(m.editCidPort1, "9100");
        type(m.editCidServer2, "srv2.exemplo.com");
        type(m.editCidPort2, "9200");
        type(m.editCidAccount, "1A2B");
        type(m.editCidInterval, "30");
        type(m.editCidTel1, "1133334444");
        type(m.editCidTel2, "11999998888");
        type(m.textFieldCidResetTime, "10:30");
        type(m.textFieldCidHeartbeatEthernet, "60");
        type(m.textFieldCidHeartbeatGprs, "120");
        type(m.textFieldCidHeartbeatWifi, "180");
        writeReadCompare(() -> List.of(m.editCidServer1.getText(), m.editCidPort1.getText(), m.editCidServer2.getText(),
                m.editCidPort2.getText(), m.editCidAccount.getText(), m.editCidInterval.getText(), m.editCidTel1.getText(),
                m.editCidTel2.getText(), m.checkBoxCidForcedDtmfDial.isSelected(), m.checkBoxCidEventoOnOffPgm.isSelected(),
                m.checkBoxCidEventoSupervisaoPgm.isSelected(), m.checkBoxCidReset.isSelected(),
                m.textFieldCidResetTime.getText(), m.rbCidPriCon4.isSelected(), m.textFieldCidHeartbeatEthernet.getText(),
                m.textFieldCidHeartbeatGprs.getText(), m.textFieldCidHeartbeatWifi.getText()), "B11B0000", "180");
        assertEquals(String.valueOf(0x1A2B), par("B1060000"));
    }

    @Test
    void telTab() throws Exception {
        panel.panel().setPar("62", "1");
        open(TabPaneIdx.TEL, () -> m.checkboxSmsTesteSensor.isSelected());
        TextField[] gsm = {m.editTelGsm1, m.editTelGsm2, m.editTelGsm3, m.editTelGsm4, m.editTelGsm5, m.editTelGsm6};
        for (int i = 0; i < gsm.length; i++) type(gsm[i], "1190000000" + i);
        robot.interact(() -> {
            m.checkboxSmsQuedaEnergia.setSelected(true);
            m.checkboxSmsArmeDesarme.setSelected(true);
            m.checkboxSmsArmePortaAberta.setSelected(false);
            m.checkboxSmsArmeAvaria.setSelected(true);
            m.checkboxSmsTesteSensor.setSelected(false);
        });
        writeReadCompare(() -> List.of(gsm[0].getText(), gsm[1].getText(), gsm[2].getText(), gsm[3].getText(),
                gsm[4].getText(), gsm[5].getText(), m.checkboxSmsQuedaEnergia.isSelected(), m.checkboxSmsArmeDesarme.isSelected(),
                m.checkboxSmsArmePortaAberta.isSelected(), m.checkboxSmsArmeAvaria.isSelected(),
                m.checkboxSmsTesteSensor.isSelected()), "62", "0");
    }

    @Test
    void shortAccessPointPasswordShowsErrorAndSendsNothing() throws Exception {
        open(TabPaneIdx.NET, () -> !m.textFieldWifiApMac.getText().isEmpty());
        String ssid = par("E1070000"), psw = par("E10A0000");
        type(m.editWifiStSsid, "OutraRede");
        type(m.editWifiApPsw, " 1234567 ");
        robot.clickOn(m.btnWrite);
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> Main.stageAlertDialog.isShowing());
        assertEquals("Erro no campo Access Point - senha", robot.lookup("#lblHeader").queryLabeled().getText());
        robot.interact(() -> Main.stageAlertDialog.close());
        Thread.sleep(1500);
        assertEquals(ssid, par("E1070000"));
        assertEquals(psw, par("E10A0000"));
    }
}
