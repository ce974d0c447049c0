/*
 * Names each file by the decimal string of the URI's hashCode.
 */
package kr.co.pg.lib_image.image.universalimageloader.cache.disc.naming;

public class HashCodeFileNameGenerator
  implements FileNameGenerator
{
  public String generate(String imageUri) {
    // URIs with equal hash codes share a name, and a null URI throws.
    return String.valueOf(imageUri.hashCode());
  }
}
