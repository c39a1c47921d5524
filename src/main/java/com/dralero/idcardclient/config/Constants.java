/*
 * Holds fixed settings; OPEN_WX is compiled in as false.
 */
package com.dralero.idcardclient.config;

public class Constants {

    public static final boolean OPEN_WX = false;

    public static final String WX_APP_ID = "";
}
