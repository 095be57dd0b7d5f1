/*
 * Fills the SSO login fragment bindings from an inflated tree and keeps them refreshed, using the
 * same slot layout as FragmentSsoLoginBindingImpl. Slots 0–2 hold the root and two containers, 3–8
 * the included layouts and 9–17 the identified views. Bits 0–5 of mDirtyFlags track a change in
 * each of the six included bindings, and bit 6 marks a full invalidation. Invalidation, pending
 * checks, lifecycle owner and binding passes all fan out to the same six children in one fixed
 * order.
 */
package com.lanvivex.mutv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvivex.mutv.BR;
import com.lanvivex.mutv.R;

public class FragmentSsoLoginBindingSw600dpImpl extends FragmentSsoLoginBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 18 here matches the slot count passed to mapBindings. Each setIncludes call gives a
        // container slot and then the slots and layouts nested inside it.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        // The includes inside container slot 1 are stored at slots 6, 7 and 8: email, password and
        // pill button.
        sIncludes.setIncludes(1, 
            new String[] {"layout_edittext_email", "layout_edittext_password", "custom_dark_red_pill_button"},
            new int[] {6, 7, 8},
            new int[] {com.lanvivex.mutv.R.layout.layout_edittext_email, com.lanvivex.mutv.R.layout.layout_edittext_password, com.lanvivex.mutv.R.layout.custom_dark_red_pill_button});
        // The includes inside container slot 2 are stored at slots 3, 4 and 5.
        sIncludes.setIncludes(2, 
            new String[] {"custom_fb_button", "custom_google_button", "custom_apple_btn"},
            new int[] {3, 4, 5},
            new int[] {com.lanvivex.mutv.R.layout.custom_fb_button, com.lanvivex.mutv.R.layout.custom_google_button, com.lanvivex.mutv.R.layout.custom_apple_btn});
        // Identified views take slots 9 to 17. A new view needs a slot above 17 and a larger count
        // in both places that use 18.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loginTopBar, 9);
        sViewsWithIds.put(R.id.back_btn, 10);
        sViewsWithIds.put(R.id.get_closer, 11);
        sViewsWithIds.put(R.id.mergedMUTVacc, 12);
        sViewsWithIds.put(R.id.sign_up_container, 13);
        sViewsWithIds.put(R.id.txtDescription, 14);
        sViewsWithIds.put(R.id.subscribe_link, 15);
        sViewsWithIds.put(R.id.txt_or, 16);
        sViewsWithIds.put(R.id.forgot_password_btn, 17);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;

    public FragmentSsoLoginBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentSsoLoginBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local fields are reserved, one per case in onFieldChange. Views are passed in the
        // parent's parameter order, so slot numbers jump: getCloser comes from slot 11, then
        // layoutAppleBtn from slot 5.
        super(bindingComponent, root, 6
            , (android.widget.RelativeLayout) bindings[10]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[17]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[11]
            , (com.lanvivex.mutv.databinding.CustomAppleBtnBinding) bindings[5]
            , (com.lanvivex.mutv.databinding.CustomFbButtonBinding) bindings[3]
            , (com.lanvivex.mutv.databinding.CustomGoogleButtonBinding) bindings[4]
            , (com.lanvivex.mutv.databinding.CustomDarkRedPillButtonBinding) bindings[8]
            , (com.lanvivex.mutv.databinding.LayoutEdittextEmailBinding) bindings[6]
            , (com.lanvivex.mutv.databinding.LayoutEdittextPasswordBinding) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[15]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[14]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[16]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The container tags are dropped after mapping, and setRootTag stores this binding on root
        // for later lookup.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // This runs after field initializers, so the all-ones start value gives way to 0x40 and
        // every child is marked stale.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is bit 6, which belongs to no included binding and just requests a full
                // pass.
                mDirtyFlags = 0x40L;
        }
        layoutFbBtn.invalidateAll();
        layoutGoogleBtn.invalidateAll();
        layoutAppleBtn.invalidateAll();
        loginEmail.invalidateAll();
        loginPassword.invalidateAll();
        layoutLoginBtn.invalidateAll();
        // A single rebind is queued after all six children are invalidated, so they are picked up
        // together.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true as soon as this binding's flags or any child report work, and false only
        // when all seven checks come up empty.
        if (layoutFbBtn.hasPendingBindings()) {
            return true;
        }
        if (layoutGoogleBtn.hasPendingBindings()) {
            return true;
        }
        if (layoutAppleBtn.hasPendingBindings()) {
            return true;
        }
        if (loginEmail.hasPendingBindings()) {
            return true;
        }
        if (loginPassword.hasPendingBindings()) {
            return true;
        }
        if (layoutLoginBtn.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each included binding receives the same owner, so their lifecycle-aware observers start
        // and stop with this one.
        layoutFbBtn.setLifecycleOwner(lifecycleOwner);
        layoutGoogleBtn.setLifecycleOwner(lifecycleOwner);
        layoutAppleBtn.setLifecycleOwner(lifecycleOwner);
        loginEmail.setLifecycleOwner(lifecycleOwner);
        loginPassword.setLifecycleOwner(lifecycleOwner);
        layoutLoginBtn.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Case numbers are local field ids matching the flag mapping below. An id outside 0–5
        // falls through and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutLoginBtn((com.lanvivex.mutv.databinding.CustomDarkRedPillButtonBinding) object, fieldId);
            case 1 :
                return onChangeLayoutGoogleBtn((com.lanvivex.mutv.databinding.CustomGoogleButtonBinding) object, fieldId);
            case 2 :
                return onChangeLoginEmail((com.lanvivex.mutv.databinding.LayoutEdittextEmailBinding) object, fieldId);
            case 3 :
                return onChangeLoginPassword((com.lanvivex.mutv.databinding.LayoutEdittextPasswordBinding) object, fieldId);
            case 4 :
                return onChangeLayoutAppleBtn((com.lanvivex.mutv.databinding.CustomAppleBtnBinding) object, fieldId);
            case 5 :
                return onChangeLayoutFbBtn((com.lanvivex.mutv.databinding.CustomFbButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutLoginBtn(com.lanvivex.mutv.databinding.CustomDarkRedPillButtonBinding LayoutLoginBtn, int fieldId) {
        // For example, when local field 0 reports BR._all, 0x1 is OR-ed into the flags,
        // hasPendingBindings turns true and the method returns true. A report for a specific field
        // id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutGoogleBtn(com.lanvivex.mutv.databinding.CustomGoogleButtonBinding LayoutGoogleBtn, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginEmail(com.lanvivex.mutv.databinding.LayoutEdittextEmailBinding LoginEmail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginPassword(com.lanvivex.mutv.databinding.LayoutEdittextPasswordBinding LoginPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutAppleBtn(com.lanvivex.mutv.databinding.CustomAppleBtnBinding LayoutAppleBtn, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutFbBtn(com.lanvivex.mutv.databinding.CustomFbButtonBinding LayoutFbBtn, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are zeroed before the children run; none of the bits is read because the pass
            // only delegates.
            mDirtyFlags = 0;
        }
        // The children's pending bindings run in the same order in which invalidateAll marked
        // them.
        executeBindingsOn(layoutFbBtn);
        executeBindingsOn(layoutGoogleBtn);
        executeBindingsOn(layoutAppleBtn);
        executeBindingsOn(loginEmail);
        executeBindingsOn(loginPassword);
        executeBindingsOn(layoutLoginBtn);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutLoginBtn
        flag 1 (0x2L): layoutGoogleBtn
        flag 2 (0x4L): loginEmail
        flag 3 (0x8L): loginPassword
        flag 4 (0x10L): layoutAppleBtn
        flag 5 (0x20L): layoutFbBtn
        flag 6 (0x40L): null
        flag mapping end*/
}
