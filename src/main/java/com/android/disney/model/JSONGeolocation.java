/*
 * Holds a geolocation lookup result: affiliate details, the server time and what is known about
 * the user's connection and location, plus brand, version, namespace and device attributes taken
 * from "@"-prefixed keys. All nested types are static with no-arg constructors, and every leaf
 * value is kept as a string.
 */
package com.android.disney.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JSONGeolocation implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("@brand")
	public String brand;
	@SerializedName("@ver")
	public String ver;
	@SerializedName("affiliate")
	public Affiliate affiliate;
	@SerializedName("server")
	public Server server;
	@SerializedName("user")
	public User user;
	@SerializedName("@xmlns")
	public String xmlns;
	@SerializedName("@device")
	public String device;

	/**
	 * Pre-creating the three sub-objects means a response missing "affiliate", "server" or "user"
	 * still leaves non-null empty objects, so callers can read user.country without a null check;
	 * user.xff gets no such default and may be null.
	 */
	public JSONGeolocation() {
		 affiliate = new Affiliate();
		 server = new Server();
		 user = new User();
	}

	public static class Affiliate implements Serializable {
		private static final long serialVersionUID = 1L;

		public Affiliate() {
		}
		@SerializedName("ads")
		public String ads;
		@SerializedName("@name")
		public String name;
		@SerializedName("rank")
		public String rank;
		@SerializedName("dma")
		public String dma;
		@SerializedName("logo")
		public String logo;
		@SerializedName("@id")
		public String id;
	}

	public static class Server implements Serializable {
		private static final long serialVersionUID = 1L;

		public Server() {
		}
		@SerializedName("time")
		public String time;
	}

	public static class User implements Serializable {
		private static final long serialVersionUID = 1L;

		public User() {
		}
		@SerializedName("bandwidth")
		public String bandwidth;
		@SerializedName("state")
		public String state;
		/**
		 * allowed is kept as text, so checks against it must compare strings rather than test a
		 * boolean.
		 */
		@SerializedName("allowed")
		public String allowed;
		@SerializedName("xff")
		public Xff xff;
		@SerializedName("zipcode")
		public String zipcode;
		@SerializedName("proxy")
		public String proxy;
		@SerializedName("isp")
		public String isp;
		@SerializedName("time")
		public String time;
		@SerializedName("city")
		public String city;
		@SerializedName("id")
		public String id;
		@SerializedName("ip")
		public String ip;
		@SerializedName("country")
		public String country;

	}

	public static class Xff implements Serializable {
		private static final long serialVersionUID = 1L;

		public Xff() {
		}
		@SerializedName("ip")
		public String ip;
	}
}
