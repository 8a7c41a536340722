/*
 * Declares an empty public chat model class with no fields or methods.
 */
package com.ellator.messenger2.internal.model;

public class RMDYChat {
}
