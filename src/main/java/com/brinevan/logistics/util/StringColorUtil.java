/*
 * Builds a SpannableStringBuilder that colours parts of a string, resolving color resource ids
 * through the Context. Each fill method replaces the previous builder, so only the last call's
 * spans reach getResult(). Each returns this for chaining, or null when the content is empty, or,
 * for fillColor, when the target is empty or not found.
 */
package com.brinevan.logistics.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class StringColorUtil {
	private Context mContext;
	private SpannableStringBuilder spBuilder;

	/**
	 * 用于控制字符串内部分字符串的颜色
	 * 
	 * @param mContext
	 */
	public StringColorUtil(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Colours only the first occurrence of target; for content "a-b-b" with target "b", the span
	 * covers 2..3. INCLUSIVE_INCLUSIVE lets text later inserted at either edge take the colour.
	 */
	public StringColorUtil fillColor(String content, String target, int color) {
		if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(target)
				&& content.contains(target)) {

			int start = content.indexOf(target);
			int end = start + target.length();

			spBuilder = new SpannableStringBuilder(content);
			ForegroundColorSpan span = new ForegroundColorSpan(mContext
					.getResources().getColor(color));
			spBuilder.setSpan(span, start, end,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			return this;
		}
		return null;
	}

	public StringColorUtil fillColorByStr(String content, HashMap des) {
		if(!TextUtils.isEmpty(content)){
			spBuilder=new SpannableStringBuilder(content);

			Set keys = des.keySet();
			// Each key colours only its first occurrence in content, and its value must be an
			// Integer color resource id; keys not found in content are skipped.
			for(Object str:keys){
				if(!TextUtils.isEmpty(str.toString())&&content.contains(str.toString())){
					ForegroundColorSpan span = new ForegroundColorSpan(mContext
							.getResources().getColor((Integer) des.get(str)));

					int start = content.indexOf(str.toString());
					int end = start + str.toString().length();

					spBuilder.setSpan(span, start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				}

			}
			return this;
		}
		return null;
	}

	public StringColorUtil fillColorByIndex(String content, List colors) {
		if(!TextUtils.isEmpty(content)){
			spBuilder=new SpannableStringBuilder(content);

			for(KeyStringInfo k : (List<KeyStringInfo>) colors){
				int start = k.getStart();
				int end = k.getEnd();
				// Ranges that fall outside content or have start after end are skipped instead of
				// being passed to setSpan, which throws for them.
				if(start>=0&&end<=content.length()&&start<=end){
					ForegroundColorSpan span = new ForegroundColorSpan(mContext
							.getResources().getColor(k.getColor()));
					spBuilder.setSpan(span,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			return this;
		}
		return null;
	}

	public SpannableStringBuilder getResult() {
		if (spBuilder != null) {
			return this.spBuilder;
		}
		return null;
	}

	/**
	 * One half-open character range [start, end) plus the color resource id that fillColorByIndex
	 * applies to it.
	 */
	public static class KeyStringInfo{
		int start;
		int end;
		int color;

		public KeyStringInfo(int start, int end, int color) {
			this.start = start;
			this.end = end;
			this.color = color;
		}

		public int getStart() {
			return start;
		}

		public void setStart(int start) {
			this.start = start;
		}

		public int getEnd() {
			return end;
		}

		public void setEnd(int end) {
			this.end = end;
		}

		public int getColor() {
			return color;
		}

		public void setColor(int color) {
			this.color = color;
		}
	}

}
