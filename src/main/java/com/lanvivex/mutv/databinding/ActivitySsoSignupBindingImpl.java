/*
 * Wires one sign-up screen layout to a binding object that holds its views and the bindings of the
 * layouts it includes. The static tables tell mapBindings which of 38 slots each included layout
 * and each id-bearing view goes into. The constructor casts those slots into the parent's fields.
 * The class has no expressions of its own, so its job is to keep 15 child bindings in step. A long
 * bit mask records which children changed, invalidateAll and executeBindings fan out to every
 * child in a fixed order, and onFieldChange turns a child's change into one bit of that mask.
 */
package com.lanvivex.mutv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvivex.mutv.BR;

/**
 * Each observed child binding owns one bit of mDirtyFlags, and bit 0x8000 stands for everything;
 * executeBindings clears the whole mask before it runs the children.
 */
public class ActivitySsoSignupBindingImpl extends ActivitySsoSignupBinding  {

    /**
     * Shared by every instance; these describe the layout and are filled once in the static block,
     * never per object.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to 38, the same slot count passed to mapBindings, so slot indices 0 to 37 are
        // valid across both tables.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(38);
        // The view in slot 1 hosts two includes: the include named custom_tooltip_message_box goes
        // to slot 19 and custom_dark_red_pill_button to slot 20. The constructor therefore casts
        // bindings[19] to CustomTooltipMessageBoxBinding and bindings[20] to
        // CustomDarkRedPillButtonBinding; the three arrays must stay the same length and in the
        // same order.
        sIncludes.setIncludes(1, 
            new String[] {"custom_tooltip_message_box", "custom_dark_red_pill_button"},
            new int[] {19, 20},
            new int[] {com.lanvivex.mutv.R.layout.custom_tooltip_message_box,
                com.lanvivex.mutv.R.layout.custom_dark_red_pill_button});
        // Slots for one host need not be contiguous: this host fills 9, 10, 11, 14 and 15, while
        // 12 and 13 belong to the host in slot 4 below.
        sIncludes.setIncludes(2, 
            new String[] {"layout_edittext_text", "layout_edittext_text", "layout_edittext_email", "custom_material_spinner", "custom_tooltip_message_box"},
            new int[] {9, 10, 11, 14, 15},
            new int[] {com.lanvivex.mutv.R.layout.layout_edittext_text,
                com.lanvivex.mutv.R.layout.layout_edittext_text,
                com.lanvivex.mutv.R.layout.layout_edittext_email,
                com.lanvivex.mutv.R.layout.custom_material_spinner,
                com.lanvivex.mutv.R.layout.custom_tooltip_message_box});
        sIncludes.setIncludes(3, 
            new String[] {"custom_fb_button", "custom_google_button", "custom_apple_btn"},
            new int[] {6, 7, 8},
            new int[] {com.lanvivex.mutv.R.layout.custom_fb_button,
                com.lanvivex.mutv.R.layout.custom_google_button,
                com.lanvivex.mutv.R.layout.custom_apple_btn});
        sIncludes.setIncludes(4, 
            new String[] {"layout_edittext_password", "layout_edittext_password"},
            new int[] {12, 13},
            new int[] {com.lanvivex.mutv.R.layout.layout_edittext_password,
                com.lanvivex.mutv.R.layout.layout_edittext_password});
        // The same layout may be included several times under one host; each copy gets its own
        // slot and its own binding object.
        sIncludes.setIncludes(5, 
            new String[] {"custom_material_spinner", "custom_material_spinner", "custom_material_spinner"},
            new int[] {16, 17, 18},
            new int[] {com.lanvivex.mutv.R.layout.custom_material_spinner,
                com.lanvivex.mutv.R.layout.custom_material_spinner,
                com.lanvivex.mutv.R.layout.custom_material_spinner});
        // Maps a view id to its slot for views that are found by id rather than by include; these
        // take slots 21 to 37, after the include slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.lanvivex.mutv.R.id.signupTopBar, 21);
        sViewsWithIds.put(com.lanvivex.mutv.R.id.back_btn, 22);
        sViewsWithIds.put(com.lanvivex.mutv.R.id.topbar_title, 23);
        sViewsWithIds.put(com.lanvivex.mutv.R.id.signup_title, 24);
        sViewsWithIds.put(com.lanvivex.mutv.R.id.have_acc_text, 25);
        sViewsWithIds.put(com.lanvivex.mutv.R.id.text_or, 26);
        sViewsWithIds.put(com.lanvivex.mutv.R.id.txt_or, 27);
        sViewsWithIds.put(com.lanvivex.mutv.R.id.email_more_info_btn, 28);
        sViewsWithIds.put(com.lanvivex.mutv.R.id.country_region_spinner_header, 29);
        sViewsWithIds.put(com.lanvivex.mutv.R.id.date_of_birth_header, 30);
        sViewsWithIds.put(com.lanvivex.mutv.R.id.dob_more_info_btn, 31);
        sViewsWithIds.put(com.lanvivex.mutv.R.id.stay_updated_text, 32);
        sViewsWithIds.put(com.lanvivex.mutv.R.id.stay_updated_container, 33);
        sViewsWithIds.put(com.lanvivex.mutv.R.id.stay_updated_yes, 34);
        sViewsWithIds.put(com.lanvivex.mutv.R.id.stay_updated_no, 35);
        sViewsWithIds.put(com.lanvivex.mutv.R.id.change_preferences_text, 36);
        sViewsWithIds.put(com.lanvivex.mutv.R.id.tnc_text, 37);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Public entry point: mapBindings walks the inflated root once and returns the filled 38-slot
     * array that the private constructor consumes.
     */
    public ActivitySsoSignupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root, slots 1 to 5 are host containers, slots 6 to 20 are included bindings
     * and slots 21 to 37 are views by id.
     */
    private ActivitySsoSignupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 15 passed here is the number of observed local fields; it matches the 15 cases in
        // onFieldChange and the dirty bits 0x1 to 0x4000.
        super(bindingComponent, root, 15
            , (android.widget.RelativeLayout) bindings[22]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[36]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[29]
            , (com.lanvivex.mutv.databinding.CustomMaterialSpinnerBinding) bindings[14]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[30]
            , (com.lanvivex.mutv.databinding.CustomMaterialSpinnerBinding) bindings[16]
            , (android.widget.RelativeLayout) bindings[31]
            , (com.lanvivex.mutv.databinding.CustomTooltipMessageBoxBinding) bindings[19]
            , (android.widget.LinearLayout) bindings[5]
            , (com.lanvivex.mutv.databinding.LayoutEdittextPasswordBinding) bindings[13]
            , (com.lanvivex.mutv.databinding.LayoutEdittextTextBinding) bindings[9]
            , (com.lanvivex.mutv.databinding.LayoutEdittextTextBinding) bindings[10]
            , (android.widget.RelativeLayout) bindings[28]
            , (com.lanvivex.mutv.databinding.CustomTooltipMessageBoxBinding) bindings[15]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[25]
            , (com.lanvivex.mutv.databinding.CustomAppleBtnBinding) bindings[8]
            , (com.lanvivex.mutv.databinding.LayoutEdittextEmailBinding) bindings[11]
            , (com.lanvivex.mutv.databinding.LayoutEdittextPasswordBinding) bindings[12]
            , (com.lanvivex.mutv.databinding.CustomFbButtonBinding) bindings[6]
            , (com.lanvivex.mutv.databinding.CustomGoogleButtonBinding) bindings[7]
            , (com.lanvivex.mutv.databinding.CustomMaterialSpinnerBinding) bindings[17]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (com.lanvivex.mutv.databinding.CustomDarkRedPillButtonBinding) bindings[20]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[24]
            , (androidx.appcompat.widget.Toolbar) bindings[21]
            , (android.widget.RadioGroup) bindings[33]
            , (android.widget.RadioButton) bindings[35]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[32]
            , (android.widget.RadioButton) bindings[34]
            , (android.widget.RelativeLayout) bindings[26]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[37]
            , (android.widget.LinearLayout) bindings[3]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[23]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[27]
            , (com.lanvivex.mutv.databinding.CustomMaterialSpinnerBinding) bindings[18]
            );
        // The host views and the root are located through tags, not ids; clearing the tags once
        // each view is captured leaves them free for other use.
        this.containerLayout.setTag(null);
        this.dobSpinnerContainer.setTag(null);
        // The root is kept here rather than in the parent because only this class refers to it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nonePreferenceCentreContainer.setTag(null);
        this.passwordContainer.setTag(null);
        this.topLoginContainer.setTag(null);
        // Marks the root as belonging to this binding so later lookups from the view can find it.
        setRootTag(root);
        // The dirty mask starts as all ones from its initializer; this call replaces it with
        // 0x8000 and also invalidates every child, so the first pass binds everything.
        invalidateAll();
    }

    /**
     * Forces a full rebind: it sets only the 0x8000 bit here, but every child is invalidated too,
     * and then one rebind is requested.
     */
    @Override
    public void invalidateAll() {
        // The mask is read and written under this object's lock because child callbacks and
        // executeBindings can touch it from other calls.
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        layoutFbBtn.invalidateAll();
        layoutGoogleBtn.invalidateAll();
        layoutAppleBtn.invalidateAll();
        editTextFirstName.invalidateAll();
        editTextSurname.invalidateAll();
        layoutEdittextEmail.invalidateAll();
        layoutEdittextPassword.invalidateAll();
        editTextConfirmPassword.invalidateAll();
        countrySpinnerContainer.invalidateAll();
        emailMoreInfoMsg.invalidateAll();
        dateSpinnerContainer.invalidateAll();
        monthSpinnerContainer.invalidateAll();
        yearSpinnerContainer.invalidateAll();
        dobMoreInfoMsg.invalidateAll();
        signUpButton.invalidateAll();
        // Requested last, after all children are marked, so the scheduled pass sees the whole
        // invalidated tree.
        requestRebind();
    }

    /**
     * Answers true as soon as anything is pending, checking this object's own mask first and then
     * the children in the same order used elsewhere. For example, with the mask at 0 and only
     * editTextSurname dirty, the first five checks fail and the sixth returns true.
     */
    @Override
    public boolean hasPendingBindings() {
        // Only the mask read needs the lock; the child checks lock their own state.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutFbBtn.hasPendingBindings()) {
            return true;
        }
        if (layoutGoogleBtn.hasPendingBindings()) {
            return true;
        }
        if (layoutAppleBtn.hasPendingBindings()) {
            return true;
        }
        if (editTextFirstName.hasPendingBindings()) {
            return true;
        }
        if (editTextSurname.hasPendingBindings()) {
            return true;
        }
        if (layoutEdittextEmail.hasPendingBindings()) {
            return true;
        }
        if (layoutEdittextPassword.hasPendingBindings()) {
            return true;
        }
        if (editTextConfirmPassword.hasPendingBindings()) {
            return true;
        }
        if (countrySpinnerContainer.hasPendingBindings()) {
            return true;
        }
        if (emailMoreInfoMsg.hasPendingBindings()) {
            return true;
        }
        if (dateSpinnerContainer.hasPendingBindings()) {
            return true;
        }
        if (monthSpinnerContainer.hasPendingBindings()) {
            return true;
        }
        if (yearSpinnerContainer.hasPendingBindings()) {
            return true;
        }
        if (dobMoreInfoMsg.hasPendingBindings()) {
            return true;
        }
        if (signUpButton.hasPendingBindings()) {
            return true;
        }
        // Reached only when this mask is zero and no child reports pending work.
        return false;
    }

    /**
     * This binding declares no variables, so any id is accepted, the value is ignored and true is
     * returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    /**
     * The owner is given to the parent class and then to each of the 15 children, so LiveData
     * inside included layouts follows the same lifecycle as this screen.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutFbBtn.setLifecycleOwner(lifecycleOwner);
        layoutGoogleBtn.setLifecycleOwner(lifecycleOwner);
        layoutAppleBtn.setLifecycleOwner(lifecycleOwner);
        editTextFirstName.setLifecycleOwner(lifecycleOwner);
        editTextSurname.setLifecycleOwner(lifecycleOwner);
        layoutEdittextEmail.setLifecycleOwner(lifecycleOwner);
        layoutEdittextPassword.setLifecycleOwner(lifecycleOwner);
        editTextConfirmPassword.setLifecycleOwner(lifecycleOwner);
        countrySpinnerContainer.setLifecycleOwner(lifecycleOwner);
        emailMoreInfoMsg.setLifecycleOwner(lifecycleOwner);
        dateSpinnerContainer.setLifecycleOwner(lifecycleOwner);
        monthSpinnerContainer.setLifecycleOwner(lifecycleOwner);
        yearSpinnerContainer.setLifecycleOwner(lifecycleOwner);
        dobMoreInfoMsg.setLifecycleOwner(lifecycleOwner);
        signUpButton.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change from a child to its handler; localFieldId is the index the child was
     * registered under, and each handler sets bit 1 << localFieldId. An id outside 0 to 14 falls
     * through to false, meaning the change is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Case numbers do not follow the constructor's argument order; they must stay
                // paired with the bit each handler sets.
                return onChangeYearSpinnerContainer((com.lanvivex.mutv.databinding.CustomMaterialSpinnerBinding) object, fieldId);
            case 1 :
                return onChangeLayoutGoogleBtn((com.lanvivex.mutv.databinding.CustomGoogleButtonBinding) object, fieldId);
            case 2 :
                return onChangeDateSpinnerContainer((com.lanvivex.mutv.databinding.CustomMaterialSpinnerBinding) object, fieldId);
            case 3 :
                return onChangeSignUpButton((com.lanvivex.mutv.databinding.CustomDarkRedPillButtonBinding) object, fieldId);
            case 4 :
                return onChangeMonthSpinnerContainer((com.lanvivex.mutv.databinding.CustomMaterialSpinnerBinding) object, fieldId);
            case 5 :
                return onChangeCountrySpinnerContainer((com.lanvivex.mutv.databinding.CustomMaterialSpinnerBinding) object, fieldId);
            case 6 :
                return onChangeLayoutEdittextPassword((com.lanvivex.mutv.databinding.LayoutEdittextPasswordBinding) object, fieldId);
            case 7 :
                return onChangeLayoutAppleBtn((com.lanvivex.mutv.databinding.CustomAppleBtnBinding) object, fieldId);
            case 8 :
                return onChangeEditTextSurname((com.lanvivex.mutv.databinding.LayoutEdittextTextBinding) object, fieldId);
            case 9 :
                return onChangeLayoutFbBtn((com.lanvivex.mutv.databinding.CustomFbButtonBinding) object, fieldId);
            case 10 :
                return onChangeDobMoreInfoMsg((com.lanvivex.mutv.databinding.CustomTooltipMessageBoxBinding) object, fieldId);
            case 11 :
                return onChangeLayoutEdittextEmail((com.lanvivex.mutv.databinding.LayoutEdittextEmailBinding) object, fieldId);
            case 12 :
                return onChangeEditTextConfirmPassword((com.lanvivex.mutv.databinding.LayoutEdittextPasswordBinding) object, fieldId);
            case 13 :
                return onChangeEmailMoreInfoMsg((com.lanvivex.mutv.databinding.CustomTooltipMessageBoxBinding) object, fieldId);
            case 14 :
                return onChangeEditTextFirstName((com.lanvivex.mutv.databinding.LayoutEdittextTextBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a change reported as BR._all, meaning the whole child changed, marks this parent dirty;
     * a change to a single property of the child returns false and is left to the child.
     */
    private boolean onChangeYearSpinnerContainer(com.lanvivex.mutv.databinding.CustomMaterialSpinnerBinding YearSpinnerContainer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Slot 0 maps to bit 0x1; the bit is OR-ed in so earlier marks for other
                    // children are kept.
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
    private boolean onChangeDateSpinnerContainer(com.lanvivex.mutv.databinding.CustomMaterialSpinnerBinding DateSpinnerContainer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSignUpButton(com.lanvivex.mutv.databinding.CustomDarkRedPillButtonBinding SignUpButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMonthSpinnerContainer(com.lanvivex.mutv.databinding.CustomMaterialSpinnerBinding MonthSpinnerContainer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCountrySpinnerContainer(com.lanvivex.mutv.databinding.CustomMaterialSpinnerBinding CountrySpinnerContainer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutEdittextPassword(com.lanvivex.mutv.databinding.LayoutEdittextPasswordBinding LayoutEdittextPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutAppleBtn(com.lanvivex.mutv.databinding.CustomAppleBtnBinding LayoutAppleBtn, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local field 8 maps to 0x100, which is 1 << 8, the pattern every handler here follows.
     */
    private boolean onChangeEditTextSurname(com.lanvivex.mutv.databinding.LayoutEdittextTextBinding EditTextSurname, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutFbBtn(com.lanvivex.mutv.databinding.CustomFbButtonBinding LayoutFbBtn, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDobMoreInfoMsg(com.lanvivex.mutv.databinding.CustomTooltipMessageBoxBinding DobMoreInfoMsg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutEdittextEmail(com.lanvivex.mutv.databinding.LayoutEdittextEmailBinding LayoutEdittextEmail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEditTextConfirmPassword(com.lanvivex.mutv.databinding.LayoutEdittextPasswordBinding EditTextConfirmPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmailMoreInfoMsg(com.lanvivex.mutv.databinding.CustomTooltipMessageBoxBinding EmailMoreInfoMsg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The highest observed field, 14, uses 0x4000; the next bit, 0x8000, is reserved for
     * invalidateAll.
     */
    private boolean onChangeEditTextFirstName(com.lanvivex.mutv.databinding.LayoutEdittextTextBinding EditTextFirstName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * No expressions of its own are evaluated, so a bind pass only clears the mask and asks each
     * child to run its own pending bindings.
     */
    @Override
    protected void executeBindings() {
        // The mask is cleared before the children run, so any change a child reports during this
        // pass sets a fresh bit and is not lost.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Children are bound in a fixed order, the same one invalidateAll, hasPendingBindings and
        // setLifecycleOwner use; each call does work only if that child has something pending.
        executeBindingsOn(layoutFbBtn);
        executeBindingsOn(layoutGoogleBtn);
        executeBindingsOn(layoutAppleBtn);
        executeBindingsOn(editTextFirstName);
        executeBindingsOn(editTextSurname);
        executeBindingsOn(layoutEdittextEmail);
        executeBindingsOn(layoutEdittextPassword);
        executeBindingsOn(editTextConfirmPassword);
        executeBindingsOn(countrySpinnerContainer);
        executeBindingsOn(emailMoreInfoMsg);
        executeBindingsOn(dateSpinnerContainer);
        executeBindingsOn(monthSpinnerContainer);
        executeBindingsOn(yearSpinnerContainer);
        executeBindingsOn(dobMoreInfoMsg);
        // signUpButton is bound last; after this line every included layout has been refreshed for
        // this pass.
        executeBindingsOn(signUpButton);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
