/*
 * Empty Gson target: a UserAvatar JSON object maps here with every key ignored.
 */
package com.vl.coaching.login.bean;

public class UserAvatar {

}
