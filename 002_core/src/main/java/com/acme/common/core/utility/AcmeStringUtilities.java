package com.acme.common.core.utility;

/**
 * Text helpers shared by the services.
 */
public final class AcmeStringUtilities {

	private AcmeStringUtilities() {
	}

	/**
	 * The text as it is shown in reports: each word starts with a capital and the rest of it is in
	 * small letters ("GOLD ORNAMENTS (22 KT)" gives "Gold Ornaments (22 Kt)"); null stays null.
	 */
	public static String toDisplayCase(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder result = new StringBuilder(text.length());
		boolean wordStart = true;
		for (char c : text.toCharArray()) {
			// Each character is mapped alone, without locale rules.
			result.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
			// An apostrophe stays inside the word and digits count as letters, so "O'NEIL" gives
			// "O'neil" and "22KT" gives "22kt".
			wordStart = !Character.isLetterOrDigit(c) && c != '\'';
		}
		return result.toString();
	}
}
