package controller;

import application.Comm;
import application.Main;

import java.net.URL;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;

/**
 * Exception calendar of the programmed arm/disarm. Each record is read and written with the CE
 * command: CE <idx> Stat:<OK|DEL|INV|LIV> Mes:<1..12> dia:<1..31> Desc:"<1..40 chars>".
 */
public class CtrlCalendarList implements Initializable {
	@FXML private ListView<String> listViewCalendar;
	@FXML private Label labelStatus;
	@FXML private Button buttonReadAll;
	@FXML private Button buttonDelete;
	@FXML private Button buttonWrite;
	@FXML private ComboBox<String> comboBoxMonth;
	@FXML private ComboBox<String> comboBoxDay;
	@FXML private TextField textFieldDesc;

	/**
	 * Set just before a write or delete is sent, so handleCeReg treats the next reply as the answer
	 * to that action rather than as a step of the read-all scan. Comm clears it on an ERR reply.
	 */
	public boolean flagUserAction = false;

	private enum CeRegStat { NONE, OK, DELETED, INVALID, FREE }

	private static class CeReg {
		int idx = -1;
		CeRegStat stat = CeRegStat.NONE;
		int month = 0;
		int day = 0;
		String desc = "";
		boolean flagSuccess = false;
	}

	// Record numbers in list-row order: position n holds the record number shown in row n.
	private final ArrayList<Integer> arrayListCalendar = new ArrayList<>();
	private ResourceBundle bundle;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		bundle = resources;

		labelStatus.setText(bundle.getString("nenhum_registro_cadastrado_no_calendario_de_excecoes"));

		buttonReadAll.setDisable(true);
		buttonDelete.setDisable(true);
		buttonWrite.setDisable(true);

		comboBoxMonth.getItems().clear();
		comboBoxMonth.getItems().add(bundle.getString("agendamento_janeiro"));
		comboBoxMonth.getItems().add(bundle.getString("agendamento_fevereiro"));
		comboBoxMonth.getItems().add(bundle.getString("agendamento_marco"));
		comboBoxMonth.getItems().add(bundle.getString("agendamento_abril"));
		comboBoxMonth.getItems().add(bundle.getString("agendamento_maio"));
		comboBoxMonth.getItems().add(bundle.getString("agendamento_junho"));
		comboBoxMonth.getItems().add(bundle.getString("agendamento_julho"));
		comboBoxMonth.getItems().add(bundle.getString("agendamento_agosto"));
		comboBoxMonth.getItems().add(bundle.getString("agendamento_setembro"));
		comboBoxMonth.getItems().add(bundle.getString("agendamento_outubro"));
		comboBoxMonth.getItems().add(bundle.getString("agendamento_novembro"));
		comboBoxMonth.getItems().add(bundle.getString("agendamento_dezembro"));

		comboBoxDay.getItems().clear();
		for (int day = 1; day <= 31; day++) {
			comboBoxDay.getItems().add(String.valueOf(day));
		}

		listViewCalendar.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> listViewClickEvent());

		// Any change to month, day or description revalidates and toggles the write button.
		comboBoxMonth.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> validateAllFields());
		comboBoxDay.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> validateAllFields());
		textFieldDesc.textProperty().addListener(observable -> validateAllFields());

		clearAllVisualComponents();
	}

	public void shownEvent() {
		Main.stageCalendarList.setTitle(bundle.getString("calendario_de_excecoes"));
		listViewCalendar.requestFocus();

		// The scan only starts when connected; otherwise the read button stays disabled.
		buttonReadAll.setDisable(!Comm.isConnected());
		if (Comm.isConnected()) {
			actionBtnReadAll();
		}
	}

	// Accented letters are sent without their marks, so "Março" becomes "Marco".
	private String deAccent(String str) {
		return Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
	}

	private void clearAllVisualComponents() {
		textFieldDesc.setText("");
		comboBoxMonth.getSelectionModel().select(-1);
		comboBoxDay.getSelectionModel().select(-1);
	}

	// Fills the editor from the selected row; delete is offered only for a valid OK record.
	private void listViewClickEvent() {
		buttonDelete.setDisable(true);
		String item = listViewCalendar.getSelectionModel().getSelectedItem();
		if (item != null) {
			CeReg reg = extractCeData(Comm.splitMsgParameters(item));
			clearAllVisualComponents();
			if (reg.flagSuccess && reg.stat == CeRegStat.OK) {
				buttonDelete.setDisable(false);
				textFieldDesc.setText(reg.desc);
				comboBoxMonth.getSelectionModel().select(reg.month - 1);	// comboBox index starts on 0
				comboBoxDay.getSelectionModel().select(reg.day - 1);		// comboBox index starts on 0
			}
		}
	}

	@FXML
	void actionBtnReadAll() {
		arrayListCalendar.clear();
		listViewCalendar.getItems().clear();

		buttonDelete.setDisable(true);
		buttonWrite.setDisable(true);

		// Starts the scan at record 1; each reply in handleCeReg requests the next one.
		Comm.cmd(Comm.Action.TX, "CE 1", Comm.timeout());
	}

	@FXML
	void actionBtnDelete() {
		Main.ctrlAlertDialog.updateText(
				bundle.getString("excluir_este_registro_da_lista"),
				bundle.getString("atencao_esta_operacao_nao_podera_ser_desfeita"),
				CtrlAlertDialog.Img.CONFIRMATION, true, true);
		Main.stageAlertDialog.showAndWait();

		if (Main.ctrlAlertDialog.getReturnCode() == CtrlAlertDialog.ReturnCode.OK) {
			flagUserAction = true;

			// Delete is enabled only while an OK row is selected.
			int row = listViewCalendar.getSelectionModel().getSelectedIndex();
			String cmd = String.format("CE %d Stat:DEL", arrayListCalendar.get(row));
			Comm.cmd(Comm.Action.TX, cmd, Comm.timeout());
		}
	}

	@FXML
	void actionBtnWrite() {
		CeReg reg = validateAllFields();

		if (reg.flagSuccess) {
			flagUserAction = true;

			// Month and day are already 1-based here, and the description is sent in quotes.
			String cmd = String.format("CE %d Stat:OK Mes:%d dia:%d Desc:\"%s\"", reg.idx, reg.month, reg.day, deAccent(reg.desc));
			Comm.cmd(Comm.Action.TX, cmd, Comm.timeout());
		}
	}

	private CeReg validateAllFields() {
		CeReg reg = new CeReg();

		// Combo indexes are 0-based and are -1 when nothing is selected.
		reg.month = comboBoxMonth.getSelectionModel().getSelectedIndex();
		reg.day = comboBoxDay.getSelectionModel().getSelectedIndex();

		reg.flagSuccess = true;

		if (reg.month != -1 && reg.day != -1) {
			reg.day += 1;
			reg.month += 1;

			// No year is chosen, so February 29 is accepted.
			if (reg.month == 2) {
				if (reg.day > 29) reg.flagSuccess = false;
			} else if (reg.month == 4 || reg.month == 6 || reg.month == 9 || reg.month == 11) {
				if (reg.day > 30) reg.flagSuccess = false;
			}
		} else {
			reg.flagSuccess = false;
		}

		// Description must be 1 to 40 characters, the same limit checked on received records.
		if (!textFieldDesc.getText().isEmpty() && textFieldDesc.getText().length() <= 40) {
			reg.desc = textFieldDesc.getText();
		} else {
			reg.flagSuccess = false;
		}

		// The record written is the one of the selected row, or record 1 when no row is selected.
		if (reg.flagSuccess) {
			int row = listViewCalendar.getSelectionModel().getSelectedIndex();
			reg.idx = (row != -1) ? arrayListCalendar.get(row) : 1;
			reg.stat = CeRegStat.OK;
		}

		buttonWrite.setDisable(!reg.flagSuccess);

		return reg;
	}

	private CeReg extractCeData(ArrayList<String> parameters) {
		CeReg reg = new CeReg();

		reg.flagSuccess = true;
		try {
			// The first parameter is the record number.
			reg.idx = Integer.parseInt(parameters.get(0));

			for (int i = 1; i < parameters.size(); i++) {
				// A parameter without ':' is ignored, as are unknown keys.
				int pos = parameters.get(i).indexOf(':');
				if (pos == -1) continue;
				String id = parameters.get(i).substring(0, pos);
				String value = parameters.get(i).substring(pos + 1);

				switch (id) {
					case "Mes" -> reg.month = Integer.parseInt(value);
					case "dia" -> reg.day = Integer.parseInt(value);
					case "Desc" -> reg.desc = value;
					case "Stat" -> {
						switch (value) {
							case "OK" -> reg.stat = CeRegStat.OK;
							case "DEL" -> reg.stat = CeRegStat.DELETED;
							case "INV" -> reg.stat = CeRegStat.INVALID;
							case "LIV" -> reg.stat = CeRegStat.FREE;
						}
					}
				}
			}
		} catch (NumberFormatException e) {
			reg.flagSuccess = false;
			System.out.println("CE - Erro na conversão para inteiro");
		}

		// A missing or INV status fails. Only OK records are range-checked.
		if (reg.stat != CeRegStat.OK && reg.stat != CeRegStat.DELETED && reg.stat != CeRegStat.FREE) {
			reg.flagSuccess = false;
		} else if (reg.stat == CeRegStat.OK) {
			if (reg.desc.length() > 40) reg.flagSuccess = false;
			else if (reg.month < 1 || reg.month > 12) reg.flagSuccess = false;
			else if (reg.day < 1 || reg.day > 31) reg.flagSuccess = false;
		}

		return reg;
	}

	// --------------------------------------------
	// Handle data received from ATM controller
	// --------------------------------------------
	public void handleCeReg(String par) {
		CeReg reg = extractCeData(Comm.splitMsgParameters(par));

		// If parse fails, handle received string as INVALID
		if (!reg.flagSuccess) {
			reg.stat = CeRegStat.INVALID;
		}

		// If index not found, append a new line at the end of list
		int row = arrayListCalendar.indexOf(reg.idx);
		if (row == -1) {
			listViewCalendar.getItems().add(par);
			arrayListCalendar.add(reg.idx);
		} else {
			listViewCalendar.getItems().set(row, par);
		}

		// The first reply selects row 0, which also runs listViewClickEvent.
		if (listViewCalendar.getSelectionModel().getSelectedIndex() == -1) {
			listViewCalendar.getSelectionModel().select(0);
		}

		// Update label
		int numberOfReg = 0;
		for (String item : listViewCalendar.getItems()) {
			CeReg rowReg = extractCeData(Comm.splitMsgParameters(item));
			if (rowReg.flagSuccess && rowReg.stat == CeRegStat.OK) numberOfReg++;
		}

		if (numberOfReg == 0) {
			labelStatus.setText(bundle.getString("nenhum_registro_cadastrado_no_calendario_de_excecoes"));
		} else {
			labelStatus.setText(bundle.getString("registros_encontrados") + numberOfReg);
		}

		listViewCalendar.requestFocus();

		// Decide command to send to ATM controller
		if (flagUserAction) {				// Set when user clicks the write or delete button
			flagUserAction = false;

			// A write to the last row appends the next record, so a free row stays available.
			if (arrayListCalendar.get(arrayListCalendar.size() - 1) == reg.idx && reg.idx < 64) {
				Comm.cmd(Comm.Action.TX, "CE " + (reg.idx + 1), Comm.timeout());
			}
		} else {
			// The scan reads at most 64 records and stops at the first FREE one.
			if (reg.idx < 64 && reg.stat != CeRegStat.FREE) {
				Comm.cmd(Comm.Action.TX, "CE " + (reg.idx + 1), Comm.timeout());
			} else {
				// List is read, make list refresh
				listViewClickEvent();
			}
		}
	}
}
