/*
 * Concrete binding for the dark red pill button layout: its constructor walks the inflated tree
 * once to collect the root and the text view, and a dirty-flag word tracks whether a rebind is
 * pending. No variables or observed fields feed it, so executeBindings only clears the flag.
 */
package com.lanvivex.mutv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lanvivex.mutv.R;

public class CustomDarkRedPillButtonBindingImpl extends CustomDarkRedPillButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The text view goes to slot 1 of the bindings array; slot 0 is the root, which
        // mapBindings finds by its tag, so the array size passed below is 2.
        sViewsWithIds.put(R.id.button_text, 1);
    }

    public CustomDarkRedPillButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private CustomDarkRedPillButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.lanvivex.mutv.layout.FontTextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Dropping the root's inflation tag and then calling setRootTag lets the binding be looked
        // up from its root view later.
        this.darkRedBtn.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
