package application;

import static org.junit.jupiter.api.Assertions.*;

import controller.CtrlMain;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ListView;
import javafx.scene.control.PasswordField;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;
import stubs.PanelStub;
import util.TabPaneIdx;

/** NET, CID and TEL tabs: values typed and written come back on the next Read; a rejected value is not sent. */
class NetCidTelTabsTest {

    static PanelStub panel;
    static final FxRobot robot = new FxRobot();
    static CtrlMain m;

    @BeforeAll
    static void start() throws Exception {
        panel = new PanelStub(PanelStub.Settings.parse("--bind=" + ProgramRun.STUB_ADDRESS, "--verbose=false"));
        panel.start();
        ProgramRun.start("");
        m = Main.ctrlMain;
        robot.clickOn(m.btnLocal);
        ListView<?> list = robot.lookup("#listViewCentral").queryAs(ListView.class);
        WaitForAsyncUtils.waitFor(15, TimeUnit.SECONDS, () -> list.getItems().size() == 1);
        robot.interact(() -> robot.lookup("#editPsw").queryAs(PasswordField.class).setText("1234"));
        robot.clickOn("#buttonConnect");
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> !m.btnRead.isDisabled());
    }

    @AfterAll
    static void stop() throws Exception {
        ProgramRun.close();
        panel.stop();
    }

    /** Opens the tab (which reads it) and waits for the read to reach the given field. */
    static void open(TabPaneIdx tab, Supplier<Boolean> readDone) throws Exception {
        robot.interact(() -> m.tabPaneMain.getSelectionModel().select(tab.ordinal()));
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, readDone::get);
    }

    /** Writes, waits for the panel to hold the last value, reads into cleared fields and compares. */
    static void writeReadCompare(Supplier<List<Object>> fields, String key, String stored) throws Exception {
        List<Object> written = fields.get();
        robot.clickOn(m.btnWrite);
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> panel.panel().getPar(key).equals(stored));
        robot.interact(() -> {      // clear the tab, so only the Read can fill it
            Node tab = m.tabPaneMain.getSelectionModel().getSelectedItem().getContent();
            robot.from(tab).lookup(".text-field").queryAllAs(TextField.class).forEach(TextField::clear);
            robot.from(tab).lookup(".check-box").queryAllAs(CheckBox.class).forEach(c -> c.setSelected(false));
            robot.from(tab).lookup(".radio-button").queryAllAs(RadioButton.class).forEach(r -> r.setSelected(false));
        });
        robot.clickOn(m.btnRead);
        try {
            WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> fields.get().equals(written));
        } catch (Exception e) {
            assertEquals(written, fields.get());
        }
    }

    static void type(TextField f, String text) {
        robot.interact(() -> f.setText(text));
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
        assertEquals(String.valueOf(0x1A2B), panel.panel().getPar("B1060000"));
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
        String ssid = panel.panel().getPar("E1070000"), psw = panel.panel().getPar("E10A0000");
        type(m.editWifiStSsid, "OutraRede");
        type(m.editWifiApPsw, " 1234567 ");
        robot.clickOn(m.btnWrite);
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> Main.stageAlertDialog.isShowing());
        assertEquals("Erro no campo Access Point - senha", robot.lookup("#lblHeader").queryLabeled().getText());
        robot.interact(() -> Main.stageAlertDialog.close());
        Thread.sleep(1500);
        assertEquals(ssid, panel.panel().getPar("E1070000"));
        assertEquals(psw, panel.panel().getPar("E10A0000"));
    }
}
