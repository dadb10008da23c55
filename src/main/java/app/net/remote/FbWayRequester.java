/*
 * Holds a PayApi in a public field that callers assign; it has no methods.
 */
package app.net.remote;

import app.sdk.core.api.PayApi;

/**
 * Asks the server which way the Facebook sign-in goes (the link page or the Facebook SDK).
 */
public class FbWayRequester {
    public PayApi api;
}
