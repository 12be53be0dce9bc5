package util

/**
 * A device record (BD) as read from the panel: the raw strings and the values parsed from them.
 */
data class RegData(
            val flagSuccess: Boolean = false,
            val strIdx: String = "",
            val strStat: String = "",
            val strType: String = "",
            val strAddr: String = "",
            val strVer: String = "",
            val strName: String = "",
            val strZone: String = "",
            val strPart: String = "",
            val regIdx: Int = -1,
            val regStatus: RegStatus = RegStatus.NONE,
            val devType: DevType = DevType.NONE,
            val devZone: DevZone = DevZone(),
            val devPart: DevPart = DevPart(),
            val devZs: DevZs = DevZs(),
            val devCfg: DevCfg = DevCfg(),
            val devAction: Action = Action.NONE
    )
