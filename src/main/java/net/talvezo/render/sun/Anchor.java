/*
 * Anchoring choice for sun-arc text: at the corners or centred.
 */
package net.talvezo.render.sun;

enum Anchor {
	CORNER,
	CENTER
}
