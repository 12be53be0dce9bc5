package application;

import controller.CtrlTcpDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javafx.application.Platform;
import javafx.scene.paint.Color;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NonNls;

import util.AppCfg;
import util.CentralId;
import util.DevType;
import util.Func;
import util.RegStat;
import util.ReturnValue;
import util.TabPaneIdx;

// -----------------------------------------------------------------------------------
// CLASSE - Comm
// -----------------------------------------------------------------------------------
public class Comm 
{	
	/**
	 * Declaration order matters: ordinal() is compared numerically elsewhere (">=
	 * SMARTALARM32_V3", "== 5", "> 6"). NOT_DEFINED is last, so it counts as newer than every
	 * SMARTALARM32 version in those comparisons. Inserting or reordering constants changes those
	 * results.
	 */
	public enum Model 
	{
		SMARTALARM_ME,
		SMARTALARM32_V1,
		SMARTALARM32_V2,
		SMARTALARM32_V3,
	    SMARTALARM32_V4,
	    SMARTALARM32_V5,
	    SMARTALARM32_V6,
	    NOT_DEFINED,
	}
	/**
	 * Operations on the command queue in cmd().
	 */
	public enum Action
	{
		TX,
		EXTRACT,
		DELETE,
		DELETE_ALL,
	}
	public enum Source
	{
		UDP,
		TCP,
	}
	/**
	 * Layout of showDebugPacket: hex bytes, text, or both.
	 */
	public enum DebugFormat
	{
		BIN,
		ASCII,
		BINASCII
    }

	private static ResourceBundle resourceBundle;
	
	/**
	 * Set only by setModelVer. It stays NOT_DEFINED until a recognised model and version have been
	 * received.
	 */
	private static Model model = Model.NOT_DEFINED;
    /**
     * Encoded as major*100 + two minor digits, e.g. 561 for V5.61. See setModelVer.
     */
    private static int version = 0;
    
	/**
	 * Sequence of the last extracted command, 1..999 after the first extraction, echoed in every
	 * reply.
	 */
	private static int txSeq;
	/**
	 * One-shot flag: the next incoming message is a legacy-format log.
	 */
	private static boolean flagLegacyCmdLog;
	/**
	 * Pending commands, oldest first. Only the head is ever sent.
	 */
	private static ArrayList<String> txCmdList;
	/**
	 * Timeouts as decimal strings, kept in step with txCmdList.
	 */
	private static ArrayList<String> txTimeoutList;
	/**
	 * Interface that delivered the last message. It decides timeout(), isUDP() and isTCP().
	 */
	private static Source lastInterfaceUsed;
	
	// ----------------------------------------------------------------------------
	// METODO - initObject
	// ----------------------------------------------------------------------------
	public static void initObject()
	{
		// inicializa as variaveis
		txSeq = 0;
		// Queues start empty. Sequence 0 means nothing has been extracted yet, and the first
		// EXTRACT sends 1.
		txCmdList = new ArrayList<>();
		txTimeoutList = new ArrayList<>();
		lastInterfaceUsed = Source.UDP;
	
		// cria o objeto com as strings
		resourceBundle = ResourceBundle.getBundle("res.strings", new Locale (AppCfg.getLanguage(), AppCfg.getCountry()));
    }
	
	// ----------------------------------------------------------------------------
	// METODO - showDebugPacket
	// ----------------------------------------------------------------------------
	public static void showDebugPacket(@NonNls String strTxRx, byte[] buf, int numOfBytes, DebugFormat debugFormat, int prefix, int suffix, boolean flagNewLine, @NonNls String strDesc)
	{
        // exibe o time-stamp
        String strTimeStamp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss") .format(Calendar.getInstance().getTime());

	    // monta a mensagem
	    StringBuilder debugString = new StringBuilder(String.format("%s %s - [%3d]  ", strTimeStamp, strTxRx, numOfBytes));

	    // remove o prefixo e sufixo
	    String strAscii = new String(buf);
	    // new String(buf) decodes the whole buffer with the platform charset. The cut needs prefix
	    // <= numOfBytes - suffix <= decoded length. Example: numOfBytes 10, prefix 1, suffix 1
	    // keeps characters 1..8.
	    strAscii = strAscii.substring(prefix, numOfBytes - suffix);

	    // acrescenta o buffer dependendo da forma selecionada
	    switch (debugFormat)
        {
            case BIN:
                for (int idx = 0; idx < numOfBytes; idx++)
                {
                    // BIN also prints the prefix and suffix bytes. Only the ASCII text drops them.
                    // A negative byte prints as two hex digits, so (byte) -1 shows "FF".
                    debugString.append(String.format("%02X ", buf[idx]));
                }
                break;

            case ASCII:
                // acrescenta a string ASCII
                debugString.append(strAscii);
                break;

            case BINASCII:
                // exibe em binário e ASCII
                for (int idx = 0; idx < numOfBytes; idx++)
                {
                    debugString.append(String.format("%02X ", buf[idx]));
                }
                debugString.append("- \"").append(strAscii).append("\"");
                break;
        }

        // se tem descrição, acrescenta a descrição
        if ((strDesc != null) && (!strDesc.isEmpty()))
		{
			debugString.append("- \"").append(strDesc).append("\"");
		}
	    
	    // acrescenta uma linha em branco no final do pacote
		if (flagNewLine)
		{
			// One extra blank line separates packets when flagNewLine is set.
			debugString.append("\r\n\r\n");
		}
		else
		{
			debugString.append("\r\n");
		}

		String strFinal = debugString.toString();

	    // exibe no console e salva no arquivo de log
        System.out.print(strFinal);
        // The same text goes to the console, the log file and the debug area.
        AppCfg.logFileWrite(strFinal);
		
	    // exibe no TextArea
        Platform.runLater(() ->
	    {
		    // The TextArea must only be touched on the FX thread, so the append is queued.
		    // strFinal is effectively final for the lambda.
		    Main.ctrlMain.textAreaDebug.appendText(strFinal);
        });
    }
	
	// ----------------------------------------------------------------------------
	// METODO - timeout
	// ----------------------------------------------------------------------------
	public static long timeout()
	{
		// The timeout follows whichever interface received data last, set at the top of handleMsg.
		if (lastInterfaceUsed == Source.UDP)
		{
			return AppCfg.getTimeoutUdpAsInteger();
		}
		return AppCfg.getTimeoutTcpAsInteger();
	}
	
	// ----------------------------------------------------------------------------
	// METODO - isUDP
	// ----------------------------------------------------------------------------
	public static boolean isUDP()
	{
		return (lastInterfaceUsed == Source.UDP);
	}
	
	// ----------------------------------------------------------------------------
	// METODO - isTCP
	// ----------------------------------------------------------------------------
	public static boolean isTCP()
	{
		return (lastInterfaceUsed == Source.TCP);
	}
	
	// ----------------------------------------------------------------------------
	// METODO - getModel
	// ----------------------------------------------------------------------------
	public static Model getModel()
	{
		return (model);
	}
	
	// ----------------------------------------------------------------------------
	// METODO - getVersion
	// ----------------------------------------------------------------------------
	public static int getVersion()
	{
		return (version);
	}

	// ----------------------------------------------------------------------------
	// METODO - getTxSeq
	// ----------------------------------------------------------------------------
	public static int getTxSeq()
	{
		return (txSeq);
	}

	// ----------------------------------------------------------------------------
	// METODO - incTxSeq
	// ----------------------------------------------------------------------------
	public static void incTxSeq()
	{
		txSeq++;
	}
	
	// ----------------------------------------------------------------------------
	// METODO - decTxSeq
	// ----------------------------------------------------------------------------
	public static void decTxSeq()
	{
		// Floors at 0 so a decrement before any extraction cannot go negative.
		if (txSeq > 0)
		{
			txSeq--;
		}
	}
	
	// ----------------------------------------------------------------------------
	// METODO - isConnected
	// ----------------------------------------------------------------------------
	public static boolean isConnected()
	{
		// Connected means either channel has an open link whose password was accepted.
		return (((UdpCom.isConnected()) && (UdpCom.isPswAccepted())) ||
		        ((Main.tcpCom.isConnected()) && (TcpCom.isPswAccepted())));		
	}
	
	// ----------------------------------------------------------------------------
	// METODO - legacyCmdLog
	// ----------------------------------------------------------------------------
	public static void legacyCmdLog()
	{
		// Arms one-shot handling: handleMsg treats the next message as a legacy log and clears the
		// flag on any message.
		flagLegacyCmdLog = true;
	}
	
	// ----------------------------------------------------------------------------
	// METODO - getLegacyCmdLog
	// ----------------------------------------------------------------------------
	public static boolean getLegacyCmdLog()
	{
		return flagLegacyCmdLog;
	}
	
	// ----------------------------------------------------------------------------
	// METODO - cmd 
	// ----------------------------------------------------------------------------
	public static synchronized ReturnValue cmd(Action action, @NonNls String strCmd, long timeout)
	{
		// Single command queue shared by both interfaces. It is synchronized because replies and
		// UI actions both call it. txCmdList and txTimeoutList are parallel lists: index 0 of each
		// always belongs to the same queued command, so every add and every remove must touch
		// both.
		String returnString = null; // return null como padrão
		
		// trata a requisição do Action
		switch (action)
		{
			case TX:
                // Appended at the tail. The command text is sent later without the "[Tnnn" frame,
                // which EXTRACT adds.
                txCmdList.add(strCmd);
                txTimeoutList.add(String.valueOf(timeout));
                break;
				
			case EXTRACT:
                if ((!txCmdList.isEmpty()) && (!txTimeoutList.isEmpty()))
                {
                    // EXTRACT reads the head but does not remove it. Each call still advances
                    // txSeq, so re-sending the same head gets a new sequence number. Only a
                    // matching reply, which calls DELETE, pops it.
                    txSeq++;

					// Wraps 999 back to 1, never to 0, so after the first extraction the sequence
					// stays in 1..999. It always fits the three digits of "%03d" and of
					// handleMsg's substring(2, 5).
					if (txSeq > 999)
					{
						txSeq = 1;
					}

					// Example: txSeq 41 before the call and head "INFO" give "[T042 INFO]". The
					// reply must then start with "[R042".
					returnString = String.format("[T%03d %s]", txSeq, txCmdList.get(0));
                    // Timeouts are queued as decimal strings and parsed back as int. A long passed
                    // to TX above Integer.MAX_VALUE makes this line throw NumberFormatException.
                    timeout = Integer.parseInt(txTimeoutList.get(0));
                }
                break;
				
			case DELETE:
                // se houver algum comando na fila, remove o primeiro comando
                if (!txCmdList.isEmpty())
                {
                    // Pops the head of both lists. The guards make DELETE on an empty queue a
                    // no-op.
                    txCmdList.remove(0);
                }

                // se houver algum timeout, remove o primeiro timeout
                if (!txTimeoutList.isEmpty())
                {
                    txTimeoutList.remove(0);
                }
                break;
			
			// Clears both queues together. The returned ReturnValue carries null unless this call
			// was an EXTRACT with something queued, and carries the timeout argument unchanged
			// except on a successful EXTRACT.
			case DELETE_ALL:
                // limpa as listas de comando e timeout
                txCmdList.clear();
                txTimeoutList.clear();
                break;
		}
		
		// retorna a String e o timeout para o próximo comando
		return new ReturnValue(returnString, timeout);
	}
	
	// ----------------------------------------------------------------------------
	// METODO - deviceTypeDescription
	// ----------------------------------------------------------------------------
	public static String deviceTypeDescription(DevType devType)
	{
		// variável para retorno da string
		String desc = "";
	
        // confere o tipo
        switch (devType)
        {
                case NONE:
	                // Each device type maps to one bundle key.
	                desc = resourceBundle.getString("interrogacao_tripla");
	                break;

                case CENTRAL:
                	desc = resourceBundle.getString("central_de_alarme");
	                break;

                case CR4:
                	desc = resourceBundle.getString("controle_remoto_de_4_teclas");
	                break;

                case CR8:
	                desc = resourceBundle.getString("controle_remoto_de_8_teclas");
	                break;

                case MAG_CURTO:
	                desc = resourceBundle.getString("sensor_de_abertura");
	                break;

                case MAG_LONGO:
	                desc = resourceBundle.getString("sensor_de_abertura_lr");
	                break;

                case INFRA_CURTO:
	                desc = resourceBundle.getString("sensor_de_presenca");
	                break;

                case INFRA_LONGO:
	                desc = resourceBundle.getString("sensor_de_presenca_lr");
	                break;

                case SMARTPLUG:
                	desc = resourceBundle.getString("smart_plug");
	                break;

                case VENTILADOR:
                	desc = resourceBundle.getString("modulo_ventilador");
	                break;

                case ABERTURA_SHOX:
                	desc = resourceBundle.getString("sensor_de_abertura_shox");
	                break;

                case ABERTURA_S:
                	desc = resourceBundle.getString("sensor_de_abertura_s");
	                break;

                case IR_CLONER:
                	desc = resourceBundle.getString("smart_ir_cloner");
	                break;

                case SIRENE_SEM_FIO:
	                desc = resourceBundle.getString("sirene_sem_fio");
	                break;

                case INTERRUPTOR:
                	desc = resourceBundle.getString("modulo_interruptor");
	                break;

                case TRANSMISSOR_LR:
                	desc = resourceBundle.getString("transmissor_lr");
	                break;

                case SMART_TECLADO:
                	desc = resourceBundle.getString("smart_teclado");
	                break;

                case BOTAO_PANICO:
	                desc = resourceBundle.getString("botao_panico");
	                break;

                case SENSOR_COM_FIO:
	                desc = resourceBundle.getString("entrada_de_sensor_com_fio");
	                break;

                case UNKNOWN:
	                desc = resourceBundle.getString("dispositivo_desconhecido");
	                break;

                // Unlisted types return the empty string.
                default:
	                break;
        }
        
        // retorna a string
        return desc;
	}
	
	// ----------------------------------------------------------------------------
	// METODO - setModelVer
	// ----------------------------------------------------------------------------
	public static void setModelVer(String strMod, String strVer)
	{
		int ver = 0;
		int type = 0;
	
		// model is reset on every call, but version is only assigned when one of the two patterns
		// matches. An unrecognised version string leaves the previous version in place.
		model = Model.NOT_DEFINED;
	
		// Model names are compared against localized bundle strings. Changing the locale or those
		// bundle entries changes how devices are classified.
		if (strMod.equals(resourceBundle.getString("smartalarm_me")))
		{
			type = 1;
		}
		else if (strMod.equals(resourceBundle.getString("smartalarm32_me")) || strMod.equals(resourceBundle.getString("smartalarm32_telit")) || strMod.equals(resourceBundle.getString("smartalarm32")))
		{
			type = 2;
		}
	
		// Version text is "V" + major + "." + two digits. Each digit is converted with - 48, the
		// ASCII code of '0'. Example "V5.61": charAt(2) is '.', so major 5 and version 5*100 +
		// 6*10 + 1 = 561. The thresholds 515, 561 and 661 used elsewhere use this same encoding.
		if (strVer.charAt(0) == 'V')
		{
			if (strVer.charAt(2) == '.')
			{
				ver = strVer.charAt(1) - 48;
	
		        version = ver;

		        version *= 10;
		        version += strVer.charAt(3) - 48;
		        
		        version *= 10;
		        version += strVer.charAt(4) - 48;
			}
			else if (strVer.charAt(3) == '.')
			{
				// Two-digit major, "Vnn.dd". Example "V10.23": ver = 10 and version = 10*100 +
				// 2*10 + 3 = 1023.
				ver = strVer.charAt(1) - 48;

				ver *= 10;
				ver += strVer.charAt(2) - 48;

				version = ver;

				version *= 10;
				version += strVer.charAt(4) - 48;

				version *= 10;
				version += strVer.charAt(5) - 48;
			}
		}

		// A model name not found in the resource bundle (type 0), or a major of 0, leaves model as
		// NOT_DEFINED. For type 1 the major is only checked to be non-zero.
		if ((type != 0) && (ver != 0))
		{		
			if(type == 1)
			{
				model = Model.SMARTALARM_ME;
			}
			else
			{
				// Only majors 1..6 map to a SMARTALARM32 constant. Any other major leaves
				// NOT_DEFINED, which still passes every "ordinal >= V3" check.
				switch (ver)
				{
					case 1:
						model = Model.SMARTALARM32_V1;
						break;
					case 2:
						model = Model.SMARTALARM32_V2;
						break;
					case 3:
						model = Model.SMARTALARM32_V3;
						break;
					case 4:
						model = Model.SMARTALARM32_V4;
						break;
					case 5:
						model = Model.SMARTALARM32_V5;
						break;
					case 6:
						model = Model.SMARTALARM32_V6;
						break;
					default:
						break;
				}
			}
		}
		
		// atualiza os componentes da tela dependentes do modelo da Central e as abas
		Platform.runLater(() ->
		{
			// atualiza os componentes da Home dependentes do modelo da Central
			Main.ctrlMain.updateModelDependentComponents(model, version);
			
			// atualiza as abas
			Main.ctrlMain.updateTab(TabPaneIdx.NONE);
		});
	}
	
	// ----------------------------------------------------------------------------
	// METODO - extractCentralId
	// ----------------------------------------------------------------------------
	public static CentralId extractCentralId(@NonNls String strId)
	{
		boolean success = false;
		String strMac = "";
		String strAddr = "";
		String strMod = "";
		String strVer = "";
		String strModVer = "";
		String strName = "";
		
		// extrai o MAC
		int idx1 = strId.indexOf("Mac:");
		// Expected layout: Mac:<17 chars> IP:<addr> - <model> V<version> Nome:"<name>". success is
		// true only when every marker is found in that order.
		if (idx1 != -1)
		{
			idx1 += 4; 
			// The MAC is taken as exactly 17 characters after "Mac:", which is the length of
			// xx:xx:xx:xx:xx:xx.
			int idx2 = idx1 + 17;
			strMac = strId.substring(idx1, idx2);
	
			// extrai o endereço remoto
			idx1 = strId.indexOf("IP:", idx2);
			if (idx1 != -1)
			{
				idx1 += 3;
				// The address runs up to the next space, so a space must follow it.
				idx2 = strId.indexOf(' ', idx1);
				strAddr = strId.substring(idx1, idx2);
	
				// extrai o modelo e versão
				idx1 = strId.indexOf(" - ", idx2);
				if (idx1 != -1)
				{
					idx1 += 3; 
					idx2 = strId.indexOf(' ', idx1);
					strMod = strId.substring(idx1, idx2);
					// The version starts at the first 'V' after the model name and ends at the
					// next space. A 'V' inside the model name itself is skipped, because the
					// search starts after it.
					idx1 = strId.indexOf('V', idx2);
					if (idx1 != -1)
					{
						idx2 = strId.indexOf(' ', idx1);
						strVer = strId.substring(idx1, idx2);
						strModVer = strMod + "  -  " + strVer;
	
						// extrai o nome
						idx1 = strId.indexOf("Nome:", idx2);
						if (idx1 != -1)
						{
							// Skips "Nome:" plus the character after it, the opening quote. The
							// name ends at the next double quote.
							idx1 += 6; 
							idx2 = strId.indexOf('"', idx1);
							strName = strId.substring(idx1, idx2);
							success = true; 
						}
					}
				}
			}
		}

		return new CentralId(success, strMac, strAddr, strMod, strVer, strModVer, strName);
	}
	
	// ----------------------------------------------------------------------------
	// METODO - extractCentralDataFromPar6101
	// ----------------------------------------------------------------------------
	public static CentralId extractCentralDataFromPar6101(@NonNls String strPar)
	{
		boolean success = false;
		String strMac = "";
		String strAddr = "";
		String strMod = "";
		String strVer = "";
		String strModVer = "";
		String strName = "";
		
		// procura o separador do protocolo
		String strAfterCode = StringUtils.substringAfter(strPar, " ");
		if (!strAfterCode.isEmpty())
		{
			// procura o separador do modelo / mac
			int colonIdx = StringUtils.indexOf(strAfterCode, ":");
			if (colonIdx != -1)
			{
				// Layout after the first space: <model>: <17-char MAC> followed at offset 22 by a
				// 6-character version field. Offset 2 skips ": ".
				strMod = StringUtils.substring(strAfterCode, 0, colonIdx);
				strMac = StringUtils.substring(strAfterCode, colonIdx+2, colonIdx+19);
				// Uses String.substring, which throws when the text is too short, unlike the
				// null-tolerant StringUtils calls above.
				strVer = strAfterCode.substring(colonIdx+22, colonIdx+28);
				strModVer = strMod + "  -  " + strVer;
				strAddr = "0.0.0.0";
				strName = "";
				// Spaces are removed after strModVer is built, so the displayed text keeps the
				// field as received while setModelVer gets e.g. "V5.61".
				strVer = StringUtils.replace(strVer, " ", "");
				success = true;
			}
		}
		
		return new CentralId(success, strMac, strAddr,  strMod, strVer, strModVer, strName);
	}
	
	// ----------------------------------------------------------------------------
	// METODO - getPartString 
	// ----------------------------------------------------------------------------
	private static String getPartString(char charPart)
	{
		String returnString;
	
	    // converte o status da partição
	    switch (charPart)
        {
		    // Both total arm ('A') and arm of a single partition ('1'..'6') are shown as armed.
		    case 'A':	// total
		    case '1':	// partição 1
		    case '2':	// partição 2
		    case '3':	// partição 3
		    case '4':	// partição 4
		    case '5':	// partição 5
	    	case '6':	// partição 6
	    		returnString = resourceBundle.getString("armada");
	    		break;
		        	
            case 'D':   // disparada
                returnString = resourceBundle.getString("disparada");
	            break;

            case 'N':   // não utilizada
                returnString = resourceBundle.getString("nao_utilizada");
	            break;

		    case '-':	// desarmada
		    	returnString = resourceBundle.getString("desarmada");
		        break;
		        
            case 'E':   // disparo silencioso
                returnString = resourceBundle.getString("disparo_silencioso");
	            break;

            case 'P':   // pânico
                returnString = resourceBundle.getString("panico");
	            break;

            case 'S':   // stay
                returnString = resourceBundle.getString("stay");
	            break;

		    // Any unlisted character, including the default space, shows the unknown-state text.
		    default:	// não definido
		        returnString = resourceBundle.getString("interrogacao_tripla");
		    	break; 
        }
	
	    // retorna o texto do status
		return (returnString);
	}
	
	// ----------------------------------------------------------------------------
	// METODO - handleErr 
	// ----------------------------------------------------------------------------
	private static void handleErr(Source source, @NonNls String par)
	{
		int errNum;
	
		// converte o código do erro para inteiro
		try
        {
			// A non-numeric error code only prints. Both flagUserAction resets below are skipped
			// too, because they come after the parse.
			errNum = Integer.parseInt(par);
			
			// reabilita as interfaces com usuário
            Main.ctrlMain.flagUserAction = false;
            Main.ctrlCalendarList.flagUserAction = false;

            // trata os comandos com erro
            if (errNum != 7)    // se não for erro de "Unauthorized user"
			{
                // Any error other than 7 drops the failed command so the queue moves on. Error 7
                // keeps it queued and starts the password flow for the interface that answered.
                cmd(Action.DELETE, "", 0);
            }
            else    // se for erro de "Unauthorized user"
			{
                if (source == Source.UDP)
				{
					UdpCom.pswRequested();
				}
				else
				{
					TcpCom.pswRejected();
				}
            }
        }
        catch (NumberFormatException e)
        {
            System.out.println("ERR - erro na extração do código");
        }
	}
	
	// ----------------------------------------------------------------------------
	// METODO - handlePsw 
	// ----------------------------------------------------------------------------
	private static void handlePsw(Source source, @NonNls String par)
	{
		// checa se a senha for aceita ou recusada
		if (par.equalsIgnoreCase("OK"))
        {
			// The password reply is compared with "OK" case-insensitively. Anything else is a
			// rejection and flushes both queues.
			if (source == Source.UDP)
			{
				UdpCom.pswAccepted();
			}
			else
			{
                TcpCom.pswAccepted();
			}
        }
        else
        {
			if (source == Source.UDP)
			{
				UdpCom.pswRejected();
			}
			else
			{
				TcpCom.pswRejected();
			}

			// limpa os comandos e timeouts da fila
			cmd(Action.DELETE_ALL, "", 0);
        }	
	}
	
	// ----------------------------------------------------------------------------
	// METODO - handleApp 
	// ----------------------------------------------------------------------------
	private static void handleApp(Source source, ArrayList<String> parameters)
	{
		// Login via APP counts as accepted when the reply carries at least three parameters, and
		// as rejected otherwise.
		if (parameters.size() >= 3)
		{
			if (source == Source.UDP)
			{
				UdpCom.pswAccepted();
			}
			else
			{
				TcpCom.pswAccepted();
			}
		}
		else
		{
			if (source == Source.UDP)
			{
				UdpCom.pswRejected();
			}
			else
			{
				TcpCom.pswRejected();
			}

			// limpa os comandos e timeouts da fila
			cmd(Action.DELETE_ALL, "", 0);
		}
	}
	
	// ----------------------------------------------------------------------------
	// METODO - handleLog 
	// ----------------------------------------------------------------------------
	private static void handleLog(@NonNls String par)
	{
		// trata o registro
		Platform.runLater(() ->
		{
			Main.ctrlLog.handleLogReg(par);
		});
	}
	
	// ----------------------------------------------------------------------------
	// METODO - handleLogx 
	// ----------------------------------------------------------------------------
	private static void handleLogx(ArrayList<String> parameters)
	{
		// trata o registro
		Platform.runLater(() ->
		{
			Main.ctrlLog.handleLogxReg(parameters);
		});
	}
	
	// ----------------------------------------------------------------------------
	// METODO - handleId 
	// ----------------------------------------------------------------------------
	private static void handleId(Source source, @NonNls String par)
	{
		// extrai os dados da Central
		CentralId id = extractCentralId(par);
		
		// atualiza a mensagem
		if (id.success)
		{
			// trata conforme a interface
			if (source == Source.UDP)	// dados recebidos via UDP
			{
				// atualiza a lista com os dispositivos encontrados
				Platform.runLater(() ->
				{
					// Over UDP the reply is a discovery answer and only feeds the central list.
					// Over TCP it fills the header, sets model/version and queues the first
					// configuration requests.
					Main.ctrlCentralList.addCentral(par);
				});
			}
			else	// dados recebidos via TCP
			{
				// atualiza a tela com os dados recebidos
				Platform.runLater(() ->
				{
					// atualiza a tela com os dados recebidos
					Main.ctrlMain.labelMac.setText(resourceBundle.getString("mac") + id.strMac);
					if (id.strAddr.equals("0.0.0.0"))
					{
						Main.ctrlMain.labelIp.setText(resourceBundle.getString("conexao_remota"));
					}
					else
					{
                        Main.ctrlMain.labelIp.setText(resourceBundle.getString("ip") + id.strAddr);
					}
					Main.ctrlMain.labelModVer.setText(id.strModVer);
					Main.ctrlMain.labelName.setText(id.strName);

					// atualiza a versão do software da central
					setModelVer(id.strMod, id.strVer);

					// atualiza a janela
					Main.ctrlTcpDialog.updateStatus(resourceBundle.getString("conectado"), CtrlTcpDialog.Action.CONNECTED);
					
					// solicita as configurações da Central
					cmd(Action.TX, "INFO", AppCfg.getTimeoutTcpAsInteger());
					// INFO is queued before BDS, and replies are matched in queue order.
					cmd(Action.TX, "BDS", AppCfg.getTimeoutTcpAsInteger());
				});
			}
		}
	}
	
	// ----------------------------------------------------------------------------
	// METODO - handleInfo 
	// ----------------------------------------------------------------------------
	private static void handleInfo(@NonNls String par)
	{
		// atualiza o texto na barra de status
	    Platform.runLater(() ->
		{
			Main.ctrlMain.lblStatusBar.setText(par);
		});
	}
	
	// ----------------------------------------------------------------------------
	// METODO - handleBds 
	// ----------------------------------------------------------------------------
	private static void handleBds(@NonNls String par)
	{
		// atualiza a label que tem a quantidade de dispositivos cadastrados
		Platform.runLater(() ->
	    {  
			Main.ctrlMain.lblStatusBd.setText(resourceBundle.getString("dispositivos_dois_pontos") + par);
	    });
	}

	// ----------------------------------------------------------------------------
	// METODO - handleBd 
	// ----------------------------------------------------------------------------
	private static void handleBd(@NonNls String par)
	{
		// trata a string BD
		Platform.runLater(() ->
		{
			Main.ctrlMain.handleBdReg(par);
		});
	}
	
	// ----------------------------------------------------------------------------
	// METODO - handleCe 
	// ----------------------------------------------------------------------------
	private static void handleCe(@NonNls String par)
	{
		// trata a string CE
		Platform.runLater(() ->
		{
			Main.ctrlCalendarList.handleCeReg(par);
		});
	}
	
	// ----------------------------------------------------------------------------
	// METODO - handleUser 
	// ----------------------------------------------------------------------------
	private static void handleUser(ArrayList<String> parameters, @NonNls String par)
	{
		// trata a string USER
		Platform.runLater(() ->
		{
			Main.ctrlUser.handleUserReg(parameters, par);
		});
	}
	
	// ----------------------------------------------------------------------------
	// METODO - handleAgenda
	// ----------------------------------------------------------------------------
	private static void handleAgenda(ArrayList<String> parameters, @NonNls String par)
	{
		// trata a string AGENDA
		Platform.runLater(() ->
		{
			Main.ctrlAgenda.handleAgendaReg(parameters, par);
		});
	}
	
	// ----------------------------------------------------------------------------
	// METODO - handleFeriado
	// ----------------------------------------------------------------------------
	private static void handleFeriado(ArrayList<String> parameters, @NonNls String par)
	{
		// trata a string FERIADO
		Platform.runLater(() ->
		{
			Main.ctrlFeriadoList.handleFeriadoReg(parameters, par);
		});
	}
	
	// ----------------------------------------------------------------------------
	// METODO - handleCmd 
	// ----------------------------------------------------------------------------
	private static void handleCmd(ArrayList<String> parameters, @NonNls String par)
	{
		// extrai o número do comando
    	int cmdNum = Func.Companion.convertToInt(parameters.get(0), -1);
    	
    	// trata conforme o número do comando
    	switch (cmdNum)
    	{
    		case 2:	// mostra o particionamento da Central
    			// Partition states follow "p:" as six characters, one per partition.
    			String strPart1;
    			String strPart2;
    			String strPart3;
    			String strPart4;
    			String strPart5;
    			String strPart6;
    			// Six spaces by default: without "p:" every partition shows the unknown-state text
    			// from getPartString.
    			String strPart = "      ";
    			
                // procura a indicação dos status das partições
    			int idx = par.indexOf("p:");
    			if (idx != -1)
    			{
    				// Needs six characters after "p:". A shorter reply throws
    				// StringIndexOutOfBoundsException here.
    				strPart = par.substring(idx+2, idx+8);
    			}
    			
                // monta a string conforme o status da partição
                strPart1 = getPartString(strPart.charAt(0)); 
                strPart2 = getPartString(strPart.charAt(1));
                strPart3 = getPartString(strPart.charAt(2));
                strPart4 = getPartString(strPart.charAt(3));
                strPart5 = getPartString(strPart.charAt(4));
                strPart6 = getPartString(strPart.charAt(5));
    			
                // atualiza a tab HOME com o status das partições
				Platform.runLater(() ->
				{
					Main.ctrlMain.lblStatP1.setText(strPart1); 
                    Main.ctrlMain.lblStatP2.setText(strPart2);
                    Main.ctrlMain.lblStatP3.setText(strPart3);
                    Main.ctrlMain.lblStatP4.setText(strPart4);
                    Main.ctrlMain.lblStatP5.setText(strPart5);
                    Main.ctrlMain.lblStatP6.setText(strPart6);
				});
				
				break;
					
			// CMD 7 - Data e Hora
    		case 7:
    			// extrai a data e hora
    			idx = par.indexOf("\"");
    			if (idx != -1)
    			{
    				// recorta a string
    				String strDataHora = par.substring(idx+1);
    				// The date/time is the text between the first pair of double quotes.
    				idx = strDataHora.indexOf("\"");
    				if (idx != -1)
    				{
       					// recorta para ter apenas a data e hora
    					strDataHora = strDataHora.substring(0, idx);
						// A final copy for the lambda, because strDataHora is reassigned above.
						String strFinalDataHora = strDataHora;
    					
    					// separa a data e a hora
    					String strDate = strDataHora.substring(0, 10);
    					// The first 10 characters are the date. Character 10 is the separator and
    					// is skipped, and the rest is the time.
    					String strTime = strDataHora.substring(11);
    					
    					// atualiza o rtc com a data/hora recebida
    					Platform.runLater(() ->
    					{
							Main.ctrlMain.labelStatDateTime.setText(strFinalDataHora);
							Main.ctrlClockSet.rtcReceived(strTime, strDate);
		                    Main.ctrlClockSet.actionCheckBoxAutoUpdate();
    					});
    				}
    			}
    			break;
    			
    		// CMD 8 - Tempo do cadastro remoto
    		case 8:
    			int tmr;
	    		
	    		// extrai o parâmetro
	    		if (parameters.size() >= 2)
	    		{
		    		tmr = Func.Companion.convertToInt(parameters.get(1), 0);
	    		}
	    		else
	    		{
		    		// A missing timer parameter is passed on as 0.
		    		tmr = 0;	// valor inválido
	    		}
		
			    // atualiza a label com o novo tempo
	    		Platform.runLater(() ->
				{
					Main.ctrlMain.setCadRemotoTimer(tmr);
				});
    			break;
    			
    		// CMD 14
    		case 14:
    			
    			// chama o método do Controller
    			Main.ctrlCfgAdvanced.handleMsg(par);
    			// CMD 14 and CMD 16 are handed to the same controller with the full parameter
    			// text, on the calling thread and not through runLater.
    			break;
    			
    		// CMD 16
    		case 16:
    			
    			// chama o método do Controller
    			Main.ctrlCfgAdvanced.handleMsg(par);
    			break;
    			
    		// CMD 18 - Data de validade do logger
    		case 18:
    			if (parameters.size() >= 3)	// confere o número de parâmetros
    			{
    				try
    				{
    					// extrai o parâmetro
    					if (parameters.get(2).equals("FFFFFFFF"))
    					{
    						// "FFFFFFFF" means no expiry and clears the label.
    						Platform.runLater(() ->
    						{
    							Main.ctrlMain.labelAdvLoggerTimestamp.setText("");
    						});
    					}
    					else
    					{
    						// converte para unix time stamp
    				    	long timestamp = Integer.parseInt(parameters.get(2), 16);
       				    	// Seconds to milliseconds in long arithmetic. Hex above 7FFFFFFF is
       				    	// rejected by Integer.parseInt and only logged.
       				    	timestamp *= 1000;
       				    	
       				    	// monta a string com a data e hora
       				    	Date dateTime = new Date(timestamp);
       				    	DateFormat df = new SimpleDateFormat("yyyy/MM/dd - HH:mm:ss");
       				    	// UTC formatting, so the shown time does not shift with the PC
       				    	// timezone.
       				    	df.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
       				    	String strTimeDate = df.format(dateTime);

       				    	// atualiza a string no Controller
        				    Platform.runLater(() ->
           				    {
           				    	Main.ctrlMain.labelAdvLoggerTimestamp.setText(resourceBundle.getString("valido_ate") + strTimeDate);
           				    });
    					}
    				}
    				catch (NumberFormatException e)
    				{
    					System.out.println("CMD 18 - erro na conversão do parâmetro para inteiro");
    				}
    			}
    			break;

		    default:
		        break;
    	}
    }
	
	// ----------------------------------------------------------------------------
	// METODO - handleLocal
	// ----------------------------------------------------------------------------
	private static void handleLocal(ArrayList<String> parameters)
	{
		long ts;
		
		// confere o tamanho da lista
		if (!parameters.isEmpty())
		{
			// verifica se permite a conexão a qualquer momento
			if (parameters.get(0).equals("FFFFFFFF"))
			{
				// "FFFFFFFF" means local connection always allowed. "00000000" means never
				// allowed.
				Platform.runLater(() ->
				{
					Main.ctrlMain.radioButtonStatLocalConnAlways.setSelected(true);
				});
			}
			else if (parameters.get(0).equals("00000000"))
			{
				Platform.runLater(() ->
				{
					Main.ctrlMain.radioButtonStatLocalConnNot.setSelected(true);
				});
			}
			else
			{
		    	// Any other value is a hex deadline in seconds. Values above 7FFFFFFF fail
		    	// Integer.parseInt and are only logged.
		    	try
		    	{
			    	// extrai o unix time stamp
			    	ts = Integer.parseInt(parameters.get(0), 16);
			    	
			    	// monta a string com a data e hora
			    	Date dateTime = new Date(ts * 1000);
			    	// Multiplies a long, so seconds to milliseconds does not overflow.
			    	DateFormat df = new SimpleDateFormat("yyyy/MM/dd - HH:mm:ss");
			    	df.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
			    	String strTimeDate = df.format(dateTime);
			    	
			    	// extrai o unix time stamp corrente
			    	Platform.runLater(() ->
					{
						// The deadline is compared directly with
						// Func.Companion.currentTimestamp(), so both must be in the same unit. A
						// passed deadline is painted red.
						long currentTs = Func.Companion.currentTimestamp();
						
						// atualiza o radio button indicando que a conexão é permitida até a data/hora
					    Main.ctrlMain.radioButtonStatLocalConnUntil.setSelected(true);
					    
					    // monta a string
					    Main.ctrlMain.radioButtonStatLocalConnUntil.setText(resourceBundle.getString("conexao_local_vetticonfig_permitido_ate") + " " + strTimeDate);
					    
					    // se a data / hora corrente já passou do limite, pinta o texto em vermelho
					    Main.ctrlMain.radioButtonStatLocalConnUntil.setTextFill(currentTs > ts ? Color.RED : Color.BLACK);
					});
		    	}
		        catch (NumberFormatException e)
		        {
		            System.out.println("LOCAL - erro na conversão do parâmetro para inteiro");
		        }
			}
		}
	}
	
	// ----------------------------------------------------------------------------
	// METODO - handleStat
	// ----------------------------------------------------------------------------
	private static void handleStat(ArrayList<String> parameters)
	{
		int intVal;
		// -1 marks "not received" for the network type and RSSI. It is also what convertToInt
		// returns on failure.
		int intGsmType = -1;
		int intGsmRssi = -1;
		String strGsmType;
		String strGsmOper = "";
		String strStatModem = "";
		String strModemExtracted = "";
		
		// extrai a quantidade de parâmetros
		int numPar = parameters.size();
		
		// extrai o número do comando
		int statNum = Func.Companion.convertToInt(parameters.get(0), -1);
    	
    	// trata conforme o número do comando
    	switch (statNum)
    	{
    		// STAT 4 - Status do cliente TCP
    		case 4:
    			// Walks the parameters from last to index 1 as "id=value" pairs. Index 0 is the
    			// STAT number. Because of the reverse order, Modem and Cops are only collected
    			// here, and the combined modem text is built after the loop.
    			while (numPar > 1)
    			{
    				// extrai o parâmetro e acha o índice
    				String param = parameters.get(numPar-1);
    				int idx = param.indexOf('=');
       	    		// idx > 0 requires a non-empty id before '='. Tokens with no '=' or with a
       	    		// leading '=' are skipped.
       	    		if (idx > 0)
    	    		{
    	    			// separa em ID e valor
    	    			String id = param.substring(0, idx);
    	    			String val = param.substring(idx+1);
    	    			
    	    			// texto do status da conexão
    	    			final String strCid;

						// confere o ID
    	    			switch (id)
    	    			{
		    		   		case "CID":
		    		   			// confere o CID usado
		    		   			switch (val)
		    		   			{
			    		    		// Connection ids are matched case-sensitively ("ethernet",
			    		    		// "GPRS", "Wi-Fi", "NC"). Anything else shows the unknown
			    		    		// text.
			    		    		case "ethernet":
			    		    			strCid = resourceBundle.getString("conectado_via_ethernet");
			    		    			break;

				    		   		case "GPRS":
				    		   			strCid = resourceBundle.getString("conectado_via_modem_gprs");
				    		   			break;

				    		   		case "Wi-Fi":
				    		   			strCid = resourceBundle.getString("conectado_via_wifi");
				    		   			break;

				    		   		case "NC":
				    		   			strCid = resourceBundle.getString("nao_conectado");
				    		   			break;

				    		   		default:
				    		   			strCid = resourceBundle.getString("interrogacao_tripla");
				    		   			break;
		    		   			}
		    		   			
		    		   			// atualiza a string
		    		   			Platform.runLater(() ->
				    		   	{
				    		   		Main.ctrlMain.labelStatCid.setText(strCid);
								});
		    		   			break;

					    		// intensidade do sinal do modem
					       		case "GSM":
					       			
					       			// define o valor da string
					       			String strModem;

					       			// verifica se o modem não foi instalado
					       			if (val.equals("NI"))
					       			{
					       				// "NI" means no modem is installed and is checked before
					       				// any numeric parse.
					       				strModem = resourceBundle.getString("nao_instalado");
					       			}
					       			else
					       			{
					       				// converte o valor para inteiro
					       				intVal = Func.Companion.convertToInt(val, -1);
					       				
						   				// verifica a intensidade do sinal
					   					if (intVal == -1)
					   					{
					   						strModem = "???";
					   					}
					   					else if (intVal == 99)
					   					{
					   						// 99 is handled as "no signal" and not formatted as a
					   						// strength.
					   						strModem = resourceBundle.getString("sem_sinal");
					   					}
					   					else
					   					{
					   						// Only a real RSSI reading sets intGsmRssi and
					   						// strStatModem. "NI", 99 and unparseable values show
					   						// their text but prevent the combined modem label
					   						// below.
					   						intGsmRssi = intVal;
					   						strModem = String.format(resourceBundle.getString("intensidade_de_sinal"), intVal);
					   						strStatModem = strModem;
					   					}
					       			}

						   			// atualiza a label do modem
						   			Platform.runLater(() ->
						   			{
							   			Main.ctrlMain.labelStatModem.setText(strModem);
								    });
					    			break;
					    			
					    		// tensão da fonte
					       		case "Vdc":
					       			
					       			// define o valor da string
					       			String strVdc;

					       			// converte o valor para inteiro
				       				intVal = Func.Companion.convertToInt(val, -1);

					       			// lê a tensão CC da fonte
				       				if (intVal == -1)
				       				{
				       					strVdc = "???";
				       				}
				       				else
				       				{
				       					// verifica se a tensão é menos que 3,3 Vcc
				       					if (intVal <= 3300)
				       					{
				       						// The value is in millivolts. Readings of 3300 mV or
				       						// less are shown as absent.
				       						strVdc = resourceBundle.getString("ausente");
				       					}
				       					else
				       					{
				       						// divide por 1000.0f para exibir no formato 0.0
				    						// Millivolts to volts with one decimal: 12500 becomes
				    						// "12.5 V". String.format uses the default locale, so
				    						// the separator may be a comma.
				    						strVdc = String.format("%.1f V", intVal/1000.0f);
				       					}
				       				}

					       			// exibe a medição
					       			Platform.runLater(() ->
					       			{
							    		Main.ctrlMain.labelStatTensaoFonte.setText(strVdc);
							       	});
					    			break;
					    			
					    		// tensão da bateria de backup
					       		case "Vbat":
					       			
					       			// define o valor da string
					       			String strVbat;
					       			
					       			// converte o valor para inteiro
				       				intVal = Func.Companion.convertToInt(val, -1);

					       			// lê a tensão CC da bateria de backup
				       				if (intVal == -1)
				       				{
				       					strVbat = "???";
				       				}
				       				else
				       				{
				       					// verifica se a tensão é menos que 3,3 Vcc
				       					if (intVal <= 3300)
				       					{
				       						strVbat = resourceBundle.getString("ausente");
				       					}
				       					else
				       					{
				       						// divide por 1000.0f para exibir no formato 0.0
				    						strVbat = String.format("%.1f V", intVal/1000.0f);
				       					}
				       				}

					       			// exibe a medição
					       			Platform.runLater(() ->
					       			{
							    		Main.ctrlMain.labelStatTensaoBat.setText(strVbat);
							       	});
					    			break;
					    			
					    		// status de tamper
					       		case "Tamper":
					       			
					       			// define o valor da string
					       			String strTamper;
					       			
					       			// checa o valor
					       			switch (val)
					       			{
						       			case "0":
						       				strTamper = "OK";
						       				break;
						       				
						       			case "1":
						       				strTamper = resourceBundle.getString("violada");
						       				break;
						       				
						       			default:
						       				strTamper = "???";
						       				break;
					       			}
					       			
					       			// exibe a medição
					       			Platform.runLater(() ->
					       			{
							    		Main.ctrlMain.labelStatTamper.setText(strTamper);
							       	});
					    			break;
					    			
					    		// sirene com fio
					       		case "Sir":
					       			
					       			// define o valor da string
					       			String strSirComFio;
					       			
					       			// checa o valor
					       			switch (val)
					       			{
						       			case "0":
						       				strSirComFio = resourceBundle.getString("presente");
						       				break;
						       				
						       			case "1":
						       				strSirComFio = resourceBundle.getString("ausente");
						       				break;
						       				
						       			default:
						       				strSirComFio = "???";
						       				break;
					       			}
					       			
					       			// exibe a medição
					       			Platform.runLater(() ->
					       			{
							    		Main.ctrlMain.labelStatSirComFio.setText(strSirComFio);
							       	});
					    			break;
					    			
					    		// modelo do modem
					       		case "Modem":
				   				// Only stored here. It is used after the loop to pick the
				   				// network-type table.
				   				strModemExtracted = val;
				   				break;
					    			
					       		// operadora e tipo de rede
					       		case "Cops":

					       			// confere o conteúdo
					       			if (!val.isEmpty())
					       			{
					       				// checa se existem pelo menos 3 vírgulas
					       				int count = StringUtils.countMatches(val, ",");
					       				// The network type is the text after the third comma.
					       				// Example value 0,0,'OPER',7 gives type 7 and operator
					       				// OPER. If there are fewer than three commas the type
					       				// stays -1.
					       				if (count >= 3)
					       				{
					       					// encontra a posição da 3ª vírgula
					       					int thirdComma = StringUtils.ordinalIndexOf(val, ",", 3);
					       					if ((thirdComma != -1))
					       					{
						       					// extrai o texto após a 3ª vírgula
						       					String strGsmAux = val.substring(thirdComma + 1);
						       					intGsmType = Func.Companion.convertToInt(strGsmAux, -1);
					       					}
					       				}

					       				// checa se tem pelo menos 2 aspas
					       				count = StringUtils.countMatches(val, "'");
					       				// The operator is the text between the first two single
					       				// quotes. With fewer than two quotes it stays empty.
					       				if (count >= 2)
					       				{
                                            // considera sempre a primeira e a segunda "'"
					       					int firstQuote = StringUtils.ordinalIndexOf(val, "'", 1);
					       					int secondQuote = StringUtils.ordinalIndexOf(val, "'", 2);
					       					if ((firstQuote != -1) && (secondQuote != -1) && (firstQuote != secondQuote))
					       					{
						       					// extrai o texto entre as duas aspas
						       					strGsmOper = val.substring(firstQuote+1, secondQuote);
					       					}
					       				}
					       			}
									break;
    						
    					default:
    						break;
    	    			}
    				}
    				

					// decrementa o número de parâmetros e continua
					numPar--;
    			}
    			
   				// atualiza o status do modem
   				if ((intGsmRssi != -1) && (!strStatModem.isEmpty()) && (!strModemExtracted.isEmpty()))
   				{
   					// converte o tipo de modem usado para string
   					if (strModemExtracted.equals("UG96") || strModemExtracted.equals("BG96") || strModemExtracted.equals("BG95") || strModemExtracted.equals("EG912Y") || strModemExtracted.equals("EG915U"))
   					{
   	                    // converte o tipo de modem usado para string para Quectel
	    	   	   				switch (intGsmType)
	    		   				{
	    							// Network type codes for the five modem names listed above: 0,
	    							// 2 and 3 mean 2G, 4..6 mean 3G, 7 means 4G. Any other code,
	    							// including -1, adds no type.
	    							case 0:
	    							case 2:
	    							case 3:
	    								strGsmType = "2G";
	    								break;
	    								
	    							case 4:
	    							case 5:
	    							case 6:
	    								strGsmType = "3G";
	    								break;
	    								
	    							case 7:
	    								strGsmType = "4G";
		    	   					break;
	    								
	    							default:
	    								strGsmType = "";
	    								break;
	    			   			}
   	                }
                    else // demais modelos de modem
                    {
                        // converte o tipo de modem usado para string para Telit (padrão)
                        switch (intGsmType)
                        {
                            // Every other modem uses a different table: 0 is 2G and 2 is 3G. With
                            // no type reported (-1), a model containing "GL865" is still labelled
                            // 2G.
                            case -1:    // tipo de rede não informado
                                if (StringUtils.contains(strModemExtracted, "GL865"))   // verifica se o modem é o GL865
                                {
                                    strGsmType = "2G";
                                    break;
                                }
                                strGsmType = "";
                                break;

                            case 0:
                                strGsmType = "2G";
                                break;

                            case 2:
                                strGsmType = "3G";
                                break;

                            default:
                                strGsmType = "";
                                break;
                        }
                    }

   					// variável com a String final
					String finalStrStatModem = getStatModem(strGsmOper, strGsmType, strStatModem);

   					// atualiza a string
					Platform.runLater(() ->
					{
						// Example result: strength text + " (OPER - 4G)".
						Main.ctrlMain.labelStatModem.setText(finalStrStatModem);
				    });
    			}
   				
   				// saída do case
   				break;
    			
    		// STAT 6 - Status do dispositivo sem fio
    		case 6:
    		case 7:	// Full status
    			

    			// extrai o índice do dispositivo
    			int devIdx = Func.Companion.convertToInt(parameters.get(1), -1);
    			// Device indexes are valid from 1 to 256. Anything else, including an unparseable
    			// index (-1), is ignored.
    			if ((devIdx >= 1) && (devIdx <= 256))
    			{
    				// procura o dispositivo na RegStatDb
    				int dbIdx = -1;
    				// Linear search of RegStatDb by the device's own index, not by list position.
    				// When the index is not found, nothing below runs.
    				RegStat regStat = new RegStat();
    				for (int i=0; i<Func.Companion.getRegStatDb().size(); i++)
    				{
    					// atualiza o registro
    					regStat = Func.Companion.getRegStatDb().get(i);

    					// checa o índice
    					if (regStat.getIdx() == devIdx)
    					{
    						// armazena o índice em que o dispositivo está cadastrado na base de dados
    						dbIdx = i;
    						break;
    					}
    				}
    				
    				// se não achou o dispositivo, não faz nada
    				if (dbIdx != -1)
    				{
    					// extrai os campos do dispositivo
    					while (numPar > 2)
    					{
    						// extrai o parâmetro e acha o índice
    						String param = parameters.get(numPar-1);
    						int idx = param.indexOf('=');
       	    				if (idx > 0)
    	    				{
    	    					// separa em ID e valor
    	    					String id = param.substring(0, idx);
    	    					String val = param.substring(idx+1);
    	    					
    	    					// confere o ID
    	    					switch (id)
    	    					{
    	    						case "Tipo":
		    		    		   		DevType devType = Func.Companion.deviceStringToType(val);
				    					// RegStat is rebuilt with one field replaced and written
				    					// back to the same slot. Reusing the local regStat lets
				    					// successive fields in one message build on each other.
				    					regStat = new RegStat(regStat.getIdx(), devType, regStat.getVer(), regStat.getBat(), regStat.getLowBat(), regStat.getTamper(), regStat.getRssi(), regStat.getStat(), regStat.getSupRf());
				    					Func.Companion.getRegStatDb().set(dbIdx, regStat);
				    					break;
					    					
				    				case "Ver":
				    					int ver = Func.Companion.deviceVersionToInt(val);
				    					regStat = new RegStat(regStat.getIdx(), regStat.getType(), ver, regStat.getBat(), regStat.getLowBat(), regStat.getTamper(), regStat.getRssi(), regStat.getStat(), regStat.getSupRf());
				    					Func.Companion.getRegStatDb().set(dbIdx, regStat);
				    					break;
				    					
				    				case "Bat":
				    					intVal = Func.Companion.convertToInt(val, -1);
				    					if (intVal != -1)
				    					{
				    						regStat = new RegStat(regStat.getIdx(), regStat.getType(), regStat.getVer(), intVal, regStat.getLowBat(), regStat.getTamper(), regStat.getRssi(), regStat.getStat(), regStat.getSupRf());
				    						Func.Companion.getRegStatDb().set(dbIdx, regStat);
				    					}
				    					break;

				    				case "LowBat":
				    					intVal = Func.Companion.convertToInt(val, -1);
				    					// Boolean fields accept only 0 or 1. Any other value
				    					// leaves the stored field unchanged.
				    					if ((intVal == 0) || (intVal == 1))
				    					{
				    						regStat = new RegStat(regStat.getIdx(), regStat.getType(), regStat.getVer(), regStat.getBat(), (intVal == 1), regStat.getTamper(), regStat.getRssi(), regStat.getStat(), regStat.getSupRf());
				    						Func.Companion.getRegStatDb().set(dbIdx, regStat);
				    					}
				    					break;

				    				case "Tamper":
				    					intVal = Func.Companion.convertToInt(val, -1);
				    					if ((intVal == 0) || (intVal == 1))
				    					{
				    						regStat = new RegStat(regStat.getIdx(), regStat.getType(), regStat.getVer(), regStat.getBat(), regStat.getLowBat(), (intVal == 1), regStat.getRssi(), regStat.getStat(), regStat.getSupRf());
				    						Func.Companion.getRegStatDb().set(dbIdx, regStat);
				    					}
				    					break;
				    					
				    				case "RSSI":
				    					intVal = Func.Companion.convertToInt(val, -1);
				    					if (intVal != -1)
				    					{
				    						regStat = new RegStat(regStat.getIdx(), regStat.getType(), regStat.getVer(), regStat.getBat(), regStat.getLowBat(), regStat.getTamper(), intVal, regStat.getStat(), regStat.getSupRf());
				    						Func.Companion.getRegStatDb().set(dbIdx, regStat);
				    					}
				    					break;
				    					
				    				case "Stat":
				    					intVal = Func.Companion.convertToInt(val, -1);
				    					if ((intVal == 0) || (intVal == 1))
				    					{
				    						regStat = new RegStat(regStat.getIdx(), regStat.getType(), regStat.getVer(), regStat.getBat(), regStat.getLowBat(), regStat.getTamper(), regStat.getRssi(), (intVal == 1), regStat.getSupRf());
				    						Func.Companion.getRegStatDb().set(dbIdx, regStat);
				    					}
				    					break;
				    					
				    				case "SupRf":
				    					intVal = Func.Companion.convertToInt(val, -1);
				    					if ((intVal == 0) || (intVal == 1))
				    					{
				    						regStat = new RegStat(regStat.getIdx(), regStat.getType(), regStat.getVer(), regStat.getBat(), regStat.getLowBat(), regStat.getTamper(), regStat.getRssi(), regStat.getStat(), (intVal == 1));
				    						Func.Companion.getRegStatDb().set(dbIdx, regStat);
				    					}
				    					break;
    	    					}
    	    				}
    						
    						// decrementa o número de parâmetros e continua
    						numPar--;
	    				}
    					
    					// atualiza o dispositivo selecionado
                       	Platform.runLater(() ->
    					{
                       		// Queued after all fields are written, so the selected-device view
                       		// sees the final record.
                       		Main.ctrlMain.updateDevSelected();
    					});
        			}
    			}
    			
   				// saída do switch
    			break;
    	}
    }
	
	// ----------------------------------------------------------------------------
	// METODO - getStatModem
	// ----------------------------------------------------------------------------
	private static String getStatModem(String strGsmOper, String strGsmType, String strStatModem)
	{
		String str;
		
		// se tem a operadora e o tipo de modem usado
		if ((!strGsmOper.isEmpty()) && (!strGsmType.isEmpty()))
		{
			// Combines what was received: strength + " (OPER - 4G)", strength + " (OPER)",
			// strength + " (4G)", or the strength alone.
			str = strStatModem + " (" + strGsmOper + " - " + strGsmType + ")";
		}
		else if (!strGsmOper.isEmpty()) // se tem apenas a operadora
		{
			str = strStatModem + " (" + strGsmOper + ")";
		}
		else if (!strGsmType.isEmpty())	// se tem apenas o tipo de modem usado
		{
			str = strStatModem + " (" + strGsmType + ")";
		}
		else	// se não tem nem a operadora nem o tipo de modem usado
		{
			str = strStatModem;
		}
		
		return str;
	}
	
	// ----------------------------------------------------------------------------
	// METODO - handlePar 
	// ----------------------------------------------------------------------------
	private static void handlePar(Source source, ArrayList<String> parameters, @NonNls String par)
	{
		// separa o código
		int idx1 = par.indexOf(" ");
		// Each code is tested by a separate if, not else-if. Every block runs its own check, and
		// the legacy decimal code and its 8-digit hex code always lead to the same UI update. A
		// reply with no space after the code is ignored entirely.
		if (idx1 != -1)
		{	
    		// idx2 starts at the space after the code. Every block below searches for its value
    		// from this position. Blocks that parse a quoted value move idx2 to the closing quote,
    		// but only one block matches any given code.
    		int idx2 = idx1;
			// extrai o código como String
			String strNum = par.substring(0, idx1);
			// Codes of exactly 8 characters are read as hex, anything else as decimal. "91120000"
			// becomes 0x91120000 and "53" becomes 53. An 8-digit decimal code cannot be expressed
			// here. A code that is not a number falls to the outer catch at the end.
			long parNum;
			
			try
			{
				// converte o código para inteiro (8 dígitos: hexadecimal)
				if (strNum.length() == 8)
				{
					parNum = Long.parseLong(strNum, 16);
				}
				else
				{
					parNum = Long.parseLong(strNum);
				}
				
				// trata de acordo com o código
				if (parNum == 2)
				{
					// Same partition decoding as CMD 2 in handleCmd, for the reply to PAR 2.
					String strPart1;
					String strPart2;
					String strPart3;
					String strPart4;
					String strPart5;
					String strPart6;
    	    		
					String strPart = "      ";
				
	                // procura a indicação dos status das partições
	    			idx1 = par.indexOf("p:");
	    			if (idx1 != -1)
	    			{
	    				strPart = par.substring(idx1+2, idx1+8);
	    			}
	    			
	                // monta a string conforme o status da partição
	                strPart1 = getPartString(strPart.charAt(0)); 
	                strPart2 = getPartString(strPart.charAt(1));
	                strPart3 = getPartString(strPart.charAt(2));
	                strPart4 = getPartString(strPart.charAt(3));
	                strPart5 = getPartString(strPart.charAt(4));
	                strPart6 = getPartString(strPart.charAt(5));
	    			
	                // atualiza a tab HOME com o status das partições
					Platform.runLater(() ->
					{
						Main.ctrlMain.lblStatP1.setText(strPart1); 
	                    Main.ctrlMain.lblStatP2.setText(strPart2);
	                    Main.ctrlMain.lblStatP3.setText(strPart3);
	                    Main.ctrlMain.lblStatP4.setText(strPart4);
	                    Main.ctrlMain.lblStatP5.setText(strPart5);
	                    Main.ctrlMain.lblStatP6.setText(strPart6);
					});
				}
				
				// confere os números de telefone DTMF, CID e GSM
				if ((parNum == 11) || (parNum == 12) || (parNum == 13) || (parNum == 14) || (parNum == 15) || (parNum == 0xE9010001L) || (parNum == 0xE9010002L) || (parNum == 0xE9010003L) || (parNum == 0xE9010004L) || (parNum == 0xE9010005L) || // DTMF
	    				(parNum == 21) || (parNum == 22) || (parNum == 0xE9020001L) || (parNum == 0xE9020002L) ||	// ID
	    				(parNum == 31) || (parNum == 32) || (parNum == 33) || (parNum == 34) || (parNum == 35) || (parNum == 36) || (parNum == 0xE9030001L) || (parNum == 0xE9030002L) || (parNum == 0xE9030003L) || (parNum == 0xE9030004L) || (parNum == 0xE9030005L) || (parNum == 0xE9030006L))
				{
					// extrai o telefone
					idx1 = par.indexOf(" \"", idx2);
					// Quoted values are the text between the first " \"" after the code and the
					// next '"'. Without a closing quote nothing is shown.
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							// Each phone field accepts the decimal code or its 8-digit counterpart.
							final String strTel = par.substring(idx1, idx2);
							
							// exibe o telefone na tela
							Platform.runLater(() ->
							{
								// DTMF
								if ((parNum == 11) || (parNum == 0xE9010001L))
								{
									Main.ctrlMain.editTelDtmf1.setText(strTel);
								}
								if ((parNum == 12) || (parNum == 0xE9010002L))
								{
									Main.ctrlMain.editTelDtmf2.setText(strTel);
								}
								if ((parNum == 13) || (parNum == 0xE9010003L))
								{
									Main.ctrlMain.editTelDtmf3.setText(strTel);
								}
								if ((parNum == 14) || (parNum == 0xE9010004L))
								{
									Main.ctrlMain.editTelDtmf4.setText(strTel);
								}
								if ((parNum == 15) || (parNum == 0xE9010005L))
								{
									Main.ctrlMain.editTelDtmf5.setText(strTel);
								}
								
								// ID
								if ((parNum == 21) || (parNum == 0xE9020001L))
								{
									Main.ctrlMain.editCidTel1.setText(strTel);
								}
								if ((parNum == 22) || (parNum == 0xE9020002L))
								{
									Main.ctrlMain.editCidTel2.setText(strTel);
								}
								
								// GSM
								if ((parNum == 31) || (parNum == 0xE9030001L))
								{
									Main.ctrlMain.editTelGsm1.setText(strTel);
								}
								if ((parNum == 32) || (parNum == 0xE9030002L))
								{
									Main.ctrlMain.editTelGsm2.setText(strTel);
								}
								if ((parNum == 33) || (parNum == 0xE9030003L))
								{
									Main.ctrlMain.editTelGsm3.setText(strTel);
								}
								if ((parNum == 34) || (parNum == 0xE9030004L))
								{
									Main.ctrlMain.editTelGsm4.setText(strTel);
								}
								if ((parNum == 35) || (parNum == 0xE9030005L))
								{
									Main.ctrlMain.editTelGsm5.setText(strTel);
								}
								if ((parNum == 36) || (parNum == 0xE9030006L))
								{
									Main.ctrlMain.editTelGsm6.setText(strTel);
								}
							});
						}
					}
				}
				
				// PAR 41040000 - timestamp de validade do logger
				if ((parNum == 0x41040000L) && (parameters.size() >= 2))
				{
					// "FFFFFFFF", or the local logger option being selected, clears the label.
					// Integer.parseInt with radix 16 rejects values above 7FFFFFFF, which go to
					// the catch.
					try
					{
						// extrai o parâmetro
						if (parameters.get(1).equals("FFFFFFFF") || Main.ctrlMain.radioButtonAdvLoggerLocal.isSelected())
						{
							Platform.runLater(() ->
							{
								Main.ctrlMain.labelAdvLoggerTimestamp.setText("");
							});
						}
						else
						{
							// converte para unix time stamp
					    	long timestamp = Integer.parseInt(parameters.get(1), 16);
   				    		// Assigned to a long before multiplying, so seconds to milliseconds
   				    		// cannot overflow int. 3600 s becomes 3600000 ms.
   				    		timestamp *= 1000;
   				    		
   				    		// monta a string com a data e hora
   				    		Date dateTime = new Date(timestamp);
   				    		String strTimeDate;
   				    		DateFormat df = new SimpleDateFormat("yyyy/MM/dd - HH:mm:ss");
   				    		// Formatted in UTC, independent of the PC's timezone.
   				    		df.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
   				    		strTimeDate = df.format(dateTime);
   				    		
   				    		// atualiza a string no Controller
    				    	Platform.runLater(() ->
       				    	{
    				    		Main.ctrlMain.labelAdvLoggerTimestamp.setText(resourceBundle.getString("valido_ate") + strTimeDate);
       				    	});

						}
					}
					catch (NumberFormatException e)
					{
						System.out.printf("PAR %08X - erro na conversão do parâmetro para inteiro\r\n", parNum);
					}
				}
				
				// PAR 53	&	E1010000 - Senha do ID
    			if ((parNum == 53) || (parNum == 0xE1010000L))
				{
    				// extrai a senha
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String psw = par.substring(idx1);
						// Accepts a bare 4-character password or the same 4 characters in quotes
						// (6 with the quotes). Any other length is ignored.
						if ((psw.length() == 4) || (psw.length() == 6))
						{
							// senha entre aspas: remove as aspas
							if (psw.length() == 6)
							{
								// Keeps characters 1..4, dropping the surrounding quotes.
								psw = psw.substring(1, 5);
							}

							// preenche o campo editIdPsw
							final String finalPsw = psw;
							Platform.runLater(() ->
							{
								Main.ctrlAlarm.editIdPsw.setText(finalPsw);
							});
						}
					}
				}
				
				// PAR 54	&	A1010000 - Número de toques
				if ((parNum == 54) || (parNum == 0xA1010000L))
				{
					// extrai o número de toques
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strPar = par.substring(idx1);
						
						// exibe o número de toques
						try
						{
							int intVal = Integer.parseInt(strPar);
							Platform.runLater(() ->
							{
								Main.ctrlAlarm.editAlarmNumRings.setText(String.valueOf(intVal));
							});
						}
						catch (NumberFormatException e)
						{
							System.out.printf("PAR %d - erro na extração do parâmetro\r\n", parNum);
						}
					}
				}
				
				// PAR 55	&	A1020000 - Modo de sinalização de ARME
				if ((parNum == 55) || (parNum == 0xA1020000L))
				{
					// extrai o modo
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strText = par.substring(idx1);
						
						// exibe a opção de sinalização correspondente
						try
						{
							int intVal = Integer.parseInt(strText);							
							Platform.runLater(() ->
							{
								// seleciona o componente correspondente
								if (intVal == 1)
								{
									// Values 1..4 select one of the four signalling options.
									// Others parse but leave the selection unchanged.
									Main.ctrlAlarm.rbAlarmModoArmeSilencioso.setSelected(true);
								}
								else if (intVal == 2)
								{
									Main.ctrlAlarm.rbAlarmModoArmeBuzzer.setSelected(true);
								}
								else if (intVal == 3)
								{
									Main.ctrlAlarm.rbAlarmModoArmeSirene.setSelected(true);
								}
								else if (intVal == 4)
								{
									Main.ctrlAlarm.rbAlarmModoArmeAmbos.setSelected(true);
								}
							});
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR 67 - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR A1140000 - Modo de sinalização de ARME com stay
				if (parNum == 0xA1140000L)
				{
					// extrai o modo
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strText = par.substring(idx1);
						
						// exibe a opção de sinalização correspondente
						try
						{
							int intVal = Integer.parseInt(strText);
							Platform.runLater(() ->
							{
								// seleciona o componente correspondente
								if (intVal == 1)
								{
									Main.ctrlAlarm.rbAlarmModoArmeStaySilencioso.setSelected(true);
								}
								else if (intVal == 2)
								{
									Main.ctrlAlarm.rbAlarmModoArmeStayBuzzer.setSelected(true);
								}
								else if (intVal == 3)
								{
									Main.ctrlAlarm.rbAlarmModoArmeStaySirene.setSelected(true);
								}
								else if (intVal == 4)
								{
									Main.ctrlAlarm.rbAlarmModoArmeStayAmbos.setSelected(true);
								}
							});
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR A114 - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR 56	&	A1030000 - Modo de sinalização de PÂNICO
				if ((parNum == 56) || (parNum == 0xA1030000L))
				{
					// extrai o modo
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strText = par.substring(idx1);
						
						// exibe a opção de sinalização correspondente
						try
						{
							int intVal = Integer.parseInt(strText);
							// Vx.61-or-newer check done on the FX thread with the current
							// model/version. Ordinal 5 is SMARTALARM32_V5 and needs version >=
							// 561. Ordinal 6 is SMARTALARM32_V6 and needs >= 661. Ordinal above 6
							// is only NOT_DEFINED with the enum as declared.
							Platform.runLater(() ->
							{
								// confere se é central Vx.61 ou superior
								boolean flagCentralVx61 = (((model.ordinal() == 5) && (version >= 561)) ||
										                    ((model.ordinal() == 6) && (version >= 661)) ||
										                    ((model.ordinal()  > 6)));
								
								// seleciona o componente correspondente
								if (intVal == 1)
								{
									Main.ctrlAlarm.rbAlarmModoPanSir.setSelected(true);
								}
								else if (intVal == 2)
								{
									Main.ctrlAlarm.rbAlarmModoPanDiscOuSilencioso.setSelected(true);
								}
								else if (intVal == 3)
								{
									// Value 3 selects the siren option on Vx.61-or-newer and the
									// "both" option on older units. Values outside 1..3 leave the
									// current selection untouched.
									if (flagCentralVx61)
									{
										Main.ctrlAlarm.rbAlarmModoPanSir.setSelected(true);
									}
									else
									{
										Main.ctrlAlarm.rbAlarmModoPanAmbas.setSelected(true);
									}
								}
							});
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR 67 - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR A1160000 - Delay de disparo dos botões de pânico
    			if (parNum == 0xA1160000L)
    			{
    				idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strText = par.substring(idx1);
						
						// exibe a opção correspondente
						try
						{
							int intVal = Integer.parseInt(strText);
							Platform.runLater(() ->
							{
								switch (intVal)
								{
		    						case 1 :
		    							Main.ctrlAlarm.radioButtonAlarmTempoBotaoPanico1.setSelected(true);
				                        break;

			                        case 2 :
			                            Main.ctrlAlarm.radioButtonAlarmTempoBotaoPanico2.setSelected(true);
			                            break;

			                        case 3:
				                        Main.ctrlAlarm.radioButtonAlarmTempoBotaoPanico3.setSelected(true);
				                        break;

				                    case 4:
				                    	Main.ctrlAlarm.radioButtonAlarmTempoBotaoPanico4.setSelected(true);
				                    	break;
				                    	
				                    default:
				                    	break;
								}
							});
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR A1160000 - erro na extração do parâmetro");
						}
					}
    			}
				
				// PAR 57	&	A1040000 - Tempo de rearme automático
				if ((parNum == 57) || (parNum == 0xA1040000L))
				{
					// extrai o tempo
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strPar = par.substring(idx1);
						
						// exibe o tempo
						try
						{
							int intVal = Integer.parseInt(strPar);
							Platform.runLater(() ->
							{
								Main.ctrlPartitions.textFieldAlarmTempoRearmeAutoP1.setText(String.valueOf(intVal));
							});
						}
						catch (NumberFormatException e)
						{
							System.out.printf("PAR %d - erro na extração do parâmetro\n", parNum);
						}
					}
				}
		            	            
	            // PAR 58	&	A1050000 - Tempos de entrada / saída
			    if ((parNum == 58) || (parNum == 0xA1050000L))
			    {
	            	// extrai o tempo
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strPar = par.substring(idx1);
			    		
			    		// exibe o tempo
			    		try
			    		{
			    			int intVal = Integer.parseInt(strPar);
							Platform.runLater(() ->
							{
								Main.ctrlAlarm.textFieldAlarmTempoEntradaSaida.setText(String.valueOf(intVal));
							});
						}
			    		catch (NumberFormatException e)
						{
							System.out.printf("PAR %d - erro na extração do parâmetro\n", parNum);
						}
			    	}
			    }
			    
			    // PAR 59	&	91010000 - SMS de arme e desarme
			    if ((parNum == 59) || (parNum == 0x91010000L))
			    {
			    	// extrai o parâmetro
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strSms = par.substring(idx1);
			    		
			    		// exibe a opção
			    		try
			    		{
			    			int sms = Integer.parseInt(strSms);
			    			if ((sms == 0) || (sms == 1))
			    			{
								Platform.runLater(() ->
								{
									Main.ctrlMain.checkboxSmsArmeDesarme.setSelected(sms == 1);
								});
			    			}
						}
			    		catch (NumberFormatException e)
						{
			    			System.out.println("PAR 59 - erro na extração do parâmetro");
						}
			    	}
			    }
			    
			    // PAR 60	&	A1060000 - Tempo de pareamento
			    if ((parNum == 60) || (parNum == 0xA1060000L))
			    {
			    	// extrai o tempo de pareamento
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strPar = par.substring(idx1);
			    		
			    		// exibe o tempo de pareamento
			    		try
			    		{
			    			int intVal = Integer.parseInt(strPar);
							Platform.runLater(() ->
							{
								Main.ctrlAlarm.editAlarmTempoPareamento.setText(String.valueOf(intVal));
							});
						}
			    		catch (NumberFormatException e)
						{
			    			System.out.printf("PAR %d - erro na extração do parâmetro\n", parNum);
						}
			    	}
			    }
			    
		    	// PAR 62	&	91020000 - SMS para alarme de teste de sensor
				if ((parNum == 62) || (parNum == 0x91020000L))
				{					
			    	// extrai o parâmetro
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strSms = par.substring(idx1);
			    		
			    		// exibe a opção
			    		try
			    		{
			    			int sms = Integer.parseInt(strSms);
			    			if ((sms == 0) || (sms == 1))
			    			{
								Platform.runLater(() ->
								{
									Main.ctrlMain.checkboxSmsTesteSensor.setSelected(sms == 1);
								});
			    			}
						}
			    		catch (NumberFormatException e)
						{
			    			System.out.println("PAR 62 - erro na extração do parâmetro");
						}
			    	}
				}
				
				// PAR 63	&	91030000 - Teclas inferiores
				if ((parNum == 63) || (parNum == 0x91030000L))
				{
			    	// extrai o parâmetro
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strFlag = par.substring(idx1);
			    		
			    		// exibe a opção
			    		try
			    		{
			    			int flag = Integer.parseInt(strFlag);
			    			if ((flag == 0) || (flag == 1))
			    			{
								Platform.runLater(() ->
								{
									Main.ctrlAlarm.cbAlarmTeclasInferiores.setSelected(flag == 1);
								});
			    			}
						}
			    		catch (NumberFormatException e)
						{
			    			System.out.println("PAR 63 - erro na extração do parâmetro");
						}
			    	}
				}
				
				// PAR 91130000 - Monitorar sirene com fio
				if (parNum == 0x91130000L)
				{
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strFlag = par.substring(idx1);
						try
						{
							int flag = Integer.parseInt(strFlag);
							if ((flag == 0) || (flag == 1))
							{
								Platform.runLater(() ->
								{
									// Inverted: the monitoring box is checked when the device
									// sends 0.
									Main.ctrlSuperv.checkBoxAlarmMonitorarSireneComFio.setSelected(flag != 1);
								});
							}
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR 91130000 - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR 91140000 - Buzzer para sirene com fio
				if (parNum == 0x91140000L)
				{
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strFlag = par.substring(idx1);
						try
						{
							int flag = Integer.parseInt(strFlag);
							if ((flag == 0) || (flag == 1))
							{
								Platform.runLater(() ->
								{
									Main.ctrlSuperv.checkBoxAlarmBuzzerSireneComFio.setSelected(flag == 1);
								});
							}
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR " + parNum + " - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR 91150000 - Buzzer para tamper
				if (parNum == 0x91150000L)
				{
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strFlag = par.substring(idx1);
						try
						{
							int flag = Integer.parseInt(strFlag);
							if ((flag == 0) || (flag == 1))
							{
								Platform.runLater(() ->
								{
									Main.ctrlSuperv.checkBoxAlarmBuzzerTamper.setSelected(flag == 1);
								});
							}
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR " + parNum + " - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR 91160000 - Buzzer para queda de energia
				if (parNum == 0x91160000L)
				{
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strFlag = par.substring(idx1);
						try
						{
							int flag = Integer.parseInt(strFlag);
							if ((flag == 0) || (flag == 1))
							{
								Platform.runLater(() ->
								{
									Main.ctrlSuperv.checkBoxAlarmBuzzerQuedaEnergia.setSelected(flag == 1);
								});
							}
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR " + parNum + " - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR 91170000 - Supervisão RF dos dispositivos comuns
				if (parNum == 0x91170000L)
				{
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strFlag = par.substring(idx1);
						try
						{
							int flag = Integer.parseInt(strFlag);
							if ((flag == 0) || (flag == 1))
							{
								Platform.runLater(() ->
								{
									// Versions from 515 (V5.15) use the enable/disable radio pair.
									// Older units show the inverted legacy checkbox.
									if (getVersion() >= 515)
									{
										Main.ctrlSuperv.radioButtonAlarmSupRfComumDes.setSelected(flag != 1);
										Main.ctrlSuperv.radioButtonAlarmSupRfComumAtivada.setSelected(flag == 1);
									}
									else
									{
										Main.ctrlSuperv.checkBoxAlarmAvariaSomenteLr.setSelected(flag != 1);
									}
								});
							}
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR 91170000 - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR 91180000 - Tamper 24 horas
				if (parNum == 0x91180000L)
				{
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strFlag = par.substring(idx1);
						try
						{
							int flag = Integer.parseInt(strFlag);
							if ((flag == 0) || (flag == 1))
							{
								Platform.runLater(() ->
								{
									Main.ctrlSuperv.checkBoxAlarmTamper24Horas.setSelected(flag == 1);
								});
							}
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR 91180000 - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR 91190000
				if (parNum == 0x91190000L)
				{
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strFlag = par.substring(idx1);
						try
						{
							int flag = Integer.parseInt(strFlag);
							if ((flag == 0) || (flag == 1))
							{
								Platform.runLater(() ->
								{
								});
							}
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR 91190000 - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR 911A0000 - Evento CID de liga/desliga da PGM
				if (parNum == 0x911A0000L)
				{
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strFlag = par.substring(idx1);
						try
						{
							int flag = Integer.parseInt(strFlag);
							if ((flag == 0) || (flag == 1))
							{
								Platform.runLater(() ->
								{
									// Inverted: checked when the device sends 0.
									Main.ctrlMain.checkBoxCidEventoOnOffPgm.setSelected(flag == 0);
								});
							}
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR 911A0000 - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR 911F0000 - Discagem DTMF forçada
				if (parNum == 0x911F0000L)
				{
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strFlag = par.substring(idx1);
						try
						{
							int flag = Integer.parseInt(strFlag);
							if ((flag == 0) || (flag == 1))
							{
								Platform.runLater(() ->
								{
									Main.ctrlMain.checkBoxCidForcedDtmfDial.setSelected(flag == 1);
								});
							}
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR 911F0000 - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR 91200000 - Teclado instalado
				if (parNum == 0x91200000L)
				{
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strFlag = par.substring(idx1);
						try
						{
							int flag = Integer.parseInt(strFlag);
							if ((flag == 0) || (flag == 1))
							{
								Platform.runLater(() ->
								{
									Main.ctrlSuperv.checkboxAlarmTecladoInstalado.setSelected(flag == 1);
								});
							}
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR 91200000 - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR 91210000 - Evento CID de supervisão da PGM
				if (parNum == 0x91210000L)
				{
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strFlag = par.substring(idx1);
						try
						{
							int flag = Integer.parseInt(strFlag);
							if ((flag == 0) || (flag == 1))
							{
								Platform.runLater(() ->
								{
									Main.ctrlMain.checkBoxCidEventoSupervisaoPgm.setSelected(flag == 1);
								});
							}
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR 91210000 - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR 91220000 - IPv6 no GSM
				if (parNum == 0x91220000L)
				{
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strFlag = par.substring(idx1);
						try
						{
							int flag = Integer.parseInt(strFlag);
							if ((flag == 0) || (flag == 1))
							{
								Platform.runLater(() ->
								{
									Main.ctrlMain.checkBoxAdvGsmIpv6.setSelected(flag == 1);
								});
							}
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR 91220000 - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR 91230000 - Preservar senha
				if (parNum == 0x91230000L)
				{
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strFlag = par.substring(idx1);
						try
						{
							int flag = Integer.parseInt(strFlag);
							if ((flag == 0) || (flag == 1))
							{
								Platform.runLater(() ->
								{
									Main.ctrlMain.checkBoxAdvPreservarSenha.setSelected(flag == 1);
								});
							}
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR 91230000 - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR 91240000 - Buzzer para bateria ausente
				if (parNum == 0x91240000L)
				{
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strFlag = par.substring(idx1);
						try
						{
							int flag = Integer.parseInt(strFlag);
							if ((flag == 0) || (flag == 1))
							{
								Platform.runLater(() ->
								{
									Main.ctrlSuperv.checkBoxAlarmBuzzerBateriaAusente.setSelected(flag == 1);
								});
							}
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR " + parNum + " - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR 91250000 - Conexão do aplicativo permitida
				if (parNum == 0x91250000L)
				{
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strFlag = par.substring(idx1);
						try
						{
							int flag = Integer.parseInt(strFlag);
							if ((flag == 0) || (flag == 1))
							{
								Platform.runLater(() ->
								{
									// Inverted: the "connection allowed" box is checked when the
									// device sends 0.
									Main.ctrlMain.checkBoxAdvAppConnectionAllowed.setSelected(flag == 0);
								});
							}
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR 91250000 - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR 91260000 - Beeps do teclado no tempo de saída
				if ((parNum == 0x91260000L) && (parameters.size() >= 2))
				{
					int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
					if ((intVal == 0) || (intVal == 1))
					{
						Platform.runLater(() ->
						{
							// Inverted: checked when the device sends 0.
							Main.ctrlAlarm.checkBoxTecladoBeepsTempoSaida.setSelected(intVal == 0);
						});
					}
				}
				
				// PAR 91270000 - PGM pelo teclado exige senha
				if ((parNum == 0x91270000L) && (parameters.size() >= 2))
				{
					int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
					if ((intVal == 0) || (intVal == 1))
					{
						Platform.runLater(() ->
						{
							Main.ctrlAlarm.checkBoxTecladoPgmExigeSenha.setSelected(intVal == 1);
						});
					}
				}
				
				// PAR 91280000 - Pânico pelo teclado exige senha
				if ((parNum == 0x91280000L) && (parameters.size() >= 2))
				{
					int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
					if ((intVal == 0) || (intVal == 1))
					{
						Platform.runLater(() ->
						{
							Main.ctrlAlarm.checkBoxTecladoPanicoExigeSenha.setSelected(intVal == 1);
						});
					}
				}
				
				// PAR 91290000 - Arme pelo teclado exige senha
				if ((parNum == 0x91290000L) && (parameters.size() >= 2))
				{
					int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
					if ((intVal == 0) || (intVal == 1))
					{
						Platform.runLater(() ->
						{
							// Inverted: checked when the device sends 0.
							Main.ctrlAlarm.checkBoxTecladoArmeExigeSenha.setSelected(intVal == 0);
						});
					}
				}
				
				// PAR 912A0000 - Transmitir evento de bateria baixa do sensor
				if ((parNum == 0x912A0000L) && (parameters.size() >= 2))
				{
					int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
					if ((intVal == 0) || (intVal == 1))
					{
						Platform.runLater(() ->
						{
							Main.ctrlSuperv.checkBoxEventTxSensorLowBat.setSelected(intVal == 1);
						});
					}
				}
				
				// PAR 912B0000 - Transmitir evento de sensor ausente
				if ((parNum == 0x912B0000L) && (parameters.size() >= 2))
				{
					int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
					if ((intVal == 0) || (intVal == 1))
					{
						Platform.runLater(() ->
						{
							Main.ctrlSuperv.checkBoxEventTxSensorMissing.setSelected(intVal == 1);
						});
					}
				}
				
				// PAR 912C0000 - Transmitir evento de sensor inibido
				if ((parNum == 0x912C0000L) && (parameters.size() >= 2))
				{
					int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
					if ((intVal == 0) || (intVal == 1))
					{
						Platform.runLater(() ->
						{
							// Inverted: checked when the device sends 0.
							Main.ctrlSuperv.checkBoxEventTxSensorInhibited.setSelected(intVal == 0);
						});
					}
				}
				
				// PAR 912D0000 - Transmitir evento em horário variável
				if ((parNum == 0x912D0000L) && (parameters.size() >= 2))
				{
					int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
					if ((intVal == 0) || (intVal == 1))
					{
						Platform.runLater(() ->
						{
							// Inverted: checked when the device sends 0.
							Main.ctrlSuperv.checkBoxEventTxVariableSchedule.setSelected(intVal == 0);
						});
					}
				}
				
				// PAR 912E0000 - Auto bypass
				if ((parNum == 0x912E0000L) && (parameters.size() >= 2))
				{
					int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
					if ((intVal == 0) || (intVal == 1))
					{
						Platform.runLater(() ->
						{
							Main.ctrlAlarm.checkBoxAutoBypass.setSelected(intVal == 1);
						});
					}
				}
				
				// PAR 61010000 - Dados da Central
				if (parNum == 0x61010000L)
				{
					CentralId id = extractCentralDataFromPar6101(par);
					if (id.success && (source == Source.TCP))
					{
						// Only a TCP session uses these identity data. Over UDP the reply is
						// ignored apart from being dequeued.
						Platform.runLater(() ->
						{
							// atualiza a tela com os dados recebidos
							Main.ctrlMain.labelMac.setText(resourceBundle.getString("mac") + id.strMac);
							if (id.strAddr.equals("0.0.0.0"))
							{
								Main.ctrlMain.labelIp.setText(resourceBundle.getString("conexao_remota"));
							}
							else
							{
								Main.ctrlMain.labelIp.setText(resourceBundle.getString("ip") + id.strAddr);
							}
							Main.ctrlMain.labelModVer.setText(id.strModVer);
							Main.ctrlMain.labelName.setText(id.strName);

							// atualiza a versão do software da central
							setModelVer(id.strMod, id.strVer);

							// atualiza a janela
							Main.ctrlTcpDialog.updateStatus(resourceBundle.getString("conectado"), CtrlTcpDialog.Action.CONNECTED);

							// solicita o nome e as configurações da Central
							cmd(Action.TX, "PAR E1020000", AppCfg.getTimeoutTcpAsInteger());
							// The name request (PAR E1020000) is queued first, then INFO and BDS.
							// The name arrives as PAR E1020000, handled with code 100.
							cmd(Action.TX, "INFO", AppCfg.getTimeoutTcpAsInteger());
							cmd(Action.TX, "BDS", AppCfg.getTimeoutTcpAsInteger());
						});
					}
				}
				
				// PAR 610A0000 - Endereço IPv6 do GSM
				if (parNum == 0x610A0000L)
				{
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							String str = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
								String strIpv6 = "";
								
								// converte os 16 bytes separados por ponto para o formato IPv6
								String[] arrayStr = str.split("\\.");
								// The device sends the 16 address bytes as dotted decimal. Any
								// other count is shown raw.
								if (arrayStr.length == 16)
								{
									ArrayList<Integer> arrayInt = new ArrayList<>();
									for (String strByte : arrayStr)
									{
										arrayInt.add(Integer.parseInt(strByte));
									}
									ArrayList<Integer> arrayWord = new ArrayList<>();
									for (int i1 = 0; i1 < 16; i1 += 2)
									{
										// Bytes are paired big-endian into eight 16-bit groups.
										// Bytes 1 and 2 give 1*256 + 2 = 258, printed as "102".
										arrayWord.add(arrayInt.get(i1) * 256 + arrayInt.get(i1 + 1));
									}
									for (int i1 = 0; i1 < 8; i1++)
									{
										// Groups print as lowercase hex without leading zeros and
										// without "::" compression, so a zero group prints as "0".
										strIpv6 = String.format("%s%x", strIpv6, arrayWord.get(i1));
										if (i1 < 7)
										{
											strIpv6 = strIpv6 + ':';
										}
									}
								}
								else
								{
									strIpv6 = str;
								}
								Main.ctrlMain.textFieldAdvGsmIpv6Addr.setText(strIpv6);
							});
						}
					}
				}
				
				// PAR 610B0000 - Endereços IP e MAC do Wi-Fi
				if (parNum == 0x610B0000L)
				{
					// Scans every parameter after the code. Prefix order does not matter, and
					// unknown prefixes are ignored.
					for (int i = 1; i < parameters.size(); i++)
					{
						if (parameters.get(i).startsWith("STIP="))
						{
							// substring(5) and substring(6) skip exactly "STIP=" / "APIP=" and
							// "STMAC=" / "APMAC=".
							String str = parameters.get(i).substring(5);
							Platform.runLater(() ->
							{
								Main.ctrlMain.textFieldWifiStIp.setText(str);
							});
						}
						else if (parameters.get(i).startsWith("STMAC="))
						{
							String str = parameters.get(i).substring(6);
							Platform.runLater(() ->
							{
								Main.ctrlMain.textFieldWifiStMac.setText(str);
							});
						}
						else if (parameters.get(i).startsWith("APIP="))
						{
							String str = parameters.get(i).substring(5);
							Platform.runLater(() ->
							{
								Main.ctrlMain.textFieldWifiApIp.setText(str);
							});
						}
						else if (parameters.get(i).startsWith("APMAC="))
						{
							String str = parameters.get(i).substring(6);
							Platform.runLater(() ->
							{
								Main.ctrlMain.textFieldWifiApMac.setText(str);
							});
						}
					}
				}
				
				// PAR 610C0000 - Status dos usuários
				if ((parNum == 0x610C0000L) && (parameters.size() >= 2))
				{
					Platform.runLater(() ->
					{
						Main.ctrlUser.handleStatus(parameters.get(1));
					});
				}
				
				// PAR E10F0000 - URL IPv6 do GSM
				if (parNum == 0xE10F0000L)
				{
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							String str = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
								Main.ctrlMain.textFieldAdvGsmIpv6Url.setText(str);
							});
						}
					}
				}
				
				// PAR E1100000 - Empresa
				if (parNum == 0xE1100000L)
				{
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							String str = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
								Main.ctrlMain.textFieldAdvEmpresa.setText(str);
							});
						}
					}
				}
				
				// PAR E1110000 - Senha de coação do teclado
				if ((parNum == 0xE1110000L) && (parameters.size() >= 2))
				{
					Platform.runLater(() ->
					{
						Main.ctrlAlarm.textFieldTecladoSenhaCoacao.setText(parameters.get(1));
					});
				}
				
				// PAR 64	&	91040000 - SMS para alarme de queda de energia
				if ((parNum == 64) || (parNum == 0x91040000L))
				{				
					// extrai o parâmetro
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strSms = par.substring(idx1);
			    		
			    		// exibe a opção
			    		try
			    		{
			    			int sms = Integer.parseInt(strSms);
			    			if ((sms == 0) || (sms == 1))
			    			{
								Platform.runLater(() ->
								{
									Main.ctrlMain.checkboxSmsQuedaEnergia.setSelected(sms == 1);
								});
			    			}
						}
			    		catch (NumberFormatException e)
						{
			    			System.out.println("PAR 64 - erro na extração do parâmetro");
						}
			    	}
				}
				
				// PAR 65	&	A1090000 - Tempo da sirene
				if ((parNum == 65) || (parNum == 0xA1090000L))
				{
					// extrai o tempo
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strPar = par.substring(idx1);
						
						// exibe o tempo da sirene
						try
						{
							int intVal = Integer.parseInt(strPar);
							Platform.runLater(() ->
							{
								Main.ctrlAlarm.editAlarmTempoSirene.setText(String.valueOf(intVal));
							});
						}
						catch (NumberFormatException e)
						{
							System.out.printf("PAR %d - erro na extração do parâmetro\n", parNum);
						}
					}
				}
				
				// PAR A10F0000 - Número máximo de ciclos de disparo
			    if (parNum == 0xA10F0000L)
			    {
			    	// extrai o número máximo de ciclos de disparo
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strPar = par.substring(idx1);
			    		
			    		// exibe o número de ciclos
			    		try
			    		{
			    			int intVal = Integer.parseInt(strPar);
							Platform.runLater(() ->
							{
								Main.ctrlAlarm.editAlarmMaxCiclos.setText(String.valueOf(intVal));
							});
			    		}
			    		catch (NumberFormatException e)
						{
			    			System.out.printf("PAR %d - erro na extração do parâmetro\n", parNum);
						}
			    	}
			    }
			    
			    // PAR 66	&	A1070000 - Prioridade dos números de telefone de CID
			    if ((parNum == 66) || (parNum == 0xA1070000L))
			    {
			    	// extrai a prioridade
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strPrio = par.substring(idx1);
			    		
			    		// exibe a opção correspondente
			    		try
			    		{
			    			int prio = Integer.parseInt(strPrio);
			    			if ((prio >= 1) && (prio <= 6))
			    			{
			    	    		Platform.runLater(() ->
			    				{
			    	    			switch (prio)
			    	    			{
			    	    				case 1:
			    	    					Main.ctrlMain.rbCidPriCon1.setSelected(true);
			    	    					break;

			    	    				case 2:
			    	    					Main.ctrlMain.rbCidPriCon2.setSelected(true);
			    	    					break;

			    	    				case 3:
			    	    					Main.ctrlMain.rbCidPriCon3.setSelected(true);
			    	    					break;

			    	    				case 4:
			    	    					Main.ctrlMain.rbCidPriCon4.setSelected(true);
			    	    					break;

			    	    				case 5:
			    	    					Main.ctrlMain.rbCidPriCon5.setSelected(true);
			    	    					break;

			    	    				case 6:
			    	    					Main.ctrlMain.rbCidPriCon6.setSelected(true);
			    	    					break;
			    	    					
			    	    				default:
			    	    					break;
			    	    			}
			    				});
			    			}
						}
			    		catch (NumberFormatException e)
						{
			    			System.out.println("PAR 66 - erro na extração do parâmetro");
						}
			    	}
			    }
			    
			    // PAR 67	&	A1080000 - Sniffer
			    if ((parNum == 67) || (parNum == 0xA1080000L))
			    {
			    	// extrai o tipo do sniffer
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strSniffer = par.substring(idx1);
			    		
			    		// exibe o tipo do sniffer
			    		try
			    		{
			    			int sniffer = Integer.parseInt(strSniffer);
							Platform.runLater(() ->
							{
					             // 123, 124 and 125 select the three sniffer modes. Every other
					             // integer selects off.
					             if (sniffer == 123)
					             {
					                 Main.ctrlMain.rbAdvSnifferOnly.setSelected(true);
					             }
					             else if (sniffer == 124)
					             {
		                             Main.ctrlMain.rbAdvSnifferPlusCid.setSelected(true);
					             }
					             else if (sniffer == 125)
					             {
					                 Main.ctrlMain.rbAdvDatabaseOnly.setSelected(true);
					             }
					             else
					             {
					                 Main.ctrlMain.rbAdvSnifferOff.setSelected(true);
					             }
							});
			    		}
			    		catch (NumberFormatException e)
						{
			    			System.out.println("PAR 67 - erro na extração do parâmetro");
						}
			    	}
			    }
			    
			    // PAR 68	&	91050000 - Beta test
			    if ((parNum == 68) || (parNum == 0x91050000L))
			    {
			    	// extrai o valor e exibe na tela
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strVal = par.substring(idx1);
			    		
			    		// exibe a opção
			    		try
			    		{
			    			int intVal = Integer.parseInt(strVal);
			    			if ((intVal == 0) || (intVal == 1))
			    			{
								Platform.runLater(() ->
								{
					                Main.ctrlMain.checkBoxAdvBetaTest.setSelected(intVal == 1);
								});
			    			}
			    		}
			    		catch (NumberFormatException e)
						{
			    			System.out.printf("PAR %08X - erro na extração do parâmetro\n", parNum);
						}
			    	}
			    }
			    
			    // PAR 910B0000 - Atualização automática de hora
			    if (parNum == 0x910B0000L)
			    {
			    	// extrai o parâmetro
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strFlag = par.substring(idx1);
			    		
			    		// exibe a opção
			    		try
			    		{
			    			int flag = Integer.parseInt(strFlag);
			    			if ((flag == 0) || (flag == 1))
			    			{
								Platform.runLater(() ->
								{
									// Inverted: auto update is checked when the device sends 0.
									// The action handler then runs so dependent controls follow
									// the new state.
									Main.ctrlClockSet.checkBoxAutoUpdate.setSelected(flag != 1);
									Main.ctrlClockSet.actionCheckBoxAutoUpdate();
								});
			    			}
						}
			    		catch (NumberFormatException e)
						{
			    			System.out.println("PAR 910B0000 - erro na extração do parâmetro");
						}
			    	}
			    }
			    
			    // PAR 910C0000 - Horário de verão
			    if (parNum == 0x910C0000L)
			    {
			    	// extrai o parâmetro
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strFlag = par.substring(idx1);
			    		
			    		// exibe a opção
			    		try
			    		{
			    			int flag = Integer.parseInt(strFlag);
			    			if ((flag == 0) || (flag == 1))
			    			{
								Platform.runLater(() ->
								{
									Main.ctrlClockSet.checkBoxDst.setSelected(flag == 1);
								});
			    			}
						}
			    		catch (NumberFormatException e)
						{
			    			System.out.println("PAR 910C0000 - erro na extração do parâmetro");
						}
			    	}
			    }
			    
			    // PAR 91100000 - Atualizar automaticamente o firmware
			    if (parNum == 0x91100000L)
			    {
			    	// extrai o valor e exibe na tela
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strVal = par.substring(idx1);
			    		
			    		// exibe a opção
			    		try
			    		{
			    			int intVal = Integer.parseInt(strVal);
			    			if ((intVal == 0) || (intVal == 1))
			    			{
								Platform.runLater(() ->
								{
					                // Inverted: checked when the device sends 0.
					                Main.ctrlMain.checkBoxAdvAutoUpdate.setSelected(intVal == 0);
								});
			    			}
			    		}
			    		catch (NumberFormatException e)
						{
			    			System.out.printf("PAR %08X - erro na extração do parâmetro\n", parNum);
						}
			    	}
			    }
			    
			    // PAR 91110000 - Ocultar ou mostrar SSID
			    if (parNum == 0x91110000L)
			    {
			    	// extrai o valor e exibe na tela
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strVal = par.substring(idx1);
			    		
			    		// exibe a opção
			    		try
			    		{
			    			int intVal = Integer.parseInt(strVal);
			    			if ((intVal == 0) || (intVal == 1))
			    			{
								Platform.runLater(() ->
								{
					                // Inverted: the "SSID visible" box is checked when the device
					                // sends 0, which means not hidden.
					                Main.ctrlMain.cbWifiApSsidVisible.setSelected(intVal == 0);
								});
			    			}
			    		}
			    		catch (NumberFormatException e)
						{
			    			System.out.printf("PAR %08X - erro na extração do parâmetro\n", parNum);
						}
			    	}
			    }
			    
			    // PAR 91120000 - Padrão do sensor (fechado / aberto)
			    if (parNum == 0x91120000L)
			    {
			    	// extrai o valor e exibe na tela
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strVal = par.substring(idx1);
			    		
			    		// exibe a opção
			    		try
			    		{
			    			int intVal = Integer.parseInt(strVal);
			    			if ((intVal == 0) || (intVal == 1))
			    			{
								Platform.runLater(() ->
								{
									// habilita o botão correspondente
									if (intVal == 0)
									{
						                // 0 selects normally closed and 1 normally open.
						                Main.ctrlAlarm.rbAlarmPadraoSensorFechado.setSelected(true);
									}
									else
									{
					                    Main.ctrlAlarm.rbAlarmPadraoSensorAberto.setSelected(true);
					                }
								});
			    			}
			    		}
			    		catch (NumberFormatException e)
						{
			    			System.out.printf("PAR %08X - erro na extração do parâmetro\n", parNum);
						}
			    	}
			    }
			    
			    // PAR 911B0000 - Logger local ou remoto
			    if ((parNum == 0x911B0000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if ((intVal == 0) || (intVal == 1))
		    		{
						Platform.runLater(() ->
						{
							// seleciona o botão de acordo com o parâmetro recebido
							Main.ctrlMain.radioButtonAdvLoggerLocal.setSelected((intVal == 0));
							Main.ctrlMain.radioButtonAdvLoggerRemote.setSelected((intVal == 1));
						});
		    		}
			    }
			    
			    // PAR 911C0000 - Sensibilidade do tamper
			    if ((parNum == 0x911C0000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if ((intVal == 0) || (intVal == 1))
		    		{
						Platform.runLater(() ->
						{
							// seleciona ou desmarca a opção indicada
							Main.ctrlSuperv.checkBoxAlarmTamperSensEnabled.setSelected(intVal == 1);
							Main.ctrlSuperv.checkBoxAlarmTamperSensEnabled.setSelected(intVal == 0);
						});
		    		}
			    }
			    
				// PAR 911D0000 - Buzzer no tempo de entrada
			    if ((parNum == 0x911D0000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if ((intVal == 0) || (intVal == 1))
		    		{
						Platform.runLater(() ->
						{
							// seleciona ou desmarca a opção indicada
							Main.ctrlSuperv.checkBoxAlarmBuzzerTempoEntrada.setSelected(intVal == 1);
						});
		    		}
			    }
			    
				// PAR 911E0000 - Sirene no tempo de entrada
			    if ((parNum == 0x911E0000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if ((intVal == 0) || (intVal == 1))
		    		{
						Platform.runLater(() ->
						{
							// seleciona ou desmarca a opção indicada
							Main.ctrlSuperv.checkBoxAlarmSireneTempoEntrada.setSelected(intVal == 1);
						});
		    		}
			    }
			    
				// PAR A1100000 - Sinal de vida dos dispositivos LR
			    if (parNum == 0xA1100000L)
			    {
				   	// extrai o valor
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
				   		idx1++;
				   		String strVal = par.substring(idx1);
				   		
				   		// verifica se é um valor válido
				   		try
				   		{
				   			int intVal = Integer.parseInt(strVal);
				   			if ((intVal >= 1) && (intVal <= 6))
				   			{
								// Values 1..6 select, in order, the buttons named Lr1, Lr2, Lr4,
								// Lr8, Lr12 and Lr24. Every button is written, so exactly one ends
								// up selected.
								Platform.runLater(() ->
								{
									// seleciona o parâmetro
									Main.ctrlSuperv.radioButtonAlarmSinalVidaLr1.setSelected(intVal == 1);
									Main.ctrlSuperv.radioButtonAlarmSinalVidaLr2.setSelected(intVal == 2);
									Main.ctrlSuperv.radioButtonAlarmSinalVidaLr4.setSelected(intVal == 3);
									Main.ctrlSuperv.radioButtonAlarmSinalVidaLr8.setSelected(intVal == 4);
									Main.ctrlSuperv.radioButtonAlarmSinalVidaLr12.setSelected(intVal == 5);
									Main.ctrlSuperv.radioButtonAlarmSinalVidaLr24.setSelected(intVal == 6);
								});
				   			}
				   		}
				   		catch (NumberFormatException e)
				   		{
			    			System.out.printf("PAR %08X - erro na extração do parâmetro\n", parNum);
				   		}
			    	}
			    }
			    
				// PAR A1110000 - Arme forçado baseado no número de sensores abertos
			    if (parNum == 0xA1110000L)
			    {
				   	// extrai o valor
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
				   		idx1++;
				   		String strVal = par.substring(idx1);
				   		
				   		// verifica se é um valor válido
				   		try
				   		{
				   			int intVal = Integer.parseInt(strVal);
				   			if ((intVal >= 1) && (intVal <= 10))
				   			{
								Platform.runLater(() ->
								{
									// seleciona o parâmetro
									if (intVal == 1)
									{
										// 1 means forced arm is off and the count is cleared.
										// 2..10 is shown as the number of open sensors allowed.
										Main.ctrlAlarm.checkBoxAlarmArmeForcado.setSelected(false);
										Main.ctrlAlarm.textFieldAlarmArmeForcado.setText("");
									}
									else
									{
										Main.ctrlAlarm.checkBoxAlarmArmeForcado.setSelected(true);
										Main.ctrlAlarm.textFieldAlarmArmeForcado.setText(String.valueOf(intVal));
									}
								});
				   			}
				   		}
				   		catch (NumberFormatException e)
				   		{
			    			System.out.printf("PAR %08X - erro na extração do parâmetro\n", parNum);
				   		}
			    	}
			    }

				// PAR A1120000 - Número máximo de dias do logger
			    if ((parNum == 0xA1120000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						Platform.runLater(() ->
						{
							Main.ctrlMain.textFieldAdvLoggerMaxDays.setText(String.valueOf(intVal));
						});
		    		}
			    }

				// PAR A1130000 - Tempo de presença dos sensores LR
			    if ((parNum == 0xA1130000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if ((intVal >= 1) && (intVal <= 6))
		    		{
						Platform.runLater(() ->
						{
							// seleciona o parâmetro
							Main.ctrlAlarm.radioButtonAlarmPresencaLr0.setSelected(intVal == 1);
							// Values 1..6 select, in order, the buttons named Lr0, Lr15, Lr30,
							// Lr60, Lr120 and Lr240.
							Main.ctrlAlarm.radioButtonAlarmPresencaLr15.setSelected(intVal == 2);
							Main.ctrlAlarm.radioButtonAlarmPresencaLr30.setSelected(intVal == 3);
							Main.ctrlAlarm.radioButtonAlarmPresencaLr60.setSelected(intVal == 4);
							Main.ctrlAlarm.radioButtonAlarmPresencaLr120.setSelected(intVal == 5);
							Main.ctrlAlarm.radioButtonAlarmPresencaLr240.setSelected(intVal == 6);
						});
		    		}
			    }
			    
				// PAR A1150000 - Keep alive do teclado
			    if ((parNum == 0xA1150000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						// exibe o tempo de keep alive do teclado 
						Platform.runLater(() ->
						{
							Main.ctrlSuperv.textFieldAlarmTecladoKeepAlive.setText(String.valueOf(intVal));
						});
		    		}
			    }
			    
				// PAR A1170000 - Partições da sirene com fio (bits)
			    if ((parNum == 0xA1170000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						Platform.runLater(() ->
						{
							// Bitmask, bit 0 = partition 1 through bit 5 = partition 6. Example 5
							// (0x05) checks partitions 1 and 3. Higher bits are ignored.
							Main.ctrlPartitions.checkBoxAlarmSirComFioPart1.setSelected((intVal & 0x01) != 0);
							Main.ctrlPartitions.checkBoxAlarmSirComFioPart2.setSelected((intVal & 0x02) != 0);
							Main.ctrlPartitions.checkBoxAlarmSirComFioPart3.setSelected((intVal & 0x04) != 0);
							Main.ctrlPartitions.checkBoxAlarmSirComFioPart4.setSelected((intVal & 0x08) != 0);
							Main.ctrlPartitions.checkBoxAlarmSirComFioPart5.setSelected((intVal & 0x10) != 0);
							Main.ctrlPartitions.checkBoxAlarmSirComFioPart6.setSelected((intVal & 0x20) != 0);
						});
		    		}
			    }
			    
				// PAR A1180000 - Tempo de entrada
			    if ((parNum == 0xA1180000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						// exibe o tempo de entrada
						Platform.runLater(() ->
						{
							Main.ctrlAlarm.textFieldAlarmTempoEntrada.setText(String.valueOf(intVal));
						});
		    		}
			    }
			    
				// PAR A1190000 - Tempo de saída
			    if ((parNum == 0xA1190000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						// exibe o tempo de saída
						Platform.runLater(() ->
						{
							Main.ctrlAlarm.textFieldAlarmTempoSaida.setText(String.valueOf(intVal));
						});
		    		}
			    }
			    
				// PAR A11A0000 - Debounce AC
			    if ((parNum == 0xA11A0000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						// exibe o tempo de debounce AC
						Platform.runLater(() ->
						{
							Main.ctrlSuperv.textFieldAlarmDebounceAc.setText(String.valueOf(intVal));
						});
		    		}
			    }
			    
				// PAR A11B0000	->	PAR A1200000 - Tempo de entrada por partição
			    if ((parNum >= 0xA11B0000L) && (parNum <= 0xA1200000L))
			    {
			    	idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strPar = par.substring(idx1);
						
						// exibe o tempo da partição
						try
						{
							int intVal = Integer.parseInt(strPar);
							// Per-partition codes are 0x10000 apart. Dividing the offset by 65536
							// gives 0..5 for partitions 1..6. Example A11D0000: (0xA11D0000 -
							// 0xA11B0000) / 65536 = 2, so partition 3.
							int partIdx = (int) ((parNum - 0xA11B0000L)/65536);
							Platform.runLater(() ->
							{
								switch (partIdx)
								{
		    						case 0 :
		    							Main.ctrlPartitions.textFieldAlarmTempoEntP1.setText(String.valueOf(intVal));
				                        break;

			                        case 1 :
			                            Main.ctrlPartitions.textFieldAlarmTempoEntP2.setText(String.valueOf(intVal));
			                            break;

			                        case 2:
				                        Main.ctrlPartitions.textFieldAlarmTempoEntP3.setText(String.valueOf(intVal));
				                        break;

				                    case 3:
				                    	Main.ctrlPartitions.textFieldAlarmTempoEntP4.setText(String.valueOf(intVal));
				                    	break;
				                    	
				                    case 4:
				                    	Main.ctrlPartitions.textFieldAlarmTempoEntP5.setText(String.valueOf(intVal));
				                    	break;
				                    	
				                    case 5:
				                    	Main.ctrlPartitions.textFieldAlarmTempoEntP6.setText(String.valueOf(intVal));
				                    	break;
									
				                    default:
				                    	break;
								}
							});
						}
						catch (NumberFormatException e)
						{
							System.out.printf("PAR %d - erro na extração do parâmetro\n", parNum);
						}
					}
			    }
			    
				// PAR A1210000	->	PAR A1260000 - Tempo de saída por partição
			    if ((parNum >= 0xA1210000L) && (parNum <= 0xA1260000L))
			    {
			    	idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strPar = par.substring(idx1);
						
						// exibe o tempo da partição
						try
						{
							int intVal = Integer.parseInt(strPar);
							// Same stride as entry time. A1210000..A1260000 map to partitions
							// 1..6. Example A1230000 gives 2, so P3.
							int partIdx = (int) ((parNum - 0xA1210000L)/65536);
							Platform.runLater(() ->
							{
								switch (partIdx)
								{
		    						case 0 :
		    							Main.ctrlPartitions.textFieldAlarmTempoSaidaP1.setText(String.valueOf(intVal));
				                        break;

			                        case 1 :
			                            Main.ctrlPartitions.textFieldAlarmTempoSaidaP2.setText(String.valueOf(intVal));
			                            break;

			                        case 2:
				                        Main.ctrlPartitions.textFieldAlarmTempoSaidaP3.setText(String.valueOf(intVal));
				                        break;

				                    case 3:
				                    	Main.ctrlPartitions.textFieldAlarmTempoSaidaP4.setText(String.valueOf(intVal));
				                    	break;
				                    	
				                    case 4:
				                    	Main.ctrlPartitions.textFieldAlarmTempoSaidaP5.setText(String.valueOf(intVal));
				                    	break;
				                    	
				                    case 5:
				                    	Main.ctrlPartitions.textFieldAlarmTempoSaidaP6.setText(String.valueOf(intVal));
				                    	break;
									
				                    default:
				                    	break;
								}
							});
						}
						catch (NumberFormatException e)
						{
							System.out.printf("PAR %d - erro na extração do parâmetro\n", parNum);
						}
					}
			    }
			    
				// PAR A1270000 - Arme forçado pelo teclado
			    if ((parNum == 0xA1270000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						Platform.runLater(() ->
						{
							// 1, 2 or 3 selects one button. Any other parsed value clears all
							// three.
							Main.ctrlAlarm.radioButtonTecladoArmeForcadoNaoPermitido.setSelected(intVal == 1);
							Main.ctrlAlarm.radioButtonTecladoArmeForcadoPermitido.setSelected(intVal == 2);
							Main.ctrlAlarm.radioButtonTecladoArmeForcadoZonaAnulada.setSelected(intVal == 3);
						});
		    		}
			    }
			    
				// PAR A1280000 - Intervalo do auto bypass
			    if ((parNum == 0xA1280000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						Platform.runLater(() ->
						{
							Main.ctrlAlarm.textFieldAutoBypassInterval.setText(String.valueOf(intVal));
						});
		    		}
			    }
			    
				// PAR A1290000 - Eventos do auto bypass
			    if ((parNum == 0xA1290000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						Platform.runLater(() ->
						{
							Main.ctrlAlarm.textFieldAutoBypassEvents.setText(String.valueOf(intVal));
						});
		    		}
			    }
			    
				// PAR A12A0000 - Senha inválida no teclado
			    if ((parNum == 0xA12A0000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						Platform.runLater(() ->
						{
							// 1 is "don't send". 2..10 select the button with that number. Other
							// values clear all of them.
							Main.ctrlAlarm.radioButtonTecladoInvalidPswDontSend.setSelected(intVal == 1);
							Main.ctrlAlarm.radioButtonTecladoInvalidPsw2.setSelected(intVal == 2);
							Main.ctrlAlarm.radioButtonTecladoInvalidPsw3.setSelected(intVal == 3);
							Main.ctrlAlarm.radioButtonTecladoInvalidPsw4.setSelected(intVal == 4);
							Main.ctrlAlarm.radioButtonTecladoInvalidPsw5.setSelected(intVal == 5);
							Main.ctrlAlarm.radioButtonTecladoInvalidPsw6.setSelected(intVal == 6);
							Main.ctrlAlarm.radioButtonTecladoInvalidPsw7.setSelected(intVal == 7);
							Main.ctrlAlarm.radioButtonTecladoInvalidPsw8.setSelected(intVal == 8);
							Main.ctrlAlarm.radioButtonTecladoInvalidPsw9.setSelected(intVal == 9);
							Main.ctrlAlarm.radioButtonTecladoInvalidPsw10.setSelected(intVal == 10);
						});
		    		}
			    }
			    
				// PAR A12B0000 - Rede celular
			    if ((parNum == 0xA12B0000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						Platform.runLater(() ->
						{
							// 1 is automatic, 2 is 2G and 3 is 3G/4G. Other values clear the
							// group.
							Main.ctrlMain.radioButtonCellNetworkAuto.setSelected(intVal == 1);
							Main.ctrlMain.radioButtonCellNetwork2G.setSelected(intVal == 2);
							Main.ctrlMain.radioButtonCellNetwork3G4G.setSelected(intVal == 3);
						});
		    		}
			    }
			    
				// PAR A12C0000 - Tempo ON do low duty cycle
			    if ((parNum == 0xA12C0000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						Platform.runLater(() ->
						{
							Main.ctrlMain.textFieldAdvLowDutyCycleTimeOn.setText(String.valueOf(intVal));
						});
		    		}
			    }
			    
			    // PAR A12D0000 - Tempo OFF do low duty cycle (em unidades de 10)
			    if ((parNum == 0xA12D0000L) && (parameters.size() >= 2))
			    {
                    // extrai o parâmetro e verifica se é válido
                    int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
                    if (intVal != -1)
                    {
                        Platform.runLater(() ->
                        {
                            // The device sends the OFF time in units of 10, and it is scaled for
                            // display: 6 is shown as 60.
                            Main.ctrlMain.textFieldAdvLowDutyCycleTimeOff.setText(String.valueOf(intVal * 10));
                        });
                    }
			    }
			    
				// PAR B10C0000	->	PAR B1110000 - Tempo de rearme automático por partição
			    if ((parNum >= 0xB10C0000L) && (parNum <= 0xB1110000L))
			    {
			    	idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strPar = par.substring(idx1);
						
						// exibe o tempo da partição
						try
						{
							int intVal = Integer.parseInt(strPar);
							// Same stride. B10C0000..B1110000 map to partitions 1..6. Partition 1
							// also receives PAR 57 / A1040000 above, so whichever reply is handled
							// last sets that field.
							int partIdx = (int) ((parNum - 0xB10C0000L)/65536);
							Platform.runLater(() ->
							{
								switch (partIdx)
								{
		    						case 0 :
		    		        	    	Main.ctrlPartitions.textFieldAlarmTempoRearmeAutoP1.setText(String.valueOf(intVal));
				                        break;

			                        case 1 :
	    		        	    		Main.ctrlPartitions.textFieldAlarmTempoRearmeAutoP2.setText(String.valueOf(intVal));
	    	                            break;

			                        case 2:
		    		        	    	Main.ctrlPartitions.textFieldAlarmTempoRearmeAutoP3.setText(String.valueOf(intVal));
		    	                        break;

				                    case 3:
				                        Main.ctrlPartitions.textFieldAlarmTempoRearmeAutoP4.setText(String.valueOf(intVal));
				    	                break;

				                    case 4:
				                        Main.ctrlPartitions.textFieldAlarmTempoRearmeAutoP5.setText(String.valueOf(intVal));
				    	                break;
									
				                    case 5:
				                        Main.ctrlPartitions.textFieldAlarmTempoRearmeAutoP6.setText(String.valueOf(intVal));
				    	                break;
									
				                    default:
				                    	break;
								}
								
							});
						}
						catch (NumberFormatException e)
						{
							System.out.printf("PAR %d - erro na extração do parâmetro\n", parNum);
						}
					}
			    }
			    
			    // PAR B1120000 - Porta do logger via Ethernet
			    if ((parNum == 0xB1120000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						Platform.runLater(() ->
						{
							Main.ctrlMain.textFieldAdvLoggerPortEthernet.setText(String.valueOf(intVal));
						});
		    		}
			    }
			    
			    // PAR B1130000 - Porta do logger via Wi-Fi
			    if ((parNum == 0xB1130000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						Platform.runLater(() ->
						{
							Main.ctrlMain.textFieldAdvLoggerPortWifi.setText(String.valueOf(intVal));
						});
		    		}
			    }
			    
			    // PAR B1140000 - Porta do logger via GPRS
			    if ((parNum == 0xB1140000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						Platform.runLater(() ->
						{
							Main.ctrlMain.textFieldAdvLoggerPortGprs.setText(String.valueOf(intVal));
						});
		    		}
			    }
			    
			    // PAR B1150000 - Porta MNS via Ethernet
			    if ((parNum == 0xB1150000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						Platform.runLater(() ->
						{
							Main.ctrlMain.textFieldAdvMnsEthernetPort.setText(String.valueOf(intVal));
						});
		    		}
			    }
			    
			    // PAR B1160000 - Porta MNS via Wi-Fi
			    if ((parNum == 0xB1160000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						Platform.runLater(() ->
						{
							Main.ctrlMain.textFieldAdvMnsWifiPort.setText(String.valueOf(intVal));
						});
		    		}
			    }
			   
			    // PAR B1170000 - Código do cliente
			    if ((parNum == 0xB1170000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						Platform.runLater(() ->
						{
							Main.ctrlMain.setCustomerCode(intVal);
						});
		    		}
			    }

			    // PAR B1180000 - Tempo de reset do CID
			    if ((parNum == 0xB1180000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						Platform.runLater(() ->
						{
							Main.ctrlMain.setCidResetTime(intVal);
						});
		    		}
			    }
			    
				// PAR B1190000 - Heartbeat do Ethernet
			    if ((parNum == 0xB1190000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						Platform.runLater(() ->
						{
							Main.ctrlMain.textFieldCidHeartbeatEthernet.setText(String.valueOf(intVal));
						});
		    		}
			    }
			    
				// PAR B11A0000 - Heartbeat do GPRS
			    if ((parNum == 0xB11A0000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						Platform.runLater(() ->
						{
							Main.ctrlMain.textFieldCidHeartbeatGprs.setText(String.valueOf(intVal));
						});
		    		}
			    }
			    
				// PAR B11B0000 - Heartbeat do Wi-Fi
			    if ((parNum == 0xB11B0000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		if (intVal != -1)
		    		{
						Platform.runLater(() ->
						{
							Main.ctrlMain.textFieldCidHeartbeatWifi.setText(String.valueOf(intVal));
						});
		    		}
			    }
			    
				// PAR B11C0000 - Horário inicial do rearme automático
			    if ((parNum == 0xB11C0000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro (em minutos)
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
			     	// -1 from a failed parse is passed to minutesToTimeString unchanged.
			     	String timeStr = Func.Companion.minutesToTimeString(intVal);

					Platform.runLater(() ->
					{
						Main.ctrlPartitions.textFieldAlarmRearmTimeFrom.setText(timeStr);
					});
			    }
			    
			    // PAR B11D0000 - Horário final do rearme automático
			    if ((parNum == 0xB11D0000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro (em minutos)
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		String timeStr = Func.Companion.minutesToTimeString(intVal);

					Platform.runLater(() ->
					{
						Main.ctrlPartitions.textFieldAlarmRearmTimeTo.setText(timeStr);
					});
			    }
			    
			    // PAR B11E0000 - Horário de transmissão de eventos
			    if ((parNum == 0xB11E0000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro (em minutos)
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		String timeStr = Func.Companion.minutesToTimeString(intVal);

					Platform.runLater(() ->
					{
						Main.ctrlSuperv.textFieldEventTxTime.setText(timeStr);
					});
			    }
			    
			    // PAR B11F0000	->	PAR B1210000 - Atalhos do teclado
			    if ((parNum >= 0xB11F0000L) && (parNum <= 0xB1210000L) && (parameters.size() >= 2))
			    {
			    	// Offset divided by 0x10000: B11F0000 gives shortcut 0, B1200000 gives 1,
			    	// B1210000 gives 2. Math.toIntExact throws ArithmeticException only if the
			    	// offset exceeds int range, which the range check above rules out.
			    	int shortcut = Math.toIntExact(parNum - 0xB11F0000L) >> 16;
			    	int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
			    	
					Platform.runLater(() ->
					{
						Main.ctrlAlarm.updateTecShortcut(shortcut, intVal);
					});
			    }
			    
			    // PAR B1220000 - Tempo de reset das zonas (segundos ou minutos)
			    if ((parNum == 0xB1220000L) && (parameters.size() >= 2))
			    {
		    		// extrai o parâmetro e verifica se é válido
		    		int intVal = Func.Companion.convertToInt(parameters.get(1), -1);
		    		// Whole minutes are shown in the minutes unit: 120 becomes 2 with minutes
		    		// selected, 90 stays 90 with seconds selected. 0 also satisfies % 60 == 0 and
		    		// shows 0 minutes.
		    		if (intVal != -1)
		    		{
		    			// múltiplos de 60 segundos são exibidos em minutos
						if ((intVal % 60) == 0)
						{
							intVal /= 60;
							Platform.runLater(() ->
							{
								Main.ctrlAlarm.radioButtonTempoResetZsMin.setSelected(true);
							});
						}
						else
						{
							Platform.runLater(() ->
							{
								Main.ctrlAlarm.radioButtonTempoResetZsSeg.setSelected(true);
							});
						}
						
						// The lambda needs an effectively final copy, because intVal may have been
						// divided just above. Both runLater calls queue in order, so the unit
						// button is set before the number.
						final int finalVal = intVal;
						Platform.runLater(() ->
						{
							Main.ctrlAlarm.textFieldTempoResetZs.setText(String.valueOf(finalVal));
						});
		    		}
			    }
			    
			    // PAR 73	&	91060000 - Armar com porta aberta
			    if ((parNum == 73) || (parNum == 0x91060000L))
			    {
			    	// extrai o parâmetro e exibe na tela
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strArmePortaAberta = par.substring(idx1);
			    		
			    		// exibe a opção
			    		try
			    		{
			    			int armePortaAberta = Integer.parseInt(strArmePortaAberta);
			    			if ((armePortaAberta == 0) || (armePortaAberta == 1))
			    			{
								Platform.runLater(() ->
								{
				                    Main.ctrlAlarm.cbAlarmArmePortaAberta.setSelected(armePortaAberta == 1);
								});
			    			}
						}
			    		catch (NumberFormatException e)
						{
			    			System.out.println("PAR 73 - erro na extração do parâmetro");
						}
			    	}
			    }
			    
			    // PAR 74	&	91070000 - SMS para arme com porta aberta
			    if ((parNum == 74) || (parNum == 0x91070000L))
			    {
			    	// extrai o parâmetro e exibe na tela
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strSms = par.substring(idx1);
			    		
			    		// exibe a opção
			    		try
			    		{
			    			int sms = Integer.parseInt(strSms);
			    			if ((sms == 0) || (sms == 1))
			    			{
								Platform.runLater(() ->
								{
				                    Main.ctrlMain.checkboxSmsArmePortaAberta.setSelected(sms == 1);
								});
			    			}
						}
			    		catch (NumberFormatException e)
						{
			    			System.out.println("PAR 74 - erro na extração do parâmetro");
						}
			    	}
			    }	
			    
			    // PAR 75	&	B1010000 - Dispositivos controláveis
			    if ((parNum == 75) || (parNum == 0xB1010000L))
			    {
			    	// extrai o parâmetro e exibe na tela
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strPar = par.substring(idx1);
			    		
			    		// trata o parâmetro
			    		try
			    		{
			    			int intVal = Integer.parseInt(strPar);
							Platform.runLater(() ->
							{
			    				Main.ctrlMain.setDevAutomDisp(intVal);
			    			});
						}
			    		catch (NumberFormatException e)
						{
			    			System.out.println("PAR 75 - erro na extração do parâmetro");
						}
			    	}
			    }
			    
			    // PAR 76	&	B1020000 - Arme automático
			    if ((parNum == 76) || (parNum == 0xB1020000L))
			    {
			    	// extrai o parâmetro e exibe na tela
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strPar = par.substring(idx1);
			    		
			    		// trata o parâmetro
			    		try
			    		{
			    			int intVal = Integer.parseInt(strPar);
							Platform.runLater(() ->
							{
			    				Main.ctrlMain.setDevAutomArme(intVal);
			    			});
						}
			    		catch (NumberFormatException e)
						{
			    			System.out.println("PAR 76 - erro na extração do parâmetro");
						}
			    	}
			    }
			    
			    // PAR 77	&	B1030000 - Porta de debug da Ethernet
			    if ((parNum == 77) || (parNum == 0xB1030000L))
			    {
			    	// extrai o parâmetro e exibe na tela
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strPort = par.substring(idx1);
			    		
			    		// exibe o valor
			    		try
			    		{
			    			final int port = Integer.parseInt(strPort);
			                Platform.runLater(() ->
			    			{
		                        Main.ctrlMain.textFieldAdvEthernetDebugPort.setText(String.valueOf(port));
		    	    		});
						}
			    		catch (NumberFormatException e)
						{
			    			System.out.println("PAR 77 - erro na extração do port");
						}
			    	}
			    }
			    
			    // PAR 78	&	B1040000 - Tempo de supervisão de dispositivos remotos
			    if ((parNum == 78) || (parNum == 0xB1040000L))
			    {
			    	// extrai o parâmetro e exibe na tela
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strPar = par.substring(idx1);
			    		
			    		// exibe o tempo de supervisão
			    		try
			    		{
			    			int intVal = Integer.parseInt(strPar);
			    			
							Platform.runLater(() ->
							{
	                            // From 515 (V5.15) a value above 0 enables supervision with that
	                            // time, and 0 disables it and clears the field. Older units show
	                            // the raw value in a single field.
	                            if (getVersion() >= 515)
	                            {
		    		    			if (intVal > 0)
		    		    			{
			    						Main.ctrlSuperv.radioButtonAlarmSupRfLrAtivada.setSelected(true);
				    					Main.ctrlSuperv.setTextFieldAlarmSupRfLrTempoValue(intVal);
		    					    }
		    		    			else
		    		    			{
			    						Main.ctrlSuperv.radioButtonAlarmSupRfLrDes.setSelected(true);
			    						Main.ctrlSuperv.textFieldAlarmSupRfLrTempo.clear();
		    					    }
	                            }
		    		    		else
		    		    		{
		    				    	Main.ctrlSuperv.editAlarmTempoAvaria.setText(String.valueOf(intVal));
		    		    		}
			    			});
						}
			    		catch (NumberFormatException e)
						{
			    			System.out.printf("PAR %d - erro na extração do parâmetro\n", parNum);
						}
			    	}
			    }
			    
			    // PAR A10D0000 - Fuso horário
			    if (parNum == 0xA10D0000L)
			    {
			    	// extrai o parâmetro e exibe na tela
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strPar = par.substring(idx1);
			    		
			    		// converte o fuso (128 = índice 12) para o índice da lista
			    		try
			    		{
			    			int intVal = Integer.parseInt(strPar);
			    			int idx;
		    				
			    			// Timezone byte 128 is list index 12. The two branches compute the
			    			// same 12 + (intVal - 128): 125 gives 9 and 131 gives 15. A value that
			    			// lands outside the combo list is passed to select() unchanged.
			    			if (intVal < 128)
	    					{
	    						idx = 12-(128-intVal);
	    					}
	    					else
	    					{
	    						idx = 12+(intVal-128);
	    					}
							Platform.runLater(() ->
							{
								Main.ctrlClockSet.comboBoxTimeZone.getSelectionModel().select(idx);
			    			});
						}
			    		catch (NumberFormatException e)
						{
			    			System.out.printf("PAR %d - erro na extração do parâmetro\n", parNum);
						}
			    	}
			    }
			    
			    // PAR A10E0000 - Tempo de abertura do portão
			    if (parNum == 0xA10E0000L)
			    {
			    	// extrai o tempo e exibe na tela
			    	idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strPar = par.substring(idx1);
						
						// exibe o tempo
						try
						{
							int intVal = Integer.parseInt(strPar);
							Platform.runLater(() ->
							{
			    				Main.ctrlAlarm.editAlarmTempoPortao.setText(String.valueOf(intVal));
			    			});
						}
						catch (NumberFormatException e)
						{
			    			System.out.printf("PAR %d - erro na extração do parâmetro\n", parNum);
						}
					}
			    }
			    
			    // PAR 79	&	91080000 - Arme com avaria
			    if ((parNum == 79) || (parNum == 0x91080000L))
			    {
			    	// extrai o parâmetro e exibe na tela
			    	idx1 = par.indexOf(" ", idx2);
			    	if (idx1 != -1)
			    	{
			    		idx1++;
			    		String strArmeAvaria = par.substring(idx1);
			    		
			    		// exibe a opção
			    		try
			    		{
			    			int armeAvaria = Integer.parseInt(strArmeAvaria);
			    			if ((armeAvaria == 0) || (armeAvaria == 1))
			    			{
			    				Platform.runLater(() ->
								{
			    					// a lógica do parâmetro é invertida a partir do modelo V3
			    					Model model = getModel();
			    					// From V3 on the device sends this flag inverted: 0 checks the
			    					// box. SMARTALARM_ME, V1 and V2 use 1 = checked. NOT_DEFINED
			    					// also takes the inverted branch, because it is declared after
			    					// V3.
			    					if (model.ordinal() >= Model.SMARTALARM32_V3.ordinal())
			    					{
			    						Main.ctrlAlarm.cbAlarmArmeAvaria.setSelected(armeAvaria != 1);
			    					}
			    					else
			    					{
			    						Main.ctrlAlarm.cbAlarmArmeAvaria.setSelected(armeAvaria == 1);
			    					}
			    				});
			    			}
						}
			    		catch (NumberFormatException e)
						{
			    			System.out.println("PAR 79 - erro na extração do parâmetro");
						}
			    	}
			    }
				
				// PAR 80	&	91090000 - SMS para arme com avaria
				if ((parNum == 80) || (parNum == 0x91090000L))
				{
					// extrai o parâmetro e seleciona a opção
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strSms = par.substring(idx1);
						
						// exibe a opção
						try
						{
							int sms = Integer.parseInt(strSms);
							if ((sms == 0) || (sms == 1))
							{
	                            Platform.runLater(() ->
								{
	                            	Main.ctrlMain.checkboxSmsArmeAvaria.setSelected(sms == 1);
	                            });
							}
						}
						catch (NumberFormatException e)
						{
							System.out.println("PAR 80 - erro na extração do parâmetro");
						}
					}
				}
				
				// PAR 100	&	E1020000 - Nome da Central
				if ((parNum == 100) || (parNum == 0xE1020000L))
				{
					// extrai o nome e exibe na tela
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							final String strName = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
		    					Main.ctrlMain.labelName.setText(strName);
			    				Main.ctrlAlarm.editIdName.setText(strName);
		    				});
						}
					}
				}
				
				// PAR 910E0000 - Modo de conexão via GPRS
				if (parNum == 0x910E0000L)
				{
					// extrai o modo de conexão e seleciona a opção
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strGprsStatic = par.substring(idx1);
						
						// exibe a opção
						try
						{
							int gprsStatic = Integer.parseInt(strGprsStatic);
							if ((gprsStatic == 0) || (gprsStatic == 1))
							{
	                            Platform.runLater(() ->
								{
									// gprs static par
	                            	Main.ctrlMain.cbGprsStaticPar.setSelected(gprsStatic == 1);
	                                // The checkbox is set first so updateGprsPar() sees the new
	                                // state.
	                                Main.ctrlMain.updateGprsPar();
	                            });
							}
						}
						catch (NumberFormatException e)
						{
							System.out.printf("PAR %08X - erro na extração do parâmetro\n", parNum);
						}
					}
				}
				
				// PAR 101	&	E1030000 - Login para conexão GPRS
				if ((parNum == 101) || (parNum == 0xE1030000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							final String strGprsLogin = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
	                            Main.ctrlMain.editGprsLoginPar.setText(strGprsLogin);
			    				
			    				// atualiza o login variável (retrocompatibilidade)
			    				if (getModel().ordinal() < Model.SMARTALARM32_V3.ordinal())
			    				{
	                                // Only SMARTALARM_ME, V1 and V2 (ordinal below V3) mirror the
	                                // fixed value into the variable field. From V3 on the variable
	                                // value arrives separately as PAR 61050000.
	                                Main.ctrlMain.editGprsLoginVar.setText(strGprsLogin);
			    				}
	                        });
						}
					}
				}
				
				// PAR 61030000 - IMEI do modem
				if (parNum == 0x61030000L)
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							final String str = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
								String prefix = resourceBundle.getString("net.modem_imei");
								Main.ctrlMain.labelGprsModemImei.setText(prefix + "  " + str);
	                        });
						}
					}
				}

				// PAR 61040000 - Modelo do modem de comunicação
				if (parNum == 0x61040000L)
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							String str = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
								Main.ctrlMain.updateModemModel(str);
							});
						}
					}
				}

				// PAR 61050000 - Retorno do login variável
				if (parNum == 0x61050000L)
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							final String strGprsLogin = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
								Main.ctrlMain.editGprsLoginVar.setText(strGprsLogin);
							});
						}
					}
				}

				// PAR 61080000 - ICCID do chip do modem
				if (parNum == 0x61080000L)
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							final String str = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
								String prefix = resourceBundle.getString("net.modem_iccid");
								Main.ctrlMain.labelGprsModemIccid.setText(prefix + "  " + str);
							});
						}
					}
				}

				// PAR 102	&	E1040000 - Senha para conexão GPRS
				if ((parNum == 102) || (parNum == 0xE1040000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							final String strGprsPsw = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
	                            Main.ctrlMain.editGprsPswPar.setText(strGprsPsw);
			    				
                                // atualiza a senha variável (retrocompatibilidade)
			    				if (getModel().ordinal() < Model.SMARTALARM32_V3.ordinal())
			    				{
	                                Main.ctrlMain.editGprsPswVar.setText(strGprsPsw);
			    				}
	                        });
						}
					}
				}
				
				// PAR 61060000 - Retorno da senha variável
				if (parNum == 0x61060000L)
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							final String strGprsPsw = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
                                Main.ctrlMain.editGprsPswVar.setText(strGprsPsw);
                            });
						}
					}
				}
				
				// PAR 103	&	E1050000 - APN
				if ((parNum == 103) || (parNum == 0xE1050000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							final String strGprsApn = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
	                            Main.ctrlMain.editGprsApnPar.setText(strGprsApn);
			    				
			    				// atualiza o APN variável (retrocompatibilidade)
			    				if (getModel().ordinal() < Model.SMARTALARM32_V3.ordinal())
			    				{
	                                Main.ctrlMain.editGprsApnVar.setText(strGprsApn);
			    				}
	                        });
						}
					}
				}
				
				// PAR 61070000 - Retorno do APN variável
				if (parNum == 0x61070000L)
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							final String strGprsApn = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
                                Main.ctrlMain.editGprsApnVar.setText(strGprsApn);
                            });
						}
					}
				}

				// PAR 111	&	E1060000 - URL do servidor 1
				if ((parNum == 111) || (parNum == 0xE1060000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							final String strUrl = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
								Main.ctrlMain.editCidServer1.setText(strUrl);
							});
						}
					}
				}

				// PAR E10B0000 - URL do servidor 2
				if (parNum == 0xE10B0000L)
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							final String strUrl = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
								Main.ctrlMain.editCidServer2.setText(strUrl);
							});
						}
					}
				}
				
				// PAR E10E0000 - URL do servidor de log
				if ((parNum == 0xE10E0000L) && (parameters.size() >= 2))
				{
					// exibe a URL
					Platform.runLater(() ->
					{
						Main.ctrlMain.textFieldAdvLoggerUrl.setText(parameters.get(1));
					});
				}
				
				// PAR 112	&	B1050000 - Porta 1
				if ((parNum == 112) || (parNum == 0xB1050000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strPort = par.substring(idx1);
						
						// exibe a porta
						try
						{
			    			final int port = Integer.parseInt(strPort);
							Platform.runLater(() ->
							{
		    	    			Main.ctrlMain.editCidPort1.setText(String.valueOf(port));
		    	    		});
						}
						catch (NumberFormatException e)
						{
			    			System.out.println("PAR 112 - erro na extração do port");
						}
					}
				}

				// PAR B1090000 - Porta 2
				if (parNum == 0xB1090000L)
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strPort = par.substring(idx1);
						
						// exibe a porta
						try
						{
			    			final int port = Integer.parseInt(strPort);
							Platform.runLater(() ->
							{
		    	    			Main.ctrlMain.editCidPort2.setText(String.valueOf(port));
		    	    		});
						}
						catch (NumberFormatException e)
						{
			    			System.out.println("PAR B1090000 - erro na extração do port");
						}
					}
				}

				// PAR 113	&	B1060000 - Número da conta
				if ((parNum == 113) || (parNum == 0xB1060000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strAccount = par.substring(idx1);
						
						// exibe o número da conta em hexadecimal
						try
						{
			    			final int account = Integer.parseInt(strAccount);
			    			// The account arrives in decimal and is shown as at least four
			    			// uppercase hex digits: 4660 becomes "1234".
			    			final String hex = String.format("%04X", account);
							Platform.runLater(() ->
							{
								Main.ctrlMain.editCidAccount.setText(hex);
							});
						}
						catch (NumberFormatException e)
						{
			    			System.out.println("PAR 113 - erro na extração da conta");
						}
					}
				}
				
				// PAR 114	&	A10A0000 - Protocolo Contact ID
				if ((parNum == 114) || (parNum == 0xA10A0000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strProto = par.substring(idx1);
						
						// exibe o protocolo selecionado
						try
						{
			    			final int proto = Integer.parseInt(strProto);
			    			if ((proto == 1) || (proto == 2))
			    			{
								Platform.runLater(() ->
								{
									// genérico
			    					if (proto == 1)
			    					{
		                                Main.ctrlMain.radioButtonCidProtoGen.setSelected(true);
			    					}
			    					else	// vetti
			    					{
		                                Main.ctrlMain.radioButtonCidProtoVetti.setSelected(true);
			    					}
		    	    			});
			    			}
						}
						catch (NumberFormatException e)
						{
			    			System.out.println("PAR 114 - erro na extração do protocolo Contact ID");
						}
					}
				}

				// PAR 115	&	B1070000 - Intervalo de teste
				if ((parNum == 115) || (parNum == 0xB1070000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" ", idx2);
					if (idx1 != -1)
					{
						idx1++;
						String strInterval = par.substring(idx1);
						
						// exibe o intervalo
						try
						{
			    			final int interval = Integer.parseInt(strInterval);
							Platform.runLater(() ->
							{
                                Main.ctrlMain.editCidInterval.setText(String.valueOf(interval));
                            });
						}
						catch (NumberFormatException e)
						{
			    			System.out.println("PAR 115 - erro na extração do intervalo");
						}
					}
				}

				// PAR 116	&	F1010000 - Endereço IP
				if ((parNum == 116) || (parNum == 0xF1010000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" ", idx2);    // considera que está separado por espaço para simplificar
					if (idx1 != -1)
					{
						// pega a string até o fim
						idx1++;
						final String ip = par.substring(idx1);
						if ((ip.length() >= 7) && ip.length() <= 15) // checa se é um IP
						{
							// exibe o endereço IP
							Platform.runLater(() ->
							{
                                Main.ctrlMain.editIpAddrPar.setText(ip);
			    				
			    				// atualiza o IP variável (retrocompatibilidade)
			    				if (getModel().ordinal() < Model.SMARTALARM32_V3.ordinal())
			    				{
	                                Main.ctrlMain.editIpAddrVar.setText(ip);
			    				}
						    });
						}
						
					}
				}

				// PAR 71010000 - Retorno do endereço IP variável
				if (parNum == 0x71010000L)
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" ", idx2);    // considera que está separado por espaço para simplificar
					if (idx1 != -1)
					{
						// pega a string até o fim
						idx1++;
						String ip = par.substring(idx1);
						if ((ip.length() >= 7) && ip.length() <= 15) // checa se é um IP
						{
							// exibe o endereço IP
							Platform.runLater(() ->
							{
                                Main.ctrlMain.editIpAddrVar.setText(ip);
                            });
						}
					}
				}

				// PAR 117	&	F1020000 - Endereço do gateway
				if ((parNum == 117) || (parNum == 0xF1020000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" ", idx2);    // considera que está separado por espaço para simplificar
					if (idx1 != -1)
					{
						// pega a string até o fim
						idx1++;
						String ip = par.substring(idx1);
						if ((ip.length() >= 7) && ip.length() <= 15) // checa se é um IP
						{
							// exibe o gateway
							Platform.runLater(() ->
							{
                                Main.ctrlMain.editIpGatewayPar.setText(ip);
			    				
		    				    // atualiza o gateway variável (retrocompatibilidade)
			    				if (getModel().ordinal() < Model.SMARTALARM32_V3.ordinal())
			    				{
	                                Main.ctrlMain.editIpGatewayVar.setText(ip);
			    				}
                            });
						}
					}
				}

				// PAR 71020000 - Retorno do gateway variável
				if (parNum == 0x71020000L)
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" ", idx2);    // considera que está separado por espaço para simplificar
					if (idx1 != -1)
					{
						// pega a string até o fim
						idx1++;
						String ip = par.substring(idx1);
						if ((ip.length() >= 7) && ip.length() <= 15) // checa se é um IP
						{
							// exibe o gateway
							Platform.runLater(() ->
							{
                                Main.ctrlMain.editIpGatewayVar.setText(ip);
                            });
						}
					}
				}

				// PAR 118	&	F1030000 - Máscara
				if ((parNum == 118) || (parNum == 0xF1030000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" ", idx2);    // considera que está separado por espaço para simplificar
					if (idx1 != -1)
					{
						// pega a string até o fim
						idx1++;
						String ip = par.substring(idx1);
						if ((ip.length() >= 7) && ip.length() <= 15) // checa se é um IP
						{
							// exibe a máscara
							Platform.runLater(() ->
							{
                                Main.ctrlMain.editIpMaskPar.setText(ip);
			    				
			    				// atualiza a máscara variável (retrocompatibilidade)
			    				if (getModel().ordinal() < Model.SMARTALARM32_V3.ordinal())
			    				{
	                                Main.ctrlMain.editIpMaskVar.setText(ip);
			    				}
                            });
						}
					}
				}

				// PAR 71030000 - Retorno da máscara variável
				if (parNum == 0x71030000L)
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" ", idx2);    // considera que está separado por espaço para simplificar
					if (idx1 != -1)
					{
						// pega a string até o fim
						idx1++;
						String ip = par.substring(idx1);
						if ((ip.length() >= 7) && ip.length() <= 15) // checa se é um IP
						{
							// exibe a máscara
							Platform.runLater(() ->
							{
                                Main.ctrlMain.editIpMaskVar.setText(ip);
                            });
						}
					}
				}

				// PAR 119	&	F1040000 - Endereço DNS
				if ((parNum == 119) || (parNum == 0xF1040000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" ", idx2);    // considera que está separado por espaço para simplificar
					if (idx1 != -1)
					{
						// pega a string até o fim
						idx1++;
						String ip = par.substring(idx1);
						if ((ip.length() >= 7) && ip.length() <= 15) // checa se é um IP
						{
							// exibe o DNS
							Platform.runLater(() ->
							{
                                Main.ctrlMain.editIpDnsPar.setText(ip);
			    				
			    				// atualiza o DNS variável (retrocompatibilidade)
			    				if (getModel().ordinal() < Model.SMARTALARM32_V3.ordinal())
			    				{
	                                Main.ctrlMain.editIpDnsVar.setText(ip);
			    				}
                            });
						}
					}
				}

				// PAR 71040000 - Retorno do DNS variável
				if (parNum == 0x71040000L)
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" ", idx2);    // considera que está separado por espaço para simplificar
					if (idx1 != -1)
					{
						// pega a string até o fim
						idx1++;
						String ip = par.substring(idx1);
						if ((ip.length() >= 7) && ip.length() <= 15) // checa se é um IP
						{
							// exibe o DNS
							Platform.runLater(() ->
							{
                                Main.ctrlMain.editIpDnsVar.setText(ip);
		    				});
						}
					}
				}

				// PAR F1060000 - IP MNS via Ethernet
				if (parNum == 0xF1060000L)
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" ", idx2);    // considera que está separado por espaço para simplificar
					if (idx1 != -1)
					{
						// pega a string até o fim
						idx1++;
						String ip = par.substring(idx1);
						if ((ip.length() >= 7) && ip.length() <= 15) // checa se é um IP
						{
							// exibe o endereço IP
							Platform.runLater(() ->
							{
                                Main.ctrlMain.textFieldAdvMnsEthernetIp.setText(ip);
                            });
						}
					}
				}

				// PAR F1070000 - IP MNS via Wi-Fi
                if (parNum == 0xF1070000L)
                {
                    // extrai o parâmetro e exibe na tela
                    idx1 = par.indexOf(" ", idx2);    // considera que está separado por espaço para simplificar
                    if (idx1 != -1)
                    {
                        // pega a string até o fim
                        idx1++;
                        String ip = par.substring(idx1);
                        if ((ip.length() >= 7) && ip.length() <= 15) // checa se é um IP
                        {
                            // exibe o endereço IP
                            Platform.runLater(() ->
                            {
                                Main.ctrlMain.textFieldAdvMnsWifiIp.setText(ip);
                            });
                        }
                    }
                }
				
				// PAR 120	&	910A0000 - Configuração IP (estático / dinâmico)
				if ((parNum == 120) || (parNum == 0x910A0000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" ", idx2);    // considera que está separado por espaço para simplificar
					if (idx1 != -1)
					{
						idx1++;
						String strIpMode = par.substring(idx1);
						
						// exibe a configuração do IP
						try
						{
			    			final int ipMode = Integer.parseInt(strIpMode);
			    			if ((ipMode == 0) || (ipMode == 1))
			    			{
								Platform.runLater(() ->
								{
									// One flag drives both the fixed and the variable static-IP
									// boxes. updateIpPar() then refreshes the dependent fields.
									if (ipMode == 0)
				    				{
		                                Main.ctrlMain.cbIpStaticPar.setSelected(false);
		                                Main.ctrlMain.cbIpStaticVar.setSelected(false);
				    				}
		                            else
		                            {
		                                Main.ctrlMain.cbIpStaticPar.setSelected(true);
		                                Main.ctrlMain.cbIpStaticVar.setSelected(true);
		                            }
		                            Main.ctrlMain.updateIpPar();
		    	    			});
			    			}
						}
						catch (NumberFormatException e)
						{
			    			System.out.println("PAR 120 - erro na extração da configuração IP");
						}
					}
				}
				
				// PAR 130	&	E1070000 - SSID do cliente Wi-Fi
				if ((parNum == 130) || (parNum == 0xE1070000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							final String strWifiStSsid = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
                                Main.ctrlMain.editWifiStSsid.setText(strWifiStSsid);
                            });
						}
					}
				}
				
				// PAR 131	&	E1080000 - Senha do cliente Wi-Fi
				if ((parNum == 131) || (parNum == 0xE1080000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							final String strWifiStPsw = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
                                Main.ctrlMain.editWifiStPsw.setText(strWifiStPsw);
                            });
						}
					}
				}
				
				// PAR 132	&	E1090000 - SSID do access point da Central
				if ((parNum == 132) || (parNum == 0xE1090000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							final String strWifiApSsid = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
                                Main.ctrlMain.editWifiApSsid.setText(strWifiApSsid);
                            });
						}
					}
				}
				
				// PAR 133	&	E10A0000 - Senha do access point da Central
				if ((parNum == 133) || (parNum == 0xE10A0000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" \"", idx2);
					if (idx1 != -1)
					{
						idx1 += 2;
						idx2 = par.indexOf('"', idx1);
						if (idx2 != -1)
						{
							final String strWifiApPsw = par.substring(idx1, idx2);
							Platform.runLater(() ->
							{
                                Main.ctrlMain.editWifiApPsw.setText(strWifiApPsw);
                            });
						}
					}
				}
				
				// PAR 134	&	A10B0000 - Canal do access point do Wi-Fi
				if ((parNum == 134) || (parNum == 0xA10B0000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" ", idx2);    // considera que está separado por espaço para simplificar
					if (idx1 != -1)
					{
						idx1++;
						String strPar = par.substring(idx1);
						
						// remove as aspas
						strPar = strPar.replace("\"", "");
						
						// exibe o canal
						try
						{
							// Quotes were stripped first, so both 6 and "6" are accepted.
							int intVal = Integer.parseInt(strPar);
							Platform.runLater(() ->
							{
			    				Main.ctrlMain.editWifiApChannel.setText(String.valueOf(intVal));
			    			});
						}
						catch (NumberFormatException e)
						{
							System.out.printf("PAR %d - erro na extração do parâmetro\n", parNum);
						}
					}
				}
				
				// PAR 135	&	A10C0000 - Protocolo de segurança do access point do Wi-Fi
				if ((parNum == 135) || (parNum == 0xA10C0000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" ", idx2);    // considera que está separado por espaço para simplificar
					if (idx1 != -1)
					{
						idx1++;
						String strPar = par.substring(idx1);
						
						// remove as aspas
						strPar = strPar.replace("\"", "");
						
						// exibe o protocolo de segurança
						try
						{
							int intVal = Integer.parseInt(strPar);
							// Only 0, 2, 3 and 4 are mapped. 1 and any other value leave the
							// selection unchanged.
							if ((intVal == 0) || (intVal == 2) || (intVal == 3) || (intVal == 4))
							{
								Platform.runLater(() ->
								{
									if (intVal == 0)
				    				{
		                                Main.ctrlMain.rbWifiApEncryptOpen.setSelected(true);
				    				}
		                             else if (intVal == 2)
		                             {
		                                 Main.ctrlMain.rbWifiApEncryptWpa.setSelected(true);
		                             }
		                             else if (intVal == 3)
		                             {
		                                 Main.ctrlMain.rbWifiApEncryptWpa2.setSelected(true);
		                             }
		                             else
		                             {
		                                 Main.ctrlMain.rbWifiApEncryptWpaWpa2.setSelected(true);
		                             }
		    	    			});
							}
						}
						catch (NumberFormatException e)
						{
							System.out.printf("PAR %d - erro na extração do parâmetro\n", parNum);
						}
					}
				}
				
				// PAR 136	&	B1080000 - Porta de debug da interface Wi-Fi
				if ((parNum == 136) || (parNum == 0xB1080000L))
				{
					// extrai o parâmetro e exibe na tela
					idx1 = par.indexOf(" ", idx2);    // considera que está separado por espaço para simplificar
					if (idx1 != -1)
					{
						idx1++;
						String strPort = par.substring(idx1);
						
						// exibe a porta
						try
						{
							final int port = Integer.parseInt(strPort);
							Platform.runLater(() ->
							{
				    			Main.ctrlMain.textFieldAdvWifiDebugPort.setText(String.valueOf(port));
				    		});
						}
						catch (NumberFormatException e)
						{
							System.out.printf("PAR %d - erro na extração do port\n", parNum);
						}
					}
				}
				
				// PAR C1010000	->	PAR C10E0000 - Arme / desarme programado (bits 0-15: horário em minutos, bits 16-21: partições)
    			if ((parNum >= 0xC1010000L) && (parNum <= 0xC10E0000L))
    			{
    				// extrai o parâmetro e exibe na tela
    				idx1 = par.indexOf(" ", idx2);
    				if (idx1 != -1)
    				{
    					idx1++;
						String strVal = par.substring(idx1);

						// exibe o horário
						try
						{
							// The value is decimal. The low 16 bits are minutes since midnight and
							// bits 16..21 are partitions 1..6. Example 197148 = 0x0003021C: time
							// 0x021C = 540 is 09:00, and bits 16 and 17 select partitions 1 and 2.
							int progVal = Integer.parseInt(strVal);
							
							// ajusta o valor
							int time = progVal & 0xFFFF;
							int hour;
							int min;
							// 1440 minutes is 24:00, so anything from there up is logged and shown
							// as 00:00 instead of an impossible hour.
							if (time >= 1440)
							{
								System.out.printf("PAR %08X - horário inválido\n", parNum);
								hour = 0;
								min = 0;
							}
							else
							{
								hour = time/60;
								min = time%60;
							}
							
							// Entries are 0x10000 apart: C1010000 is index 0 and C10E0000 is index
							// 13. Indexes 0..6 fill the arm rows and 7..13 the disarm rows, with 7
							// subtracted.
							long longParIndex = parNum - 0xC1010000L;
							// The cast applies before the shift, (int) then >> 16. The difference
							// is at most 0x000D0000, so it fits an int either way.
							int parIndex = (int) longParIndex >> 16;
							boolean part1 = ((progVal & 0x00010000) != 0);
							boolean part2 = ((progVal & 0x00020000) != 0);
							boolean part3 = ((progVal & 0x00040000) != 0);
							boolean part4 = ((progVal & 0x00080000) != 0);
							boolean part5 = ((progVal & 0x00100000) != 0);
							boolean part6 = ((progVal & 0x00200000) != 0);
							Platform.runLater(() ->
							{
								String txt1 = "%02d:%02d";
								if (parIndex < 7)	// arme automático
								{
		    			    		Main.ctrlArmeProg.editArmeProg[parIndex].setText(String.format(txt1, hour, min));
		    			    		Main.ctrlArmeProg.cbArmeProg[parIndex][0].setSelected(part1);
		    			    		Main.ctrlArmeProg.cbArmeProg[parIndex][1].setSelected(part2);
		    			    		Main.ctrlArmeProg.cbArmeProg[parIndex][2].setSelected(part3);
		    			    		Main.ctrlArmeProg.cbArmeProg[parIndex][3].setSelected(part4);
		    			    		Main.ctrlArmeProg.cbArmeProg[parIndex][4].setSelected(part5);
		    			    		Main.ctrlArmeProg.cbArmeProg[parIndex][5].setSelected(part6);
								}
								else	// desarme automático
								{
				    				// exibe o horário
									Main.ctrlArmeProg.editDesarmeProg[parIndex-7].setText(String.format(txt1, hour, min));
			    			    	Main.ctrlArmeProg.cbDesarmeProg[parIndex-7][0].setSelected(part1);	// partição 1
			    			    	Main.ctrlArmeProg.cbDesarmeProg[parIndex-7][1].setSelected(part2);	// partição 2
			    			    	Main.ctrlArmeProg.cbDesarmeProg[parIndex-7][2].setSelected(part3);	// partição 3
			    			    	Main.ctrlArmeProg.cbDesarmeProg[parIndex-7][3].setSelected(part4);	// partição 4
			    			    	Main.ctrlArmeProg.cbDesarmeProg[parIndex-7][4].setSelected(part5);	// partição 5
			    			    	Main.ctrlArmeProg.cbDesarmeProg[parIndex-7][5].setSelected(part6);	// partição 6
								}
							});
						}
						catch (NumberFormatException e)
						{
			    			System.out.printf("PAR %08X - erro na extração do parâmetro\n", parNum);
						}
    				}
    			}

			} catch (NumberFormatException e) {
				// Reached when the code itself is not a number. Per-value errors are caught inside
				// each block.
				System.out.println("PAR - erro na extração do código");
			}
		}
	}
	
	// ----------------------------------------------------------------------------
	// METODO - splitMsgParameters
	// ----------------------------------------------------------------------------
	public static ArrayList<String> splitMsgParameters(@NonNls String strMsg)
	{
		// String de auxílio
		ArrayList<String> splittedMsg = new ArrayList<>();
		
		// auxiliares
		int idx;
		// Splits on single spaces, then rejoins tokens inside double quotes with one space each.
		// All quotes are removed at the end. Example: 91 "a b" 3 gives [91, a b, 3].
		boolean flagQuote = false;
		
		// separa os parâmetros da mensagem recebida
		String[] msgArray = strMsg.split(" ");
		
		// converte de vetor para lista
		for (String msg : msgArray)
		{
			// remove os espaços no início ou no fim
			String msgTrimmed = msg.trim();
			
			// confere se está no trecho com aspas
			if (flagQuote)
			{
				// é necessário recuperar o espaço que foi eliminado pelo split
				int last = splittedMsg.size()-1;
				// split(" ") drops each separator, so one space is put back. Runs of spaces inside
				// quotes survive, because the empty tokens between them are rejoined too.
				splittedMsg.set(last, splittedMsg.get(last) + " " + msgTrimmed);
			}
			else	// não está no trecho entre aspas
			{
				// Outside quotes, consecutive spaces add empty entries, which shifts later
				// indexes. String.split drops trailing empty strings.
				splittedMsg.add(msgTrimmed);
			}
			
			// checa se tem aspas
			idx = 0;
			// Each quote in the token flips the state. A token like "x" flips twice and ends
			// outside quotes.
			do
			{		
				// procura as aspas
				idx = msgTrimmed.indexOf("\"", idx);
				if (idx != -1)
				{
					// inverte o flag após a aspas
					idx++;
					flagQuote = !flagQuote;
				}
			}
			while (idx != -1);

		}
		
		// remove as aspas
		splittedMsg.replaceAll(s -> s.replace("\"", ""));

		// retorna a lista
		return splittedMsg;
	}
	
	// ----------------------------------------------------------------------------
	// METODO - handleMsg
	// ----------------------------------------------------------------------------
	public static boolean handleMsg(Source source, @NonNls String strMsg) 
	{
		// variáveis auxiliares
		int idx1, idx2;
		boolean flagHandled = false;
		// Index 5 is just after "[Rnnn". The loop below skips the spaces before the command word.
		idx1 = 5;
		
		// armazena a interface que acabou de receber dados
		lastInterfaceUsed = source;

		// primeiro checa se é um log na nomenclatura antiga
		if (flagLegacyCmdLog && (strMsg.length() >= 33))
		{
			// reseta o flag
			flagLegacyCmdLog = false;

			// remove o comando da fila
			Comm.cmd(Action.DELETE, "", 0);
			
			// trata o log recebido
			Comm.handleLog(strMsg);
		
			// Legacy path, taken once after legacyCmdLog(): the next message of at least 33
			// characters is handled as a raw log line without the frame or sequence check, and it
			// dequeues the pending command.
			flagHandled = true;
			
		}
		else 
        {
			// reseta o flag
			flagLegacyCmdLog = false;
			
			// confere o conteúdo da mensagem
			if ((strMsg.length() < 8) || (strMsg.charAt(0) != '[') || (strMsg.charAt(strMsg.length()-1) != ']') ||
						 	 (strMsg.charAt(1) != 'R') || (Integer.parseInt(strMsg.substring(2, 5)) != txSeq))
			{
				// Reached for anything shorter than 8 characters, not framed by "[" and "]", not
				// starting "[R", or carrying another sequence number. The reply stays unhandled
				// and the queued command is not removed.
				return flagHandled;
			}
			else
			{				
				// recorte do [R999 a comando <parâmetros>]
				String strAux = strMsg.substring(6, strMsg.length()-1);
				
				// separa os parâmetros
				ArrayList<String> msgParameters = splitMsgParameters(strAux);
				
				// remove o comando da lista
				msgParameters.remove(0);
				
				// pula os espaços antes do comando
				while (strMsg.charAt(idx1) == ' ')
				{
					idx1++;
					// Stops at the end of the text, so a frame made only of spaces after the
					// sequence returns unhandled below.
					if (idx1 >= strMsg.length())
					{
						break;
					}
				}
				
				// extrai o código <cmd> e <parâmetros>
				String extractedCmd;
				String par;
				if (idx1 < strMsg.length())
				{
					// The command word ends at the next space, or at the closing "]" when no
					// parameters follow. par is everything after it up to the closing "]",
					// trimmed. Example: "91120000 1".
					idx2 = strMsg.indexOf(' ', idx1);
					if (idx2 == -1) idx2 = strMsg.length() - 1;
					extractedCmd = strMsg.substring(idx1, idx2);
					par = strMsg.substring(idx2);
	
					// recorta a string até o "]"
					par = par.substring(0, par.length()-1);
					// Drops the trailing "]" and surrounding spaces, leaving only the parameters.
					par = par.trim();
				}
				else
				{
					return flagHandled;
				}
				
				// processa o conteúdo da mensagem de acordo com o comando recebido
				if (extractedCmd.equalsIgnoreCase("ERR"))
				{
					// trata o erro
					Comm.handleErr(source, par);
                    // ERR does not dequeue here. handleErr removes the head for every code except
                    // 7, which leaves the command queued while the password exchange runs.
                    flagHandled = true;
				}
				else if (extractedCmd.equalsIgnoreCase("CMD"))
				{
					// remove o comando da fila
					Comm.cmd(Action.DELETE, "", 0);

					// trata a mensagem
					Comm.handleCmd(msgParameters, par);
					// CMD, PAR and the other query replies remove the head before handling, so a
					// reply that fails to parse still lets the queue advance.
					flagHandled = true;
				}
				else if (extractedCmd.equalsIgnoreCase("PAR"))
				{
					// remove o comando da fila
					Comm.cmd(Action.DELETE, "", 0);
					
					// trata a mensagem
					Comm.handlePar(source, msgParameters, par);
					
					flagHandled = true;
				}
				else if (extractedCmd.equalsIgnoreCase("ID"))
				{
					// remove o comando da fila
					Comm.cmd(Action.DELETE, "", 0);
					
					// trata a mensagem
					flagHandled = true;
					// flagHandled is set before the call. The reply counts as handled even when
					// extractCentralId fails and handleId does nothing.
					Comm.handleId(source, par);
				}
				else if (extractedCmd.equalsIgnoreCase("BDS"))
				{
					// remove o comando da fila
					Comm.cmd(Action.DELETE, "", 0);
					
					// trata a mensagem
					flagHandled = true;
					Comm.handleBds(par);
				}
				else if (extractedCmd.equalsIgnoreCase("BD"))
				{
					// remove o comando da fila
					Comm.cmd(Action.DELETE, "", 0);
					
					// trata a mensagem
					Comm.handleBd(par);
					flagHandled = true;
				}
				else if (extractedCmd.equalsIgnoreCase("CE"))
				{
					// remove o comando da fila
					Comm.cmd(Action.DELETE, "", 0);
					
					// trata a mensagem
					Comm.handleCe(par);
					flagHandled = true;
				}
				else if (extractedCmd.equalsIgnoreCase("USER"))
				{
					// remove o comando da fila
					Comm.cmd(Action.DELETE, "", 0);
					
					// trata a mensagem
					Comm.handleUser(msgParameters, par);
					
					flagHandled = true;
				}
				else if (extractedCmd.equalsIgnoreCase("AGENDA"))
				{
					// remove o comando da fila
					Comm.cmd(Action.DELETE, "", 0);
					
					// trata a mensagem
					Comm.handleAgenda(msgParameters, par);
					
					flagHandled = true;
				}
				else if (extractedCmd.equalsIgnoreCase("FERIADO"))
				{
					// remove o comando da fila
					Comm.cmd(Action.DELETE, "", 0);
					
					// trata a mensagem
					Comm.handleFeriado(msgParameters, par);
					
					flagHandled = true;
				}
				else if (extractedCmd.equalsIgnoreCase("STAT"))
				{
					// remove o comando da fila
					Comm.cmd(Action.DELETE, "", 0);
					
					// trata a mensagem
					Comm.handleStat(msgParameters);
					
					flagHandled = true;
				}
				else if (extractedCmd.equalsIgnoreCase("INFO"))
				{
					// remove o comando da fila
					Comm.cmd(Action.DELETE, "", 0);
					
					// trata a mensagem
					Comm.handleInfo(par);
					
					flagHandled = true;
				}	
				else if (extractedCmd.equalsIgnoreCase("PSW"))
				{
					// testa se a senha foi aceita
					Comm.handlePsw(source, par);
	
					// PSW and APP never touch the head of the queue when accepted. A rejection
					// flushes the whole queue in handlePsw / handleApp.
					flagHandled = true;
				}
			
				else if (extractedCmd.equalsIgnoreCase("APP"))
				{
					// login via CMD APP
					Comm.handleApp(source, msgParameters);
	
					flagHandled = true;
				}				
				else if (extractedCmd.equalsIgnoreCase("LOG"))
				{
					// remove o comando da fila
					Comm.cmd(Action.DELETE, "", 0);
					
					// LOG in the new format only dequeues here. Its content is not passed on.
					flagHandled = true;
				}
				else if (extractedCmd.equalsIgnoreCase("LOGX"))
				{
					// remove o comando da fila
					Comm.cmd(Action.DELETE, "", 0);
	
					// log recebido em formato CSV
					Comm.handleLogx(msgParameters);
	
					flagHandled = true;
				}
				else if (extractedCmd.equalsIgnoreCase("DCN"))
				{
					// remove o comando da fila
					Comm.cmd(Action.DELETE, "", 0);
					
					// DCN only acknowledges by removing the queued command.
					flagHandled = true;
				}
				else if (extractedCmd.equalsIgnoreCase("LOCAL"))
				{
					// remove o comando da fila
					Comm.cmd(Action.DELETE, "", 0);
					
					// trata a mensagem
					Comm.handleLocal(msgParameters);
	
					flagHandled = true;
				}
			}
		}
		
		// retorna o flag indicando se a mensagem pôde ser tratada
		return flagHandled;
	}
}
