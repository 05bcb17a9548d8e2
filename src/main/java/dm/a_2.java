package dm;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Universal-Image-Loader's ImageLoadingListener under its obfuscated name.
 */
public interface a_2 extends ImageLoadingListener {
}
