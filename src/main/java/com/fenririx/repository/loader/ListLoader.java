package com.fenririx.repository.loader;

import com.fenririx.play.home.GameItem;
import com.fenririx.repository.retrofit.error.ResponseThrowable;

import java.util.List;

/** A loader of game lists, page by page. */
public abstract class ListLoader extends BaseLoader {

    public interface Callback {
        void onError(ResponseThrowable error);

        void onSuccess(List<GameItem> gameItemsList);
    }
}
