/*
 * Pairs the parsed server configuration with its code. The splash receives both together, so it
 * can look at the code without parsing the configuration again.
 */
package com.raltetix.news.qinghairb.bean;

import com.raltetix.news.qinghairb.welcome.beans.ConfigResponse;

/**
 * What loading the server configuration hands to the splash: the configuration and its code.
 */
public class ConfigCallBackBean {
    public ConfigResponse configResponse;
    public String code;
}
