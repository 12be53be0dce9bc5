/*
 * Stand-in for the alarm panel and the monitoring server, used in development and tests: the real
 * panel and server are not available here. It answers the configuration program as a panel on the
 * local network (UDP, port 5000) and as the monitoring server (TCP: login frame, keep-alive, and
 * data frames that carry the panel's text protocol to the same panel state). Panel.java holds
 * that state and the text protocol.
 *
 *   java -cp stubs/target/classes stubs.PanelStub [--key=value ...]     (or java -jar stubs/target/stubs.jar)
 *
 * In-process: new PanelStub(PanelStub.Settings.parse("--tcp-port=9100")).start(); ... stop().
 */
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PanelStub {

    public static class Settings {
        public String bind = "127.0.0.1";           // address of both the UDP and the TCP socket
        public int udpPort = 5000;
        public int tcpPort = 9018;
        public String ip;                           // IP in the ID reply; default: bind (127.0.0.1 if bind is 0.0.0.0)
        public String mac = "D8-80-39-00-00-00";
        public String account = "0001";             // 4 hex digits, as the program's settings hold it
        public String password = "1234";
        public String model = "ALARM32";
        public String version = "V6.65";
        public String name = "Central";
        public boolean verbose;                     // print each request and reply

        static final String USAGE = "options: --bind= --udp-port= --tcp-port= --ip= --mac= --account= --password="
                + " --model= --version= --name= --verbose=true|false";

        public static Settings parse(String... args) {
            Settings s = new Settings();
            for (String a : args) {
                int i = a.indexOf('=');
                if (!a.startsWith("--") || i < 0) throw new IllegalArgumentException(a + "\n" + USAGE);
                String v = a.substring(i + 1);
                switch (a.substring(2, i)) {
                    case "bind" -> s.bind = v;
                    case "udp-port" -> s.udpPort = Integer.parseInt(v);
                    case "tcp-port" -> s.tcpPort = Integer.parseInt(v);
                    case "ip" -> s.ip = v;
                    case "mac" -> s.mac = v;
                    case "account" -> s.account = v;
                    case "password" -> s.password = v;
                    case "model" -> s.model = v;
                    case "version" -> s.version = v;
                    case "name" -> s.name = v;
                    case "verbose" -> s.verbose = Boolean.parseBoolean(v);
                    default -> throw new IllegalArgumentException(a + "\n" + USAGE);
                }
            }
            return s;
        }
    }

    private final Settings settings;
    private final Panel panel;
    private final Set<String> knownMacs = ConcurrentHashMap.newKeySet();
    private final Map<SocketAddress, Panel.Session> udpSessions = new ConcurrentHashMap<>();
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private volatile boolean panelOffline;
    private DatagramSocket udp;
    private ServerSocket tcp;

    public PanelStub(Settings s) {
        settings = s;
        String mac = String.join(":", normMac(s.mac).split("(?<=\\G..)"));
        String ip = s.ip != null ? s.ip : s.bind.equals("0.0.0.0") ? "127.0.0.1" : s.bind;
        panel = new Panel(mac, ip, s.model, s.version, s.name, s.password, Integer.parseInt(s.account, 16));
        knownMacs.add(s.mac);
    }

    public PanelStub() {
        this(new Settings());
    }

    public void start() throws IOException {
        InetAddress addr = InetAddress.getByName(settings.bind);
        udp = new DatagramSocket(new InetSocketAddress(addr, settings.udpPort));
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        tcp.bind(new InetSocketAddress(addr, settings.tcpPort));
        thread(this::udpLoop);
        thread(this::acceptLoop);
    }

    public void stop() {
        udp.close();
        try {
            tcp.close();
            for (Socket c : clients) c.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    public Panel panel() {
        return panel;
    }

    /** MACs the server accepts at login, in any separator form; holds the panel's MAC at start. */
    public Set<String> knownMacs() {
        return knownMacs;
    }

    public boolean isPanelOffline() {
        return panelOffline;
    }

    /** Offline: logins get 0x8E and data frames of open sessions go unanswered. */
    public void setPanelOffline(boolean offline) {
        panelOffline = offline;
    }

    public int udpPort() {
        return udp.getLocalPort();
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    // ---------------------------------------------------------------------------------------------

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "panel-stub");
        t.setDaemon(true);
        t.start();
    }

    private String handle(String req, Panel.Session s, String from) {
        String rep = panel.handle(req, s);
        if (settings.verbose) System.out.println(from + " > " + req + "\n" + from + " < " + rep);
        return rep;
    }

    /** Replies go from the listening port (5000) to the sender's address and port. */
    private void udpLoop() {
        byte[] buf = new byte[1536];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String req = new String(p.getData(), 0, p.getLength(), StandardCharsets.ISO_8859_1);
                Panel.Session s = udpSessions.computeIfAbsent(p.getSocketAddress(), k -> new Panel.Session(false));
                String rep = handle(req, s, "UDP " + p.getSocketAddress());
                if (rep != null) {
                    byte[] b = rep.getBytes(StandardCharsets.ISO_8859_1);
                    udp.send(new DatagramPacket(b, b.length, p.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!udp.isClosed()) e.printStackTrace();
            }
        }
    }

    private void acceptLoop() {
        while (!tcp.isClosed()) {
            try {
                Socket c = tcp.accept();
                c.setTcpNoDelay(true);
                clients.add(c);
                thread(() -> serve(c));
            } catch (IOException e) {
                if (!tcp.isClosed()) e.printStackTrace();
            }
        }
    }

    /** Frames: 02, L = total length - 1, type, body, CRC-8 over L..body. */
    private void serve(Socket c) {
        Panel.Session s = new Panel.Session(true);
        boolean logged = false;
        try (c) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                if (b != 0x02) continue;
                int len = in.readUnsignedByte();
                if (len < 3) continue;
                byte[] f = new byte[len + 1];
                f[0] = 0x02;
                f[1] = (byte) len;
                in.readFully(f, 2, len - 1);
                if ((f[len] & 0xFF) != crc(f)) continue;
                switch (f[2] & 0xFF) {
                    case 0xAA -> {
                        int st = login(f);
                        send(out, new byte[] {0x02, 0, (byte) 0xAA, (byte) st});
                        if (st != 0x80) return;
                        logged = true;
                    }
                    case 0xAB -> send(out, new byte[] {0x02, 0, (byte) 0xAB});
                    case 0xAC -> {
                        if (!logged || panelOffline) continue;
                        // text at offset 3 from the program, at offset 4 (after a 00 byte) back to it
                        String rep = handle(new String(f, 3, len - 3, StandardCharsets.ISO_8859_1), s, "TCP");
                        if (rep != null) {
                            byte[] t = rep.getBytes(StandardCharsets.ISO_8859_1);
                            byte[] o = new byte[t.length + 4];
                            o[0] = 0x02;
                            o[2] = (byte) 0xAC;
                            System.arraycopy(t, 0, o, 4, t.length);
                            send(out, o);
                        }
                    }
                    default -> { }
                }
            }
        } catch (IOException e) {
            // connection closed
        } finally {
            clients.remove(c);
        }
    }

    /** 0x80 logged in, 0x8D MAC unknown, 0x8F hash is not SHA-256(MAC, account high, account low), 0x8E panel offline. */
    private int login(byte[] f) {
        byte[] mac = Arrays.copyOfRange(f, 3, 9);
        String hex = HexFormat.of().withUpperCase().formatHex(mac);
        if (knownMacs.stream().noneMatch(m -> normMac(m).equals(hex))) return 0x8D;
        int acct = Integer.parseInt(settings.account, 16) & 0xFFFF;
        byte[] in = Arrays.copyOf(mac, 8);
        in[6] = (byte) (acct >> 8);
        in[7] = (byte) acct;
        try {
            if (f.length != 42 || !Arrays.equals(MessageDigest.getInstance("SHA-256").digest(in), Arrays.copyOfRange(f, 9, 41))) return 0x8F;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return panelOffline ? 0x8E : 0x80;
    }

    /** Completes the frame (length byte, CRC) and sends it in one write. */
    private static void send(OutputStream out, byte[] b) throws IOException {
        byte[] f = Arrays.copyOf(b, b.length + 1);
        f[1] = (byte) b.length;
        f[b.length] = (byte) crc(f);
        out.write(f);
        out.flush();
    }

    /** CRC-8, polynomial 0x07, initial 0, over bytes 1 .. length-2 of the whole frame. */
    static int crc(byte[] f) {
        int crc = 0;
        for (int i = 1; i < f.length - 1; i++) {
            crc ^= f[i] & 0xFF;
            for (int k = 0; k < 8; k++) crc = ((crc & 0x80) != 0 ? (crc << 1) ^ 0x07 : crc << 1) & 0xFF;
        }
        return crc;
    }

    /** "D8-80-39-00-00-00", "d8:80:39:00:00:00" -> "D88039000000". */
    static String normMac(String mac) {
        return mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
    }

    public static void main(String[] args) throws Exception {
        Settings s = Settings.parse(args);
        if (Arrays.stream(args).noneMatch(a -> a.startsWith("--verbose="))) s.verbose = true;
        PanelStub stub = new PanelStub(s);
        stub.start();
        System.out.printf("panel stand-in: UDP %s:%d, monitoring server TCP %s:%d, MAC %s, account %s, password %s, %s %s%n",
                s.bind, stub.udpPort(), s.bind, stub.tcpPort(), s.mac, s.account, s.password, s.model, s.version);
        Thread.currentThread().join();
    }
}
