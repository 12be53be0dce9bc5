/*
 * Keeps the auto-bypass interval and events labels and text fields enabled exactly while the
 * observed Boolean is true, disabling all four when false; the first !! throws on null before any
 * control changes.
 */
package controller

import javafx.beans.value.ObservableValue
import kotlin.jvm.internal.Lambda

internal class CtrlAlarmInitialize4(
    private val ctrlAlarm: CtrlAlarm,
) : Lambda<Unit>(3), Function3<ObservableValue<out Boolean>?, Boolean?, Boolean?, Unit> {
    override fun invoke(value: ObservableValue<out Boolean>?, oldValue: Boolean?, newValue: Boolean?) {
        ctrlAlarm.labelAutoBypassInterval.isDisable = !newValue!!
        ctrlAlarm.textFieldAutoBypassInterval.isDisable = !newValue
        ctrlAlarm.labelAutoBypassEvents.isDisable = !newValue
        ctrlAlarm.textFieldAutoBypassEvents.isDisable = !newValue
    }
}
