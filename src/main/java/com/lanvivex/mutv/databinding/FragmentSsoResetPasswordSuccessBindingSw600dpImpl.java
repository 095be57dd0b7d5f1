/*
 * Connects the tablet reset-password success layout's views to the shared base fields and drives
 * its one included pill button binding. The private constructor takes typed views from the
 * five-slot array made by mapBindings, then invalidateAll sets the whole-binding flag and asks for
 * a pass. A change reported by the include reaches onFieldChange and sets bit 0x1. executeBindings
 * clears every bit and runs the child. mDirtyFlags is guarded by synchronized(this) everywhere it
 * is read or written.
 */
package com.lanvivex.mutv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvivex.mutv.BR;
import com.lanvivex.mutv.R;

/**
 * Same binding as the default variant, but for the sw600dp layout. Slot numbers and flags must
 * stay in step with FragmentSsoResetPasswordSuccessBindingImpl.
 */
public class FragmentSsoResetPasswordSuccessBindingSw600dpImpl extends FragmentSsoResetPasswordSuccessBinding  {

    /**
     * Shared by all instances and built on class load. It places the button include in slot 2.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Tells mapBindings which slots the two named views go to.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 5 slots. Slots 0 and 1 are container views, 2 is the include, and 3 and 4 are
        // the views mapped by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // The include inside slot 1's LinearLayout takes slot 2.
        sIncludes.setIncludes(1, 
            new String[] {"custom_dark_red_pill_button"},
            new int[] {2},
            new int[] {com.lanvivex.mutv.R.layout.custom_dark_red_pill_button});
        sViewsWithIds = new android.util.SparseIntArray();
        // The RelativeLayout cast of slot 3 requires back_btn to be that type in the sw600dp
        // layout.
        sViewsWithIds.put(R.id.back_btn, 3);
        // Slot 4 is cast to FontTextView, so this layout must use that class for the success text.
        sViewsWithIds.put(R.id.reset_pwd_success_text, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Parent of the include, held only so its tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * mapBindings fills the slot array from the root and the static tables, and the private
     * constructor then consumes it.
     */
    public FragmentSsoResetPasswordSuccessBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 must be one more than the highest slot, 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are passed in the base constructor's order: 3 back button, 2 include, 4 success text.
     * Another order breaks the casts or binds the wrong view.
     */
    private FragmentSsoResetPasswordSuccessBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local field, the include. Its id 0 matches the onFieldChange case and the
        // flag 0x1.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[3]
            , (com.lanvivex.mutv.databinding.CustomDarkRedPillButtonBinding) bindings[2]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the mapping tag so the container is not taken for a bound view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Tags the root so the library can find this binding from the root view.
        setRootTag(root);
        // Overwrites the field's initial all-ones value with 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // A single bit is enough, since executeBindings does not distinguish bits.
        synchronized(this) {
                // Flag 0x2 marks the whole binding. The child is invalidated too, so a forced pass
                // also refreshes it.
                mDirtyFlags = 0x2L;
        }
        layoutReturnToLoginBtn.invalidateAll();
        // Runs outside the lock and schedules executeBindings for later.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Example: after a pass sets the flags to 0, a later change still pending inside the
        // button include makes this return true.
        synchronized(this) {
            // Own flags are checked first, then the child.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutReturnToLoginBtn.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The child gets the same owner, so any LiveData in it follows this screen's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding follows the same owner as this one.
        layoutReturnToLoginBtn.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * The button include is local field 0, the only one registered. Anything else returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An unknown field id returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutReturnToLoginBtn((com.lanvivex.mutv.databinding.CustomDarkRedPillButtonBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A true result requests a rebind. Bit 0x1 stays set until executeBindings clears it.
     */
    private boolean onChangeLayoutReturnToLoginBtn(com.lanvivex.mutv.databinding.CustomDarkRedPillButtonBinding LayoutReturnToLoginBtn, int fieldId) {
        // fieldId 0 means the whole child changed, and any other id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the child runs, so a change arriving during the pass sets a
            // flag again instead of being lost.
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings immediately as part of this pass.
        executeBindingsOn(layoutReturnToLoginBtn);
    }

    /**
     * The layout declares no variables, so nothing is stored and every call returns true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutReturnToLoginBtn
        flag 1 (0x2L): null
        flag mapping end*/
}
