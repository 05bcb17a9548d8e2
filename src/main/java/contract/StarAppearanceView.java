package contract;

/**
 * 明星出镜宫格页, StarAppearanceLoader 加载后回调它.
 */
public interface StarAppearanceView {

    /** 有数据: 显示宫格 */
    void showContent();

    /** 加载失败: 显示失败或无网络 */
    void showLoadingState();

    /** 结束下拉 / 上拉 */
    void stopRefreshing();
}
