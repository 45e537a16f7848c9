/*
 * Holds one menu entry's text, which TitlePopup.addAction shows as a row.
 */
package com.sydanex.project.ui.customView;

/**
 * TitlePopup 弹出菜单里的一项
 */
public class ActionItem {
	public CharSequence mTitle;

	public ActionItem(CharSequence title) {
		this.mTitle = title;
	}
}
