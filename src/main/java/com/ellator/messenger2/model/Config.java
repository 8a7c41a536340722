/*
 * Reports debug mode as always on: isDebug returns true.
 */
package com.ellator.messenger2.model;

public class Config {
    public static boolean isDebug() {return true;}
}
