// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what the app calls.
package com.lidroid.xutils.db.sqlite;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * One condition "column operator value". DbUtils checks the column against the entity's columns
 * and binds the value as a parameter; the operator must be one of = != <> < > <= >= LIKE since it
 * goes into the SQL text.
 */
public class WhereBuilder {

    private static final Set<String> OPERATORS = new HashSet<String>(
            Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=", "LIKE"));

    private final String columnName;
    private final String operator;
    private final Object value;

    private WhereBuilder(String columnName, String operator, Object value) {
        if (columnName == null) {
            throw new IllegalArgumentException("column name is null");
        }
        String op = operator == null ? null : operator.trim().toUpperCase(Locale.ROOT);
        // Any other operator, such as IN or BETWEEN, throws here, while the WhereBuilder of xUtils
        // 2 accepts them.
        if (op == null || !OPERATORS.contains(op)) {
            throw new IllegalArgumentException("unsupported operator: " + operator);
        }
        this.columnName = columnName;
        this.operator = op;
        this.value = value;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder(columnName, op, value);
    }

    public String getColumnName() {
        return columnName;
    }

    public String getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }
}
