/*
 * Forwards each render call unchanged to ExtraInfoHud.render.
 */
package net.belrenex.com.client.hud;

public final class ChargeLineHd {
	private ChargeLineHd() {
	}

	public static void render(Object graphics, Object player) {
		ExtraInfoHud.render(graphics, player);
	}
}
