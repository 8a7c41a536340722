/*
 * Declares an empty attachment type with no fields or behavior.
 */
package com.ellator.messenger2.model;

public class Attachment {
}
