/*
 * Enumerates six image scaling choices, from none to exactly stretched.
 */
package kr.co.pg.lib_image.image.universalimageloader.core.assist;

public enum ImageScaleType {
	NONE, NONE_SAFE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY,
	EXACTLY_STRETCHED;
}
