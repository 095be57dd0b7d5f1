/*
 * Wires the tablet-width signup screen's view tree to its binding fields and keeps fifteen
 * included sub-layout bindings in step with it. The static tables tell mapBindings where each
 * included layout and each id-only view lands in a 38-slot array. The private constructor then
 * casts that array into the base class fields. The included bindings share one dirty mask: a
 * change reported through onFieldChange sets that include's bit, and executeBindings clears the
 * mask and then runs each include's pending bindings. invalidateAll, hasPendingBindings and
 * setLifecycleOwner each fan out to the same fifteen includes.
 */
package com.lanvivex.mutv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvivex.mutv.BR;

/**
 * The class stores no variables and computes no expressions of its own, so all its work is
 * bookkeeping for the root view, the tagged containers and the included bindings.
 */
@SuppressWarnings("unchecked")
public class ActivitySsoSignupBindingSw600dpImpl extends ActivitySsoSignupBinding  {

    /**
     * Describes which slots of the binding array are filled by included layouts, with one
     * setIncludes entry per parent slot that hosts includes.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views that are found by id rather than by a binding tag;
     * slots 21 to 37 are filled this way.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 38 must match the count passed to mapBindings in the public constructor, since
        // both describe the same array of slots 0 to 37.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(38);
        // Slot 1 hosts two includes whose bindings go into slots 19 and 20; the three arrays are
        // parallel, so the tag name, slot and layout id at the same position belong together.
        sIncludes.setIncludes(1, 
            new String[] {"custom_tooltip_message_box", "custom_dark_red_pill_button"},
            new int[] {19, 20},
            new int[] { com.lanvivex.mutv.R.layout.custom_tooltip_message_box,
                        com.lanvivex.mutv.R.layout.custom_dark_red_pill_button});
        // Slot 2 hosts five includes in slots 9, 10, 11, 14 and 15; a layout id may appear twice,
        // as with the two text inputs in slots 9 and 10, and each occurrence gets its own binding.
        sIncludes.setIncludes(2, 
            new String[] {"layout_edittext_text", "layout_edittext_text", "layout_edittext_email", "custom_material_spinner",
                "custom_tooltip_message_box"},
            new int[] {9, 10, 11, 14, 15},
            new int[] { com.lanvivex.mutv.R.layout.layout_edittext_text,
                        com.lanvivex.mutv.R.layout.layout_edittext_text, com.lanvivex.mutv.R.layout.layout_edittext_email,
                        com.lanvivex.mutv.R.layout.custom_material_spinner,
                        com.lanvivex.mutv.R.layout.custom_tooltip_message_box});
        // Slot 3 hosts the three sign-in button includes in slots 6 to 8.
        sIncludes.setIncludes(3, 
            new String[] {"custom_fb_button", "custom_google_button", "custom_apple_btn"},
            new int[] {6, 7, 8},
            new int[] { com.lanvivex.mutv.R.layout.custom_fb_button,
                        com.lanvivex.mutv.R.layout.custom_google_button, com.lanvivex.mutv.R.layout.custom_apple_btn});
        // Slot 4 hosts two password input includes, in slots 12 and 13.
        sIncludes.setIncludes(4, 
            new String[] {"layout_edittext_password", "layout_edittext_password"},
            new int[] {12, 13},
            new int[] { com.lanvivex.mutv.R.layout.layout_edittext_password,
                        com.lanvivex.mutv.R.layout.layout_edittext_password});
        // Slot 5 hosts three spinner includes in slots 16 to 18; together with slot 14 from the
        // slot 2 entry, that makes four spinner bindings in all.
        sIncludes.setIncludes(5, 
            new String[] {"custom_material_spinner", "custom_material_spinner", "custom_material_spinner"},
            new int[] {16, 17, 18},
            new int[] { com.lanvivex.mutv.R.layout.custom_material_spinner,
                        com.lanvivex.mutv.R.layout.custom_material_spinner, com.lanvivex.mutv.R.layout.custom_material_spinner});
        // Each put pairs an id resource with the slot the matching view is stored in; for example
        // the view with id back_btn ends up in bindings[22], which the private constructor passes
        // as the first view argument to the base class.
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
    /**
     * The root LinearLayout from slot 0; the base class has no public field for it, so this class
     * keeps it in order to clear its tag.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Builds the binding for an already inflated root: mapBindings walks the tree once and returns
     * the 38-slot array that the private constructor unpacks.
     */
    public ActivitySsoSignupBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    /**
     * The argument order to super must match the base class constructor exactly, because each cast
     * picks a fixed slot. The 15 passed first is the number of observed local fields, one per
     * included binding, matching cases 0 to 14 in onFieldChange.
     */
    private ActivitySsoSignupBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Clearing the tags removes the markers mapBindings used to find these views, so the views
        // no longer carry binding tags once they are stored in fields.
        this.containerLayout.setTag(null);
        this.dobSpinnerContainer.setTag(null);
        // Slot 0 is the root itself, cast to its layout type before its tag is cleared like the
        // others.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nonePreferenceCentreContainer.setTag(null);
        this.passwordContainer.setTag(null);
        this.topLoginContainer.setTag(null);
        // Stores this binding on the root view so that a later lookup of the binding for that view
        // returns this instance.
        setRootTag(root);
        // Marks everything dirty at the end of construction so that the first pass runs
        // executeBindings, including on the included bindings.
        invalidateAll();
    }

    /**
     * Assigns bit 15, the flag with no field, instead of ORing it in, so earlier per-include bits
     * are replaced. The includes are invalidated directly, and then one rebind is requested for
     * this binding.
     */
    @Override
    public void invalidateAll() {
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
        requestRebind();
    }

    /**
     * Checks this binding's mask first under the lock, then asks each include in turn and stops at
     * the first that has work. It returns false only when the mask is zero and all fifteen
     * includes report nothing pending.
     */
    @Override
    public boolean hasPendingBindings() {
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
        return false;
    }

    /**
     * Stores nothing and returns true for every variableId, so any setVariable call on this
     * binding reports success without affecting the views.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Passes the same owner to all fifteen includes after the base class, so lifecycle-aware
     * observers inside the includes follow the same lifecycle as this binding.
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
     * Routes a change on observed field localFieldId (0 to 14) to the handler for that include;
     * the ids follow the flag mapping below, so for example 3 goes to the sign-up button. Any
     * other id returns false, meaning no rebind is needed. A true result lets the base class
     * schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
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
    // Field id 0 means the whole included binding changed.
    private boolean onChangeYearSpinnerContainer(com.lanvivex.mutv.databinding.CustomMaterialSpinnerBinding YearSpinnerContainer, int fieldId) {
        // For any narrower fieldId the handler returns false and leaves the mask alone. Example: a
        // whole-binding change on this include sets bit 0x1, so mDirtyFlags becomes nonzero and
        // hasPendingBindings returns true until the next executeBindings.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as the other handlers, using bit 0x2 for this include.
     */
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
    /**
     * Each handler owns one distinct bit, so two includes changing before the next pass leave both
     * bits set; for example the sign-up button (0x8) and the first name input (0x4000) together
     * give 0x4008.
     */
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
     * Resets the mask under the lock before touching any include, so a change reported while the
     * includes run sets its bit again and causes another rebind rather than being wiped. The
     * individual bits are never read here: every include is refreshed on every pass, in a fixed
     * order from the sign-in buttons down to the sign-up button.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
        executeBindingsOn(signUpButton);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): yearSpinnerContainer
        flag 1 (0x2L): layoutGoogleBtn
        flag 2 (0x4L): dateSpinnerContainer
        flag 3 (0x8L): signUpButton
        flag 4 (0x10L): monthSpinnerContainer
        flag 5 (0x20L): countrySpinnerContainer
        flag 6 (0x40L): layoutEdittextPassword
        flag 7 (0x80L): layoutAppleBtn
        flag 8 (0x100L): editTextSurname
        flag 9 (0x200L): layoutFbBtn
        flag 10 (0x400L): dobMoreInfoMsg
        flag 11 (0x800L): layoutEdittextEmail
        flag 12 (0x1000L): editTextConfirmPassword
        flag 13 (0x2000L): emailMoreInfoMsg
        flag 14 (0x4000L): editTextFirstName
        flag 15 (0x8000L): null
    flag mapping end*/
}
