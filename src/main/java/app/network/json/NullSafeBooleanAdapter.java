/*
 * A Gson deserializer that reads a Boolean the same way as BooleanAdapter, trying 0/1 first and
 * then the string form. The difference is that a null string from the fallback leaves the result
 * null, where Boolean.parseBoolean would have given false.
 */
package app.network.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reads a boolean given either as 0/1 or as a "true"/"false" string; a missing string gives null.
 */
public final class NullSafeBooleanAdapter implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Boolean result = null;
        if (json == null) {
            Intrinsics.checkNotNullParameter(json, "json");
            throw null;
        }
        if (typeOfT == null) {
            Intrinsics.checkNotNullParameter(typeOfT, "typeOfT");
            throw null;
        }
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        try {
            // Results are autoboxed here. An integer other than 0 or 1, such as -1, still returns
            // null.
            int value = json.getAsInt();
            if (value != 0) {
                if (value == 1) {
                    result = true;
                }
            } else {
                result = false;
            }
        } catch (Exception e) {
            try {
                String text = json.getAsString();
                if (text != null) {
                    result = Boolean.parseBoolean(text);
                }
            } catch (Exception e1) {
                // Only a value with neither an int nor a string form, such as a JSON object, ends
                // here in a JsonParseException.
                throw new JsonParseException(String.valueOf(NullSafeBooleanAdapter.class)
                        + ": Got a boolean which is not represented as a string nor as an integer");
            }
        }
        return result;
    }
}
