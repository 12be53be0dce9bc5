package controller

import javafx.beans.value.ObservableValue

internal class CtrlAlarmTempoResetZsMinListener(
    private val ctrlAlarm: CtrlAlarm,
) : Function3<ObservableValue<out Boolean>?, Boolean?, Boolean?, Unit> {
    override fun invoke(value: ObservableValue<out Boolean>?, oldValue: Boolean?, newValue: Boolean?) {
        // True picks the minutes key, false the seconds key; CtrlAlarmTempoResetZsSegListener maps
        // this label the opposite way.
        ctrlAlarm.labelTempoResetZs.text = ctrlAlarm.resourceBundle.getString(
            if (newValue!!) {
                "alarm.config.tempo_reset_zs_minutes"
            } else {
                "alarm.config.tempo_reset_zs_seconds"
            }
        )
    }
}
