package app.file.upload;

import app.net.http.HttpClientHolder.Logger;
import app.text.StringDecryptor;

public class ChainCallback implements Logger {

    public final LogUploader owner;

    public ChainCallback(LogUploader owner) {
        this.owner = owner;
    }

    @Override
    public void log(int kind, String message) {

    }

    @Override
    public void log(int kind, String returnCode, String... returnInfo) {
        if (owner.verify(returnCode, StringDecryptor.decrypt("RUBKUQ=="))) {
            if (owner.resultCallback != null) {
                owner.resultCallback.onResult(returnCode);
            }
        }
    }
}
