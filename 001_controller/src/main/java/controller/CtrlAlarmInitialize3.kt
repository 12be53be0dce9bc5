/*
 * Enables labelAlarmArmeForcado and textFieldAlarmArmeForcado while the observed Boolean is true
 * and disables both when it turns false; a null newValue throws before either changes.
 */
package controller

import javafx.beans.value.ObservableValue
import kotlin.jvm.internal.Lambda

internal class CtrlAlarmInitialize3(
    private val ctrlAlarm: CtrlAlarm,
) : Lambda<Unit>(3), Function3<ObservableValue<out Boolean>?, Boolean?, Boolean?, Unit> {
    override fun invoke(value: ObservableValue<out Boolean>?, oldValue: Boolean?, newValue: Boolean?) {
        ctrlAlarm.labelAlarmArmeForcado.isDisable = !newValue!!
        ctrlAlarm.textFieldAlarmArmeForcado.isDisable = !newValue
    }
}
