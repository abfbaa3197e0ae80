package cn.briletia.martin.activity.butterfly;

/**
 * A page with no items: one fragment fills its whole frame.
 */
class SimplePageData extends PageData {

	SimplePageData(ButterflyLayout layout) {
		super(layout);
	}

	@Override
	public int getCount() {
		return 0;
	}
}
