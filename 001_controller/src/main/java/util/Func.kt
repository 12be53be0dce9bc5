/*
 * Static helpers covering OS detection, lenient number parsing, version lookup from a bundled XML
 * resource, time-of-day conversion and decoding of device codes and version strings. Version
 * lookup goes through readVersionXml, which extracts the resource into a file in the working
 * directory and parses it, then getXmlAttribute once per field, then deletes the file. getVer,
 * getRev, getBuild and getFullVersion each repeat that whole path. The companion fields are shared
 * mutable state, and the OS flags stay false until checkOperatingSystem runs. Most bad input
 * yields a sentinel (default, -1, empty string, null or "00") rather than an exception.
 */
package util

import java.io.File
import java.io.StringReader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import org.apache.commons.io.FileUtils
import org.jetbrains.annotations.NonNls
import org.w3c.dom.Attr
import org.w3c.dom.Document
import org.w3c.dom.NodeList
import org.xml.sax.InputSource

class Func {

    companion object {
        /**
         * A single mutable list on the companion, so every caller sees and changes the same
         * instance.
         */
        var regStatDb = ArrayList<RegStat>()
        var isWindows = false
        var isMac = false
        private var isUnix = false
        private var isSolaris = false

        /**
         * Must run before isWindows or isMac are read; it sets each flag by substring match on the
         * lowercased os.name.
         */
        fun checkOperatingSystem() {
            val osName = System.getProperty("os.name").lowercase(Locale.getDefault())
            isWindows = (osName.indexOf("win") >= 0)
            isMac = (osName.indexOf("mac") >= 0)
            isUnix = (osName.indexOf("nix") >= 0 || osName.indexOf("nux") >= 0 || osName.indexOf("aix") > 0)
            isSolaris = (osName.indexOf("sunos") >= 0)
        }

        /**
         * Returns default when toInt throws: "08" gives 8, while "", "abc" and " 5" (toInt does
         * not trim) give default.
         */
        fun convertToInt(str: String, default: Int): Int {
            var returnVal = default
            try {
                returnVal = str.toInt()
            } catch (nfe: NumberFormatException) {
            }
            return returnVal
        }

        fun convertToLong(str: String, default: Long): Long {
            var returnVal = default
            try {
                returnVal = str.toLong()
            } catch (nfe: NumberFormatException) {
            }
            return returnVal
        }

        private fun readVersionXml(file: File): Document? {
            val xmlStream = Func::class.java.getResourceAsStream("/res/$file")
            FileUtils.copyInputStreamToFile(xmlStream, file)

            var doc: Document?

            try {
                val dbFactory = DocumentBuilderFactory.newInstance()
                // Do not resolve external entities or DTDs
                dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
                dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
                dbFactory.isExpandEntityReferences = false
                val dBuilder = dbFactory.newDocumentBuilder()
                val xmlInput = InputSource(StringReader(file.readText()))
                doc = dBuilder.parse(xmlInput)
            } catch (ex: Exception) {
                doc = null
            }

            // Null for any parse failure, and getVersion then reports "00" for every field.
            return doc
        }

        private fun getXmlAttribute(doc: Document, attribute: String): String {
            var returnString = ""

            //XPath query for the "value" attribute of property nodes whose name contains the attribute
            val xpFactory = XPathFactory.newInstance()
            val xPath = xpFactory.newXPath()
            // Matches by substring of @name, so several property nodes can qualify.
            val expression = "/project/property[contains(@name, '$attribute')]"
            val itemsExtracted = xPath.evaluate(expression, doc, XPathConstants.NODESET) as NodeList
            for (index1 in 0 until itemsExtracted.length) {
                for (index2 in 0 until itemsExtracted.item(index1).attributes.length) {
                    // Every attribute node is an Attr.
                    val attName: String = (itemsExtracted.item(index1).attributes.item(index2) as Attr).name
                    val attValue: String = (itemsExtracted.item(index1).attributes.item(index2) as Attr).value
                    if (attName == "value") {
                        returnString = attValue
                        // Leaves only the inner loop; a later matching node overwrites the value,
                        // so the last match wins, and "" is returned when none has a value
                        // attribute.
                        break
                    }
                }
            }

            return returnString
        }

        fun getVersion(): Triple<String, String, String> {
            val file = File("Version.xml")
            val doc = readVersionXml(file)

            // The extracted file is deleted only on the successful-parse branch.
            return if (doc == null) {
                Triple("00", "00", "00")
            } else {
                val ver = getXmlAttribute(doc, "ver")
                val rev = getXmlAttribute(doc, "rev")
                val build = getXmlAttribute(doc, "build")
                file.delete()
                Triple(ver, rev, build)
            }
        } //getVersion

        fun getVer(): String {
            val (ver, _, _) = getVersion()
            return ver
        } //getVer

        fun getRev(): String {
            val (_, rev, _) = getVersion()
            return rev
        } //getRev

        fun getBuild(): String {
            val (_, _, build) = getVersion()
            return build
        } //getBuild

        /**
         * Packs the fields as ver*10000 + rev*100 + build, e.g. "1","2","3" gives 10203; an
         * unparsable field counts as 0.
         */
        fun getFullVersion(): Int {
            val ver = convertToInt(getVer(), 0)
            val rev = convertToInt(getRev(), 0)
            val build = convertToInt(getBuild(), 0)

            return ((ver * 10000) + (rev * 100) + build)
        }

        /**
         * Inverse of getFullVersion: 10203 gives (1, 2, 3); it round-trips only while rev and
         * build stay within 0..99.
         */
        fun calcVerRevBuild(fullVersion: Int): Triple<Int, Int, Int> {
            var fullVersion = fullVersion
            val version = fullVersion / 10000
            fullVersion %= 10000
            val revision = fullVersion / 100
            val build = fullVersion % 100

            return Triple(version, revision, build)
        }

        /**
         * Formats the system-zone wall-clock time, appends " UTC", parses that with the zone and
         * returns whole epoch seconds, or 0 if parsing fails.
         */
        fun currentTimestamp(): Long {

            val now = ZonedDateTime.now()
            val dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")
            val dateTime = now.toLocalDateTime()
            val strGMT = "${dateTime.format(dtf)} UTC"

            //UNIX time stamp
            val df = SimpleDateFormat("yyyy/MM/dd HH:mm:ss zzz")
            return try {
                val date = df.parse(strGMT)
                date.time / 1000
            } catch (e: ParseException) {
                0L
            }
        }

        /**
         * Accepts exactly hh:mm after trimming: "07:30" gives 450, while "7:30", "24:00" and
         * "12:60" give -1.
         */
        fun timeStringToMinutes(timePar: String): Int {
            var time = timePar.trim()
            if (time.length != 5) return (-1)      //hh:mm = 5
            if (!Character.isDigit(time[0])) return (-1)
            if (!Character.isDigit(time[1])) return (-1)
            if (time[2] != ':') return (-1)
            if (!Character.isDigit(time[3])) return (-1)
            if (!Character.isDigit(time[4])) return (-1)
            val hour = convertToInt(time.substring(0, 2), -1)
            val minute = convertToInt(time.substring(3, 5), -1)
            if (hour == -1 || hour > 23) return (-1)
            if (minute == -1 || minute > 59) return (-1)

            return ((hour * 60) + minute)
        }

        fun minutesToTimeString(timeInt: Int): String {
            // Valid range is 0..1439; e.g. 450 gives "07:30", and anything outside gives "".
            if(timeInt < 0 || timeInt > (23*60+59)) return ("")
            val hour = timeInt / 60
            val minute = timeInt % 60
            return (("%02d:%02d").format(hour, minute))
        }

        fun deviceStringToType(@NonNls str: String): DevType {
            // Case-sensitive exact match; "???" maps to UNKNOWN, whereas any unlisted code maps to
            // NONE.
            return when (str) {
                "A" -> DevType.MAG_CURTO
                "P" -> DevType.INFRA_CURTO
                "AS" -> DevType.ABERTURA_S
                "BP" -> DevType.BOTAO_PANICO
                "IR" -> DevType.IR_CLONER
                "???" -> DevType.UNKNOWN
                "ALR" -> DevType.MAG_LONGO
                "CR4" -> DevType.CR4
                "CR8" -> DevType.CR8
                "Cen" -> DevType.CENTRAL
                "Fio" -> DevType.SENSOR_COM_FIO
                "Int" -> DevType.INTERRUPTOR
                "PLR" -> DevType.INFRA_LONGO
                "Plg" -> DevType.SMARTPLUG
                "Shx" -> DevType.ABERTURA_SHOX
                "Sir" -> DevType.SIRENE_SEM_FIO
                "TLR" -> DevType.TRANSMISSOR_LR
                "Tec" -> DevType.SMART_TECLADO
                "Ven" -> DevType.VENTILADOR
                else -> DevType.NONE
            }
        }

        /**
         * "1.23" gives 123 and "12.34" gives 1234; other digit patterns give 0, and so does a
         * record without a version (a deleted one). Characters are read by index, so dd.dd needs 5.
         */
        fun deviceVersionToInt(strVer: String): Int {
            // Four characters are enough for the d.dd form; the second character decides between
            // it and the dd.dd form.
            if(strVer.length >= 4 && Character.isDigit(strVer[0])) {
                if(strVer[1] == '.') {
                    if ((Character.isDigit(strVer[2])) && (Character.isDigit(strVer[3]))) {
                        // Subtracting the '0' code turns each character into its digit, and each
                        // step shifts left one decimal place: "3.07" builds 3, 30, 300, then 307.
                        var versionInt = strVer[0].toInt()
                        versionInt -= '0'.toInt()
                        versionInt *= 10
                        versionInt += strVer[2].toInt() - '0'.toInt()
                        versionInt *= 10
                        versionInt += strVer[3].toInt() - '0'.toInt()
                        return versionInt
                    }
                }
                else {
                    if(strVer[2] == '.') {
                        if ((Character.isDigit(strVer[1])) && (Character.isDigit(strVer[3])) && (Character.isDigit(strVer[4]))) {
                            // Same accumulation over four digits, skipping the dot at index 2:
                            // "10.05" builds 1, 10, 100, then 1005.
                            var versionInt = strVer[0].toInt()
                            versionInt -= '0'.toInt()
                            versionInt *= 10
                            versionInt += strVer[1].toInt() - '0'.toInt()
                            versionInt *= 10
                            versionInt += strVer[3].toInt() - '0'.toInt()
                            versionInt *= 10
                            versionInt += strVer[4].toInt() - '0'.toInt()
                            return versionInt
                        }
                    }
                }
            }
            return 0
        }
    } //companion object
}
