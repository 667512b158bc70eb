package app.network.json;

import c.f.f.o_2;
import c.f.f.p_2;
import c.f.f.q_2;
import c.f.f.u;

import java.lang.reflect.Type;

import k.r.c.h_2;

/**
 * Reads a boolean given either as 0/1 or as a "true"/"false" string; a missing string gives null.
 */
public final class NullSafeBooleanAdapter implements p_2 {
    /**
     * Same rules as BooleanAdapter, except that a null string gives null instead of false.
     */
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
        try {
            int value = json.a();
            // Integers other than 0 and 1 also give null.
            if (value != 0) {
                if (value == 1) {
                    result = true;
                }
            } else {
                result = false;
            }
        } catch (Exception e) {
            try {
                String text = json.c();
                // Without this check a null string would become false.
                if (text != null) {
                    result = Boolean.parseBoolean(text);
                }
            } catch (Exception e1) {
                throw new u(String.valueOf(NullSafeBooleanAdapter.class)
                        + ": Got a boolean which is not represented as a string nor as an integer");
            }
        }
        return result;
    }
}
