// Stand-in for the Facebook SDK login (a plain stand-in, not the real service).
package com.facebook.login;

public enum DefaultAudience {
    /**
     * Only FRIENDS exists here; the SDK also has NONE, ONLY_ME and EVERYONE.
     */
    FRIENDS
}
