/*
 * Lets Gson build the right FeedItem subclass from a polymorphic feed JSON object. For each object
 * the adapter reads the whole tree, picks a class in this package named by the "__type" value,
 * then by "DefaultType", then falls back to FeedItem, and hands the tree to Gson's ordinary
 * adapter for that class.
 */
package com.brivitra.patientengagement.homepage.itemfeed.webservice.items;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class FeedItemAdapter implements TypeAdapterFactory {
    private static final String TYPE_FIELD_NAME = "__type";
    private static final String DEFAULT_TYPE_FIELD_NAME = "DefaultType";

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
        // Only the exact FeedItem type is handled; returning null lets Gson use its usual adapters
        // for everything else, including subclasses requested directly.
        if (type.getRawType() != FeedItem.class) {
            return null;
        }

        // Wrapped with nullSafe, so a JSON null yields null without reaching read.
        return new TypeAdapter<T>() {
            @Override
            public T read(JsonReader out) {
                // The object is parsed into a tree first so its type keys can be read and the same
                // tree then passed to the chosen adapter; a value that is not a JSON object makes
                // getAsJsonObject throw IllegalStateException.
                JsonElement jsonElement = Streams.parse(out);
                JsonElement type = jsonElement.getAsJsonObject().get(TYPE_FIELD_NAME);
                JsonElement defaultType = jsonElement.getAsJsonObject().get(DEFAULT_TYPE_FIELD_NAME);

                String typeStr = type == null || type.isJsonNull() ? null :type.getAsString();
                String defaultTypeStr = defaultType == null || defaultType.isJsonNull() ? null : defaultType.getAsString();

                // Resolve the concrete class from the type name, then the default type name, then fall back to FeedItem
                TypeAdapter<T> adapter = null;
                if (!StringUtils.isBlankText(typeStr)) {
                    // Only the part before the first colon is used as a simple class name:
                    // "AvsFeedItem:x" loads AvsFeedItem from this package, while ":x" gives an
                    // empty name whose lookup fails and falls through to the next step.
                    String[] components = typeStr.split(":");
                    if (components.length > 0) {
                        String className = components[0];
                        try {
                            Class<?> clazz = Class.forName(FeedItem.class.getPackage().getName() + "." + className);
                            // getDelegateAdapter asks Gson for the adapter that comes after this
                            // factory, so the chosen class is parsed reflectively instead of
                            // re-entering this read.
                            adapter = (TypeAdapter<T>) gson.getDelegateAdapter(FeedItemAdapter.this, TypeToken.get(clazz));
                        } catch (ClassNotFoundException ignored) {
                        }
                    }
                }

                if (adapter == null && !StringUtils.isBlankText(defaultTypeStr)) {
                    try {
                        Class<?> clazz = Class.forName(FeedItem.class.getPackage().getName() + "." + defaultTypeStr);
                        adapter = (TypeAdapter<T>) gson.getDelegateAdapter(FeedItemAdapter.this, TypeToken.get(clazz));
                    } catch (ClassNotFoundException e) {
                        // No type for the default type is found.
                    }
                }

                if (adapter == null) {
                    adapter = (TypeAdapter<T>) gson.getDelegateAdapter(FeedItemAdapter.this, TypeToken.get(FeedItem.class));
                }

                return adapter.fromJsonTree(jsonElement);
            }

            @Override
            public void write(JsonWriter out, T value) {
                // Serialization is not supported
            }
        }.nullSafe();
    }
}
