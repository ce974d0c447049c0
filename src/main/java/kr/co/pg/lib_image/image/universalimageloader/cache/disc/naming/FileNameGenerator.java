/*
 * Declares a single mapping from an image URI to a file name.
 */
package kr.co.pg.lib_image.image.universalimageloader.cache.disc.naming;

public abstract interface FileNameGenerator
{
  public abstract String generate(String imageUri);
}
