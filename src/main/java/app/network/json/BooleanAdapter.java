package app.network.json;

import c.f.f.o_2;
import c.f.f.p_2;
import c.f.f.q_2;
import c.f.f.u;

import java.lang.reflect.Type;

import k.r.c.h_2;

/**
 * Reads a boolean given either as 0/1 or as a "true"/"false" string.
 */
public final class BooleanAdapter implements p_2 {
    @Override
    public Object a(q_2 json, Type typeOfT, o_2 context) {
        Boolean result = null;
        if (json == null) {
            h_2.a("json");
            throw null;
        }
        if (typeOfT == null) {
            h_2.a("typeOfT");
            throw null;
        }
        if (context == null) {
            h_2.a("context");
            throw null;
        }
        // Integers other than 0 and 1 return null without an error, so 2 reads as null.
        try {
            int value = json.a();
            if (value != 0) {
                if (value == 1) {
                    result = new Boolean(true);
                }
            } else {
                result = new Boolean(false);
            }
        } catch (Exception e) {
            // parseBoolean is true only for "true", in any letter case. "yes", "1.0" and a null
            // string all read as false.
            try {
                String text = json.c();
                result = new Boolean(Boolean.parseBoolean(text));
            } catch (Exception e1) {
                throw new u(String.valueOf(BooleanAdapter.class)
                        + ": Got a boolean which is not represented as a string nor as an integer");
            }
        }
        return result;
    }
}
