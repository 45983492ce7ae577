package MITI.bridges.bo.common;

/**
 * A dotted version such as 14.3.2, compared part by part; a missing part counts as 0, so an
 * empty text is the lowest version.
 */
public class Version implements Comparable<Version>
{
	public static final Version V1430 = new Version("14.3.0"); //$NON-NLS-1$
	public static final Version V1432 = new Version("14.3.2"); //$NON-NLS-1$

	private final int[] parts;

	public Version(String text)
	{
		// The text must not be null.
		String trimmed = text.trim();
		// "14.3" gives [14, 3]; split drops trailing empty parts, so "14.3." gives the same.
		String[] tokens = trimmed.isEmpty() ? new String[0] : trimmed.split("\\."); //$NON-NLS-1$

		this.parts = new int[tokens.length];
		for (int i = 0; i < tokens.length; i++)
		{
			// Only the leading digits count, so "2 build 5" gives 2 and "x" gives 0.
			String digits = tokens[i].trim().replaceFirst("\\D.*", ""); //$NON-NLS-1$ //$NON-NLS-2$
			// A part too large for an int makes parseInt throw NumberFormatException.
			this.parts[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
		}
	}

	public int compareTo(Version other)
	{
		// The shorter version is padded with zeros, so 14.3 equals 14.3.0 and 14.3.2 is above
		// both.
		for (int i = 0; i < Math.max(this.parts.length, other.parts.length); i++)
		{
			int result = Integer.compare(part(i), other.part(i));
			if (result != 0)
				return result;
		}

		return 0;
	}

	private int part(int index)
	{
		return index < this.parts.length ? this.parts[index] : 0;
	}
}
