package kr.co.pg.lib_image.image.universalimageloader.core.decode;

/**
 * What ImageDecoder.decode is given to build a Bitmap from.
 */
public class ImageDecodingInfo {
}
