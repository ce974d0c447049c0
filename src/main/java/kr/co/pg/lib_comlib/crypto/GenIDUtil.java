/*
 * Hands out increasing ids from a random start below 16777215.
 */
package kr.co.pg.lib_comlib.crypto;

public class GenIDUtil {
	private Integer mUid = new Integer((int)(Math.random()*16777215));

	public int getUid(){
		synchronized(this){
			return ++mUid;
		}
	}
}
