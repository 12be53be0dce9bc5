/*
 * Starts the program with an empty extra settings string and checks the window title, the
 * localized text and order of the visible tabs, and that each listed dialog stage exists with a
 * scene. It then closes the program and checks that the settings file was written again on close.
 * ProgramRun.start writes that settings file and waits for the main window. The finally block
 * closes the program even when an assertion fails, so its main thread is not left running.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.ResourceBundle;
import javafx.scene.control.TabPane;
import javafx.stage.Stage;
import org.junit.jupiter.api.Test;
import util.TabPaneIdx;

/** The program starts: main window, title, tab order, every dialog; on close it saves its settings. */
class MainWindowTest {

    @Test
    void startsShowsTabsInOrderAndSavesSettingsOnClose() throws Exception {
        Path cfg = Path.of("VettiConfig", "config.properties");
        ProgramRun.start("");
        try {
            assertEquals("VettiConfig v01.00.00", Main.stageMain.getTitle());

            // The tab texts are compared in pt_BR, the same locale the saved settings are later
            // expected to name as i18n=pt_BR.
            ResourceBundle rb = ResourceBundle.getBundle("res.strings", new Locale("pt", "BR"));
            String[] tabKeys = {"status", "buffer", "rede", "usuarios", "agendamento", "dispositivos", "automacao",
                    "monitoramento", "telefones", "alarme", "supervisao", "particoes"};
            TabPane tabs = Main.ctrlMain.tabPaneMain;
            // The advanced tab is hidden at start; the others follow TabPaneIdx.
            assertEquals(TabPaneIdx.ADVANCED.ordinal(), tabs.getTabs().size());
            for (int i = 0; i < tabKeys.length; i++) {
                // The failure message names the TabPaneIdx constant at index i, so it shows which
                // tab is out of place; this relies on the enum listing tabs in the same order as
                // tabKeys.
                assertEquals(rb.getString(tabKeys[i]), tabs.getTabs().get(i).getText(), TabPaneIdx.values()[i].name());
            }

            for (Stage s : new Stage[] {Main.stageConfig, Main.stageFtp, Main.stageClockSet, Main.stageCfgAdvanced,
                    Main.stageTcpDialog, Main.stageAlertDialog, Main.stageCentralList, Main.stageCalendarList,
                    Main.stageFeriadoList, Main.stageUserEdit, Main.stageUserAdd}) {
                assertNotNull(s);
                assertNotNull(s.getScene());
            }
            // With this file removed, any file read after close can only be the one the program
            // wrote while closing.
            Files.delete(cfg);
        } finally {
            ProgramRun.close();
        }
        // close waits at most 30 seconds for the main thread, so this checks that the program
        // really ended within that time.
        assertTrue(ProgramRun.ended());
        String saved = Files.readString(cfg);
        assertTrue(saved.contains("i18n=pt_BR"), saved);
        assertTrue(saved.contains("MainWidth="), saved);
    }
}
