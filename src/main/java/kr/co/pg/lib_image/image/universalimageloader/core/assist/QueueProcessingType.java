/*
 * Picks first-in-first-out or last-in-first-out order for working through a queue.
 */
package kr.co.pg.lib_image.image.universalimageloader.core.assist;

public enum QueueProcessingType {
	FIFO, LIFO;
}
