/*
 * Declares an empty public mapper class with no fields or methods.
 */
package com.ellator.messenger2.internal.mapper;

public class GraphMessageMapper {
}
