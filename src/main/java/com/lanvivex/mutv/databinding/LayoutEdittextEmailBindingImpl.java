/*
 * Concrete binding for layout_edittext_email that finds the layout's views, stores them in the
 * parent class fields and keeps a dirty flag for the rebind cycle. Construction maps the view tree
 * into a five-slot array, tags the root and calls invalidateAll, which marks work as pending and
 * requests a rebind. executeBindings later only clears the flag, since this class writes no values
 * into the views.
 */
package com.lanvivex.mutv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvivex.mutv.R;

public class LayoutEdittextEmailBindingImpl extends LayoutEdittextEmailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array built by mapBindings; slot 0 holds the root
        // RelativeLayout, which has no entry here, so the four ids take slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_text, 1);
        sViewsWithIds.put(R.id.edittext_email, 2);
        sViewsWithIds.put(R.id.text_invalid_icon, 3);
        sViewsWithIds.put(R.id.email_invalid_msg, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public LayoutEdittextEmailBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 is the highest slot, 4, plus one for slot 0; adding a view with a new slot
        // means raising this count to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutEdittextEmailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.lanvivex.mutv.layout.FontEditText) bindings[2]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[4]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            );
        // The root is not among the parent's fields, so it is kept here; its tag is cleared, and
        // setRootTag then stores this binding on the root.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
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
