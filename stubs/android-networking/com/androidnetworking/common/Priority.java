/*
 * Stand-in for the AndroidNetworking library's request priority (see AndroidNetworking.java).
 */
package com.androidnetworking.common;

public enum Priority {
    /**
     * Only HIGH exists here; the library also has LOW, MEDIUM and IMMEDIATE.
     */
    HIGH
}
