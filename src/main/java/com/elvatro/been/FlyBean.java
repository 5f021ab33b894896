package com.elvatro.been;

/**
 * A command that starts something on the box (FlyParams): the intent action, the apk alias of
 * the app that runs it, the shell command in appUrl, how appUrl is encoded and the app type.
 */
public class FlyBean {

    public String action;
    public String alias;
    public String appUrl;
    public String encrypt;
    public String appType;
}
