/*
 * Drives the update window: initialize loads the localized strings and creates one FTPS client,
 * which every FtpThread started later and the cancel handler share. shownEvent resets the widgets
 * and compares the version and size stored in AppCfg with the running version to decide whether
 * downloading is offered. The refresh and download buttons both start a new FtpThread, with false
 * or true. The download button becomes a restart action when its text equals the restart string.
 * deleteOldVersions keeps only the highest-versioned matching jar in the working directory.
 */
package controller

import application.Main
import java.io.File
import java.io.FilenameFilter
import java.util.Locale
import java.util.ResourceBundle
import javafx.fxml.FXML
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.ProgressBar
import javafx.scene.control.ProgressIndicator
import javafx.scene.image.ImageView
import javafx.scene.paint.Color
import javafx.stage.Screen
import util.AppCfg
import util.Func

class CtrlFtp {

    @FXML lateinit var imageViewError       : ImageView
    @FXML lateinit var progressIndicator    : ProgressIndicator
    @FXML lateinit var buttonRefresh        : Button
    @FXML lateinit var buttonDownload       : Button
    @FXML lateinit var labelCurrentVersion  : Label
    @FXML lateinit var labelNewVersion      : Label
    @FXML lateinit var labelProgress        : Label
    @FXML lateinit var progressBar          : ProgressBar

    /**
     * Set in initialize, so initialize must run before any handler; ftpThread is set only by
     * lookForNewVersion.
     */
    private lateinit var resourceBundle : ResourceBundle
    private lateinit var ftp            : SSLSessionReuseFTPSClient
    private lateinit var ftpThread      : FtpThread

    @FXML fun initialize() {
        resourceBundle = ResourceBundle.getBundle("res.strings", Locale(AppCfg.getLanguage(), AppCfg.getCountry()))

        ftp = SSLSessionReuseFTPSClient()

    }

    /**
     * Centering uses the stage's current width and height, so it is correct only once the stage
     * has its size.
     */
    fun shownEvent()
    {
        Main.stageFtp.setTitle(resourceBundle.getString("ftp.vetticonfig_update"))
        val primScreenBounds = Screen.getPrimary().getVisualBounds()

        // Center the window on the primary screen
        Main.stageFtp.setX((primScreenBounds.getWidth() - Main.stageFtp.getWidth()) / 2)
        Main.stageFtp.setY((primScreenBounds.getHeight() - Main.stageFtp.getHeight()) / 2)
        buttonRefresh.setDisable(false)
        buttonDownload.setDisable(true)
        imageViewError.setVisible(false)
        progressIndicator.setVisible(false)
        labelNewVersion.setDisable(false)
        labelNewVersion.setTextFill(Color.BLACK)
        labelCurrentVersion.setDisable(false)
        labelProgress.setTextFill(Color.BLACK)
        progressBar.setProgress(0.0);
        val downloadVersion       = AppCfg.getFtpVersion()
        val downloadFileSize      = AppCfg.getFtpFileSize()
        val currentVersion        = Func.getFullVersion()

        // calcVerRevBuild yields three parts, each printed with at least two digits.
        val (ver1, rev1, build1) = Func.calcVerRevBuild(currentVersion)
        labelCurrentVersion.setText(String.format("%s %02d.%02d.%02d ", resourceBundle.getString("ftp.current_version"), ver1, rev1, build1))

        // The loop body runs once; break lets the no-download case leave early.
        while (true) {
            // Short-circuit means downloadFileSize!! is evaluated only when the version is
            // positive, and a null size then throws.
            if (downloadVersion <= 0 || downloadFileSize!! <= 0) {
                labelNewVersion.setText(resourceBundle.getString("ftp.new_version"))
                labelProgress.setText("")
                break
            }

            val (ver2, rev2, build2) = Func.calcVerRevBuild(downloadVersion)
            labelNewVersion.setText(String.format("%s %02d.%02d.%02d ", resourceBundle.getString("ftp.new_version"), ver2, rev2, build2))
            // Only a strictly newer version enables Download; an equal or older one shows the
            // up-to-date text.
            if (downloadVersion > currentVersion) {
                labelNewVersion.setTextFill(Color.web("#0076BB"))
                labelProgress.setTextFill((Color.web("#0076BB")))

                // Bytes to MB, e.g. 5,242,880 / 1,048,576 gives "0 / 5.0 MB".
                labelProgress.setText(String.format("0 / %.1f MB", (downloadFileSize / (1024.0 * 1024.0))))
                buttonDownload.setDisable(false)
            } else
                labelProgress.setText(resourceBundle.getString("ftp.version_up_to_date"))
            break
        }

        // Resetting the text keeps actionButtonDownload on its download branch, not the restart
        // branch.
        buttonDownload.setText(resourceBundle.getString("ftp.download"))
    }

    fun lookForNewVersion(flagDownload: Boolean)
    {
        // A new thread each call; the field holds only the latest.
        ftpThread = FtpThread()
        ftpThread.start(resourceBundle, ftp, flagDownload)
    }

    @FXML fun actionButtonRefresh()
    {
        buttonRefresh.setDisable(true)
        buttonDownload.setDisable(true)
        imageViewError.setVisible(false)
        progressIndicator.setVisible(true)
        labelNewVersion.setText("")
        labelNewVersion.setDisable(false)
        labelCurrentVersion.setDisable(false)
        labelProgress.setText("")
        labelProgress.setTextFill(Color.BLACK)
        progressBar.setProgress(0.0)

        lookForNewVersion(false)
    }

    @FXML fun actionButtonCancel()
    {
        // Errors from abort or disconnect are ignored so the window still closes.
        try {
            ftp.abort()
            ftp.disconnect()
        } catch (e: Exception) {
        }
        Main.stageFtp.close()
    }

    @FXML fun actionButtonDownload()
    {
        val buttonText = buttonDownload.getText()

        // Matching the localized restart string saves the properties, then exits with status 123.
        if (buttonText == resourceBundle.getString("ftp.restart")) {
            AppCfg.writeProperties()
            System.exit(123)
        }
        else {
            buttonRefresh.setDisable(true)
            buttonDownload.setDisable(true)

            lookForNewVersion(true)
        }
    }

    fun deleteOldVersions()
    {
        println("*** VettiConfig -> Search for old versions")

        // With mostRecent at 0, a file is chosen only if its version is above 0; otherwise nothing
        // is deleted.
        var mostRecent = 0
        var fileWithMostRecent = ""
        val dir = File(".")

        // Matches jar names of the form VettiConfig_vXX.XX.XX.jar
        val filter = FilenameFilter { _, name ->
            name.startsWith("VettiConfig_v") && name.endsWith(".jar") &&
                    name.length == 25 &&
                    name[15] == '.' && name[18] == '.' && name[21] == '.' &&
                    name[13].isDigit() && name[14].isDigit() &&
                    name[16].isDigit() && name[17].isDigit() &&
                    name[19].isDigit() && name[20].isDigit()
        }

        val files = dir.list(filter)
        if (null == files)
            println("VettiConfig_vXX.XX.XX.jar not found")
        else {
            println("Number of files = " + files.size)
            for (i in files.indices) {
                var ver = 0
                // Parts combine as ((a*100)+b)*100+c, e.g. "_v01.02.03.jar" gives 1, 100, 102,
                // 10200, then 10203.
                ver += files[i].substring(13, 15).toInt(); ver *= 100
                ver += files[i].substring(16, 18).toInt(); ver *= 100
                ver += files[i].substring(19, 21).toInt()
                println("${files[i]} -> ver = $ver")
                // Strict comparison keeps the first listed file on a tie.
                if (ver > mostRecent) {
                    mostRecent = ver
                    fileWithMostRecent = files[i]
                }
            }
            println("\r\nMost recent.: $fileWithMostRecent")
        }
        // Every matching file except the most recent is deleted, only when more than one matched.
        if (fileWithMostRecent.length > 0 && files != null) {
            if (files.size > 1) {
                for (i in files.indices) {
                    if (files[i] != fileWithMostRecent) {
                        val f = File(files[i])
                        val success = f.delete()
                        if (success)
                            println(String.format("File deleted: %s", files[i]))
                        else
                            println(String.format("Error trying to deleted file: %s", files[i]))
                    }
                }
            }
        }
        println()
    }

}
