/*
 * Ends both spinners of the issue list's refresh layout once a refresh request answers; the JSON
 * answer is ignored here, so the spinners stop whatever it holds.
 */
package feedback.ui;

import app.file.upload.BaseRequest;

/**
 * The issue list as a refresh request's load callback: the list stops its refresh and load-more
 * spinners when the request is answered.
 */
public class RefreshListener implements BaseRequest.LoadCallback<String> {
    public final IssuesFragment outer;

    public RefreshListener(IssuesFragment outer) {
        this.outer = outer;
    }

    public void onDataLoaded(String json) {
        outer.refreshLayout.finishRefresh();
        outer.refreshLayout.finishLoadMore();
    }
}
