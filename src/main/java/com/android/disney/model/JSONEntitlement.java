/*
 * Decodes an entitlement response whose "entitlement" object holds a "tormezo" block with a
 * session key, an "errors" block with a count and message/code pairs, or both; callers read the
 * public fields directly after parsing.
 */
package com.android.disney.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JSONEntitlement implements Serializable {
	private static final long serialVersionUID = 1L;

	public JSONEntitlement() {
	}
	@SerializedName("entitlement")
	public Entitlement entitlement;

	public static class Entitlement implements Serializable {

		@SerializedName("tormezo")
		public Tormezo tormezo;
		@SerializedName("errors")
		public Errors errors;

		public Entitlement() {
		}

		/**
		 * Inside Entitlement and its nested types the simple name System resolves to this class,
		 * not java.lang.System, so code added there must write java.lang.System in full.
		 */
		public class System implements Serializable {
			private static final long serialVersionUID = 1L;

			public System() {
			}
			@SerializedName("device")
			public String device;
			@SerializedName("brand")
			public String brand;
			@SerializedName("build")
			public String build;
			@SerializedName("ipaddress")
			public String ipaddress;
		}

		public static class Errors implements Serializable {
			private static final long serialVersionUID = 1L;

			@SerializedName("count")
			public int count;
			@SerializedName("error")
			public List<Error> error;

			/**
			 * Starting with an empty list means a response without an "error" key leaves error
			 * empty rather than null when built through this constructor.
			 */
			public Errors() {
				error = new ArrayList<JSONEntitlement.Entitlement.Errors.Error>();
			}

			public static class Error implements Serializable {
				private static final long serialVersionUID = 1L;

				public Error() {
				}

				@SerializedName("message")
				public String message;
				@SerializedName("@code")
				public int code;
			}
		}

		public class Tormezo implements Serializable {
			private static final long serialVersionUID = 1L;

			public Tormezo() {
			}
			@SerializedName("sessionKey")
			public String sessionKey;
		}
	}
}
