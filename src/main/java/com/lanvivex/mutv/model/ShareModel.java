/*
 * Holds one resolved app entry for a list: its ResolveInfo, icon and name. appName starts as an
 * empty string, while the icon and ResolveInfo stay null until their setters run.
 */
package com.lanvivex.mutv.model;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class ShareModel {

	Drawable appIcon;

	String appName = "";

	ResolveInfo resolveInfo;

	public ResolveInfo getResolveInfo() {
		return resolveInfo;
	}

	public void setResolveInfo(ResolveInfo resolveInfo) {
		this.resolveInfo = resolveInfo;
	}

	public Drawable getAppIcon() {
		return this.appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public String getAppName() {
		return this.appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

}
