/*
 * Exercises the users tab of a program connected to a stub panel; opening the tab reads two users.
 * One long test runs its steps in order, and each step depends on the panel records left by the
 * steps before it. The steps are: edit user 2, try an add with a lettered password and discard it,
 * add two users, read four rows, delete one, and edit a user listed after the deleted one. Panel
 * records are checked through record("USER", n), and the list rows by their text.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.TimeUnit;
import javafx.scene.Node;
import javafx.scene.control.TableRow;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;
import stubs.PanelStub;
import util.TabPaneIdx;

/** Users tab: edit a user and add two, write them, read them back, delete one, edit one listed after it; an invalid value writes nothing. */
class UserTabTest {

    static PanelStub panel;
    static final FxRobot robot = new FxRobot();

    @BeforeAll
    static void start() throws Exception {
        panel = ProgramRun.startConnected("", "--verbose=false");
        robot.interact(() -> Main.ctrlMain.tabPaneMain.getSelectionModel().select(TabPaneIdx.USER.ordinal()));
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> Main.ctrlUser.listViewUser.getItems().size() == 2);     // read on opening
    }

    @AfterAll
    static void stop() throws Exception {
        ProgramRun.close();
        panel.stop();
    }

    private void readUsers(int count) throws Exception {
        // readInto waits until the read has emptied the list and the list then holds count rows,
        // so rows left from an earlier read are not mistaken for new ones.
        ProgramRun.readInto(robot, Main.ctrlMain.btnRead, Main.ctrlUser.listViewUser.getItems(), count);
    }

    private void type(TextField field, String text) {
        // Selecting all first makes the robot's typing replace the field's text instead of adding
        // to it.
        robot.clickOn(field).interact(field::selectAll).write(text);
    }

    private Node inEdit(String id) {
        // The lookup is limited to the user edit window's scene.
        return robot.from(Main.stageUserEdit.getScene().getRoot()).lookup(id).query();
    }

    @Test
    void editAndAddComeBackOnReadDeleteRemovesInvalidWritesNothing() throws Exception {
        readUsers(2);
        // Row 1 is expected to be the user kept in panel record USER 2, which is checked after the
        // write.
        robot.interact(() -> Main.ctrlUser.listViewUser.getSelectionModel().select(1));
        robot.clickOn(Main.ctrlUser.buttonUserEdit);
        type(Main.ctrlUserEdit.textFieldUserName, "Maria Souza");
        robot.clickOn(inEdit("#checkBoxUserArmarP2")).clickOn(inEdit("#checkBoxUserArmarSab"));
        robot.clickOn(inEdit("#buttonWrite"));
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> panel.panel().record("USER", 2).contains("Maria Souza"));
        // The record's Armar field must show the effect of both boxes just clicked, along with the
        // values it already held.
        assertTrue(panel.panel().record("USER", 2).contains("Armar=12----/-STQQSS/08:00/18:00"), panel.panel().record("USER", 2));

        // invalid: a password with letters; the warning shows, Write stays off, closing discards
        robot.clickOn(Main.ctrlUser.buttonUserAdd);
        // the user list: a free row clicked enables Add, a row in use reached by keyboard disables it
        robot.clickOn(inEdit("#buttonUserList"));
        Node table = robot.lookup("#tableViewUserAdd").query();
        // Row index 2 is expected to be free, so clicking it enables Add; UP then moves the
        // selection to row 1, which is in use, and disables Add.
        robot.clickOn(robot.from(table).lookup(".table-row-cell").match(r -> ((TableRow<?>) r).getIndex() == 2).queryAs(Node.class));
        assertFalse(Main.ctrlUserAdd.buttonAdd.isDisabled());
        robot.type(KeyCode.UP);
        assertTrue(Main.ctrlUserAdd.buttonAdd.isDisabled());
        robot.clickOn(Main.ctrlUserAdd.buttonCancel);
        type(Main.ctrlUserEdit.textFieldUserName, "Pedro");
        type(Main.ctrlUserEdit.textFieldUserPsw, "05ab12");
        assertFalse(Main.ctrlUserEdit.labelWarning1.getText().isEmpty());
        assertTrue(Main.ctrlUserEdit.buttonWrite.isDisabled());
        robot.clickOn(inEdit("#buttonCancel"));
        // Cancel asks for confirmation, and OK discards the unsaved user.
        robot.clickOn(robot.from(Main.stageAlertDialog.getScene().getRoot()).lookup("#btnOk").queryButton());
        assertFalse(Main.stageUserEdit.isShowing());
        // Record 5 still has Stat=LIV after the cancel, so nothing of the rejected user was
        // written.
        assertTrue(panel.panel().record("USER", 5).contains("Stat=LIV"));

        robot.clickOn(Main.ctrlUser.buttonUserAdd);
        type(Main.ctrlUserEdit.textFieldUserName, "Pedro");
        type(Main.ctrlUserEdit.textFieldUserPsw, "054321");
        // A password made only of digits clears the warning that the lettered one raised.
        assertTrue(Main.ctrlUserEdit.labelWarning1.getText().isEmpty());
        robot.clickOn(inEdit("#buttonWrite"));
        // The first user added lands in record 5, and the next add is expected in record 9.
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> panel.panel().record("USER", 5).contains("Pedro"));
        robot.clickOn(Main.ctrlUser.buttonUserAdd);
        type(Main.ctrlUserEdit.textFieldUserName, "Ana");
        type(Main.ctrlUserEdit.textFieldUserPsw, "091234");
        robot.clickOn(inEdit("#buttonWrite"));
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> panel.panel().record("USER", 9).contains("Ana"));

        readUsers(4);
        String rows = String.join("\n", Main.ctrlUser.listViewUser.getItems());
        assertTrue(rows.contains("Nome=\"Maria Souza\""), rows);
        // Worked example: the password typed as 054321 is expected back in the row as Senha=4321.
        assertTrue(rows.contains("Idx=5 Stat=OK") && rows.contains("Nome=\"Pedro\" Senha=4321"), rows);

        // Row 2 is expected to be Pedro's, record 5, which the delete must mark Stat=DEL.
        robot.interact(() -> Main.ctrlUser.listViewUser.getSelectionModel().select(2));
        robot.clickOn(Main.ctrlUser.buttonUserDelete);
        robot.clickOn(robot.from(Main.stageAlertDialog.getScene().getRoot()).lookup("#btnOk").queryButton());
        // The list drops the deleted row without a new Read, going from 4 rows to 3.
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> Main.ctrlUser.listViewUser.getItems().size() == 3);
        assertTrue(panel.panel().record("USER", 5).contains("Stat=DEL"));

        // a user listed after the deleted one: its reply updates its own row
        robot.interact(() -> Main.ctrlUser.listViewUser.getSelectionModel().select(2));
        // After the delete this user sits one row higher than before. Its reply must update row 2,
        // and the list must stay at three rows.
        robot.clickOn(Main.ctrlUser.buttonUserEdit);
        type(Main.ctrlUserEdit.textFieldUserName, "Ana Lima");
        robot.clickOn(inEdit("#buttonWrite"));
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> Main.ctrlUser.listViewUser.getItems().get(2).contains("Nome=\"Ana Lima\""));
        assertEquals(3, Main.ctrlUser.listViewUser.getItems().size());
    }
}
