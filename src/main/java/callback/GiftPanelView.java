package callback;

/**
 * GiftPanelHelper 的界面: 主播有商品时显示商品按钮.
 */
public interface GiftPanelView {

	/**
	 * true shows the shop button and false hides it.
	 */
	void showHostShopInfo(boolean show);
}
