/*
 * Stores each new value of an observed Boolean as the user auto-update setting; a null value
 * throws.
 */
package controller

import javafx.beans.value.ObservableValue
import kotlin.jvm.functions.Function3
import util.AppCfg

internal object CtrlUserAutoUpdateListener : Function3<ObservableValue<out Boolean>?, Boolean?, Boolean?, Unit> {
    override fun invoke(observable: ObservableValue<out Boolean>?, oldValue: Boolean?, newValue: Boolean?) {
        AppCfg.setUserAutoUpdate(newValue!!)
    }
}
