package util;

/**
 * Result of a command-queue operation: the command taken (or null) and its timeout.
 */
public class ReturnValue {
	public final String strCmd;
	public final long timeout;

	public ReturnValue(String strCmd, long timeout) {
		this.strCmd = strCmd;
		this.timeout = timeout;
	}
}
