/*
 * Switches views between two resource sets, choosing by PlayerState.isDisplayModeTwo(): the set
 * named "ecloud" when it returns true, and the set named "family" otherwise. The flag is read
 * again on every call and nothing is cached, so after the mode changes, views only take the new
 * look when a caller invokes these methods again. The shared instance has no state and is built
 * when the class loads. Each method only sets backgrounds, images, text colours or float drawables
 * on the views it is given.
 */
package com.cn21.ecloud.tv.cache;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.tv.ui.widget.ClipChildRelativeLayout;
import com.cn21.ecloud.tv.ui.widget.RoundImageView;
import com.cn21.ecloud.tv.ui.widget.SelectedRelativeLayout;
import com.cn21.ecloud.tv.ui.widget.YtSelectedCityRelativeLayout;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ThemeBackgroundHelper {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static ThemeBackgroundHelper sInstance = new ThemeBackgroundHelper();

	private ThemeBackgroundHelper() {
	}

	public static ThemeBackgroundHelper getInstance() {
		return sInstance;
	}

	/**
	 * The passed view must contain every id looked up below, otherwise a null lookup leads to a
	 * NullPointerException. The two branches touch different views: mode two leaves the
	 * smart-life, app-shop and setting layouts and icons as they were and restyles logoutLayout,
	 * while the other mode styles those six views and leaves logoutLayout as it was.
	 */
	public void applyLeftTabTheme(Context context, View view) {
		RelativeLayout albumLayout = (RelativeLayout) view.findViewById(R.id.album_layout);
		RelativeLayout videoLayout = (RelativeLayout) view.findViewById(R.id.video_layout);
		RelativeLayout smartLifeLayout = (RelativeLayout) view.findViewById(R.id.smart_life_layout);
		RelativeLayout appShopLayout = (RelativeLayout) view.findViewById(R.id.app_shop_layout);
		RelativeLayout musicLayout = (RelativeLayout) view.findViewById(R.id.music_layout);
		RelativeLayout settingLayout = (RelativeLayout) view.findViewById(R.id.setting_layout);
		RelativeLayout switchLayout = (RelativeLayout) view.findViewById(R.id.switch_layout);
		RelativeLayout adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
		RelativeLayout logoutLayout = (RelativeLayout) view.findViewById(R.id.logout_layout);
		RoundImageView adImageView = (RoundImageView) view.findViewById(R.id.ad_iv);
		ImageView albumIcon = (ImageView) view.findViewById(R.id.album_icon);
		ImageView videoIcon = (ImageView) view.findViewById(R.id.video_icon);
		ImageView smartLifeIcon = (ImageView) view.findViewById(R.id.smart_life_icon);
		ImageView appShopIcon = (ImageView) view.findViewById(R.id.app_shop_icon);
		ImageView musicIcon = (ImageView) view.findViewById(R.id.music_icon);
		ImageView settingIcon = (ImageView) view.findViewById(R.id.setting_icon);
		ImageView switchIcon = (ImageView) view.findViewById(R.id.switch_icon);
		TextView switchText = (TextView) view.findViewById(R.id.switch_tv);
		
		// The switch background goes through the shared helper so it matches what
		// applySwitchBackground gives elsewhere.
		applySwitchBackground(switchLayout);
		
		if (PlayerState.isDisplayModeTwo()) {
			albumLayout.setBackgroundResource(R.drawable.lefttab_ecloud_item_bg_selector);
			videoLayout.setBackgroundResource(R.drawable.lefttab_ecloud_item_bg_selector);
			musicLayout.setBackgroundResource(R.drawable.lefttab_ecloud_item_bg_selector);
			adLayout.setBackgroundResource(R.drawable.lefttab_ecloud_ad_bg_selector);
			albumIcon.setImageResource(R.drawable.lefttab_ecloud_album_icon_selector);
			videoIcon.setImageResource(R.drawable.lefttab_ecloud_video_icon_selector);
			musicIcon.setImageResource(R.drawable.lefttab_ecloud_music_icon_selector);
			switchIcon.setImageResource(R.drawable.lefttab_family_cloud_icon_selector);
			adImageView.setBackgroundResource(R.drawable.lefttab_ecloud_ad_selector);
			// In mode two the logout entry uses the same switch selector as the switch layout.
			logoutLayout.setBackgroundResource(R.drawable.lefttab_ecloud_switch_bg_selector);
			// The colour selector is parsed from XML into a ColorStateList, so the text colour
			// changes with the view's state, such as focus.
			XmlResourceParser xrp = context.getResources().getXml(R.color.lefttab_ecloud_switch_text_selector);
			try {
				switchText.setTextColor(ColorStateList.createFromXml(context.getResources(), xrp));
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				// If parsing fails for any reason, the error is only printed and the switch text
				// keeps its current colour.
				e.printStackTrace();
			} finally {
				// The parser is closed in finally, so it is released whether or not parsing
				// succeeded.
				xrp.close();
			}
		} else {
			albumLayout.setBackgroundResource(R.drawable.lefttab_family_item_bg_selector);
			videoLayout.setBackgroundResource(R.drawable.lefttab_family_item_bg_selector);
			smartLifeLayout.setBackgroundResource(R.drawable.lefttab_family_item_bg_selector);
			appShopLayout.setBackgroundResource(R.drawable.lefttab_family_item_bg_selector);
			musicLayout.setBackgroundResource(R.drawable.lefttab_family_item_bg_selector);
			settingLayout.setBackgroundResource(R.drawable.lefttab_family_item_bg_selector);
			adLayout.setBackgroundResource(R.drawable.lefttab_family_ad_bg_selector);
			albumIcon.setImageResource(R.drawable.lefttab_family_album_icon_selector);
			videoIcon.setImageResource(R.drawable.lefttab_family_video_icon_selector);
			smartLifeIcon.setImageResource(R.drawable.lefttab_family_smart_life_icon_selector);
			appShopIcon.setImageResource(R.drawable.lefttab_family_store_icon_selector);
			musicIcon.setImageResource(R.drawable.lefttab_family_music_icon_selector);
			settingIcon.setImageResource(R.drawable.lefttab_family_setting_icon_selector);
			// The family set shows the personal-cloud icon on the switch, while mode two shows the
			// family-cloud icon.
			switchIcon.setImageResource(R.drawable.lefttab_personal_cloud_icon_selector);
			adImageView.setBackgroundResource(R.drawable.lefttab_family_ad_selector);
			XmlResourceParser xrp = context.getResources().getXml(R.color.lefttab_family_switch_text_selector);
			try {
				switchText.setTextColor(ColorStateList.createFromXml(context.getResources(), xrp));
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				// Closed here for the same reason as in the mode-two branch.
				xrp.close();
			}
		}
	}
	
	/**
	 * Picks the switch background for the current mode. applyLeftTabTheme also calls it for the
	 * switch layout.
	 */
	public void applySwitchBackground(View view) {
		if (PlayerState.isDisplayModeTwo()) {
			view.setBackgroundResource(R.drawable.lefttab_ecloud_switch_bg_selector);
		} else {
			view.setBackgroundResource(R.drawable.lefttab_family_switch_bg_selector);
		}
	}
	
	/**
	 * Sets the time text colour and puts a mode-specific dot drawable at the left of the text,
	 * sized to its intrinsic bounds; top, right and bottom are cleared.
	 */
	public void applyTimeTextStyle(Context context, TextView time) {
		if (PlayerState.isDisplayModeTwo()) {
			time.setTextColor(context.getResources().getColor(R.color.ecloud_list_text_time_color));
			time.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.date_ecloud_point), null, null, null);
		} else {
			time.setTextColor(context.getResources().getColor(R.color.family_list_text_time_color));
			time.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.date_family_point), null, null, null);
		}
	}
	
	/**
	 * Each single-view method below follows the same rule: the ecloud resource when mode two is
	 * active, otherwise the family resource.
	 */
	public void applyConfirmBtnBackground(View view) {
		if (PlayerState.isDisplayModeTwo()) {
			view.setBackgroundResource(R.drawable.confirm_ecloud_dialog_btn_selector);
		} else {
			view.setBackgroundResource(R.drawable.confirm_family_dialog_btn_selector);
		}
	}
	
	public void applyMusicItemBackground(View view) {
		if (PlayerState.isDisplayModeTwo()) {
			view.setBackgroundResource(R.drawable.music_ecloud_list_item_bg_selector);
		} else {
			view.setBackgroundResource(R.drawable.music_family_list_item_bg_selector);
		}
	}
	
	public void applyTopMusicBackground(View view) {
		if (PlayerState.isDisplayModeTwo()) {
			view.setBackgroundResource(R.drawable.top_music_ecloud_bg_selector);
		} else {
			view.setBackgroundResource(R.drawable.top_music_family_bg_selector);
		}
	}
	
	public void applyMusicBtnBackground(View view) {
		if (PlayerState.isDisplayModeTwo()) {
			view.setBackgroundResource(R.drawable.music_ecloud_list_btn_selector);
		} else {
			view.setBackgroundResource(R.drawable.music_family_list_btn_selector);
		}
	}
	
	/**
	 * A float drawable is loaded from resources on each call and handed to the custom layout's
	 * setFloatDrawable.
	 */
	public void applySelectedFloatDrawable(Context context, SelectedRelativeLayout view) {
		Drawable floatDrawable = null;
		if (PlayerState.isDisplayModeTwo()) {
			floatDrawable = context.getResources().getDrawable(R.drawable.item_ecloud_float_rectangle);
		} else {
			floatDrawable = context.getResources().getDrawable(R.drawable.item_family_float_rectangle);
		}
		view.setFloatDrawable(floatDrawable);
	}
	
	/**
	 * Uses the same pair of rectangles as applySelectedFloatDrawable, but for a
	 * ClipChildRelativeLayout.
	 */
	public void applyClipFloatDrawable(Context context, ClipChildRelativeLayout view) {
		Drawable floatDrawable = null;
		if (PlayerState.isDisplayModeTwo()) {
			floatDrawable = context.getResources().getDrawable(R.drawable.item_ecloud_float_rectangle);
		} else {
			floatDrawable = context.getResources().getDrawable(R.drawable.item_family_float_rectangle);
		}
		view.setFloatDrawable(floatDrawable);
	}
	
	/**
	 * Uses city-album rectangles instead of the item rectangles used by the two methods above.
	 */
	public void applyCityFloatDrawable(Context context, YtSelectedCityRelativeLayout view) {
		Drawable floatDrawable = null;
		if (PlayerState.isDisplayModeTwo()) {
			floatDrawable = context.getResources().getDrawable(R.drawable.yt_ecloud_city_album_float_rectangle);
		} else {
			floatDrawable = context.getResources().getDrawable(R.drawable.yt_family_city_album_float_rectangle);
		}
		view.setFloatDrawable(floatDrawable);
	}
	
	/**
	 * Uses the same selectors that applyLeftTabTheme puts on its ad layout, so an ad view styled
	 * alone matches the left tab.
	 */
	public void applyAdBackground(View adLayout) {
		if (PlayerState.isDisplayModeTwo()) {
			adLayout.setBackgroundResource(R.drawable.lefttab_ecloud_ad_bg_selector);
		} else {
			adLayout.setBackgroundResource(R.drawable.lefttab_family_ad_bg_selector);
		}
	}
	
	public void applyExitBtnBackground(View view) {
		if (PlayerState.isDisplayModeTwo()) {
			view.setBackgroundResource(R.drawable.exit_ecloud_dialog_btn_selector);
		} else {
			view.setBackgroundResource(R.drawable.exit_family_dialog_btn_selector);
		}
	}
	
	/**
	 * The page background uses resources named differently from the other pairs: personal_cloud_bg
	 * in mode two, main_page_bg otherwise.
	 */
	public void applyPageBackground(View view) {
		if (PlayerState.isDisplayModeTwo()) {
			view.setBackgroundResource(R.drawable.personal_cloud_bg);
		} else {
			view.setBackgroundResource(R.drawable.main_page_bg);
		}
	}
	
	public void applySelectAreaBackground(View view) {
		if (PlayerState.isDisplayModeTwo()) {
			view.setBackgroundResource(R.drawable.select_area_ecloud_border);
		} else {
			view.setBackgroundResource(R.drawable.select_area_family_border);
		}
	}
}
