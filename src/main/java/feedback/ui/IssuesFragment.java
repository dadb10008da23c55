/*
 * Shows the user's submitted issues in a paged list with pull-to-refresh and pull-to-load-more.
 * Each gesture calls loadPage, which sends a request carrying app, user, server and role keys as
 * headers. Its callback parses the JSON reply into IssueItem objects, replaces or extends the
 * shared issues list, and pushes that list to the adapter. currentPage records the page the server
 * last reported, so the next load-more asks for the one after it.
 */
package feedback.ui;

import app.util.AppUtils;
import app.text.StringDecryptor;
import app.pay.model.AppKeys;
import app.sdk.core.feedback.adapter.IssuesAdapter;
import app.net.http.RequestInfo;
import a.sdk.support.reply.model.IssueItem;
import app.file.upload.BaseRequest;
import app.sdk.core.feedback.request.IssueListListener;
import app.sdk.core.feedback.request.IssueListRequest;
import app.sdk.core.feedback.request.RequestSender;
import app.sdk.core.feedback.request.ResponseHandler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.telsalin.sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class IssuesFragment extends BaseFragment {
    public static final int REFRESH_MODE = 0;
    /**
     * Page of the last handled response; it starts at 1, so the first load clears the list just as
     * a refresh does.
     */
    public int currentPage = 1;
    public ListView issuesListView;
    public IssuesAdapter issuesAdapter;
    /**
     * Accumulates all loaded pages and is handed to the adapter as its items list, so changes show
     * after notifyDataSetChanged.
     */
    public List<IssueItem> issues = new ArrayList<>();
    public SmartRefreshLayout refreshLayout;

    /**
     * pageNumber is not sent with the request; it is only the fallback for currentPage when the
     * reply carries no usable page index.
     */
    public final void loadPage(final int pageNumber) {
        IssueListRequest listRequest = new IssueListRequest(getActivity());
        RequestSender sender = new RequestSender(listRequest.activity);
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(""), AppKeys.appId);
        params.put(StringDecryptor.decrypt(""), AppKeys.userId);
        params.put(StringDecryptor.decrypt(""), AppKeys.serverId);
        params.put(StringDecryptor.decrypt(""), AppKeys.roleId);
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), sender.activity.getPackageName());
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        params.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        RequestInfo.Builder builder = new RequestInfo.Builder();
        builder.url = StringDecryptor.decrypt("");
        // The parameter map is sent as request headers, not as a body.
        builder.headers = params;
        builder.showProgress = false;
        builder.code = 0;
        sender.loadCallback = new RefreshListener(this);
        sender.send(new RequestInfo(builder), new ResponseHandler(sender));
        sender.resultCallback = new IssueListListener(listRequest);
        listRequest.resultCallback = new BaseRequest.ResultCallback() {
            @Override
            public void onResult(Object object) {
                final String body = (String) object;

                // An empty body returns here, before the list or the refresh layout's refresh and
                // load-more states are touched.
                if (TextUtils.isEmpty(body)) {
                    return;
                }

                String code = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                String pageIndexStr = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));
                String content = AppUtils.getJsonValue(body, StringDecryptor.decrypt(""));

                List<IssueItem> tempIssues = new ArrayList<>();

                try {
                    // If content is not a JSON array, the JSONException is caught below and only
                    // the items parsed before it are kept, possibly none; the page is still
                    // processed after that.
                    JSONArray array = new JSONArray(content);
                    for (int i = 0; i < array.length(); i++) {
                        IssueItem issue = new IssueItem();
                        String issueBody = array.get(i).toString();
                        String issueId = AppUtils.getJsonValue(issueBody, StringDecryptor.decrypt(""));
                        AppUtils.getJsonValue(issueBody, StringDecryptor.decrypt(""));
                        AppUtils.getJsonValue(issueBody, StringDecryptor.decrypt(""));
                        AppUtils.getJsonValue(issueBody, StringDecryptor.decrypt(""));
                        AppUtils.getJsonValue(issueBody, StringDecryptor.decrypt(""));
                        String issueName = AppUtils.getJsonValue(issueBody, StringDecryptor.decrypt(""));
                        String issueState = AppUtils.getJsonValue(issueBody, StringDecryptor.decrypt(""));
                        String issueCount = AppUtils.getJsonValue(issueBody, StringDecryptor.decrypt(""));
                        AppUtils.getJsonValue(issueBody, StringDecryptor.decrypt(""));
                        String note = AppUtils.getJsonValue(issueBody, StringDecryptor.decrypt(""));

                        // Ids that are missing or contain anything but digits, such as a minus
                        // sign, become 0; a digit string beyond int range, like "3000000000",
                        // makes Integer.valueOf throw NumberFormatException, which nothing here
                        // catches.
                        issue.id = TextUtils.isEmpty(issueId) || !TextUtils.isDigitsOnly(issueId) ? 0 : Integer.valueOf(issueId);
                        issue.content = issueName;
                        issue.status = issueState;
                        if (!TextUtils.isEmpty(issueCount) && TextUtils.isDigitsOnly(issueCount)) {
                            Integer.valueOf(issueCount);
                        }
                        issue.note = note;

                        tempIssues.add(issue);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Falls back to the requested page when the reply has no numeric page index; for
                // example, a load-more from page 2 requests 3, and with no index in the reply
                // currentPage becomes 3.
                currentPage = TextUtils.isEmpty(pageIndexStr) || !TextUtils.isDigitsOnly(pageIndexStr) ? pageNumber : Integer.parseInt(pageIndexStr);

                // Page 1 means a refresh, so the old list is dropped; any later page that comes
                // back empty tells the layout there is no more data to load.
                if (currentPage == 1) {
                    issues.clear();
                } else if (tempIssues.isEmpty()) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }

                issues.addAll(tempIssues);

                issuesAdapter.items = issues;
                issuesAdapter.notifyDataSetChanged();

                // Both finish calls run on every handled reply, so whichever gesture started the
                // load is ended.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load uses currentPage, which is 1 for a freshly created fragment.
        loadPage(currentPage);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.issues_fragment;
    }

    @Override
    public void initViews(View view) {
        issuesListView = view.findViewById(R.id.issues_lv);
        TextView contentTV = view.findViewById(R.id.content_tv);

        refreshLayout = view.findViewById(R.id.issues_srv);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // With auto load-more off, the next page is fetched only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);

        issuesAdapter = new IssuesAdapter(getContext(), null);
        issuesListView.setAdapter(issuesAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page after the last one the server reported.
                loadPage(currentPage + 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Requesting page 1 makes the reply handler clear the list before adding the new
                // items.
                loadPage(1);
            }
        });

        // Load-more stays disabled while the list does not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
    }

    @Override
    public void setup() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }
}
