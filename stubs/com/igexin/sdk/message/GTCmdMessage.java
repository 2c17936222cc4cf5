package com.igexin.sdk.message;

/**
 * Stand-in for the Getui SDK's command result message (the stand-in sends none).
 */
public class GTCmdMessage {
}
