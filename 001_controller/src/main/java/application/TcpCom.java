/*
 * Runs a background thread that keeps a TCP session with a monitoring server and carries text
 * commands over a framed binary protocol. Other threads only set request flags through connect and
 * disconnect; the run loop polls them every 10 ms, opens the socket, logs in with a hash, sends
 * the password, then drains queued commands from Comm and passes incoming command replies to
 * Comm.handleMsg. Each frame is STX 0x02, a length byte equal to total size minus one, a type
 * byte, a payload, and a trailing CRC-8. Status changes reach the JavaFX dialog only through
 * Platform.runLater.
 */
package application;

import controller.CtrlTcpDialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.application.Platform;

import util.AppCfg;
import util.ReturnValue;

public class TcpCom extends Thread {

	/**
	 * Loaded in the constructor from AppCfg's language and country and shared as a static field,
	 * so a later instance replaces it.
	 */
	private static ResourceBundle resourceBundle;

	private boolean flagConnected;
	/**
	 * Static so that pswAccepted and pswRejected can change it without an instance; the run loop
	 * keeps resending the password while it is false.
	 */
	private static boolean flagPswAccepted;
	/**
	 * Set whenever a frame that expects an answer is sent and cleared by the matching reply; while
	 * it is true no new command or keep-alive is sent.
	 */
	private static boolean flagWaitingResp;
	private boolean flagActionConnect;
	private boolean flagActionDisconnect;

	private byte[] txBuf;

	private long tmrWaitingResp;
	private long timeoutValWaitingResp;
	
	/**
	 * -1 means no local address is bound and the operating system picks the route; any index
	 * outside addrList falls back to that same behaviour.
	 */
	private int interfaceIndex = -1;

	private DataOutputStream myDataOutputStream;

	/**
	 * The three lists are filled in parallel at thread start, one entry per IPv4 address, so index
	 * i in each describes the same address.
	 */
	ArrayList<InetAddress> addrList = new ArrayList<>();
	ArrayList<String> interfaceNameList = new ArrayList<>();
	ArrayList<String> interfaceDisplayNameList = new ArrayList<>();
	
	TcpCom() {
	    resourceBundle = ResourceBundle.getBundle("res.strings", new Locale(AppCfg.getLanguage(), AppCfg.getCountry()));
	}
	
	public boolean isConnected() {
		return flagConnected;
	}

	public static boolean isPswAccepted() {
		return flagPswAccepted;
	}

	/**
	 * Only records the request; run sees the flag on its next 10 ms pass and then clears it.
	 */
	public void connect(int networkInterfaceIndex) {
		interfaceIndex = networkInterfaceIndex;
		flagActionConnect = true;
	}

	public void disconnect() {
		flagActionDisconnect = true;
	}

	/**
	 * CRC-8 with polynomial 0x07, most significant bit first and zero start value. It covers bytes
	 * 1 to len-2, so the STX byte and the CRC slot at the end are skipped; for a 4-byte keep-alive
	 * only bytes 1 and 2 are hashed.
	 */
	public static int calcCrc(byte[] buf, int len) {
		int crc = 0;
		for (int idx = 1; idx < len - 1; idx++) {
			int data = buf[idx] & 0xff;
			crc ^= data;
			crc = crc & 0xff;
			for (int i = 0; i < 8; i++) {
				if ((crc & 0x80) != 0)
					crc = (((crc << 1) & 0xff) ^ 0x07);
				else
					crc = crc << 1;
				crc = crc & 0xff;
			}
		}
		return crc;
	}

	private boolean checkMsg(byte[] buf, int len) {
		boolean flagValid = false;
		// A frame is accepted only if it starts with 0x02 and its length byte equals the bytes
		// read minus one, e.g. 4 bytes read need buf[1] == 3.
		if ((((buf[0] & 0xff) == 0x02) && ((buf[1] & 0xff) == (len - 1)))) {
			int crcMsg = (buf[len - 1] & 0xff);
			int crcCalc = calcCrc(buf, len);
			if (crcMsg == crcCalc) {
				flagValid = true;
			}
		}
		return flagValid;
	}

	/**
	 * Wraps a text command in a 0xAC frame. For "[T001 DCN]" (10 chars) the length byte is 13, the
	 * text fills indexes 3 to 12, the CRC goes to index 13 and 14 bytes are written.
	 */
	private void txCmd(String strCmd, long timeout) {
		int len = strCmd.length();			
		byte[] cmdBytes = strCmd.getBytes();
		txBuf[0] = 0x02;
		txBuf[1] = (byte) (len + 3);
		txBuf[2] = (byte) 0xAC;
		System.arraycopy(cmdBytes, 0, txBuf, 3, len);
		txBuf[len + 3] = (byte) calcCrc(txBuf, len + 4);
		try {
			myDataOutputStream.write(txBuf, 0, len + 4);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A timeout of zero marks a command that expects no reply, so the waiting state is left
		// untouched.
		if (timeout > 0) {
			flagWaitingResp = true;
			tmrWaitingResp = System.currentTimeMillis();
			timeoutValWaitingResp = timeout;
		}
		Comm.showDebugPacket("TCP TX>", txBuf, len + 4, Comm.DebugFormat.BINASCII, 3, 1, false, null);
	}
	
	public int networkInterfaceCount() {
		return addrList.size();
	}
	
	/**
	 * Indexes past the end yield an empty string instead of an exception; the lists are empty
	 * until run has enumerated the interfaces.
	 */
	public String networkInterfaceAddr(int i) {
		if (i < addrList.size()) 
			return addrList.get(i).getHostAddress();
		else
			return "";
	}
	
	public String networkInterfaceName(int i) {
		if (i < interfaceNameList.size())
			return interfaceNameList.get(i);
		else
			return "";
	}

	public String networkInterfaceDisplayName(int i) {
		if (i < interfaceDisplayNameList.size())
			return interfaceDisplayNameList.get(i);
		else
			return "";
	}	

	public void run() {

		txBuf = new byte[1500];

		byte[] rxBuf = new byte[1500];

		boolean flagLogged = false;
		flagConnected = false;
		flagPswAccepted = false;
		flagWaitingResp = false;
		boolean flagEndOfApp;
		boolean flagDisconnectSend;
		boolean flagCloseConnection;
		InetAddress inetAddress = null;

		DataInputStream myDataInputStream;
		OutputStream myOutputStream;
		InputStream myInputStream;

		System.out.println("\r\n*** TCP thread start");

		addrList.clear();
		interfaceNameList.clear();
		interfaceDisplayNameList.clear();
		
		try {
			// Only IPv4 addresses are collected, and only once per thread start, so interfaces
			// that appear later are not listed.
			Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
			for (NetworkInterface networkInterface : Collections.list(nets)) {
				Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
			    for (InetAddress addr : Collections.list(inetAddresses)) {
			        if (addr instanceof Inet4Address) {
			        	addrList.add(addr);
			        	interfaceNameList.add(networkInterface.getName());
			        	interfaceDisplayNameList.add(networkInterface.getDisplayName());
			        }
			    }
			}
		} catch (SocketException e1) {
			// Failure to enumerate interfaces ends the thread.
			throw new RuntimeException(e1);
		}
		
		// Outer loop: idles every 10 ms until a connect is requested, handles one whole session,
		// then waits again until the application ends.
		do {
			flagEndOfApp = false;
			flagDisconnectSend = false;
			flagCloseConnection = false;
			boolean flagTimeoutEndOfApp = false;
			long tmrEndOfApp = 0;

			if (flagActionConnect) {
				flagConnected = true;
				flagActionConnect = false;
				flagCloseConnection = false;
				try {
					inetAddress = InetAddress.getByName(AppCfg.getRemoteUrl());
					String strDebug = String.format("------- - ***** Conectando ao servidor de monitoramento (%s:%d)\r\n",
							inetAddress.toString(), AppCfg.getRemotePortAsInteger());
					AppCfg.showDebugString(strDebug);
					try {
						Socket mySocket;
						// With a valid index the socket is bound to that local address on an
						// ephemeral port before connecting; otherwise the default route is used.
						if ((interfaceIndex >= 0) && (interfaceIndex < addrList.size())) {
							InetAddress addr = addrList.get(interfaceIndex);
							mySocket = new Socket();
							mySocket.bind(new InetSocketAddress(addr, 0));
							mySocket.connect(new InetSocketAddress(inetAddress, AppCfg.getRemotePortAsInteger()));
						} else {
							mySocket = new Socket(inetAddress, AppCfg.getRemotePortAsInteger());
						}
						long tmrKeepAlive = System.currentTimeMillis();
						strDebug = String.format("------- - ***** Conectado ao servidor de monitoramento (%s:%d)\r\n\r\n",
								inetAddress, AppCfg.getRemotePortAsInteger());
						AppCfg.showDebugString(strDebug);
						myInputStream = mySocket.getInputStream();
						myDataInputStream = new DataInputStream(myInputStream);
						myOutputStream = mySocket.getOutputStream();
						myDataOutputStream = new DataOutputStream(myOutputStream);
						// Login frame, 42 bytes: header with length 41 and type 0xAA, the six MAC
						// bytes at 3 to 8, the 32-byte SHA-256 digest at 9 to 40, and the CRC at
						// 41.
						byte[] mac = AppCfg.getRemoteMacAsByte();
						txBuf[0] = 0x02;
						txBuf[1] = 41;
						txBuf[2] = (byte) 0xAA;
						txBuf[3] = mac[0];
						txBuf[4] = mac[1];
						txBuf[5] = mac[2];
						txBuf[6] = mac[3];
						txBuf[7] = mac[4];
						txBuf[8] = mac[5];
						try {
							byte[] inputHash = new byte[8];
							inputHash[0] = mac[0];
							inputHash[1] = mac[1];
							inputHash[2] = mac[2];
							inputHash[3] = mac[3];
							inputHash[4] = mac[4];
							inputHash[5] = mac[5];
							// The hash input is the MAC followed by the low 16 bits of the account
							// number in big-endian order.
							inputHash[6] = (byte) ((AppCfg.getRemoteAccountAsInt() & 0xff00) >> 8);
							inputHash[7] = (byte) (AppCfg.getRemoteAccountAsInt() & 0xff);
							MessageDigest digest;
							digest = MessageDigest.getInstance("SHA-256");
							byte[] encodedHash = digest.digest(inputHash);
							System.arraycopy(encodedHash, 0, txBuf, 9, encodedHash.length);
							txBuf[41] = (byte) calcCrc(txBuf, 42);
							myDataOutputStream.write(txBuf, 0, 42);
							Comm.showDebugPacket("TCP TX>", txBuf, 42, Comm.DebugFormat.BIN, 0, 0, false, "login");
							flagWaitingResp = true;
							tmrWaitingResp = System.currentTimeMillis();
							timeoutValWaitingResp = AppCfg.getTimeoutTcpAsInteger();
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						}
						boolean flagTimeout;	
						do {
							// available() is polled so the loop never blocks on read and can still
							// send keep-alives, commands and disconnects.
							int numOfBytes = myDataInputStream.available();
							if (numOfBytes > 0) {
								numOfBytes = myDataInputStream.read(rxBuf);
								boolean flagValid = checkMsg(rxBuf, numOfBytes);
								if (flagValid) {
									switch (rxBuf[2] & 0xff) {
									case 0xAA:
										flagWaitingResp = false;
										Comm.showDebugPacket("TCP RX>", rxBuf, numOfBytes, Comm.DebugFormat.BIN, 0, 0,
												true, "login");
										String strStatus;
										switch (rxBuf[3] & 0xff) {
										// Only 0x80 accepts the login; it queues a first command
										// through Comm, chosen by the limit-128 setting, and the
										// loop goes on. Every other code ends the session.
										case 0x80:
											flagLogged = true;
											if (AppCfg.getConfigLimit128())
												Comm.cmd(Comm.Action.TX, "PAR 61010000",
														AppCfg.getTimeoutTcpAsInteger());
											else
												Comm.cmd(Comm.Action.TX, "ID", AppCfg.getTimeoutTcpAsInteger());
											strStatus = resourceBundle.getString("conectado");
											break;
										case 0x8D:
											flagCloseConnection = true;
											strStatus = resourceBundle.getString("conexao_recusada_central_nao_cadastrada");
											break;
										case 0x8E:
											flagCloseConnection = true;
											strStatus = resourceBundle.getString("conexao_recusada_central_offline");
											break;
										case 0x8F:
											flagCloseConnection = true;
											strStatus = resourceBundle.getString("conexao_recusada_hash_invalido");
											break;
										default:
											flagCloseConnection = true;
											strStatus = resourceBundle.getString("falha_na_conexao");
										}
										if (flagCloseConnection) {
											strDebug = String.format("------- - ***** %s (%s:%d)\r\n\r\n",
													strStatus, inetAddress, AppCfg.getRemotePortAsInteger());
											AppCfg.showDebugString(strDebug);
										}
										// Copied into a final local so the lambda can capture it.
										boolean flagRefused = flagCloseConnection;
										Platform.runLater(() -> {
											if (flagRefused) {
												Main.ctrlTcpDialog.updateStatus(strStatus, CtrlTcpDialog.Action.FAILED);
											} else {
												Main.ctrlTcpDialog.updateStatus(strStatus,
														CtrlTcpDialog.Action.CONNECTED);
											}
										});
										break;
									case 0xAB:
										Comm.showDebugPacket("TCP RX>", rxBuf, numOfBytes, Comm.DebugFormat.BIN, 0, 0,
												true, "keep-alive");
										flagWaitingResp = false;
										break;
									case 0xAC:
										flagWaitingResp = false;
										Comm.showDebugPacket("TCP RX>", rxBuf, numOfBytes, Comm.DebugFormat.BINASCII,
												4, 1, true, null);
										// The text starts at index 4 and stops before the CRC
										// byte; index 3 is not part of it.
										String strMsg = new String(Arrays.copyOfRange(rxBuf, 4, numOfBytes - 1));
										if (strMsg.length() > 0)
											Comm.handleMsg(Comm.Source.TCP, strMsg);
										break;
									default:
										Comm.showDebugPacket("TCP RX>", rxBuf, numOfBytes, Comm.DebugFormat.BIN, 0, 0,
												true, "pacote não identificado");
									}
								}
							}
							flagTimeout = false;
							if (flagWaitingResp) {
								long now = System.currentTimeMillis();
								// A reply not received within the stored timeout ends the session
								// through flagTimeout.
								if ((now - tmrWaitingResp) > timeoutValWaitingResp) {
									flagTimeout = true;
								}
							}

							// Nothing is sent until the login is accepted and no reply is pending,
							// which keeps at most one request outstanding.
							if ((!flagWaitingResp && flagLogged)) {
								if (!flagPswAccepted) { // TX password
									Comm.incTxSeq();
									String strCmd = String.format("[T%03d PSW %s]", Comm.getTxSeq(), AppCfg.getCentralPsw());
									txCmd(strCmd, AppCfg.getTimeoutTcpAsInteger());
								} else {
									ReturnValue retVal = Comm.cmd(Comm.Action.EXTRACT, "", 0);
									if (retVal.strCmd != null) {
										txCmd(retVal.strCmd, retVal.timeout);
										// A command that expects no reply is removed from the
										// queue right after sending.
										if (retVal.timeout == 0) {
											Comm.cmd(Comm.Action.DELETE, "", 0);
										}
									}
								}
							}
							// Keep-alive is a 4-byte 0xAB frame. Its timer is reset only when one
							// is sent or at connect, so one is sent every 45 s of idle time
							// whatever other traffic flowed.
							if (!flagWaitingResp) {
								long difTimer = System.currentTimeMillis();
								difTimer = difTimer - tmrKeepAlive;
								if (difTimer > 45000) {
									tmrKeepAlive = System.currentTimeMillis();
									txBuf[0] = 0x02;
									txBuf[1] = 0x03;
									txBuf[2] = (byte) 0xAB;
									txBuf[3] = (byte) calcCrc(txBuf, 4);
									myDataOutputStream.write(txBuf, 0, 4);
									Comm.showDebugPacket("TCP TX>", txBuf, 4, Comm.DebugFormat.BIN, 0, 0, false,
											"keep-alive");
									flagWaitingResp = true;
									tmrWaitingResp = System.currentTimeMillis();
									timeoutValWaitingResp = AppCfg.getTimeoutTcpAsInteger();
								}
							}
							// Shutdown sequence: the DCN command is sent only on the first pass,
							// then the loop waits until the queue is empty and no reply is
							// pending, or gives up after 1000 ms.
							if (AppCfg.isEndOfApp() || flagActionDisconnect) {
								if (!flagEndOfApp) { // TX desconectar
									String strCmd = String.format("[T%03d DCN]", Comm.getTxSeq());
									txCmd(strCmd, 500);
									tmrEndOfApp = System.currentTimeMillis();
								}
								flagEndOfApp = true;
								ReturnValue retVal = Comm.cmd(Comm.Action.EXTRACT, "", 0);
								if ((retVal.strCmd == null) && !flagWaitingResp)
									flagDisconnectSend = true;
								long now = System.currentTimeMillis();
								if ((now - tmrEndOfApp) > 1000) {
									flagTimeoutEndOfApp = true;
								}
							}
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} while ((!(flagEndOfApp && flagDisconnectSend)) && !flagTimeoutEndOfApp && !flagTimeout && !flagCloseConnection);
						String strDesc;
						// Order matters: app exit outranks a timeout, and a timeout outranks a
						// user disconnect, so the DCN reply timeout during a user disconnect is
						// reported as a timeout.
						if (AppCfg.isEndOfApp())
							strDesc = "aplicação encerrada";
						else if (flagTimeout)
							strDesc = "timeout na comunicação";
						else if (flagActionDisconnect)
							strDesc = "conexão encerrada pelo usuário";
						else
							strDesc = "verifique os parâmetros de conexão";
						strDebug = String.format(
								"------- - ***** Conexão encerrada ao servidor de monitoramento (%s:%d) - %s\r\n\r\n",
								inetAddress, AppCfg.getRemotePortAsInteger(), strDesc);
						AppCfg.showDebugString(strDebug);
						// Capitalises the first letter for the dialog; strDesc always comes from
						// the four fixed texts above, so it is never empty.
						char[] charArray = strDesc.toCharArray(); charArray[0] = Character.toUpperCase(charArray[0]); String strAux = String.valueOf(charArray);
						// A refusal keeps the text the login reply already put in the dialog.
						boolean flagRefused = flagCloseConnection;
						Platform.runLater(() -> {
							Main.ctrlMain.disableAllComponents();
							if (!flagRefused)
								Main.ctrlTcpDialog.updateStatus(strAux, CtrlTcpDialog.Action.FAILED);
						});
						mySocket.close();
						// Cleared only after the socket is closed, so a disconnect requested
						// before a connect succeeds is consumed by the next session.
						flagActionDisconnect = false;
					} catch (ConnectException e) {
						System.out.println("*** TCP connection refused");
						String strStatus = resourceBundle.getString("falha_na_conexao_servidor_nao_encontrado");
						strDebug = String.format("------- - ***** %s (%s:%d)\r\n\r\n",
								strStatus, inetAddress, AppCfg.getRemotePortAsInteger());
						AppCfg.showDebugString(strDebug);
						Platform.runLater(() -> {
							Main.ctrlTcpDialog.updateStatus(strStatus, CtrlTcpDialog.Action.FAILED);
						});
					}
				} catch (UnknownHostException e) {
					System.out.println("*** TCP -> UnknownHostException");
					String strStatus = resourceBundle.getString("falha_na_conexao_verifique_url_e_porta");
					assert inetAddress != null;
					String strDebug = String.format("------- - ***** %s (%s:%d)\r\n\r\n",
							strStatus, inetAddress, AppCfg.getRemotePortAsInteger());
					AppCfg.showDebugString(strDebug);
					Platform.runLater(() -> {
						Main.ctrlTcpDialog.updateStatus(strStatus, CtrlTcpDialog.Action.FAILED);
					});
				} catch (IOException e) {
					System.out.println("*** TCP -> IOException");
					String strStatus = resourceBundle.getString("falha_na_conexao_verifique_url_e_porta");
					String strDebug = String.format("------- - ***** %s (%s:%d)\r\n\r\n",
							strStatus, inetAddress, AppCfg.getRemotePortAsInteger());
					AppCfg.showDebugString(strDebug);
					Platform.runLater(() -> {
						Main.ctrlTcpDialog.updateStatus(strStatus, CtrlTcpDialog.Action.FAILED);
					});
				}
			}
			// Reset after every attempt so the next connection starts again with login and
			// password.
			flagPswAccepted = false;
			flagConnected = false;
			flagLogged = false;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} while (!AppCfg.isEndOfApp());
		System.out.println("*** TCP thread end");
	}

	/**
	 * Static entry point that stops the password resend loop.
	 */
	public static void pswAccepted() {
		flagPswAccepted = true;
	}

	public static void pswRejected() {
		flagPswAccepted = false;
	}

}
