// Stand-in for com.bigkoo.convenientbanner.holder.CBViewHolderCreator (banner library 2.0.5): makes
// a holder for each banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
	Holder createHolder();
}
