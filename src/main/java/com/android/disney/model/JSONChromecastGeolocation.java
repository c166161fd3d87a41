/*
 * Holds the client IP from a geolocation reply, read as geolocation.user.ip.
 */
package com.android.disney.model;

import java.io.Serializable;

public class JSONChromecastGeolocation implements Serializable {
    
    private static final long serialVersionUID = 1L;

    public Geolocation geolocation;

    public class Geolocation implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Gson builds this inner class without running initializers, so user is null when absent
         * from the reply.
         */
        public User user = new User();
    }

    public static class User implements Serializable {

        private static final long serialVersionUID = 1L;

        public String ip;
    }

}
