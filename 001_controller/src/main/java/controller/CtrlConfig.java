/*
 * JavaFX controller for the settings dialog: UDP and TCP timeouts, log file name, the 128-byte
 * limit, language and font. The language and font choices are kept in local fields until OK is
 * pressed. updateWidgets relabels the dialog in the pending language, applies the pending font to
 * the scene root and revalidates. checkAllParameters checks the three text fields in order and
 * enables OK only when all of them pass. OK writes everything to AppCfg and saves it; if the
 * language or font changed, the process exits instead of just closing the dialog.
 */
package controller;

import application.Main;

import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Rectangle2D;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.paint.Color;
import javafx.stage.Screen;

import org.controlsfx.dialog.FontSelectorDialog;
import org.jetbrains.annotations.NonNls;

import util.AppCfg;

public class CtrlConfig implements Initializable {
	@FXML private TextField editTimeoutUdp;
	@FXML private TextField editTimeoutTcp;
	@FXML private Label labelLogFileName;
	@FXML private TextField editLogFileName;
	@FXML private CheckBox checkBoxLimit128;
	@FXML private Label lblStatus;
	@FXML private Button btnOk;
	@FXML private Button btnCancel;
	@FXML private TitledPane titledPaneLanguage;
	@FXML private Button buttonPt;
	@FXML private Button buttonEs;
	@FXML private Button buttonEn;

	/**
	 * Set after the first shownEvent centers the window, so later shows keep the position the user
	 * left it at.
	 */
	private boolean flagFirstTime;
	private ResourceBundle resourceBundle;
	/**
	 * Pending choices, reloaded from AppCfg on each show and written back only by actionBtnOk.
	 */
	@NonNls private String localI18n;
	@NonNls private String localFontFamily;
	@NonNls private String localFontSize;

	@Override
	public void initialize(URL url, ResourceBundle resources) {
		resourceBundle = resources;

		// Each field is validated when it loses focus.
		editTimeoutUdp.focusedProperty().addListener((observable, oldValue, newValue) -> {
			if (!newValue) {
				checkAllParameters();
			}
		});

		editTimeoutTcp.focusedProperty().addListener((observable, oldValue, newValue) -> {
			if (!newValue) {
				checkAllParameters();
			}
		});

		editLogFileName.focusedProperty().addListener((observable, oldValue, newValue) -> {
			if (!newValue) {
				checkAllParameters();
			}
		});
	}

	public void shownEvent() {
		localI18n = AppCfg.getI18n();
		localFontFamily = AppCfg.getFontFamily();
		localFontSize = AppCfg.getFontSize();
		updateWidgets();
		Main.stageConfig.setTitle(resourceBundle.getString("configuracao_do_vetticonfig"));
		// Focus goes to the current language's button; an unrecognized value sends it to Cancel.
		switch (localI18n) {
			case "pt_BR" -> buttonPt.requestFocus();
			case "es_ES" -> buttonEs.requestFocus();
			case "en_US" -> buttonEn.requestFocus();
			default -> btnCancel.requestFocus();
		}
		if (!flagFirstTime) {
			// center the window
			Rectangle2D primScreenBounds = Screen.getPrimary().getVisualBounds();
			// Example: a screen 1920 wide and a stage 600 wide give x = 660.
			Main.stageConfig.setX((primScreenBounds.getWidth() - Main.stageConfig.getWidth()) / 2);
			Main.stageConfig.setY((primScreenBounds.getHeight() - Main.stageConfig.getHeight()) / 2);
			flagFirstTime = true;
		}
		// The fields are reloaded on every show, so edits from a cancelled session are discarded.
		// The check inside updateWidgets above saw the old text; the check below validates the
		// reloaded values.
		editTimeoutUdp.setText(AppCfg.getTimeoutUdpAsString());
		editTimeoutTcp.setText(AppCfg.getTimeoutTcpAsString());
		editLogFileName.setText(AppCfg.getLogFileName());
		checkBoxLimit128.setSelected(AppCfg.getConfigLimit128());

		lblStatus.setText("");
		lblStatus.setTextFill(Color.BLACK);
		checkAllParameters();
	}

	@FXML
	void actionBtnCancel() {
		Main.stageConfig.close();
	}

	@FXML
	void actionBtnOk() {
		if (checkAllParameters()) {
			// The saved values are captured before being overwritten, so the comparison below can
			// tell whether the language or font changed.
			String currentI18n = AppCfg.getI18n();
			String currentFontFamily = AppCfg.getFontFamily();
			String currentFontSize = AppCfg.getFontSize();

			AppCfg.setTimeoutUdp(editTimeoutUdp.getText());
			AppCfg.setTimeoutTcp(editTimeoutTcp.getText());
			AppCfg.setLogFileName(editLogFileName.getText());
			AppCfg.setConfigLimit128(checkBoxLimit128.isSelected());
			AppCfg.setI18n(this.localI18n);
			AppCfg.setFontFamily(this.localFontFamily);
			AppCfg.setFontSize(this.localFontSize);

			// Settings are saved before the possible exit, so they take effect after the restart.
			AppCfg.writeProperties();
			if (this.localI18n.equals(currentI18n) &&
				localFontFamily.equals(currentFontFamily) &&
				localFontSize.equals(currentFontSize))
			{
				Main.stageConfig.close();
			} else {
				System.exit(123); // restart needed to apply language/font
			}
		}
	}

	private boolean checkAllParameters() {
		// localI18n must have the form "ll_CC", for example "pt_BR" gives Locale("pt","BR"). A
		// shorter string throws here. Messages use the pending language, not the active one.
		ResourceBundle tempBundle = ResourceBundle.getBundle("res.strings",
			new Locale(localI18n.substring(0, 2), localI18n.substring(3, 5))); // change language to check
		// Checks run in order: UDP timeout, TCP timeout, log file. The first failure is reported
		// and later checks are skipped. A checker returning 0 or null means the value is invalid.
		boolean flagValid = false;

		int timeout = AppCfg.checkTimeoutUdp(editTimeoutUdp.getText());
		if (timeout == 0) {
			lblStatus.setText(tempBundle.getString("timeout_udp_deve_ser_um_valor"));
			lblStatus.setTextFill(Color.RED);
		} else {
			timeout = AppCfg.checkTimeoutTcp(editTimeoutTcp.getText());
			if (timeout == 0) {
				lblStatus.setText(tempBundle.getString("timeout_tcp_deve_ser_um_valor"));
				lblStatus.setTextFill(Color.RED);
			} else {
				String fileName = AppCfg.checkLogFileName(editLogFileName.getText());
				if (fileName == null) {
					lblStatus.setText(tempBundle.getString("nome_do_arquivo_de_log_invalido"));
					lblStatus.setTextFill(Color.RED);
				} else {
					lblStatus.setText("");
					lblStatus.setTextFill(Color.BLACK);
					flagValid = true;
				}
			}
		}
		btnOk.setDisable(!flagValid);
		return flagValid;
	}

	void updateWidgets() {
		ResourceBundle tempBundle = ResourceBundle.getBundle("res.strings",
			new Locale(localI18n.substring(0, 2), localI18n.substring(3, 5))); // change language to check
		// Example: size "14.0" and family "Arial" give "-fx-font-size: 14.0; -fx-font-family:
		// 'Arial'".
		String fontStyle = String.format("-fx-font-size: %s; -fx-font-family: '%s'", localFontSize, localFontFamily);

		Main.stageConfig.getScene().getRoot().setStyle(fontStyle);
		Main.stageConfig.setTitle(tempBundle.getString("configuracao_do_vetticonfig"));
		labelLogFileName.setText(tempBundle.getString("arquivo_de_log"));
		checkBoxLimit128.setText(tempBundle.getString("config.servidor_limitado_128_bytes"));
		titledPaneLanguage.setText(tempBundle.getString("idioma"));
		buttonPt.setText(tempBundle.getString("portuguese"));
		buttonEs.setText(tempBundle.getString("spanish"));
		buttonEn.setText(tempBundle.getString("english"));
		// This uses the same three-way comparison as actionBtnOk, so the button reads "restart"
		// exactly when OK will exit.
		if (localI18n.equals(AppCfg.getI18n()) && localFontFamily.equals(AppCfg.getFontFamily()) && localFontSize.equals(AppCfg.getFontSize())) {
			btnOk.setText(tempBundle.getString("ok"));
		} else {
			btnOk.setText(tempBundle.getString("reiniciar"));
		}
		btnCancel.setText(tempBundle.getString("cancelar"));
		checkAllParameters();
	}

	@FXML
	void actionButtonPt() {
		// The language buttons only change the pending value; nothing is saved until OK.
		localI18n = "pt_BR";
		updateWidgets();
	}

	@FXML
	void actionButtonEs() {
		localI18n = "es_ES";
		updateWidgets();
	}

	@FXML
	void actionButtonEn() {
		localI18n = "en_US";
		updateWidgets();
	}

	@FXML
	void actionButtonFont() {
		FontSelectorDialog fontDialog = new FontSelectorDialog(null);
		fontDialog.show();
		// The result is null when the dialog is cancelled. The size is stored with
		// Double.toString, so 14 becomes "14.0". Because the comparison is textual, a saved "14"
		// counts as a change.
		fontDialog.setOnCloseRequest(event -> {
			if (fontDialog.getResult() != null) {
				System.out.println(fontDialog.getResult());
				localFontFamily = fontDialog.getResult().getFamily();
				localFontSize = Double.toString(fontDialog.getResult().getSize());
				updateWidgets();
			}
		});
	}
}
