/*
 * Holds one process-wide static flag that stays false until something assigns it.
 */
package com.qb.game;

/**
 * Switches the SDK's debug logs. QbGameSdk.init sets it from SdkConfig.debug.
 */
class LogConfig {
    static boolean enabled;
}
