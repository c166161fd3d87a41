/*
 * Wraps a notification with a type and a payload text; getType and getMessage read straight
 * through the private nested objects.
 */
package com.android.disney.model;

import java.io.Serializable;

public class JSONGameNotification implements Serializable {
    private static final long serialVersionUID = 1L;
    private Notification notification;

    public JSONGameNotification(){

    }

    /**
     * Fails with NullPointerException when notification is null; getMessage additionally needs
     * payload to be present.
     */
    public String getType() {
        return notification.type;
    }

    public String getMessage() {
        return notification.payload.message;
    }

    public class Notification implements Serializable {
        private static final long serialVersionUID = 1L;
        private String type = "";
        private Payload payload;
    }

    public class Payload implements Serializable {
        private static final long serialVersionUID = 1L;
        private String message = "";
    }
}
