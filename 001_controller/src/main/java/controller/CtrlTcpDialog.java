/*
 * Controller for the remote-connection dialog: it fills the fields and a network-interface list
 * from AppCfg, saves the edited values back, and starts a TCP connection through Main.tcpCom.
 * shownEvent is meant to run each time the dialog appears. actionBtnConnect locks the controls and
 * starts connecting, and they stay locked until updateStatus reports the outcome. On CONNECTED it
 * updates the main window's buttons and closes the dialog; on FAILED it unlocks the controls and
 * shows the status in red.
 */
package controller;

import application.Main;

import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Rectangle2D;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.paint.Color;
import javafx.stage.Screen;

import util.AppCfg;

public class CtrlTcpDialog implements Initializable
{
	private ResourceBundle bundle;
	@FXML
	private Label lblMac;
	@FXML
	private Label lblAccount;
	@FXML
	private Label lblUrl;
	@FXML
	private Label lblPort;
	@FXML
	private Label lblPsw;
	@FXML
	private TextField editMac;
	@FXML
	private TextField editAccount;
	@FXML
	private TextField editUrl;
	@FXML
	private TextField editPort;
	@FXML
	private TextField editPsw;
	@FXML
	private ComboBox<String> comboBoxNetworkInterface;
	@FXML
	private Label lblStatus;
	@FXML
	private Button btnCancel;
	@FXML
	private Button btnConnect;
	
	
    /**
     * Set once the stage has been centred, so later showings keep the position the user left it
     * in.
     */
    private boolean flagFirstTime;

    public enum Action
    {
    	CONNECTED, FAILED
    }

	/**
	 * Display names in the same order as the combo items, shifted by one because combo item 0 is
	 * the automatic entry.
	 */
	private final ArrayList<String> networkInterfaceNameList = new ArrayList<>();


	@Override
	public void initialize(URL location, ResourceBundle resources)
	{
		bundle = resources;
	}


	public void shownEvent()
	{
		Main.stageTcpDialog.setTitle(bundle.getString("conexao_remota"));

		if (!flagFirstTime)
		{
			final Rectangle2D primScreenBounds = Screen.getPrimary().getVisualBounds();
			// Centres on the primary screen's visible area, e.g. width 1920 and stage width 400
			// give x = 760.
			Main.stageTcpDialog.setX((primScreenBounds.getWidth() - Main.stageTcpDialog.getWidth()) / 2);
			Main.stageTcpDialog.setY((primScreenBounds.getHeight() - Main.stageTcpDialog.getHeight()) / 2);
			flagFirstTime = true;
		}

		editMac.setText(AppCfg.getRemoteMacAsString());
		editAccount.setText(AppCfg.getRemoteAccountAsString());
		editUrl.setText(AppCfg.getRemoteUrl());
		editPort.setText(AppCfg.getRemotePortAsString());
		editPsw.setText(AppCfg.getCentralPsw());

		networkInterfaceNameList.clear();
		comboBoxNetworkInterface.getItems().clear();
		comboBoxNetworkInterface.getItems().add(bundle.getString("tcp.automatic"));
		// Interfaces are listed in tcpCom's order, so list index i here matches the index later
		// passed to connect.
		int count = Main.tcpCom.networkInterfaceCount();
		for (int i = 0; i < count; i++)
		{
			String itemText = String.format("%d - %s (%s) - %s", i + 1, Main.tcpCom.networkInterfaceDisplayName(i), Main.tcpCom.networkInterfaceName(i), Main.tcpCom.networkInterfaceAddr(i));
			comboBoxNetworkInterface.getItems().add(itemText);
			networkInterfaceNameList.add(Main.tcpCom.networkInterfaceDisplayName(i));
		}
		int idx;
		String savedInterfaceName = AppCfg.getTcpNetworkInterface();
		// The stored value is the fixed word "Automatic", not the localized label. An unknown
		// saved name gives indexOf -1, which the increment turns into 0, selecting automatic.
		if (Objects.equals(savedInterfaceName, "Automatic")) idx = 0;
		else
		{
			idx = networkInterfaceNameList.indexOf(savedInterfaceName);
			idx++;
		}
		comboBoxNetworkInterface.getSelectionModel().select(idx);

		lblStatus.setText("");
		lblStatus.setTextFill(Color.BLACK);

		enableVisualComponents(true);


		// The flag is cleared after one use so that later showings do not reconnect automatically.
		if (AppCfg.isTcpAutoStart())
		{
			actionBtnConnect();
			AppCfg.setTcpAutoStart(false);
		}
	}


	/**
	 * Locks or unlocks every input and both buttons, so no settings change while a connection
	 * attempt is running.
	 */
	private void enableVisualComponents(boolean enable)
	{
		lblMac.setDisable(!enable);
		lblAccount.setDisable(!enable);
		lblUrl.setDisable(!enable);
		lblPort.setDisable(!enable);
		lblPsw.setDisable(!enable);
		editMac.setDisable(!enable);
		editAccount.setDisable(!enable);
		editUrl.setDisable(!enable);
		editPort.setDisable(!enable);
		editPsw.setDisable(!enable);
		comboBoxNetworkInterface.setDisable(!enable);
		btnCancel.setDisable(!enable);
		btnConnect.setDisable(!enable);
	}

	
	/**
	 * Only CONNECTED and FAILED change the buttons; the status text is set in every case.
	 */
	public void updateStatus(String strStatus, Action action)
	{
		lblStatus.setText(strStatus);
		switch (action)
		{
			case CONNECTED:
				Main.ctrlMain.btnLocal.setText(bundle.getString("conexao_local"));
				Main.ctrlMain.btnRemote.setText(bundle.getString("desconectar"));
				Main.ctrlMain.btnLocal.setDisable(true);
				Main.ctrlMain.btnRemote.setDisable(false);
				Main.ctrlMain.enableAllComponents();
				Main.stageTcpDialog.close();
				break;
			case FAILED:
				Main.ctrlMain.btnLocal.setText(bundle.getString("conexao_local"));
				Main.ctrlMain.btnRemote.setText(bundle.getString("conexao_remota"));
				Main.ctrlMain.btnLocal.setDisable(false);
				Main.ctrlMain.btnRemote.setDisable(false);
				enableVisualComponents(true);
				lblStatus.setTextFill(Color.RED);
				break;
		}
	}


	@FXML
	void actionBtnCancel()
	{
		Main.stageTcpDialog.close();
	}


	@FXML
	void actionBtnConnect()
	{
		AppCfg.setRemoteMac(editMac.getText());
		AppCfg.setRemoteAccount(editAccount.getText());
		AppCfg.setRemoteUrl(editUrl.getText());
		AppCfg.setRemotePort(editPort.getText());
		AppCfg.setCentralPsw(editPsw.getText());

		lblStatus.setText(bundle.getString("conectando"));
		lblStatus.setTextFill(Color.BLACK);
		enableVisualComponents(false);

		// Combo index 0 becomes -1 (automatic) and index 3 becomes list entry 2; no selection (-1)
		// also stays -1.
		int interfaceIndex = comboBoxNetworkInterface.getSelectionModel().getSelectedIndex();
		if (interfaceIndex >= 0) interfaceIndex--; // ignora a opção 'automatic'
		if (interfaceIndex == -1)
			AppCfg.setTcpNetworkInterface("Automatic");
		else
			AppCfg.setTcpNetworkInterface(networkInterfaceNameList.get(interfaceIndex));
		// Receives -1 for automatic, otherwise the interface position used when the list was
		// filled.
		Main.tcpCom.connect(interfaceIndex);
	}

}
