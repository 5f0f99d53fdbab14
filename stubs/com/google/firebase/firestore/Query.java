// Stand-in for Cloud Firestore: a small in-memory replacement of the server.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

/**
 * An immutable query over one collection; each method returns a new query.
 *
 * Results are ordered by the orderBy fields, or, with none, by the fields of the inequality
 * filters ascending; ties are broken by document id in the direction of the last order (ascending
 * when there is none). As on the server, a document missing an ordered or filtered field is left
 * out, and an inequality filter only matches values of the same kind (number, string, boolean).
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    private static final class Filter {
        final String field;
        final Object value;
        final IntPredicate accepts;

        Filter(String field, Object value, IntPredicate accepts) {
            this.field = field;
            this.value = value;
            this.accepts = accepts;
        }
    }

    private static final class Order {
        final String field;
        final boolean descending;

        Order(String field, boolean descending) {
            this.field = field;
            this.descending = descending;
        }
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Filter> filters;
    private final List<Order> orders;
    private final DocumentSnapshot startAfter;
    private final long limit;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>(), null, -1);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters, List<Order> orders,
                  DocumentSnapshot startAfter, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.startAfter = startAfter;
        this.limit = limit;
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, value, c -> c > 0);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, value, c -> c >= 0);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return where(field, value, c -> c <= 0);
    }

    public Query orderBy(String field, Direction direction) {
        List<Order> more = new ArrayList<>(orders);
        more.add(new Order(field, direction == Direction.DESCENDING));
        return new Query(firestore, collectionPath, filters, more, startAfter, limit);
    }

    /** Starts right after the given document's place in this query's ordering, using its fields as read. */
    public Query startAfter(DocumentSnapshot document) {
        return new Query(firestore, collectionPath, filters, orders, document, limit);
    }

    public Query limit(long limit) {
        return new Query(firestore, collectionPath, filters, orders, startAfter, limit);
    }

    /** Runs the query against the store now; the result is delivered on the main thread. */
    public Task<QuerySnapshot> get() {
        List<Order> ordering = ordering();
        List<DocumentSnapshot> result = new ArrayList<>();
        for (DocumentSnapshot document : FirebaseFirestore.read(collectionPath)) {
            if (matches(document, ordering) && (startAfter == null || compare(document, startAfter, ordering) > 0)) {
                result.add(document);
            }
        }
        result.sort((a, b) -> compare(a, b, ordering));
        if (limit >= 0 && result.size() > limit) {
            result = new ArrayList<>(result.subList(0, (int) limit));
        }
        return FirebaseFirestore.deliver(new QuerySnapshot(result), null);
    }

    private Query where(String field, Object value, IntPredicate accepts) {
        List<Filter> more = new ArrayList<>(filters);
        more.add(new Filter(field, DocumentData.valueOf(value), accepts));
        return new Query(firestore, collectionPath, more, orders, startAfter, limit);
    }

    private List<Order> ordering() {
        List<Order> ordering = new ArrayList<>(orders);
        if (ordering.isEmpty()) {
            for (Filter filter : filters) {
                boolean seen = false;
                for (Order order : ordering) seen |= order.field.equals(filter.field);
                if (!seen) ordering.add(new Order(filter.field, false));
            }
        }
        return ordering;
    }

    private boolean matches(DocumentSnapshot document, List<Order> ordering) {
        for (Filter filter : filters) {
            Object value = document.data.get(filter.field);
            if (!DocumentData.sameKind(value, filter.value)
                    || !filter.accepts.test(DocumentData.compare(value, filter.value))) {
                return false;
            }
        }
        for (Order order : ordering) {
            if (!document.data.containsKey(order.field)) return false;
        }
        return true;
    }

    private static int compare(DocumentSnapshot a, DocumentSnapshot b, List<Order> ordering) {
        for (Order order : ordering) {
            int c = DocumentData.compare(a.data.get(order.field), b.data.get(order.field));
            if (c != 0) return order.descending ? -c : c;
        }
        int c = a.getId().compareTo(b.getId());
        boolean descending = !ordering.isEmpty() && ordering.get(ordering.size() - 1).descending;
        return descending ? -c : c;
    }
}
