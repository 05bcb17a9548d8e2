package helper;

import android.content.Context;
import android.os.Handler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import av.ILoadingListener;
import callback.MethodCallResult;
import http.HttpError;
import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;
import network.HttpRequestBuilder;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import imageloader.ImageLoader;
import imageloader.ImageOptions;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * POST 一个请求体 (params 中 "%entity" 的 HttpEntity) 并把应答按名字回调给 handler 的
 * callbackName(String url, HttpResponse, MethodCallResult).
 */
public class ActivityHelper {

	private static final String CONTENT_ENTITY = "%entity";

	private final Context context;
	private Handler handler;

	public ActivityHelper(Context context) {
		this.context = context;
	}

	/** 回调在此 Handler 的线程上执行 */
	public ActivityHelper setHandler(Handler handler) {
		this.handler = handler;
		return this;
	}

	public ActivityHelper send(final String url, Map<String, Object> params, Class<?> type,
			final Object callbackTarget, final String callbackName, boolean cache,
			Map<String, String> headers, String appid) {
		final MethodCallResult status = new MethodCallResult();
		status.setUrl(url);
		HttpRequestBuilder builder = new HttpRequestBuilder();
		builder.setUrl(url);
		builder.setMethod(HttpRequest.POST);
		builder.setShouldCache(cache);
		try {
			builder.setBody(EntityUtils.toString((HttpEntity) params.get(CONTENT_ENTITY), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return this;
		}
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				builder.addHeader(header.getKey(), header.getValue());
			}
		}
		builder.setListener(new HttpListener() {
			@Override
			public void onHttpStart(HttpRequest request) {
			}

			@Override
			public void onHttpResponse(HttpRequest request) {
				callback(request.getResponse());
			}

			@Override
			public void onHttpError(HttpRequest request) {
				HttpError error = request.getError();
				status.setCode(error.getResponse() != null ? 200 : -101).setMessage(error.getMessage());
				callback(error.getResponse());
			}

			private void callback(final Object response) {
				Runnable call = new Runnable() {
					@Override
					public void run() {
						try {
							Method m = callbackTarget.getClass().getMethod(callbackName, String.class,
									com.veldania.souyue.net.HttpResponse.class, MethodCallResult.class);
							m.invoke(callbackTarget, url, response, status);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				if (handler != null) {
					handler.post(call);
				} else {
					call.run();
				}
			}
		});
		RequestManager.getInstance().addRequest(builder);
		return this;
	}

	/** url 的图片已在磁盘缓存中时解码给出, 否则为 null */
	public Bitmap getBitmap(String url) {
		File file = ImageLoader.getInstance().getDiskCache().get(url);
		return file != null && file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	/** 把 url 的图片下载到磁盘缓存, 把缓存文件 (type 为 File) 交给 listener */
	public <T> void load(final String url, Class<T> type, final ILoadingListener<T> listener) {
		ImageOptions options = new ImageOptions.ImageOptionsBuilder().cacheOnDisk(true).build();
		ImageLoader.getInstance().loadImage(url, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				File file = ImageLoader.getInstance().getDiskCache().get(url);
				if (file != null && file.exists()) {
					listener.onLoadingComplete((T) file);
				} else {
					listener.onLoadingFailed(null, new IllegalStateException(url));
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				listener.onLoadingFailed(null, new Exception(String.valueOf(failReason.getType())));
			}
		});
	}
}
