/*
 * Runs off the JavaFX thread to log in to an FTPS server, scan one remote directory for jar names
 * that carry a two-digit version, revision and build, and pick the highest. It stores that
 * version, a timestamp and the file size through AppCfg, then updates the FTP screen through
 * Platform.runLater. When started with the download flag it also copies that jar into a local file
 * of the same name and reports progress by whole percent. The thread must be started through the
 * three-argument start, because run does nothing while ftp is null. On any exception the screen
 * shows the error state, and in every run with a client the refresh button is re-enabled at the
 * end.
 */
package controller

import application.Main
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ResourceBundle
import javafx.application.Platform
import javafx.scene.paint.Color
import org.apache.commons.io.output.CountingOutputStream
import org.apache.commons.net.PrintCommandListener
import org.apache.commons.net.ftp.FTP
import util.AppCfg
import util.Func

class FtpThread: Thread() {
    private lateinit var resourceBundle: ResourceBundle
    private var ftp: SSLSessionReuseFTPSClient? = null
    private var flagDownload = false

    /**
     * Sets every field before super.start so the new thread sees them; the inherited no-argument
     * start would leave ftp null and the thread would end without doing anything.
     */
    fun start(resourceBundle: ResourceBundle, ftp: SSLSessionReuseFTPSClient, flagDownload: Boolean) {
        this.ftp = ftp
        this.flagDownload = flagDownload
        this.resourceBundle = resourceBundle
        super.start()
    }

    override fun run() {
        if (ftp != null) {
            println("*** FTP thread start\n")

            // The 15000 ms limit is used for the default, connect and socket timeouts.
            val timeout = 15000
            ftp!!.defaultTimeout = timeout
            ftp!!.connectTimeout = timeout
            ftp!!.addProtocolCommandListener(PrintCommandListener(System.out))

            try {
                ftp!!.connect("updates.example")
                ftp!!.login("<FTP_USER>", "<FTP_PASSWORD>")
                // PBSZ 0 and PROT P ask for an encrypted data channel, which the listing and the
                // file transfer both use.
                ftp!!.execPBSZ(0)
                ftp!!.execPROT("P")
                ftp!!.enterLocalPassiveMode()
                ftp!!.setFileType(FTP.BINARY_FILE_TYPE)
                ftp!!.changeWorkingDirectory("VettiConfig")
                // Set only after connect, because the socket timeout acts on the control socket
                // that connect has opened.
                ftp!!.soTimeout = timeout

                // Best candidate so far; the empty name and the zeros mean that no valid jar has
                // been found yet.
                var downloadFileName = ""
                var downloadVersion = 0
                var downloadFileSize = 0L

                val fileNameList = ftp!!.listNames()
                println(String.format("\n*** Número de arquivos válidos no diretório VettiConfig: %d\n", fileNameList.size))
                for (fileName in fileNameList) {
                    // VettiConfig_vXX.xx.xx.jar
                    // ^012345678901234567890^^^^
                    if ((
                                fileName.length == 25 && fileName.startsWith("VettiConfig_v") &&
                                fileName[15] == '.' && fileName[18] == '.' && fileName.endsWith(".jar"))
                    ) {
                        // These six positions hold the two-digit fields, and the length and dot
                        // checks alone do not prove that they are digits.
                        val ch1 = fileName[13]
                        val ch2 = fileName[14]
                        val ch3 = fileName[16]
                        val ch4 = fileName[17]
                        val ch5 = fileName[19]
                        val ch6 = fileName[20]

                        if (ch1.isDigit() && ch2.isDigit() && ch3.isDigit() && ch4.isDigit() && ch5.isDigit() && ch6.isDigit() ) {
                            val ver = (ch1.digitToInt()*10) + ch2.digitToInt()
                            val rev = (ch3.digitToInt()*10) + ch4.digitToInt()
                            val build = (ch5.digitToInt()*10) + ch6.digitToInt()
                            // Packs the three fields into one comparable number, e.g.
                            // VettiConfig_v01.02.03.jar gives 1*10000 + 2*100 + 3 = 10203; each
                            // field is below 100, so the fields cannot overlap.
                            val version = (ver*10000) + (rev*100) + build
                            val file = ftp!!.mlistFile(fileName)
                            val fileSize = file.size
                            println(String.format("*** %s => v%02d.%02d.%02d (%d) - size=%d (%.1f MB)\n", fileName, ver, rev, build, version, fileSize, fileSize/(1024*1024.0)))
                            // The comparison is strict, so when two names give the same number the
                            // first one listed is kept, and 00.00.00 is never chosen.
                            if (version > downloadVersion) {
                                downloadVersion = version
                                downloadFileName = fileName
                                downloadFileSize = fileSize
                            }
                        }
                    }
                }
                // A best jar that reports size 0 is dropped entirely, and then nothing is stored
                // or shown.
                if ((downloadFileName.isNotEmpty()) && (downloadVersion > 0) && (downloadFileSize > 0)) {
                    println()
                    AppCfg.setFtpVersion(downloadVersion)
                    AppCfg.setFtpTimestamp(Func.currentTimestamp())
                    AppCfg.setFtpFileSize(downloadFileSize)

                    Platform.runLater {
                        Main.ctrlMain.updateFtpVisualComponents()
                        val (ver, rev, build) = Func.calcVerRevBuild(downloadVersion)

                        Main.ctrlFtp.labelNewVersion.text = String.format("%s %02d.%02d.%02d ", resourceBundle.getString("ftp.new_version"), ver, rev, build)
                        val currentVersion = Func.getFullVersion()
                        // Download is offered only when the remote number is strictly greater than
                        // the running version.
                        if (downloadVersion > currentVersion) {
                            Main.ctrlFtp.labelNewVersion.textFill = Color.web("#0076BB")
                            Main.ctrlFtp.labelProgress.textFill = Color.web("#0076BB")
                            Main.ctrlFtp.labelProgress.text = String.format("0 / %.1f MB", downloadFileSize/(1024*1024.0))
                            Main.ctrlFtp.buttonDownload.isDisable = false
                        }
                        else {
                            Main.ctrlFtp.labelNewVersion.textFill = Color.BLACK
                            Main.ctrlFtp.labelProgress.textFill = Color.BLACK
                            Main.ctrlFtp.labelProgress.text = resourceBundle.getString("ftp.version_up_to_date")
                            Main.ctrlFtp.buttonDownload.isDisable = true
                        }
                    }

                    if (flagDownload) {
                        // The button stays disabled during the transfer, so a second download
                        // cannot start.
                        Platform.runLater { Main.ctrlFtp.buttonDownload.isDisable = true }

                        // lastPct keeps UI updates to changes of whole percent, at most about one
                        // hundred runLater calls per file.
                        var lastPct = 0L
                        val os = object: CountingOutputStream(FileOutputStream(downloadFileName)) {

                            override fun beforeWrite(n: Int) {
                                super.beforeWrite(n)
                                // super.beforeWrite has already added n to count, so the pending
                                // block is included: 1,000,000 of 2,000,000 bytes gives 50.
                                val pct = count*100/downloadFileSize
                                if (pct != lastPct) {
                                    lastPct = pct
                                    Platform.runLater {
                                        Main.ctrlFtp.progressBar.progress = pct/100.0
                                        Main.ctrlFtp.labelProgress.text = String.format("%.1f / %.1f MB", count/(1024*1024.0), downloadFileSize/(1024*1024.0))
                                    }
                                }
                            }
                        }
                        // A refused or broken transfer is an error, and leaves no partial jar for
                        // the launcher to start.
                        try {
                            // use closes the file before the result is checked, and a false result
                            // becomes an IOException carrying the server reply.
                            if (!os.use { ftp!!.retrieveFile(downloadFileName, it) }) throw IOException(ftp!!.replyString)
                        } catch (e: Exception) {
                            File(downloadFileName).delete()
                            // Rethrown so the outer catch shows the error state.
                            throw e
                        }

                        // The bar is set to full and the button becomes a restart action only
                        // after a successful transfer.
                        Platform.runLater {
                            Main.ctrlFtp.progressBar.progress = 1.0
                            Main.ctrlFtp.labelProgress.text = String.format("%.1f / %.1f MB", downloadFileSize/(1024*1024.0), downloadFileSize/(1024*1024.0))
                            Main.ctrlFtp.buttonDownload.text = resourceBundle.getString("ftp.restart")
                            Main.ctrlFtp.buttonDownload.isDisable = false
                        }
                    }
                }
                // Logout is skipped when an exception is thrown; disconnect below closes the
                // connection in both cases.
                ftp!!.logout()
            }
            catch (e: Exception) {
                // Disables the version labels and the download button and shows the error image
                // and text.
                Platform.runLater {
                    Main.ctrlFtp.labelCurrentVersion.isDisable = true
                    Main.ctrlFtp.labelNewVersion.isDisable = true
                    Main.ctrlFtp.labelProgress.textFill = Color.RED
                    Main.ctrlFtp.imageViewError.isVisible = true
                    Main.ctrlFtp.buttonDownload.isDisable = true
                    Main.ctrlFtp.labelProgress.text = resourceBundle.getString("ftp.error")
                }
                e.printStackTrace()
            }

            // Runs after both success and failure; its exception is ignored because the connection
            // may never have opened.
            try { ftp!!.disconnect() }
            catch (ex: Exception) {}

            // Reached on every path, so the refresh button can always start another check.
            Platform.runLater {
                Main.ctrlFtp.buttonRefresh.isDisable = false
                Main.ctrlFtp.progressIndicator.isVisible = false
            }
            println("\n*** FTP thread end\n")
        }
    }
}
