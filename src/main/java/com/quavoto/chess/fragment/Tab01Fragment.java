/*
 * Shows a paged item list from the api/list endpoint (type 1) in a pull-to-refresh list view.
 * Paging uses a cursor, lid, which holds the id of the last loaded item: an empty cursor asks for
 * the first page and replaces the list, and any other value appends the response. Showing the tab,
 * the retry view and pull-to-refresh reset the cursor, while load-more reuses it.
 */
package com.quavoto.chess.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.quavoto.chess.R;
import com.quavoto.chess.adapter.HomeAdapter;
import com.quavoto.chess.entity.HomeItem;
import com.quavoto.chess.http.ApiManager;
import com.quavoto.chess.http.exception.ApiException;
import com.quavoto.chess.http.subscribers.SubscriberListener;
import com.quavoto.chess.view.SwipeListView;
import com.quavoto.chess.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页列表
 */
public class Tab01Fragment extends BaseFragment {

    @BindView(R.id.listView)
    SwipeListView listView;
    @BindView(R.id.rl_empty_view)
    RelativeLayout rl_empty_view;

    /**
     * Created on the first non-empty response and bound to the same list instance, so later
     * additions only need notifyDataSetChanged.
     */
    private HomeAdapter adapter;
    private List<HomeItem> list;
    /**
     * Cleared when a request returns no items; load-more then stops instead of sending a request.
     */
    private boolean hasMore;
    private String lid;

    public Tab01Fragment() {
        this.list = new ArrayList<>();
        this.hasMore = true;
        this.lid = "";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_tab_01;
    }

    @Override
    protected void onChildCreate(Bundle savedInstanceState) {
        initTitleBar(LEFT_NONE, R.string.tab_text_01, RIGHT_NONE);
        initLoadError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry after a failed load restarts from the first page with the loading
                // indicator shown.
                refresh(false);
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears the cursor so its response replaces the list instead
                // of extending it.
                lid = "";
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    loadData(true);
                } else {
                    listView.stopLoadMore();
                    // With no more pages the load-more footer is stopped and turned off; a later
                    // non-empty first page turns it back on.
                    listView.setPullLoadEnable(false);
                }
            }
        });
    }

    private void refresh(boolean hideLoading) {
        lid = "";
        loadData(hideLoading);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The first display shows the loading indicator while the first page loads.
        refresh(false);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Every later return to the tab reloads the first page without the loading indicator.
        refresh(true);
    }

    private void loadData(boolean isQuiet) {
        // Snapshot of the cursor this request was sent with, so the first-page check in onNext
        // follows this request even if lid changes before the response arrives.
        String cursor = lid;
        Map<String, Object> params = new HashMap<>();
        params.put("lid", lid);
        params.put("type", 1);
        ApiManager.getInstance().requestGet(getContext(), isQuiet, "api/list", HomeItem[].class,
                params, new SubscriberListener<HomeItem[]>() {
                    @Override
                    public void onNext(HomeItem[] response) {
                        hideLoadError();
                        if (response != null && response.length > 0) {
                            // An empty request cursor marks this response as a first page, so old
                            // items are dropped; otherwise the new items are appended.
                            if (TextUtils.isEmpty(cursor)) {
                                list.clear();
                                hasMore = true;
                                listView.setPullLoadEnable(true);
                            }
                            list.addAll(Arrays.asList(response));
                            // Advances the cursor: if the list now ends with an item whose id is
                            // "42", the next load-more sends lid=42.
                            lid = list.get(list.size() - 1).getId();
                            if (adapter == null) {
                                adapter = new HomeAdapter(getContext(), list, 1);
                                listView.setAdapter(adapter);
                                listView.setEmptyView(rl_empty_view);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A null or empty response leaves the list untouched, even on a
                            // refresh, and only marks that no more pages remain.
                            hasMore = false;
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Shows the load-error view, whose click handler retries through
                        // refresh(false).
                        showLoadError();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }
                });
    }

}
