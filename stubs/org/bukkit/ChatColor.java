/* Stand-in for the Bukkit API (not on Maven Central): the chat colours the plug-in names. */
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	/**
	 * Only four of Bukkit's colours.
	 */
	GREEN('a'), BLUE('9'), RED('c'), GOLD('6');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/** Turns each altColorChar that comes before a colour or format code into the section sign. */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll("(?i)" + Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-or])", "\u00a7");
	}
}
