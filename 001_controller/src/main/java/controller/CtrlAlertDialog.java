/*
 * Controls the shared alert dialog stage in Main.stageAlertDialog. A caller fills it with
 * updateText, and shownEvent centres it on its first showing. shownEvent also presets the result
 * to CANCEL, so closing the window without a button counts as cancel. The OK and Cancel handlers
 * record their code and close the stage, after which getReturnCode gives the choice.
 */
package controller;

import application.Main;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Rectangle2D;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Screen;

public class CtrlAlertDialog implements Initializable {
	public enum ReturnCode {
		UNKNOW,
		OK,
		CANCEL
	}
	public enum Img {
		CONFIRMATION,
		WARNING,
		ERROR,
		INFO
	}
	
	@FXML
    private Label lblHeader;
    @FXML
    private Label lblContent;
    @FXML
    private Button btnOk;
    @FXML
    private Button btnCancel;
    @FXML
    private ImageView imgIcon;
	
	/**
	 * Set after the first centring, so later showings keep wherever the stage was left.
	 */
	private boolean flagFirstTime;
	private ReturnCode returnCode = ReturnCode.UNKNOW;
	
	@Override
	public void initialize(URL url, ResourceBundle resourceBundle) {
		lblHeader.setText("");
		lblContent.setText("");
	}
	
	public void shownEvent() {
		if (!flagFirstTime) {
			Rectangle2D primScreenBounds = Screen.getPrimary().getVisualBounds();
			// Centres on the primary screen's visual bounds; for example, a 1920-wide area and a
			// 400-wide stage give x = 760.
			Main.stageAlertDialog.setX((primScreenBounds.getWidth() - Main.stageAlertDialog.getWidth()) / 2);
			Main.stageAlertDialog.setY((primScreenBounds.getHeight() - Main.stageAlertDialog.getHeight()) / 2);			
			flagFirstTime = true;
		}
		returnCode = ReturnCode.CANCEL;
	}

	ReturnCode getReturnCode() {
		return returnCode;
	}
	
	void updateText(String header, String content, Img img, boolean flagBtnOk, boolean flagBtnCancel) {
		lblHeader.setText(header);
		lblContent.setText(content);
		// Each call loads a new Image from the classpath resource for the chosen icon.
		switch (img) {
		case ERROR:
			imgIcon.setImage(new Image("/res/errorIcon.png"));
			break;
		case CONFIRMATION:
			imgIcon.setImage(new Image("/res/confirmationIcon.png"));
			break;
		case WARNING:
			imgIcon.setImage(new Image("/res/warningIcon.png"));
			break;
		case INFO:
			imgIcon.setImage(new Image("/res/infoIcon.png"));
			break;
		}
		// With both buttons, OK sits 120 px from the right edge and Cancel 10 px; a single button
		// sits 10 px from the right. With neither flag set, the visibility from the previous call
		// is kept.
		if ((flagBtnOk) && (flagBtnCancel)) {
			btnOk.setVisible(true);
			btnCancel.setVisible(true);
			AnchorPane.setRightAnchor(btnOk, 120.0);
			AnchorPane.setRightAnchor(btnCancel, 10.0);
		} else if (flagBtnOk) {
			btnOk.setVisible(true);
			btnCancel.setVisible(false);
			AnchorPane.setRightAnchor(btnOk, 10.0);
		} else if (flagBtnCancel) {
			btnOk.setVisible(false);
			btnCancel.setVisible(true);
			AnchorPane.setRightAnchor(btnCancel, 10.0);
		}
	}
	
    @FXML
    void actionBtnCancel() {
    	returnCode = ReturnCode.CANCEL;
    	Main.stageAlertDialog.close();
    }
    
    @FXML
    void actionBtnOk() {
    	returnCode = ReturnCode.OK;
    	Main.stageAlertDialog.close();
    }
}
