package MITI.bridges.bo.common;

import java.security.Security;

/**
 * The crypto setup that SDK clients from version 14.3.2 on need before they log on: the strong
 * ciphers of the logon protocol must be allowed.
 */
public class SapCrypto
{
	private static boolean initialized = false;

	/** Sets the crypto policy once; later calls do nothing. */
	public static synchronized void init()
	{
		if (initialized)
			return;

		// Security properties hold for the whole JVM, so this must run before the first logon.
		Security.setProperty("crypto.policy", "unlimited"); //$NON-NLS-1$ //$NON-NLS-2$
		initialized = true;
	}
}
