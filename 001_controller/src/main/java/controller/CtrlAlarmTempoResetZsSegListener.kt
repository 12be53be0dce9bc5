package controller

import javafx.beans.value.ObservableValue

internal class CtrlAlarmTempoResetZsSegListener(
    private val ctrlAlarm: CtrlAlarm,
) : Function3<ObservableValue<out Boolean>?, Boolean?, Boolean?, Unit> {
    override fun invoke(value: ObservableValue<out Boolean>?, oldValue: Boolean?, newValue: Boolean?) {
        // True picks the seconds key, false the minutes key, opposite to
        // CtrlAlarmTempoResetZsMinListener; a null newValue throws.
        ctrlAlarm.labelTempoResetZs.text = ctrlAlarm.resourceBundle.getString(
            if (newValue!!) {
                "alarm.config.tempo_reset_zs_seconds"
            } else {
                "alarm.config.tempo_reset_zs_minutes"
            }
        )
    }
}
