/*
 * Binds the apple button layout: the root RelativeLayout sits in slot 0 and is also the public
 * appleBtn field, while the icon and label are found by id in slots 1 and 2. There are no
 * variables, includes or observed fields, so the dirty mask only tracks whether the initial pass
 * has run.
 */
package com.lanvivex.mutv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings("unchecked")
public class CustomAppleBtnBindingImpl extends CustomAppleBtnBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The icon goes to slot 1 and the text to slot 2; the constructor casts those slots, so
        // the numbers here and there must agree.
        sViewsWithIds.put(com.lanvivex.mutv.R.id.apple_icon, 1);
        sViewsWithIds.put(com.lanvivex.mutv.R.id.apple_btn_text, 2);
    }

    public CustomAppleBtnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CustomAppleBtnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root view, passed as appleBtn, so the root tag is cleared through that
        // field below.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.appleBtn.setTag(null);
        // Registers this binding on the root so that bind calls on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x1 makes hasPendingBindings return true until the next executeBindings.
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
        // Reports success for any id while storing nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so a change never schedules a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        // Clearing the mask is the entire pass, since this binding evaluates no expressions.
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
