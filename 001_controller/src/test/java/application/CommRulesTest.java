package application;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import util.AppCfg;
import util.CentralId;
import util.ReturnValue;

/** The command queue, the ID parser and the TCP frame CRC that every connection rests on. */
class CommRulesTest {

    @BeforeEach
    void init() {
        AppCfg.initObjectAndHandleCommandLineArgs(new String[0]);
        Comm.initObject();
    }

    @Test
    void queueKeepsHeadUntilDeletedAndFramesWithWrappingSequence() {
        assertNull(Comm.cmd(Comm.Action.EXTRACT, "", 0).strCmd);
        Comm.cmd(Comm.Action.TX, "ID", 2000);
        Comm.cmd(Comm.Action.TX, "INFO", 3000);

        ReturnValue first = Comm.cmd(Comm.Action.EXTRACT, "", 0);
        assertEquals("[T001 ID]", first.strCmd);
        assertEquals(2000, first.timeout);
        // A re-send of the same head takes a new sequence number.
        assertEquals("[T002 ID]", Comm.cmd(Comm.Action.EXTRACT, "", 0).strCmd);

        Comm.cmd(Comm.Action.DELETE, "", 0);
        assertEquals("[T003 INFO]", Comm.cmd(Comm.Action.EXTRACT, "", 0).strCmd);

        while (Comm.getTxSeq() < 999) {
            Comm.incTxSeq();
        }
        assertEquals("[T001 INFO]", Comm.cmd(Comm.Action.EXTRACT, "", 0).strCmd);

        Comm.cmd(Comm.Action.DELETE_ALL, "", 0);
        assertNull(Comm.cmd(Comm.Action.EXTRACT, "", 0).strCmd);
        Comm.cmd(Comm.Action.DELETE, "", 0);   // no-op on an empty queue

        // a reply with no parameters after its command word takes its command off the queue
        Comm.cmd(Comm.Action.TX, "DCN", 500);
        Comm.cmd(Comm.Action.EXTRACT, "", 0);
        assertTrue(Comm.handleMsg(Comm.Source.UDP, String.format("[R%03d DCN]", Comm.getTxSeq())));
        assertNull(Comm.cmd(Comm.Action.EXTRACT, "", 0).strCmd);
    }

    @Test
    void extractCentralIdReadsEveryFieldOrFails() {
        CentralId id = Comm.extractCentralId(
                "Mac:D8-80-39-12-34-56 IP:127.0.0.1 - ALARM32 V6.70 Nome:\"Casa\"");
        assertTrue(id.success);
        assertEquals("D8-80-39-12-34-56", id.strMac);
        assertEquals("127.0.0.1", id.strAddr);
        assertEquals("ALARM32", id.strMod);
        assertEquals("V6.70", id.strVer);
        assertEquals("ALARM32  -  V6.70", id.strModVer);
        assertEquals("Casa", id.strName);

        CentralId noName = Comm.extractCentralId("Mac:D8-80-39-12-34-56 IP:127.0.0.1 - ALARM32 V6.70 ");
        assertFalse(noName.success);
        assertEquals("V6.70", noName.strVer);
        assertFalse(Comm.extractCentralId("no id here").success);
    }

    @Test
    void tcpCrcIsCrc8OverLengthTypeAndPayload() {
        byte[] text = "ID".getBytes(StandardCharsets.US_ASCII);
        byte[] frame = {0x02, 0x05, (byte) 0xAC, text[0], text[1], 0};
        // CRC-8, polynomial 0x07, init 0, over 05 AC 49 44.
        int crc = 0;
        for (int i = 1; i < 5; i++) {
            crc ^= frame[i] & 0xff;
            for (int b = 0; b < 8; b++) {
                crc = ((crc & 0x80) != 0) ? ((crc << 1) ^ 0x07) & 0xff : (crc << 1) & 0xff;
            }
        }
        assertEquals(crc, TcpCom.calcCrc(frame, frame.length));
        assertEquals(0, TcpCom.calcCrc(new byte[] {0x02, 0x01}, 2));
        // The start byte and the CRC slot itself are not covered.
        frame[0] = 0x55;
        frame[5] = 0x77;
        assertEquals(crc, TcpCom.calcCrc(frame, frame.length));
    }
}
