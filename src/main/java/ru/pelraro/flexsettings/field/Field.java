/*
 * Base type for a tree of named setting fields. Static factories build each concrete kind, the
 * is-methods test the runtime kind with instanceof, and the as-methods cast to it, so callers
 * check with an is-method before calling the matching as-method. Fields sort by name through
 * compareTo. Each field also carries a frozen flag that freeze or setFrozen sets; this class only
 * stores and returns it.
 */
package ru.pelraro.flexsettings.field;

public abstract class Field implements Comparable<Field> {
    private final String name;
    private boolean frozen;

    public Field(String name) {
        this.name = name;
    }

    /**
     * Passes the varargs array straight to the constructor; a call with no fields passes an empty
     * array.
     */
    public static StrictObjectField createStrictObject(String name, Field... fields) {
        return new StrictObjectField(name, fields);
    }

    public static StringField createString(String name) {
        return new StringField(name);
    }

    public static BooleanField createBoolean(String name) {
        return new BooleanField(name);
    }

    public static EmptyField createEmpty(String name) {
        return new EmptyField(name);
    }

    /**
     * Takes exactly one child field, where createStrictObject accepts any number.
     */
    public static FreeObjectField createFreeObject(String name, Field field) {
        return new FreeObjectField(name, field);
    }

    public static IntegerField createInteger(String name) {
        return new IntegerField(name);
    }

    public static LongField createLong(String name) {
        return new LongField(name);
    }



    /**
     * Throws ClassCastException when this is not a BooleanField, so call isBoolean first; each
     * other as-method behaves the same way for its own type.
     */
    public BooleanField asBoolean() {
        return (BooleanField) this;
    }

    public FreeObjectField asFreeObject() {
        return (FreeObjectField) this;
    }

    public IntegerField asInteger() {
        return (IntegerField) this;
    }

    public LongField asLong() {
        return (LongField) this;
    }

    /**
     * The cast also succeeds for any subclass of ObjectField, matching what isObject reports.
     */
    public ObjectField asObject() {
        return (ObjectField) this;
    }

    public StrictObjectField asStrictObject() {
        return (StrictObjectField) this;
    }

    public StringField asString() {
        return (StringField) this;
    }

    @Override
    public int compareTo(Field o) {
        return getName().compareTo(o.getName());
    }

    /**
     * Because name is final, a field with a different name has to be a different object.
     */
    public abstract Field withName(String name);

    public String getName() {
        return name;
    }

    public boolean isBoolean() {
        return this instanceof BooleanField;
    }

    public boolean getFrozen() {
        return frozen;
    }

    /**
     * Unlike freeze, this can also clear the flag.
     */
    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public boolean isFreeObject() {
        return this instanceof FreeObjectField;
    }

    public boolean isInteger() {
        return this instanceof IntegerField;
    }

    public boolean isLong() {
        return this instanceof LongField;
    }

    public boolean isObject() {
        return this instanceof ObjectField;
    }

    public boolean isStrictObject() {
        return this instanceof StrictObjectField;
    }

    public boolean isString() {
        return this instanceof StringField;
    }

    /**
     * One-way shortcut for setFrozen(true).
     */
    public void freeze() { frozen = true;}
}
