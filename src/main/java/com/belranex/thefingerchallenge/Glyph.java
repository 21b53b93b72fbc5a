/*
 * Pairs one drawable character with its four quad corners in atlas pixel coordinates.
 */
package com.belranex.thefingerchallenge;

public final class Glyph {
	char character;
	float[] coords;
	final GlyphRenderer font;
	public Glyph(GlyphRenderer glyphrenderer, char c, float[] af) {
		font = glyphrenderer;
		character = c;
		coords = af;
	}
}
