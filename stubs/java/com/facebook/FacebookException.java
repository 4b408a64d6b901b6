// Stand-in for the Facebook SDK login (a plain stand-in, not the real service).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
