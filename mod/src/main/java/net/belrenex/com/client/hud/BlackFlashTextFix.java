/*
 * Cuts a technique label at its first " §e(" marker, or a bare "§e(", and trims trailing spaces,
 * so "Name §e(1.2s)" becomes "Name".
 */
package net.belrenex.com.client.hud;

public final class BlackFlashTextFix {
	private BlackFlashTextFix() {
	}

	public static String stripCharge(String technique) {
		if (technique == null || technique.isEmpty())
			return technique;
		int marker = technique.indexOf(" \u00A7e(");
		if (marker < 0)
			marker = technique.indexOf("\u00A7e(");
		if (marker >= 0)
			return technique.substring(0, marker).stripTrailing();
		return technique;
	}
}
