/*
 * Immutable edit-operation context holding folder ids and two flags; the shorter constructors
 * default to no folders and false flags.
 */
package ru.pelraro.logic.content;

public class EditOperationContextImpl implements EditOperationContext {

    private static final long serialVersionUID = -509311453129370136L;

    private final long[] mFolders;
    private final boolean mHasNewsletters;
    private final boolean mIsSearchContext;

    public EditOperationContextImpl() {
        this(new long[0], false, false);
    }

    public EditOperationContextImpl(boolean hasNewsletters) {
        this(new long[0], hasNewsletters, false);
    }

    public EditOperationContextImpl(long[] folders, boolean hasNewsletters) {
        this(folders, hasNewsletters, false);
    }

    public EditOperationContextImpl(long[] folders, boolean hasNewsletters, boolean isSearchContext) {
        // The array is cloned here and in getFolders, so callers cannot change the stored ids; a
        // null array throws NullPointerException at this call.
        mFolders = folders.clone();
        mHasNewsletters = hasNewsletters;
        mIsSearchContext = isSearchContext;
    }

    @Override
    public long[] getFolders() {
        // Each call returns a new copy, so changes to the result do not reach this object.
        return mFolders.clone();
    }

    @Override
    public boolean hasNewsletters() {
        return mHasNewsletters;
    }

    @Override
    public boolean isSearchContext() {
        return mIsSearchContext;
    }
}
