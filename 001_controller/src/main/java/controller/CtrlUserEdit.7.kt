package controller

import javafx.event.ActionEvent
import javafx.scene.control.CheckBox

// Checkbox handlers of the user edit screen: each one writes the checked state
// into the edited user's flags, permission parts, day-of-week settings or panic part,
// then refreshes the form.
class CtrlUserEdit {
    // **************************************************************************************************************
    private var USER_PERM_ARMAR = 0
    /**
     * Index of the desarmar entry in perm. It differs from the armar index 0 and the pgm index 2,
     * so each group of checkboxes edits only its own entry.
     */
    private val USER_PERM_DESARMAR = 1
    /**
     * Index of the pgm entry in perm, so perm must reach at least index 2 for the pgm handlers to
     * find their entry.
     */
    private val USER_PERM_PGM = 2
    // **************************************************************************************************************
    private lateinit var editedReg:UserReg

    /**
     * These handlers live in the companion, yet they reach the private editedReg and USER_PERM_*
     * members through the ctrl argument, which Kotlin allows within the same class. Each handler
     * may run only after editedReg has been assigned, since reading the lateinit property earlier
     * throws UninitializedPropertyAccessException.
     */
    companion object {
        @JvmStatic
        private fun checkBoxEnableClicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            // The cast throws ClassCastException unless the event source is a CheckBox, so each
            // handler must be bound only to a checkbox. The flag is written before the refresh so
            // that the refresh sees the new state.
            ctrl.editedReg.flags.enabled = (it.source as CheckBox).isSelected

            // Called with no arguments, this resolves to the instance method of CtrlUserEdit, not
            // to this two-argument companion function, so it does not call itself again.
            ctrl.checkBoxEnableClicked()
        }
        @JvmStatic
        private fun checkBoxArmarClicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.flags.armar = (it.source as CheckBox).isSelected

            // Every flag handler uses the same refresh as the enable checkbox, while the part and
            // day handlers below call validateAllFields instead.
            ctrl.checkBoxEnableClicked()
        }
        @JvmStatic
        private fun checkBoxDesarmarClicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.flags.desarmar = (it.source as CheckBox).isSelected

            ctrl.checkBoxEnableClicked()
        }
        @JvmStatic
        private fun checkBoxPgmClicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.flags.pgm = (it.source as CheckBox).isSelected

            ctrl.checkBoxEnableClicked()
        }
        @JvmStatic
        private fun checkBoxPanicoClicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.flags.panico = (it.source as CheckBox).isSelected

            ctrl.checkBoxEnableClicked()
        }
        @JvmStatic
        private fun checkBoxArmarDataHoraClicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.flags.armarDataHora = (it.source as CheckBox).isSelected

            ctrl.checkBoxEnableClicked()
        }
        @JvmStatic
        private fun checkBoxDesarmarDataHoraClicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.flags.desarmarDataHora = (it.source as CheckBox).isSelected

            ctrl.checkBoxEnableClicked()
        }
        @JvmStatic
        private fun checkBoxPgmDataHoraClicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.flags.pgmDataHora = (it.source as CheckBox).isSelected

            ctrl.checkBoxEnableClicked()
        }
        //*********************************************************************************************************
        //  ARMAR
        //*********************************************************************************************************
        @JvmStatic
        private fun checkBoxArmarPart1Clicked(ctrl: CtrlUserEdit, it: ActionEvent) {
            // Index 0 selects the armar entry of perm, so perm must hold an entry at that index.
            // The value is written before validateAllFields so validation checks the new state.
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].part.p1 = (it.source as CheckBox).isSelected
            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarPart2Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].part.p2 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarPart3Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].part.p3 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarPart4Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].part.p4 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarPart5Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].part.p5 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarPart6Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].part.p6 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        //*********************************************************************************************************
        //  DESARMAR
        //*********************************************************************************************************
        @JvmStatic
        private fun checkBoxDesarmarPart1Clicked(ctrl: CtrlUserEdit, it: ActionEvent) {
            // Writes to perm index 1, so desarmar part choices never change the armar entry at
            // index 0.
            ctrl.editedReg.perm[ctrl.USER_PERM_DESARMAR].part.p1 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxDesarmarPart2Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_DESARMAR].part.p2 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxDesarmarPart3Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_DESARMAR].part.p3 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxDesarmarPart4Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_DESARMAR].part.p4 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxDesarmarPart5Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_DESARMAR].part.p5 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxDesarmarPart6Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_DESARMAR].part.p6 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        //*********************************************************************************************************
        //  PGM
        //*********************************************************************************************************
        @JvmStatic
        private fun checkBoxPgmPart1Clicked(ctrl: CtrlUserEdit, it: ActionEvent) {
            // Writes to perm index 2, separate from the armar and desarmar entries.
            ctrl.editedReg.perm[ctrl.USER_PERM_PGM].part.p1 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPgmPart2Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_PGM].part.p2 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPgmPart3Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_PGM].part.p3 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPgmPart4Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_PGM].part.p4 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPgmPart5Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_PGM].part.p5 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPgmPart6Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_PGM].part.p6 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        //*********************************************************************************************************
        //  PANICO
        //*********************************************************************************************************
        @JvmStatic
        private fun checkBoxPanicoPart1Clicked(ctrl: CtrlUserEdit, it: ActionEvent) {
            // Panic parts are stored in panicoPart on the record itself rather than in perm, so no
            // perm index applies to this group.
            ctrl.editedReg.panicoPart.p1 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPanicoPart2Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.panicoPart.p2 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPanicoPart3Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.panicoPart.p3 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPanicoPart4Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.panicoPart.p4 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPanicoPart5Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.panicoPart.p5 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxPanicoPart6Clicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.panicoPart.p6 = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        //*********************************************************************************************************
        //  ARMAR
        //*********************************************************************************************************
        @JvmStatic
        private fun checkBoxArmarDomClicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            // Day-of-week checkboxes change dow of the armar entry at index 0. The part settings
            // and day settings of one entry are separate fields, so changing one leaves the other
            // as it was.
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].dow.dom = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarSegClicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].dow.seg = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarTerClicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].dow.ter = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarQuaClicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].dow.qua = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarQuiClicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].dow.qui = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarSexClicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].dow.sex = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxArmarSabClicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_ARMAR].dow.sab = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        //*********************************************************************************************************
        //  DESARMAR
        //*********************************************************************************************************
        @JvmStatic
        private fun checkBoxDesarmarDomClicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            // Same as the armar day handlers, but on dow of the desarmar entry at index 1.
            ctrl.editedReg.perm[ctrl.USER_PERM_DESARMAR].dow.dom = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
        @JvmStatic
        private fun checkBoxDesarmarSegClicked(ctrl:CtrlUserEdit, it: ActionEvent) {
            ctrl.editedReg.perm[ctrl.USER_PERM_DESARMAR].dow.seg = (it.source as CheckBox).isSelected

            ctrl.validateAllFields()
        }
    }

}
