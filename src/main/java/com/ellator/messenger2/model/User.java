/*
 * Immutable holder of a chat account's id, login and password, all fixed by the constructor.
 * Sign-in builds it and maps it to the chat SDK's user.
 */
package com.ellator.messenger2.model;

/**
 * Credentials of a chat account.
 */
public class User {

    private final int id;
    private final String login;
    private final String password;

    public User(int id, String login, String password) {
        this.id = id;
        this.login = login;
        this.password = password;
    }

    public int getId() {
        return id;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }
}
