/*
 * Plain holder with one public field, accessToken, which is null until assigned.
 */
package app.pay.model;

/**
 * The server's answer to a verified order: the token that opens the pay page.
 */
public class AuthResult {
    public String accessToken;
}
