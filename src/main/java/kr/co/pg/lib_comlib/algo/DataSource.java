/*
 * Bundles mixed values for passing around: DataBuilder gathers them through chained one-letter
 * setters and DataSource reads them back through get_ methods. DataSource holds the builder
 * itself, not a copy, so setters called after build(), or a builder given to set(), change what
 * later getters return.
 */
package kr.co.pg.lib_comlib.algo;

import android.net.Uri;

import java.util.HashMap;

public class DataSource {

	public static class DataBuilder {

		private int code = 0;
		
		private Uri uri = null;

		private String text = null;

		private String[] values = null;

		private long number = 0;

		private Object object = null;

		private boolean flag = false;
		
		private double ratio = 0;

		private float scale = 0;
		

		private HashMap<String, String> params = null;

		public DataSource build() {
			// Passes this builder itself, so the new DataSource and the builder share the same
			// fields.
			return new DataSource(this);
		}

		/**
		 * The map is created on the first keyed value, and a repeated key replaces the earlier
		 * value.
		 */
		public DataBuilder s(String key, String value) {
			if (params == null) {
				params = new HashMap<String, String>();
			}
			params.put(key, value);
			return this;
		}

		public DataBuilder c(int code) {
			this.code = code;
			return this;
		}

		public DataBuilder b(boolean flag) {
			this.flag = flag;
			return this;
		}

		/**
		 * Takes an int but stores it in the long field that get_n returns.
		 */
		public DataBuilder n(int number) {
			this.number = number;
			return this;
		}

		public DataBuilder o(Object object) {
			this.object = object;
			return this;
		}

		public DataBuilder d(double ratio) {
			this.ratio = ratio;
			return this;
		}

		public DataBuilder f(float scale) {
			this.scale = scale;
			return this;
		}

		public DataBuilder s(String text) {
			this.text = text;
			return this;
		}
		
		public DataBuilder u(Uri uri) {
			this.uri = uri;
			return this;
		}

		public DataBuilder a(String[] value) {
			this.values = value;
			return this;
		}
	}

	private DataBuilder builder = null;

	public DataSource(DataBuilder builder) {
		this.builder = builder;
	}

	public String get(String key) {
		// Returns null both when no keyed value was ever added and when the key is absent.
		if (builder.params != null) {
			return builder.params.get(key);
		}
		return null;
	}

	public DataBuilder get() {
		return builder;
	}

	public int get_c() {
		return builder.code;
	}
	
	public Uri get_u() {
		return builder.uri;
	}

	public boolean get_b() {
		return builder.flag;
	}

	public long get_n() {
		return builder.number;
	}

	public Object get_o() {
		return builder.object;
	}

	public double get_d() {
		return builder.ratio;
	}

	public float get_f() {
		return builder.scale;
	}

	public String get_s() {
		return builder.text;
	}

	public String[] get_a() {
		return builder.values;
	}
	
	public void set(DataBuilder builder) {
		this.builder = builder;
	}
}
