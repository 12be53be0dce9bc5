/*
 * Holds a panel's identity as public final fields: a success flag and the MAC, address, model,
 * version, module-version and name strings, each assigned unchanged by the single constructor.
 */
package util;

/**
 * Identity of a panel, as extracted from its ID reply.
 */
public class CentralId {
	public final boolean success;
	public final String strMac;
	public final String strAddr;
	public final String strMod;
	public final String strVer;
	public final String strModVer;
	public final String strName;

	public CentralId(boolean success, String strMac, String strAddr, String strMod, String strVer, String strModVer, String strName) {
		this.success = success;
		this.strMac = strMac;
		this.strAddr = strAddr;
		this.strMod = strMod;
		this.strVer = strVer;
		this.strModVer = strModVer;
		this.strName = strName;
	}
}
