/*
 * Stand-in for the update server, used in development and tests: the real one is not available
 * here. An FTP server with explicit TLS (AUTH TLS, self-signed certificate made at start with the
 * JDK's keytool) that logs in the user the program's FtpThread uses and serves a folder: the
 * program changes to its subfolder VettiConfig/ and lists the VettiConfig_vNN.NN.NN.jar there.
 *
 *   java -cp stubs/target/stubs.jar stubs.FtpStub [--bind=127.0.0.1] [--port=21] [--dir=ftp]   (libraries in stubs/target/lib/)
 *
 * In-process: new FtpStub("127.0.0.1", 21, folder).start(); ... stop().
 */
package stubs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.ftplet.UserManager;

public class FtpStub {

    /** As FtpThread.kt spells them. */
    public static final String USER = "<FTP_USER>";
    public static final String PASSWORD = "<FTP_PASSWORD>";

    private final String bind;
    private final int port;
    private final Path dir;
    private FtpServer server;

    public FtpStub(String bind, int port, Path dir) {
        this.bind = bind;
        this.port = port;
        this.dir = dir;
    }

    public void start() throws Exception {
        Path tmp = Files.createTempDirectory("ftpstub");
        File keystore = tmp.resolve("keystore.p12").toFile();
        Process kt = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "ftp", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + bind, "-storetype", "PKCS12", "-keystore", keystore.toString(),
                "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
        if (kt.waitFor() != 0) throw new IllegalStateException("keytool failed");

        SslConfigurationFactory ssl = new SslConfigurationFactory();
        ssl.setKeystoreFile(keystore);
        ssl.setKeystorePassword("changeit");
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress(bind);
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(bind);
        listener.setPort(port);
        listener.setImplicitSsl(false);
        listener.setSslConfiguration(ssl.createSslConfiguration());
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());

        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        File userFile = tmp.resolve("users.properties").toFile();
        userFile.createNewFile();
        users.setFile(userFile);
        UserManager userManager = users.createUserManager();
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(dir.toAbsolutePath().toString());
        userManager.save(user);

        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        factory.setUserManager(userManager);
        server = factory.createServer();
        server.start();
    }

    public void stop() {
        server.stop();
    }

    public static void main(String[] args) throws Exception {
        String bind = "127.0.0.1";
        int port = 21;
        Path dir = Path.of("ftp");
        for (String a : args) {
            if (a.startsWith("--bind=")) bind = a.substring(7);
            else if (a.startsWith("--port=")) port = Integer.parseInt(a.substring(7));
            else if (a.startsWith("--dir=")) dir = Path.of(a.substring(6));
            else throw new IllegalArgumentException(a);
        }
        Files.createDirectories(dir.resolve("VettiConfig"));
        new FtpStub(bind, port, dir).start();
        System.out.printf("update server stand-in: FTP with explicit TLS on %s:%d, user %s, password %s, serving %s%n",
                bind, port, USER, PASSWORD, dir.resolve("VettiConfig").toAbsolutePath());
        Thread.currentThread().join();
    }
}
