// Stand-in for MobPush (not served): a custom (in-app) push message; the app reads nothing from it.
package com.mob.pushsdk;

public class MobPushCustomMessage {
}
