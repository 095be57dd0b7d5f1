/*
 * Concrete binding for layout_edittext_password that maps the layout's view tree into a
 * twenty-one-slot array, hands each slot to the parent constructor and keeps a dirty flag for the
 * rebind cycle. The constructor tags the root and calls invalidateAll, which sets the flag to 1
 * and requests a rebind. hasPendingBindings reports true until executeBindings clears the flag
 * back to 0. No values are written into the views by this class.
 */
package com.lanvivex.mutv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanvivex.mutv.R;

public class LayoutEdittextPasswordBindingImpl extends LayoutEdittextPasswordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from header_password at 1 to min_8_red at 20; slot 0 is left for the root
        // container, cast below from bindings[0].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_password, 1);
        sViewsWithIds.put(R.id.show_password_btn, 2);
        sViewsWithIds.put(R.id.hide_password_btn, 3);
        sViewsWithIds.put(R.id.edit_text_password, 4);
        sViewsWithIds.put(R.id.password_invalid_icon, 5);
        sViewsWithIds.put(R.id.pwd_success_icon, 6);
        sViewsWithIds.put(R.id.pwd_criterion_success_text, 7);
        sViewsWithIds.put(R.id.pwd_criterion_failure_text, 8);
        sViewsWithIds.put(R.id.pwd_confirm_failure_text, 9);
        sViewsWithIds.put(R.id.pwd_complete_requirements, 10);
        sViewsWithIds.put(R.id.one_lowercase_green, 11);
        sViewsWithIds.put(R.id.one_lowercase_red, 12);
        sViewsWithIds.put(R.id.one_uppercase_green, 13);
        sViewsWithIds.put(R.id.one_uppercase_red, 14);
        sViewsWithIds.put(R.id.one_number_green, 15);
        sViewsWithIds.put(R.id.one_number_red, 16);
        sViewsWithIds.put(R.id.one_special_char_green, 17);
        sViewsWithIds.put(R.id.one_special_char_red, 18);
        sViewsWithIds.put(R.id.min_8_green, 19);
        sViewsWithIds.put(R.id.min_8_red, 20);
    }

    public LayoutEdittextPasswordBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the highest slot, 20, plus one for the root in slot 0; a shorter array would make
        // the casts below index past its end.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private LayoutEdittextPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the slot in the static table, not the argument position. For
        // example, the first argument, editTextPassword, comes from slot 4 because
        // edit_text_password maps to 4, and the fourth argument, the container, comes from slot 0.
        super(bindingComponent, root, 0
            , (com.lanvivex.mutv.layout.FontEditText) bindings[4]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[1]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[5]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[10]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[9]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[8]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (com.lanvivex.mutv.layout.FontTextView) bindings[2]
            );
        // Clears the root's own tag before setRootTag stores this binding on the root, so a later
        // lookup from the view returns this instance.
        this.layoutEdittextPasswordContainer.setTag(null);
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
            // Only the flag is reset, because this class writes nothing to the views. After this,
            // hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
