package dm;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载的监听者: Universal-Image-Loader 的 ImageLoadingListener (开始、失败、完成、取消四个回调).
 */
public interface ImageLoadListener extends ImageLoadingListener {
}
