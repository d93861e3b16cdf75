/*
 * Plain data holder with public fields and no behavior; strings start null and flags start false.
 */
package com.zennovan.api.user;

/**
 * Result of the app-version check.
 */
public class VersioinInfo {
    public String appId;
    public String detail;
    public String downloadURL;
    public boolean forceUpdate;
    public String releaseTime;
    public String serverversion;
    public boolean updatable;
}
