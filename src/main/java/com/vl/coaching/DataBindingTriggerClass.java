/*
 * An empty public class with no fields or methods; nothing in it runs.
 */
package com.vl.coaching;

public class DataBindingTriggerClass {
}
