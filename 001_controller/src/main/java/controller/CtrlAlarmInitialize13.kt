/*
 * Any change of the observed Boolean triggers ctrlAlarm.tecShortcutVisualComponents; since no
 * argument is read, a null old or new value causes no exception.
 */
package controller

import javafx.beans.value.ObservableValue
import kotlin.jvm.internal.Lambda

internal class CtrlAlarmInitialize13(
    private val ctrlAlarm: CtrlAlarm,
) : Lambda<Unit>(3), Function3<ObservableValue<out Boolean>?, Boolean?, Boolean?, Unit> {
    override fun invoke(value: ObservableValue<out Boolean>?, oldValue: Boolean?, newValue: Boolean?) {
        ctrlAlarm.tecShortcutVisualComponents()
    }
}
