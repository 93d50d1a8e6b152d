/*
 * Carries one notification as eight strings and an int seen flag, each with a getter and setter,
 * so the database can fill it through the no-argument constructor and setters and write it back
 * through the getters under the same underscored property names. The tests build one through the
 * setters and store it under its id in the notification node, and Home reads it back from there.
 */
package com.bradetro.sivapuranam.notify;

/**
 * One notification, as stored under "notification" in the database and in DBHelper's table. The
 * database maps its children onto these fields by name.
 */
public class NotificationItem {
    /**
     * The key the item is stored under in the notification node; in the tests it is a 14-digit
     * string, and the same text becomes DBHelper's row id.
     */
    private String notification_id;
    private String notification_title;
    private String notification_message;
    private String notification_time;
    private String notification_image;
    private String notification_action;
    private String notification_action_id;
    private String notification_action_desc;
    /**
     * Left at 0 when no setter call sets it, as in the items the tests build.
     */
    private int seen;

    /**
     * The database mapper needs this no-argument constructor to create items before filling them.
     */
    public NotificationItem() {
    }

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public void setNotification_title(String notification_title) {
        this.notification_title = notification_title;
    }

    public String getNotification_message() {
        return notification_message;
    }

    public void setNotification_message(String notification_message) {
        this.notification_message = notification_message;
    }

    public String getNotification_time() {
        return notification_time;
    }

    public void setNotification_time(String notification_time) {
        this.notification_time = notification_time;
    }

    public String getNotification_image() {
        return notification_image;
    }

    public void setNotification_image(String notification_image) {
        this.notification_image = notification_image;
    }

    public String getNotification_action() {
        return notification_action;
    }

    public void setNotification_action(String notification_action) {
        this.notification_action = notification_action;
    }

    public String getNotification_action_id() {
        return notification_action_id;
    }

    public void setNotification_action_id(String notification_action_id) {
        this.notification_action_id = notification_action_id;
    }

    public String getNotification_action_desc() {
        return notification_action_desc;
    }

    public void setNotification_action_desc(String notification_action_desc) {
        this.notification_action_desc = notification_action_desc;
    }

    public int getSeen() {
        return seen;
    }

    public void setSeen(int seen) {
        this.seen = seen;
    }
}
