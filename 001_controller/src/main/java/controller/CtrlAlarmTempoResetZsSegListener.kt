package controller

import javafx.beans.value.ObservableValue
import kotlin.jvm.internal.Lambda

internal class CtrlAlarmInitialize2(
    private val ctrlAlarm: CtrlAlarm,
) : Lambda<Unit>(3), Function3<ObservableValue<out Boolean>?, Boolean?, Boolean?, Unit> {
    override fun invoke(value: ObservableValue<out Boolean>?, oldValue: Boolean?, newValue: Boolean?) {
        // True picks the seconds key, false the minutes key, opposite to CtrlAlarmInitialize1; a
        // null newValue throws.
        ctrlAlarm.labelTempoResetZs.text = ctrlAlarm.resourceBundle.getString(
            if (newValue!!) {
                "alarm.config.tempo_reset_zs_seconds"
            } else {
                "alarm.config.tempo_reset_zs_minutes"
            }
        )
    }
}
