/*
 * A Gson deserializer that turns a JSON value into a Boolean. It tries the integer form first and
 * falls back to the string form, throwing a parse error if neither works.
 */
package app.network.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reads a boolean given either as 0/1 or as a "true"/"false" string.
 */
public final class BooleanAdapter implements JsonDeserializer {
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
            // getAsInt also parses numeric strings, so 1 and "1" give true and 0 gives false. Any
            // other integer, such as 2, leaves result null.
            int value = json.getAsInt();
            if (value != 0) {
                if (value == 1) {
                    result = new Boolean(true);
                }
            } else {
                result = new Boolean(false);
            }
        } catch (Exception e) {
            try {
                // This is reached for non-numeric values. The JSON literal true or the string
                // "TRUE" gives true, and any other text, such as "yes", gives false.
                String text = json.getAsString();
                result = new Boolean(Boolean.parseBoolean(text));
            } catch (Exception e1) {
                // This is reached only when the value has neither an int nor a string form, such
                // as a JSON object.
                throw new JsonParseException(String.valueOf(BooleanAdapter.class)
                        + ": Got a boolean which is not represented as a string nor as an integer");
            }
        }
        return result;
    }
}
