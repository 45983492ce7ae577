package MITI.bridges.bo.common;

import MITI.util.log.MIRLogger;

import java.io.File;
import java.security.CodeSource;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class ManifestUtil
{
	/**
	 * The manifest of the jar file that holds the class, or null when the class is not loaded
	 * from a jar file or the manifest cannot be read.
	 */
	public static Manifest getManifest(Class<?> type, MIRLogger logger)
	{
		try
		{
			CodeSource source = type.getProtectionDomain().getCodeSource();
			if (source == null)
				return null;

			File file = new File(source.getLocation().toURI());
			// A class loaded from a directory has a location that is not a file, and gives null.
			if (!file.isFile())
				return null;

			JarFile jar = new JarFile(file);
			try
			{
				return jar.getManifest();
			}
			finally
			{
				// Closed even when reading the manifest throws; the manifest is read before the
				// jar closes.
				jar.close();
			}
		}
		catch (Exception ex)
		{
			logger.log(MIRLogger.DEBUG, "Cannot read the manifest of " + type.getName() + ": " + ex, ex); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}
}
