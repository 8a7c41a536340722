// Stand-in for the QuickBlox Android SDK 3.x (not served here): a user account (login, password, id).
package com.quickblox.users.model;

public class QBUser {
    private Integer id;
    private String login;
    private String password;

    public QBUser(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        return "QBUser{id=" + id + ", login=" + login + "}";
    }
}
