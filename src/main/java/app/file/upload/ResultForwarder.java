package app.file.upload;

import app.text.StringDecryptor;
import app.net.http.HttpClientHolder;

public class ResultForwarder implements HttpClientHolder.Logger {
    public final AppContext owner;

    public ResultForwarder(AppContext owner) {
        this.owner = owner;
    }

    @Override
    public void log(int level, String message) {
    }

    @Override
    public void onResult(int level, String message, String... args) {
        if (owner.checkResult(message, StringDecryptor.decrypt("RUBKUQ==")) &&
                owner.callback != null)
            owner.callback.onComplete(message);
    }
}
