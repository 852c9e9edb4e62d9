/*
 * Wraps one ad display view whose kind is fixed by the type code given at construction: codes 0
 * and 2 build an ImageView that shows a bitmap, and code 1 builds a LoadingView fed with raw byte
 * data. getView, showImage and setScaleType all branch on that same code, and any other code
 * leaves both views null.
 */
package cn.domob.android.interstitial.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.domob.android.interstitial.ads.cache.LoadingView;

/** 
 * 类 AdContainer 广告视图容器
 */
public class AdContainer {
    /** 普通图片显示容器 */
    private ImageView imageView = null;
    /** 动画显示容器 */
    private LoadingView loadingView = null;
    /** 广告容器类型 */
    private int type = 0;
    /** 广告容器上下文 */
    private Context context = null;

    /**
     * Description:广告容器构造函数
     */
    public AdContainer() {
        // No view is created here and type stays 0, so getView returns null for a container built
        // this way.
        super();
    }

    /**
     * Description:广告容器构造函数
     * @param context 广告container上下文
     * @param type 容器类型 0、2图片 1动画 
     */
    public AdContainer(Context context, int type) {
        super();
        this.context = context;
        this.type = type;
        switch (this.type) {
        case 0:
        case 2:
            imageView = new ImageView(this.context);
            break;
        case 1:
            loadingView = new LoadingView(this.context);
            loadingView.setState(LoadingView.LoadingState.WAIT_FINISH);
            break;
        default:
            break;
        }
    }

    /**
     * Description:获得广告容器视图
     * @return View 返回广告容器视图对象
     */
    public final View getView() {
        View view = null;
        switch (type) {
        case 0:
        case 2:
            view = imageView;
            break;
        case 1:
            view = loadingView;
            break;
        default:
            break;
        }
        return view;
    }

    /**
     * Description:显示图片
     * @param bitmap 要显示的图片
     * @param model 动画数据
     */
    public final void showImage(android.graphics.Bitmap bitmap, byte[] model) {
        switch (type) {
        case 0:
        case 2:
            imageView.setImageBitmap(bitmap);
            break;
        case 1:
            // For type 1 the bitmap argument is ignored; setData is only called for non-null byte
            // data, so a null model leaves the LoadingView's data as it was.
            if (model != null) {
                loadingView.setData(model);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Description:设置图片缩放格式
     * @param scaleType 缩放格式
     */
    public final void setScaleType(ImageView.ScaleType scaleType) {
        // Only types 0 and 2 create an ImageView, so for type 1 this call does nothing.
        if (null != imageView) {
            imageView.setScaleType(scaleType);
        }
    }
}
