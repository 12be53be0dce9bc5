/*
 * Checks the Kotlin helpers reached through Func.Companion with fixed inputs. It also checks how
 * AppCfg.initObjectAndHandleCommandLineArgs picks each remote setting. It writes a real
 * config.properties, runs two argument sets against it, and deletes the file in finally.
 */
package util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/** Time and version conversions, and where each connection setting comes from. */
class FuncAndAppCfgTest {

    @Test
    void timeConversionsRoundTripAndRejectBadText() {
        // Surrounding spaces are tolerated, and 7*60+30 gives 450. The rejected cases each give
        // -1: hour 24, minute 60, a one-digit hour and a '-' separator.
        assertEquals(450, Func.Companion.timeStringToMinutes(" 07:30 "));
        assertEquals(1439, Func.Companion.timeStringToMinutes("23:59"));
        assertEquals(-1, Func.Companion.timeStringToMinutes("24:00"));
        assertEquals(-1, Func.Companion.timeStringToMinutes("07:60"));
        assertEquals(-1, Func.Companion.timeStringToMinutes("7:30"));
        assertEquals(-1, Func.Companion.timeStringToMinutes("07-30"));
        assertEquals("07:30", Func.Companion.minutesToTimeString(450));
        // Only 0..1439 format; one full day (1440) and a negative value both give an empty string.
        assertEquals("", Func.Companion.minutesToTimeString(1440));
        assertEquals("", Func.Companion.minutesToTimeString(-1));
    }

    @Test
    void versionsPackAndUnpack() {
        assertEquals(123, Func.Companion.deviceVersionToInt("1.23"));
        assertEquals(1234, Func.Companion.deviceVersionToInt("12.34"));
        assertEquals(0, Func.Companion.deviceVersionToInt("1.2x"));
        // Two decimal digits per field: 10203 is 1*10000 + 2*100 + 3.
        assertEquals(new kotlin.Triple<>(1, 2, 3), Func.Companion.calcVerRevBuild(10203));
        // The running program's own version comes from /res/Version.xml.
        kotlin.Triple<Integer, Integer, Integer> own = Func.Companion.calcVerRevBuild(Func.Companion.getFullVersion());
        // getVer is the first field of the full version, zero-padded to two digits, e.g. 1 gives
        // "01".
        assertEquals(String.format("%02d", own.getFirst()), Func.Companion.getVer());
        assertTrue(Func.Companion.getFullVersion() > 0);
    }

    @Test
    void argumentThenSettingsFileThenDefault() throws Exception {
        // Relative path, so it resolves against the test's working directory.
        Path cfg = Path.of("VettiConfig", "config.properties");
        Files.createDirectories(cfg.getParent());
        // The file values all differ from the arguments, so each assertion shows which source won.
        Files.writeString(cfg, "RemoteMac=11-22-33-44-55-66\nRemoteAccount=ZZZZ\nRemoteUrl=10.0.0.1\nRemotePort=7000\n");
        try {
            // Valid arguments win, and all five valid start the remote connection.
            AppCfg.initObjectAndHandleCommandLineArgs(
                    new String[] {"AA-BB-CC-DD-EE-FF", "0A0B", "127.0.0.1", "9100", "4321", "NOSAVE"});
            assertEquals("AA-BB-CC-DD-EE-FF", AppCfg.getRemoteMacAsString());
            assertEquals("0A0B", AppCfg.getRemoteAccountAsString());
            assertEquals(9100, AppCfg.getRemotePortAsInteger());
            assertTrue(AppCfg.isTcpAutoStart());

            // An invalid argument falls back to the file; an invalid file value to the default.
            AppCfg.initObjectAndHandleCommandLineArgs(
                    new String[] {"AA-BB", "FFFF", "127.0.0.1", "0", "12", "NOSAVE"});
            // "AA-BB" is rejected, so the MAC comes from the file. "FFFF" and the file's "ZZZZ"
            // are both rejected, so the account is the default "0001". Port "0" falls back to the
            // file's 7000.
            assertEquals("11-22-33-44-55-66", AppCfg.getRemoteMacAsString());
            assertEquals("0001", AppCfg.getRemoteAccountAsString());
            assertEquals(7000, AppCfg.getRemotePortAsInteger());
            assertEquals("127.0.0.1", AppCfg.getRemoteUrl());
            // Not all five arguments are valid here, so the remote connection does not auto-start.
            assertFalse(AppCfg.isTcpAutoStart());
        } finally {
            // Runs even after a failed assertion, so no stale file affects later runs; the
            // VettiConfig folder itself stays.
            Files.delete(cfg);
        }
    }
}
