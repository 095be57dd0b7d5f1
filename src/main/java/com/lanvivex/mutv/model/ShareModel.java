package com.lanvivex.mutv.model;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class ShareModel {

	Drawable packageIconId;

	/**
	 * Defaults to "" so the getter returns a non-null name until set otherwise.
	 */
	String packageName = "";

	ResolveInfo resolveInfo;

	public ResolveInfo getResolveInfo() {
		return resolveInfo;
	}

	public void setResolveInfo(ResolveInfo resolveInfo) {
		this.resolveInfo = resolveInfo;
	}

	public Drawable getPackageIconId() {
		return this.packageIconId;
	}

	public void setPackageIconId(Drawable packageIconId) {
		this.packageIconId = packageIconId;
	}

	public String getPackageName() {
		return this.packageName;
	}

	public void setPackageName(String pName) {
		this.packageName = pName;
	}

}
