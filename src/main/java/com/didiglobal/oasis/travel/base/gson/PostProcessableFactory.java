/*
 * Gson type adapter factory that runs a post-deserialization hook. For each requested type it
 * wraps the next adapter in Gson's chain, skipping this factory itself. Writing passes through
 * unchanged. After a read, any object implementing PostProcessable is replaced by whatever its
 * gsonPostProcess returns.
 */
package com.didiglobal.oasis.travel.base.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class PostProcessableFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final TypeAdapter delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                Object object = delegate.read(in);
                if (object instanceof PostProcessable) {
                    // The hook's return value becomes the result and may be a different object
                    // from the one parsed. A null return yields null.
                    object = ((PostProcessable) object).gsonPostProcess();
                }
                return (T) object;
            }
        };
    }
}
