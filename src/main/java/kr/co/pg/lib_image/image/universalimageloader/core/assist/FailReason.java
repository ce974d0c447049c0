package kr.co.pg.lib_image.image.universalimageloader.core.assist;

/**
 * Why loading an image failed, as ImageLoadingListener.onLoadingFailed receives it.
 */
public class FailReason {
}
