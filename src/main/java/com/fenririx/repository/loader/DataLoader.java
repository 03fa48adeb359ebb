package com.fenririx.repository.loader;

import com.fenririx.repository.retrofit.error.ResponseThrowable;

import java.util.List;

/** A loader that hands back one kind of data. */
public abstract class DataLoader extends BaseLoader {

    public interface LoaderCallback<T> {
        void onSuccess(T t);

        void onError(ResponseThrowable error);
    }

    public interface Callback<T> {
        void onFailure(ResponseThrowable throwable);

        void onSuccess(List<T> result);
    }
}
