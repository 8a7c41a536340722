/*
 * Integer status codes; -100 marks a connection failure and the rest match HTTP codes.
 */
package com.ellator.core.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StatusCode {
    int InternetConnectionError = -100;
    int InternalServerError = 500;
    int Ok = 200;
    int Unauthorized= 401;
}
