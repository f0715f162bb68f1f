// Stand-in for com.bigkoo.convenientbanner.listener.OnItemClickListener (banner library 2.0.5):
// told the position of the banner page clicked.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
	void onItemClick(int position);
}
