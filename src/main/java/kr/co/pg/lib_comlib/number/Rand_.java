/*
 * RAND_VALUE(10) returns 0 through 9 by truncating Math.random()*10.
 */
package kr.co.pg.lib_comlib.number;

public class Rand_ {

	public static int RAND_VALUE(int to) {
		return (int) (Math.random() * to);
	}

}
