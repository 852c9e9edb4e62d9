/*
 * Dispatches messages to an InterstitialController: what 0 only stops its polling loop, while what
 * 1 also reports a "show_more" state and schedules the controller's DelayedTask 600 ms later on
 * the controller's own handler. Other codes are ignored.
 */
package cn.domob.android.interstitial.ads;

import android.os.Handler;
import android.os.Message;

/** 
 * 类 AdMessageHandler 消息处理器
 */
final class AdMessageHandler extends Handler {

    /** 广告事务控制对象 */
    private InterstitialController controller = null;

    /** 
     * Description:AdMessageHandler类的构造函数
     * @param controller 广告事务控制对象
     */
    AdMessageHandler(InterstitialController controller) {
        // The no-argument Handler constructor binds to the Looper of the constructing thread, so
        // handleMessage runs on that thread.
        super();
        this.controller = controller;
    }

    /**
     * Description:消息处理函数
     * @param msg 接收到的消息
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // 停止广告轮询
            controller.stopLoop();
            break;
        case 1:// 显示更多广告
            // 停止广告轮询
            controller.stopLoop();

            // 上报显示更多广告消息
            controller.reportState("show_more");
            try {
                // 延迟600毫秒执行
                controller.handler.postDelayed(controller.new DelayedTask(), 600L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

}
