package controller

import javafx.event.ActionEvent
import javafx.scene.control.CheckBox

// Handlers that copy the checkbox states of the DESARMAR and PGM permission
// entries onto their DOW settings, then revalidate the form.
class CtrlUserEdit {
    /**
     * Index into editedReg.perm for the PGM entry; if it equals USER_PERM_DESARMAR, both handler
     * groups edit the same dow flags.
     */
    private val USER_PERM_PGM: Int

    private val USER_PERM_DESARMAR: Int

    /**
     * Must be assigned before any handler below fires; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var editedReg : UserReg
    private fun setDesarmarTer(event : ActionEvent) {
        // Wire these handlers only to CheckBox controls, since any other event source fails this
        // cast with ClassCastException. isSelected already holds the new state when the action
        // fires.
        editedReg.perm[USER_PERM_DESARMAR].dow.ter = (event.source as CheckBox).isSelected
        // Revalidation runs after the write so the check sees the updated day flag.
        validateAllFields()
    }
    private fun setDesarmarQua(event : ActionEvent) {
        editedReg.perm[USER_PERM_DESARMAR].dow.qua = (event.source as CheckBox).isSelected
        validateAllFields()
    }
    private fun setDesarmarQui(event : ActionEvent) {
        editedReg.perm[USER_PERM_DESARMAR].dow.qui = (event.source as CheckBox).isSelected
        validateAllFields()
    }
    private fun setDesarmarSex(event : ActionEvent) {
        editedReg.perm[USER_PERM_DESARMAR].dow.sex = (event.source as CheckBox).isSelected
        validateAllFields()
    }
    private fun setDesarmarSab(event : ActionEvent) {
        editedReg.perm[USER_PERM_DESARMAR].dow.sab = (event.source as CheckBox).isSelected
        validateAllFields()
    }

    // PGM EVENTS

    private fun setPgmDom(event: ActionEvent) {
        editedReg.perm[USER_PERM_PGM].dow.dom = (event.source as CheckBox).isSelected
        validateAllFields()
    }

    private fun setPgmSeg(event: ActionEvent) {
        editedReg.perm[USER_PERM_PGM].dow.seg = (event.source as CheckBox).isSelected
        validateAllFields()
    }

    private fun setPgmTer(event: ActionEvent) {
        editedReg.perm[USER_PERM_PGM].dow.ter = (event.source as CheckBox).isSelected
        validateAllFields()
    }

    private fun setPgmQua(event: ActionEvent) {
        editedReg.perm[USER_PERM_PGM].dow.qua = (event.source as CheckBox).isSelected
        validateAllFields()
    }

    private fun setPgmQui(event: ActionEvent) {
        editedReg.perm[USER_PERM_PGM].dow.qui = (event.source as CheckBox).isSelected
        validateAllFields()
    }

    private fun setPgmSex(event: ActionEvent) {
        editedReg.perm[USER_PERM_PGM].dow.sex = (event.source as CheckBox).isSelected
        validateAllFields()
    }

    private fun setPgmSab(event: ActionEvent) {
        editedReg.perm[USER_PERM_PGM].dow.sab = (event.source as CheckBox).isSelected
        validateAllFields()
    }


}
