/*
 * JavaFX controller for the window that lists centrals found on the network and connects to one of
 * them. When the window is shown, shownEvent fills the interface combo box, restores the saved
 * interface choice from AppCfg and starts a UDP search. addCentral adds each unique, non-empty
 * entry and updates the status bar and the Connect button. actionBtnConnect parses the selected
 * entry, checks that the password is 4 characters long, fills the main window's labels, connects
 * through UdpCom and closes the window. actionButtonSearchAgain disables the search controls, and
 * udpSocketClosed enables them again.
 */
package controller;

import application.Comm;
import application.Main;
import application.UdpCom;

import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.PasswordField;
import javafx.scene.control.ProgressBar;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

import util.AppCfg;
import util.CentralId;

public class CtrlCentralList implements Initializable {
	@FXML public ListView<String> listViewCentral;
	@FXML private PasswordField editPsw;
	@FXML private Button buttonConnect;
	@FXML private Button buttonSearchAgain;
	@FXML private Button buttonClearList;
	@FXML private ComboBox<String> comboBoxNetworkInterface;
	@FXML private ProgressBar progressBar;
	@FXML private Label labelStatusBar;

	/**
	 * Holds interface display names in the same order as the combo entries that follow the
	 * "automatic" entry, so combo index i matches list index i-1.
	 */
	private final ArrayList<String> networkInterfaceNameList = new ArrayList<>();
	private ResourceBundle bundle;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		bundle = resources;

		labelStatusBar.setText(bundle.getString("nenhuma_central_encontrada"));
		buttonConnect.setDisable(true);

		// A primary-button double click connects to the selected entry. Every other click goes to
		// listViewClickEvent.
		listViewCentral.setOnMouseClicked(event -> {
			if (event.getButton() == MouseButton.PRIMARY && event.getClickCount() == 2) { // double click
				actionBtnConnect();
			} else {
				listViewClickEvent();
			}
		});

		editPsw.setOnKeyPressed(event -> {
			if (event.getCode() == KeyCode.ENTER) {
				actionBtnConnect();
			}
		});
	}

	public void shownEvent() {
		Main.stageCentralList.setTitle(bundle.getString("centrais_encontradas_na_rede"));
		editPsw.setText(AppCfg.getCentralPsw());

		// The list and the combo are cleared and refilled together so their indices stay aligned.
		networkInterfaceNameList.clear();

		comboBoxNetworkInterface.getItems().clear();
		comboBoxNetworkInterface.getItems().add(bundle.getString("tcp.automatic"));
		String str;
		int count = Main.udpCom.networkInterfaceCount();
		int idx;
		for (idx = 0; idx < count; idx++) {
			str = String.format("%d - %s (%s) - %s", idx+1,
				Main.udpCom.networkInterfaceDisplayName(idx),
				Main.udpCom.networkInterfaceName(idx),
				Main.udpCom.networkInterfaceAddr(idx));
			comboBoxNetworkInterface.getItems().add(str);
			networkInterfaceNameList.add(Main.udpCom.networkInterfaceDisplayName(idx));
		}
		str = AppCfg.getUdpNetworkInterface();
		// A saved name not found in the list gives indexOf -1 + 1 = 0, which falls back to the
		// automatic entry. A name at list index 1 selects combo index 2.
		if (Objects.equals(str, "Automatic")) {
			idx = 0;
		} else {
			idx = networkInterfaceNameList.indexOf(str) + 1;
		}
		comboBoxNetworkInterface.getSelectionModel().select(idx);

		actionButtonSearchAgain();
	}

	public void closeEvent() {
		if (UdpCom.isSearchingForCentral()) {
			UdpCom.stopSearchForCentral();
		}
	}

	private void listViewClickEvent() {
	}

	@FXML
	void actionButtonCancel() {
		// Cancel has two roles. While a search runs, it only stops the search and the window stays
		// open. Otherwise it restores the main window's connection buttons and closes this window.
		if (UdpCom.isSearchingForCentral()) {
			UdpCom.stopSearchForCentral();
			listViewCentral.requestFocus();
		} else {
			Main.ctrlMain.btnLocal.setText(bundle.getString("conexao_local"));
			Main.ctrlMain.btnRemote.setText(bundle.getString("conexao_remota"));
			Main.ctrlMain.btnLocal.setDisable(false);
			Main.ctrlMain.btnRemote.setDisable(false);
			Main.stageCentralList.close();
		}
	}

	@FXML
	void actionButtonSearchAgain() {
		// The list is not cleared here, so the count includes entries from earlier searches.
		int num = listViewCentral.getItems().size();

		if (num == 0) {
			labelStatusBar.setText(bundle.getString("nenhuma_central_encontrada"));
		} else if (num == 1) {
			labelStatusBar.setText(bundle.getString("uma_central_encontrada"));
		} else {
			labelStatusBar.setText(bundle.getString("numero_de_centrais_encontradas") + " " + num);
		}
		labelStatusBar.setTextFill(Color.BLACK);
		labelStatusBar.setFont(Font.font(null, FontWeight.NORMAL, 12));
		// These controls stay disabled until udpSocketClosed enables them again.
		buttonSearchAgain.setDisable(true);
		buttonClearList.setDisable(true);
		comboBoxNetworkInterface.setDisable(true);
		listViewCentral.requestFocus();
		UdpCom.startSearchForCentral(getInterfaceIndex());
	}

	@FXML
	void actionButtonClearList() {
		progressBar.setProgress(0.0);
		buttonConnect.setDisable(true);
		listViewCentral.getItems().clear();
		labelStatusBar.setText(bundle.getString("nenhuma_central_encontrada"));
		labelStatusBar.setTextFill(Color.BLACK);
		labelStatusBar.setFont(Font.font(null, FontWeight.NORMAL, 12));
	}

	/**
	 * Maps the combo index to an interface index: entry 0 (automatic) gives -1 and entry k gives
	 * k-1. No selection (-1) also stays -1. As a side effect, the choice is saved to AppCfg, where
	 * both -1 cases become "Automatic".
	 */
	private int getInterfaceIndex() {
		int interfaceIndex = comboBoxNetworkInterface.getSelectionModel().getSelectedIndex();
		if (interfaceIndex >= 0) {
			interfaceIndex--;
		}

		if (interfaceIndex == -1) {
			AppCfg.setUdpNetworkInterface("Automatic");
		} else {
			AppCfg.setUdpNetworkInterface(networkInterfaceNameList.get(interfaceIndex));
		}
		return interfaceIndex;
	}

	public void addCentral(String strCentral) {
		boolean flagDuplicated = false;

		// While a UDP connection is up, the argument is ignored and INFO is sent, then BDS.
		if (UdpCom.isConnected()) {
			Comm.cmd(Comm.Action.TX, "INFO", Comm.timeout());
			Comm.cmd(Comm.Action.TX, "BDS", Comm.timeout()); // after INFO
		} else {
			// An empty string is never added but still refreshes the status. A duplicate leaves
			// both the list and the status unchanged.
			if (strCentral.length() > 0) {
				for (int i = 0; i < listViewCentral.getItems().size(); i++) {
					if (strCentral.equals(listViewCentral.getItems().get(i))) {
						flagDuplicated = true;
					}
				}
			}

			if (!flagDuplicated) {
				if (strCentral.length() > 0) {
					listViewCentral.getItems().add(strCentral);
				}
				int num = listViewCentral.getItems().size();
				if (num == 0) {
					labelStatusBar.setText(bundle.getString("nenhuma_central_encontrada"));
					labelStatusBar.setTextFill(Color.BLACK);
					labelStatusBar.setFont(Font.font(null, FontWeight.NORMAL, 12));
					buttonConnect.setDisable(true);
				} else {
					// The first entry is selected only when nothing is selected, so the user's
					// choice is kept.
					if (listViewCentral.getSelectionModel().getSelectedIndex() == -1) {
						listViewCentral.getSelectionModel().select(0);
					}
					listViewCentral.requestFocus();

					if (num == 1) {
						labelStatusBar.setText(bundle.getString("uma_central_encontrada"));
					} else {
						labelStatusBar.setText(bundle.getString("numero_de_centrais_encontradas") + " " + num);
					}
					labelStatusBar.setTextFill(Color.BLACK);
					labelStatusBar.setFont(Font.font(null, FontWeight.NORMAL, 12));
					buttonConnect.setDisable(false);
				}
			}
		}
	}

	@FXML
	void actionBtnConnect() {
		if (listViewCentral.getSelectionModel().getSelectedIndex() == -1) {
			buttonConnect.setDisable(true);
		} else {
			String strCentral = listViewCentral.getSelectionModel().getSelectedItem();
			CentralId id = Comm.extractCentralId(strCentral);
			// If extraction fails, the action does nothing and shows no message.
			if (id.success) {
				String psw = editPsw.getText();
				// The password must be exactly 4 characters. Only then is it saved, the ID command
				// sent, the main window updated, the connection opened with the persisted
				// interface choice, and this window closed, in that order.
				if (psw.length() == 4) {
					AppCfg.setCentralPsw(psw);

					Comm.cmd(Comm.Action.TX, "ID", AppCfg.getTimeoutUdpAsInteger());

					Main.ctrlMain.labelMac.setText(bundle.getString("mac") + id.strMac);
					Main.ctrlMain.labelIp.setText(bundle.getString("ip") + id.strAddr);
					Main.ctrlMain.labelModVer.setText(id.strModVer);
					Main.ctrlMain.labelName.setText(id.strName);
					Comm.setModelVer(id.strMod, id.strVer);

					Main.ctrlMain.enableAllComponents();
					Main.ctrlMain.btnLocal.setText(bundle.getString("desconectar"));
					Main.ctrlMain.btnLocal.setDisable(false);
					Main.ctrlMain.btnRemote.setDisable(true);
					UdpCom.connect(id.strAddr, getInterfaceIndex());
					Main.stageCentralList.close();
				} else {
					labelStatusBar.setText(bundle.getString("a_senha_da_central_deve_ter_4_digitos"));
					labelStatusBar.setTextFill(Color.RED);
					labelStatusBar.setFont(Font.font(null, FontWeight.BOLD, 14));
				}
			}
		}
	}

	public void udpSocketClosed() {
		buttonSearchAgain.setDisable(false);
		buttonClearList.setDisable(false);
		comboBoxNetworkInterface.setDisable(false);
	}

	public void setProgressBar(boolean active, int cntSearchFor) {
		if (!active) {
			progressBar.setProgress(0.0);
		} else {
			// cntSearchFor 10 gives 0.0, 7 gives 0.3 and 0 gives a full bar.
			double progress = (10 - cntSearchFor) / 10.0;
			progressBar.setProgress(progress);
		}
	}
}
