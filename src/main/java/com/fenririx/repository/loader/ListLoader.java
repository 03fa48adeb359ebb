/*
 * Pages through a game list for subclasses. loadPage() adds the current page number to the
 * caller's parameters. On success it moves to the next page only when the page held games, and it
 * takes hasMore from the answer. A failed request leaves both the page number and hasMore
 * unchanged, so the same page is requested again.
 */
package com.fenririx.repository.loader;

import com.fenririx.play.home.GameItem;
import com.fenririx.play.home.GameItemList;
import com.fenririx.repository.retrofit.error.ResponseThrowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A loader of game lists, page by page. */
public abstract class ListLoader extends BaseLoader {
    private int nextPage = 1;
    private boolean hasMore = true;

    public boolean hasMore() {
        return hasMore;
    }

    /** The next page ({docs, hasMore}) of the list at this path; a page with games moves on. */
    protected void loadPage(String path, Map<String, String> params, DataLoader.LoaderCallback<List<GameItem>> callback) {
        // The caller's map is copied so that the "page" key never ends up in it.
        Map<String, String> query = new HashMap<>(params);
        query.put("page", String.valueOf(nextPage));
        get(path, query, GameItemList.class, new Result<GameItemList>() {
            @Override
            public void onSuccess(GameItemList data) {
                List<GameItem> games = data == null || data.getDocs() == null ? new ArrayList<>() : data.getDocs();
                if (!games.isEmpty()) {
                    nextPage++;
                }
                // A missing or null hasMore in the answer counts as false, which ends paging.
                hasMore = data != null && Boolean.TRUE.equals(data.getHasMore());
                callback.onSuccess(games);
            }

            @Override
            public void onError(ResponseThrowable error) {
                callback.onError(error);
            }
        });
    }
}
