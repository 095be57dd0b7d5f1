/*
 * Connects the reset-password layout's views to the shared base fields and keeps its two included
 * bindings, the email field and the pill button, in step with it. The constructor maps the view
 * tree into slots through the static tables, gives the include and id-mapped slots to the base
 * class, then calls invalidateAll to schedule the first pass. When either include reports a
 * change, onFieldChange sets that include's bit in mDirtyFlags. executeBindings clears the bits
 * and runs both children's pending work. mDirtyFlags is shared between threads and is only touched
 * inside synchronized(this).
 */
package com.lanvivex.mutv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvivex.mutv.BR;
import com.lanvivex.mutv.R;

/**
 * Binds the reset-password screen, whose only dynamic parts are two included layouts. Each include
 * is observed, so a change in it marks this binding dirty.
 */
public class FragmentSsoResetPasswordBindingImpl extends FragmentSsoResetPasswordBinding  {

    /**
     * Slot table for the layout's include tags, built once in the static block and read by
     * mapBindings in every constructor call.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots, so mapBindings puts those views where the private constructor reads
     * them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 6 slots. Slots 0 and 1 are container views, 2 and 3 are the includes, and 4
        // and 5 are the views mapped by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // Includes inside slot 1's LinearLayout take slots 2 and 3. The three arrays must stay the
        // same length and in the same order.
        sIncludes.setIncludes(1, 
            new String[] {"layout_edittext_email", "custom_dark_red_pill_button"},
            new int[] {2, 3},
            new int[] {com.lanvivex.mutv.R.layout.layout_edittext_email, com.lanvivex.mutv.R.layout.custom_dark_red_pill_button});
        sViewsWithIds = new android.util.SparseIntArray();
        // The constructor casts slot 4 to RelativeLayout, so back_btn must be that type in this
        // layout.
        sViewsWithIds.put(R.id.back_btn, 4);
        // The constructor casts slot 5 to LinearLayout, so reset_pwd_text_container must be one.
        sViewsWithIds.put(R.id.reset_pwd_text_container, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The LinearLayout that holds both includes. It is kept only so its tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * Public entry used at inflation: mapBindings walks the root and returns the slot array, which
     * the private constructor splits into typed fields.
     */
    public FragmentSsoResetPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 must be one more than the highest slot, 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * The slots 4, 2, 3, 5 must follow the base constructor's parameter order (back button, email
     * include, button include, text container). A swap would fail a cast or bind the wrong view.
     */
    private FragmentSsoResetPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two local fields, one per include. Their ids 0 and 1 match the onFieldChange
        // cases and the flags 0x1 and 0x2.
        super(bindingComponent, root, 2
            , (android.widget.RelativeLayout) bindings[4]
            , (com.lanvivex.mutv.databinding.LayoutEdittextEmailBinding) bindings[2]
            , (com.lanvivex.mutv.databinding.CustomDarkRedPillButtonBinding) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag this view carried for mapping, so it no longer marks a view for binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Tags the root so the library can find this binding from the root view.
        setRootTag(root);
        // Overwrites the field's initial all-ones value with 0x4 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flags are replaced, not OR-ed. executeBindings reads no single bit, so any nonzero value
        // leads to the same pass.
        synchronized(this) {
                // Flag 0x4 marks the whole binding. The children are invalidated too, so a forced
                // pass also refreshes them.
                mDirtyFlags = 0x4L;
        }
        layoutEdittextEmail.invalidateAll();
        layoutResetPasswordBtn.invalidateAll();
        // Called after the lock is released. It schedules executeBindings instead of running it at
        // once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Example: after executeBindings sets mDirtyFlags to 0, a change still pending in the
        // email include alone makes this return true.
        synchronized(this) {
            // Own flags are checked first, then the children in order, stopping at the first child
            // with work pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutEdittextEmail.hasPendingBindings()) {
            return true;
        }
        if (layoutResetPasswordBtn.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Children get the same owner, so any LiveData in them follows this screen's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        // Both children take the owner given here, after super has stored it for this binding.
        layoutEdittextEmail.setLifecycleOwner(lifecycleOwner);
        layoutResetPasswordBtn.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the index under which an include was registered. 0 is the button and 1 the
     * email include, the reverse of their slots 2 and 3.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An unknown field id returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutResetPasswordBtn((com.lanvivex.mutv.databinding.CustomDarkRedPillButtonBinding) object, fieldId);
            case 1 :
                return onChangeLayoutEdittextEmail((com.lanvivex.mutv.databinding.LayoutEdittextEmailBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true tells the caller a rebind is needed, and the set bit keeps hasPendingBindings
     * true until the next pass.
     */
    private boolean onChangeLayoutResetPasswordBtn(com.lanvivex.mutv.databinding.CustomDarkRedPillButtonBinding LayoutResetPasswordBtn, int fieldId) {
        // fieldId 0 means the whole child changed, and any other id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same as the button handler but with bit 0x2. If both includes change before a pass, the
     * flags are 0x1 | 0x2 = 0x3.
     */
    private boolean onChangeLayoutEdittextEmail(com.lanvivex.mutv.databinding.LayoutEdittextEmailBinding LayoutEdittextEmail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the children run, so a change arriving during the pass sets
            // a flag again instead of being lost.
            mDirtyFlags = 0;
        }
        // Runs each child's pending bindings now, in the same order used by invalidateAll.
        executeBindingsOn(layoutEdittextEmail);
        // Each child runs even if only the other one changed, because no flag bit is tested here.
        executeBindingsOn(layoutResetPasswordBtn);
    }

    /**
     * No variables are declared for this layout, so the id and value are ignored and every call
     * returns true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutResetPasswordBtn
        flag 1 (0x2L): layoutEdittextEmail
        flag 2 (0x4L): null
        flag mapping end*/
}
