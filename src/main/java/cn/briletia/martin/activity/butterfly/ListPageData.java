package cn.briletia.martin.activity.butterfly;

/**
 * The list page (page 1): one fragment per item frame that the layout holds.
 */
class ListPageData extends PageData {
	static final int PAGE = 1;

	ListPageData(ButterflyLayout layout) {
		super(layout);
	}

	@Override
	public int getCount() {
		return layout.getItemCount(PAGE);
	}
}
