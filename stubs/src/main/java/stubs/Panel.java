/*
 * Stand-in for the alarm panel and the monitoring server, used in development and tests: the real
 * panel and server are not available here. This class is the panel: its state and the text
 * protocol of "[Tnnn CMD args]" requests and "[Rnnn CMD reply]" replies, the same over UDP and
 * inside the monitoring server's TCP data frames. Every reply is computed from the state and the
 * request, in the forms the configuration program's parser (application.Comm) accepts.
 */
package stubs;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

public class Panel {

    /** Per-client state: UDP keeps one per sender address, the server one per TCP connection. */
    public static class Session {
        final boolean tcp;
        boolean auth;
        int bdx;        // last register returned to "BDX I" / "BDX +"

        public Session(boolean tcp) {
            this.tcp = tcp;
        }
    }

    /** One BD register: its record fields, its STAT 7 values, its CMD 13..16 parameters, its output. */
    private static class Dev {
        final LinkedHashMap<String, String> rec;
        final LinkedHashMap<String, String> stat = fields(tokens("Bat=30 LowBat=0 Tamper=0 RSSI=-60 SupRf=1"), '=');
        final Map<Integer, Integer> params = new HashMap<>();
        boolean on;
        long pulseUntil;

        Dev(String fields) {
            rec = fields(tokens(fields), ':');
            String type = rec.getOrDefault("Tipo", "");
            if (List.of("Plg", "Ven", "IR", "Sir", "Int").contains(type)) params.put(33, 0);   // RF repeater
            if (type.equals("Plg") || type.equals("Int")) {
                params.put(35, 0);      // special actions mask
                params.put(23, 5);      // pulse time, seconds
            }
        }
    }

    /** Decimal keys of the old models and the 8-hex keys of the same settings: one slot each. */
    private static final String ALIASES = "11 E9010001 12 E9010002 13 E9010003 14 E9010004 15 E9010005 "
            + "21 E9020001 22 E9020002 31 E9030001 32 E9030002 33 E9030003 34 E9030004 35 E9030005 36 E9030006 "
            + "53 E1010000 54 A1010000 55 A1020000 56 A1030000 57 A1040000 58 A1050000 59 91010000 60 A1060000 "
            + "62 91020000 63 91030000 64 91040000 65 A1090000 66 A1070000 67 A1080000 68 91050000 73 91060000 "
            + "74 91070000 75 B1010000 76 B1020000 77 B1030000 78 B1040000 79 91080000 80 91090000 100 E1020000 "
            + "101 E1030000 102 E1040000 103 E1050000 111 E1060000 112 B1050000 113 B1060000 114 A10A0000 "
            + "115 B1070000 116 F1010000 117 F1020000 118 F1030000 119 F1040000 120 910A0000 130 E1070000 "
            + "131 E1080000 132 E1090000 133 E10A0000 134 A10B0000 135 A10C0000 136 B1080000";
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    private static final String LOGX_END = "FFFFFFFF" + "0".repeat(24);
    private static final String LOG_END = "[0000000000 0000 0000 0000 00 00]";
    private static final int LOG_SIZE = 1000;

    private final String mac, ip, model, version;
    private final int account;
    private final Map<String, String> alias = new HashMap<>();
    private final Map<String, String> pars = new HashMap<>();
    private final TreeMap<Integer, Dev> devs = new TreeMap<>();
    private final Map<String, Map<Integer, LinkedHashMap<String, String>>> tables = new HashMap<>();
    private final LinkedHashMap<String, String> stat4 = fields(tokens(
            "CID=ethernet GSM=20 Vdc=12500 Vbat=13100 Tamper=0 Sir=0 Modem=BG96 Cops=0,0,'OPER',7"), '=');
    private final List<long[]> log = new ArrayList<>();     // {time, event, zone or user, partition}, oldest first
    private char[] part = "------".toCharArray();
    private Duration clockOffset = Duration.ZERO;
    private String local = "FFFFFFFF";
    private long cadRemotoEnd;
    private int chainCmd, chainDev, chainPar, chainVal, chainPolls;

    /** mac with ':' separators (17 chars); ip as given in the ID reply over UDP; account as a number. */
    public Panel(String mac, String ip, String model, String version, String name, String password, int account) {
        this.mac = mac;
        this.ip = ip;
        this.model = model;
        this.version = version;
        this.account = account;
        String[] a = ALIASES.split(" ");
        for (int i = 0; i < a.length; i += 2) alias.put(a[i], a[i + 1]);
        for (String t : List.of("USER", "AGENDA", "FERIADO", "CE")) tables.put(t, new TreeMap<>());
        defaults("\"" + name + "\"", password);
        setRecord("BD", 1, "Stat:OK Tipo:A End:1A2B01 V:7.03 Nome:\"Porta da frente\" p:1----- z:-T---- zs:-------- cfg:00 Acao:1");
        setRecord("BD", 2, "Stat:OK Tipo:P End:1A2B02 V:7.01 Nome:\"Sala\" p:1----- z:----P- zs:-------- cfg:00 Acao:1");
        setRecord("BD", 3, "Stat:OK Tipo:Plg End:1A2B03 V:6.05 Nome:\"Tomada\" p:1----- z:------ zs:-------- cfg:00 Acao:1");
        setRecord("BD", 4, "Stat:OK Tipo:Int End:1A2B04 V:6.04 Nome:\"Luz garagem\" p:12---- z:------ zs:-------- cfg:00 Acao:4");
        setRecord("BD", 5, "Stat:OK Tipo:Sir End:1A2B05 V:5.10 Nome:\"Sirene\" p:123456 z:------ zs:-------- cfg:00 Acao:1");
        setRecord("BD", 6, "Stat:OK Tipo:IR End:1A2B06 V:5.02 Nome:\"Controle IR\" p:1----- z:------ zs:-------- cfg:00 Acao:1");
        setRecord("BD", 8, "Stat:OK Tipo:TLR End:1A2B08 V:7.10 Nome:\"Portao LR\" p:-2---- z:2----- zs:-------- cfg:00 Acao:1");
        String perm = "123456/DSTQQSS/00:00/23:59";
        setRecord("USER", 1, "Stat=OK Flags=1-1-1-11 Nome=\"Administrador\" Senha=1234 Armar=" + perm
                + " Desarmar=" + perm + " Pgm=" + perm + " Panico=123456");
        perm = "1-----/-STQQS-/08:00/18:00";
        setRecord("USER", 2, "Stat=OK Flags=111111-1 Nome=\"Joao da Silva\" Senha=5678 Armar=" + perm
                + " Desarmar=" + perm + " Pgm=" + perm + " Panico=1-----");
        setRecord("AGENDA", 1, "Stat:OK Hora:22:00 Freq:3 Feriado:0 Mes:1 dia:1 DDS:DSTQQSS Acao:1 Part:1----- PGM:1 Desc:\"Arme noturno\"");
        setRecord("FERIADO", 1, "Stat:OK Mes:1 dia:1 Desc:\"Ano novo\"");
        setRecord("FERIADO", 2, "Stat:OK Mes:12 dia:25 Desc:\"Natal\"");
        setRecord("CE", 1, "Stat:OK Mes:11 dia:15 Desc:\"Feriado nacional\"");
    }

    private void defaults(String name, String password) {
        String[] d = {"E1010000", password, "E1020000", name, "B1060000", String.valueOf(account),
                "61010000", model + ": " + mac + " - " + version + " x",
                "610B0000", "STIP=192.168.1.51 STMAC=" + mac + " APIP=192.168.4.1 APMAC=" + mac,
                "610A0000", "\"32.1.13.184.0.0.0.0.0.0.0.0.0.0.0.1\"", "61030000", "\"356000000000001\"",
                "61040000", "\"BG96\"", "61080000", "\"8955000000000000001\"",
                "61050000", "\"\"", "61060000", "\"\"", "61070000", "\"apn.operadora\"",
                "F1010000", "192.168.1.50", "F1020000", "192.168.1.1", "F1030000", "255.255.255.0", "F1040000", "192.168.1.1",
                "71010000", "192.168.1.50", "71020000", "192.168.1.1", "71030000", "255.255.255.0", "71040000", "192.168.1.1",
                "E1060000", "\"127.0.0.1\"", "B1050000", "9018", "B1090000", "9018", "B1070000", "60",
                "E1070000", "\"RedeCasa\"", "E1090000", "\"Central-AP\"", "E10A0000", "\"12345678\"", "A10B0000", "6",
                "A10C0000", "3", "A1010000", "4", "A1020000", "3", "A1030000", "1", "A1050000", "30", "A1060000", "60",
                "A1070000", "1", "A1090000", "180", "A10A0000", "1", "A10D0000", "125", "A10E0000", "5", "A10F0000", "3",
                "A1100000", "4", "A1110000", "1", "A1120000", "30", "A1130000", "3", "A1140000", "2", "A1150000", "60",
                "A1160000", "1", "A1180000", "30", "A1190000", "30", "A1270000", "1", "A12A0000", "1", "A12B0000", "1",
                "A12C0000", "10", "A12D0000", "10", "B1040000", "128", "41040000", "FFFFFFFF",
                "B1170000", "65535"};      // customer code 0xFFFF, the default
        for (int i = 0; i < d.length; i += 2) pars.put(d[i], d[i + 1]);
        for (int i = 0x1B; i <= 0x26; i++) pars.put(String.format("A1%02X0000", i), "30");     // entry/exit times P1..P6
        for (int i = 1; i <= 14; i++) pars.put(String.format("C1%02X0000", i), "1440");         // programmed arm: none
    }

    // ---------------------------------------------------------------------------------------------
    // requests

    /** Handles one request "[Tnnn CMD args]"; returns the reply, or null when none is due. */
    public synchronized String handle(String msg, Session s) {
        msg = msg.trim();
        if (msg.length() < 7 || !msg.startsWith("[T") || !msg.endsWith("]")) return null;
        String seq = msg.substring(2, 5);
        if (!seq.chars().allMatch(Character::isDigit)) return null;
        List<String> t = tokens(msg.substring(5, msg.length() - 1));
        if (t.isEmpty()) return null;
        String kw = t.get(0).toUpperCase();
        // sent with timeout 0: a reply would be taken for the next queued command's
        boolean silent = (kw.equals("PAR") && t.size() == 2 && t.get(1).equals("1"))
                || (kw.equals("CMD") && t.size() > 1 && (t.get(1).equals("1") || t.get(1).equals("28")));
        if (!s.auth && !List.of("ID", "PSW", "DCN").contains(kw)) return silent ? null : reply(seq, "ERR", "7");
        try {
            if (kw.equals("LOG") && !s.tcp && !t.get(1).equalsIgnoreCase("DEL")) return logBatch(Integer.parseInt(t.get(1)));
            String r = switch (kw) {
                case "ID" -> "Mac:" + mac + " IP:" + (s.tcp ? "0.0.0.0" : ip) + " - " + model + " " + version
                        + " Nome:\"" + unquote(getPar("E1020000")) + "\"";
                case "PSW" -> psw(t, s);
                case "DCN" -> {
                    if (s.auth) event(0x628, 0, 0);
                    s.auth = false;
                    yield "";
                }
                case "INFO" -> unquote(getPar("E1020000")) + " - " + model + " " + version + " - " + CLOCK.format(clock());
                case "BDS" -> String.valueOf(devs.values().stream().filter(Panel::used).count());
                case "BD", "BDX" -> bd(t, s, kw.equals("BDX"));
                case "STAT" -> stat(t);
                case "LOCAL" -> {
                    if (t.size() > 1) local = t.get(1);
                    yield local;
                }
                case "CMD" -> cmd(t);
                case "PAR" -> par(t);
                case "USER", "AGENDA", "FERIADO", "CE" -> record(kw, t);
                case "LOG" -> {         // "LOG DEL"; over TCP a "LOG n" reply is only dequeued
                    if (t.get(1).equalsIgnoreCase("DEL")) log.clear();
                    yield t.get(1);
                }
                case "LOGX" -> logx(t, s);
                default -> throw new IllegalArgumentException(kw);
            };
            return silent ? null : reply(seq, kw.equals("BDX") ? "BD" : kw, r);
        } catch (RuntimeException e) {
            return silent ? null : reply(seq, "ERR", "1");
        }
    }

    /** Always a space after the keyword, even with nothing after it. */
    private static String reply(String seq, String kw, String rest) {
        return "[R" + seq + " " + kw + " " + rest + "]";
    }

    private String psw(List<String> t, Session s) {
        if (!t.get(1).equals(unquote(getPar("E1010000")))) {
            s.auth = false;
            return "ERR";
        }
        if (!s.auth) event(0x627, 0, 0);
        s.auth = true;
        return "OK";
    }

    private String par(List<String> t) {
        String key = t.get(1).toUpperCase();
        String k = alias.getOrDefault(key, key);
        String val = String.join(" ", t.subList(2, t.size()));
        switch (k) {
            case "1" -> {               // "PAR 1": reset; "PAR 1 1000": AT module firmware
                if (val.isEmpty()) event(0x305, 0, 0);
                return key + " " + val;
            }
            case "2" -> {
                if (!val.isEmpty()) partition(val);
                return key + " p:" + new String(part);
            }
            case "3" -> {
                pgm(t.subList(2, t.size()));
                return key + " " + val;
            }
            case "610C0000" -> {
                StringBuilder b = new StringBuilder();
                for (int i = 1; i <= 99; i++) {
                    LinkedHashMap<String, String> r = tables.get("USER").get(i);
                    b.append(r != null && "OK".equals(r.get("Stat")) ? 'O' : '-');
                }
                return key + " " + b;
            }
            default -> {
                if (!val.isEmpty()) {
                    pars.put(k, val);
                    changed();
                }
                return key + " " + getPar(k);
            }
        }
    }

    private String cmd(List<String> t) {
        int n = Integer.parseInt(t.get(1));
        String args = String.join(" ", t.subList(1, t.size()));
        switch (n) {
            case 1 -> event(0x305, 0, 0);
            case 2 -> {
                if (t.size() > 2) partition(t.get(2));
                return "2 p:" + new String(part);
            }
            case 3 -> pgm(t.subList(2, t.size()));
            case 7 -> {
                if (t.size() > 2) {
                    setClock(LocalDateTime.parse(unquote(String.join(" ", t.subList(2, t.size()))), CLOCK));
                    changed();
                }
                return "7 \"" + CLOCK.format(clock()) + "\"";
            }
            case 8 -> {
                cadRemotoEnd = cadRemoto() > 0 ? 0 : System.currentTimeMillis() + 120_000;
                return "8 " + cadRemoto();
            }
            case 9, 10, 11 -> dev(Integer.parseInt(t.get(2)));
            case 13, 15 -> {
                chainCmd = n;
                chainDev = Integer.parseInt(t.get(2));
                chainPar = Integer.parseInt(t.get(3));
                chainVal = n == 15 ? Integer.parseInt(t.get(4)) : 0;
                chainPolls = 0;
            }
            case 14, 16 -> {
                return poll(n);
            }
            case 18 -> {
                pars.put("911B0000", t.get(2));
                changed();
                return "18 " + t.get(2) + " " + getPar("41040000");
            }
            case 28 -> erase(Integer.parseInt(t.get(2)));
            case 29 -> {
                int r = Integer.parseInt(t.get(2));
                int acao = Integer.parseInt(dev(r).rec.getOrDefault("Acao", "1"));
                pgm(r, new int[] {100, 0, 102, 101}[acao - 1], 0);
            }
            case 5, 6, 12, 17, 19, 60 -> { }
            default -> throw new IllegalArgumentException("CMD " + n);
        }
        return args;
    }

    /** Partition commands "AT:p", "D:p", "AP:p", "P:p" (V3: "AP:p" arm, "AS:p" stay, "DP:p"); no ":p" = all. */
    private void partition(String arg) {
        int i = arg.indexOf(':');
        String op = (i < 0 ? arg : arg.substring(0, i)).toUpperCase();
        int p = i < 0 ? 0 : Integer.parseInt(arg.substring(i + 1));
        boolean v3 = version.startsWith("V3.");
        char c;
        int ev;
        switch (op) {
            case "AT" -> { c = 'A'; ev = 0x2407; }
            case "AP" -> { c = v3 ? 'A' : 'S'; ev = v3 ? 0x2407 : 0x2441; }
            case "AS" -> { c = 'S'; ev = 0x2441; }
            case "D", "DP" -> { c = '-'; ev = 0x0407; }
            case "P" -> { c = 'P'; ev = 0x0120; }
            default -> throw new IllegalArgumentException(arg);
        }
        if (p < 0 || p > 6) throw new IllegalArgumentException(arg);
        for (int k = 0; k < 6; k++)
            if ((p == 0 || p == k + 1) && part[k] != 'N') part[k] = (c == 'A' && p != 0) ? (char) ('0' + p) : c;
        event(ev, 0, p);
    }

    /** PGM command "r v [t]": v 0 off, 100 on (with t: pulse of t), 101 pulse, 102 toggle. */
    private void pgm(List<String> a) {
        pgm(Integer.parseInt(a.get(0)), Integer.parseInt(a.get(1)), a.size() > 2 ? Integer.parseInt(a.get(2)) : 0);
    }

    private void pgm(int r, int v, int time) {
        Dev d = dev(r);
        if (v == 101 || (v == 100 && time > 0)) {
            if (time == 0) time = d.params.getOrDefault(23, 5);
            d.on = false;
            d.pulseUntil = System.currentTimeMillis() + (time >= 60000 ? time - 60000 : time * 1000L);
            event(0x861, r, 0);
        } else if (v == 0 || v == 100 || v == 102) {
            d.on = v == 102 ? !on(d) : v == 100;
            d.pulseUntil = 0;
            event(d.on ? 0x860 : 0x2860, r, 0);
        } else {
            throw new IllegalArgumentException("PGM " + v);
        }
    }

    /**
     * CMD 14/16 poll of the device parameter asked by the last CMD 13/15: busy once, then the result
     * (253 if the device has no such parameters). Polls with nothing asked (still queued when the
     * result went out) get busy, which the program ignores.
     */
    private String poll(int n) {
        Dev d = devs.get(chainDev);
        if (chainCmd != n - 1 || chainPolls++ == 0) return n + " " + chainDev + " 254";
        if (d == null || d.params.isEmpty()) {
            chainCmd = 0;
            return n + " " + chainDev + " 253";
        }
        chainCmd = 0;
        Integer v = d.params.get(chainPar);
        if (v != null && n == 16) {
            d.params.put(chainPar, v = chainVal);
            changed();
        }
        int val = v == null ? 0 : v;
        return String.format("%d %d 0 %02X%02X%02X%02X%02X", n, chainDev, v == null ? 1 : 0,
                chainPar & 0xFF, (chainPar >> 8) & 0xFF, val & 0xFF, (val >> 8) & 0xFF);
    }

    /** Customer code write: erases the panel's data, keeping its name and password. */
    private void erase(int code) {
        String name = getPar("E1020000"), password = getPar("E1010000");
        pars.clear();
        devs.clear();
        tables.values().forEach(Map::clear);
        log.clear();
        part = "------".toCharArray();
        defaults(name, password);
        pars.put("B1170000", String.valueOf(code));
        event(0x313, 0, 0);
    }

    private String stat(List<String> t) {
        int n = Integer.parseInt(t.get(1));
        if (n == 4) return "4 " + fmt(stat4, '=');
        if (n != 6 && n != 7) throw new IllegalArgumentException("STAT " + n);
        int r = Integer.parseInt(t.get(2));
        Dev d = devs.get(r);
        if (d == null || !used(d)) return n + " " + r;
        return n + " " + r + " Tipo=" + d.rec.get("Tipo") + " Ver=" + d.rec.get("V") + " " + fmt(d.stat, '=')
                + " Stat=" + (on(d) ? 1 : 0);
    }

    /** "BD n" read, "BD n k:v..." write (merged), "BD n Stat:DEL"; "BDX I|+|n": next register in use. */
    private String bd(List<String> t, Session s, boolean bdx) {
        String a = t.get(1);
        int idx;
        if (bdx) {
            int from = a.equals("I") ? 0 : a.equals("+") ? s.bdx : Integer.parseInt(a);
            Map.Entry<Integer, Dev> e = devs.higherEntry(from);
            while (e != null && !used(e.getValue())) e = devs.higherEntry(e.getKey());
            idx = s.bdx = e == null ? 256 : e.getKey();
        } else {
            idx = Integer.parseInt(a);
            if (idx < 1 || idx > 256) throw new IllegalArgumentException("BD " + idx);
            if (t.size() > 2) {
                LinkedHashMap<String, String> w = fields(t.subList(2, t.size()), ':');
                if ("DEL".equals(w.get("Stat"))) {
                    if (devs.containsKey(idx) && used(devs.get(idx))) event(0x532, idx, 0);
                    devs.put(idx, new Dev("Stat:DEL"));
                } else {
                    dev(idx).rec.putAll(w);
                    changed();
                }
            }
        }
        Dev d = devs.get(idx);
        return idx + " " + (d == null ? "Stat:LIV" : fmt(d.rec, ':'));
    }

    /** USER (Idx=n, k=v) and AGENDA, FERIADO, CE (n, k:v): read, write (merged into an OK record), delete. */
    private String record(String kw, List<String> t) {
        boolean user = kw.equals("USER");
        char sep = user ? '=' : ':';
        String a = t.get(1);
        int idx = Integer.parseInt(user ? a.substring(a.indexOf('=') + 1) : a);
        Map<Integer, LinkedHashMap<String, String>> tab = tables.get(kw);
        if (t.size() > 2) {
            if (idx < 1 || idx > (user ? 99 : 64)) throw new IllegalArgumentException(kw + " " + idx);
            LinkedHashMap<String, String> w = fields(t.subList(2, t.size()), sep);
            LinkedHashMap<String, String> r = tab.get(idx);
            if (r == null || "DEL".equals(w.get("Stat")) || !"OK".equals(r.get("Stat"))) tab.put(idx, r = new LinkedHashMap<>());
            r.putAll(w);
            changed();
        }
        LinkedHashMap<String, String> r = tab.get(idx);
        return (user ? "Idx=" : "") + idx + " " + (r == null ? "Stat" + sep + "LIV" : fmt(r, sep));
    }

    /** "LOGX STAT", "LOGX DEL", "LOGX NEW|OLD n": records from the n-th newest/oldest, end marker after the last. */
    private String logx(List<String> t, Session s) {
        String op = t.get(1).toUpperCase();
        if (op.equals("STAT")) return "STAT TOT=" + LOG_SIZE + " USO=" + log.size() + " PEND=" + log.size();
        if (op.equals("DEL")) {
            log.clear();
            return "\"DEL OK\"";
        }
        if (!op.equals("NEW") && !op.equals("OLD")) throw new IllegalArgumentException("LOGX " + op);
        int n = Integer.parseInt(t.get(2));
        StringBuilder b = new StringBuilder(op + " " + n);
        int room = (s.tcp ? 251 : 1536) - "[Rnnn LOGX ]".length();
        for (int i = n; b.length() + 33 <= room; i++) {
            if (i < 1 || i > log.size()) {
                b.append(' ').append(LOGX_END);
                break;
            }
            long[] e = log.get(op.equals("NEW") ? log.size() - i : i - 1);
            b.append(' ').append(logxRecord(e));
        }
        return b.toString();
    }

    /** Legacy "LOG n" over UDP: 33-char records from the n-th newest, no header; never a lone record. */
    private String logBatch(int n) {
        StringBuilder b = new StringBuilder();
        int k = 0;
        for (int i = n; k < 45 && i >= 1 && i <= log.size(); i++, k++) {
            long[] e = log.get(log.size() - i);
            b.append(String.format("[%010d %04X %04X %04X %02X %02X]", e[0], logAccount(), e[1], e[2], e[3], 1));
        }
        if (k < 45) do b.append(LOG_END); while (b.length() < 66);
        return b.toString();
    }

    /** Time, account, event, zone or user, partition, interface ('E' Ethernet), transmit time (none). */
    private String logxRecord(long[] e) {
        return String.format("%08X%04X%04X%04X%02X%02X%08X", e[0], logAccount(), e[1], e[2], e[3], 0x45, 0xFFFFFFFFL);
    }

    private int logAccount() {
        return Integer.parseInt(unquote(getPar("B1060000"))) & 0xFFFF;
    }

    /** Settings written: one event for a run of writes. */
    private void changed() {
        if (log.isEmpty() || log.get(log.size() - 1)[1] != 0x306) event(0x306, 0, 0);
    }

    private Dev dev(int r) {
        Dev d = devs.get(r);
        if (d == null || !used(d)) throw new IllegalArgumentException("no device " + r);
        return d;
    }

    private static boolean used(Dev d) {
        return !"DEL".equals(d.rec.get("Stat"));
    }

    private static boolean on(Dev d) {
        return d.on || System.currentTimeMillis() < d.pulseUntil;
    }

    private int cadRemoto() {
        return (int) Math.max(0, (cadRemotoEnd - System.currentTimeMillis() + 999) / 1000);
    }

    /** Splits on spaces outside double quotes; the quotes are kept. */
    static List<String> tokens(String s) {
        List<String> out = new ArrayList<>();
        StringBuilder b = new StringBuilder();
        boolean q = false;
        for (char c : s.toCharArray()) {
            if (c == '"') q = !q;
            if (c == ' ' && !q) {
                if (b.length() > 0) out.add(b.toString());
                b.setLength(0);
            } else {
                b.append(c);
            }
        }
        if (b.length() > 0) out.add(b.toString());
        return out;
    }

    /** "key<sep>value" tokens, stored as sent. */
    private static LinkedHashMap<String, String> fields(List<String> toks, char sep) {
        LinkedHashMap<String, String> m = new LinkedHashMap<>();
        for (String f : toks) {
            int i = f.indexOf(sep);
            if (i > 0) m.put(f.substring(0, i), f.substring(i + 1));
        }
        return m;
    }

    private static String fmt(Map<String, String> m, char sep) {
        StringJoiner j = new StringJoiner(" ");
        m.forEach((k, v) -> j.add(k + sep + v));
        return j.toString();
    }

    private static String unquote(String s) {
        return s.replace("\"", "");
    }

    // ---------------------------------------------------------------------------------------------
    // state, for tests

    public synchronized LocalDateTime clock() {
        return LocalDateTime.now().plus(clockOffset).withNano(0);
    }

    public synchronized void setClock(LocalDateTime time) {
        clockOffset = Duration.between(LocalDateTime.now(), time);
    }

    /** Stored text of a setting (decimal or 8-hex key), as a read returns it. */
    public synchronized String getPar(String key) {
        String k = alias.getOrDefault(key.toUpperCase(), key.toUpperCase());
        String v = pars.get(k);
        if (v != null) return v;
        return k.startsWith("E") ? "\"\"" : k.startsWith("F1") || k.startsWith("71") ? "0.0.0.0" : "0";
    }

    public synchronized void setPar(String key, String value) {
        pars.put(alias.getOrDefault(key.toUpperCase(), key.toUpperCase()), value);
    }

    /** Partitions P1..P6 as in "p:": digit or A armed, S stay, P panic, D triggered, - disarmed, N unused. */
    public synchronized String partitions() {
        return new String(part);
    }

    public synchronized void setPartition(int p, char state) {
        part[p - 1] = state;
    }

    /** Record as a read returns it, e.g. record("BD", 3), record("USER", 2). */
    public synchronized String record(String table, int idx) {
        String t = table.toUpperCase();
        return t.equals("BD") ? bd(List.of(t, "" + idx), null, false) : record(t, List.of(t, (t.equals("USER") ? "Idx=" : "") + idx));
    }

    /** Replaces a record, e.g. setRecord("BD", 7, "Stat:OK Tipo:A End:1A2B07 V:7.03 Nome:\"Janela\" p:1----- ..."). */
    public synchronized void setRecord(String table, int idx, String fields) {
        String t = table.toUpperCase();
        if (t.equals("BD")) devs.put(idx, new Dev(fields));
        else tables.get(t).put(idx, fields(tokens(fields), t.equals("USER") ? '=' : ':'));
    }

    public synchronized boolean deviceOn(int idx) {
        return on(dev(idx));
    }

    /** STAT 7 value of a device: Bat, LowBat, Tamper, RSSI, SupRf (Stat follows the output). */
    public synchronized void setDeviceStatus(int idx, String key, String value) {
        dev(idx).stat.put(key, value);
    }

    /** STAT 4 value: CID, GSM, Vdc, Vbat, Tamper, Sir, Modem, Cops. */
    public synchronized void setStat4(String key, String value) {
        stat4.put(key, value);
    }

    /** Event buffer, newest first, as LOGX records. */
    public synchronized List<String> log() {
        List<String> out = new ArrayList<>();
        for (int i = log.size() - 1; i >= 0; i--) out.add(logxRecord(log.get(i)));
        return out;
    }

    /** Adds an event (e.g. 0x130 zone trigger) at the panel's clock. */
    public synchronized void event(int code, int zone, int partition) {
        log.add(new long[] {clock().toEpochSecond(ZoneOffset.UTC), code, zone, partition});
        if (log.size() > LOG_SIZE) log.remove(0);
    }
}
