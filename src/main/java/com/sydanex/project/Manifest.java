/*
 * Declares one permission name as a constant inside a nested permission class.
 */
package com.sydanex.project;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.sydanex.project.permission.JPUSH_MESSAGE";
    }
}
