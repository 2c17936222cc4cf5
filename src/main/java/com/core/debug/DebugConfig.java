package com.core.debug;

/**
 * Whether the app runs as a debug build; switched on at start for non-release server settings.
 */
public class DebugConfig {

    public static boolean debug = false;
}
