// Stand-in for MobSDK (not served): the privacy grant is accepted; nothing is sent.
package com.mob;

public class MobSDK {
    /** callback: the app passes only null. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
