/* Stand-in for the Realm mobile database (see Realm): a query over one model class's stored objects. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    final Realm realm;
    final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return condition(field, value);
    }

    public RealmQuery<E> equalTo(String field, int value) {
        return condition(field, value);
    }

    public RealmQuery<E> equalTo(String field, long value) {
        return condition(field, value);
    }

    public RealmQuery<E> equalTo(String field, boolean value) {
        return condition(field, value);
    }

    private RealmQuery<E> condition(String field, Object value) {
        conditions.add(new Object[]{field, value});
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, true);
    }

    public RealmResults<E> findAllSorted(String field, boolean ascending) {
        return new RealmResults<>(this, field, ascending);
    }

    public E findFirst() {
        List<E> found = evaluate(null, true);
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return evaluate(null, true).size();
    }

    public long maximumInt(String field) {
        long max = Long.MIN_VALUE;
        for (E object : evaluate(null, true)) {
            max = Math.max(max, ((Number) value(object, field)).longValue());
        }
        return max;
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate(final String sortField, final boolean ascending) {
        List<E> found = new ArrayList<>();
        synchronized (realm.store) {
            for (RealmObject object : realm.table(clazz)) {
                boolean match = true;
                for (Object[] c : conditions) {
                    match &= same(value(object, (String) c[0]), c[1]);
                }
                if (match) {
                    found.add((E) object);
                }
            }
        }
        if (sortField != null) {
            Collections.sort(found, (a, b) -> {
                int order = ((Comparable<Object>) value(a, sortField)).compareTo(value(b, sortField));
                return ascending ? order : -order;
            });
        }
        return found;
    }

    /**
     * A value of a different type simply fails to match here, whereas Realm rejects a condition
     * whose type differs from the field's.
     */
    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Only a field of the object itself is read. A dotted path through a linked object, which
     * Realm queries accept, ends in "Field not found" here.
     */
    static Object value(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field not found: " + name);
    }
}
