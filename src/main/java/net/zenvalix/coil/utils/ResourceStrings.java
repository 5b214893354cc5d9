/*
 * Looks up string resources through the application context, either plain or formatted with
 * arguments.
 */
package net.zenvalix.coil.utils;

import net.zenvalix.coil.CoilApplication;

public class ResourceStrings {

    public static String getString2(int resId){
       return  CoilApplication.getAppContext().getString(resId);
    }

    public static String getStringFormat(int resId,final Object... args){
        return  CoilApplication.getAppContext().getString( resId ,args);
    }

}
