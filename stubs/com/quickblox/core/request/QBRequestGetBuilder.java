// Stand-in for the QuickBlox Android SDK 3.x (not served here): paging, sorting and filter parameters of a list request; the in-memory backend reads them back.
package com.quickblox.core.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class QBRequestGetBuilder {
    private int limit = 100;
    private int skip;
    private String sortDescField;
    private final Map<String, Object> greaterThan = new LinkedHashMap<>();

    public QBRequestGetBuilder setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public QBRequestGetBuilder setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    public QBRequestGetBuilder sortDesc(String field) {
        this.sortDescField = field;
        return this;
    }

    public QBRequestGetBuilder gt(String field, Object value) {
        greaterThan.put(field, value);
        return this;
    }

    public int getLimit() {
        return limit;
    }

    public int getSkip() {
        return skip;
    }

    public String getSortDescField() {
        return sortDescField;
    }

    public Map<String, Object> getGreaterThan() {
        return greaterThan;
    }
}
