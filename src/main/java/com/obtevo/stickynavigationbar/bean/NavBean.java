/*
 * Holds one global enabled flag, true by default, marked with a source-only annotation.
 */
package com.obtevo.stickynavigationbar.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NavBean {
    @TYPE
    public static boolean enabled=true;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE{
    }


}
