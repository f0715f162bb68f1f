// Stand-in for the Jiguang verification SDK: look of the one-tap authorization page. The stand-in
// shows no page, so the builder only records what it is given.
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JVerifyUIConfig {

	private final Map<String, Object> values;
	private final List<View> customViews;
	private final List<JVerifyUIClickCallback> customCallbacks;

	private JVerifyUIConfig(Builder builder) {
		values = new HashMap<>(builder.values);
		customViews = new ArrayList<>(builder.customViews);
		customCallbacks = new ArrayList<>(builder.customCallbacks);
	}

	public static class Builder {
		private final Map<String, Object> values = new HashMap<>();
		private final List<View> customViews = new ArrayList<>();
		private final List<JVerifyUIClickCallback> customCallbacks = new ArrayList<>();

		private Builder put(String key, Object value) {
			values.put(key, value);
			return this;
		}

		public Builder setAuthBGImgPath(String path) { return put("authBGImgPath", path); }
		public Builder setNavColor(int color) { return put("navColor", color); }
		public Builder setNavText(String text) { return put("navText", text); }
		public Builder setNavTextColor(int color) { return put("navTextColor", color); }
		public Builder setNavReturnImgPath(String path) { return put("navReturnImgPath", path); }
		public Builder setNavTransparent(boolean transparent) { return put("navTransparent", transparent); }
		public Builder setLogoWidth(int width) { return put("logoWidth", width); }
		public Builder setLogoHeight(int height) { return put("logoHeight", height); }
		public Builder setLogoHidden(boolean hidden) { return put("logoHidden", hidden); }
		public Builder setLogoOffsetY(int offsetY) { return put("logoOffsetY", offsetY); }
		public Builder setLogoImgPath(String path) { return put("logoImgPath", path); }
		public Builder setNumberColor(int color) { return put("numberColor", color); }
		public Builder setNumberSize(int size) { return put("numberSize", size); }
		public Builder setNumFieldOffsetY(int offsetY) { return put("numFieldOffsetY", offsetY); }
		public Builder setLogBtnText(String text) { return put("logBtnText", text); }
		public Builder setLogBtnTextSize(int size) { return put("logBtnTextSize", size); }
		public Builder setLogBtnTextColor(int color) { return put("logBtnTextColor", color); }
		public Builder setLogBtnImgPath(String path) { return put("logBtnImgPath", path); }
		public Builder setLogBtnOffsetY(int offsetY) { return put("logBtnOffsetY", offsetY); }
		public Builder setLogBtnHeight(int height) { return put("logBtnHeight", height); }
		public Builder setAppPrivacyOne(String name, String url) { return put("appPrivacyOne", new String[] { name, url }); }
		public Builder setAppPrivacyTwo(String name, String url) { return put("appPrivacyTwo", new String[] { name, url }); }
		public Builder setAppPrivacyColor(int baseColor, int linkColor) { return put("appPrivacyColor", new int[] { baseColor, linkColor }); }
		public Builder setPrivacyState(boolean checked) { return put("privacyState", checked); }
		public Builder setPrivacyWithBookTitleMark(boolean mark) { return put("privacyWithBookTitleMark", mark); }
		public Builder setPrivacyCheckboxHidden(boolean hidden) { return put("privacyCheckboxHidden", hidden); }
		public Builder setPrivacyTextWidth(int width) { return put("privacyTextWidth", width); }
		public Builder setPrivacyTextSize(int size) { return put("privacyTextSize", size); }
		public Builder setPrivacyOffsetY(int offsetY) { return put("privacyOffsetY", offsetY); }
		public Builder setSloganTextColor(int color) { return put("sloganTextColor", color); }
		public Builder setSloganBottomOffsetY(int offsetY) { return put("sloganBottomOffsetY", offsetY); }
		public Builder setSloganTextSize(int size) { return put("sloganTextSize", size); }

		/**
		 * The boolean is kept with the view's settings; the callback would run on a click of the view.
		 */
		public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
			customViews.add(view);
			customCallbacks.add(callback);
			return put("customViewFinish" + (customViews.size() - 1), finishFlag);
		}

		public JVerifyUIConfig build() {
			return new JVerifyUIConfig(this);
		}
	}
}
