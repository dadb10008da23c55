/*
 * Plain holder pairing a PayApi with a listener; PresenterListener declares no methods, so any
 * object may implement it.
 */
package app.file.upload;

import app.sdk.core.api.PayApi;

/**
 * The customer-service request of the service page: its API and the one who takes its answer.
 */
public class ApiPresenter {

    public interface PresenterListener {
    }

    public PayApi api;
    public PresenterListener listener;
}
