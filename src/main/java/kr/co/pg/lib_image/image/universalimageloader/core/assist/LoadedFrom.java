/*
 * Names the three sources an image can come from: network, disc cache or memory cache.
 */
package kr.co.pg.lib_image.image.universalimageloader.core.assist;

public enum LoadedFrom {
	NETWORK, DISC_CACHE, MEMORY_CACHE;
}
