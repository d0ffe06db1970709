/*
 * Carries a username and password as plain strings, each with a getter and setter; nothing here
 * validates the values.
 */
package com.bridetra.platform.ui.model;

public class Credentials {

    private String username;

    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
