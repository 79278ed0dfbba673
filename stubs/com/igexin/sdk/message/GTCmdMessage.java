// Stand-in for the Getui push SDK's command result message (not served here): only a parameter type of the app.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
