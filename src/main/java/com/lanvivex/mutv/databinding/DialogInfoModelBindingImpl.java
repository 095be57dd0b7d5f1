/*
 * Binds the info dialog layout. The constructor walks the inflated tree once, keeps the root
 * LinearLayout in slot 0 and six identified views in slots 1–6, and passes them to the parent
 * binding. No variables or observed fields are bound here. The dirty flag therefore only marks the
 * binding stale at construction and is cleared by the first binding pass.
 */
package com.lanvivex.mutv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvivex.mutv.R;

public class DialogInfoModelBindingImpl extends DialogInfoModelBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to a slot in the array that mapBindings fills. The array size of 7
        // given in the constructor must stay larger than the highest slot, 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_image, 1);
        sViewsWithIds.put(R.id.image_banner, 2);
        sViewsWithIds.put(R.id.text_title, 3);
        sViewsWithIds.put(R.id.text_description, 4);
        sViewsWithIds.put(R.id.text_button_first, 5);
        sViewsWithIds.put(R.id.text_button_second, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogInfoModelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * The super call reserves 0 observed local fields and takes views by slot. For example,
     * text_title was put at slot 3, so bindings[3] becomes the title argument.
     */
    private DialogInfoModelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[5]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[6]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[4]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the mapping tag from the root once its slot has been read. setRootTag then
        // records this binding on the view so it can be looked up from root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs after field initializers, so the 0x1 set here replaces the all-ones start
        // value and queues the first rebind.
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // No bound expression depends on a flag, so a pass only resets the state that
        // hasPendingBindings reports.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
