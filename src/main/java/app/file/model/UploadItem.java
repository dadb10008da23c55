package app.file.model;

/**
 * The upload token that the server answers: the credentials of one upload to the file store.
 */
public class UploadItem {
    public String id;
    public String directory;
    public String status;
}
