package com.ellalin.android.poll.work;

import android.os.Parcelable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Immutable key/value data passed into a worker (WorkSpec.input) and posted out of it
 * (Worker.onWorkDataChange). Built with {@link Builder}.
 */
public final class WorkData {

    public static final WorkData EMPTY = new Builder().build();

    private final Map<String, Object> mValues;

    private WorkData(Map<String, Object> values) {
        mValues = Collections.unmodifiableMap(new HashMap<>(values));
    }

    /**
     * Returns null when the key is absent or holds no String.
     */
    public String getString(String key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }

    /**
     * Returns null when the key is absent or holds no Parcelable.
     */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T getParcelableExtra(String key) {
        Object value = mValues.get(key);
        return value instanceof Parcelable ? (T) value : null;
    }

    public static final class Builder {

        private final Map<String, Object> mValues = new HashMap<>();

        public Builder putString(String key, String value) {
            mValues.put(key, value);
            return this;
        }

        public Builder putParcelable(String key, Parcelable value) {
            mValues.put(key, value);
            return this;
        }

        public WorkData build() {
            return new WorkData(mValues);
        }
    }
}
