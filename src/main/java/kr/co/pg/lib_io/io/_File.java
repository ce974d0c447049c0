/*
 * Helpers around java.io.File for existence checks, deletion, size, copying, renaming, splitting a
 * path at its last slash, reading a first line or all bytes, and appending text. Most methods
 * catch every Exception, print its stack trace and return a fallback (false, 0, null or the bytes
 * read so far), so a failure shows only as that value. isfile and rename are instance methods and
 * need a _File object; the rest are static.
 */
package kr.co.pg.lib_io.io;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class _File {
	public static final String _UTF8 = "UTF8";
	public static final String _EUC_KR = "euc-kr";

	public static File object(String filePath) {
		return new File(filePath);
	}

	public static File object(String rootPath, String filePath) {
		return new File(rootPath, filePath);
	}

	public static boolean exist(File file) {
		boolean result = false;

		try {
			result = file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static boolean exist(String filePath) {
		return exist(object(filePath));
	}

	public static boolean delete(File file) {
		boolean result = false;

		try {
			result = file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static boolean delete(String filePath) {
		return delete(object(filePath));
	}

	/**
	 * Size in bytes: File.length gives 0 for a missing file, and a null path throws inside the
	 * try, which leaves 0.
	 */
	public static long length(String filePath) {
		long result = 0;

		try {
			File file = object(filePath);
			if (file != null) {
				result = file.length();
			} else {
				result = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Copies in 1024-byte chunks, creating or truncating dst; try-with-resources closes both
	 * streams even when a read or write fails.
	 */
	public static void copy(File src, File dst) {
		try (InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dst)) {

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isfile(File file) {
		boolean result = false;

		try {
			result = file.isFile();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns false without trying when the source is null or missing; otherwise it reports
	 * File.renameTo.
	 */
	public boolean rename(File file, File rename_file) {
		if (file != null && file.exists() == true) {

			if (file.renameTo(rename_file)) {
				return true;
			}
		}

		return false;
	}


	/**
	 * Returns the text after the last '/', e.g. "/a/b/c.txt" gives "c.txt" and "/a/b/" gives an
	 * empty string; a path with no '/' returns null rather than the whole string.
	 */
	public static String name(String filePath) {
		String result = null;

		try {
			int last_slash = filePath.lastIndexOf("/");

			if (last_slash != -1) {
				result = filePath.substring(last_slash + 1, filePath.length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns everything up to and including the last '/', e.g. "/a/b/c.txt" gives "/a/b/"; with
	 * no '/' the result is null.
	 */
	public static String path(String filePath) {
		String result = null;

		try {
			int last_slash = filePath.lastIndexOf("/");

			if (last_slash != -1) {
				result = filePath.substring(0, last_slash + 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Reads only the first line, without its terminator, and returns null for an empty file, an
	 * unsupported charset or an I/O error.
	 */
	public static String read(String filePath, String charset) {
		String result = null;

		try (FileInputStream fis = new FileInputStream(filePath)) {
			BufferedReader in = new BufferedReader(new InputStreamReader(fis,
					charset));

			result = in.readLine();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String read_euckr(String filePath) {
		return read(filePath, _EUC_KR);
	}

	public static String read_utf8(String filePath) {
		return read(filePath, _UTF8);
	}

	/**
	 * @desc byte 타입으로 file의 내용을 읽어온다.
	 * @param file 대상 file
	 * @return file 로 부터 읽어온 내용
	 */
	public static byte[] read_byte(File file) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		try (DataOutputStream os = new DataOutputStream(out);
				FileInputStream fis = new FileInputStream(file)) {

			// The chunk is the smaller of available() and 1024. A 2500-byte file reads as 1024,
			// 1024 and 452 bytes; then the size drops to 0, read returns 0 and the loop ends. An
			// empty file yields an empty array.
			int read_size = Math.min(fis.available(), 1024);
			byte[] bytes = new byte[read_size];
			int read_length;
			while ((read_length = fis.read(bytes, 0, read_size)) > 0) {
				os.write(bytes, 0, read_length);
				read_size = Math.min(fis.available(), 1024);
			}
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return out.toByteArray();
	}

	public static byte[] read_byte(String filePath) {
		return read_byte(object(filePath));
	}

	public static byte[] read_byte(String rootPath, String filePath) {
		return read_byte(object(rootPath, filePath));
	}

	// txt파일 write
	public static void write(String filePath, String str) {
		try {
			FileOutputStream os;

			if (new File(filePath).exists() == false) {
				os = new FileOutputStream(filePath);
			} else {
				os = new FileOutputStream(filePath, true);
			}

			try {
				if (str != null && str.length() > 0) {
					os.write((str + "\n").getBytes());
				}
			} finally {
				os.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
