package kr.co.pg.lib_image.image.universalimageloader.core.imageaware;

/**
 * The target that BitmapDisplayer shows a bitmap on.
 */
public interface ImageAware {
}
