/*
 * Plain holder of three credential strings, passed together to the store's STS credential
 * provider.
 */
package app.file.model;

/**
 * The upload token that the server answers: the credentials of one upload to the file store.
 */
public class UploadToken {
    public String securityToken;
    public String accessKeyId;
    public String accessKeySecret;
}
