/*
 * Concrete binding for layout_edittext_text that maps the view tree into three slots, passes them
 * to the parent constructor and tracks pending rebinds with a dirty flag. After construction the
 * flag is 1 and a rebind has been requested; executeBindings resets it to 0 without touching any
 * view.
 */
package com.lanvivex.mutv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvivex.mutv.R;

public class LayoutEdittextTextBindingImpl extends LayoutEdittextTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_text, 1);
        sViewsWithIds.put(R.id.edittext, 2);
    }

    public LayoutEdittextTextBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are three slots, the root container at 0, header_text at 1 and edittext at 2, so
        // the count is the highest index plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutEdittextTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.lanvivex.mutv.layout.FontEditText) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[1]
            );
        this.edittextContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag field starts as all ones, and this call at the end of the constructor
                // replaces it with 1; hasPendingBindings treats any nonzero value as pending work.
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
