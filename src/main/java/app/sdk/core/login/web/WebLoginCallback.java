package app.sdk.core.login.web;

/**
 * The login page's screen.
 */
public interface WebLoginCallback {
}
