/*
 * Plain holder of an access token and a user id, both null until set.
 */
package app.pay.model;

public class FbTokenResult {
    public String accessToken;
    public String userId;
}
