/*
 * Keeps the program's settings in one static AppCfgStruct whose values are nearly all text,
 * converted to numbers or booleans only inside the individual getters.
 * initObjectAndHandleCommandLineArgs must run first: it allocates the structure, loads saved
 * properties through readProperties, picks each setting from a valid command-line argument, else a
 * valid saved value, else a fixed default, and opens an append-mode log file. showDebugString
 * stamps messages with the time and sends them to standard output, the log file through
 * logFileWrite, and the main window's debug area. At shutdown writeProperties saves the settings
 * and live window geometry and closes the log, unless NOSAVE was given.
 */
package util;

import application.Main;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;

import javafx.application.Platform;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/*
------------------------------------------------------------------
Classe utilizacao geral.
------------------------------------------------------------------
 */
//=====================================================================
//Classe utilizacao geral.

public class AppCfg {

    /**
     * Reset to false by initObjectAndHandleCommandLineArgs; afterwards only setEndOfApp changes
     * it.
     */
    private static boolean endOfApp;         // marca e de fim do aplicativo
    /**
     * Computed once in initObjectAndHandleCommandLineArgs: true only when MAC, account, URL, port
     * and password all came valid from the command line; setTcpAutoStart can change it later.
     */
    private static boolean tcpAutoStart;     // marca auto start

    /**
     * Six-byte buffer allocated by initObjectAndHandleCommandLineArgs and reused by every
     * getRemoteMacAsByte call, so each call overwrites the bytes that earlier callers were handed.
     */
    private static byte[] remoteMacAsByte;

    /*
    --------------------------------------------------------
    Classe interna com os valores principais, gravados no
    arquivo de configuracao como String. A conversao para
    outros tipos e realizada nos metodos get especificos.
    --------------------------------------------------------
     */

    static class AppCfgStruct {
        /**
         * Set only by the marker-argument scan in initObjectAndHandleCommandLineArgs; it is
         * neither read from nor written to the properties file, so it starts as false on each run
         * unless the marker is passed.
         */
        boolean intelliJIdea;

        /**
         * Locale text of the form ll_CC; after init it is one of pt_BR, es_ES or en_US, which
         * getLanguage and getCountry split by fixed character positions.
         */
        @NonNls String i18n;
        /**
         * Expected as six two-digit hex groups joined by single separator characters, 17
         * characters in all, which is the shape checkMac and getRemoteMacAsByte rely on.
         */
        @NonNls String remoteMac;

        /**
         * Both interface fields default to the text Automatic when the file has no entry; the
         * setters store whatever display name they are given.
         */
        String tcpNetworkInterface;
        String udpNetworkInterface;
        String remoteAccount;
        String remoteUrl;
        String remotePort;
        /**
         * Both timeouts are kept as decimal text between 500 and 60000 inclusive after init, as
         * enforced by checkTimeoutUdp and checkTimeoutTcp.
         */
        String timeoutUdp;
        String timeoutTcp;
        String logFileName;
        String firmwareFileName;

        String mainTop;
        String mainLeft;
        String mainWidth;
        String mainHeight;
        String mainSplitPaneDebugPos;   // split pane dos paineis de debug
        String mainSplitPaneDevPos;     // split pane dos paineis de device
        String mainSplitPaneAutomPos;   // split pane dos paineis de automacao
        String userSplitPanePos;        // split pane de usuario
        String agendaSplitPanePos;      // split pane de agenda
        String logSplitPanePos;         // split pane de log

        /**
         * After init this is exactly four decimal characters, as checkCentralPsw requires;
         * writeProperties saves it under the key CentralPassword.
         */
        String centralPsw;         // senha da central na memoria

        String centralListTop;
        String centralListLeft;
        String centralListWidth;
        String centralListHeight;

        String calendarListTop;
        String calendarListLeft;
        String calendarListWidth;
        String calendarListHeight;

        String feriadoListTop;
        String feriadoListLeft;
        String feriadoListWidth;
        String feriadoListHeight;

        String userEditTop;
        String userEditLeft;
        String userEditWidth;
        String userEditHeight;

        String userAddTop;
        String userAddLeft;
        String userAddWidth;
        String userAddHeight;

        // valores relacionados com o auto update dos paineis
        String userAutoUpdate;
        /**
         * These four flags hold the text 0 or 1 after init, defaulting to 1; their getters treat
         * any value other than 0 as enabled.
         */
        String agendaAutoUpdate;
        String devAutoUpdate;
        String devStatAutoUpdate;

        /**
         * Kept as decimal text from 1 to 64800 after init, with 2 as the default.
         */
        String automTempoPulso;   // tempo para saida de pulso

        /**
         * Never read from the properties file: it comes from the sixth argument upper-cased, or
         * else SAVE; only NOSAVE, compared without case, turns off the log file and
         * writeProperties.
         */
        String saveToDisk;

        /**
         * Only the exact text 1 enables it; unlike most fields it receives no default in init, so
         * it stays null when the saved file lacks the key.
         */
        String modoFabrica;   // validacao para entrar no modo fabrica
        String showIpv6;      // mostra enderecos IPv6
        /**
         * No default is assigned anywhere; null here makes getUdpBroadcastAddress return its fixed
         * address and makes writeProperties leave the key out.
         */
        String udpBroadcastAddress;   // endereco da busca de centrais

        /**
         * Normalized by init to the text 0 or 1, defaulting to 0.
         */
        String limit128;      // limita evento de saida a 128

        String logColSeq;
        String logColTsEvent;
        String logColAccount;
        String logColEvent;
        String logColDesc;
        String logColZoneOrUser;
        String logColPart;
        String logColInterface;
        String logColTsTxd;
        /**
         * Kept as opaque text, default 0123456, and replaced on save by the log controller's
         * getColumnOrder result.
         */
        String logColumnOrder;
        String logReadOrder;
        String logReadQty;

        /**
         * The three FTP values default to 0 and are kept as decimal text, parsed by their getters
         * as int, long and Long respectively.
         */
        String ftpVersion;
        String ftpTimestamp;
        String ftpFileSize;

        /**
         * Font family and size default to System and 13 when no non-empty value is found; the size
         * is kept as text and never parsed here.
         */
        String fontFamily;
        String fontSize;
    }

    /**
     * The single live settings object; it is null until initObjectAndHandleCommandLineArgs runs,
     * so every accessor except the endOfApp and tcpAutoStart pairs depends on that call having
     * happened first.
     */
    private static AppCfgStruct val;

//*******************************************************************
//IMPLEMENTACAO
//*******************************************************************

    public static boolean isEndOfApp() {
        return endOfApp;
    }

    public static void setEndOfApp(boolean endOfApp) {
        AppCfg.endOfApp = endOfApp;
    }

    public static boolean isTcpAutoStart() {
        return tcpAutoStart;
    }

    public static void setTcpAutoStart(boolean tcpAutoStart) {
        AppCfg.tcpAutoStart = tcpAutoStart;
    }

    public static String getI18n() {
        return val.i18n;
    }

    public static void setI18n(String i18n) {
        val.i18n = i18n;
    }

    public static @NotNull String getLanguage() {
        // Takes the first two characters, so pt_BR gives pt; init guarantees i18n is one of three
        // five-character codes.
        return val.i18n.substring(0, 2);
    }

    public static @NotNull String getCountry() {
        // Takes the characters at indexes 3 and 4, skipping the separator at index 2, so pt_BR
        // gives BR.
        return val.i18n.substring(3, 5);
    }

    public static String getRemoteMacAsString() {
        return val.remoteMac;
    }

    public static byte[] getRemoteMacAsByte() {
        // Any length other than 17 yields an all-zero address instead of an exception; the catch
        // below does the same when a group is not hexadecimal.
        if (val.remoteMac.length() != 17) {
            remoteMacAsByte[0] = 0;
            remoteMacAsByte[1] = 0;
            remoteMacAsByte[2] = 0;
            remoteMacAsByte[3] = 0;
            remoteMacAsByte[4] = 0;
            remoteMacAsByte[5] = 0;
        } else {
            try {
                // The groups sit at offsets 0, 3, 6, 9, 12 and 15, leaving one unchecked separator
                // between groups. For 01-23-45-67-89-AB the last group parses to 171, which the
                // cast stores as the signed byte -85.
                remoteMacAsByte[0] = (byte) Integer.parseInt(val.remoteMac.substring(0,2), 16);
                remoteMacAsByte[1] = (byte) Integer.parseInt(val.remoteMac.substring(3,5), 16);
                remoteMacAsByte[2] = (byte) Integer.parseInt(val.remoteMac.substring(6,8), 16);
                remoteMacAsByte[3] = (byte) Integer.parseInt(val.remoteMac.substring(9,11), 16);
                remoteMacAsByte[4] = (byte) Integer.parseInt(val.remoteMac.substring(12,14), 16);
                remoteMacAsByte[5] = (byte) Integer.parseInt(val.remoteMac.substring(15,17), 16);
            } catch (NumberFormatException ex) {
                // A failure in any group resets all six bytes, including those already parsed, so
                // a half-filled address is never returned.
                remoteMacAsByte[0] = 0;
                remoteMacAsByte[1] = 0;
                remoteMacAsByte[2] = 0;
                remoteMacAsByte[3] = 0;
                remoteMacAsByte[4] = 0;
                remoteMacAsByte[5] = 0;
            }
        }
        // Returns the shared static buffer itself, so a later call changes the contents of arrays
        // returned earlier.
        return remoteMacAsByte;
    }

    public static boolean getIntelliJIdea() {
        return val.intelliJIdea;
    }

    public static void setRemoteMac(String remoteMac) {
        val.remoteMac = remoteMac;
    }

    public static String getTcpNetworkInterface() {
        return val.tcpNetworkInterface;
    }

    public static void setTcpNetworkInterface(String interfaceDisplayName) {
        val.tcpNetworkInterface = interfaceDisplayName;
    }

    public static String getUdpNetworkInterface() {
        return val.udpNetworkInterface;
    }

    public static void setUdpNetworkInterface(String interfaceDisplayName) {
        val.udpNetworkInterface = interfaceDisplayName;
    }

    public static String getRemoteAccountAsString() {
        return val.remoteAccount;
    }

    public static int getRemoteAccountAsInt() {
        // Parses the account as hexadecimal, so 00FF gives 255; init keeps it as four hex digits
        // between 0001 and FFFE, but text stored later through setRemoteAccount is not checked.
        return Integer.parseInt(val.remoteAccount, 16);
    }

    public static void setRemoteAccount(String remoteConta) {
        val.remoteAccount = remoteConta;
    }

    public static String getRemoteUrl() {
        return val.remoteUrl;
    }

    public static void setRemoteUrl(String remoteUrl) {
        val.remoteUrl = remoteUrl;
    }

    public static int getRemotePortAsInteger() {
        // Decimal parse; after init the text is within 1 to 65534, the range checkTcpPort accepts.
        return Integer.parseInt(val.remotePort);
    }

    public static String getRemotePortAsString() {
        return val.remotePort;
    }

    public static void setRemotePort(String remotePort) {
        val.remotePort = remotePort;
    }

    public static double getMainLeft() {
        // Geometry values are parsed on each call; init makes them non-null, and writeProperties
        // saves them from the live stage as decimal text such as 100.0, which parses back here.
        return Double.parseDouble(val.mainLeft);
    }

    public static double getMainTop() {
        return Double.parseDouble(val.mainTop);
    }

    public static double getMainWidth() {
        return Double.parseDouble(val.mainWidth);
    }

    public static double getMainHeight() {
        return Double.parseDouble(val.mainHeight);
    }

    public static Double getMainSplitPaneDebugPosAsDouble() {
        // Returns a boxed Double holding a divider fraction, such as the default 0.9 for this
        // pane.
        return Double.valueOf(val.mainSplitPaneDebugPos);
    }

    public static Double getMainSplitPaneDevPosAsDouble() {
        return Double.valueOf(val.mainSplitPaneDevPos);
    }

    public static Double getMainSplitPaneAutomPosAsDouble() {
        return Double.valueOf(val.mainSplitPaneAutomPos);
    }

    public static Double getUserSplitPanePosAsDouble() {
        return Double.valueOf(val.userSplitPanePos);
    }

    public static Double getAgendaSplitPanePosAsDouble() {
        return Double.valueOf(val.agendaSplitPanePos);
    }

    public static Double getLogSplitPanePosAsDouble() {
        return Double.valueOf(val.logSplitPanePos);
    }

    public static String getCentralPsw() {
        return val.centralPsw;
    }

    public static void setCentralPsw(String centralPsw) {
        val.centralPsw = centralPsw;
    }

    public static int getTimeoutUdpAsInteger() {
        return Integer.parseInt(val.timeoutUdp);
    }

    public static String getTimeoutUdpAsString() {
        return val.timeoutUdp;
    }

    public static void setTimeoutUdp(String timeout) {
        val.timeoutUdp = timeout;
    }

    public static int getTimeoutTcpAsInteger() {
        return Integer.parseInt(val.timeoutTcp);
    }

    public static String getTimeoutTcpAsString() {
        return val.timeoutTcp;
    }

    public static void setTimeoutTcp(String timeout) {
        val.timeoutTcp = timeout;
    }

    public static String getLogFileName() {
        return val.logFileName;
    }

    public static void setLogFileName(String logFileName) {
        val.logFileName = logFileName;
    }

    public static String getFirmwareFileName() {
        return val.firmwareFileName;
    }

    public static void setFirmwareFileName(String fileName) {
        val.firmwareFileName = fileName;
    }

    public static double getCentralListTop() {
        return Double.parseDouble(val.centralListTop);
    }

    public static double getCentralListLeft() {
        // Only the Left getters of the five secondary windows fall back to 100 on unparsable text;
        // their Top, Width and Height getters pass NumberFormatException on to the caller.
        double aux;
        try {
            aux = Double.parseDouble(val.centralListLeft);
        } catch (java.lang.NumberFormatException ex) {
            aux = 100;
        }
        return aux;
    }

    public static double getCentralListWidth() {
        return Double.parseDouble(val.centralListWidth);
    }

    public static double getCentralListHeight() {
        return Double.parseDouble(val.centralListHeight);
    }

    public static double getCalendarListTop() {
        return Double.parseDouble(val.calendarListTop);
    }

    public static double getCalendarListLeft() {
        double aux;
        try {
            aux = Double.parseDouble(val.calendarListLeft);
        } catch (java.lang.NumberFormatException ex) {
            aux = 100;
        }
        return aux;
    }

    public static double getCalendarListWidth() {
        return Double.parseDouble(val.calendarListWidth);
    }

    public static double getCalendarListHeight() {
        return Double.parseDouble(val.calendarListHeight);
    }

    public static double getFeriadoListTop() {
        return Double.parseDouble(val.feriadoListTop);
    }

    public static double getFeriadoListLeft() {
        double aux;
        try {
            aux = Double.parseDouble(val.feriadoListLeft);
        } catch (java.lang.NumberFormatException ex) {
            aux = 100;
        }
        return aux;
    }

    public static double getFeriadoListWidth() {
        return Double.parseDouble(val.feriadoListWidth);
    }

    public static double getFeriadoListHeight() {
        return Double.parseDouble(val.feriadoListHeight);
    }

    public static double getUserEditTop() {
        return Double.parseDouble(val.userEditTop);
    }

    public static double getUserEditLeft() {
        double aux;
        try {
            aux = Double.parseDouble(val.userEditLeft);
        } catch (java.lang.NumberFormatException ex) {
            aux = 100;
        }
        return aux;
    }

    public static double getUserEditWidth() {
        return Double.parseDouble(val.userEditWidth);
    }

    public static double getUserEditHeight() {
        return Double.parseDouble(val.userEditHeight);
    }

    public static double getUserAddTop() {
        return Double.parseDouble(val.userAddTop);
    }

    public static double getUserAddLeft() {
        double aux;
        try {
            aux = Double.parseDouble(val.userAddLeft);
        } catch (java.lang.NumberFormatException ex) {
            aux = 100;
        }
        return aux;
    }

    public static double getUserAddWidth() {
        return Double.parseDouble(val.userAddWidth);
    }

    public static double getUserAddHeight() {
        return Double.parseDouble(val.userAddHeight);
    }

    public static boolean getUserAutoUpdate() {
        // Any text other than 0 counts as enabled; init has already normalized the field to 0 or
        // 1.
        return !val.userAutoUpdate.equals("0");
    }

    public static boolean getAgendaAutoUpdate() {
        return !val.agendaAutoUpdate.equals("0");
    }

    public static void setUserAutoUpdate(boolean userAutoUpdate) {
        // Stores the flag as 1 or 0, the only two values init keeps when it reads the field back
        // at the next start.
        if (userAutoUpdate) {
            val.userAutoUpdate = "1";
        } else {
            val.userAutoUpdate = "0";
        }
    }

    public static void setAgendaAutoUpdate(boolean agendaAutoUpdate) {
        if (agendaAutoUpdate) {
            val.agendaAutoUpdate = "1";
        } else {
            val.agendaAutoUpdate = "0";
        }
    }

    public static boolean getDevAutoUpdate() {
        return !val.devAutoUpdate.equals("0");
    }

    public static boolean getDevStatAutoUpdate() {
        return !val.devStatAutoUpdate.equals("0");
    }

    public static void setDevAutoUpdate(boolean devAutoUpdate) {
        val.devAutoUpdate = devAutoUpdate ? "1" : "0";
    }

    public static void setDevStatAutoUpdate(boolean devStatAutoUpdate) {
        val.devStatAutoUpdate = devStatAutoUpdate ? "1" : "0";
    }

    public static String getAutomTempoPulso() {
        return val.automTempoPulso;
    }

    public static void setAutomTempoPulso(String tempoPulso) {
        val.automTempoPulso = tempoPulso;
    }

    public static String getFontFamily() {
        return val.fontFamily;
    }

    public static void setFontFamily(String fontFamily) {
        val.fontFamily = fontFamily;
    }

    public static String getFontSize() {
        return val.fontSize;
    }

    public static void setFontSize(String fontSize) {
        val.fontSize = fontSize;
    }

    public static boolean modoFabrica() {
        boolean modoFabrica;
        modoFabrica = false;
        // A missing key leaves the field null, which reads as disabled; only the exact text 1
        // returns true.
        if (val.modoFabrica != null) {
            if (val.modoFabrica.equals("1")) {
                modoFabrica = true;
            }
        }
        return modoFabrica;
    }

    public static boolean showIpv6() {
        boolean showIpv6;
        showIpv6 = false;
        if (val.showIpv6 != null) {
            // Same rule as modoFabrica: null or anything but the exact text 1 means off.
            if (val.showIpv6.equals("1")) {
                showIpv6 = true;
            }
        }
        return showIpv6;
    }

    public static String getUdpBroadcastAddress() {
        // No default in init either: a missing key means the broadcast address.
        return (val.udpBroadcastAddress != null) ? val.udpBroadcastAddress : "255.255.255.255";
    }

    public static boolean getConfigLimit128() {
        // Compares with 1 directly without a null check, which holds because init always leaves
        // the field as 0 or 1.
        return val.limit128.equals("1");
    }

    public static void setConfigLimit128(boolean limit128) {
        val.limit128 = limit128 ? "1" : "0";
    }

    public static double getLogColSeq() {
        // Each width is the one captured from the log table at the last save, or 80 on a first
        // start.
        return Double.parseDouble(val.logColSeq);
    }

    public static double getLogColTsEvent() {
        return Double.parseDouble(val.logColTsEvent);
    }

    public static double getLogColAccount() {
        return Double.parseDouble(val.logColAccount);
    }

    public static double getLogColEvent() {
        return Double.parseDouble(val.logColEvent);
    }

    public static double getLogColDesc() {
        return Double.parseDouble(val.logColDesc);
    }

    public static double getLogColZoneOrUser() {
        return Double.parseDouble(val.logColZoneOrUser);
    }

    public static double getLogColPart() {
        return Double.parseDouble(val.logColPart);
    }

    public static double getLogColInterface() {
        return Double.parseDouble(val.logColInterface);
    }

    public static double getLogColTsTxd() {
        return Double.parseDouble(val.logColTsTxd);
    }

    public static String getLogColumnOrder() {
        return val.logColumnOrder;
    }

    public static int getLogReadOrder() {
        // Both values are written from the log controller's getReadOrder and getReadQty at save
        // time and default to 0.
        return Integer.parseInt(val.logReadOrder);
    }

    public static int getLogReadQty() {
        return Integer.parseInt(val.logReadQty);
    }

    public static int getFtpVersion() {
        // Each FTP setter writes back through String.valueOf, so for int and long inputs the
        // stored text always parses again in the matching getter.
        return Integer.parseInt(val.ftpVersion);
    }

    public static void setFtpVersion(int version) {
        val.ftpVersion = String.valueOf(version);
    }

    public static long getFtpTimestamp() {
        return Long.parseLong(val.ftpTimestamp);
    }

    public static void setFtpTimestamp(long timestamp) {
        val.ftpTimestamp = String.valueOf(timestamp);
    }

    public static Long getFtpFileSize() {
        return Long.parseLong(val.ftpFileSize);
    }

    public static void setFtpFileSize(Long fileSize) {
        val.ftpFileSize = String.valueOf(fileSize);
    }

    /*
    --------------------------------------------------------
    Mostra uma string de debug colocando o time stamp a frente.
    --------------------------------------------------------
     */

    public static void showDebugString(String strDebug) {
        // Formats the current local time year first with a 24-hour clock, giving a fixed-width
        // prefix for every debug line.
        String strTimeStamp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime());
        // Joins timestamp and message with one space and adds no line break, so callers must end
        // strDebug with one if they want separate lines.
        String strFull = String.format("%s %s", strTimeStamp, strDebug);
        // The same text goes to three places in turn: standard output, the log file, and the main
        // window's debug text area.
        System.out.print(strFull);
        logFileWrite(strFull);
        // Text area updates are posted to the JavaFX application thread with Platform.runLater, so
        // this method can be called from any thread; the append runs later and needs Main.ctrlMain
        // to be set by then.
        Platform.runLater(() -> Main.ctrlMain.textAreaDebug.appendText(strFull));
    }

    /*
    --------------------------------------------------------
    Grava no arquivo de log (se definido no argumentos especiais
    e se nao existe a opcao "NOSAVE" nos argumentos.
    --------------------------------------------------------
     */

    public static void logFileWrite(String str) {
        // Under NOSAVE the handler is never opened, and after a failed open it stays null, so both
        // checks together make this a silent no-op in either case.
        if (!val.saveToDisk.equalsIgnoreCase("NOSAVE")) {
            if (textFileHandler != null) {
                // Flushing after each print puts every message in the file at once instead of
                // holding it until writeProperties closes the writer.
                textFileHandler.print(str);
                textFileHandler.flush();
            }
        }
    }

    /**
     * Append-mode writer opened by initObjectAndHandleCommandLineArgs and closed by
     * writeProperties; it stays null under NOSAVE or when the open fails.
     */
    private static PrintWriter textFileHandler;
            
    /*
    --------------------------------------------------------
    Validacao dos argumentos passados. A string deve possuir
    um MAC valido, um nr para account valido (que corresponda
    a um integer) e um IP valido.
    --------------------------------------------------------
     */

    private static String checkMac(String mac) {
        // Returns the input unchanged when valid and null otherwise, so callers can chain an
        // argument check and a saved-value check with a simple null test.
        String retVal;
        retVal = null;
        if (mac != null) {
            // Requires exactly 17 characters and six hex pairs; the separators are not examined,
            // so 01:23:45:67:89:AB passes just like 01-23-45-67-89-AB.
            if (mac.length() == 17) {
                try {
                    // The parsed values are discarded; each parse only has to succeed for the text
                    // to be accepted.
                    Integer.parseInt(mac.substring(0,2), 16);
                    Integer.parseInt(mac.substring(3,5), 16);
                    Integer.parseInt(mac.substring(6,8), 16);
                    Integer.parseInt(mac.substring(9,11), 16);
                    Integer.parseInt(mac.substring(12,14), 16);
                    Integer.parseInt(mac.substring(15,17), 16);
                    retVal = mac;
                } catch (NumberFormatException | NullPointerException e) {
                    // nao faz nada (retorna nulo se houver erro)
                }
            }
        }
        return retVal;
    }

    private static String checkUrl(String url) {
        // Only null and empty text are rejected; the text is not checked as a host name or
        // address.
        String retVal;
        retVal = null;
        if (url != null) {
            if (!url.isEmpty()) {
                retVal = url;
            }
        }
        return retVal;
    }

    private static int checkTcpPort(String strTcpPort) {
        int tcpPort;
        // Zero doubles as the failure value, so the caller treats 0 as no valid port.
        tcpPort = 0;
        if (strTcpPort != null) {
            if (!strTcpPort.isEmpty()) {
                try {
                    tcpPort = Integer.parseInt(strTcpPort);
                    // Accepts 1 to 65534: 9018 passes, while 0, 65535 and 70000 all become 0.
                    if ((tcpPort <= 0) || (tcpPort >= 65535)) {
                        tcpPort = 0;
                    }
                } catch (NumberFormatException e) {
                    // nao faz nada (retorna zero se houver erro)
                }
            }
        }
        return tcpPort;
    }
    
    private static String checkAccount(String account) {
        String retVal;
        retVal = null;
        if (account != null) {
            // Needs exactly four hex digits whose value is 1 to 65534: 0001 and 00ff pass, 0000
            // and FFFF fail, and 1 fails on length.
            if (account.length() == 4) {
                try {
                    int intAccount = Integer.parseInt(account, 16);
                    if ((intAccount > 0) && (intAccount < 0xffff)) {
                        retVal = account;
                    }
                } catch (NumberFormatException e) {
                    // nao faz nada (retorna nulo se houver erro)
                }
            }
        }
        return retVal;
    }

    private static String checkCentralPsw(String psw) {
        String retVal;
        retVal = null;
        if (psw != null) {
            // Needs exactly four characters that parse as a decimal from 0 to 9999, so leading
            // zeros are kept: 0042 passes and is stored as 0042, while 42 fails on length.
            if (psw.length() == 4) {
                try {
                    int intPsw = Integer.parseInt(psw);
                    if ((intPsw >= 0) && (intPsw <= 9999)) {
                        retVal = psw;
                    }
                } catch (NumberFormatException e) {
                    // nao faz nada (retorna nulo se houver erro)
                }
            }
        }
        return retVal;
    }

    /**
     * Same non-empty rule as checkUrl; the name is not checked against the file system.
     */
    public static String checkLogFileName(String fileName) {
        String retVal;
        retVal = null;
        if (fileName != null) {
            if (!fileName.isEmpty()) {
                retVal = fileName;
            }
        }
        return retVal;
    }

    public static String checkFirmwareFileName(String fileName) {
        String retVal;
        retVal = null;
        if (fileName != null) {
            if (!fileName.isEmpty()) {
                retVal = fileName;
            }
        }
        return retVal;
    }

    public static int checkTimeoutUdp(String strTimeout) {
        int timeout;
        timeout = 0;
        if (strTimeout != null) {
            if (!strTimeout.isEmpty()) {
                try {
                    timeout = Integer.parseInt(strTimeout);
                    // Inclusive range 500 to 60000: both ends pass, while 499 or 60001 becomes 0,
                    // the failure value.
                    if ((timeout < 500) || (timeout > 60000)) {
                        timeout = 0;
                    }
                } catch (NumberFormatException e) {
                    // nao faz nada (retorna zero se houver erro)
                }
            }
        }
        return timeout;
    }

    /**
     * Same rule and range as checkTimeoutUdp, applied to the TCP timeout.
     */
    public static int checkTimeoutTcp(String strTimeout) {
        int timeout;
        timeout = 0;
        if (strTimeout != null) {
            if (!strTimeout.isEmpty()) {
                try {
                    timeout = Integer.parseInt(strTimeout);
                    if ((timeout < 500) || (timeout > 60000)) {
                        timeout = 0;
                    }
                } catch (NumberFormatException e) {
                    // nao faz nada (retorna zero se houver erro)
                }
            }
        }
        return timeout;
    }

    public static int checkAutomTempoPulso(String strTempoPulso) {
        int tempoPulso;
        tempoPulso = 0;
        if (strTempoPulso != null) {
            if (!strTempoPulso.isEmpty()) {
                try {
                    tempoPulso = Integer.parseInt(strTempoPulso);
                    // The upper bound 21600 times 3 is 64800; 1 is the smallest accepted value,
                    // which keeps 0 free as the failure value.
                    if ((tempoPulso < 1) || (tempoPulso > 21600*3)) {
                        tempoPulso = 0;
                    }
                } catch (NumberFormatException e) {
                    // nao faz nada (retorna zero se houver erro)
                }
            }
        }
        return tempoPulso;
    }

    public static String checkFontFamily(String fontFamily) {
        String retVal;
        retVal = null;
        if (fontFamily != null) {
            if (!fontFamily.isEmpty()) {
                retVal = fontFamily;
            }
        }
        return retVal;
    }

    /**
     * Only null and empty text are rejected; the size is not parsed, so any non-empty text is
     * kept.
     */
    public static String checkFontSize(String fontSize) {
        String retVal;
        retVal = null;
        if (fontSize != null) {
            if (!fontSize.isEmpty()) {
                retVal = fontSize;
            }
        }
        return retVal;
    }

    /*
    --------------------------------------------------------
    Monta um objeto do tipo AppCfgStruct inicialmente com os dados
    dos argumentos especiais. A seguir realiza a leitura do arquivo
    de configuracao. O objeto val e uma estrutura com os valores
    definidos, nesta ordem:
    1) argumentos especiais, se validos;
    2) se omitidos ou invalidos nos argumentos:
        - valores validos do arquivo de configuracao;
        - valores padrao (default);
    --------------------------------------------------------
     */

    public static void initObjectAndHandleCommandLineArgs(String[] args) {
        boolean flagValidMac;       // flag para testar se MAC valido foi passada na linha comando
        boolean flagValidAccount;   // flag para testar se account valido foi passada na linha comando
        boolean flagValidUrl;       // flag para testar se URL valida foi passada na linha comando
        boolean flagValidPort;      // flag para testar se porta tcp valida foi passada na linha comando
        boolean flagValidPsw;       // flag para testar se passwd valida foi passada na linha comando

        String mac;                 // MAC string
        String account;             // account da central
        String url;                 // URL
        int    tcpPort;             // tcp port
        String psw;                 // senha da central

        // par holds raw argument text in the same structure type as val, so each setting can be
        // checked against the argument first and the saved value second.
        AppCfgStruct par;           // argumentos validos (se passados)

        flagValidMac = false;
        flagValidAccount = false;
        flagValidUrl = false;
        flagValidPort = false;
        flagValidPsw = false;

        par = new AppCfg.AppCfgStruct();

        // val is replaced on every call, discarding earlier settings; readProperties below fills
        // this new object, so it must be allocated first.
        val               = new AppCfg.AppCfgStruct();   // alocacao da memoria
        endOfApp          = false;                      // flag de termino
        // Allocated here because getRemoteMacAsByte only writes into this buffer and never
        // allocates it.
        remoteMacAsByte   = new byte[6];                // alocacao do MAC remoto

        // flag IntelliJ IDEA
        for (String arg : args) {
            // Matching is exact and case-sensitive; the marker still counts toward args.length,
            // which the positional mapping below depends on.
            if (arg.equals("IntelliJ_IDEA")) {
                val.intelliJIdea = true;
                break;
            }
        }

        // preenche a estrutura com os argumentos passados
        // se o ultimo argumento for "NOSAVE", nao gera o arquivo de log
        if (args.length == 5) {
            // usado normalmente
            par.remoteMac = args[0];
            // Arguments are mapped by position only for exactly five or six arguments; with any
            // other count par stays all null, every argument check below fails, and each setting
            // comes from the file or its default.
            par.remoteAccount = args[1];
            par.remoteUrl = args[2];
            par.remotePort = args[3];
            par.centralPsw = args[4];
            par.saveToDisk = "SAVE";
        } else if (args.length == 6) {
            // este 6o. argumento saveToDisk proibe de gravar o arquivo de log em disco
            par.remoteMac = args[0];
            par.remoteAccount = args[1];
            par.remoteUrl = args[2];
            par.remotePort = args[3];
            par.centralPsw = args[4];
            // Upper-casing makes nosave and NOSAVE equivalent; any other sixth value enables
            // saving.
            par.saveToDisk = args[5].toUpperCase();
        }

        //mostra os argumentos recebidos
        int intArg = 1;
        // Echoes each argument numbered from 1, masking the fifth, which is the password position
        // in both layouts above.
        for (String strArg : args) {
            // a senha da central (5o. argumento) nao e mostrada
            String shownArg = (intArg == 5) ? "****" : strArg;
            System.out.println("PAR " + (intArg++) + " = \"" + shownArg + "\"");
        }
        System.out.println();

        // Set before readProperties because the properties file never supplies this value.
        val.saveToDisk = (par.saveToDisk != null) ? par.saveToDisk : "SAVE";

        // le o arquivo de configuracao salvo anteriormente
        readProperties();

        // lista de parametros:
        // 1) usa os parametros relativos a MAC, se validos;
        // 2) se o MAC for invalido e contemplado no arquivo de configuracao, usa este;
        // 3) se tambem nao for contemplado no arquivo de configuracao, define um valor padrao,
        // pois apesar de invalido deve estar presente.

        // MAC remoto
        mac = checkMac(par.remoteMac);
        // Each connection setting follows the same order: the argument if its check passes, else
        // the value just read from the file if it passes the same check, else a fixed default;
        // only an argument source sets the flag used for tcpAutoStart.
        if (mac != null) {
            // MAC valido nos argumentos passados
            val.remoteMac = mac;
            flagValidMac = true;
        } else {
            // nao valido nos argumentos passados
            mac = checkMac(val.remoteMac);
            // The saved value is checked again, so a malformed saved MAC is replaced by the fixed
            // placeholder rather than kept.
            if (mac != null) {
                // valido no arquivo de configuracao
                val.remoteMac = mac;
            } else {
                // mas deve estar presente
                val.remoteMac = "D8-80-39-00-00-00";
            }
        }

        // account remoto
        account = checkAccount(par.remoteAccount);
        // For example, with no arguments and a saved account of 0000, both checks fail and the
        // default 0001 is used.
        if (account != null) {
            // account valido nos argumentos passados
            val.remoteAccount = account;
            flagValidAccount = true;
        } else {
            // nao valido nos argumentos de passados
            account = checkAccount(val.remoteAccount);
            if (account != null) {
                // valido no arquivo de configuracao
                val.remoteAccount = account;
            } else {
                // mas deve estar presente
                val.remoteAccount = "0001";
            }
        }

        // URL remoto
        url = checkUrl(par.remoteUrl);
        if (url != null) {
            // URL valido nos argumentos passados
            val.remoteUrl = url;
            flagValidUrl = true;
        } else {
            // nao valida nos argumentos passados
            url = checkUrl(val.remoteUrl);
            if (url != null) {
                // valida no arquivo de configuracao
                val.remoteUrl = url;
            } else {
                // mas deve estar presente
                val.remoteUrl = "192.168.1.100";
            }
        }

        // TCP port remoto
        tcpPort = checkTcpPort(par.remotePort);
        // The port is stored back through String.valueOf, so text such as 09018 from either source
        // becomes 9018.
        if (tcpPort != 0) {
            // porta valida nos argumentos passados
            val.remotePort = String.valueOf(tcpPort);
            flagValidPort = true;
        } else {
            // nao valida nos argumentos passados
            tcpPort = checkTcpPort(val.remotePort);
            if (tcpPort != 0) {
                // valida no arquivo de configuracao
                val.remotePort = String.valueOf(tcpPort);
            } else {
                // mas deve estar presente
                val.remotePort = "9018";
            }
        }

        // password central remoto
        psw = checkCentralPsw(par.centralPsw);
        if (psw != null) {
            // password valido nos argumentos passados
            val.centralPsw = psw;
            flagValidPsw = true;
        } else {
            // nao valido nos argumentos passados
            psw = checkCentralPsw(val.centralPsw);
            if (psw != null) {
                // valido no arquivo de configuracao
                val.centralPsw = psw;
            } else {
                // mas deve estar presente
                val.centralPsw = "1234";
            }
        }

        // name of the log file always exists (is created by Java)
        String logFileName = checkLogFileName(par.logFileName);
        // The chosen log file name is opened further down as the append-mode log, so it must be
        // settled before that step.
        if (logFileName != null) {
            // log file name valid in the arguments
            val.logFileName = logFileName;
        } else {
            // not in the arguments
            logFileName = checkLogFileName(val.logFileName);
            if (logFileName != null) {
                // valid in configuration file
                val.logFileName = logFileName;
            } else {
                // but must be present
                val.logFileName = "VettiConfig.log";
            }
        }

        // name of the firmware file always exists
        String firmwareFileName = checkFirmwareFileName(par.firmwareFileName);
        if (firmwareFileName != null) {
            // firmware file name valid in the arguments
            val.firmwareFileName = firmwareFileName;
        } else {
            // not in the arguments
            firmwareFileName = checkFirmwareFileName(val.firmwareFileName);
            if (firmwareFileName != null) {
                // valid in configuration file
                val.firmwareFileName = firmwareFileName;
            } else {
                // but must be present
                val.firmwareFileName = "SmartAlarm32.txt";
            }
        }

        // timeout da comunicacao UDP
        int timeout = checkTimeoutUdp(par.timeoutUdp);
        // A saved UDP timeout of 100, for example, fails the 500 to 60000 range and is replaced by
        // the default 5000.
        if (timeout != 0) {
            // UDP timeout valid in the arguments
            val.timeoutUdp = String.valueOf(timeout);
        } else {
            // not in the arguments
            timeout = checkTimeoutUdp(val.timeoutUdp);
            if (timeout != 0) {
                // valid in configuration file
                val.timeoutUdp = String.valueOf(timeout);
            } else {
                // but must be present
                val.timeoutUdp = "5000";
            }
        }

        // timeout da comunicacao TCP
        timeout = checkTimeoutTcp(par.timeoutTcp);
        // Same pattern for TCP, with 15000 as the fallback.
        if (timeout != 0) {
            // TCP timeout valid in the arguments
            val.timeoutTcp = String.valueOf(timeout);
        } else {
            // not in the arguments
            timeout = checkTimeoutTcp(val.timeoutTcp);
            if (timeout != 0) {
                // valid in configuration file
                val.timeoutTcp = String.valueOf(timeout);
            } else {
                // but must be present
                val.timeoutTcp = "15000";
            }
        }

        // font family
        String fontFamily = checkFontFamily(par.fontFamily);
        // Font values only need to be non-empty text to be kept.
        if (fontFamily != null) {
            // font family valid in the arguments
            val.fontFamily = fontFamily;
        } else {
            // not in the arguments
            fontFamily = checkFontFamily(val.fontFamily);
            if (fontFamily != null) {
                // valid in configuration file
                val.fontFamily = fontFamily;
            } else {
                // but must be present
                val.fontFamily = "System";
            }
        }

        // font size
        String fontSize = checkFontSize(par.fontSize);
        if (fontSize != null) {
            // font size valid in the arguments
            val.fontSize = fontSize;
        } else {
            // not in the arguments
            fontSize = checkFontSize(val.fontSize);
            if (fontSize != null) {
                // valid in configuration file
                val.fontSize = fontSize;
            } else {
                // but must be present
                val.fontSize = "13";
            }
        }

        // if MAC, account, URL, port and Psw are valid, autostart is active
        tcpAutoStart = flagValidMac && flagValidAccount && flagValidUrl && flagValidPort && flagValidPsw;

        // inclui parametros nao informados na linha de comando mas necessarios
        // 1) main frame parameters
        if (val.mainTop == null || val.mainLeft == null
         || val.mainWidth == null || val.mainHeight == null) {
            // A window's four values are reset together when any is missing: a file with MainTop
            // but no MainHeight gets 100, 100, 400 and 300 for all four, so saved and default
            // geometry are never mixed.
            val.mainTop = "100";
            val.mainLeft = "100";
            val.mainWidth = "400";
            val.mainHeight = "300";
        }
        // Divider fractions are defaulted one by one, unlike the window groups, and are not
        // range-checked here.
        if (val.mainSplitPaneDebugPos == null) {
            val.mainSplitPaneDebugPos = "0.9";
        }
        if (val.mainSplitPaneDevPos == null) {
            val.mainSplitPaneDevPos = "0.6";
        }
        if (val.mainSplitPaneAutomPos == null) {
            val.mainSplitPaneAutomPos = "0.6";
        }
        if (val.userSplitPanePos == null) {
            val.userSplitPanePos = "0.6";
        }
        if (val.agendaSplitPanePos == null) {
            val.agendaSplitPanePos = "0.6";
        }
        if (val.logSplitPanePos == null) {
            val.logSplitPanePos = "0.6";
        }
        // 2) central list parameters
        if (val.centralListTop == null || val.centralListLeft == null
         || val.centralListWidth == null || val.centralListHeight == null) {
            // The five secondary windows share one default geometry of 100, 100, 600 by 400.
            val.centralListTop = "100";
            val.centralListLeft = "100";
            val.centralListWidth = "600";
            val.centralListHeight = "400";
        }
        // 3) calendar list parameters
        if (val.calendarListTop == null || val.calendarListLeft == null
         || val.calendarListWidth == null || val.calendarListHeight == null) {
            val.calendarListTop = "100";
            val.calendarListLeft = "100";
            val.calendarListWidth = "600";
            val.calendarListHeight = "400";
        }
        // 4) feriado list parameters
        if (val.feriadoListTop == null || val.feriadoListLeft == null
         || val.feriadoListWidth == null || val.feriadoListHeight == null) {
            val.feriadoListTop = "100";
            val.feriadoListLeft = "100";
            val.feriadoListWidth = "600";
            val.feriadoListHeight = "400";
        }
        // 5) user edit parameters
        if (val.userEditTop == null || val.userEditLeft == null
         || val.userEditWidth == null || val.userEditHeight == null) {
            val.userEditTop = "100";
            val.userEditLeft = "100";
            val.userEditWidth = "600";
            val.userEditHeight = "400";
        }
        // 6) user add parameters
        if (val.userAddTop == null || val.userAddLeft == null
         || val.userAddWidth == null || val.userAddHeight == null) {
            val.userAddTop = "100";
            val.userAddLeft = "100";
            val.userAddWidth = "600";
            val.userAddHeight = "400";
        }
        // 7) LogView parameters
        if (val.logColSeq == null) {
            // Column widths default to 80 individually and are not parsed here, so unparsable
            // saved text surfaces only when a getter is called.
            val.logColSeq = "80";
        }
        if (val.logColTsEvent == null) {
            val.logColTsEvent = "80";
        }
        if (val.logColAccount == null) {
            val.logColAccount = "80";
        }
        if (val.logColEvent == null) {
            val.logColEvent = "80";
        }
        if (val.logColDesc == null) {
            val.logColDesc = "80";
        }
        if (val.logColZoneOrUser == null) {
            val.logColZoneOrUser = "80";
        }
        if (val.logColPart == null) {
            val.logColPart = "80";
        }
        if (val.logColInterface == null) {
            val.logColInterface = "80";
        }
        if (val.logColTsTxd == null) {
            val.logColTsTxd = "80";
        }
        if (val.logColumnOrder == null) {
            val.logColumnOrder = "0123456";
        }
        if (val.logReadOrder == null) {
            val.logReadOrder = "0";
        }
        if (val.logReadQty == null) {
            val.logReadQty = "0";
        }
        // 8) FtpPanel parameters
        if (val.ftpVersion == null) {
            // Defaulting the FTP values to 0 lets their getters parse them even on a first start.
            val.ftpVersion = "0";
        }
        if (val.ftpTimestamp == null) {
            val.ftpTimestamp = "0";
        }
        if (val.ftpFileSize == null) {
            val.ftpFileSize = "0";
        }

        // 7) Auto update parameters
        if (val.userAutoUpdate == null || (!val.userAutoUpdate.equals("0")  && !val.userAutoUpdate.equals("1"))) {
            // Unlike the geometry values, these flags are checked for content: anything but 0 or
            // 1, such as yes, resets to 1.
            val.userAutoUpdate = "1";
        }
        if (val.agendaAutoUpdate == null || (!val.agendaAutoUpdate.equals("0") && !val.agendaAutoUpdate.equals("1"))) {
            val.agendaAutoUpdate = "1";
        }
        if (val.devAutoUpdate == null || (!val.devAutoUpdate.equals("0") && !val.devAutoUpdate.equals("1"))) {
            val.devAutoUpdate = "1";
        }
        if (val.devStatAutoUpdate == null || (!val.devStatAutoUpdate.equals("0") && !val.devStatAutoUpdate.equals("1"))) {
            val.devStatAutoUpdate = "1";
        }
        // 8) Tempo de acionamento do pulso
        int tempoPulso = checkAutomTempoPulso(par.automTempoPulso);
        if (tempoPulso != 0) {
            // Pulse time follows the same argument, file, default order; an out-of-range saved
            // value such as 0 or 70000 ends at the default 2.
            val.automTempoPulso = String.valueOf(tempoPulso);
        } else {
            tempoPulso = checkAutomTempoPulso(val.automTempoPulso);
            if (tempoPulso != 0) {
                val.automTempoPulso = String.valueOf(tempoPulso);
            } else {
                val.automTempoPulso = "2";
            }
        }
        // 9) Limitar a 128 o evento de saida
        if (val.limit128 == null || (!val.limit128.equals("0") && !val.limit128.equals("1"))) {
            // Any value other than 0 or 1 resets to 0, which lets getConfigLimit128 compare
            // without a null check.
            val.limit128 = "0";
        }

        // acessa o arquivo de log textFile
        if (!val.saveToDisk.equalsIgnoreCase("NOSAVE")) {
            // Cleared first so that a failed open below leaves the handler null and logFileWrite
            // skips writing.
            textFileHandler = null;
            try {
                // Opens the file in append mode inside the configuration directory, which
                // readProperties has already created earlier in this method, so the directory
                // exists at this point.
                FileWriter textFileWriter = new FileWriter("VettiConfig/" + val.logFileName, true);
                textFileHandler = new PrintWriter(textFileWriter);
            } catch (IOException e) {
                // An open failure is only printed; the program carries on without a log file.
                e.printStackTrace();
            }
        }

        // default language and confing settings for UI
        if (val.i18n == null || (!val.i18n.equals("pt_BR") && !val.i18n.equals("es_ES") && !val.i18n.equals("en_US"))) {
            // Only three locales are accepted; anything else, including a missing key, becomes
            // pt_BR, which keeps getLanguage and getCountry within bounds.
            val.i18n = "pt_BR";
        }
        if (val.tcpNetworkInterface == null) {
            val.tcpNetworkInterface = "Automatic";
        }
        if (val.udpNetworkInterface == null) {
            val.udpNetworkInterface = "Automatic";
        }
    }

    /*
    --------------------------------------------------------
    Grava o arquivo de properties e fecha o arquivo de log.
    --------------------------------------------------------
    */
    
    public static void writeProperties() {

        // Under NOSAVE nothing is written and the log writer, which was never opened, is not
        // touched.
        if (!val.saveToDisk.equalsIgnoreCase("NOSAVE")) {
            Properties prop = new Properties();
            OutputStream output = null;

            try {

                // The directory is created again before opening the output, so the save does not
                // depend on its state at startup; mkdirs returns false when it already exists, so
                // the result is ignored.
                File directory = new File("VettiConfig");
                //noinspection ResultOfMethodCallIgnored
                directory.mkdirs();

                // newOutputStream with no options creates or truncates the file, so every save
                // replaces the whole file and any key not set below is dropped.
                output = Files.newOutputStream(Paths.get("VettiConfig/config.properties"));

                // Properties rejects null values with NullPointerException, so each unconditional
                // setProperty depends on init having given that field a non-null default.
                prop.setProperty("i18n", val.i18n);
                // Geometry comes from the live stages, not from val, so the stages must still
                // exist here; top is saved from Y and left from X.
                prop.setProperty("MainTop", String.valueOf(Main.stageMain.getY()));
                prop.setProperty("MainLeft", String.valueOf(Main.stageMain.getX()));
                prop.setProperty("MainWidth", String.valueOf(Main.stageMain.getWidth()));
                prop.setProperty("MainHeight", String.valueOf(Main.stageMain.getHeight()));
                // Saves the first divider position of each split pane, so each pane must have at
                // least one divider.
                prop.setProperty("MainSplitPaneDebugPos", String.valueOf(Main.ctrlMain.splitPaneDebug.getDividerPositions()[0]));
                prop.setProperty("MainSplitPaneDevPos", String.valueOf(Main.ctrlMain.splitPaneDev.getDividerPositions()[0]));
                prop.setProperty("MainSplitPaneAutomPos", String.valueOf(Main.ctrlMain.splitPaneAutom.getDividerPositions()[0]));
                prop.setProperty("UserSplitPanePos", String.valueOf(Main.ctrlUser.splitPaneUser.getDividerPositions()[0]));
                prop.setProperty("AgendaSplitPanePos", String.valueOf(Main.ctrlAgenda.splitPaneAgenda.getDividerPositions()[0]));
                prop.setProperty("LogSplitPanePos", String.valueOf(Main.ctrlLog.splitPaneLog.getDividerPositions()[0]));
                prop.setProperty("CentralListTop", String.valueOf(Main.stageCentralList.getY()));
                prop.setProperty("CentralListLeft", String.valueOf(Main.stageCentralList.getX()));
                prop.setProperty("CentralListWidth", String.valueOf(Main.stageCentralList.getWidth()));
                prop.setProperty("CentralListHeight", String.valueOf(Main.stageCentralList.getHeight()));
                prop.setProperty("CalendarListTop", String.valueOf(Main.stageCalendarList.getY()));
                prop.setProperty("CalendarListLeft", String.valueOf(Main.stageCalendarList.getX()));
                prop.setProperty("CalendarListWidth", String.valueOf(Main.stageCalendarList.getWidth()));
                prop.setProperty("CalendarListHeight", String.valueOf(Main.stageCalendarList.getHeight()));
                prop.setProperty("FeriadoListTop", String.valueOf(Main.stageFeriadoList.getY()));
                prop.setProperty("FeriadoListLeft", String.valueOf(Main.stageFeriadoList.getX()));
                prop.setProperty("FeriadoListWidth", String.valueOf(Main.stageFeriadoList.getWidth()));
                prop.setProperty("FeriadoListHeight", String.valueOf(Main.stageFeriadoList.getHeight()));
                prop.setProperty("UserEditTop", String.valueOf(Main.stageUserEdit.getY()));
                prop.setProperty("UserEditLeft", String.valueOf(Main.stageUserEdit.getX()));
                prop.setProperty("UserEditWidth", String.valueOf(Main.stageUserEdit.getWidth()));
                prop.setProperty("UserEditHeight", String.valueOf(Main.stageUserEdit.getHeight()));
                prop.setProperty("UserAddTop", String.valueOf(Main.stageUserAdd.getY()));
                prop.setProperty("UserAddLeft", String.valueOf(Main.stageUserAdd.getX()));
                prop.setProperty("UserAddWidth", String.valueOf(Main.stageUserAdd.getWidth()));
                prop.setProperty("UserAddHeight", String.valueOf(Main.stageUserAdd.getHeight()));
                prop.setProperty("TcpNetworkInterface", val.tcpNetworkInterface);
                prop.setProperty("UdpNetworkInterface", val.udpNetworkInterface);
                // Connection values are saved as currently held in val, including changes made
                // through the setters after startup.
                prop.setProperty("CentralPassword", val.centralPsw);
                prop.setProperty("RemoteMac", val.remoteMac);
                prop.setProperty("RemoteAccount", val.remoteAccount);
                prop.setProperty("RemoteUrl", val.remoteUrl);
                prop.setProperty("RemotePort", val.remotePort);
                prop.setProperty("LogFileName", val.logFileName);
                prop.setProperty("FirmwareFileName", val.firmwareFileName);
                prop.setProperty("TimeoutUdp", val.timeoutUdp);
                prop.setProperty("TimeoutTcp", val.timeoutTcp);
                prop.setProperty("UserAutoUpdate", val.userAutoUpdate);
                prop.setProperty("AgendaAutoUpdate", val.agendaAutoUpdate);
                prop.setProperty("DevAutoUpdate", val.devAutoUpdate);
                prop.setProperty("DevStatAutoUpdate", val.devStatAutoUpdate);
                prop.setProperty("AutomTempoPulso", val.automTempoPulso);

                // Written only when enabled, so a disabled value leaves the file and reads back as
                // null, which modoFabrica treats as off.
                if (modoFabrica()) {
                    prop.setProperty("ModoFabrica", val.modoFabrica);
                }
                if (showIpv6()) {
                    prop.setProperty("ShowIpv6", val.showIpv6);
                }
                // Written only when present, so the key survives a save exactly when the loaded
                // file had it.
                if (val.udpBroadcastAddress != null) {
                    prop.setProperty("UdpBroadcastAddress", val.udpBroadcastAddress);
                }
                prop.setProperty("Limit128", val.limit128);

                // Widths come from the live log table columns, so resizing done in the view is
                // what gets saved.
                prop.setProperty("LogColSeq", String.valueOf(Main.ctrlLog.colSeq.getWidth()));
                prop.setProperty("LogColTsEvent", String.valueOf(Main.ctrlLog.colTsEvent.getWidth()));
                prop.setProperty("LogColAccount", String.valueOf(Main.ctrlLog.colAccount.getWidth()));
                prop.setProperty("LogColEvent", String.valueOf(Main.ctrlLog.colEvent.getWidth()));
                prop.setProperty("LogColDesc", String.valueOf(Main.ctrlLog.colDesc.getWidth()));
                prop.setProperty("LogColZoneOrUser", String.valueOf(Main.ctrlLog.colZoneOrUser.getWidth()));
                prop.setProperty("LogColPart", String.valueOf(Main.ctrlLog.colPart.getWidth()));
                prop.setProperty("LogColInterface", String.valueOf(Main.ctrlLog.colInterface.getWidth()));
                prop.setProperty("LogColTsTxd", String.valueOf(Main.ctrlLog.colTsTxd.getWidth()));
                // Column order and read settings come from the log controller, so the values
                // loaded at startup are replaced by the controller's current state.
                prop.setProperty("LogColumnOrder", Main.ctrlLog.getColumnOrder());
                prop.setProperty("LogReadOrder", Main.ctrlLog.getReadOrder());
                prop.setProperty("LogReadQty", Main.ctrlLog.getReadQty());

                prop.setProperty("FtpVersion", val.ftpVersion);
                prop.setProperty("FtpTimestamp", val.ftpTimestamp);
                prop.setProperty("FtpFileSize", val.ftpFileSize);

                prop.setProperty("FontFamily", val.fontFamily);
                prop.setProperty("FontSize", val.fontSize);

                // With a null comment no comment line is written, although Properties still writes
                // its timestamp header line.
                prop.store(output, null);

            } catch (IOException io) {
                io.printStackTrace();
            } finally {
                // Closing in finally releases the file even when store or a setProperty call
                // fails.
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            // Closing the log writer here ties its lifetime to this final save step.
            if (textFileHandler != null) {
                textFileHandler.close();
            }
        }
    }
    
    /*
    --------------------------------------------------------
    Le o arquivo de properties na hora do inicio do app.
    --------------------------------------------------------
    */
    public static void readProperties() {
        Properties prop = new Properties();
        InputStream input = null;
        
        try {
            // Creates the configuration directory on a first run, which also prepares it for the
            // log file that init opens afterwards.
            File directory = new File("VettiConfig");
            //noinspection ResultOfMethodCallIgnored
            directory.mkdirs();

            // A missing file throws here and jumps to the catch below with every field still null,
            // so init then applies defaults to all of them.
            input = Files.newInputStream(Paths.get("VettiConfig/config.properties"));

            // load a properties file
            prop.load(input);

            // getProperty returns null for an absent key, so each assignment below sets the field
            // to the saved text or to null; nothing is validated until init checks it.
            val.i18n = prop.getProperty("i18n");
            val.mainTop = prop.getProperty("MainTop");
            val.mainLeft = prop.getProperty("MainLeft");
            val.mainWidth = prop.getProperty("MainWidth");
            val.mainHeight = prop.getProperty("MainHeight");
            val.mainSplitPaneDebugPos = prop.getProperty("MainSplitPaneDebugPos");
            val.mainSplitPaneDevPos = prop.getProperty("MainSplitPaneDevPos");
            val.mainSplitPaneAutomPos = prop.getProperty("MainSplitPaneAutomPos");
            val.userSplitPanePos = prop.getProperty("UserSplitPanePos");
            val.agendaSplitPanePos = prop.getProperty("AgendaSplitPanePos");
            val.logSplitPanePos = prop.getProperty("LogSplitPanePos");
            val.centralListTop = prop.getProperty("CentralListTop");
            val.centralListLeft = prop.getProperty("CentralListLeft");
            val.centralListWidth = prop.getProperty("CentralListWidth");
            val.centralListHeight = prop.getProperty("CentralListHeight");
            val.calendarListTop = prop.getProperty("CalendarListTop");
            val.calendarListLeft = prop.getProperty("CalendarListLeft");
            val.calendarListWidth = prop.getProperty("CalendarListWidth");
            val.calendarListHeight = prop.getProperty("CalendarListHeight");
            val.feriadoListTop = prop.getProperty("FeriadoListTop");
            val.feriadoListLeft = prop.getProperty("FeriadoListLeft");
            val.feriadoListWidth = prop.getProperty("FeriadoListWidth");
            val.feriadoListHeight = prop.getProperty("FeriadoListHeight");
            val.userEditTop = prop.getProperty("UserEditTop");
            val.userEditLeft = prop.getProperty("UserEditLeft");
            val.userEditWidth = prop.getProperty("UserEditWidth");
            val.userEditHeight = prop.getProperty("UserEditHeight");
            val.userAddTop = prop.getProperty("UserAddTop");
            val.userAddLeft = prop.getProperty("UserAddLeft");
            val.userAddWidth = prop.getProperty("UserAddWidth");
            val.userAddHeight = prop.getProperty("UserAddHeight");
            val.tcpNetworkInterface = prop.getProperty("TcpNetworkInterface");
            val.udpNetworkInterface = prop.getProperty("UdpNetworkInterface");
            val.centralPsw = prop.getProperty("CentralPassword");
            val.remoteMac = prop.getProperty("RemoteMac");
            val.remoteAccount = prop.getProperty("RemoteAccount");
            val.remoteUrl = prop.getProperty("RemoteUrl");
            val.remotePort = prop.getProperty("RemotePort");
            val.logFileName = prop.getProperty("LogFileName");
            val.firmwareFileName = prop.getProperty("FirmwareFileName");
            val.timeoutUdp = prop.getProperty("TimeoutUdp");
            val.timeoutTcp = prop.getProperty("TimeoutTcp");
            val.userAutoUpdate = prop.getProperty("UserAutoUpdate");
            val.agendaAutoUpdate = prop.getProperty("AgendaAutoUpdate");
            val.devAutoUpdate = prop.getProperty("DevAutoUpdate");
            val.devStatAutoUpdate = prop.getProperty("DevStatAutoUpdate");
            val.automTempoPulso = prop.getProperty("AutomTempoPulso");
            // These three optional keys get no defaults in init, so when absent they stay null and
            // their getters treat them as off or as the fixed broadcast address.
            val.modoFabrica = prop.getProperty("ModoFabrica");
            val.showIpv6 = prop.getProperty("ShowIpv6");
            val.udpBroadcastAddress = prop.getProperty("UdpBroadcastAddress");
            val.limit128 = prop.getProperty("Limit128");

            val.logColSeq = prop.getProperty("LogColSeq");
            val.logColTsEvent = prop.getProperty("LogColTsEvent");
            val.logColAccount = prop.getProperty("LogColAccount");
            val.logColEvent = prop.getProperty("LogColEvent");
            val.logColDesc = prop.getProperty("LogColDesc");
            val.logColZoneOrUser = prop.getProperty("LogColZoneOrUser");
            val.logColPart = prop.getProperty("LogColPart");
            val.logColInterface = prop.getProperty("LogColInterface");
            val.logColTsTxd = prop.getProperty("LogColTsTxd");
            val.logColumnOrder = prop.getProperty("LogColumnOrder");
            val.logReadOrder = prop.getProperty("LogReadOrder");
            val.logReadQty = prop.getProperty("LogReadQty");

            val.ftpVersion = prop.getProperty("FtpVersion");
            val.ftpTimestamp = prop.getProperty("FtpTimestamp");
            val.ftpFileSize = prop.getProperty("FtpFileSize");

            val.fontFamily = prop.getProperty("FontFamily");
            val.fontSize = prop.getProperty("FontSize");

        } catch (IOException e) {
            // arquivo ausente ou ilegivel: os valores ficam nulos e recebem os padroes
        } finally {
            // The input is closed whether loading succeeded or not; a failure to close is only
            // printed.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
