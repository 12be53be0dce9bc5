/*
 * Calls ctrlAlarm.tecShortcutVisualComponents whenever the observed Boolean changes; the source,
 * old and new values are never read, so nulls are harmless here.
 */
package controller

import javafx.beans.value.ObservableValue
import kotlin.jvm.internal.Lambda

internal class CtrlAlarmInitialize6(
    private val ctrlAlarm: CtrlAlarm,
) : Lambda<Unit>(3), Function3<ObservableValue<out Boolean>?, Boolean?, Boolean?, Unit> {
    override fun invoke(value: ObservableValue<out Boolean>?, oldValue: Boolean?, newValue: Boolean?) {
        ctrlAlarm.tecShortcutVisualComponents()
    }
}
