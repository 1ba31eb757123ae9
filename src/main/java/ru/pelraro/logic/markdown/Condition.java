/*
 * An immutable, serializable comparison of a named variable against a string value using one of
 * seven clause kinds. It can be built from a ready Clause or from a clause symbol that mapClause
 * translates. Equality and hashing cover all three fields and treat null in any of them as a
 * normal value.
 */
package ru.pelraro.logic.markdown;

import java.io.Serializable;

public class Condition implements Serializable {

    public static final String UNDEFINED = "undefined";

    private final String mVariable;
    private final Clause mClause;
    private final String mValue;

    public enum Clause {
        GREATER, LESS, EQUAL, NOT_EQUAL, GREATER_OR_EQUAL, LESS_OR_EQUAL, MATCH
    }

    public Condition(String variable, String clause, String value) {
        // An unrecognized clause string is not rejected. It gives a Condition whose clause is
        // null.
        this(variable, mapClause(clause), value);
    }

    public Condition(String variable, Clause clause, String value) {
        mVariable = variable;
        mClause = clause;
        mValue = value;
    }

    /**
     * Matching is exact and case-sensitive. Example: ">=" gives GREATER_OR_EQUAL, while "=>" or
     * "MATCH" gives null. A null argument makes the string switch throw NullPointerException.
     */
    public static Clause mapClause(String clause) {
        switch (clause) {
            case ">":
                return Clause.GREATER;
            case "<":
                return Clause.LESS;
            case "==":
                return Clause.EQUAL;
            case "!=":
                return Clause.NOT_EQUAL;
            case ">=":
                return Clause.GREATER_OR_EQUAL;
            case "<=":
                return Clause.LESS_OR_EQUAL;
            case "match":
                return Clause.MATCH;
            default:
                return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Condition)) return false;

        Condition condition = (Condition) o;

        // Two null variables count as equal. A null on only one side makes the conditions unequal.
        // The value is compared the same way below.
        if (mVariable != null ? !mVariable.equals(condition.mVariable) : condition.mVariable != null) {
            return false;
        }
        // Enum constants are singletons, so comparing references is enough, and this also covers
        // two null clauses.
        if (mClause != condition.mClause) {
            return false;
        }
        return mValue != null ? mValue.equals(condition.mValue) : condition.mValue == null;
    }

    public Clause getClause() {
        return mClause;
    }

    public String getValue() {
        return mValue;
    }

    public String getVariable() {
        return mVariable;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, using multiplier 31, with null
        // fields counting as 0. Equal conditions therefore always hash alike.
        int result = mVariable != null ? mVariable.hashCode() : 0;
        result = 31 * result + (mClause != null ? mClause.hashCode() : 0);
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Condition{" +
                "mVariable='" + mVariable + '\'' +
                ", mClause='" + mClause + '\'' +
                ", mValue='" + mValue + '\'' +
                '}';
    }
}
