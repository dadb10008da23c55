package app.file.upload;

import app.net.http.HttpClientHolder.Logger;
import app.text.StringDecryptor;

public class BooleanCallback implements Logger {

    public final StatusRequest owner;

    public BooleanCallback(StatusRequest owner) {
        this.owner = owner;
    }

    @Override
    public void log(int kind, String id) {
    }

    @Override
    public void log(int kind, String returnCode, String... returnInfo) {
        if (owner.verify(returnCode, StringDecryptor.decrypt("RUBKUQ=="))) {
            if (owner.resultCallback != null) {
                owner.resultCallback.onResult(true);
            }
        }
    }
}
