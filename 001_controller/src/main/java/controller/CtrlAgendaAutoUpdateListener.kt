/*
 * Passes each new Boolean from an observed property to AppCfg.setAgendaAutoUpdate, ignoring the
 * source and old value; a null newValue throws NullPointerException.
 */
package controller

import javafx.beans.value.ObservableValue
import util.AppCfg

internal object CtrlAgendaAutoUpdateListener : Function3<ObservableValue<out Boolean>?, Boolean?, Boolean?, Unit> {
    override fun invoke(value: ObservableValue<out Boolean>?, oldValue: Boolean?, newValue: Boolean?) {
        AppCfg.setAgendaAutoUpdate(newValue!!)
    }
}
