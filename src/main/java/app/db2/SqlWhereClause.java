package app.db2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A SQL selection with its "?" arguments, as the content-provider calls take them. Conditions added
 * to a clause are joined with AND. An empty clause selects every row: its selection and arguments
 * are null.
 */
public class SqlWhereClause {

    private final StringBuilder whereClause = new StringBuilder();
    private final List<String> selectArgs = new ArrayList<>();

    public SqlWhereClause() {
    }

    public SqlWhereClause(String condition, String... args) {
        // A null or empty condition leaves the clause empty and drops the arguments with it.
        and(condition, args);
    }

    /** "column = ?" */
    public static String equalCondition(String column) {
        return column + " = ?";
    }

    /** "column OPERATOR ?", e.g. operatorCondition("LIKE", "name") gives "name LIKE ?". */
    public static String operatorCondition(String operator, String column) {
        return column + " " + operator + " ?";
    }

    /**
     * Same result as operatorCondition, with the same argument order.
     */
    public static String buildCondition(String operator, String column) {
        return operatorCondition(operator, column);
    }

    /** The given clause, or an empty one (every row) for null. */
    public static SqlWhereClause orEmpty(SqlWhereClause where) {
        return where != null ? where : new SqlWhereClause();
    }

    public SqlWhereClause and(String condition, String[] args) {
        // A skipped condition drops its arguments too, so placeholders and arguments stay in step.
        if (condition == null || condition.length() == 0) {
            return this;
        }
        if (whereClause.length() > 0) {
            whereClause.append(" AND ");
        }
        // Each condition is parenthesised so that an OR inside it cannot bind across the AND:
        // and("a = ? OR b = ?") then and("c = ?") gives "(a = ? OR b = ?) AND (c = ?)".
        whereClause.append('(').append(condition).append(')');
        if (args != null) {
            // Arguments are appended in placeholder order. A condition with more "?" than
            // arguments shifts every later binding.
            selectArgs.addAll(Arrays.asList(args));
        }
        return this;
    }

    /** Adds "column = value"; a null value adds no condition. */
    public SqlWhereClause whereEqual(String column, String value) {
        if (value != null) {
            and(equalCondition(column), new String[]{value});
        }
        return this;
    }

    /** Adds "column IN (?, ...)" joined by the given conjunction (" AND "); no values add nothing. */
    public SqlWhereClause whereIn(String conjunction, String column, String[] values) {
        if (values == null || values.length == 0) {
            return this;
        }
        StringBuilder in = new StringBuilder(column).append(" IN (");
        // There is one placeholder per value, so three values give "column IN (?, ?, ?)".
        for (int i = 0; i < values.length; i++) {
            in.append(i == 0 ? "?" : ", ?");
        }
        in.append(')');
        if (whereClause.length() > 0) {
            // The conjunction goes in as given, so it needs its own spaces (" AND "). The first
            // condition gets none.
            whereClause.append(conjunction);
        }
        whereClause.append('(').append(in).append(')');
        selectArgs.addAll(Arrays.asList(values));
        return this;
    }

    public boolean isEmpty() {
        return whereClause.length() == 0;
    }

    /** Adds the other clause's conditions and arguments; null adds nothing. */
    public SqlWhereClause merge(SqlWhereClause other) {
        if (other != null && other.whereClause.length() > 0) {
            // The other clause becomes one parenthesised condition, and its arguments follow ours
            // in the same order.
            and(other.whereClause.toString(), other.selectArgs.toArray(new String[0]));
        }
        return this;
    }

    public SqlWhereClause append(SqlWhereClause other) {
        return merge(other);
    }

    public String getWhereClause() {
        return whereClause.length() > 0 ? whereClause.toString() : null;
    }

    public String[] getSelectArgs() {
        // Null rather than an empty array, matching the null selection of an empty clause.
        return selectArgs.isEmpty() ? null : selectArgs.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return "where " + whereClause + " args " + selectArgs;
    }
}
