package com.lanvidor.youthsecure.hash;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Hash of a file's content: MD5 in lower-case hex, or null when the file cannot be read.
 */
public class PathHasher {

	public static String getHash(String path) {
		try (InputStream in = new FileInputStream(path)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
			StringBuilder hex = new StringBuilder();
			for (byte b : md.digest()) hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
