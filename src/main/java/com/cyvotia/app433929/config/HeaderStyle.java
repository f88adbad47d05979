package com.cyvotia.app433929.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app433929.R;

/**
 * Colors are ARGB ints. The defaults are opaque white backgrounds and black text.
 */
public final class HeaderStyle {

	private int titleBackgroundColor = 0xFFFFFFFF;
	private int sectionHeaderColor = 0xFFFFFFFF;
	private int headerColor = 0xFF000000;
	private int rowDescColor = 0xFF000000;
	private int rowTitleColor = 0xFF000000;
	/**
	 * Text form of the row title color. ConfigSource sets it as "rgb(r,g,b)", e.g. "rgb(0,0,0)".
	 */
	private String colorString = "#000000";
	private String headerImageUrl;
	private boolean hasHeaderImage = false;

	/**
	 * @param titleBackgroundColor the titleBackgroundColor to set
	 */
	public final void setTitleBackgroundColor(int titleBackgroundColor) {
		this.titleBackgroundColor = titleBackgroundColor;
	}

	/**
	 * @param sectionHeaderColor the sectionHeaderColor to set
	 */
	public final void setSectionHeaderColor(int sectionHeaderColor) {
		this.sectionHeaderColor = sectionHeaderColor;
	}

	/**
	 * @param headerColor the headerColor to set
	 */
	public final void setHeaderColor(int headerColor) {
		this.headerColor = headerColor;
	}

	/**
	 * @return the rowDescColor
	 */
	public final int getRowDescColor() {
		return this.rowDescColor;
	}

	/**
	 * @param rowDescColor the rowDescColor to set
	 */
	public final void setRowDescColor(int rowDescColor) {
		this.rowDescColor = rowDescColor;
	}

	/**
	 * @return the rowTitleColor
	 */
	public final int getRowTitleColor() {
		return this.rowTitleColor;
	}

	/**
	 * @param rowTitleColor the rowTitleColor to set
	 */
	public final void setRowTitleColor(int rowTitleColor) {
		this.rowTitleColor = rowTitleColor;
	}

	/**
	 * @return the colorString
	 */
	public final String getColorString() {
		return this.colorString;
	}

	/**
	 * @param colorString the colorString to set
	 */
	public final void setColorString(String colorString) {
		this.colorString = colorString;
	}

	/**
	 * @param hasHeaderImage whether a header image is configured
	 */
	public final void setHasHeaderImage(boolean hasHeaderImage) {
		this.hasHeaderImage = hasHeaderImage;
	}

	/**
	 * @param headerImageUrl the headerImageUrl to set
	 */
	public final void setHeaderImageUrl(String headerImageUrl) {
		this.headerImageUrl = headerImageUrl;
	}

	/**
	 * Shows the header image or the title text; in landscape both are hidden
	 * and the window goes fullscreen.
	 */
	public final void applyToActivity(Activity ctx, String title) {
		// Both views must exist in the activity's layout, or the calls below throw
		// NullPointerException.
		final TextView titleText = (TextView) ctx.findViewById(R.id.titletext);
		final ImageView titleImage = (ImageView) ctx.findViewById(R.id.titleimage);
		int orientation = ctx.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE){
			titleImage.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);
			ctx.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			if (this.hasHeaderImage == true) {
				titleText.setVisibility(View.GONE);
				// The image comes from the bundled header drawable; headerImageUrl is not read
				// here.
				titleImage.setImageResource(R.drawable.header);
				titleImage.setVisibility(View.VISIBLE);
			} else {
				titleImage.setVisibility(View.GONE);
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(title);
				// Only the title background color is applied here; the other colors are used
				// elsewhere.
				titleText.setBackgroundColor(this.titleBackgroundColor);
			}
		}
	}

}
