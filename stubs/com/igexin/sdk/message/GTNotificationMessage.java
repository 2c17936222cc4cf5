package com.igexin.sdk.message;

/**
 * Stand-in for the Getui SDK's notification message (the stand-in shows none itself).
 */
public class GTNotificationMessage {
}
