/*
 * Returns the first n characters of a string. It clamps n to the string's length and rejects a
 * negative n with IllegalArgumentException.
 */
package text;

import j6.e_2;

public class TextUtilsKt extends TextBase
{
	public static final String prefix( String $this$prefix, int numberOfCharacters)
{
	String result;
	{
		e_2.u($this$prefix, "<this>");
		boolean isNonNegative;
		if(numberOfCharacters >= 0)
		{
			isNonNegative = true;
		}
		else
		{
			isNonNegative = false;
		}

		if(!isNonNegative)
		{
			String message = "Requested character count " + numberOfCharacters + " is less than zero.";
			throw new IllegalArgumentException(message);
		}
		else
		{
			int length = $this$prefix.length();
			// For example, prefix("abc", 5) clamps to length 3 and returns "abc", while
			// prefix("abc", 2) returns "ab".
			if(numberOfCharacters <= length)
			{
				length = numberOfCharacters;
			}

			result = $this$prefix.substring(0, length);
			e_2.t(result, "this as java.lang.String\u2026ing(startIndex, endIndex)");
		}

		return result;
	}

}
}
