/*
 * Holds a notification's id, a resource id and a message. All three are read through getters, and
 * only the id can change after construction, through setID.
 */
package com.pelnolia.melbournevictransit.model;

public class MyNotification {
    private int id;
    private int resID;
    private String message;

    public int getId(){return id;}

    public String getMessage(){return message;}

    public int getResID() {
        return resID;
    }

    public MyNotification(int id,  int resID, String message) {
        this.id = id;
        this.resID = resID;
        this.message = message;
    }

    public void setID(int id) {
        this.id = id;
    }
}
