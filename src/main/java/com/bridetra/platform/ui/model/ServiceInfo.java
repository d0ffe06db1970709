/*
 * Holds a service's name, phone, email, website, hours, address and online flag, each set
 * separately with no checks.
 */
package com.bridetra.platform.ui.model;

public class ServiceInfo {

    private String name;

    private String phone;

    private String email;

    private String website;

    private String hours;

    private String address;

    /**
     * False until setOnline is called.
     */
    private boolean online;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public boolean isOnline() {
        return online;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
