/*
 * Runs as a background thread that exchanges bracketed text commands with a central over UDP port
 * 5000. The JavaFX side drives it only through static flags: connect, startSearchForCentral,
 * stopSearchForCentral and closeConnection set state that run() polls. run() lists the PC's IPv4
 * addresses once, then idles until enabled, opens a socket and loops with a 100 ms receive
 * timeout. Each pass handles one of four cases in turn: a received reply, an expired response wait
 * with retries, the next ID broadcast while searching, or the next queued command (preceded by a
 * PSW command until the password is accepted). Socket state and UI updates are reset after every
 * session, and UI changes go through Platform.runLater.
 */
package application;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javafx.application.Platform;

import util.AppCfg;
import util.Func;
import util.ReturnValue;

public class UdpCom extends Thread {
	/**
	 * Remaining ID broadcasts of a search; because each ID waits 500 ms for its timeout, 10
	 * broadcasts span about 5 s.
	 */
	private static int cntSearchFor = 0;
	private static boolean flagPswAccepted;
	private static boolean flagEnabled;
	private static boolean flagWaitingResp;
	private static boolean flagEndOfSearch;
	private static boolean flagActionDisconnect;
	/**
	 * Null means no central is chosen, so txCmd broadcasts instead of sending to a single address.
	 */
	private static InetSocketAddress addrCentral = null;
	private int txRetries;
	private long tmrWaitingResp;
	private long timeoutValWaitingResp;
	private DatagramSocket udpCom;
	/**
	 * Index into addrList; -1 or any out-of-range value makes run() bind to the wildcard address.
	 */
	private static int interfaceIndex = -1;
	/**
	 * These lists are filled in parallel, so one index refers to the same IPv4 address, interface
	 * name and display name.
	 */
	ArrayList<InetAddress> addrList = new ArrayList<InetAddress>();
	ArrayList<String> interfaceNameList = new ArrayList<String>();
	ArrayList<String> interfaceDisplayNameList = new ArrayList<String>();
	ArrayList<NetworkInterface> networkInterfaceList = new ArrayList<NetworkInterface>();

	public static boolean isConnected() {
		return (addrCentral != null);
	}

	public static boolean isPswAccepted() {
		return flagPswAccepted;
	}
	
	public static boolean isSearchingForCentral() {
		return (cntSearchFor > 0);
	}
	
	/**
	 * Ends any search and clears password acceptance, so the first queued command is preceded by a
	 * PSW command to strAddr:5000.
	 */
	public static void connect(String strAddr, int networkInterfaceIndex) {
		flagWaitingResp = false;
		cntSearchFor = 0;
		Platform.runLater(() -> Main.ctrlCentralList.setProgressBar(false,cntSearchFor));
		addrCentral = new InetSocketAddress(strAddr, 5000);
		String strDebug = String.format("------- - *****  Comunicando com a central pela rede local (%s)\r\n\r\n", addrCentral.toString().substring(1));
		AppCfg.showDebugString(strDebug);
		flagPswAccepted = false;
		interfaceIndex = networkInterfaceIndex;
		flagEnabled = true;
	}
	
	public static void closeConnection() {
		flagActionDisconnect = true;
	}
	
	/**
	 * Clearing addrCentral makes every ID request a broadcast; flagEndOfSearch is raised by run()
	 * after the tenth one.
	 */
	public static void startSearchForCentral(int networkInterfaceIndex) {
		addrCentral = null;
		flagEndOfSearch = false;
		cntSearchFor = 10;
		Platform.runLater(() -> Main.ctrlCentralList.setProgressBar(true,cntSearchFor));
		String strDebug = "------- - ***** Procurando centrais na rede local (" + AppCfg.getUdpBroadcastAddress() + ":5000)\r\n\r\n";
		AppCfg.showDebugString(strDebug);
		interfaceIndex = networkInterfaceIndex;
		flagEnabled = true;
	}
	
	public static void stopSearchForCentral() {
		// The end flag is raised only if a search was running, so that run() closes its socket;
		// flagEnabled false keeps it from reopening.
		if (cntSearchFor > 0) {
			flagEndOfSearch = true;
		}
		flagWaitingResp = false;
		cntSearchFor = 0;
		Platform.runLater(() -> Main.ctrlCentralList.setProgressBar(false,cntSearchFor));
		flagEnabled = false;
	}

	public int networkInterfaceCount() {
		return addrList.size();
	}
	
	public String networkInterfaceAddr(int i) {
		// An index at or past the list size yields an empty string.
		if (i < addrList.size()) {
			return addrList.get(i).getHostAddress();
		}
		return "";
	}
	
	public String networkInterfaceName(int i) {
		if (i < interfaceNameList.size()) {
			return interfaceNameList.get(i);
		}
		return "";
	}
	
	public String networkInterfaceDisplayName(int i) {
		if (i < interfaceDisplayNameList.size()) {
			return interfaceDisplayNameList.get(i);
		}
		return "";
	}

	@Override
	public void run() {
		System.out.println("*** UDP thread start");
		//
		// obter endereços válidos do PC
		//
		addrList.clear();
		interfaceNameList.clear();
		interfaceDisplayNameList.clear();
		try {
			Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
			for (NetworkInterface networkInterface : Collections.list(nets)) {
				Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
				for (InetAddress addr : Collections.list(inetAddresses)) {
					if (addr instanceof Inet4Address) {
						addrList.add(addr);
						interfaceNameList.add(networkInterface.getName());
						interfaceDisplayNameList.add(networkInterface.getDisplayName());
						networkInterfaceList.add(networkInterface);
					}
				}
			}
		} catch (SocketException e) {
			throw new RuntimeException(e);
		}
		try {
			do {
				if (!flagEnabled) {
					Thread.sleep(10);
				} else {
					//
					// criar socket UDP
					//
					boolean bindSucceeded;
					try {
						// Binding to the chosen interface's address with port 0 makes broadcasts
						// leave through that interface on an ephemeral port.
						if ((interfaceIndex >= 0) && (interfaceIndex < addrList.size())) {
							udpCom = new DatagramSocket(new InetSocketAddress(addrList.get(interfaceIndex), 0));
						} else {
							udpCom = new DatagramSocket(new InetSocketAddress(0));
						}
						bindSucceeded = true;
					} catch (Exception e) {
						e.printStackTrace();
						bindSucceeded = false;
					}
					if (bindSucceeded) {
						udpCom.setBroadcast(true);
						// The short timeout turns receive into a poll so that the loop can check
						// timers, send commands and see the stop flags.
						udpCom.setSoTimeout(100);
						byte[] rxByteBuf = new byte[1536];
						DatagramPacket rxPacket = new DatagramPacket(rxByteBuf, rxByteBuf.length);
						//
						// conexão UDP aberta
						//
						flagPswAccepted = false;
						flagEndOfSearch = false;
						flagActionDisconnect = false;
						boolean flagEndOfApp = false;
						boolean flagDisconnectSend = false;
						boolean flagTimeoutEndOfApp = false;
						long tmrEndOfApp = 0;
						// The loop keeps going until the disconnect finishes (DCN sent, queue
						// empty, no wait), or 1 s passes after a disconnect request, or a search
						// has ended with no reply pending.
						do {
							boolean dataRcvd;
							//
							// receber dados UDP
							//
							try {
								udpCom.receive(rxPacket);
								dataRcvd = true;
							} catch (SocketTimeoutException ignored) {
								dataRcvd = false;
							}
							if (dataRcvd) {
								// Only datagrams whose source port is 5000 are treated as messages
								// from a central.
								if (rxPacket.getPort() == 5000) {
									String rxString = new String(rxPacket.getData());
									// The buffer is reused, so only the first getLength bytes
									// belong to this packet; the rest may be bytes from an
									// earlier, longer one.
									rxString = rxString.substring(0, rxPacket.getLength());
									Comm.showDebugPacket("UDP RX>", rxPacket.getData(), rxPacket.getLength(), Comm.DebugFormat.ASCII, 0, 0, true, null);
									handleMsg(rxString);
								}
							} else if (flagWaitingResp) {
								//
								// aguardando resposta ao comando transmitido anteriormente
								//
								long now = System.currentTimeMillis();
								if (now - tmrWaitingResp > timeoutValWaitingResp) {
									//
									// resposta não recebida
									//
									flagWaitingResp = false;
									// During a search a timeout only clears the wait, so the next
									// pass sends the next ID broadcast.
									if (cntSearchFor == 0) {
										System.out.println("Timeout\r\n");
										if (txRetries > 0) {
											//
											// retransmitir comando
											//
											txRetries--;
											// The queued command wasn't deleted when sent, so it
											// is extracted again after the sequence is stepped
											// back; with txRetries set to 9, a command goes out at
											// most 10 times.
											if (flagPswAccepted) {
												Comm.decTxSeq();
												ReturnValue retVal = Comm.cmd(Comm.Action.EXTRACT, "", 0);
												if (retVal.strCmd != null) {
													txCmd(retVal.strCmd, retVal.timeout);
													flagWaitingResp = true;
												}
											} else {
												String fullCmd = String.format("[T%03d PSW %s]", Comm.getTxSeq(), AppCfg.getCentralPsw());
												txCmd(fullCmd, 500);
												flagWaitingResp = true;
											}
										} else {
											//
											// falhou a transmissão
											//
											Comm.cmd(Comm.Action.DELETE_ALL, "", 0);
											Platform.runLater(() -> {
												closeConnection();
												Main.ctrlMain.disableAllComponents();
												if (!flagEndOfSearch) {
													Main.ctrlMain.showErrorDialog();
												}
											});
										}
									}
								}
							} else if (cntSearchFor > 0) {
								//
								// transmitir comando de identificação da central
								//
								Comm.incTxSeq();
								String fullCmd = String.format("[T%03d ID]", Comm.getTxSeq());
								txCmd(fullCmd, 500);
								cntSearchFor--;
								Platform.runLater(() -> Main.ctrlCentralList.setProgressBar(true,cntSearchFor));
								if (cntSearchFor == 0) {
									flagEndOfSearch = true;
								}
							} else {
								// The head of the queue stays in place here unless its timeout is
								// 0, since no reply will be awaited for it.
								ReturnValue retVal = Comm.cmd(Comm.Action.EXTRACT, "", 0);
								if (retVal.strCmd != null) {
									if (flagPswAccepted) {
										//
										// transmitir comando
										//
										txCmd(retVal.strCmd, retVal.timeout);
										if (retVal.timeout == 0) {
											Comm.cmd(Comm.Action.DELETE, "", 0);
										}
									} else {
										//
										// transmitir comando de senha
										//
										Comm.incTxSeq();										
										String fullCmd = String.format("[T%03d PSW %s]", Comm.getTxSeq(), AppCfg.getCentralPsw());
										txCmd(fullCmd, 500);
									}
									txRetries = 9;	// (re)transmitir comando
								}
							}
							//
							// fim do app ?
							//
							if (AppCfg.isEndOfApp() || flagActionDisconnect) {
								if (!flagEndOfApp) {
									String strCmd = String.format("[T%03d DCN]", Comm.getTxSeq());
									txCmd(strCmd, 500);
									tmrEndOfApp = System.currentTimeMillis();
								}
								flagEndOfApp = true;
								ReturnValue retVal = Comm.cmd(Comm.Action.EXTRACT, "", 0);
								if ((retVal.strCmd == null) && (!flagWaitingResp)) {
									flagDisconnectSend = true;
								}
								long now = System.currentTimeMillis();
								if (now - tmrEndOfApp > 1000) {
									flagTimeoutEndOfApp = true;
								}
							}
							Thread.sleep(10);
						} while (	((!flagEndOfApp) || (!flagDisconnectSend)) 
									&& (!flagTimeoutEndOfApp)
									&& ((!flagEndOfSearch) || (flagWaitingResp)));
					}
					// This cleanup also runs when the bind failed, so the UI is told the socket
					// closed either way.
					addrCentral = null;
					flagPswAccepted = false;
					flagEndOfSearch = false;
					Platform.runLater(() -> Main.ctrlCentralList.udpSocketClosed());
					if (bindSucceeded) udpCom.close();
					flagEnabled = false;
				}
			} while (!AppCfg.isEndOfApp());
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("*** UDP thread end");
	}
	
	private void txCmd(String txString, long timeout) {
		try {
			// For example, "[T012 LOG 5]" splits into "[T012", "LOG", "5]" and turns on the legacy
			// log mode, while "[T012 LOG DEL]" does not.
			String[] arrayStr = txString.split(" ");
			if (arrayStr.length >= 3) {
				if (arrayStr[1].equals("LOG") && !arrayStr[2].equals("DEL")) {
					Comm.legacyCmdLog();
				}
			}
			SocketAddress addr;
			if (addrCentral != null) {
				addr = addrCentral;
			} else {
				addr =  new InetSocketAddress(AppCfg.getUdpBroadcastAddress(), 5000);
			}
			DatagramPacket txPacket = new DatagramPacket(txString.getBytes(), txString.length(), addr);
			udpCom.send(txPacket);
			// A timeout of 0 sends without waiting for a reply; otherwise the wait timer starts
			// from this send.
			if (timeout > 0) {
				flagWaitingResp = true;
		    	tmrWaitingResp = System.currentTimeMillis();
		    	timeoutValWaitingResp = timeout;				
			}
			Comm.showDebugPacket("UDP TX>", txPacket.getData(), txPacket.getLength(), Comm.DebugFormat.ASCII, 0, 0, false, null);
		} catch (IOException e) {
			System.out.println("Falha na transmissão UDP\r\n");
		}		
	}
	
	private void handleMsg(String rxStr) {
		//
		// checar a mensagem
		//
		if ((rxStr.length() >= 5) && (rxStr.charAt(0) == '[') && (rxStr.charAt(rxStr.length() - 1) == ']')) {
			boolean flagLegacyCmdLog = Comm.getLegacyCmdLog();
			if ((flagLegacyCmdLog) || (rxStr.charAt(1) == 'R')) {
				//
				// resposta a um comando transmitido
				//
				if ((flagLegacyCmdLog) || (Func.Companion.convertToInt(rxStr.substring(2, 5), -1) == Comm.getTxSeq())) {
					//
					// resposta para o último comando transmitido
					//
					boolean flagHandled = Comm.handleMsg(Comm.Source.UDP, rxStr);
					// While searching the wait flag is left alone; otherwise a reply that
					// Comm.handleMsg did not handle keeps the wait running until it times out.
					if (cntSearchFor == 0) {
						flagWaitingResp = (!flagHandled);
					}
				}
			}
		}
	}
	
	public static void pswAccepted() {
		flagPswAccepted = true;
	}
	
	public static void pswRequested() {
		flagPswAccepted = false;
	}

	/**
	 * Rejection closes the connection and shows the error dialog on the JavaFX thread.
	 */
	public static void pswRejected() {
		flagPswAccepted = false;
		Platform.runLater(() -> {
			closeConnection();
			Main.ctrlMain.disableAllComponents();
			Main.ctrlMain.showErrorDialog();
		});
	}
}
