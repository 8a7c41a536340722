package com.vl.coaching.util;

import java.io.Serializable;

/**
 * Base of the server beans that are passed around whole (in a Bundle or an Intent), which is why
 * they are Serializable.
 */
public class Response implements Serializable {

    private static final long serialVersionUID = 1L;
}
