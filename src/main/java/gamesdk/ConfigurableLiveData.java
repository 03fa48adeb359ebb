package gamesdk;

import androidx.lifecycle.MutableLiveData;

/**
 * A MutableLiveData that drops null values unless it was built to allow them, so that observers
 * taking a non-null value never get one.
 */
public class ConfigurableLiveData<T> extends MutableLiveData<T> {
    private boolean allowNullValue;

    public ConfigurableLiveData() {
    }

    @Override
    public void setValue(T value) {
        if (value != null || allowNullValue) {
            super.setValue(value);
        }
    }

    @Override
    public void postValue(T value) {
        if (value != null || allowNullValue) {
            super.postValue(value);
        }
    }

    public static class Builder<T> {
        private boolean allowNullValue;

        public Builder<T> setAllowNullValue(boolean allowNullValue) {
            this.allowNullValue = allowNullValue;
            return this;
        }

        public ConfigurableLiveData<T> create() {
            ConfigurableLiveData<T> liveData = new ConfigurableLiveData<>();
            liveData.allowNullValue = allowNullValue;
            return liveData;
        }
    }
}
