// Stand-in for LitePal (org.litepal), written from this app's callers, not the real library.
package org.litepal;

import java.util.List;

/** select(columns).where(clause, args...).find(Class): only the selected columns are filled in. */
public class FluentQuery {
    private final String[] columns;
    private String[] conditions = new String[0];

    FluentQuery(String[] columns) {
        this.columns = columns.length > 0 ? columns : null;
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.find(modelClass, columns, conditions);
    }
}
