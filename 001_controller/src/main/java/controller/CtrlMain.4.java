package controller;

import application.Comm;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import org.jetbrains.annotations.NonNls;

import util.Action;
import util.DevCfg;
import util.DevPart;
import util.DevType;
import util.DevZone;
import util.DevZs;
import util.Func;
import util.RegData;
import util.RegStatus;

public class CtrlMain implements Initializable {

    @FXML
    private Label lblDevType;

    /**
     * Parses one register line into RegData. Each key is found with indexOf anywhere in the line,
     * so key order does not matter and the first match wins. Fields that are not reached keep
     * their defaults: empty strings, index -1, NONE enums and fresh flag objects. A null line, or
     * one without a space, returns only defaults with flagSuccess false. Besides parsing, the
     * method also writes the type text into lblDevType.
     */
    RegData extractDeviceData(@NonNls String strReg) {
        // O flagSuccess indica se a extração dos dados da string foi bem-sucedida...
        boolean flagSuccess = false;
        // Strings para pegar os dados da string:
        String strIdx = "";
        String strStat = "";
        String strType = "";
        String strAddr = "";
        String strVer = "";
        String strName = "";
        String strZone = "";
        String strPart = "";
        // Dados para retornar:
        int regIdx = -1;
        RegStatus regStatus = RegStatus.NONE;
        DevType devType = DevType.NONE;
        DevZone devZone = new DevZone();
        DevPart devPart = new DevPart();
        DevZs devZs = new DevZs();
        DevCfg devCfg = new DevCfg();
        Action devAction = Action.NONE;
        // The model is read once, so the V2 and V5 checks below see the same value.
        Comm.Model model = Comm.getModel();

        if (strReg != null) {
            // The index is the token before the first space.
            int idx1 = strReg.indexOf(" ");
            if (idx1 != -1) {
                strIdx = strReg.substring(0, idx1);
                try {
                    regIdx = Integer.parseInt(strIdx);
                    // Only registers 1..256 are read. Outside this range regIdx keeps the parsed
                    // number, but status and all device data stay at their defaults.
                    if (regIdx >= 1 && regIdx <= 256) {
                        idx1 = strReg.indexOf("Stat:");
                        // Extrai o status...
                        if (idx1 != -1) {
                            // Each value ends at the next space, else at ']', else at the end of
                            // the line. E.g. "Stat:OK]" gives "OK", and so does "Stat:OK".
                            idx1 += 5;
                            int idx2 = strReg.indexOf(" ", idx1);
                            if (idx2 == -1) idx2 = strReg.indexOf("]", idx1);
                            if (idx2 == -1) idx2 = strReg.length();
                            strStat = strReg.substring(idx1, idx2);
                            // Status text is compared case-insensitively. Unknown text leaves
                            // NONE, and nothing further is read.
                            if (strStat.equalsIgnoreCase("OK")) regStatus = RegStatus.OK;
                            else if (strStat.equalsIgnoreCase("INV")) regStatus = RegStatus.INVALID;
                            else if (strStat.equalsIgnoreCase("LIV")) {
                                regStatus = RegStatus.FREE;
                                // Slots livres são considerados extraídos com sucesso...
                                flagSuccess = true;
                            }
                            else if (strStat.equalsIgnoreCase("DEL")) {
                                regStatus = RegStatus.DELETED;
                                // Slots deletados são considerados extraídos com sucesso...
                                flagSuccess = true;
                            }
                            else if (strStat.equalsIgnoreCase("DES")) regStatus = RegStatus.DEACTIVATED;
                            // Traz os dados se o status for OK ou DEACTIVATED:
                            if (regStatus == RegStatus.OK || regStatus == RegStatus.DEACTIVATED) {
                                // Extrai o tipo...
                                idx1 = strReg.indexOf("Tipo:");
                                if (idx1 != -1) {
                                    idx1 += 5;
                                    idx2 = strReg.indexOf(" ", idx1);
                                    if (idx2 == -1) idx2 = strReg.indexOf("]", idx1);
                                    if (idx2 == -1) idx2 = strReg.length();
                                    strType = strReg.substring(idx1, idx2);
                                    devType = Func.Companion.deviceStringToType(strType);
                                    // Mostra o tipo em letras na tela...
                                    lblDevType.setText(Comm.deviceTypeDescription(devType));
                                    // Insere o número 1 ou 2 à direita do SFIO para representar o #registro correspondente:
                                    if (devType == DevType.SENSOR_COM_FIO) {
                                        // For SENSOR_COM_FIO, register 256 gets " 2" appended and
                                        // every other index gets " 1".
                                        if (regIdx == 256) lblDevType.setText(lblDevType.getText() + " 2");
                                        else lblDevType.setText(lblDevType.getText() + " 1");
                                    }
                                    // Traz os demais dados se foi identificado o tipo de dispositivo...
                                    if (devType != DevType.NONE) {
                                        // Extrai o endereço...
                                        idx1 = strReg.indexOf("End:");
                                        // Address and version are kept only as raw text. If either
                                        // key is missing, parsing stops here and flagSuccess stays
                                        // false.
                                        if (idx1 != -1) {
                                            idx1 += 4;
                                            idx2 = strReg.indexOf(" ", idx1);
                                            if (idx2 == -1) idx2 = strReg.indexOf("]", idx1);
                                            if (idx2 == -1) idx2 = strReg.length();
                                            strAddr = strReg.substring(idx1, idx2);
                                            // Extrai a versão...
                                            idx1 = strReg.indexOf("V:");
                                            if (idx1 != -1) {
                                                idx1 += 2;
                                                idx2 = strReg.indexOf(" ", idx1);
                                                if (idx2 == -1) idx2 = strReg.indexOf("]", idx1);
                                                if (idx2 == -1) idx2 = strReg.length();
                                                strVer = strReg.substring(idx1, idx2);
                                                // Extrai o nome...
                                                idx1 = strReg.indexOf("Nome:\"");
                                                // The name is the text between Nome:" and the next
                                                // quote, so it may contain spaces. Without a closing
                                                // quote nothing after it is read, and success stays
                                                // false.
                                                if (idx1 != -1) {
                                                    idx1 += 6;
                                                    idx2 = strReg.indexOf("\"", idx1);
                                                    if (idx2 != -1) {
                                                        strName = strReg.substring(idx1, idx2);
                                                        // Extrai a partição (válida para todos modelos)...
                                                        idx1 = strReg.indexOf("p:");
                                                        if (idx1 != -1) {
                                                            idx1 += 2;
                                                            idx2 = strReg.indexOf(" ", idx1);
                                                            if (idx2 == -1) idx2 = strReg.indexOf("]", idx1);
                                                            if (idx2 == -1) idx2 = strReg.length();
                                                            strPart = strReg.substring(idx1, idx2);
                                                            // Exactly six chars, one per partition; '-' means
                                                            // off and any other char means on. E.g. "1--4--"
                                                            // sets P1 and P4. Other lengths leave devPart at its
                                                            // defaults.
                                                            if (strPart.length() == 6) {
                                                                devPart.setP1(strPart.charAt(0) != '-');
                                                                devPart.setP2(strPart.charAt(1) != '-');
                                                                devPart.setP3(strPart.charAt(2) != '-');
                                                                devPart.setP4(strPart.charAt(3) != '-');
                                                                devPart.setP5(strPart.charAt(4) != '-');
                                                                devPart.setP6(strPart.charAt(5) != '-');
                                                                // No mínimo o nome do dispositivo e a partição foram coletados com sucesso até aqui:
                                                                flagSuccess = true;
                                                            }
                                                        }
                                                        // Extrai o zone se o modelo for V2 ou superior:
                                                        boolean flagExtractZone = model.ordinal() >= Comm.Model.SMARTALARM32_V2.ordinal();
                                                        if (!flagExtractZone) {
                                                            flagSuccess = true;
                                                        }
                                                        else {
                                                            // Extrai o zone...
                                                            idx1 = strReg.indexOf("z:");
                                                            // On V2 and later, each missing z:, zs:, cfg: or
                                                            // Acao: key marks the record as extracted. A key
                                                            // that is present but has a malformed value leaves
                                                            // the flag as it was.
                                                            if (idx1 == -1) {
                                                                flagSuccess = true;
                                                            } else {
                                                                idx1 += 2;
                                                                idx2 = strReg.indexOf(" ", idx1);
                                                                if (idx2 == -1) idx2 = strReg.indexOf("]", idx1);
                                                                if (idx2 == -1) idx2 = strReg.length();
                                                                strZone = strReg.substring(idx1, idx2);
                                                                // The zone needs 4 to 6 chars: H24, Temp, Silenc and
                                                                // Inibido, then the optional Stay and Portão. Other
                                                                // lengths leave devZone at its defaults.
                                                                if (strZone.length() == 4 || strZone.length() == 5 || strZone.length() == 6) {
                                                                    devZone.setH24(strZone.charAt(0) != '-');
                                                                    devZone.setTemp(strZone.charAt(1) != '-');
                                                                    devZone.setSilenc(strZone.charAt(2) != '-');
                                                                    devZone.setInibido(strZone.charAt(3) != '-');
                                                                    devZone.setStay(strZone.length() > 4 && strZone.charAt(4) != '-');
                                                                    // Portão is read only on V5 and later when a sixth
                                                                    // char exists; otherwise it is set to false.
                                                                    if (model.ordinal() >= Comm.Model.SMARTALARM32_V5.ordinal() && strZone.length() > 5) devZone.setPortao(strZone.charAt(5) != '-');
                                                                    else devZone.setPortao(false);
                                                                }
                                                            }

                                                            // Extrai o zs...
                                                            idx1 = strReg.indexOf("zs:");
                                                            if (idx1 == -1) {
                                                                flagSuccess = true;
                                                            } else {
                                                                idx1 += 3;
                                                                idx2 = strReg.indexOf(" ", idx1);
                                                                if (idx2 == -1) idx2 = strReg.indexOf("]", idx1);
                                                                if (idx2 == -1) idx2 = strReg.length();
                                                                String strZs = strReg.substring(idx1, idx2);
                                                                // zs needs exactly 8 chars, one flag each. Other
                                                                // lengths leave devZs at its defaults.
                                                                if (strZs.length() == 8) {
                                                                    devZs.setZs1(strZs.charAt(0) != '-');
                                                                    devZs.setZs2(strZs.charAt(1) != '-');
                                                                    devZs.setZs3(strZs.charAt(2) != '-');
                                                                    devZs.setZs4(strZs.charAt(3) != '-');
                                                                    devZs.setZs5(strZs.charAt(4) != '-');
                                                                    devZs.setZs6(strZs.charAt(5) != '-');
                                                                    devZs.setZs7(strZs.charAt(6) != '-');
                                                                    devZs.setZs8(strZs.charAt(7) != '-');
                                                                }
                                                            }

                                                            // Extrai o cfg...
                                                            idx1 = strReg.indexOf("cfg:");
                                                            if (idx1 == -1) {
                                                                flagSuccess = true;
                                                            } else {
                                                                idx1 += 4;
                                                                idx2 = strReg.indexOf(" ", idx1);
                                                                if (idx2 == -1) idx2 = strReg.indexOf("]", idx1);
                                                                if (idx2 == -1) idx2 = strReg.length();
                                                                String strCfg = strReg.substring(idx1, idx2);
                                                                // cfg is two hex digits. E.g. "8B" = 0x8B = 139: bit
                                                                // 0x80 is set, bit 8 is set, and 139 & 7 = 3 gives
                                                                // the sensitivity. Invalid hex counts as 0, which
                                                                // clears every flag and sets sensitivity to 0.
                                                                if (strCfg.length() == 2) {
                                                                    int intCfg;
                                                                    try {
                                                                        intCfg = Integer.parseInt(strCfg, 16);
                                                                    } catch (NumberFormatException e) {
                                                                        intCfg = 0;
                                                                    }
                                                                    devCfg.setSinalVidaDisabled((intCfg & 0x80) > 0);
                                                                    devCfg.setSup24h((intCfg & 8) > 0);
                                                                    devCfg.setReedSwitchDisabled((intCfg & 8) > 0);
                                                                    devCfg.setShoxSensitivity(intCfg & 7);
                                                                }
                                                            }

                                                            // Extrai o action...
                                                            idx1 = strReg.indexOf("Acao:");
                                                            if (idx1 == -1) {
                                                                flagSuccess = true;
                                                            } else {
                                                                idx1 += 5;
                                                                idx2 = strReg.indexOf(" ", idx1);
                                                                if (idx2 == -1) idx2 = strReg.indexOf("]", idx1);
                                                                if (idx2 == -1) idx2 = strReg.length();
                                                                String strCfg = strReg.substring(idx1, idx2);
                                                                // Acao is a decimal number where 1..4 map to ON,
                                                                // OFF, TOGGLE and PULSE. Zero, other numbers and
                                                                // non-numeric text keep Action.NONE.
                                                                if (!strCfg.isEmpty()) {
                                                                    int intCfg;
                                                                    try {
                                                                        intCfg = Integer.parseInt(strCfg);
                                                                    } catch (NumberFormatException e) {
                                                                        intCfg = 0;
                                                                    }
                                                                    switch (intCfg) {
                                                                        case 1: devAction = Action.ON; break;
                                                                        case 2: devAction = Action.OFF; break;
                                                                        case 3: devAction = Action.TOGGLE; break;
                                                                        case 4: devAction = Action.PULSE; break;
                                                                        default: break;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                catch (NumberFormatException e) {
                    // A non-numeric index is only logged. strIdx keeps the raw text, while regIdx
                    // stays -1 and flagSuccess stays false.
                    System.out.println("BD - erro na extração do índice");
                }
            }
        }

        // The raw strings are returned along with the parsed values, so callers still see the text
        // where parsing fell back to defaults.
        return new RegData(flagSuccess, strIdx, strStat, strType, strAddr, strVer, strName, strZone, strPart,
                regIdx, regStatus, devType, devZone, devPart, devZs, devCfg, devAction);
    }
}
