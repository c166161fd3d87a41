/*
 * Models the application configuration reply for Gson: server time, application version and
 * contact data, a list of named features with parameters, and a list of web services. Each web
 * service has a nonsecure URL, an HTTP method and parameters. Every nested class is inner, so Gson
 * creates them without running field initializers, and the list defaults apply only to instances
 * made with new.
 */
package com.android.disney.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JSONConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("ver")
    public String ver;

    @SerializedName("brand")
    public String brand;

    @SerializedName("device")
    public String device;

    @SerializedName("xmlns")
    public String xmlns;

    @SerializedName("server")
    public Server server;

    @SerializedName("application")
    public Application application;

    @SerializedName("features")
    public Features features;

    @SerializedName("webservices")
    public Webservices webservices;

    /**
     * Set only when the reply carries an "error" key; null otherwise.
     */
    @SerializedName("error")
    public String error;

    public class Server implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("time")
        public String time;
    }

    public class Application implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("version")
        public Version version;

        @SerializedName("copyright")
        public String copyright;

        @SerializedName("email")
        public String email;

        @SerializedName("link")
        public String link;

        @SerializedName("author")
        public String author;
    }

    public class Version implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * latest and required are kept as version strings; no comparison is made here.
         */
        @SerializedName("latest")
        public String latest;

        @SerializedName("required")
        public String required;
    }

    public class Features implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Null, not empty, when the reply lacks "feature", since this initializer does not run
         * under Gson.
         */
        @SerializedName("feature")
        public List<Feature> feature = new ArrayList<Feature>();
    }

    public class Feature implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("name")
        public String name;

        @SerializedName("id")
        public String id;

        @SerializedName("param")
        public List<Param> param = new ArrayList<Param>();
    }

    public class Webservices implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("webservice")
        public List<Webservice> webservice = new ArrayList<Webservice>();
    }

    public class Webservice implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("name")
        public String name;

        /**
         * Filled from the JSON key "channels", not "secure". As an Object it receives whatever
         * Gson's default mapping produces, such as a map, list, string, number or boolean.
         */
        @SerializedName("channels")
        public Object secure;

        @SerializedName("nonsecure")
        public Nonsecure nonsecure;
    }

    public class Nonsecure implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("url")
        public Url url;

        @SerializedName("param")
        public List<Param> param = new ArrayList<Param>();
    }

    public class Url implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("value")
        public String value;

        @SerializedName("method")
        public String method;
    }

    /**
     * Shared by Feature and Nonsecure; each parameter is a text, value and unit triple, all kept
     * as strings.
     */
    public class Param implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("text")
        public String text;

        @SerializedName("value")
        public String value;

        @SerializedName("unit")
        public String unit;
    }
}
