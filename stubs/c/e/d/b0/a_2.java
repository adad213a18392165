package c.e.d.b0;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Stands in for Gson's TypeToken: a subclass records its type argument T. */
public abstract class a_2<T> {

    /** The T that the subclass gives. */
    public final Type type =
            ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
}
